/*
 * Lets a staff user pick a class and section, tick students from the returned list and send them
 * one text message, with an optional file attached. onCreate starts a chain of requests.
 * fetchclasses fills the class spinner, a class choice calls fetchSections, a section choice calls
 * fetchStudentsBySection, and populateRows then rebuilds the checkbox rows in layoutmessage. The
 * attach button opens a bottom sheet whose document, camera and gallery pickers return through
 * onActivityResult, which records the chosen file in src and source and sets ISfile. The send
 * button reaches onClick, which collects the ticked rows into JSON and hands it to saveMessage,
 * which uploads on a worker thread and posts UI changes back with runOnUiThread.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.model.Student;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.RemoveNull;
import in.melrabex.kdpublicschool.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the send button, cmdAttendance, can register the activity
 * itself and reach the onClick method below.
 */
public class SendmultimessageActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These start values are replaced in onCreate by today's date, and month keeps Calendar's
     * zero-based numbering, so January is 0.
     */
    int year = 2016, month = 1, day = 1;
    Spinner Classname,Sectionname;
    School school;
    ArrayList<Student> students;
    LinearLayout layoutmessage;
    CheckBox chkselectall, chksendsms, chksendunicode;
    EditText txtmessage;
    Button btnfile,cmdAttendance;
    TextView lblfilename;
    ImageView imgext,imgremovefile;
    /**
     * Becomes true once onActivityResult accepts a picked or captured file, and the remove dialog
     * sets it back to false. saveMessage attaches a file only while both this flag and
     * IsSubmitFile are true.
     */
    Boolean ISfile = false;
    /**
     * Holds only the file name, not its path, for gallery and camera picks. It is also the text
     * shown in lblfilename.
     */
    String PathHolder = "";
    /**
     * Request codes passed to startActivityForResult and matched again in the switch of
     * onActivityResult.
     */
    public static final int PICK_Document2 = 2000, PICK_Gallery = 1, PICK_Document = 2, Take_Picture = 3;
    /**
     * Static so the Take_Picture branch can read the file that getFile created before the camera
     * was launched, because the camera writes to that file and not into the result intent.
     */
    public static File ImageFile;
    /**
     * Set to true here and never reassigned in this class. It decides whether btnfile is shown,
     * and it is the first condition for attaching a file in saveMessage.
     */
    Boolean IsSubmitFile = true;
    /**
     * source is the File that saveMessage uploads. Each pick branch that accepts a file sets it
     * together with src.
     */
    File PathFile, source, destination;
    /**
     * src is the path string of the attachment. saveMessage uses it for the MIME lookup and for
     * the upload file name, and copies it into PdfPathHolder.
     */
    String PdfPathHolder,src;
    Uri uri;
    /**
     * URI handed to the camera as EXTRA_OUTPUT. It is a content URI on newer releases and a file
     * URI on older ones.
     */
    public static Uri file;
    String mCurrentPhotoPath;
    RelativeLayout Relfile;
    /**
     * Read once from preferences. It becomes the first format argument of the save-message URL in
     * saveMessage.
     */
    String token;
    /**
     * One dialog shared by the student-list load and by sending. Each of those paths shows it and
     * dismisses it itself.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, otherwise those lookups
        // return null.
        setContentView(R.layout.activity_send_multi_message);


        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);

        layoutmessage = findViewById(R.id.layoutmessage);
        cmdAttendance = findViewById(R.id.cmdAttendance);
        chkselectall = findViewById(R.id.chkselectall);
        Classname=findViewById(R.id.spinnerClass);
        Sectionname=findViewById(R.id.spinnerSection);
        chksendsms = findViewById(R.id.chksendsms);
        chksendunicode = findViewById(R.id.chksendunicode);

        txtmessage = findViewById(R.id.txtmessage);


        // School code and session start and end from this object go into every request URL built
        // in this class.
        school = School.RestoreSchool(this);

        Calendar cal = Calendar.getInstance();//get the current date
        year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so this value runs from 0 to 11.
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);

        // Created before fetchclasses because the later loads triggered by the spinners call show
        // and dismiss on this instance.
        progressDialog =new ProgressDialog(SendmultimessageActivity.this);
        progressDialog.setTitle("Loading Data");


        // Starts the class, section and student chain. Section and student lists load only after a
        // class has been selected.
        fetchclasses();


        cmdAttendance.setOnClickListener(this);
        // Copies the master checkbox state onto every row that exists at click time. Rows rebuilt
        // later by populateRows are not changed by an earlier click.
        chkselectall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Boolean ischecked = false;
                if (chkselectall.isChecked()) {
                    ischecked = true;
                } else {
                    ischecked = false;
                }
                for (int i = 0; i < layoutmessage.getChildCount(); i++) {
                    View vlayout = layoutmessage.getChildAt(i);
                    LinearLayout layout = (LinearLayout) vlayout;
                    // A row without an R.id.chkselect child throws here, and the catch lets the
                    // loop go on to the next row.
                    try {
                        CheckBox chkmessage = vlayout.findViewById(R.id.chkselect);
                        chkmessage.setChecked(ischecked);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        btnfile = findViewById(R.id.btnfile);
        // IsSubmitFile is true from its declaration, so the attach button shows.
        if (IsSubmitFile) {
            btnfile.setVisibility(View.VISIBLE);
        } else {
            btnfile.setVisibility(View.GONE);
        }
        Relfile = findViewById(R.id.Relfile);
        lblfilename = findViewById(R.id.lblfilename);
        imgext = findViewById(R.id.imgext);
        imgremovefile = findViewById(R.id.imgremovefile);
        // Confirming clears ISfile and PathHolder and brings back the attach button, so the next
        // send goes without a file. src and source keep their values, but saveMessage ignores them
        // while ISfile is false.
        imgremovefile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder alert = new AlertDialog.Builder(SendmultimessageActivity.this);
                alert.setTitle("Confirm");
                alert.setMessage("Are you sure?");
                alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        ISfile = false;
                        PathHolder = "";
                        btnfile.setVisibility(View.VISIBLE);
                        Relfile.setVisibility(View.GONE);
                    }
                });

                alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alertDialog = alert.create();
                alertDialog.show();
            }
        });

        // Opens a bottom sheet offering three sources: document, camera and gallery. Each of them
        // dismisses the sheet and starts an activity for its own request code.
        btnfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final View view2 = getLayoutInflater().inflate(R.layout.layout_choose_file_dialog, null);

                final BottomSheetDialog dialog1 = new BottomSheetDialog(SendmultimessageActivity.this, R.style.BottomSheetDialog);
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.setContentView(view2);
                Window window = dialog1.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


                // setSoftInputMode stores a single mode value, so this hidden-state value, and not
                // the adjust-resize value set above, is what the sheet opens with.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                window.getDecorView().setPadding(20, 0, 20, 0);
                window.getAttributes().windowAnimations = R.style.DialogAnimation2;


                LinearLayout lydocument = view2.findViewById(R.id.lydocument);
                LinearLayout lycamera = view2.findViewById(R.id.lycamera);
                LinearLayout lygallery = view2.findViewById(R.id.lygallery);


                lydocument.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog1.dismiss();
                        Intent intent = new Intent();
                        intent.setType("*/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, "Choose a file"), PICK_Document);
                    }
                });

                lycamera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog1.dismiss();
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // getFile creates an empty .jpg before the camera starts and returns null
                        // when that file cannot be created, which ends the click with a toast.
                        ImageFile = getFile();
                        if (ImageFile == null) {
                            Utils.showToast(SendmultimessageActivity.this, "Unable to create image file");
                            return;
                        }
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                            file = FileProvider.getUriForFile(SendmultimessageActivity.this, getPackageName() + ".provider", ImageFile);
                        } else {
                            file = Uri.fromFile(ImageFile);
                        }
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, file);

                        // The camera starts only when some app can handle the capture intent.
                        // Otherwise nothing happens and the empty temp file stays on disk.
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivityForResult(Intent.createChooser(intent, "Take Picture"), Take_Picture);
                        }
                    }
                });
                lygallery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog1.dismiss();

                        String pictureDirectoryPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                        Uri data = Uri.parse(pictureDirectoryPath);
                        Intent intent = new Intent(Intent.ACTION_PICK, data);
                        // Limits the picker to images. The result is read from the MediaStore DATA
                        // column in the PICK_Gallery branch.
                        intent.setType("image/*");
                        startActivityForResult(Intent.createChooser(
                                intent, "Select Picture"), PICK_Gallery);
                    }
                });


                dialog1.show();
            }
        });
    }

    //****************************************************************************************************//
    private void fetchclasses() {
        // Uses the shared Volley queue. Its callbacks are delivered on the main thread, so the
        // listeners below may touch views directly.
        RequestQueue queue = VolleySingleton.getsInstance().getResquestQueue();

        // Formats the class URL template with school code, session start and session end in that
        // order, so the template needs exactly those three placeholders.
        final String url =  String.format(Config.getServerURL(SendmultimessageActivity.this) + Config.URL_CLASS, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());


        final String token= Config.APP_ID;

        // Fills the spinner only when responsecode is the string "200", compared without regard to
        // case. Any other code leaves the spinner as it was and shows nothing.
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String responsecode = jsonObject.getString("responsecode");

                    if (responsecode.equalsIgnoreCase("200")) {
                        JSONArray arrClass = jsonObject.getJSONArray("classes");

                        ArrayList<String> classnamelist=new ArrayList<>();
                        // Filled in step with classnamelist, so spinner position i maps to the
                        // Srno at ClassId index i. For example, position 2 shows the third
                        // ClassName and sends the third Srno.
                        final ArrayList<String> ClassId=new ArrayList<>();

                        for (int i=0; i<arrClass.length();i++){
                            JSONObject jObject=arrClass.getJSONObject(i);

                            classnamelist.add(jObject.getString("ClassName"));
                            ClassId.add(jObject.getString("Srno"));
                        }

                        Spinner spinnerClass = (Spinner) findViewById(R.id.spinnerClass);

                        ArrayAdapter<String> adapter=new ArrayAdapter<String>(SendmultimessageActivity.this, android.R.layout.simple_spinner_item,classnamelist);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // Setting a new adapter makes the Spinner report its initial selection, so
                        // sections for the first class load without the user touching the spinner.
                        spinnerClass.setAdapter(adapter);


                        spinnerClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                String Class = spinnerClass.getSelectedItem().toString();

                                // Passes the Srno and not the display name. After
                                // RemoveSpaceFromString it becomes the last URL argument in
                                // fetchSections.
                                String Classid=ClassId.get(position);
                                fetchSections(RemoveNull.RemoveSpaceFromString(Classid));
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };

        // Network or HTTP failures reach this listener. The user sees a toast, and the section and
        // student lists are left as they were.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (true) {
                    error.printStackTrace();
                    Utils.showToast(SendmultimessageActivity.this, "Failed to Load Data!!");
                }
            }
        };

        StringRequest request = new StringRequest(com.android.volley.Request.Method.GET, url, listener, errorListener);
        queue.add(request);

    }



    //****************************************************************************************************//
    private void fetchSections(final String Classname) {
        RequestQueue queue = VolleySingleton.getsInstance().getResquestQueue();

        // The fourth argument is the class Srno that onItemSelected passed in, even though the
        // parameter is called Classname.
        String url = String.format(Config.getServerURL(SendmultimessageActivity.this) + Config.URL_GETSECTION, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd(), Classname);


        final String token = Config.APP_ID;

        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String responsecode = jsonObject.getString("responsecode");

                    // This response uses the key "Sections", with a capital S, unlike "classes" in
                    // fetchclasses.
                    if (responsecode.equalsIgnoreCase("200")) {
                        JSONArray arrSection = jsonObject.getJSONArray("Sections");

                        ArrayList<String> sectionlist = new ArrayList<>();

                        for (int i = 0; i < arrSection.length(); i++) {
                            JSONObject jObject = arrSection.getJSONObject(i);

                            // Only the section names are kept, and the displayed name is what gets
                            // sent to fetchStudentsBySection.
                            sectionlist.add(jObject.getString("SectionName"));
                        }

                        Spinner spinnerClass = (Spinner) findViewById(R.id.spinnerClass);
                        final Spinner spinnersection = (Spinner) findViewById(R.id.spinnerSection);
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(SendmultimessageActivity.this, android.R.layout.simple_spinner_item, sectionlist);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // Each class change swaps in a new adapter and listener, so a section
                        // choice always pairs with the class id captured by this call.
                        spinnersection.setAdapter(adapter);

                        spinnersection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                String Class = spinnerClass.getSelectedItem().toString();

                                String Section= spinnersection.getSelectedItem().toString();
                                // Both arguments are space-stripped. The first is the class Srno
                                // captured from the enclosing call, and the second is the
                                // section's display name.
                                fetchStudentsBySection(RemoveNull.RemoveSpaceFromString(Classname), RemoveNull.RemoveSpaceFromString(Section));
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (true) {
                    error.printStackTrace();
                    Utils.showToast(SendmultimessageActivity.this, "Failed to Load Data!!");
                }
            }
        };

        StringRequest request = new StringRequest(com.android.volley.Request.Method.GET, url, listener, errorListener);
        queue.add(request);

    }


    //**************************************************************************************************//
    public void fetchStudentsBySection(String classname, String sectionname) {
        RequestQueue queue = VolleySingleton.getsInstance().getResquestQueue();

        // Five format arguments: school code, session start, session end, class Srno and section
        // name.
        String url = String.format(Config.getServerURL(SendmultimessageActivity.this) + Config.URL_CLASSSECTION, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd(), classname, sectionname);


        final String token = Config.APP_ID;
        // The dialog stays up until the success or error listener dismisses it.
        progressDialog.setMessage("Loading Student List");
        progressDialog.show();
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    // Expects a top-level JSON array. A body that is not one throws into the catch
                    // and leaves students and the previous rows in place.
                    JSONArray jsonArray = new JSONArray(response);
                    students = Student.ParseJSONArray(jsonArray);
                    populateRows();

                    JSONObject jsonObject = new JSONObject(response);
                    String responsecode = jsonObject.getString("responsecode");

                    if (responsecode.equalsIgnoreCase("200")) {

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Placed after the try and catch so that it runs whether parsing succeeded or
                // failed.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (true) {
                    error.printStackTrace();
                    Utils.showToast(SendmultimessageActivity.this, "Failed to Load Data!!");
                }
                // The error path dismisses the dialog too, so a failed load does not leave it on
                // screen.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        };

        StringRequest request = new StringRequest(com.android.volley.Request.Method.GET, url, listener, errorListener);
        queue.add(request);

    }


    /**
     * Rebuilds layoutmessage with one inflated row per entry in students. The student id written
     * into lblStudentId is what onClick later reads back, so a row's hidden id is the only link
     * between a ticked box and the record that is sent.
     */
    private void populateRows() {

        // Clearing first drops the rows and ticks of the previous section. An empty students list
        // leaves the area blank.
        layoutmessage.removeAllViews();

        for (int counter = 0; counter < students.size(); counter++) {

            progressDialog.setMessage("Loading Student List");
            progressDialog.show();

            Student student = students.get(counter);

            View layout = getLayoutInflater().inflate(R.layout.layout_send_message_row, null);
            EditText alternateEditText = ((EditText) layout.findViewById(R.id.txtStudent));
            TextView lblstudentid = layout.findViewById(R.id.lblStudentId);
            TextView admno = layout.findViewById(R.id.lblStudentAdmno);
            CheckBox chkselect = layout.findViewById(R.id.chkselect);

            alternateEditText.setText(student.getName());
            admno.setText(student.getAdmissionNo());
            // The id sits in a TextView inside the row so onClick can recover it from the view
            // tree without keeping a separate list.
            lblstudentid.setText(student.getId());


            layoutmessage.addView(layout);

            // Show and dismiss run as a pair on every pass, so no dialog is left open once the
            // loop ends.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }


    //******************************************************************************************************//
    public void reset() {
        // Called after a "200" save response. It clears the text and swaps the file row back for
        // the attach button.
        txtmessage.setText("");
        btnfile.setVisibility(View.VISIBLE);
        Relfile.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // The server receives the flags as the strings "Yes" or "No" and not as booleans, repeated
        // inside every record.
        String issendsms = "No";
        String issendunicode = "No";
        if (chksendsms.isChecked()) {
            issendsms = "Yes";
        }

        if (chksendunicode.isChecked()) {
            issendunicode = "Yes";
        }


        // Only an exactly empty message is refused. Text made only of spaces passes and is sent.
        if (txtmessage.getText().toString().equals("")) {
            Utils.showAlert(SendmultimessageActivity.this, "Please Enter Message");
        } else {


            if(issendsms=="Yes"){
                // When SMS is chosen, a toast shows Config.SmsMessage and sending still goes
                // ahead.
                Utils.showToast(this,Config.SmsMessage);
            }


            // Only ticked rows become records. For example, if the first of two rows is ticked and
            // only SMS is checked, records becomes [{"studentid": first row's id,
            // "issendsms":"Yes", "issendunicode":"No"}]. With no rows ticked, an empty array is
            // still sent.
            JSONArray records = new JSONArray();
            for (int i = 0; i < layoutmessage.getChildCount(); i++) {
                View v = layoutmessage.getChildAt(i);
                CheckBox chkselect = v.findViewById(R.id.chkselect);
                if (chkselect.isChecked()) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("studentid", ((TextView) v.findViewById(R.id.lblStudentId)).getText());
                        jsonObject.put("issendsms", issendsms);
                        jsonObject.put("issendunicode", issendunicode);
                        // Putting at index records.length() appends to the end, so records follow
                        // row order.
                        records.put(records.length(), jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // The payload has the form {"message": text, "records": [...]} and is passed to
            // saveMessage as a single string for the multipart "messages" field.
            JSONObject homework = new JSONObject();
            try {
                homework.put("message", txtmessage.getText().toString());
                homework.put("records", records);
                saveMessage(homework.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.e(homework.toString());

        }
    }

    private String convertDate(String oldDate) {
        DateFormat inputFormat = new SimpleDateFormat("dd-mm-yyyy");
        DateFormat outputFormat = new SimpleDateFormat("mm-dd-yyyy");
        try {
            String sdate = outputFormat.format(inputFormat.parse(oldDate));
            return sdate;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Creates an empty, uniquely named JPEG for the camera to fill and stores its absolute path in
     * mCurrentPhotoPath. It returns null when the file cannot be created.
     */
    private File getFile() {

        // getExternalFilesDir points inside the app's own external directory, which needs no
        // storage permission from Android 4.4 on.
        File folder = getExternalFilesDir("/" + Config.AppName + "/Images");
        if (!folder.exists()) {
            folder.mkdirs();
        }

        // The name is "JPEG_" plus a yyyyMMdd_HHmmss timestamp and "_". createTempFile adds random
        // digits and the ".jpg" suffix, so two captures in the same second still get different
        // files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File image = null;

        try {
            image = File.createTempFile(imageFileName, ".jpg", folder);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        mCurrentPhotoPath = image.getAbsolutePath();

        return image;
    }

    //*****************************************************************************************

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Request codes not listed here, or results that fail each branch's checks, leave the
        // current attachment unchanged.
        switch (requestCode) {
            case PICK_Gallery:


                // Runs only when the user confirmed a pick and the result carries a content URI.
                if (resultCode == RESULT_OK && data != null && data.getData() != null ) {
                    Uri contentURI = data.getData();
                    // Reads the MediaStore DATA column from the first row of the query to turn the
                    // content URI into a filesystem path.
                    String[] filepathcolumn = {MediaStore.Images.Media.DATA};

                    Cursor cursor = getContentResolver().query(contentURI, filepathcolumn, null, null, null);
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filepathcolumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    cursor.close();

                    // PathFile, src and source are all set here, so saveMessage uploads this
                    // image.
                    PathFile = new File(picturePath);
                    src = picturePath;
                    source = PathFile;
                    PathHolder = PathFile.getName();

                    lblfilename.setText(PathHolder);


                    // Takes the extension from the last dot, dot included. For example,
                    // "photo.JPG" gives ".JPG", which lowercases to ".jpg" and picks the jpg icon.
                    // A name without a dot gives "", and extensions not listed keep the previous
                    // icon.
                    String file = PathHolder.contains(".") ? PathHolder.substring(PathHolder.lastIndexOf(".")) : "";
                    String fileextension = file.toLowerCase();

                    switch (fileextension) {
                        case ".pdf":
                            imgext.setImageResource(R.drawable.pdf);
                            break;
                        case ".doc":
                            imgext.setImageResource(R.drawable.word);
                            break;
                        case ".png":
                            imgext.setImageResource(R.drawable.png);
                            break;
                        case ".jpg":
                            imgext.setImageResource(R.drawable.jpg);
                            break;
                        case ".xls":
                            imgext.setImageResource(R.drawable.excel);
                            break;
                        case ".docx":
                            imgext.setImageResource(R.drawable.word);
                            break;
                        case ".jpeg":
                            imgext.setImageResource(R.drawable.jpg);
                            break;
                        case ".xlsx":
                            imgext.setImageResource(R.drawable.excel);
                            break;
                    }

                    // Marks the attachment as present and swaps the attach button for the file row
                    // that offers removal.
                    ISfile = true;
                    btnfile.setVisibility(View.GONE);
                    Relfile.setVisibility(View.VISIBLE);
                }
                break;

            case PICK_Document:

                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && data.getData() != null) {
                        // Kept in the uri field. The path comes from
                        // FileHelper.getRealPathFromURI, and source is built from it for upload.
                        uri = data.getData();

                        src = FileHelper.getRealPathFromURI(this,uri);
                        source = new File(src);
                        Log.d("src is ", source.toString());

                        String cmpltPath = source.getName();

                        // getName already drops the directories, so lastIndexOf("/") is -1 and
                        // substring(0) returns the whole name. For example, "report.pdf" stays
                        // "report.pdf".
                        String FileName = cmpltPath.substring(cmpltPath.lastIndexOf("/") + 1);

                        lblfilename.setText(FileName);

                        Log.d("FileName is ", cmpltPath.substring(cmpltPath.lastIndexOf("/") + 1));
                        // Builds a path under the external storage root and the AppName folder. In
                        // this class it is only logged.
                        destination = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+Config.AppName+"/" + cmpltPath);
                        Log.d("Destination is ", destination.toString());
                        // Only this branch recognises ".mp4", which gets the youtube icon.
                        if (cmpltPath.contains(".")) {
                            String file = cmpltPath.contains(".") ? cmpltPath.substring(cmpltPath.lastIndexOf(".")) : "";
                            String fileextension = file.toLowerCase();

                            switch (fileextension) {
                                case ".pdf":
                                    imgext.setImageResource(R.drawable.pdf);
                                    break;
                                case ".doc":
                                    imgext.setImageResource(R.drawable.word);
                                    break;
                                case ".docx":
                                    imgext.setImageResource(R.drawable.word);
                                    break;
                                case ".png":
                                    imgext.setImageResource(R.drawable.png);
                                    break;
                                case ".jpg":
                                    imgext.setImageResource(R.drawable.jpg);
                                    break;
                                case ".xls":
                                    imgext.setImageResource(R.drawable.excel);
                                    break;
                                case ".jpeg":
                                    imgext.setImageResource(R.drawable.jpg);
                                    break;
                                case ".xlsx":
                                    imgext.setImageResource(R.drawable.excel);
                                    break;
                                case ".mp4":
                                    imgext.setImageResource(R.drawable.youtube);
                                    break;

                            }
                        }

                        // PathHolder is not set in this branch. The label shows FileName instead.
                        ISfile = true;
                        btnfile.setVisibility(View.GONE);
                        Relfile.setVisibility(View.VISIBLE);

                    }
                }

                break;
            case Take_Picture:


                if (resultCode == RESULT_OK) {
                    try {
                        // ImageFile is the file getFile created, which the camera filled through
                        // EXTRA_OUTPUT. The catch covers the case where it is null here.
                        PathFile = ImageFile;
                        src = PathFile.getAbsolutePath();
                        source = PathFile;
                        PathHolder = PathFile.getName();
                        lblfilename.setText(PathHolder);

                        // Files from getFile always end in ".jpg", so this switch picks the jpg
                        // icon.
                        String file = PathHolder.contains(".") ? PathHolder.substring(PathHolder.lastIndexOf(".")) : "";
                        String fileextension = file.toLowerCase();

                        switch (fileextension){
                            case ".pdf":
                                imgext.setImageResource(R.drawable.pdf);
                                break;
                            case ".doc":
                                imgext.setImageResource(R.drawable.word);
                                break;
                            case ".png":
                                imgext.setImageResource(R.drawable.png);
                                break;
                            case ".jpg":
                                imgext.setImageResource(R.drawable.jpg);
                                break;
                            case ".xls":
                                imgext.setImageResource(R.drawable.excel);
                                break;
                            case ".docx":
                                imgext.setImageResource(R.drawable.word);
                                break;
                            case ".jpeg":
                                imgext.setImageResource(R.drawable.jpg);
                                break;
                            case ".xlsx":
                                imgext.setImageResource(R.drawable.excel);
                                break;
                        }
                        ISfile = true;
                        btnfile.setVisibility(View.GONE);
                        Relfile.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case PICK_Document2:


                // Reads the path the same way as the gallery branch, through the MediaStore DATA
                // column of the first row.
                if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                    Uri uri = data.getData();

                    String[] filepathcolumn = {MediaStore.Images.Media.DATA};

                    Cursor cursor = getContentResolver().query(uri, filepathcolumn, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filepathcolumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    cursor.close();

                    PathFile = new File(picturePath);
                    PathHolder = PathFile.getName();

                    lblfilename.setText(PathHolder);


                    String file = PathHolder.contains(".") ? PathHolder.substring(PathHolder.lastIndexOf(".")) : "";
                    String fileextension = file.toLowerCase();

                    switch (fileextension) {
                        case ".pdf":
                            imgext.setImageResource(R.drawable.pdf);
                            break;
                        case ".doc":
                            imgext.setImageResource(R.drawable.word);
                            break;
                        case ".png":
                            imgext.setImageResource(R.drawable.png);
                            break;
                        case ".jpg":
                            imgext.setImageResource(R.drawable.jpg);
                            break;
                        case ".xls":
                            imgext.setImageResource(R.drawable.excel);
                            break;
                        case ".docx":
                            imgext.setImageResource(R.drawable.word);
                            break;
                        case ".jpeg":
                            imgext.setImageResource(R.drawable.jpg);
                            break;
                        case ".xlsx":
                            imgext.setImageResource(R.drawable.excel);
                            break;

                    }
                    ISfile = true;
                    btnfile.setVisibility(View.GONE);
                    Relfile.setVisibility(View.VISIBLE);

                }
                break;


        }
    }
    /**
     * Uploads the message JSON, plus the file when ISfile and IsSubmitFile are both true, as a
     * multipart POST. A new thread is used because OkHttp's execute blocks and Android forbids
     * network calls on the main thread, and every UI change goes back through runOnUiThread.
     */
    private void saveMessage(final String messages) {
        RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();
        // Restores a fresh School into a local that hides the field of the same name. Only this
        // method uses it.
        School school = School.RestoreSchool(this);

        // Four format arguments, in order: the preference token, school code, session start and
        // session end.
        final String URL = String.format(Config.getServerURL(SendmultimessageActivity.this) + Config.URL_SAVEMESSAGE, token, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());
        Log.e("My Attendence "+ messages);


        // The title stays "Please Wait" afterwards, including for later student-list loads that
        // only change the message.
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Sending Message");
        progressDialog.show();

        //creating new thread to handle Http Operations
        new Thread(new Runnable() {
            public void run() {

                File sourceFile = null;
                String mimeType = "";
                RequestBody filePart;
                String cmpltPath1 = "";
                RequestBody requestfile;

                OkHttpClient client = new OkHttpClient.Builder().build();
                if (IsSubmitFile && ISfile) {

                    PdfPathHolder = src;
                    // The space-stripped path is used for MIME lookup and naming. The bytes are
                    // read from source, the File.
                    PdfPathHolder = RemoveNull.RemoveSpaceFromString(PdfPathHolder);
                    sourceFile = source;

                    mimeType = getMimeType(PdfPathHolder);
                    // Extensions with no known mapping fall back to the generic binary type.
                    if (mimeType == null) mimeType = "application/octet-stream";
                    Log.e("content_type: " + mimeType);

                    filePart = RequestBody.create((MediaType.parse(mimeType)), sourceFile);
                    Log.e("file_body: " + filePart);
                    // Upload name is everything after the last slash. For example,
                    // "/a/b/notes.pdf" gives "notes.pdf".
                    cmpltPath1 = PdfPathHolder.substring(PdfPathHolder.lastIndexOf("/") + 1);
                } else {
                    // With no attachment, mimeType is "" and MediaType.parse("") gives null. The
                    // form therefore still carries an uploaded_file part with an empty filename,
                    // an empty body and no content type.
                    requestfile = RequestBody.create((MediaType.parse(mimeType)), "");
                    filePart = requestfile;
                }


                // The fields are "type" for the MIME string, "uploaded_file" for the file part and
                // "messages" for the JSON built in onClick.
                RequestBody requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("type", mimeType)
                        .addFormDataPart("uploaded_file", cmpltPath1, filePart)
                        .addFormDataPart("messages", messages
                        )
                        .build();


                Request request = new Request.Builder()
                        .url(URL)
                        .post(requestBody)
                        .build();
                try {
                    okhttp3.Response response = client.newCall(request).execute();
                    // The body is read once, before the status check, because an OkHttp response
                    // body can be consumed only once.
                    String res = response.body().string();

                    // For a non-2xx status, an alert shows the HTTP reason phrase, and the throw
                    // leads the IOException catch to show a second alert with "Error : " and the
                    // response text.
                    if (!response.isSuccessful()) {
                        runOnUiThread(new Runnable() {
                            final okhttp3.Response finalResponse = response;

                            @Override
                            public void run() {
                                Utils.showAlert(SendmultimessageActivity.this, finalResponse.message());
                            }
                        });

                        throw new IOException("Error : " + response);
                    }

                    // A successful body must be a JSON object with a responsecode. "200" resets
                    // the form and confirms, "202" shows the server's message, and other codes
                    // show nothing.
                    JSONObject jsonObject = new JSONObject(res);
                    final String responsecode = jsonObject.getString("responsecode");

                    if (responsecode.equalsIgnoreCase("200")) {
                        // Separate posts to the main thread run in the order posted, so reset
                        // happens before the confirmation alert appears.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                reset();
                            }
                        });

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.showAlert(SendmultimessageActivity.this, "Message Submit Sucessfully");
                            }
                        });


                    }
                    if (responsecode.equalsIgnoreCase("202")) {

                        // Read on the worker thread and captured as final so the UI runnable can
                        // use it.
                        final String msg= jsonObject.getString("message");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.showAlert(SendmultimessageActivity.this, msg);
                            }
                        });

                    }

                    // Dialog.dismiss accepts calls from any thread, which this worker thread
                    // relies on.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                } catch (IOException e) {
                    e.printStackTrace();

                    // The exception message is captured before posting because the runnable runs
                    // later on the main thread.
                    final String amsg = e.getMessage();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.showAlert(SendmultimessageActivity.this, amsg);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    final String amsg = e.getMessage();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.showAlert(SendmultimessageActivity.this, amsg);
                        }
                    });

                }

                // Also reached after either catch, so the dialog closes whether the upload failed
                // or succeeded.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }).start();

    }


    /**
     * Maps the text after the last dot to a MIME type through MimeTypeMap. For example,
     * "notes.pdf" gives "pdf" and then "application/pdf". It returns null when there is no
     * extension or no mapping.
     */
    private String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        type = mime.getMimeTypeFromExtension(extension);
        return type;
    }
}

/*
 * Lets a staff user compose a homework entry (class, section, subject, date, description) with an
 * optional single attachment and upload it to the school server. Class, section and subject
 * spinners are chained: picking a class requests its sections, and a section list or section
 * choice requests its subjects, with ClassId and SectionId kept parallel to the spinner rows so a
 * row position maps to a server id. An attachment picked from documents, the gallery or the camera
 * is recorded in src, source and ISfile by onActivityResult. saveHomework checks the form, builds
 * a query URL, and posts a multipart body from a background thread, reporting the result on the UI
 * thread.
 */
package in.melrabex.kdpublicschool.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.RemoveNull;
import in.melrabex.kdpublicschool.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the Apply button and the two date icons; every other
 * view gets an anonymous listener set up in onCreate.
 */
public class GiveHomeWorkActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * txtdate holds the homework date that saveHomework reads; txtduedate is filled by the
     * due-date picker but is not read by saveHomework.
     */
    EditText txtdate, txtduedate, txttitle, txtdescription;
    ImageView imgdate, imgduedate, imgext, imgremovefile;
    Spinner Classname, Sectionname, Subjectname, Assignment;
    FloatingActionButton fabSubmitHomework;
    Button cmdapply,btnfile;
    String PdfNameHolder, PdfPathHolder;
    /**
     * Today's date, captured in onCreate, used as the starting point of both date pickers; month
     * is zero-based as Calendar returns it.
     */
    int year = 0;
    int month = 0;
    int day = 0;
    /**
     * Server ids parallel to the class spinner rows: index i of ClassId is the id of the class
     * shown at row i. Refilled on each successful class fetch.
     */
    ArrayList<String> ClassId;
    /**
     * Server ids parallel to the section spinner rows, cleared and refilled by each successful
     * section fetch, so it always reflects the most recently received section list.
     */
    ArrayList<String> SectionId;
    String token;
    School school;
    ProgressDialog progressDialog;
    /**
     * Content URI returned by the document picker.
     */
    Uri uri;
    File destination,PathFile;
    /**
     * Absolute path of the chosen attachment; saveHomework derives the MIME type and upload
     * filename from it, while source is the File whose bytes are sent.
     */
    String src;
    File source;
    String mCurrentPhotoPath;
    /**
     * Camera output file and its URI, set just before the camera is launched and read back when
     * Take_Picture returns.
     */
    public static File ImageFile;
    public static Uri file;
    /**
     * Display name of the chosen attachment; cleared when the attachment is removed or the form is
     * reset.
     */
    String PathHolder = "";
    String PdfID;
    /**
     * True once an attachment has been chosen; the upload sends file bytes only when this and
     * IsSubmitFile are both true.
     */
    Boolean ISfile = false;
    RelativeLayout Relfile;
    TextView lblfilename;
    /**
     * Gates the attach button's visibility in onCreate and Reset, and whether saveHomework sends
     * file bytes.
     */
    Boolean IsSubmitFile = true;
    /**
     * Request codes: PICK_Gallery, PICK_Document and Take_Picture are matched in onActivityResult,
     * Camera_Permission in onRequestPermissionsResult.
     */
    public static final int PICK_Gallery = 1,PICK_Document = 2,Take_Picture = 3,Camera_Permission = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_give_home_work);

        txtdate = findViewById(R.id.txtdate);
        txtduedate = findViewById(R.id.txtduedate);
        txttitle = findViewById(R.id.txttitle);
        txtdescription = findViewById(R.id.txtdescription);
        imgdate = findViewById(R.id.imgShowDate);
        imgduedate = findViewById(R.id.imgShowdueDate);
        Classname = (Spinner) findViewById(R.id.spinnerClass);
        Sectionname = (Spinner) findViewById(R.id.spinnerSection);
        Subjectname = (Spinner) findViewById(R.id.spinnerSubject);
        Assignment = (Spinner) findViewById(R.id.spinnerassignment);
        cmdapply = findViewById(R.id.cmdApply);
        // Restores the stored school, whose code and session start and end are formatted into
        // every server URL below.
        school = School.RestoreSchool(this);
        ClassId = new ArrayList<>();
        SectionId = new ArrayList<>();
        // Auth token read from preferences; it goes into the web URL and the save URL.
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);


        imgdate.setOnClickListener(this);

        fabSubmitHomework=findViewById(R.id.fabSubmitHomework);
        fabSubmitHomework.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Formats the ERP web address with the token, school code and session bounds, then
                // opens it with ACTION_VIEW, so the page appears in whatever app handles that URL
                // rather than inside this screen.
                String url = String.format(Config.getErpURL(GiveHomeWorkActivity.this) + Config.URL_SUBMITHOMEWORKWEB, token, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());
                Uri unApproveHomeWork = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, unApproveHomeWork);
                startActivity(intent);
            }
        });


        btnfile = findViewById(R.id.btnfile);
        // IsSubmitFile starts true here, so the attach button is shown unless that field has been
        // changed.
        if (IsSubmitFile) {
            btnfile.setVisibility(View.VISIBLE);
        } else {
            btnfile.setVisibility(View.GONE);
        }

        Relfile = findViewById(R.id.Relfile);
        lblfilename = findViewById(R.id.lblfilename);
        imgext = findViewById(R.id.imgext);
        imgremovefile = findViewById(R.id.imgremovefile);
        // Removing the attachment asks for confirmation first; "Yes" clears ISfile and PathHolder
        // so the next save sends no file, and swaps the file row back for the attach button.
        imgremovefile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(GiveHomeWorkActivity.this);
                builder.setTitle("Confirm");
                builder.setMessage("Are you sure?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        ISfile = false;
                        PathHolder="";
                        btnfile.setVisibility(View.VISIBLE);
                        Relfile.setVisibility(View.GONE);
                    }
                });

                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        // Opens a bottom sheet offering three sources: any document, the camera or the gallery.
        // Each choice dismisses the sheet before starting its picker, and the result arrives in
        // onActivityResult under the matching request code.
        btnfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View sheetView = getLayoutInflater().inflate(R.layout.layout_choose_file_dialog, null);
                final BottomSheetDialog dialog = new BottomSheetDialog(GiveHomeWorkActivity.this, R.style.BottomSheetDialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(sheetView);
                Window window = dialog.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                window.getDecorView().setPadding(20, 0, 20, 0);
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.windowAnimations = R.style.DialogAnimation2;

                LinearLayout lydocument = sheetView.findViewById(R.id.lydocument);
                lydocument.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        Intent i = new Intent();
                        i.setType("*/*");
                        i.setAction(Intent.ACTION_GET_CONTENT);
                        Intent chooser = Intent.createChooser(i, "Choose a file");
                        startActivityForResult(chooser, PICK_Document);
                    }
                });

                LinearLayout lycamera = sheetView.findViewById(R.id.lycamera);
                lycamera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // The camera starts only once CAMERA permission is held; otherwise
                        // permission is requested and onRequestPermissionsResult launches the
                        // camera when it is granted.
                        if (ContextCompat.checkSelfPermission(GiveHomeWorkActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                            if (ContextCompat.checkSelfPermission(GiveHomeWorkActivity.this, Manifest.permission.CAMERA) == (PackageManager.PERMISSION_GRANTED)) {
                                launchcameradialog();
                            }
                        } else {
                            ActivityCompat.requestPermissions(GiveHomeWorkActivity.this, new String[]{Manifest.permission.CAMERA}, Camera_Permission);
                        }
                    }
                });


                LinearLayout lygallery = sheetView.findViewById(R.id.lygallery);
                lygallery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        String pathsdcard = Environment.getExternalStorageDirectory()
                                .getAbsolutePath();
                        Intent myIntent = new Intent(Intent.ACTION_PICK, Uri.parse(pathsdcard));
                        myIntent.setType("image/*");
                        startActivityForResult(Intent.createChooser(myIntent, "Select Picture"), PICK_Gallery);
                    }
                });
                dialog.show();
            }
        });

        imgduedate.setOnClickListener(this);

        cmdapply.setOnClickListener(this);

        // Seeds year, month and day with today's date so both pickers open on today.
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        // Non-cancelable so the user cannot dismiss it while the upload thread is running; the
        // thread, onPause and onDestroy dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        initActionBar();
        // Starts the chained class, section and subject loading; the assignment spinner is filled
        // locally from resources.
        fetchclasses();
        fetchassignment();
    }
    /**
     * Creates a fresh image file, wraps it in a URI the camera app can write to, and starts the
     * capture with EXTRA_OUTPUT so the photo lands in ImageFile rather than coming back as a
     * thumbnail. If file creation fails the user sees a toast and nothing is launched; if no app
     * handles the intent, nothing happens.
     */
    private void launchcameradialog() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ImageFile = getFile();
        if (ImageFile == null) {
            Utils.showToast(GiveHomeWorkActivity.this, "Unable to create image file");
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            file = FileProvider.getUriForFile(GiveHomeWorkActivity.this, getApplicationContext().getPackageName() + ".provider", ImageFile);
        } else {
            file = Uri.fromFile(ImageFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, file);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(Intent.createChooser(intent, "Take Picture"), Take_Picture);
        }
    }
    /**
     * Returns a new empty .jpg in the app's external files directory under AppName/Images, or null
     * if it cannot be created. The name is "JPEG_" plus a yyyyMMdd_HHmmss timestamp and an
     * underscore, followed by the random digits File.createTempFile inserts, so two captures in
     * the same second still get distinct files.
     */
    private File getFile()  {
        File folder = getExternalFilesDir("/" + Config.AppName + "/Images");
        // mkdirs makes every missing parent, so the nested Images folder exists before
        // createTempFile needs it.
        if (!folder.exists()) {
            folder.mkdirs();
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File image = null;
        try {
            image = File.createTempFile(imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    folder      /* directory */
            );
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }
    /**
     * Handles all three attachment sources. Each successful branch sets src and source to the file
     * to upload, shows its name and a type icon, sets ISfile and swaps the attach button for the
     * file row. A cancelled result, or a result with no data, leaves the current selection
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode ==PICK_Gallery) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getData() != null) {
                    Uri selectedImage = data.getData();
                    // Asks the content resolver for the MediaStore DATA column, which holds the
                    // file path of the picked image, and reads it from the first row.
                    String[] filePath = { MediaStore.Images.Media.DATA };
                    Cursor c = getContentResolver().query(selectedImage,filePath, null, null, null);
                    c.moveToFirst();
                    int columnIndex = c.getColumnIndex(filePath[0]);
                    String picturePath = c.getString(columnIndex);
                    c.close();
                    // A null path means the image has no file path to upload, so the selection is
                    // left unchanged.
                    if (picturePath == null) {
                        return;
                    }
                    Log.d("src is ", picturePath);
                    File f = new File(picturePath);
                    src = picturePath;
                    source = f;
                    PathFile=f;
                    PathHolder=source.getName();
                    lblfilename.setText(PathHolder);

                    // Takes everything from the last dot, lowercased: "IMG_1.PNG" becomes ".png"
                    // and picks the png icon. A name with no dot gives "", which falls to default,
                    // so the icon already shown stays.
                    String FileExt = PathHolder.contains(".") ? PathHolder.substring(PathHolder.lastIndexOf(".")).toLowerCase() : "";
                    switch (FileExt) {
                        case ".jpg":
                            imgext.setImageResource(R.drawable.jpg);
                            break;
                        case ".jpeg":
                            imgext.setImageResource(R.drawable.jpg);
                            break;
                        case ".png":
                            imgext.setImageResource(R.drawable.png);
                            break;
                        case ".pdf":
                            imgext.setImageResource(R.drawable.pdf);
                            break;
                        case ".doc":
                            imgext.setImageResource(R.drawable.word);
                            break;
                        case ".docx":
                            imgext.setImageResource(R.drawable.word);
                            break;
                        case ".xls":
                            imgext.setImageResource(R.drawable.excel);
                            break;
                        case ".xlsx":
                            imgext.setImageResource(R.drawable.excel);
                            break;
                        default:
                            break;
                    }
                    ISfile = true;
                    btnfile.setVisibility(View.GONE);
                    Relfile.setVisibility(View.VISIBLE);
                }
            }
        }
        else if (requestCode == PICK_Document) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    if (data.getData() != null) {
                        uri = data.getData();
                        // Turns the picked content URI into a path string, which becomes both src
                        // and the File uploaded later.
                        src = FileHelper.getRealPathFromURI(this, uri);
                        source = new File(src);
                        Log.d("src is ", source.toString());
                        String tempstr = source.getName();
                        // source.getName() already excludes directories, so the substring after
                        // the last "/" is the same name; the label shows just the file name.
                        lblfilename.setText(tempstr.substring(tempstr.lastIndexOf("/") + 1));
                        String FileName = tempstr.substring(tempstr.lastIndexOf("/") + 1);
                        String newpath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Config.AppName + "/" + tempstr;
                        Log.d("FileName is ", FileName);
                        destination = new File(newpath);
                        Log.d("Destination is ", destination.toString());

                        // Same extension-to-icon mapping as the gallery branch, plus ".mp4"; files
                        // with no dot keep the previous icon.
                        if (tempstr.contains(".")) {
                            String FileExt = tempstr.contains(".") ? tempstr.substring(tempstr.lastIndexOf(".")).toLowerCase() : "";
                            switch (FileExt) {
                                case ".jpg":
                                    imgext.setImageResource(R.drawable.jpg);
                                    break;
                                case ".jpeg":
                                    imgext.setImageResource(R.drawable.jpg);
                                    break;
                                case ".png":
                                    imgext.setImageResource(R.drawable.png);
                                    break;
                                case ".pdf":
                                    imgext.setImageResource(R.drawable.pdf);
                                    break;
                                case ".doc":
                                    imgext.setImageResource(R.drawable.word);
                                    break;
                                case ".docx":
                                    imgext.setImageResource(R.drawable.word);
                              break;
                                case ".xls":
                                    imgext.setImageResource(R.drawable.excel);
                                    break;
                                case ".xlsx":
                                    imgext.setImageResource(R.drawable.excel);
                                    break;
                                case ".mp4":
                                    imgext.setImageResource(R.drawable.youtube);
                                    break;
                                default:
                                    break;
                            }
                        }
                        ISfile = true;
                        btnfile.setVisibility(View.GONE);
                        Relfile.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (requestCode == Take_Picture) {
            // On success the photo is already written to ImageFile through EXTRA_OUTPUT, so no
            // data is read from the intent. getFile always names files with ".jpg", so this branch
            // shows the jpg icon; any exception is printed and the selection is left as it was.
            if (resultCode == RESULT_OK) {
                try {
                    File f = ImageFile;
                    src = f.getAbsolutePath();
                    source = f;
                    PathHolder=source.getName();
                    lblfilename.setText(PathHolder);

                    String FileExt = PathHolder.contains(".") ? PathHolder.substring(PathHolder.lastIndexOf(".")).toLowerCase() : "";
                    switch (FileExt) {
                        case ".jpg":
                            imgext.setImageResource(R.drawable.jpg);
                            break;
                        case ".jpeg":
                            imgext.setImageResource(R.drawable.jpg);
                            break;
                        case ".png":
                            imgext.setImageResource(R.drawable.png);
                            break;
                        case ".pdf":
                            imgext.setImageResource(R.drawable.pdf);
                            break;
                        case ".doc":
                            imgext.setImageResource(R.drawable.word);
                            break;
                        case ".docx":
                            imgext.setImageResource(R.drawable.word);
                            break;
                        case ".xls":
                            imgext.setImageResource(R.drawable.excel);
                            break;
                        case ".xlsx":
                            imgext.setImageResource(R.drawable.excel);
                            break;
                        default:
                            break;
                    }
                    ISfile = true;
                    btnfile.setVisibility(View.GONE);
                    Relfile.setVisibility(View.VISIBLE);
                }  catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }
    /**
     * Routes clicks by view id: Apply saves; the two calendar icons open the picker in mode 0
     * (homework date) or mode 1 (due date).
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.cmdApply) {
            saveHomework();
        }
        if (view.getId() == R.id.imgShowDate) {
            showDatePickerDialog(imgdate, 0);
        }
        if (view.getId() == R.id.imgShowdueDate) {
            showDatePickerDialog(imgduedate, 1);
        }
    }

    /**
     * Opens a picker at the stored date and writes the chosen date as day-month-year without zero
     * padding. DatePicker months are zero-based, hence the +1: day 7 of monthOfYear 2 in year Y
     * becomes "7-3-Y". The view parameter is not used.
     */
    public void showDatePickerDialog(View view, final int mode) {
        new DatePickerDialog(GiveHomeWorkActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                if (mode == 0) {
                    txtdate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                } else {
                    txtduedate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                }
            }
        }, year, month, day).show();
    }

    public void initActionBar() {
        getSupportActionBar().setTitle("Submit Home Work");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Fills the assignment spinner from the R.array.assignement string array; no network call is
     * made.
     */
    private void fetchassignment() {
        final Spinner spinnerClass = findViewById(R.id.spinnerassignment);
        String[] Items = getResources().getStringArray(R.array.assignement);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Items);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerClass.setAdapter(dataAdapter);
    }

    /**
     * GETs the class list. On responsecode "200" it rebuilds the class spinner and ClassId in
     * matching order from each entry's ClassName and Srno. Any other code, or a parse failure,
     * leaves the spinner as it was; a network error shows a toast.
     */
    private void fetchclasses() {
        RequestQueue req1 = VolleySingleton.getsInstance().getResquestQueue();
        final String ClassUrl = String.format(Config.getServerURL(this) + Config.URL_CLASS, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());

        final StringRequest getclasses = new StringRequest(com.android.volley.Request.Method.GET, ClassUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e(s);
                try {
                    JSONObject result = new JSONObject(s);
                    if (result.getString("responsecode").equalsIgnoreCase("200")) {
                        JSONArray ClassArray = result.getJSONArray("classes");
                        ArrayList<String> KidsDetails = new ArrayList<>();
                        // Clearing before refilling keeps ClassId index-aligned with the new
                        // adapter rows.
                        ClassId.clear();
                        for (int i = 0; i < ClassArray.length(); i++) {
                            JSONObject temp = ClassArray.getJSONObject(i);
                            String childname = temp.getString("ClassName");
                            KidsDetails.add(childname);
                            ClassId.add(temp.getString("Srno"));
                        }

                        final Spinner spinnerClass = (Spinner) findViewById(R.id.spinnerClass);
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(GiveHomeWorkActivity.this, android.R.layout.simple_spinner_item, KidsDetails);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        spinnerClass.setAdapter(dataAdapter);
                        spinnerClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                String selectedItem = spinnerClass.getSelectedItem().toString();
                                fetchSections(RemoveNull.RemoveSpaceFromString(ClassId.get(i)));
                                if (SectionId.size() > 0){
                                    fetchSubjects(RemoveNull.RemoveSpaceFromString(ClassId.get(i)), RemoveNull.RemoveSpaceFromString(SectionId.get(0)));
                                }
                            }
                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                Utils.showToast(GiveHomeWorkActivity.this, "Failed to Load Data!!");
            }
        });
        req1.add(getclasses);
    }

    /**
     * GETs the subject list for a class id and section id and replaces the subject spinner's
     * entries with each entry's Subjectname. Several requests can be in flight at once, from class
     * changes, section loads and section choices, so their responses may arrive in any order.
     */
    private void fetchSubjects(String CLassName, String SectionName) {
        RequestQueue req1 = VolleySingleton.getsInstance().getResquestQueue();
        final String URL = String.format(Config.getServerURL(this) + Config.URL_SUBJECT, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd(),CLassName, SectionName);
        final StringRequest getSubjects = new StringRequest(com.android.volley.Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e(s);
                try {
                    // Drops a response whose section id no longer matches the section currently
                    // selected, so a late reply cannot overwrite the subjects of a newer choice.
                    // For example, if section "3" was requested but the user has since picked
                    // section "4", this reply is ignored. When the position is -1 or outside
                    // SectionId, the response is applied.
                    int sectionPos = Sectionname.getSelectedItemPosition();
                    if (sectionPos >= 0 && sectionPos < SectionId.size() && !SectionName.equals(RemoveNull.RemoveSpaceFromString(SectionId.get(sectionPos)))) {
                        return;
                    }
                    JSONObject result = new JSONObject(s);
                    if (result.getString("responsecode").equalsIgnoreCase("200")) {
                        JSONArray SubjectArray = result.getJSONArray("Subjects");
                        ArrayList<String> KidsDetails = new ArrayList<>();
                        for (int i = 0; i < SubjectArray.length(); i++) {
                            JSONObject temp = SubjectArray.getJSONObject(i);
                            String subjectname = temp.getString("Subjectname");
                            KidsDetails.add(subjectname);
                        }
                        final Spinner spinnerSubject = (Spinner) findViewById(R.id.spinnerSubject);
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(GiveHomeWorkActivity.this, android.R.layout.simple_spinner_item, KidsDetails);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerSubject.setAdapter(dataAdapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                volleyError.getMessage();
                Utils.showToast(GiveHomeWorkActivity.this, "Failed to Load Data!!");
            }
        });
        req1.add(getSubjects);

    }

    /**
     * GETs the section list for a class id. On "200" it refills SectionId and the section spinner
     * in matching order from each entry's SectionName and SrNo (note the key spelling differs from
     * the class list's Srno). It then requests subjects for the first section and wires section
     * choices to request subjects for the chosen one.
     */
    private void fetchSections(String ClsName) {
        RequestQueue req1 = VolleySingleton.getsInstance().getResquestQueue();
        final String GetSectionUrl = String.format(Config.getServerURL(this) + Config.URL_GETSECTION, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd(), ClsName);
        final StringRequest getSection = new StringRequest(com.android.volley.Request.Method.GET, GetSectionUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e(s);
                try {
                    JSONObject result = new JSONObject(s);
                    if (result.getString("responsecode").equalsIgnoreCase("200")) {
                        JSONArray SectionArray = result.getJSONArray("Sections");
                        ArrayList<String> KidsDetails = new ArrayList<>();
                        // Clearing before refilling keeps SectionId index-aligned with the new
                        // adapter; saveHomework and the stale-response check in fetchSubjects both
                        // rely on that alignment.
                        SectionId.clear();
                        for (int i = 0; i < SectionArray.length(); i++) {
                            JSONObject temp = SectionArray.getJSONObject(i);
                            String sectionname = temp.getString("SectionName");
                            KidsDetails.add(sectionname);
                            SectionId.add(temp.getString("SrNo"));
                        }
                        final Spinner spinnerSection = (Spinner) findViewById(R.id.spinnerSection);
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(GiveHomeWorkActivity.this, android.R.layout.simple_spinner_item, KidsDetails);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerSection.setAdapter(dataAdapter);

                        // An empty section list skips the subject request, so the subject spinner
                        // keeps whatever it showed before.
                        if (SectionId.size() > 0){
                            fetchSubjects(ClsName, RemoveNull.RemoveSpaceFromString(SectionId.get(0)));
                        }

                        spinnerSection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                fetchSubjects(ClsName, RemoveNull.RemoveSpaceFromString(SectionId.get(i)));
                            }
                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                Utils.showToast(GiveHomeWorkActivity.this, "Failed to Load Data!!");
            }
        });
        req1.add(getSection);
    }

    private String convertDate(String strDate) {
        DateFormat df = new SimpleDateFormat("dd-mm-yyyy");
        DateFormat outputFormat = new SimpleDateFormat("mm-dd-yyyy");

        try {
            Date date = df.parse(strDate);
            return outputFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Parses strDate with the "dd-mm-yyyy" pattern and reformats it with the given pattern. An
     * unparseable or empty string returns "", which saveHomework treats as "no date selected".
     */
    private String convertDate(String strDate, String pattern) {
        DateFormat df = new SimpleDateFormat("dd-mm-yyyy");
        DateFormat outputFormat = new SimpleDateFormat(pattern);

        try {
            Date date = df.parse(strDate);
            return outputFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }



    /**
     * Runs after a successful save: drops the attachment, restores the attach button according to
     * IsSubmitFile, hides the file row and clears the description. Spinner choices and date fields
     * are left as they are.
     */
    public void Reset(){
        ISfile=false;
        PathHolder="";
        if (IsSubmitFile) {
            btnfile.setVisibility(View.VISIBLE);
        } else {
            btnfile.setVisibility(View.GONE);
        }
        Relfile.setVisibility(View.GONE);
        txtdescription.setText("");
    }
    /**
     * Validates the form, then uploads on a worker thread. The checks run in order: class, section
     * and subject must each have a row selected, then the date must parse and the description must
     * be non-empty. The first failing check shows an alert and stops.
     */
    private void saveHomework() {
        // getSelectedItemPosition returns -1 when a spinner's adapter is empty or not set, for
        // example before the class list has loaded.
        if(Classname.getSelectedItemPosition()<0){
            Utils.showAlert(GiveHomeWorkActivity.this,"Please Choose Class");
            Classname.requestFocus();
            return;
        }

        if(Sectionname.getSelectedItemPosition()<0){
            Utils.showAlert(GiveHomeWorkActivity.this,"Please Choose Section");
            Sectionname.requestFocus();
            return;
        }

        if(Subjectname.getSelectedItemPosition()<0){
            Utils.showAlert(GiveHomeWorkActivity.this,"Please Choose Subject");
            Subjectname.requestFocus();
            return;
        }

        String classname = RemoveNull.RemoveSpaceFromString(Classname.getSelectedItem().toString());
        // The row position maps to the server id through the parallel lists filled by fetchclasses
        // and fetchSections.
        String singleClassID = ClassId.get(Classname.getSelectedItemPosition());

        String sectionname = RemoveNull.RemoveSpaceFromString(Sectionname.getSelectedItem().toString());
        String singleSectionID = SectionId.get(Sectionname.getSelectedItemPosition());

        String subjectname = RemoveNull.RemoveSpaceFromString(Subjectname.getSelectedItem().toString());

        // Re-parses the picker text; an empty or unparseable date field becomes "", which the
        // check below rejects.
        String HWDate = convertDate(txtdate.getText().toString(), "dd-mm-yyyy");
        String description = RemoveNull.RemoveSpaceFromString(txtdescription.getText().toString());

        RequestQueue req1 = VolleySingleton.getsInstance().getResquestQueue();
        // The values fill URL_SAVEHOMEWORKWITHFILE's placeholders in this order: token, class id,
        // section id, subject, date, description, "No", school code, session start, session end.
        // The format string must list its placeholders in the same order. Subject and description
        // are percent-encoded so spaces or "&" cannot break the query string.
        String URL = String.format(Config.getServerURL(this) + Config.URL_SAVEHOMEWORKWITHFILE, token, singleClassID, singleSectionID, Uri.encode(Subjectname.getSelectedItem().toString().trim()), HWDate, Uri.encode(txtdescription.getText().toString().trim()),"No", school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());
        if (HWDate.equalsIgnoreCase("")) {
            Utils.showAlert(GiveHomeWorkActivity.this,"Please Select Date");
            return;
        }

        if (description.equalsIgnoreCase("")) {
            Utils.showAlert(GiveHomeWorkActivity.this,"Please Enter Description");
            return;

        }
        Log.e("My Home Work" + URL);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Saving Home Work");
        progressDialog.show();


        // A final copy so the anonymous Runnable below can capture it.
        final String finalURL = URL;


        // OkHttp's execute() blocks, and Android forbids network I/O on the main thread, so the
        // upload runs on a new thread and every UI update is posted back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Connect, read and write timeouts are each five minutes, so slow uploads of large
                // attachments are not cut off early.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(5, TimeUnit.MINUTES) // connect timeout
                        .readTimeout(5, TimeUnit.MINUTES) // socket timeout
                        .writeTimeout(5, TimeUnit.MINUTES)
                        .build();
                String content_type = "";
                String file_path = "";
                String mediaType = "";
                RequestBody file_body = null;
                // With an attachment, the part carries the file bytes, a MIME type guessed from
                // the path's extension (or "" if unknown) and the last path segment as its
                // filename. For "/x/notes.pdf" the type is "application/pdf" and the filename
                // "notes.pdf".
                if (IsSubmitFile && ISfile) {
                    PdfPathHolder = RemoveNull.RemoveSpaceFromString(src);
                    File newFile = source;
                    String mime = getMimeType(PdfPathHolder);
                    content_type = mime != null ? mime : "";
                    Log.e("content_type: "+content_type);
                    file_path = PdfPathHolder;
                    file_body = RequestBody.create(MediaType.parse(content_type), newFile);
                    Log.e("file_body: "+file_body);
                    mediaType = PdfPathHolder.substring(PdfPathHolder.lastIndexOf("/") + 1);
                }
                else {
                    // Without an attachment, "uploaded_file" is still sent, with an empty filename
                    // and an empty body, so the multipart form always has both fields.
                    content_type = "";
                    file_path = "";
                    file_body = RequestBody.create(MediaType.parse(content_type), file_path);
                    mediaType = "";
                }

                // The server receives two form fields: "type" with the MIME string and
                // "uploaded_file" with the file part.
                RequestBody request_body = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("type", content_type)
                        .addFormDataPart("uploaded_file", mediaType, file_body)
                        .build();

                Request request = new Request.Builder()
                        .url(finalURL)
                        .post(request_body)
                        .build();


                try {
                    okhttp3.Response response = client.newCall(request).execute();
                    String resp = response.body().string();
                    // A non-2xx status shows the HTTP reason phrase, then throwing hands control
                    // to the IOException handler below, which shows that exception's message too.
                    if (!response.isSuccessful()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.showAlert(GiveHomeWorkActivity.this,response.message());
                            }
                        });
                        throw new IOException("Error : " + response);
                    }


                    JSONObject result = new JSONObject(resp);
                    String responseCode = result.getString("responsecode");

                    // Code "200" resets the form and confirms; "202" shows the server's message.
                    // Any other code just closes the progress dialog with no alert.
                    if (responseCode.equalsIgnoreCase("200")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Reset();
                                Utils.showAlert(GiveHomeWorkActivity.this, "Home Work Submit Sucessfully");
                            }
                        });
                    }
                    if (responseCode.equalsIgnoreCase("202")) {
                        final String msg = result.getString("message");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.showAlert(GiveHomeWorkActivity.this, msg);
                            }
                        });
                    }
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    final String msg = e.getMessage();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.showAlert(GiveHomeWorkActivity.this, msg);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    final String msg = e.getMessage();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.showAlert(GiveHomeWorkActivity.this, msg);
                        }
                    });
                }

                // The dialog is also dismissed here, after the catch blocks, so it closes on
                // failure paths as well as on success.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }).start();
    }


    /**
     * Only the camera request is handled: if the first result is granted, the capture flow
     * restarts. A denial or an empty result array does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if(requestCode == Camera_Permission && grantResults.length> 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            launchcameradialog();
        }
    }
    /**
     * Returns the MIME type for the path's extension, such as "png" to "image/png", or null when
     * MimeTypeMap cannot extract an extension or does not know it; saveHomework turns null into
     * "".
     */
    private String getMimeType(String url){
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type;
    }
    public static String getBase64FromPath(File file) {
        String base64 = "";
        try {
            byte[] buffer = new byte[(int) file.length() + 100];
            FileInputStream fis = new FileInputStream(file);
            int length;
            try {
                length = fis.read(buffer);
            } finally {
                fis.close();
            }
            base64 = Base64.encodeToString(buffer, 0, length, Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return base64;
    }

    /**
     * Dismisses a showing progress dialog when the screen is paused. A running upload thread
     * continues, and its later alerts are still posted to this activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Dismisses a still-showing dialog when the activity is destroyed, avoiding a leaked-window
     * error for a dialog still attached to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}

/*
 * Lets a staff user write a circular for a chosen class and section, optionally attach a file, and
 * post it to the school server. onCreate wires the views and calls fetchclasses. The class
 * spinner's selection calls fetchSections, and that response calls fetchSubjects; each fills a
 * spinner, and the first two also fill a list of ids in the same order. An attachment comes from a
 * document picker, the gallery or the camera (after the camera permission), and onActivityResult
 * stores it in fields shared with the upload: source, src and ISfile. saveHomework validates the
 * form and posts a multipart request on a worker thread, reporting results through runOnUiThread.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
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
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for the submit button and both date icons, telling them apart by
 * view id; the other views get anonymous listeners.
 */
public class SubmitCircularActivity extends AppCompatActivity implements View.OnClickListener{

    EditText txtdate;
    EditText txtduedate;
    EditText txttitle,txtdescription;
    ImageView imgdate,imgduedate;
    Spinner Classname,Sectionname,Subjectname,Assignment;
    /**
     * Srno values from the class reply, one per class spinner item in the same order, so a spinner
     * position indexes straight into this list; rebuilt on every successful class reply.
     */
    ArrayList<String> ClassId;
    /**
     * SrNo values from the section reply, in the same order as the section spinner items; cleared
     * and refilled only when a reply for the latest requested class arrives.
     */
    ArrayList<String> SectionId;
    /**
     * Class id of the latest fetchSections call; a section reply for any other class is dropped,
     * so a slow earlier reply can't overwrite the current list.
     */
    String sectionRequestClass;
    /**
     * Key built from the class and section of the latest fetchSubjects call; a subject reply whose
     * key no longer matches it is ignored.
     */
    String subjectRequestKey;
    Button cmdapply,btnfile;
    School school;
    CheckBox chksendstudent,chksendstaff,chksendsms,chksendunicode;
    /**
     * Set to Yes or No from the checkboxes on every submit before the URL is built, so the initial
     * empty strings never reach the server.
     */
    String is_Send_Sms = "";
    String is_Send_Staff = "";
    String is_Send_Student = "";
    String is_Send_unicode = "";
    String token;
    /**
     * Today's date, filled in onCreate and used as the starting value of both date pickers; month
     * is zero-based, as Calendar returns it.
     */
    int year=0,month=0,day=0;
    /**
     * True while an attachment is selected; set by onActivityResult, cleared by Reset and the
     * remove-file dialog, and read by the upload thread.
     */
    Boolean ISfile=false;
    /**
     * PathHolder is the display name of the picked file; PdfPathHolder is the cleaned copy of src
     * that the upload uses for the MIME lookup and the uploaded file name.
     */
    String PathHolder ="",PdfPathHolder;
    /**
     * source is the attachment File whose bytes the upload streams as the file part.
     */
    File source, destination;
    RelativeLayout Relfile;
    TextView lblfilename;
    ImageView imgext,imgremovefile;
    /**
     * Absolute path of the current attachment, from which the upload takes its content type and
     * part file name.
     */
    String src;
    File PathFile;
    Uri uri;
    /**
     * Initialised to true and not reassigned in this class; it decides whether the attach button
     * is shown and whether the upload includes the selected file.
     */
    Boolean IsSubmitFile = true;

    /**
     * Non-cancelable dialog shown during the upload; the upload thread, onPause and onDestroy each
     * dismiss it if it is showing.
     */
    ProgressDialog progressDialog;

    /**
     * Request codes for startActivityForResult; Camera_Permission is the request code that
     * onRequestPermissionsResult matches.
     */
    public static final int PICK_Gallery = 1;
    public static final int PICK_Document = 2;
    public static final int Take_Picture = 3;
    public static final int Camera_Permission = 4;
    /**
     * Path of the latest camera target file, written by getFile and kept in the saved instance
     * state.
     */
    String mCurrentPhotoPath;
    /**
     * Static, so the camera target file and its URI outlive recreation of the activity within one
     * process; the Take_Picture branch of onActivityResult reads ImageFile.
     */
    public static File ImageFile;
    public static Uri file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the activity may have been recreated while the camera app was in
        // front; rebuilding ImageFile from the saved path lets the Take_Picture result still find
        // the photo if the static was lost. A surviving static value is left alone.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
            if (ImageFile == null && mCurrentPhotoPath != null) {
                ImageFile = new File(mCurrentPhotoPath);
            }
        }
        setContentView(R.layout.activity_give_circular);

        txtdate=(EditText)findViewById(R.id.txtdate);
        txtduedate=(EditText)findViewById(R.id.txtduedate);
        txttitle=(EditText)findViewById(R.id.txttitle);
        txtdescription=(EditText)findViewById(R.id.txtdescription);
        // While the description has focus, the parent is asked not to intercept touches, so
        // dragging scrolls the text field instead of the enclosing layout. A generic ACTION_SCROLL
        // event hands interception back. Returning false keeps the EditText's own touch handling.
        txtdescription.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (txtdescription.hasFocus()) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_SCROLL:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            return true;
                    }
                }
                return false;
            }
        });
        imgdate=(ImageView)findViewById(R.id.imgShowDate);
        imgduedate=(ImageView)findViewById(R.id.imgShowdueDate);
        Classname=(Spinner)findViewById(R.id.spinnerClass);
        Sectionname=(Spinner)findViewById(R.id.spinnerSection);
        Subjectname=(Spinner)findViewById(R.id.spinnerSubject);
        Assignment=(Spinner)findViewById(R.id.spinnerassignment);
        cmdapply=(Button)findViewById(R.id.cmdApply);
        chksendstudent=(CheckBox)findViewById(R.id.chksendstudent);
        chksendstaff=(CheckBox)findViewById(R.id.chksendstaff);
        chksendsms=(CheckBox)findViewById(R.id.chksendsms);
        chksendunicode=(CheckBox)findViewById(R.id.chksendunicode);


        // The school code and session bounds restored here go into every server URL below, so this
        // must run before fetchclasses.
        school= School.RestoreSchool(this);
        ClassId=new ArrayList<>();
        SectionId=new ArrayList<>();

        // Session token read from preferences; it is the first value formatted into the save URL.
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);

        imgdate.setOnClickListener(this);




        btnfile   =(Button) findViewById(R.id.btnfile);
        // The same check runs again in Reset, so the button's visibility follows IsSubmitFile
        // after every successful save.
        if(IsSubmitFile==true){
            btnfile.setVisibility(View.VISIBLE);
        }else {
            btnfile.setVisibility(View.GONE);
        }
        Relfile   =(RelativeLayout) findViewById(R.id.Relfile);

        lblfilename=(TextView)findViewById(R.id.lblfilename);
        imgext=(ImageView)findViewById(R.id.imgext);
        imgremovefile=(ImageView)findViewById(R.id.imgremovefile);

        // Confirming removal resets only the flag, the display name and which of the button and
        // the file row is shown. source and src keep their values, but the upload skips them while
        // ISfile is false.
        imgremovefile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SubmitCircularActivity.this);
                // set title
                alertDialogBuilder.setTitle("Confirm");
                // set dialog message
                alertDialogBuilder
                        .setMessage("Are you sure?")
                        .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {

                                ISfile=false;
                                PathHolder ="";


                                btnfile.setVisibility(View.VISIBLE);
                                Relfile.setVisibility(View.GONE);

                            }
                        })
                        .setNegativeButton("No",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                dialog.dismiss();
                            }
                        });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                alertDialog.show();



            }
        });

        // Opens a bottom sheet with document, camera and gallery options. Each option dismisses
        // the sheet before starting its own flow, and each result comes back through
        // onActivityResult under its own request code.
        btnfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                final View dialogView = getLayoutInflater().inflate(R.layout.layout_choose_file_dialog, null);
                final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(SubmitCircularActivity.this, R.style.BottomSheetDialog);
                mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mBottomSheetDialog.setContentView(dialogView);
                Window window = mBottomSheetDialog.getWindow();
                // A transparent background and full-width, content-height layout let the inflated
                // layout decide how the sheet looks.
                window.setBackgroundDrawable(new ColorDrawable(0));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                window.getDecorView().setPadding(20, 0, 20, 0);
                window.getAttributes().windowAnimations = R.style.DialogAnimation2;

                final LinearLayout lydocument = dialogView.findViewById(R.id.lydocument);
                lydocument.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBottomSheetDialog.dismiss();
                        Intent intent = new Intent();
                        intent.setType("*/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, "Choose a file"), PICK_Document);
                    }
                });



                final LinearLayout llcamera = dialogView.findViewById(R.id.lycamera);
                llcamera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBottomSheetDialog.dismiss();
                        // request camera permission if it is not granted yet
                        if (ContextCompat.checkSelfPermission(SubmitCircularActivity.this, Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED ||
                                ContextCompat.checkSelfPermission(SubmitCircularActivity.this, Manifest.permission.CAMERA)
                                        != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(SubmitCircularActivity.this, new String[]{Manifest.permission.CAMERA}, Camera_Permission);
                        } else {
                            launchcameradialog();
                        }
                    }
                });

                final LinearLayout llgallery = dialogView.findViewById(R.id.lygallery);
                llgallery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBottomSheetDialog.dismiss();
                        String pictureDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
                        // The picked image comes back as PICK_Gallery, where its file path is read
                        // from MediaStore.
                        Intent gallery = new Intent(Intent.ACTION_PICK, Uri.parse(pictureDirectory));
                        gallery.setType("image/*");
                        startActivityForResult(Intent.createChooser(gallery, "Select Picture"), PICK_Gallery);
                    }
                });

                mBottomSheetDialog .show();


            }
        });

        imgduedate.setOnClickListener(this);

        cmdapply.setOnClickListener(this);

        // Get current Date
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        // Not cancelable, so the form stays blocked behind the dialog until the upload thread
        // closes it.
        progressDialog=new ProgressDialog(this);
        progressDialog.setCancelable(false);

        initActionBar();



        // Starts the chain in which classes load sections and sections load subjects.
        fetchclasses();
    }

    /**
     * Creates a fresh target file and passes its URI to the camera app as EXTRA_OUTPUT, so the
     * full-size photo is written there, then starts capture under Take_Picture. If no file can be
     * created it stops with a toast; if no app can handle the intent, nothing happens.
     */
    private void launchcameradialog() {

        Intent intent12 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ImageFile =getFile();
        if (ImageFile == null) {
            Toast.makeText(this, "Unable to create image file", Toast.LENGTH_LONG).show();
            return;
        }
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M){

            file = FileProvider.getUriForFile(SubmitCircularActivity.this,getPackageName() + ".provider", ImageFile);


        }else {
            file = Uri.fromFile(ImageFile);
        }



        intent12.putExtra(MediaStore.EXTRA_OUTPUT, file);
        if (intent12.resolveActivity(getPackageManager()) != null) {
            // Wrapped in a chooser, so the user can pick among several camera apps.
            startActivityForResult(Intent.createChooser(intent12, "Take Picture"), Take_Picture);
        }
    }


    /*  Handle permission results; opens the camera once its permission is granted    */

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only Camera_Permission leads to an action; the PICK_Gallery branch just shows a toast
        // with the outcome.
        switch (requestCode) {
            case PICK_Gallery: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, "Permission Canceled", Toast.LENGTH_LONG).show();
                }
                return;
            }
            case Camera_Permission: {

                // An empty grant array, as when the request is interrupted, or a denial leaves the
                // camera closed with no message.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchcameradialog();
                }

            }
        }
    }

    /**
     * Makes a uniquely named JPEG in an Images folder under the app's external files directory,
     * creating the folder first if needed. createTempFile puts random digits between the JPEG_
     * timestamp prefix and .jpg, so two captures in the same second still get different files.
     * Returns null on IOException, which launchcameradialog treats as failure.
     */
    private File getFile() {
        File folder = this.getExternalFilesDir("/"+ Config.AppName +"/Images");
        if (!folder.exists())
            folder.mkdirs();

        File image_file;
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        image_file = null;
        try {
            image_file = File.createTempFile(imageFileName, ".jpg", folder);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // Updating mCurrentPhotoPath here is what onSaveInstanceState later stores.
        mCurrentPhotoPath = image_file.getAbsolutePath();

        return image_file;
    }

    /*  when Choose Image    */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Every branch fills the same attachment state: source and src for the upload, the label
        // text, an icon chosen by extension, ISfile, and the switch from the attach button to the
        // file row.
        if (requestCode == PICK_Gallery) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getData() != null) {
                    Uri selectedImage = data.getData();
                    // Turns the picked content URI into a filesystem path through MediaStore's
                    // DATA column, because the upload reads a File rather than a stream.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String mImagePath = cursor.getString(columnIndex);
                    cursor.close();
                    Log.d("src is " , mImagePath);
                    File source = new File(mImagePath);

                    src = mImagePath;
                    this.source = source;
                    PathFile = source;
                    PathHolder = source.getName();
                    lblfilename.setText(PathHolder);
                    // The extension runs from the last dot and is lowercased before matching, so
                    // Notice.PDF gives .pdf and the PDF icon. A name with no dot gives an empty
                    // string, which matches no case and leaves the previous icon in place.
                    String FileExtesnion=PathHolder.contains(".") ? PathHolder.substring(PathHolder.lastIndexOf(".")) : "";
                    FileExtesnion=FileExtesnion.toLowerCase();

                    switch (FileExtesnion){
                        case ".pdf":
                            imgext.setImageResource(R.drawable.pdf);
                            break;

                        case ".doc":
                            imgext.setImageResource(R.drawable.word);
                            break;

                        case ".docx":
                            imgext.setImageResource(R.drawable.word);
                            break;

                        case ".jpeg":
                            imgext.setImageResource(R.drawable.jpg);
                            break;

                        case ".jpg":

                            imgext.setImageResource(R.drawable.jpg);
                            break;

                        case ".png":
                            imgext.setImageResource(R.drawable.png);
                            break;


                        case ".xlsx":
                            imgext.setImageResource(R.drawable.excel);
                            break;

                        case ".xls":
                            imgext.setImageResource(R.drawable.excel);
                            break;


                    }
                    // Set only after the source fields are filled, so the upload never sees ISfile
                    // true without a matching source and src.
                    ISfile=true;
                    btnfile.setVisibility(View.GONE);
                    Relfile.setVisibility(View.VISIBLE);



                }
            }

        } else if (requestCode == PICK_Document) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getData() != null) {
                    uri = data.getData();
                    // FileHelper.getRealPathFromURI turns the picked URI into a path; source wraps
                    // that path, and src keeps it for the MIME lookup and the upload name.
                    String filePath = FileHelper.getRealPathFromURI(this, uri);
                    src = filePath;
                    source = new File(src);
                    Log.d("src is ", source.toString());


                    String name = source.getName();
                    // A File's name holds no slash, so lastIndexOf returns -1 and the substring is
                    // the whole name.
                    lblfilename.setText(name.substring(name.lastIndexOf("/") + 1));
                    Log.d("FileName is ", name.substring(name.lastIndexOf("/") + 1));
                    ISfile=true;
                    btnfile.setVisibility(View.GONE);
                    Relfile.setVisibility(View.VISIBLE);
                    // .mp4 is recognised only in this branch and shows the video icon.
                    if (name.contains(".")) {
                        String extension = name.contains(".") ? name.substring(name.lastIndexOf(".")) : "";
                        extension = extension.toLowerCase();
                        switch (extension) {
                            case ".pdf":
                                imgext.setImageResource(R.drawable.pdf);
                                break;

                            case ".doc":
                                imgext.setImageResource(R.drawable.word);
                                break;

                            case ".docx":
                                imgext.setImageResource(R.drawable.word);
                                break;

                            case ".jpeg":
                                imgext.setImageResource(R.drawable.jpg);
                                break;

                            case ".jpg":

                                imgext.setImageResource(R.drawable.jpg);
                                break;

                            case ".png":
                                imgext.setImageResource(R.drawable.png);
                                break;


                            case ".xlsx":
                                imgext.setImageResource(R.drawable.excel);
                                break;

                            case ".xls":
                                imgext.setImageResource(R.drawable.excel);
                                break;
                            case ".mp4":
                                imgext.setImageResource(R.drawable.youtube);
                                break;
                        }
                    }
                }
            }
        } else if (requestCode == Take_Picture) {
            if (resultCode == RESULT_OK) {
                try {

                    // The camera wrote to the file prepared in launchcameradialog, so the result
                    // intent is not read. If ImageFile is null here, getName throws and the catch
                    // shows that the photo could not be attached.
                    File fileimage = ImageFile;
                    File source = fileimage;
                    // src takes the saved path rather than the File's, and both point to the same
                    // file as long as getFile set them together.
                    this.src = mCurrentPhotoPath;
                    this.source = source;
                    PathHolder = source.getName();
                    lblfilename.setText(PathHolder);

                    String FileExtesnion=PathHolder.contains(".") ? PathHolder.substring(PathHolder.lastIndexOf(".")) : "";
                    FileExtesnion=FileExtesnion.toLowerCase();

                    switch (FileExtesnion){
                        case ".pdf":
                            imgext.setImageResource(R.drawable.pdf);
                            break;

                        case ".doc":
                            imgext.setImageResource(R.drawable.word);
                            break;

                        case ".docx":
                            imgext.setImageResource(R.drawable.word);
                            break;

                        case ".jpeg":
                            imgext.setImageResource(R.drawable.jpg);
                            break;

                        case ".jpg":

                            imgext.setImageResource(R.drawable.jpg);
                            break;

                        case ".png":
                            imgext.setImageResource(R.drawable.png);
                            break;


                        case ".xlsx":
                            imgext.setImageResource(R.drawable.excel);
                            break;

                        case ".xls":
                            imgext.setImageResource(R.drawable.excel);
                            break;



                    }
                    ISfile=true;
                    btnfile.setVisibility(View.GONE);
                    Relfile.setVisibility(View.VISIBLE);

                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(this, "Unable to attach the captured photo", Toast.LENGTH_LONG).show();
                }

            }
        }

    }

    @Override
    public void onClick(View view) {

        // Checks by view id; mode 0 fills the circular date and mode 1 the due date.
        if(view.getId()==R.id.cmdApply){

                    saveHomework();

        }
        if(view.getId()==R.id.imgShowDate){
            showDatePickerDialog(imgdate,0);

        }
        if(view.getId()==R.id.imgShowdueDate){
            showDatePickerDialog(imgduedate,1);

        }
    }

    public void showDatePickerDialog(View v, final int mode){
        DatePickerDialog dialog=new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                if(mode==0){

                    // DatePicker months are zero-based, so month+1 is written: day 5 with month
                    // index 2 gives 5-3- and then the year, with no zero padding.
                    txtdate.setText(dayOfMonth+"-"+(month+1)+"-"+year);

                }else{
                    txtduedate.setText(dayOfMonth+"-"+(month+1)+"-"+year);


                }

            }
        },year,month,day);

        dialog.show();


    }

    public void initActionBar() {

        // Assumes the theme provides an action bar; without one getSupportActionBar returns null.
        getSupportActionBar().setTitle("Submit Circular");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


    }

    /**
     * Fills the assignment spinner from a fixed string-array resource, with no server call.
     */
    private void fetchassignment() {
        Spinner spinnerUser = (Spinner) findViewById(R.id.spinnerassignment);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this,android.R.layout.simple_spinner_item,getResources().getStringArray(R.array.assignement));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerUser.setAdapter(adapter);


    }

    /*Fetch Data*/

    private void fetchclasses() {

        RequestQueue queue = VolleySingleton.getsInstance().getResquestQueue();
        // String.format fills the URL pattern with the school code, session start and session end,
        // in that order.
        StringRequest strRequest = new StringRequest(com.android.volley.Request.Method.GET,
                String.format(Config.getServerURL(this)+Config.URL_CLASSALL, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd()),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // Only responsecode 200 changes the spinner. Any other code, and any
                            // parse error caught below, leave the previous list without a message.
                            if (jsonObject.getString("responsecode").equalsIgnoreCase("200")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("classes");

                                List<String> list = new ArrayList<String>();
                                // Rebuilt in step with list, so spinner position i maps to
                                // ClassId.get(i).
                                ClassId.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = jsonArray.getJSONObject(i);

                                    list.add(obj.getString("ClassName"));
                                    ClassId.add(obj.getString("Srno"));
                                }
                                final Spinner spinnerUser = (Spinner) findViewById(R.id.spinnerClass);
                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(SubmitCircularActivity.this,
                                        android.R.layout.simple_spinner_item, list);
                                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinnerUser.setAdapter(adapter);


                                // Choosing a class starts a section load for that class's id,
                                // taken from the same position in ClassId.
                                spinnerUser.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        String selected = spinnerUser.getSelectedItem().toString();


                                        //fetch Sections
                                        fetchSections(RemoveNull.RemoveSpaceFromString( ClassId.get(position)));
                                        // This subject request uses the first id still in
                                        // SectionId, which comes from the previously loaded
                                        // section list. When the new sections arrive,
                                        // fetchSections sends another subject request and changes
                                        // subjectRequestKey, so a reply to this request that
                                        // arrives later is dropped.
                                        if (SectionId.size() > 0) {
                                            fetchSubjects(RemoveNull.RemoveSpaceFromString(ClassId.get(position)), RemoveNull.RemoveSpaceFromString(SectionId.get(0)));
                                        }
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
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Any network or HTTP failure shows one generic toast; the class spinner keeps
                // whatever it had.
                Utils.showToast(SubmitCircularActivity.this, "Failed to Load Data!!");
            }
        });
        queue.add(strRequest);
    }

    /**
     * Fills the subject spinner with names for one class and section; no subject ids are kept.
     */
    private void fetchSubjects(String id,String sectionid) {
        // Example: class 7 and section 3 give the key 7|3. Storing it in the field before sending
        // lets a newer call replace it, and onResponse compares its own copy against the field.
        final String requestKey = id + "|" + sectionid;
        subjectRequestKey = requestKey;
        RequestQueue queue = VolleySingleton.getsInstance().getResquestQueue();
        StringRequest strRequest = new StringRequest(com.android.volley.Request.Method.GET,
                String.format(Config.getServerURL(this)+Config.URL_SUBJECT, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd(), id,sectionid),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            if (jsonObject.getString("responsecode").equalsIgnoreCase("200")) {
                                // The key check comes after the responsecode check, so an outdated
                                // reply that succeeds changes nothing.
                                if (!requestKey.equals(subjectRequestKey)) return;
                                JSONArray jsonArray = jsonObject.getJSONArray("Subjects");

                                List<String> list = new ArrayList<String>();

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = jsonArray.getJSONObject(i);

                                    list.add(obj.getString("Subjectname"));
                                }
                                final Spinner spinnerUser = (Spinner) findViewById(R.id.spinnerSubject);
                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(SubmitCircularActivity.this,
                                        android.R.layout.simple_spinner_item, list);
                                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinnerUser.setAdapter(adapter);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                String stt= error.getMessage();
                Utils.showToast(SubmitCircularActivity.this, "Failed to Load Data!!");
            }
        });
        queue.add(strRequest);

    }


    /**
     * Loads the sections of one class into the section spinner and SectionId, then loads subjects
     * for the first section, and again whenever the section selection changes.
     */
    private void fetchSections(String ClasID) {
        // Set before sending, so a newer call replaces it: if class 3 and then class 5 are chosen
        // and the reply for 3 arrives last, 3 no longer matches 5 and that reply is dropped.
        sectionRequestClass = ClasID;


        RequestQueue queue = VolleySingleton.getsInstance().getResquestQueue();
        StringRequest strRequest = new StringRequest(com.android.volley.Request.Method.GET,
                String.format(Config.getServerURL(this)+Config.URL_GETSECTIONALL, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd(), ClasID),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            if (jsonObject.getString("responsecode").equalsIgnoreCase("200")) {
                                if (!ClasID.equals(sectionRequestClass)) return;
                                JSONArray jsonArray = jsonObject.getJSONArray("Sections");

                                List<String> list = new ArrayList<String>();
                                // Cleared only after the class check passes, so an outdated reply
                                // never empties the current ids.
                                SectionId.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = jsonArray.getJSONObject(i);

                                    Log.e(obj.getString("SectionName"));
                                    list.add(obj.getString("SectionName"));
                                    SectionId.add(obj.getString("SrNo"));
                                }
                                final Spinner spinnerSection = (Spinner) findViewById(R.id.spinnerSection);
                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(SubmitCircularActivity.this,
                                        android.R.layout.simple_spinner_item, list);
                                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinnerSection.setAdapter(adapter);

                                // An empty section list leaves the spinner empty and sends no
                                // subject request.
                                if(SectionId.size()>0){

                                    fetchSubjects(ClasID, RemoveNull.RemoveSpaceFromString(SectionId.get(0)));
                                }



                                spinnerSection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        // The position indexes SectionId, which was filled in the
                                        // same order as the spinner's adapter.
                                        fetchSubjects(ClasID, RemoveNull.RemoveSpaceFromString(SectionId.get(position)));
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
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(SubmitCircularActivity.this, "Failed to Load Data!!");
            }
        });
        queue.add(strRequest);
    }

    /**
     * Parses dateText with a fixed dd-mm-yyyy pattern and formats the result with mFormat. A parse
     * failure, such as an empty field, is printed and returns an empty string, which saveHomework
     * treats as no date selected.
     */
    private String convertDate(String dateText,String mFormat){

        String dateFormat = "dd-mm-yyyy";
        DateFormat formatter = new SimpleDateFormat(dateFormat);
        DateFormat formatter2 = new SimpleDateFormat(mFormat);
        Date date = null;
        String fdate= "";
        try {
            date = formatter.parse(dateText);
            fdate = formatter2.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fdate;
    }

    /**
     * Same parsing as the other overload, with the output pattern fixed to mm-dd-yyyy.
     */
    private String convertDate(String dateText){

        String dateFormat = "dd-mm-yyyy";
        String reqFormat = "mm-dd-yyyy";
        DateFormat formatter = new SimpleDateFormat(dateFormat);
        DateFormat formatter2 = new SimpleDateFormat(reqFormat);
        Date date = null;
        String fdate= "";
        try {
            date = formatter.parse(dateText);
            fdate = formatter2.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fdate;
    }

    /**
     * Runs on the UI thread after a successful save. It clears the attachment state and the
     * description; title, dates, checkboxes and spinner choices stay as they were.
     */
    public void Reset(){

        ISfile=false;
        PathHolder ="";

        if(IsSubmitFile==true){
            btnfile.setVisibility(View.VISIBLE);
        }else {
            btnfile.setVisibility(View.GONE);
        }


        Relfile.setVisibility(View.GONE);
        txtdescription.setText("");

    }


    /**
     * Validates the form, builds the save URL with every field in its query, then posts a
     * multipart body holding only the optional file on a new thread, because OkHttp's execute
     * blocks.
     */
    private void saveHomework(){

        String classname="";
        // getSelectedItemPosition returns -1 while a spinner has no items, as before the class or
        // section reply arrives, so these checks keep ClassId.get and SectionId.get from being
        // called with -1.
        if(Classname.getSelectedItemPosition()<0){

            Utils.showAlert(SubmitCircularActivity.this, "Please Choose Class");
            Classname.requestFocus();
            return;
        }
        if(Sectionname.getSelectedItemPosition()<0){

            Utils.showAlert(SubmitCircularActivity.this, "Please Choose Section");
            Sectionname.requestFocus();
            return;
        }



        classname= RemoveNull.RemoveSpaceFromString(Classname.getSelectedItem().toString());
        // The selected position indexes the list filled together with the spinner, giving the
        // server id that is sent instead of the display name.
        String Classid=ClassId.get(Classname.getSelectedItemPosition());


        String sectionname=  RemoveNull.RemoveSpaceFromString(Sectionname.getSelectedItem().toString());
        String sectionid= SectionId.get(Sectionname.getSelectedItemPosition());

        String title = RemoveNull.RemoveSpaceFromString(txttitle.getText().toString());
        // An empty date field fails to parse and returns an empty string, which the date check
        // below catches.
        String transDate = convertDate(txtdate.getText().toString(), "dd-mm-yyyy");
        String description = RemoveNull.RemoveSpaceFromString(txtdescription.getText().toString());


        RequestQueue queue = VolleySingleton.getsInstance().getResquestQueue();



        // Each checkbox becomes Yes or No for the URL.
        if(chksendsms.isChecked()){

            is_Send_Sms = "Yes";
        }else {
            is_Send_Sms = "No";

        }


        if(chksendstaff.isChecked()){

            is_Send_Staff = "Yes";
        }else {

            is_Send_Staff= "No";

        }

        if(chksendstudent.isChecked()){

            is_Send_Student = "Yes";
        }else {

            is_Send_Student= "No";

        }

        if(chksendunicode.isChecked()){

            is_Send_unicode = "Yes";
        }else {

            is_Send_unicode= "No";

        }

        // Title and description are encoded with Uri.encode so spaces and symbols survive in the
        // query. The arguments must keep the order of the placeholders in
        // URL_SAVECIRCULARWITHFILE: token, class id, section id, title, date, description, the
        // four flags, then school code and session bounds.
        final String URL = String.format(Config.getServerURL(this)+Config.URL_SAVECIRCULARWITHFILE, token , Classid,sectionid,Uri.encode(txttitle.getText().toString().trim()),transDate, Uri.encode(txtdescription.getText().toString().trim()), is_Send_Student,
                is_Send_Staff,  is_Send_Sms, is_Send_unicode, school.getSchoolCode(), school.getSesstionStart(),
                school.getSessionEnd());

        // These checks use the values passed through RemoveNull.RemoveSpaceFromString, while the
        // URL above was built from the trimmed raw text.
        if(title.equalsIgnoreCase("")){
            Utils.showAlert(SubmitCircularActivity.this, "Please Enter Title");
            return;
        }

        if(transDate.equalsIgnoreCase("")){
            Utils.showAlert(SubmitCircularActivity.this, "Please Select Date");
            return;
        }

        if(description.equalsIgnoreCase("")){
            Utils.showAlert(SubmitCircularActivity.this, "Please Enter Description");
            return;
        }


        // keep the session token out of the log
        String logUrl = (token != null && token.length() > 0) ? URL.replace(token, "****") : URL;
        // replace masks every occurrence, so the token stays hidden even if it appears more than
        // once in the URL.
        Log.e("My notice" + logUrl);


        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Saving Circular");
        progressDialog.show();


        // All network work happens on this thread; every UI change inside it goes through
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Five-minute limits on connecting, reading and writing let a large upload over a
                // slow link finish, instead of hitting OkHttp's much shorter default timeouts.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(5, TimeUnit.MINUTES)
                        .readTimeout(5,TimeUnit.MINUTES)
                        .writeTimeout(5,TimeUnit.MINUTES).build();

                RequestBody file_body=null;
                String type="";
                String filepath="";
                // The file part is sent only when attaching is enabled and a file is selected.
                // Otherwise an empty part with an empty file name and type keeps the same form
                // fields.
                if(IsSubmitFile==true && ISfile==true) {

                    PdfPathHolder = RemoveNull.RemoveSpaceFromString(src);
                    File sourceFile = source;

                    // Example: a src ending in /Download/notice.pdf gives the extension pdf,
                    // content type application/pdf and part file name notice.pdf. An extension
                    // that MimeTypeMap doesn't know falls back to application/octet-stream.
                    String content_type = getMimeType(PdfPathHolder);
                    if (content_type == null) content_type = "application/octet-stream";
                    type=content_type;
                    Log.e("content_type: " + content_type);
                    String file_path = PdfPathHolder;
                    // The bytes are read from source when the request is written, while src only
                    // supplies the name and type.
                    file_body = RequestBody.create(MediaType.parse(content_type), sourceFile);
                    Log.e("file_body: " + file_body);
                    filepath = file_path.substring(file_path.lastIndexOf("/") + 1);
                }else {
                    // MediaType.parse of an empty string returns null, so this placeholder part
                    // carries no content type.
                    file_body=RequestBody.create(MediaType.parse(""), "");
                    filepath="";
                    type="";
                }


                RequestBody request_body = new MultipartBody.Builder()

                        .setType(MultipartBody.FORM)
                        .addFormDataPart("type",type)
                        .addFormDataPart("uploaded_file", filepath, file_body)
                        .build();

                // Every field except the type and the file travels in the URL query, so the
                // request body holds only these two parts.
                Request request = new Request.Builder().url(URL)
                        .post(request_body)
                        .build();
                try {
                    // execute blocks this thread until a reply or a timeout. body().string() reads
                    // the whole reply and can be called only once, so the text is kept in respose.
                    okhttp3.Response response = client.newCall(request).execute();
                    String respose=response.body().string();


                    // A status outside 2xx shows the HTTP reason phrase and then throws, so the
                    // JSON is never parsed and the IOException handler below shows its own message
                    // as well.
                    if (!response.isSuccessful()) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.showAlert(SubmitCircularActivity.this, response.message());

                            }
                        });

                        throw new IOException("Error : " + response);


                    }

                    JSONObject jsonObject = new JSONObject(respose);
                    String responsecode = jsonObject.getString("responsecode");

                    // Code 200 means the circular was saved, and the form is reset on the UI
                    // thread. Code 202 carries a server message to show. Any other code only
                    // closes the dialog.
                    if(responsecode.equalsIgnoreCase("200")){

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                Reset();

                                Utils.showAlert(SubmitCircularActivity.this, "Circular Submit Sucessfully");
                            }
                        });



                    }



                    if(responsecode.equalsIgnoreCase("202")){

                        // Read on this thread so the JSON isn't touched from the UI runnable; a
                        // missing message key throws into the generic handler.
                        String msg=jsonObject.getString("message");



                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {


                                Utils.showAlert(SubmitCircularActivity.this, msg);
                            }
                        });


                    }


                    // Dismissed here on the normal path and again after the catch blocks; the
                    // isShowing check makes the second call do nothing.
                    if (progressDialog != null && progressDialog.isShowing() ){
                        progressDialog.dismiss();
                    }


                } catch (IOException io) {
                    // Covers connection failures, timeouts and the exception thrown above for a
                    // status outside 2xx.
                    io.printStackTrace();
                    final String msg=io.getMessage();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.showAlert(SubmitCircularActivity.this, msg);


                        }
                    });


                } catch (Exception e) {
                    // Covers JSON failures, such as a reply that isn't JSON or lacks responsecode.
                    e.printStackTrace();
                    final String msg=e.getMessage();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.showAlert(SubmitCircularActivity.this, msg);
                        }
                    });



                }


                // Reached after either catch, so the dialog also closes after a failure.
                if (progressDialog != null && progressDialog.isShowing() ){
                    progressDialog.dismiss();
                }

            }
        }).start();



    }

    /**
     * MimeTypeMap works from the text after the last dot; this returns null when the extension is
     * missing or unknown, and the caller then uses application/octet-stream.
     */
    private String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type;
    }

    /**
     * Reads the file with one read call into a buffer 100 bytes longer than the file and
     * Base64-encodes only the bytes that call returned. DEFAULT flags put line breaks in the
     * output. An IOException is printed and returns an empty string; the stream is closed in the
     * finally block either way.
     */
    public static String getBase64FromPath(File file) {
        String base64 = "";
        try {
            byte[] buffer = new byte[(int) file.length() + 100];
            FileInputStream in = new FileInputStream(file);
            int length;
            try {
                length = in.read(buffer);
            } finally {
                in.close();
            }
            base64 = Base64.encodeToString(buffer, 0, length,
                    Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return base64;
    }

    /**
     * Saves the camera target path so onCreate can rebuild ImageFile if the activity is recreated
     * while the camera app is in front.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closing the dialog when the activity leaves the foreground doesn't stop the upload
        // thread; a later result still shows through runOnUiThread.
        if(progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A dialog still attached to a destroyed activity leaks its window, so any that is showing
        // is closed here.
        if(progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }
}

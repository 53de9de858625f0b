/*
 * Provides a form in which a user picks a class and section, enters a title, date and description,
 * optionally attaches a file from documents, the gallery or the camera, and posts it as a notice
 * to the school server. Class, section and subject spinners are filled by chained Volley GET
 * requests, with ClassId and SectionId holding server ids at the same positions as the spinner
 * items. Picking a file goes through startActivityForResult, and onActivityResult stores the
 * chosen path in src and source, sets ISfile and swaps the attach button for a name-and-icon row.
 * On submit, saveHomework validates the form, builds a query-string URL and sends a multipart POST
 * with OkHttp on a worker thread, returning to the UI thread for alerts and Reset.
 */
package in.melrabex.kdpublicschool.activities;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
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

import androidx.annotation.Nullable;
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
import java.io.FileNotFoundException;
import java.io.IOException;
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
 * Implements View.OnClickListener itself, so the apply button and both date icons share one
 * onClick that switches on the view id; the file button, the remove icon and the bottom-sheet rows
 * use anonymous listeners instead.
 */
public class SubmitNoticeActivity extends AppCompatActivity implements View.OnClickListener {
    EditText txtdescription, txtdate , txttitle,txtduedate;
    ImageView imgdate ,imgduedate ,imgext ,imgremovefile;
    School school;
    Spinner Classname,Subjectname,Assignment,Sectionname;
    Button cmdapply;
    CheckBox chksendstudent,chksendstaff,chksendsms,chksendunicode;
    /**
     * Server Srno values for the classes, kept in the same order as the class spinner's items so a
     * spinner position indexes straight into this list; cleared and refilled on each successful
     * class response.
     */
    ArrayList<String> ClassId;
    /**
     * Server SrNo values for the sections of the current class, parallel to the section spinner's
     * items in the same way ClassId is to the class spinner.
     */
    ArrayList<String> SectionId;
    /**
     * Each of these flags holds "Yes" or "No", set from its checkbox in saveHomework just before
     * the URL is built and sent as that text in the query string.
     */
    String is_Send_Sms = "";
    String is_Send_Staff = "";
    String is_Send_Student = "";
    String is_Send_unicode = "";
    ProgressDialog progressDialog;
    String token;
    /**
     * Initial year, zero-based month and day for the date picker, set to today in onCreate; picked
     * dates are not written back here, so every picker opens on today.
     */
    int year = 0;
    int month = 0;
    int day = 0;
    /**
     * Request codes shared by startActivityForResult and onRequestPermissionsResult; they must
     * stay distinct so the switch statements route each result to its own branch.
     */
    public static final int  PICK_Gallery= 1,PICK_Document =2,Take_Picture = 3;
    public static final int Camera_Permission = 4;
    Button btnfile;
    /**
     * Absolute path of the attached file; saveHomework derives the upload's MIME type and part
     * file name from it, while the uploaded bytes are read from source.
     */
    String src;
    File source, destination;
    /**
     * Display name of the chosen file, emptied when the attachment is removed or the form is
     * reset.
     */
    String PathHolder="";
    RelativeLayout Relfile;
    TextView lblfilename;
    String PdfPathHolder;
    Uri uri;
    File PathFile;
    String mCurrentPhotoPath;
    /**
     * Set by launchcameradialog and read back when the Take_Picture result arrives: file is the
     * Uri handed to the camera app and ImageFile the local file the picture is written into.
     */
    public static Uri file;
    public static File ImageFile;
    /**
     * True once a file has been chosen; only then does saveHomework attach real file bytes to the
     * upload.
     */
    Boolean ISfile=false;
    /**
     * Initialised true and not changed in this class, so the attach button starts visible and the
     * upload branch in saveHomework runs whenever ISfile is set.
     */
    Boolean IsSubmitFile = true;

    /**
     * Binds views, wires listeners, records today's date for the pickers and starts the class
     * fetch; the school session values and the token are read here once and reused in every
     * request URL built later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_give_notice);
        txtdate = findViewById(R.id.txtdate);
        txtduedate = findViewById(R.id.txtduedate);
        txttitle = findViewById(R.id.txttitle);
        txtdescription = findViewById(R.id.txtdescription);

        // Let the description field scroll inside the parent while it has focus
        txtdescription.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only while the field has focus does it claim the gesture, so a swipe elsewhere
                // on the page still scrolls the parent; returning false lets the EditText process
                // the event as usual.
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
        imgdate = (ImageView) findViewById(R.id.imgShowDate);
        imgduedate = (ImageView) findViewById(R.id.imgShowdueDate);
        Classname = (Spinner) findViewById(R.id.spinnerClass);
        Sectionname = (Spinner) findViewById(R.id.spinnerSection);
        Subjectname = (Spinner) findViewById(R.id.spinnerSubject);
        Assignment = (Spinner) findViewById(R.id.spinnerassignment);
        cmdapply = (Button) findViewById(R.id.cmdApply);
        chksendstudent = (CheckBox) findViewById(R.id.chksendstudent);
        chksendstaff = (CheckBox) findViewById(R.id.chksendstaff);
        chksendsms = (CheckBox) findViewById(R.id.chksendsms);
        chksendunicode = (CheckBox) findViewById(R.id.chksendunicode);
        // The restored School supplies the school code and session start and end that every
        // request URL in this class includes.
        school = School.RestoreSchool(this);
        ClassId = new ArrayList<>();
        SectionId = new ArrayList<>();
        // The saved token is the first value placed into the notice URL by saveHomework.
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);
        imgdate.setOnClickListener(this);
        btnfile = findViewById(R.id.btnfile);
        if(IsSubmitFile) {
            btnfile.setVisibility(View.VISIBLE);

        } else {
            btnfile.setVisibility(View.GONE);
        }
        Relfile = findViewById(R.id.Relfile);
        lblfilename = findViewById(R.id.lblfilename);
        imgext = findViewById(R.id.imgext);
        imgremovefile = findViewById(R.id.imgremovefile);
        // Removing an attachment asks for confirmation first; Yes clears ISfile and PathHolder and
        // swaps the file row back for the attach button, while src and source keep their old
        // values but are ignored once ISfile is false.
        imgremovefile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(SubmitNoticeActivity.this);
                builder.setTitle("Confirm");
                builder.setMessage("Are you sure?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        ISfile = false;
                        PathHolder = "";
                        btnfile.setVisibility(View.VISIBLE);
                        Relfile.setVisibility(View.GONE);
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                });
                android.app.AlertDialog alertDialog = builder.create();
                alertDialog.show();

            }
        });
        btnfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bottom sheet offers three sources, and each row closes the sheet before
                // launching its own request code.
                View view2 = getLayoutInflater().inflate(R.layout.layout_choose_file_dialog,null);
                final BottomSheetDialog dialog = new BottomSheetDialog(SubmitNoticeActivity.this,R.style.BottomSheetDialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(view2);
                Window window = dialog.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                View dialogView = window.getDecorView();
                dialogView.setPadding(20,0,20,0);
                WindowManager.LayoutParams attribute = window.getAttributes();
                attribute.windowAnimations = R.style.DialogAnimation2;
                LinearLayout lydocument = view2.findViewById(R.id.lydocument);
                final LinearLayout lycamera = view2.findViewById(R.id.lycamera);
                final LinearLayout lygallery = view2.findViewById(R.id.lygallery);
                lydocument.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.setType("*/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, "Choose a file"),  PICK_Document);
                    }
                });
                lycamera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // With camera permission already held the capture starts at once;
                        // otherwise permission is requested under Camera_Permission and
                        // onRequestPermissionsResult starts the capture if the user grants it.
                        if(ContextCompat.checkSelfPermission(SubmitNoticeActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(SubmitNoticeActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                        {
                            launchcameradialog();

                        } else {
                            ActivityCompat.requestPermissions(SubmitNoticeActivity.this, new String[]{Manifest.permission.CAMERA}, Camera_Permission);
                        }

                    }
                });
                lygallery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        String pictureDirectoryPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                        Uri data = Uri.parse(pictureDirectoryPath);
                        Intent intent = new Intent(Intent.ACTION_PICK, data);
                        intent.setType("image/*");
                        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_Gallery);
                    }
                });
                dialog.show();
            }
        });
        imgduedate.setOnClickListener(this);
        cmdapply.setOnClickListener(this);
        // The Calendar field constants are static, so cal.YEAR reads the same value as
        // Calendar.YEAR.
        Calendar cal = Calendar.getInstance();
        year = cal.get(cal.YEAR);
        month = cal.get(cal.MONTH);
        day = cal.get(cal.DAY_OF_MONTH);
        // One non-cancelable progress dialog is reused for every save and dismissed by the upload
        // thread, onPause or onDestroy.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        initActionBar();
        // Loading classes starts the cascade that then fills the section and subject spinners.
        fetchclasses();
    }
    /**
     * Creates the target image file first, then hands its Uri to the capture intent through
     * EXTRA_OUTPUT so the camera writes the full picture there; if the file cannot be made the
     * user gets a toast and no camera is launched.
     */
    private void launchcameradialog() {
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        ImageFile = getFile();
        if (ImageFile == null) {
            Utils.showToast(SubmitNoticeActivity.this, "Unable to create image file");
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
            file = FileProvider.getUriForFile(SubmitNoticeActivity.this, getPackageName() + ".provider", ImageFile);
        } else {
            file = Uri.fromFile(ImageFile);
        }
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, file);
        // If no installed app can handle the capture intent, the method returns without any
        // message.
        if(cameraIntent.resolveActivity(getPackageManager()) != null)
        {
            startActivityForResult(Intent.createChooser(cameraIntent, "Take Picture"), Take_Picture);
        }
    }
    /**
     * Only Camera_Permission is requested in this class; a grant relaunches the capture flow and a
     * denial does nothing, while the PICK_Gallery branch shows a toast for either outcome.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode)
        {
            case PICK_Gallery:
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, "Permission Canceled", Toast.LENGTH_LONG).show();
                }
                break;
            case Camera_Permission:
                if(grantResults.length > 0 && grantResults [0] == PackageManager.PERMISSION_GRANTED)
                {
                    launchcameradialog();
                }
                break;
        }
    }
    /**
     * Makes a uniquely named JPEG file in the app's external files folder and records its absolute
     * path in mCurrentPhotoPath; returns null if the file cannot be created, which
     * launchcameradialog reports with a toast.
     */
    private File getFile()
    {
        File folder = getExternalFilesDir("/" + Config.AppName + "/Images");
        // mkdirs also creates the Config.AppName parent folder if it is missing.
        if(!folder.exists())
        {
            folder.mkdirs();
        }
        // The stamp is an eight-digit date, an underscore and a six-digit time; createTempFile
        // adds a random number between prefix and the .jpg suffix, so two captures in the same
        // second still get different names.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fileName  = "JPEG_" + time + "_";
        File imageFile = null;
        try {
            imageFile = File.createTempFile(fileName, ".jpg", folder);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        mCurrentPhotoPath = imageFile.getAbsolutePath();
        return imageFile;

    }
    /**
     * Each successful branch ends in the same state: src and source point at the picked file,
     * lblfilename shows its name, imgext gets an icon for the extension and ISfile is set; a
     * cancelled or empty result leaves the earlier state as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        switch  (requestCode)
        {
            case PICK_Gallery:
                if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                    Uri originalUri = data.getData();
                    // The gallery returns a content Uri, so the file path is looked up in the
                    // MediaStore DATA column; a null cursor, a missing column or an empty result
                    // all leave imagePath null, and the user gets a toast instead.
                    String[] filePath = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(originalUri, filePath, null, null, null);
                    String imagePath = null;
                    if (cursor != null) {
                        int columnIndex = cursor.getColumnIndex(filePath[0]);
                        if (cursor.moveToFirst() && columnIndex >= 0) {
                            imagePath = cursor.getString(columnIndex);
                        }
                        cursor.close();
                    }
                    if (imagePath == null) {
                        Toast.makeText(this, "Unable to read the selected image", Toast.LENGTH_LONG).show();
                        break;
                    }
                    Log.d("src is ", imagePath);
                    File file = new File(imagePath);
                    src = imagePath;
                    source = file;
                    PathFile = file;
                    PathHolder = source.getName();
                    lblfilename.setText(PathHolder);
                    // The extension is the text from the last dot, e.g. holiday.JPG gives .JPG,
                    // lowered to .jpg for the switch; a name without a dot gives an empty string.
                    // Extensions not listed keep whatever icon imgext showed before.
                    String FileType = PathHolder.contains(".") ? PathHolder.substring(PathHolder.lastIndexOf(".")) : "";
                    switch (FileType.toLowerCase()) {
                        /* Image Format Type */
                        case ".jpg":
                            imgext.setImageResource(R.drawable.jpg);
                            break;
                        case ".jpeg":
                            imgext.setImageResource(R.drawable.jpg);
                            break;
                        case ".png":
                            imgext.setImageResource(R.drawable.png);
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
                        case ".pdf":
                            imgext.setImageResource(R.drawable.pdf);
                            break;
                    }
                    ISfile = true;
                    btnfile.setVisibility(View.GONE);
                    Relfile.setVisibility(View.VISIBLE);

                }
                break;
            case PICK_Document:
                if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                    uri = data.getData();
                    // FileHelper turns the content Uri into a filesystem path, which then backs
                    // both the File used for the upload and the name shown to the user.
                    src = FileHelper.getRealPathFromURI(this,uri);
                    source = new File(src);
                    Log.d("src is ", String.valueOf(source));
                    String FileName = source.getName();
                    // The name from getName holds no slash, so lastIndexOf returns -1 and the
                    // substring from index 0 is the whole name.
                    lblfilename.setText(FileName.substring(FileName.lastIndexOf("/") + 1 ));
                    Log.d("FileName is ", FileName.substring(FileName.lastIndexOf("/") + 1 ));
                    // destination is only built and logged in this class.
                    destination = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Config.AppName + "/" + FileName);
                    Log.d("Destination is ", String.valueOf(destination));


                    // Besides the image, Office and PDF cases of the other branches, this switch
                    // also maps .mp4 to a video icon.
                    if(FileName.contains(".") == true)
                    {
                        String FileType = FileName.contains(".") ? FileName.substring(FileName.lastIndexOf(".")) : "";
                        switch (FileType.toLowerCase()) {
                            case ".jpg":
                                imgext.setImageResource(R.drawable.jpg);
                                break;
                            case ".jpeg":
                                imgext.setImageResource(R.drawable.jpg);
                                break;
                            case ".png":
                                imgext.setImageResource(R.drawable.png);
                                break;
                            case ".mp4":
                                imgext.setImageResource(R.drawable.youtube);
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
                            case ".pdf":
                                imgext.setImageResource(R.drawable.pdf);
                                break;
                        }
                    }
                    ISfile = true;
                    btnfile.setVisibility(View.GONE);
                    Relfile.setVisibility(View.VISIBLE);
                }
                break;
            case Take_Picture:
                if (resultCode == RESULT_OK) {
                    try {
                        // ImageFile was created by getFile before the camera opened, so its name
                        // always ends in .jpg and the .jpg case picks the icon; the picture itself
                        // is in that file rather than in data.
                        File file = ImageFile;
                        src = mCurrentPhotoPath;
                        source = file;
                        PathHolder = source.getName();
                        lblfilename.setText(PathHolder);
                        String FileType = PathHolder.contains(".") ? PathHolder.substring(PathHolder.lastIndexOf(".")) : "";
                        switch (FileType.toLowerCase())
                        {
                            case ".jpg":
                                imgext.setImageResource(R.drawable.jpg);
                                break;
                            case ".jpeg":
                                imgext.setImageResource(R.drawable.jpg);
                                break;
                            case ".png":
                                imgext.setImageResource(R.drawable.png);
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
                            case ".pdf":
                                imgext.setImageResource(R.drawable.pdf);
                                break;
                        }
                        ISfile = true;
                        btnfile.setVisibility(View.GONE);
                        Relfile.setVisibility(View.VISIBLE);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Dispatches by view id: the apply button saves, and each date icon opens the picker with 0
     * for the notice date or 1 for the due date.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() ==  R.id.cmdApply) {
            saveHomework();
        }
        if(view.getId() == R.id.imgShowDate)
        {
            showDatePickerDialog(imgdate,0);
        }
        if(view.getId() == R.id.imgShowdueDate)
        {
            showDatePickerDialog(imgduedate,1);
        }
    }

    /**
     * The picker starts on the date captured in onCreate. The month it reports is zero-based, so 1
     * is added: day 5 with month index 2 is written as 5-3 followed by the year, with no zero
     * padding; i chooses which field receives the text.
     */
    public void showDatePickerDialog(View v,final int i) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                if (i==0)
                {
                    txtdate.setText(dayOfMonth + "-" + (month + 1) + "-" + year);
                }
                else
                {
                    txtduedate.setText(dayOfMonth + "-" + (month + 1) + "-" + year);
                }

            }
        }, year, month, day);
        datePickerDialog.show();
    }
    /**
     * Sets the screen title and shows the up arrow in the action bar.
     */
    public void initActionBar() {
        getSupportActionBar().setTitle("Submit Notice");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    /**
     * Fills the assignment spinner from the assignement string array resource with the standard
     * spinner layouts.
     */
    private void fetchassignment() {
        Spinner spinner = (Spinner) findViewById(R.id.spinnerassignment);
        String[] mx =getResources().getStringArray(R.array.assignement);
        ArrayAdapter<String> adapter;
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,mx);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

    }
    /**
     * Requests every class for the school's session, fills the class spinner with ClassName values
     * and ClassId with the matching Srno values, then attaches the selection listener. A response
     * code other than 200, or a body that fails to parse, leaves the spinner as it was; a network
     * failure shows a toast.
     */
    private void fetchclasses() {
        RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();
        // String.format fills the placeholders in Config.URL_CLASSALL in order: school code,
        // session start, session end, so the argument order must follow that format string.
        String URL = String.format(Config.getServerURL(this) + Config.URL_CLASSALL, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String responseCode = jsonObject.getString("responsecode");
                    if (responseCode.equalsIgnoreCase("200")) {
                        JSONArray Classes = jsonObject.getJSONArray("classes");
                        ArrayList<String> data = new ArrayList<>();
                        ClassId.clear();
                        for(int i = 0; i<Classes.length(); i++) {
                            JSONObject classes = Classes.getJSONObject(i);
                            data.add(classes.getString("ClassName"));
                            ClassId.add(classes.getString("Srno"));
                        }
                        final Spinner spinnerClass = (Spinner) findViewById(R.id.spinnerClass);
                        ArrayAdapter<String> adapter;
                        adapter = new ArrayAdapter<String>(SubmitNoticeActivity.this, android.R.layout.simple_spinner_item, data);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerClass.setAdapter(adapter);
                        spinnerClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                String className = spinnerClass.getSelectedItem().toString();
                                fetchSections(RemoveNull.RemoveSpaceFromString(ClassId.get(i)));
                                if (SectionId.size() > 0) {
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
                Utils.showToast(SubmitNoticeActivity.this, "Failed to Load Data!!");

            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * Fetches subject names for one class and section and replaces the subject spinner's adapter;
     * no id list is kept, so subjects exist only as displayed names.
     */
    private void fetchSubjects(final String sClass,String section) {
        RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();
        // Placeholders in Config.URL_SUBJECT are filled as school code, session start, session
        // end, class id and section id, in that order.
        String URL = String.format(Config.getServerURL(this) + Config.URL_SUBJECT, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd(), sClass ,section);
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String responseCode = jsonObject.getString("responsecode");
                    if (responseCode.equalsIgnoreCase("200") ) {
                        JSONArray Classes = jsonObject.getJSONArray("Subjects");
                        ArrayList<String> data = new ArrayList<>();
                        for(int i = 0; i<Classes.length(); i++) {
                            JSONObject classes = Classes.getJSONObject(i);
                            data.add(classes.getString("Subjectname"));
                        }
                        Spinner spinner = (Spinner) findViewById(R.id.spinnerSubject);
                        ArrayAdapter<String> adapter;
                        adapter = new ArrayAdapter<String>(SubmitNoticeActivity.this, android.R.layout.simple_spinner_item, data);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner.setAdapter(adapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                String error = volleyError.getMessage();
                Utils.showToast(SubmitNoticeActivity.this, "Failed to Load Data!!");

            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * Loads the sections of one class into the section spinner and SectionId, then at once fetches
     * subjects for the first section so the subject spinner follows the new class; choosing
     * another section later fetches that section's subjects.
     */
    private void fetchSections(String className) {
        RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();
        String URL = String.format(Config.getServerURL(this) + Config.URL_GETSECTIONALL, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd(), className);
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String responseCode = jsonObject.getString("responsecode");
                    if (responseCode.equalsIgnoreCase("200")) {
                        JSONArray Sections = jsonObject.getJSONArray("Sections");
                        ArrayList<String> data = new ArrayList<>();
                        // Cleared before refilling so list positions keep matching the new spinner
                        // items.
                        SectionId.clear();
                        for(int i = 0; i<Sections.length(); i++) {
                            JSONObject section = Sections.getJSONObject(i);
                            data.add(section.getString("SectionName"));
                            SectionId.add(section.getString("SrNo"));
                        }
                        final Spinner spinner = (Spinner) findViewById(R.id.spinnerSection);
                        ArrayAdapter<String> adapter;
                        adapter = new ArrayAdapter<String>(SubmitNoticeActivity.this, android.R.layout.simple_spinner_item, data);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner.setAdapter(adapter);
                        // With no sections, no subject fetch is made here, and the subject spinner
                        // keeps whatever the last fetch put in it.
                        if (SectionId.size() > 0) {
                            fetchSubjects(className,RemoveNull.RemoveSpaceFromString(SectionId.get(0)));
                        }
                        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                // className is the parameter captured by this listener, so every
                                // section chosen here is paired with the class whose fetch built
                                // this listener.
                                fetchSubjects(className,RemoveNull.RemoveSpaceFromString(SectionId.get(i)));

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
                Utils.showToast(SubmitNoticeActivity.this, "Failed to Load Data!!");

            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * Parses the text with the first pattern and reformats it with the second; text that does not
     * parse yields an empty string.
     */
    private String convertDate(String dateInString) {
        SimpleDateFormat formatter1 = new SimpleDateFormat("dd-mm-yyyy");
        SimpleDateFormat formatter2 = new SimpleDateFormat("mm-dd-yyyy");
        String date;

        try {
            date = formatter2.format(formatter1.parse(dateInString));
        } catch (Exception e) {
            e.printStackTrace();
            date = "";
        }

        return date;

    }
    /**
     * Works like the overload above with a caller-chosen output pattern. saveHomework passes the
     * input pattern itself, so the call mainly pads: 5-3-YYYY comes back as 05-03-YYYY, and an
     * empty or malformed date comes back empty, which saveHomework reports as a missing date.
     */
    private String convertDate(String dateInString, String toFormat) {
        SimpleDateFormat formatter1 = new SimpleDateFormat("dd-mm-yyyy");
        SimpleDateFormat formatter2 = new SimpleDateFormat(toFormat);
        String date;

        try {
            date = formatter2.format(formatter1.parse(dateInString));
        } catch (Exception e) {
            e.printStackTrace();
            date = "";
        }

        return date;

    }
    /**
     * Runs after a successful save: drops the attachment and clears the description, while title,
     * dates, spinners and checkboxes keep their values for the next notice.
     */
    public void Reset()
    {
        ISfile = false;
        PathHolder = "";
        if(IsSubmitFile) {
            btnfile.setVisibility(View.VISIBLE);

        } else {
            btnfile.setVisibility(View.GONE);
        }
        Relfile.setVisibility(View.GONE);
        txtdescription.setText("");
    }

    /**
     * Validates the form, builds the notice URL, shows the progress dialog and starts a thread
     * that posts the multipart request; the thread reports success, the server's message or an
     * error through alerts on the UI thread.
     */
    private void saveHomework() {
        // A position below zero means the spinner has no items yet, for example while the class
        // list is still loading.
        if (this.Classname.getSelectedItemPosition() < 0) {
            Utils.showAlert(this, "Please Choose Class");
            Classname.requestFocus();
            return;
        }
        if (this.Sectionname.getSelectedItemPosition() < 0) {
            Utils.showAlert(this, "Please Choose Section");
            Sectionname.requestFocus();
            return;
        }
        String selectedClass = this.Classname.getSelectedItem().toString();
        selectedClass = RemoveNull.RemoveSpaceFromString(selectedClass);
        // Server ids are taken from the parallel lists at the selected spinner positions.
        String selectedClassId = ClassId.get(this.Classname.getSelectedItemPosition());
        String selectedsection = this.Sectionname.getSelectedItem().toString();
        selectedsection = RemoveNull.RemoveSpaceFromString(selectedsection);
        String selectedSectionId = SectionId.get(this.Sectionname.getSelectedItemPosition());
        String title = txttitle.getText().toString();
        title = RemoveNull.RemoveSpaceFromString(title);
        String date = txtdate.getText().toString();
        // An empty or unparsable date comes back as an empty string here, which the date check
        // below rejects.
        date = convertDate(date, "dd-mm-yyyy");
        String description = txtdescription.getText().toString();
        description = RemoveNull.RemoveSpaceFromString(description);
        RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();
        if (chksendsms.isChecked()) {
            is_Send_Sms = "Yes";
        }else
        {
            is_Send_Sms = "No";
        }
        if (chksendstaff.isChecked()) {
            is_Send_Staff = "Yes";
        }else
        {
            is_Send_Staff = "No";
        }
        if (chksendstudent.isChecked()) {
            is_Send_Student = "Yes";
        }else
        {
            is_Send_Student = "No";
        }
        if (chksendunicode.isChecked()) {
            is_Send_unicode = "Yes";
        }else
        {
            is_Send_unicode = "No";
        }
        // The URL is built before validation, and the argument order must match the placeholders
        // in Config.URL_SAVENOTICEWITHFILE. Title and description are sent from the raw trimmed
        // text, percent-encoded by Uri.encode so spaces and ampersands stay inside their
        // parameters, while the checks below use the RemoveSpaceFromString versions.
        final String URL = String.format(Config.getServerURL(this) + Config.URL_SAVENOTICEWITHFILE, token, selectedClassId, selectedSectionId,Uri.encode(txttitle.getText().toString().trim()), date, Uri.encode(txtdescription.getText().toString().trim()), is_Send_Student, is_Send_Staff,is_Send_Sms,is_Send_unicode,school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());
        // Checks run title, then date, then description; the first empty one shows its alert and
        // returns before the progress dialog appears.
        if (!title.equalsIgnoreCase("")) {
            if(!date.equalsIgnoreCase("")) {
                if (!description.equalsIgnoreCase("")) {

                } else {
                    Utils.showAlert(this, "Please Enter Description");
                    return;
                }
            } else {
                Utils.showAlert(this, "Please Select Date");
                return;
            }
        } else {
            Utils.showAlert(this, "Please Enter Title");
            return;
        }
        Log.e("My notice");
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Saving Notice");
        progressDialog.show();
        // OkHttp's execute blocks until the server answers, so the upload runs on a new thread and
        // every UI change goes back through runOnUiThread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final String url = URL;
                // Each timeout is five minutes, giving large attachments time to transfer.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(5, TimeUnit.MINUTES)
                        .readTimeout(5, TimeUnit.MINUTES)
                        .writeTimeout(5, TimeUnit.MINUTES)
                        .build();

                // These defaults describe the file part sent when nothing is attached: an empty
                // type, an empty file name and an empty body.
                String content_type = "";
                RequestBody body =  RequestBody.create(MediaType.parse(""), "");
                String file_name = "";

                if(IsSubmitFile) {
                    if (ISfile == true) {
                        PdfPathHolder = RemoveNull.RemoveSpaceFromString(src);
                        File sourceFile = source;
                        // getMimeType works from the path's extension, e.g. a path ending in
                        // report.pdf gives application/pdf; an unknown or missing extension gives
                        // null, and the generic application/octet-stream type is used.
                        content_type = getMimeType(PdfPathHolder);
                        if (content_type == null) {
                            content_type = "application/octet-stream";
                        }
                        Log.e("content_type: " + content_type);
                        String file_path = PdfPathHolder;
                        // The body streams from the source File, while the content type and file
                        // name come from src; each pick branch sets both from the same file.
                        body =  RequestBody.create(MediaType.parse(content_type), sourceFile);
                        Log.e("file_body: " + body);
                        // The part's file name is the text after the last slash, e.g.
                        // /storage/emulated/0/Download/a.pdf gives a.pdf.
                        file_name = file_path.substring(file_path.lastIndexOf("/") + 1);
                    }
                }
                // The form always has two parts, type and uploaded_file, even with no attachment;
                // every other notice field travels in the URL.
                RequestBody request_body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("type",content_type)
                        .addFormDataPart("uploaded_file", file_name, body)
                        .build();
                Request request = new Request.Builder().url(url).post(request_body).build();
                try{
                    okhttp3.Response response = client.newCall(request).execute();
                    String responseBody = response.body().string();
                    // On a non-2xx status the HTTP reason phrase is shown, then the thrown
                    // IOException is caught below and its message shown as a second alert.
                    if (!response.isSuccessful())
                    {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.showAlert(SubmitNoticeActivity.this, response.message());
                            }
                        });
                        throw new IOException("Error : " +response);
                    }
                    JSONObject data = new JSONObject(responseBody);
                    final String responseCode =  data.getString("responsecode");
                    // Code 200 resets the form and confirms; 202 shows the server's message; any
                    // other code only dismisses the dialog.
                    if (responseCode.equalsIgnoreCase("200")){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Reset();
                                Utils.showAlert(SubmitNoticeActivity.this,  "Notice Submit Sucessfully");
                            }
                        });
                    }
                    if (responseCode.equalsIgnoreCase("202")) {
                        final String Msg = data.getString("message");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.showAlert(SubmitNoticeActivity.this, Msg);
                            }
                        });

                    }
                    // The dialog is dismissed here and again after the catch blocks; the isShowing
                    // check makes the second call do nothing when the first already ran.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    final String Msg =  e.getMessage();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.showAlert(SubmitNoticeActivity.this, Msg);
                        }
                    });
                }
                catch (Exception e) {
                    // Covers failures other than IOException, such as a body that is not JSON or
                    // lacks responsecode, showing the exception's message.
                    e.printStackTrace();
                    final String Msg =  e.getMessage();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.showAlert(SubmitNoticeActivity.this, Msg);
                        }
                    });
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
        thread.start();
    }
    /**
     * Maps a path's extension to a MIME type through the platform table; when MimeTypeMap finds no
     * extension it returns an empty string, for which the lookup yields null.
     */
    private String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }
    /**
     * Reads a file with a single read call into a buffer 100 bytes larger than the file and
     * Base64-encodes only the bytes that call returned; returns an empty string if the file cannot
     * be opened or read, and closes the stream in finally either way.
     */
    public static String getBase64FromPath(File sourceFile ){

        String base64 = "";
        FileInputStream imageInFile = null;
        try {
            // Reading a file from the file system
            imageInFile = new FileInputStream(sourceFile);
            byte imageData[] = new byte[(int) sourceFile.length() + 100];
            int bytesList = imageInFile.read(imageData);
            base64 = Base64.encodeToString(imageData, 0, bytesList, Base64.DEFAULT);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            if (imageInFile != null) {
                try {
                    imageInFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return base64;
    }
    /**
     * Dismissing here keeps no showing dialog attached to a window that is leaving the screen; the
     * upload thread keeps running, and its later dismiss is skipped by the isShowing check.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Same dismissal on destroy, covering a dialog shown again after the last pause.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}

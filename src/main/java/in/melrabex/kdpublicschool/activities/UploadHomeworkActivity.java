/*
 * Lets a user choose a teacher and a subject, type a description, optionally attach one file, and
 * post it all to the school server as homework. onCreate restores the saved school and token. It
 * then sends two Volley GET requests that fill the teacher and subject spinners, and keeps teacher
 * IDs in a parallel list indexed like the teacher spinner. The attach button opens a bottom sheet
 * offering a file picker, the camera or the gallery. Each route returns through onActivityResult,
 * which stores the chosen file in the shared fields src and source, sets ISfile and swaps the
 * button for a file row. saveHomework builds a URL from the selections and, on a background
 * thread, posts a multipart body with OkHttp, clearing the form through Reset when the reply code
 * is 200.
 */
package in.melrabex.kdpublicschool.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.nbsp.materialfilepicker.MaterialFilePicker;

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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadHomeworkActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code for the gallery chooser; onRequestPermissionsResult also matches this value as
     * a permission request code.
     */
    public  static final int PICK_Gallery=1;
    /**
     * Request code matched by the content-Uri branch of onActivityResult, which resolves the Uri
     * to a path through FilePath.getPath.
     */
    public  static final int PICK_Document=2;
    /**
     * PdfPathHolder is copied from src just before the upload; the text after its last slash
     * becomes the multipart file name.
     */
    String PdfNameHolder,PdfPathHolder, PdfID;
    /**
     * Request code for the camera capture started by launchcameradialog.
     */
    public  static final int Take_Picture=3;
    /**
     * Uri handed to the camera app as EXTRA_OUTPUT; being static, it is shared by every instance
     * of this activity.
     */
    public  static Uri file;
    /**
     * File the camera writes into; launchcameradialog sets it before the capture and the
     * Take_Picture branch of onActivityResult reads it back.
     */
    public  static File ImageFile;
    /**
     * Request code for the MaterialFilePicker started by launchdialog, whose result carries the
     * chosen path in the result_file_path extra.
     */
    public  static final int  Pick_Document_Dialog=4;
    /**
     * Absolute path of the last file created by getFile; it becomes src after a camera capture.
     */
    String mCurrentPhotoPath;
    /**
     * Request code for the runtime CAMERA permission request made from the bottom sheet.
     */
    public static final int  Camera_Permission=5;


    /** views*/
    EditText txtdescription;
    /**
     * Both spinners start with no adapter and are filled only when the network replies arrive, so
     * until then their selected position is -1.
     */
    Spinner Teachername, Subjectname;
    Button cmdapply,btnfile;
    TextView lblfilename;
    RelativeLayout Relfile;
    ImageView imgext, imgremovefile;


    /**
     * Teacher IDs in the same order as the names in the teacher spinner, so a spinner position
     * indexes straight into this list.
     */
    ArrayList<String> TeacherId;

    /**
     * objects models
     */
    School school;

    /**
     * One non-cancelable progress dialog, shown while uploading and dismissed by the upload
     * thread, onPause or onDestroy.
     */
    ProgressDialog progressDialog;



    /**
     * Auth token read from preferences in onCreate; it is the first value formatted into every
     * request URL.
     */
    String token;
    /**
     * src holds the chosen file's path as text and source holds it as a File; every branch of
     * onActivityResult writes both, and the upload thread reads both.
     */
    String src;
    File source,destination;
    Uri uri;
    File PathFile;
    /**
     * True once a file is attached; the upload sends the stored file only when this and
     * IsSubmitFile are both true.
     */
    Boolean ISfile=false;
    /**
     * Name of the attached file for the gallery and camera routes; it is cleared to empty text on
     * removal and in Reset.
     */
    String PathHolder = "";
    /**
     * Decides whether the attach button is shown and whether a file goes into the upload; it
     * starts true.
     */
    Boolean IsSubmitFile=true;


    /**
     * Wires up the views and listeners and reads the stored school and token before starting both
     * spinner loads, because fetchteachers and fetchSubjects format those values into their URLs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_home_work);
        txtdescription = findViewById(R.id.txtdescription);
        Teachername = findViewById(R.id.spinnerTeacher);
        Subjectname = findViewById(R.id.spinnerSubject);
        cmdapply = findViewById(R.id.cmdApply);
        school = School.RestoreSchool(this);
        TeacherId = new ArrayList<>();

        // Must run before fetchteachers and fetchSubjects below, which put this token into their
        // URLs.
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);

        btnfile=(Button)findViewById(R.id.btnfile);
        // The attach button is shown only when file submission is allowed.
        if(IsSubmitFile==true){
            btnfile.setVisibility(View.VISIBLE);
        }
        else{
            btnfile.setVisibility((View.GONE));
        }

        Relfile=(RelativeLayout)findViewById(R.id.Relfile);
        lblfilename=(TextView)findViewById(R.id.lblfilename);
        imgext=(ImageView)findViewById(R.id.imgext);
        imgremovefile=(ImageView)findViewById(R.id.imgremovefile);
        // Removing the file asks for confirmation first; Yes clears the attachment state and
        // brings the attach button back.
        imgremovefile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertdialogbuilder = new AlertDialog.Builder(UploadHomeworkActivity.this);
                alertdialogbuilder.setTitle("Confirm");
                alertdialogbuilder.setMessage("Are you sure?");
                alertdialogbuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing ISfile is what stops the upload from sending src and source,
                        // which keep their old values until the next pick.
                        ISfile=false;
                        PathHolder="";
                        btnfile.setVisibility(View.VISIBLE);
                        Relfile.setVisibility(View.GONE);

                    }
                });
                alertdialogbuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = alertdialogbuilder.create();
                alertDialog.show();
            }
        });


        // The attach button opens a bottom sheet with three sources: file browser, camera and
        // gallery; each closes the sheet before starting its own flow.
        btnfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final View viewll = getLayoutInflater().inflate(R.layout.layout_choose_file_dialog, null);
                final BottomSheetDialog dialog = new BottomSheetDialog(UploadHomeworkActivity.this, R.style.BottomSheetDialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(viewll);


                // The window is made full width with a transparent background, 20px side padding
                // and a custom animation; getWindow is used after setContentView so these settings
                // apply to the sheet's window.
                Window window = dialog.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                window.getDecorView().setPadding(20, 0, 20, 0);
                window.getAttributes().windowAnimations = R.style.DialogAnimation2;

                // Opens the file browser; its result comes back to onActivityResult with request
                // code Pick_Document_Dialog.
                LinearLayout documentm = viewll.findViewById(R.id.lydocument);
                documentm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        launchdialog();

                    }
                });
                LinearLayout lycamera = viewll.findViewById(R.id.lycamera);
                lycamera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Without the CAMERA permission it is requested, and
                        // onRequestPermissionsResult starts the camera once it is granted; with
                        // the permission the camera starts at once.
                        if(ContextCompat.checkSelfPermission(UploadHomeworkActivity.this, Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED
                                || ContextCompat.checkSelfPermission(UploadHomeworkActivity.this, Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED){
                            ActivityCompat.requestPermissions(UploadHomeworkActivity.this, new String[]{Manifest.permission.CAMERA}, Camera_Permission);
                        }
                        else {
                            launchcameradialog();
                        }



                    }
                });
                LinearLayout lygallery = viewll.findViewById(R.id.lygallery);
                lygallery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        String pathvfd = Environment.getExternalStorageDirectory().getAbsolutePath();
                        Intent intent = new Intent(Intent.ACTION_PICK, Uri.parse(pathvfd));
                        intent.setType("image/*");
                        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_Gallery);

                    }
                });
                dialog.show();

            }
        });
        // The submit button goes through this activity's own onClick, which dispatches on the view
        // id.
        cmdapply.setOnClickListener(this);
        Calendar.getInstance();
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it by tapping outside while the upload thread
        // runs.
        progressDialog.setCancelable(false);
        initActionBar();

        // Both requests run independently on the Volley queue and fill their spinners in whatever
        // order the replies arrive.
        fetchteachers();
        fetchSubjects();

    }
    /**
     * Starts MaterialFilePicker on files ending in .jpg, .jpeg, .Pdf or .pdf, including hidden
     * files; the pattern is case sensitive, so for example photo.JPG is not listed while notes.Pdf
     * is.
     */
    public void launchdialog(){
        new MaterialFilePicker().
                    withActivity(this)
                .withRequestCode(Pick_Document_Dialog)
                .withFilter(Pattern.compile(".*\\.(jpg|jpeg|Pdf|pdf)$"))
                .withFilterDirectories(false)
                .withHiddenFiles(true)
                .start();



    }
    /**
     * Creates an empty, uniquely named .jpg under the public AppName/Images folder for the camera
     * to write into, and records its path in mCurrentPhotoPath. The prefix is JPEG_, a
     * yyyyMMdd_HHmmss timestamp and an underscore, and createTempFile adds random digits before
     * .jpg, so two shots in the same second still get different names. Returns null if the file
     * cannot be created, leaving mCurrentPhotoPath unchanged.
     */
    private File getFile() {
        File folder = Environment.getExternalStoragePublicDirectory("/"+Config.AppName+"/Images");
        // The mkdirs result is not checked; if the folder still does not exist, createTempFile
        // throws and the method returns null.
        if (!folder.exists()) {
            folder.mkdirs();
        }

        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String imageFileName = "JPEG_" + dateFormat.format(new Date()) + "_";
        File image = null;
        try {
            image = File.createTempFile(imageFileName, ".jpg", folder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (image == null) {
            return null;
        }
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Dispatches on requestCode to one of four routes. Each reads a path from its own kind of
     * result, stores it in src and source, shows the file name with an icon chosen from the
     * lower-cased extension, sets ISfile and hides the attach button. Results that are not
     * RESULT_OK leave the current attachment as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        String filename;

            if (requestCode == PICK_Gallery) {
                if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                    Uri f = data.getData();
                    // Asks the media provider for the DATA column, the on-disk path, because the
                    // upload reads a File rather than the content Uri.
                    String[] filePath = {MediaStore.Images.Media.DATA};
                    Cursor c = getContentResolver().query(f, filePath, null, null, null);
                    String picturePath = null;
                    if (c != null) {
                        if (c.moveToFirst()) {
                            int columnIndex = c.getColumnIndex(filePath[0]);
                            // getColumnIndex returns -1 when the column is missing; picturePath
                            // then stays null and the user gets a toast.
                            if (columnIndex >= 0) {
                                picturePath = c.getString(columnIndex);
                            }
                        }
                        c.close();
                    }
                    if (picturePath == null) {
                        Toast.makeText(this, "Unable to read the selected image", Toast.LENGTH_LONG).show();
                        return;
                    }
                    String selectedImage = picturePath;
                    Log.d("src is ", selectedImage);
                    File source = new File(selectedImage);
                    src = picturePath;
                    this.source = source;
                    PathFile = source;
                    PathHolder = source.getName();
                    lblfilename.setText(PathHolder);
                    // The extension is taken from the last dot, so IMG_01.Jpeg gives .jpeg after
                    // lower-casing; a name with no dot gives empty text, hits the default case and
                    // leaves the previous icon in place.
                    String ext = PathHolder.contains(".") ? PathHolder.substring(PathHolder.lastIndexOf(".")) : "";
                    ext = ext.toLowerCase();
                    switch (ext) {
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
                        default:
                            break;
                    }
                    // Swaps the attach button for the file row; the remove icon in that row
                    // reverses this.
                    ISfile = true;
                    btnfile.setVisibility(View.GONE);
                    Relfile.setVisibility(View.VISIBLE);

                }
            } else if (requestCode == PICK_Document) {

                if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                    uri = data.getData();
                    src = FilePath.getPath(UploadHomeworkActivity.this, uri);
                    source = new File(src);
                    Log.d("src is ", source.toString());
                    // The label and icon come from the Uri's last path segment, and only the text
                    // after its last slash is shown; for a segment such as docs/hw.pdf the label
                    // is hw.pdf.
                    String fileName = uri.getLastPathSegment();
                    String a = fileName;
                    lblfilename.setText(fileName.substring(fileName.lastIndexOf("/") + 1));
                    Log.d("FileName is ", fileName.substring(fileName.lastIndexOf("/") + 1));
                    destination = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Config.AppName + "/" + fileName);
                    Log.d("Destination is ", destination.toString());
                    filename = a.contains(".") ? a.substring(a.lastIndexOf(".")) : "";
                    filename = filename.toLowerCase();
                    switch (filename) {
                        case ".jpg":
                            imgext.setImageResource(R.drawable.jpg);
                            break;
                        case ".png":
                            imgext.setImageResource(R.drawable.png);
                            break;
                        case ".jpeg":
                            imgext.setImageResource(R.drawable.jpg);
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
                        default:
                            break;
                    }
                    ISfile = true;
                    btnfile.setVisibility(View.GONE);
                    Relfile.setVisibility(View.VISIBLE);

                }
            } else if (requestCode == Take_Picture) {
                // The capture result carries no data of its own; the picture is read from
                // ImageFile, which launchcameradialog set before starting the camera.
                if (resultCode == RESULT_OK) {
                    try {
                        File file = ImageFile;
                        src = mCurrentPhotoPath;
                        source = file;
                        PathHolder = file.getName();
                        lblfilename.setText(PathHolder);
                        String ext = PathHolder.contains(".") ? PathHolder.substring(PathHolder.lastIndexOf(".")) : "";
                        ext = ext.toLowerCase();
                        switch (ext) {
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
                            default:
                                break;
                        }
                        ISfile = true;
                        btnfile.setVisibility(View.GONE);
                        Relfile.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
            else if(requestCode==Pick_Document_Dialog){
                if (resultCode == RESULT_OK) {
                    // The picker returns an absolute path as text, so no content lookup is needed.
                    src = data.getStringExtra("result_file_path");
                    source = new File(src);
                    // The name is the text after the last slash, e.g.
                    // /storage/emulated/0/hw/Essay.PDF gives Essay.PDF and then the extension
                    // .pdf.
                    filename = src.substring(src.lastIndexOf("/") + 1);
                    lblfilename.setText(filename.substring(filename.lastIndexOf("/") + 1));
                    Log.d("FileName is ", filename.substring(filename.lastIndexOf("/") + 1));
                    destination = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ "/" +Config.AppName + "/" + filename);
                    Log.d("Destination is ", destination.toString());
                    String ext = filename.contains(".") ? filename.substring(filename.lastIndexOf(".")) : "";
                    ext = ext.toLowerCase();
                    switch (ext) {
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
                        case ".mp4":
                            imgext.setImageResource(R.drawable.youtube);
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

    /**
     * Creates the output file, wraps it in a Uri the camera app can write to, and starts the
     * capture with request code Take_Picture. Above API 23 the Uri comes from FileProvider with
     * the authority packageName.provider, which has to match a provider declared for the app;
     * earlier versions use a plain file Uri. If no app can handle the capture intent, nothing
     * starts and no message is shown.
     */
    private void launchcameradialog() {

        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ImageFile = getFile();
        if (ImageFile == null) {
            Toast.makeText(this, "Unable to create image file", Toast.LENGTH_LONG).show();
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            file = FileProvider.getUriForFile(this, getPackageName() + ".provider", ImageFile);
        } else {
            file = Uri.fromFile(ImageFile);
        }
        i.putExtra(MediaStore.EXTRA_OUTPUT, file);

        if (i.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(Intent.createChooser(i, "Take Picture"), Take_Picture);

        }
    }

    /**
     * Only cmdApply is registered with this listener, so that id is the only case handled.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.cmdApply) {
            saveHomework();

        }
    }

    /**
     * Sets the screen title and shows the up arrow in the action bar.
     */
    public void initActionBar() {
        getSupportActionBar().setTitle("Upload Home Work");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Requests the teacher list for the stored school and session. The teacher spinner gets the
     * employeeName values, and TeacherId gets the matching ID values in the same order. A
     * responsecode other than 200, or a reply missing a key, leaves the spinner as it was, while a
     * network error shows a toast.
     */
    private void fetchteachers() {


        RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();

        // The URL_TEACHER format takes, in order, the token, the school code, the session start
        // and the session end.
        String Url = String.format(Config.getServerURL(this) + Config.URL_TEACHER, token, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());

        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String res = jsonObject.getString("responsecode");
                    if (res.equalsIgnoreCase("200")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("teacherData");
                        ArrayList<String> spinner_list_Activity = new ArrayList<>();
                        // Cleared before refilling so that each position in TeacherId keeps
                        // matching the same position in the new adapter.
                        TeacherId.clear();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String id = object.getString("employeeName");
                            spinner_list_Activity.add(id);
                            String Eid = object.getString("ID");
                            TeacherId.add(Eid);

                        }
                        Spinner spinner = (Spinner) findViewById(R.id.spinnerTeacher);
                        ArrayAdapter<String> spinnerNames = new ArrayAdapter<String>(UploadHomeworkActivity.this, android.R.layout.simple_spinner_item, spinner_list_Activity);

                        spinnerNames.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner.setAdapter(spinnerNames);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.showToast(UploadHomeworkActivity.this, "Failed to Load Data!!");
            }
        });


        requestQueue.add(stringRequest);
    }

    /**
     * Requests the subject list for the stored school and session and fills the subject spinner
     * with the SubjectName values. No IDs are kept, because the upload sends the subject by name.
     * Replies whose responsecode is not 200 leave the spinner unchanged, and network errors show a
     * toast.
     */
    private void fetchSubjects() {

        RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();

        // The URL_CLASSSUBJECT format takes the same four values, in the same order, as the
        // teacher request.
        String Url = String.format(Config.getServerURL(this) + Config.URL_CLASSSUBJECT, token, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());

        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject object = new JSONObject(response);
                    String res = object.getString("responsecode");
                    if (res.equalsIgnoreCase("200")) {
                        JSONArray jsonArray = object.getJSONArray("subjectData");
                        ArrayList<String> Classname = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object2 = jsonArray.getJSONObject(i);
                            String id = object2.getString("SubjectName");
                            Classname.add(id);

                        }
                        Spinner spinner = (Spinner) findViewById(R.id.spinnerSubject);
                        ArrayAdapter<String> spinnerNames = new ArrayAdapter<String>(UploadHomeworkActivity.this, android.R.layout.simple_spinner_item, Classname);
                        spinnerNames.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner.setAdapter(spinnerNames);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                error.getMessage();
                Utils.showToast(UploadHomeworkActivity.this, "Failed to Load Data!!");
            }
        });


        requestQueue.add(stringRequest);

    }
    /**
     * Returns the form to its empty state after a successful upload: no attachment, the attach
     * button back when allowed, the file row hidden and the description cleared. The spinner
     * selections are kept.
     */
    public  void Reset(){
        ISfile=false;
        PathHolder="";
        if(IsSubmitFile==true){
            btnfile.setVisibility(View.VISIBLE);
        }
        else{
            btnfile.setVisibility(View.GONE);
        }
        Relfile.setVisibility(View.GONE);
        txtdescription.setText("");

    }

    /**
     * Checks that both spinners have a selection, then builds the upload URL from the teacher ID,
     * subject name, description and school session. It posts on a new thread because OkHttp's
     * execute blocks until the reply arrives. The file part comes from src and source when a file
     * is attached; otherwise an empty part with an empty file name is sent. Alerts from the thread
     * are posted with runOnUiThread.
     */
    private void saveHomework() {
        // A position of -1 means the spinner has no items yet, for example when the subject
        // request has not returned or failed.
        if (Subjectname.getSelectedItemPosition() < 0) {
            Utils.showAlert(this, "Please Choose Subject");
            Subjectname.requestFocus();
            return;
        }
        if (Teachername.getSelectedItemPosition() < 0) {
            Utils.showAlert(this, "Please Choose Teacher");
            Teachername.requestFocus();
            return;
        }
        String Name = Teachername.getSelectedItem().toString();
        Name = RemoveNull.RemoveSpaceFromString(Name);
        // The teacher spinner position indexes TeacherId, which lines up only because both were
        // filled from the same fetchteachers reply.
        String tid = TeacherId.get(Teachername.getSelectedItemPosition());
        String sub = Subjectname.getSelectedItem().toString();
        sub = RemoveNull.RemoveSpaceFromString(sub);
        String des = txtdescription.getText().toString();
        // Uri.encode percent-escapes the trimmed text for the URL, e.g. Read ch 2 becomes
        // Read%20ch%202.
        des = Uri.encode(des.trim());

        RequestQueue requestQueue = VolleySingleton.getsInstance().getResquestQueue();
        //format URL
        String Url1 = String.format(Config.getServerURL(this) + Config.URL_UPLOADHOMEWORKWITHFILE, token, tid, sub, des,
                school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());
        // The URL_UPLOADHOMEWORKWITHFILE format takes the token, teacher ID, subject, description,
        // school code, session start and session end, in that order.
        Log.e("My Home Work" + Url1);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Saving Home Work");
        progressDialog.show();

        // Copied to a final local so that the anonymous Runnable can capture it.
        final String URL = Url1;

        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient.Builder().build();
                String mime_type = "";
                RequestBody file_body = null;
                String filename = "";
                // The stored file is sent only when both flags are true; its MIME type is looked
                // up from the extension in the path.
                if (IsSubmitFile == true && ISfile == true) {

                    PdfPathHolder = src;

                    File file = source;
                    mime_type = getMimeType(PdfPathHolder);
                    // getMimeTypeFromExtension returns null for an unknown extension; empty text
                    // is used instead, so the type form field always gets a value.
                    if (mime_type == null) {
                        mime_type = "";
                    }
                    Log.e("content_type: " + mime_type);

                    filename = PdfPathHolder.substring(PdfPathHolder.lastIndexOf("/") + 1);

                    // A file-backed body reads the file's bytes when the request is written during
                    // execute, not at this point.
                    file_body = RequestBody.create(MediaType.parse(mime_type), file);
                    Log.e("file_body: " + file_body);
                } else {
                    // Without a file, an empty body still fills the uploaded_file part, so the
                    // server always receives both form fields.
                    file_body = RequestBody.create(MediaType.parse(mime_type), "");
                }
                // Two form fields: type carries the MIME text, and uploaded_file carries the file
                // under its bare name.
                RequestBody request_body = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("type", mime_type)
                        .addFormDataPart("uploaded_file", filename, file_body)
                        .build();

                Request request = new Request.Builder()
                        .url(URL)
                        .post(request_body)
                        .build();
                try {
                    okhttp3.Response response = client.newCall(request).execute();

                    // Reads the whole reply as text before the status is checked.
                    String resp = response.body().string();
                    // A non-2xx status first shows the HTTP reason phrase; the IOException thrown
                    // next is caught below and shows a second alert with its own message.
                    if (!response.isSuccessful()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.showAlert(UploadHomeworkActivity.this, response.message());
                            }
                        });
                        throw new IOException("Error : " + response);
                    } else {
                        JSONObject jsonObject = new JSONObject(resp);
                        String reponseid = jsonObject.getString("responsecode");
                        // A responsecode of 200 clears the form and confirms; 202 shows the
                        // server's message; any other code closes the dialog without an alert.
                        if(reponseid.equalsIgnoreCase("200")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Reset();
                                    Utils.showAlert(UploadHomeworkActivity.this, "Home Work Submit Sucessfully");
                                }
                            });
                        }
                        if(reponseid.equalsIgnoreCase("202")) {
                            String msg = jsonObject.getString("message");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.showAlert(UploadHomeworkActivity.this, msg);
                                }
                            });
                        }
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                    final String msg = e1.getMessage();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.showAlert(UploadHomeworkActivity.this, msg);
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                    final String msg = ex.getMessage();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.showAlert(UploadHomeworkActivity.this, msg);
                        }
                    });
                }
                // Reached after success and after every caught exception, so the dialog closes
                // whenever the thread finishes normally.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }).start();
    }
    /**
     * Camera_Permission starts the camera once it is granted, so a tap that first had to ask still
     * ends in a capture, while a refusal does nothing. PICK_Gallery only shows a toast with the
     * outcome.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            switch (requestCode){
                case PICK_Gallery:
                    if (grantResults.length >0 &&grantResults[0] == PackageManager.PERMISSION_GRANTED){
                        Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG).show();
                    }else {
                        Toast.makeText(this, "Permission Canceled", Toast.LENGTH_LONG).show();
                    }
                    break;
                case Camera_Permission:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        launchcameradialog();
                    }
                    break;


                }
        }


    /**
     * getFileExtensionFromUrl takes the text after the last dot, so /x/Essay.pdf gives pdf and
     * then application/pdf; a file name with characters outside its allowed set, such as spaces,
     * yields no extension and therefore a null type.
     */
    private String getMimeType(String path){
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }


    /**
     * Reads the file with a single read call into a buffer 100 bytes longer than the file, then
     * Base64-encodes only the bytes actually read, so the spare space never reaches the output.
     * Returns empty text if opening or reading throws an IOException.
     */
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
     * Dismisses the progress dialog so it is not left attached to a window that is going away; the
     * upload thread keeps running.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Same dismissal as onPause, covering the case where the activity is destroyed while the
     * dialog is still showing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
}

/*
 * Lets a school user send one message, optionally with one attached file, to any chosen subset of
 * staff. On creation the activity fetches the staff list with Volley and fills layoutmessage with
 * one checkbox row per staff member. A bottom sheet lets the user attach a document, a camera
 * photo or a gallery image. onActivityResult records the chosen file in src and source, shows its
 * name with an icon chosen by extension, and sets ISfile. The send button gathers the checked rows
 * into a JSON body, and saveMessage posts it with the file as a multipart form on a background
 * OkHttp thread, answering with alerts on the UI thread.
 */
package in.melrabex.kdpublicschool.activities;

import android.annotation.SuppressLint;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import in.melrabex.kdpublicschool.model.Staff;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.RemoveNull;
import in.melrabex.kdpublicschool.utils.Utils;

import java.io.File;
import java.io.IOException;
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
 * Implements View.OnClickListener so that the send button (cmdAttendance) is routed to
 * onClick(View) below, while the other views get their own anonymous listeners.
 */
public class SendstaffmultimessageActivity extends AppCompatActivity implements View.OnClickListener {
    EditText txtmessage;
    CheckBox chksendsms, chksendunicode, chkselectall;
    String token;
    LinearLayout layoutmessage;
    ProgressDialog progressDialog;
    Button cmdAttendance;
    int year = 2016, month = 1, day = 1;
    ArrayList<Staff> staffs;

    Button btnfile;
    TextView lblfilename;
    RelativeLayout Relfile;
    ImageView imgext, imgremovefile;


    /**
     * Set to true once any picker result is accepted and back to false when the user confirms
     * removal; saveMessage attaches a file only when both this and IsSubmitFile are true.
     */
    Boolean ISfile = false;
    /**
     * PathHolder holds the display name of the picked file, and removal resets it to empty.
     * PdfPathHolder is filled in saveMessage from src and is used to derive the uploaded file name
     * and MIME type.
     */
    String PathHolder = "", PdfPathHolder;
    File PathFile;
    public static final int PICK_Gallery = 1;
    public static final int PICK_Document = 2;
    /**
     * Request codes only need to be distinct for the onActivityResult switch; 1, 2, 3 and 2000
     * are.
     */
    public static final int PICK_Document2 = 2000;

    File destination;

    Uri uri;
    /**
     * src (path string) and source (File) are what saveMessage uploads; the gallery, document and
     * camera branches of onActivityResult set both.
     */
    String src;
    File source;


    public static final int Take_Picture = 3;
    /**
     * Absolute path of the temp file created by getFile, copied into src when the camera returns.
     */
    String mCurrentPhotoPath;


    /**
     * Fixed at true here, so the attach button is shown and a picked file is uploaded; setting it
     * false would hide the button and skip the file part's content.
     */
    Boolean IsSubmitFile = true;

    /**
     * Static, so the camera output Uri and File outlive this activity instance within the same
     * process and are still readable when Take_Picture returns.
     */
    public static Uri file;
    public static File ImageFile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_staff_multi_message);

        // The stored token is read from preferences.
        token = Utils.readStrPreference(getApplicationContext(), Config.VAR_TOKEN);

        layoutmessage = findViewById(R.id.layoutmessage);

        cmdAttendance = findViewById(R.id.cmdAttendance);
        chkselectall = findViewById(R.id.chkselectall);
        chksendsms = findViewById(R.id.chksendsms);
        chksendunicode = findViewById(R.id.chksendunicode);

        txtmessage = findViewById(R.id.txtmessage);


        //Get Current Date
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        // One ProgressDialog is shared by the staff fetch, row building and sending; each path
        // shows it and then dismisses it only if it is still showing.
        progressDialog = new ProgressDialog(SendstaffmultimessageActivity.this);
        progressDialog.setTitle("Loading Data");

        // Runs before any listener is wired, so rows may arrive asynchronously after onCreate
        // returns; the select-all and send handlers read whatever rows exist at click time.
        fetchStaff();


        cmdAttendance.setOnClickListener(this);
        // Select-all copies its own checked state onto every row's chkselect, so unticking it
        // clears all rows as well.
        chkselectall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean chl_all = false;
                if (chkselectall.isChecked()) {
                    chl_all = true;
                }
                for (int i = 0; i < layoutmessage.getChildCount(); i++) {
                    View V = layoutmessage.getChildAt(i);
                    LinearLayout ll = (LinearLayout) V;

                    // A child without a chkselect view gives null here, and the resulting
                    // exception is caught so the loop continues with the next row.
                    try {
                        CheckBox chkselect = V.findViewById(R.id.chkselect);
                        chkselect.setChecked(chl_all);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }//end for
            }
        });


        //        Bind Id's File
        btnfile = findViewById(R.id.btnfile);
        // The attach button's visibility is decided once, at creation, from IsSubmitFile.
        if (IsSubmitFile == true) {
            btnfile.setVisibility(View.VISIBLE);
        } else {
            btnfile.setVisibility(View.GONE);
        }
        Relfile = findViewById(R.id.Relfile);
        lblfilename = findViewById(R.id.lblfilename);
        imgext = findViewById(R.id.imgext);
        imgremovefile = findViewById(R.id.imgremovefile);


        // Removal only happens after the user confirms with Yes; No just closes the dialog.
        imgremovefile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(SendstaffmultimessageActivity.this);
                builder.setTitle("Confirm");
                builder.setMessage("Are you sure?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing ISfile is what stops the upload; src and source keep their old
                        // values but are ignored while ISfile is false.
                        ISfile = false;
                        PathHolder = "";
                        btnfile.setVisibility(View.VISIBLE);
                        Relfile.setVisibility(View.GONE);
                    }
                });

                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                android.app.AlertDialog alert = builder.create();
                alert.show();
            }
        });


        // Each tap inflates a fresh bottom sheet with three choices (document, camera, gallery),
        // each dismissing the sheet before launching its picker.
        btnfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                View bottomSheetDialogView = getLayoutInflater().inflate(R.layout.layout_choose_file_dialog, null);
                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(SendstaffmultimessageActivity.this, R.style.BottomSheetDialog);
                bottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                bottomSheetDialog.setContentView(bottomSheetDialogView);
                final Window window = bottomSheetDialog.getWindow();
                // The transparent background and side padding let the sheet's own layout draw its
                // shape instead of the default window frame.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

                View view1 = window.getDecorView();
                view1.setPadding(20, 0, 20, 0);


                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.windowAnimations = R.style.DialogAnimation2;

                LinearLayout lydocument = bottomSheetDialogView.findViewById(R.id.lydocument);
                LinearLayout lycamera = bottomSheetDialogView.findViewById(R.id.lycamera);
                LinearLayout lygallery = bottomSheetDialogView.findViewById(R.id.lygallery);

                lydocument.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bottomSheetDialog.dismiss();
                        Intent intent = new Intent();
                        intent.setType("*/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, "Choose a file"), PICK_Document);

                    }
                });

                lycamera.setOnClickListener(new View.OnClickListener() {
                    //                    Take picture from your camera
                    @Override
                    public void onClick(View view) {
                        bottomSheetDialog.dismiss();
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        // The photo is written to a file created up front so that its path is
                        // known when the camera returns; if creation fails the user gets a toast
                        // and no camera is started.
                        ImageFile = getFile();
                        if (ImageFile == null) {
                            Utils.showToast(SendstaffmultimessageActivity.this, "Unable to create image file");
                            return;
                        }
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                            file = FileProvider.getUriForFile(SendstaffmultimessageActivity.this, getPackageName() + ".provider", ImageFile);
                        } else {
                            file = Uri.fromFile(ImageFile);
                        }
                        // EXTRA_OUTPUT tells the camera app to write the full image into this Uri,
                        // so the result Intent's data is not read in the Take_Picture branch.
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, file);


                        // If no app can handle image capture, nothing is launched and the already
                        // created temp file is left in place.
                        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                            startActivityForResult(Intent.createChooser(takePictureIntent, "Take Picture"), Take_Picture);

                        }


                    }
                });

                lygallery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bottomSheetDialog.dismiss();
                        //                    Start intent to choose image from gallery
                        String pictureDirectoryPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                        Intent pickIntent = new Intent(
                                Intent.ACTION_PICK,
                                Uri.parse(pictureDirectoryPath)
                        );
                        pickIntent.setType("image/*");

                        startActivityForResult(Intent.createChooser(pickIntent, "Select Picture"), PICK_Gallery);
                    }
                });

                bottomSheetDialog.show();


            }
        });


    }


    /**
     * Builds the staff-list URL from the saved school's code and session start/end, then requests
     * it with Volley while the progress dialog blocks input; the response fills staffs and
     * rebuilds the rows.
     */
    public void fetchStaff() {
        // Instantiate the RequestQueue.
        RequestQueue queue = VolleySingleton.getsInstance().getResquestQueue();
        School school = School.RestoreSchool(SendstaffmultimessageActivity.this);
        // Config.URL_STAFFLIST is a format string; its three placeholders receive school code,
        // session start and session end in that order.
        String URL = String.format(Config.getServerURL(this) + Config.URL_STAFFLIST, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());
        progressDialog.setMessage("Loading Staff List");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(response);
                        // Tracks whether rows were already built, so an exception thrown after
                        // populateRows does not show the failure toast.
                        boolean rowsLoaded = false;
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            staffs = Staff.ParseJSONArray(jsonArray);
                            populateRows();
                            rowsLoaded = true;

                            // When the response body is a JSON array, this object parse throws
                            // JSONException, which lands in the catch with rowsLoaded already
                            // true, so no toast is shown.
                            JSONObject rootJSONobject = new JSONObject(response);
                            String response_code = rootJSONobject.getString("responsecode");


                        } catch (Exception e) {
                            e.printStackTrace();
                            if (!rowsLoaded) {
                                Utils.showToast(SendstaffmultimessageActivity.this, "Failed to Load Data!!");
                            }
                        }
                        // The dialog is dismissed on both the success and parse-failure paths; the
                        // error listener below does the same for network failures.
                        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP errors from Volley end here: a toast, then the dialog is
                // dismissed.
                error.printStackTrace();
                Utils.showToast(SendstaffmultimessageActivity.this, "Failed to Load Data!!");
                if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
            }
        });

        // Add the request to the RequestQueue.
        queue.add(stringRequest);
    }

    /**
     * Clears layoutmessage and inflates one row per entry in staffs, in list order, with the name
     * in txtStaff and the id in the lblStaffId label that onClick later reads back.
     */
    @SuppressLint("InflateParams")
    private void populateRows() {

        // Clearing first means a repeated fetch replaces the rows instead of appending duplicates.
        layoutmessage.removeAllViews();
        for (int i = 0; i < staffs.size(); i++) {
            progressDialog.setMessage("Loading Staff List");
            progressDialog.show();

            Staff staff = staffs.get(i);
            View child = getLayoutInflater().inflate(R.layout.layout_send_staff_message_row, null);
            EditText txtstaff = child.findViewById(R.id.txtStaff);
            TextView lblStaff = child.findViewById(R.id.lblStaffId);
            CheckBox chkselect = child.findViewById(R.id.chkselect);

            txtstaff.setText(staff.getname());
            // The row's staff id lives only in this label's text; onClick reads it back as the
            // "staffid" value sent to the server.
            lblStaff.setText(staff.getId());
            layoutmessage.addView(child);

            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();


        }
    }


    /**
     * Only the message text is cleared; row selections, checkboxes and any attached file stay as
     * they are.
     */
    public void reset() {
        txtmessage.setText("");
    }

    /**
     * Send handler: validates the message, builds one record per checked row and hands the JSON
     * string to saveMessage.
     */
    @Override
    public void onClick(View v) {
        String SendSMS = "No";
        String SendUnicode = "No";
        if (chksendsms.isChecked()) {
            SendSMS = "Yes";
        }
        if (chksendunicode.isChecked()) {
            SendUnicode = "Yes";
        }

        // An empty message stops here with an alert before any request is built; whitespace-only
        // text passes this check.
        if (txtmessage.getText().toString().equals("")) {
            Utils.showAlert(SendstaffmultimessageActivity.this, "Please Enter Message");
            return;
        }
        // The SMS toast is informational only; sending continues either way.
        if (SendSMS == "Yes") {
            Utils.showToast(SendstaffmultimessageActivity.this, Config.SmsMessage);
        }


        // If no row is checked the array stays empty and the request is still sent with "records":
        // [].
        JSONArray jsonArray = new JSONArray();
        // Begin for Loop
        for (int i = 0; i < layoutmessage.getChildCount(); i++) {
            View V = layoutmessage.getChildAt(i);


            // Rows are read in layout order, so records keep the order of the staff list.
            CheckBox chkselect = V.findViewById(R.id.chkselect);
            if (chkselect.isChecked()) {
                try {
                    JSONObject jsonObject = new JSONObject();

                    TextView lblStaffId = V.findViewById(R.id.lblStaffId);
                    jsonObject.put("staffid", lblStaffId.getText());
                    jsonObject.put("issendsms", SendSMS);
                    jsonObject.put("issendunicode", SendUnicode);

                    // Putting at index length() appends, e.g. after two records the third goes to
                    // index 2.
                    int index = jsonArray.length();
                    jsonArray.put(index, jsonObject);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }//end of for Loop


        // The final body looks like
        // {"message":"Hi","records":[{"staffid":"12","issendsms":"Yes","issendunicode":"No"}]},
        // with the SMS and Unicode flags repeated in every record.
        JSONObject rootJsonObject = new JSONObject();
        try {
            rootJsonObject.put("message", txtmessage.getText().toString());
            rootJsonObject.put("records", jsonArray);
            // saveMessage is only called if both puts succeed.
            saveMessage(rootJsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e(rootJsonObject.toString());

    }

    /**
     * Reparses a date string from one pattern into another and returns an empty string when
     * parsing fails.
     */
    private String convertDate(String strDate) {
        SimpleDateFormat sdf_serverdate = new SimpleDateFormat("dd-mm-yyyy");
        SimpleDateFormat sdf_clientdate = new SimpleDateFormat("mm-dd-yyyy");
        String convertedDate = "";
        try {
            Date date = sdf_serverdate.parse(strDate);
            convertedDate = sdf_clientdate.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertedDate;
    }


    //    ***********************************  HELPER FUNCTION  *********************************************
    private File getFile() {
        // Creates a uniquely named JPEG temp file under the app's external files directory, in an
        // AppName/Images subfolder, and records its path in mCurrentPhotoPath; returns null if
        // creation fails.
        File folder = getExternalFilesDir("/" + Config.AppName + "/Images");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The prefix is "JPEG_" plus a yyyyMMdd_HHmmss timestamp and "_"; createTempFile then
        // inserts random digits before ".jpg", so two shots in the same second still get distinct
        // names.
        String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
        File imageFile = null;
        try {
            imageFile = File.createTempFile(imageFileName, ".jpg", folder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (imageFile == null) {
            return null;
        }
        // Set only after a file exists, so the Take_Picture branch copies a path that matches
        // ImageFile.
        mCurrentPhotoPath = imageFile.getAbsolutePath();


        return imageFile;
    }

    //    ************************************  Get Response File or Image *****************************************
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch acts only on RESULT_OK, so a cancelled picker leaves the previous
        // attachment state unchanged.
        switch (requestCode) {
            case PICK_Gallery: {
//                Gallery Intent Result
                if (resultCode == RESULT_OK) {
                    // Make sure the request was successful
                    if (data != null && data.getData() != null) {
                        // The content Uri is resolved to a filesystem path through the MediaStore
                        // DATA column, and the first row of the cursor is taken as the picked
                        // image.
                        Uri selectedImage = data.getData();
                        String[] filePath = {MediaStore.Images.Media.DATA};
                        Cursor c = getContentResolver().query(selectedImage, filePath, null, null, null);
                        c.moveToFirst();
                        int columnIndex = c.getColumnIndex(filePath[0]);
                        String picturePath = c.getString(columnIndex);
                        c.close();
                        //                    Show in Image or text view
                        PathFile = new File(picturePath);
                        // src and source are what saveMessage uploads, so they must point at the
                        // same file shown in lblfilename.
                        src = picturePath;
                        source = PathFile;
                        PathHolder = PathFile.getName();
                        lblfilename.setText(PathHolder);

                        // The extension is the text from the last dot on, lowercased for matching:
                        // "IMG_01.JPG" gives ".JPG", then ".jpg", and the jpg icon is shown; a
                        // name without a dot gives "" and the icon stays unchanged.
                        String retrieveExt = PathHolder.contains(".") ? PathHolder.substring(PathHolder.lastIndexOf(".")) : "";

                        retrieveExt = retrieveExt.toLowerCase();
                        switch (retrieveExt) {
                            case ".png":
                                imgext.setImageResource(R.drawable.png);
                                break;
                            case ".jpg":
                                imgext.setImageResource(R.drawable.jpg);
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
                            case ".xls":
                                imgext.setImageResource(R.drawable.excel);
                                break;
                            case ".docx":
                                imgext.setImageResource(R.drawable.word);
                                break;
                            case ".xlsx":
                                imgext.setImageResource(R.drawable.excel);
                                break;
                            default:
                                break;
                        }


                        //Toggle file layout
                        ISfile = true;
                        // Swaps the attach button for the file row, which holds the name, icon and
                        // remove button.
                        btnfile.setVisibility(View.GONE);
                        Relfile.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
            case PICK_Document: {
                if (resultCode == RESULT_OK) {
                    if (data != null && data.getData() != null) {
                        uri = data.getData();
                        // The content Uri is turned into a filesystem path by FileHelper, and that
                        // path becomes both src and source for the upload.
                        src = FileHelper.getRealPathFromURI(this, uri);
                        source = new File(src);
                        Log.d("src is ", source.toString());
                        String FileName = source.getName();
                        lblfilename.setText(FileName.substring(FileName.lastIndexOf("/") + 1));
                        Log.d("FileName is ", FileName.substring(FileName.lastIndexOf("/") + 1));
                        // destination is built from external storage root, AppName and the file
                        // name; saveMessage uses src and source.
                        String path = (Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Config.AppName + "/" + FileName);
                        destination = new File(path);

                        Log.d("Destination is ", destination.toString());
                        // Same extension-to-icon mapping as the gallery branch, plus .mp4, and it
                        // is applied only when the name contains a dot.
                        if (FileName.contains(".")) {
                            String retrieveExt = FileName.contains(".") ? FileName.substring(FileName.lastIndexOf(".")) : "";

                            retrieveExt = retrieveExt.toLowerCase();

                            switch (retrieveExt) {
                                case ".png":
                                    imgext.setImageResource(R.drawable.png);
                                    break;
                                case ".jpg":
                                    imgext.setImageResource(R.drawable.jpg);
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
                                case ".xls":
                                    imgext.setImageResource(R.drawable.excel);
                                    break;
                                case ".docx":
                                    imgext.setImageResource(R.drawable.word);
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

                        //Toggle file layout
                        ISfile = true;
                        btnfile.setVisibility(View.GONE);
                        Relfile.setVisibility(View.VISIBLE);


                    }

                }

                break;
            }
            case Take_Picture: {
                if (resultCode == RESULT_OK) {
                    try {
                        //                    Show in Image or text view
                        PathFile = ImageFile;
                        src = mCurrentPhotoPath;
                        source = PathFile;
                        PathHolder = PathFile.getName();

                        lblfilename.setText(PathHolder);

                        String retrieveExt = PathHolder.contains(".") ? PathHolder.substring(PathHolder.lastIndexOf(".")) : "";
                        retrieveExt = retrieveExt.toLowerCase();
                        switch (retrieveExt) {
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

                        //Toggle file layout
                        ISfile = true;
                        btnfile.setVisibility(View.GONE);
                        Relfile.setVisibility(View.VISIBLE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

                break;
            }
            // Resolves the image path the same way as the gallery branch but updates only
            // PathFile, PathHolder and the display; src and source, which saveMessage uploads,
            // keep their previous values.
            case PICK_Document2:
                if (resultCode == RESULT_OK) {
                    if (data != null && data.getData() != null) {
                        Uri selectedImage = data.getData();
                        String[] filePath = {MediaStore.Images.Media.DATA};
                        Cursor c = getContentResolver().query(selectedImage, filePath, null, null, null);
                        c.moveToFirst();
                        int columnIndex = c.getColumnIndex(filePath[0]);
                        String picturePath = c.getString(columnIndex);
                        c.close();
                        //                    Show in Image or text view
                        PathFile = new File(picturePath);
                        PathHolder = PathFile.getName();
                        lblfilename.setText(PathHolder);

                        String retrieveExt = PathHolder.contains(".") ? PathHolder.substring(PathHolder.lastIndexOf(".")) : "";

                        retrieveExt = retrieveExt.toLowerCase();
                        switch (retrieveExt) {
                            case ".png":
                                imgext.setImageResource(R.drawable.png);
                                break;
                            case ".jpg":
                                imgext.setImageResource(R.drawable.jpg);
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
                            case ".xls":
                                imgext.setImageResource(R.drawable.excel);
                                break;
                            case ".docx":
                                imgext.setImageResource(R.drawable.word);
                                break;
                            case ".xlsx":
                                imgext.setImageResource(R.drawable.excel);
                                break;
                            default:
                                break;
                        }


                        //Toggle file layout
                        ISfile = true;
                        btnfile.setVisibility(View.GONE);
                        Relfile.setVisibility(View.VISIBLE);
                    }
                }

                break;
            default:
        }


    }


    /**
     * Posts the JSON message string, and the attached file if any, as a multipart form to the
     * staff-message URL on a new background thread, then reports the outcome through alerts on the
     * UI thread.
     */
    private void saveMessage(String messages) {

        // Instantiate the RequestQueue.
        RequestQueue queue = VolleySingleton.getsInstance().getResquestQueue();

        School school = School.RestoreSchool(this);
        // URL_SAVESTAFFMESSAGE takes four placeholders in order: the fixed value "Admin", school
        // code, session start and session end.
        String url = String.format(Config.getServerURL(this) + Config.URL_SAVESTAFFMESSAGE, "Admin", school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());

        Log.e("My Attendence " + messages);
        Log.e("My Url " + url);

        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Sending Message");
        progressDialog.setCancelable(false);
        // The dialog is shown before the thread starts; each exit path of the thread ends with the
        // guarded dismiss.
        progressDialog.show();

        // The blocking OkHttp execute() call must not run on the main thread, so the request is
        // built and sent on this thread, and UI work goes through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {


                OkHttpClient client = new OkHttpClient.Builder().build();


                String type = "";
                // Defaults for the no-file case: the form still carries "type" as "" and an
                // "uploaded_file" part with an empty name and an empty body.
                RequestBody file_body = RequestBody.create(MediaType.parse(""), "");
                String file_name = "";

                // Both flags are required; after the user removes a file ISfile is false, so the
                // old src/source are not sent.
                if (IsSubmitFile && ISfile) {
                    PdfPathHolder = RemoveNull.RemoveSpaceFromString(src);
                    // The uploaded name is everything after the last "/": "/a/b/report.pdf" gives
                    // "report.pdf".
                    file_name = PdfPathHolder.substring(PdfPathHolder.lastIndexOf("/") + 1);
                    // The MIME type comes from the extension: "report.pdf" maps to
                    // "application/pdf".
                    type = getMimeType(PdfPathHolder);
                    // An unknown or missing extension makes the lookup return null, and the
                    // generic binary type is used instead.
                    if (type == null) type = "application/octet-stream";
                    Log.e("content_type: " + type);
                    // The part body streams the bytes of source, so source must point at a
                    // readable file when the thread runs.
                    file_body = RequestBody.create(MediaType.parse(type), source);
                    Log.e("file_body: " + file_body);


                }

                // Three form fields are sent in a fixed order: "type", the "uploaded_file" part
                // and "messages" holding the JSON from onClick.
                MultipartBody requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("type", type)
                        .addFormDataPart("uploaded_file", file_name, file_body)
                        .addFormDataPart("messages", messages)
                        .build();

                Request request = new Request.Builder()
                        .url(url)
                        .post(requestBody)
                        .build();


                try {

                    okhttp3.Response response = client.newCall(request).execute();
                    String json_reponse = response.body().string();

                    // On a non-2xx status the HTTP reason phrase is alerted, and then the thrown
                    // IOException is caught below and alerts its own message as well, so two
                    // alerts appear.
                    if (!response.isSuccessful()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.showAlert(SendstaffmultimessageActivity.this, response.message());
                            }
                        });
                        throw new IOException("Error : " + response);

                    }
                    // The body must be a JSON object with a "responsecode" string; anything else
                    // throws and is caught by the generic catch, which alerts the exception
                    // message.
                    JSONObject jsonobject = new JSONObject(json_reponse);
                    String response_code = jsonobject.getString("responsecode");
                    // Code "200" clears the message box and confirms; "202" shows the server's
                    // "message" text; any other code shows nothing beyond dismissing the dialog.
                    if (response_code.equalsIgnoreCase("200")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                reset();
                                Utils.showAlert(SendstaffmultimessageActivity.this, "Message Submit Sucessfully");

                            }
                        });

                    }
                    if (response_code.equalsIgnoreCase("202")) {
                        final String message = jsonobject.getString("message");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.showAlert(SendstaffmultimessageActivity.this, message);
                            }
                        });
                    }

                    if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();

                } catch (final IOException e1) {
                    // Network failures and the non-2xx exception above end here, and the exception
                    // message is alerted.
                    e1.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String msg = e1.getMessage();
                            Utils.showAlert(SendstaffmultimessageActivity.this, msg);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String msg = e.getMessage();
                            Utils.showAlert(SendstaffmultimessageActivity.this, msg);
                        }
                    });

                }

                // This final dismiss runs after either catch, so the dialog closes even when the
                // request failed.
                if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();

            }
        }).start();
    }


    /**
     * Takes the extension from the path with getFileExtensionFromUrl and maps it through
     * MimeTypeMap, returning null when the type is not known; saveMessage supplies a fallback.
     */
    private String getMimeType(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}

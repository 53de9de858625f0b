/*
 * Uploads one picked image to the server as a photo gallery entry, under a chosen or newly typed
 * album. Album names are fetched with Volley into a spinner that ends in an "other" entry, and
 * choosing that entry shows a text box for a new album name. Picking an image resolves its
 * filesystem path through MediaStore and stores it in PathFile and PathHolder. saveGallery checks
 * the form, then a background thread posts a multipart request with OkHttp; the URL carries album,
 * title, description and the stored school's code and session. Results return to the UI thread,
 * and a 200 answer resets the form and reloads the albums.
 */
package in.melrabex.kdpublicschool.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdminUploadPhotoGalleryActivity extends AppCompatActivity {

    Button btnfile,cmdApply;
    EditText txttitle,txtdescription,txtotheralbum;
    RelativeLayout Relfile;
    TextView lblfilename;
    ImageView imgext,imgremovefile;

    public static File ImageFile;
    String mCurrentPhotoPath;
    /**
     * The chosen image file that saveGallery uploads. Removal and Reset do not clear it, so
     * PathHolder is the field that decides whether an upload can start.
     */
    File PathFile;


    Boolean ISfile=false;
    /**
     * Name of the chosen file, or empty when none is chosen; saveGallery refuses to upload while
     * it is empty.
     */
    String PathHolder="";
    /**
     * Request code that ties the picker started by btnfile to the branch in onActivityResult.
     */
    public static final int PICK_Gallery=1;

    public static Uri file;

    String token;

    ProgressDialog progressDialog;


    Spinner spinnerClass;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_upload_photo_gallery);

        // init must run before fetchAlbum, which uses the progressDialog created in init.
        initActionBar();
        init();
        fetchAlbum();

    }

    public void initActionBar(){
        getSupportActionBar().setTitle("Photo Gallery Upload");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    public void init()
    {
        cmdApply=(Button)findViewById(R.id.cmdApply);
        txttitle = (EditText)findViewById(R.id.txttitle);
        txtdescription=(EditText)findViewById(R.id.txtdescription);
        txtotheralbum=(EditText)findViewById(R.id.txtotheralbum);
        spinnerClass=(Spinner)findViewById(R.id.spinnerClass);
        btnfile=(Button)findViewById(R.id.btnfile);
        Relfile=(RelativeLayout)findViewById(R.id.Relfile);
        lblfilename=(TextView)findViewById(R.id.lblfilename);
        imgext=(ImageView)findViewById(R.id.imgext);
        imgremovefile=(ImageView)findViewById(R.id.imgremovefile);
        progressDialog=new ProgressDialog(this);
        token= Utils.readStrPreference(getApplicationContext(),Config.VAR_TOKEN);

        imgremovefile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertdialog=new AlertDialog.Builder(AdminUploadPhotoGalleryActivity.this);
                alertdialog.setTitle("Confirm");
                alertdialog.setMessage("Are you sure?");
                alertdialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Removal only clears the name and swaps the views back. PathFile still
                        // points at the old file, but the empty PathHolder blocks saveGallery
                        // until another image is picked.
                        ISfile = true;
                        PathHolder = "";

                        btnfile.setVisibility(View.VISIBLE);
                        Relfile.setVisibility(View.GONE);
                    }
                });

                // Setting Negative "NO" Button
                alertdialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                // Showing Alert Message
                alertdialog.create().show();
            }
        });

        btnfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The external storage path is passed as the intent data, while setType limits the
                // chooser to image content.
                String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                Intent intent1 = new Intent(Intent.ACTION_PICK,Uri.parse(path));
                intent1.setType("image/*");

                startActivityForResult(Intent.createChooser(intent1, "Select Picture"), PICK_Gallery);
            }
        });

        cmdApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveGallery();
            }
        });




    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode==PICK_Gallery)
        {
            // A cancelled picker, or one that returns no URI, leaves the current selection
            // unchanged.
            if(resultCode==RESULT_OK && data!=null && data.getData()!=null)
            {
                Uri uri = data.getData();
                String[] filePathColumn = { MediaStore.Images.Media.DATA };
                // The DATA column gives a filesystem path. A provider may return no cursor, no
                // row, no such column or a null value, and each of these ends in the alert below.
                Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                String picturePath = null;
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        if (columnIndex >= 0) {
                            picturePath = cursor.getString(columnIndex);
                        }
                    }
                    cursor.close();
                }
                if (picturePath == null) {
                    Utils.showAlert(this, "Unable to read the selected file");
                    return;
                }
                String filename="";
                PathFile=new File(picturePath);
                PathHolder=PathFile.getName();
                filename=PathHolder;
                lblfilename.setText(filename);

                int dot = PathHolder.lastIndexOf(".");
                // Lowercasing lets "IMG.JPG" match ".jpg". A name with no dot gives an empty
                // extension, and any unmatched extension leaves the icon as it was.
                String extension = dot >= 0 ? PathHolder.substring(dot).toLowerCase() : "";
                switch (extension)
                {
                    case ".jpg": imgext.setImageResource(R.drawable.jpg);break;
                    case ".jpeg": imgext.setImageResource(R.drawable.jpg);break;
                    case ".png": imgext.setImageResource(R.drawable.png);break;
                }

                ISfile=true;

                // The pick button hides and the file row shows; the removal handler reverses these
                // two visibilities.
                btnfile.setVisibility(View.GONE);
                Relfile.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Maps a path to a MIME type by its extension. MimeTypeMap.getFileExtensionFromUrl returns an
     * empty string for names with characters it does not accept, such as spaces. The fallback then
     * takes the text after the last dot, but only when that dot comes after the last slash. For
     * "/sdcard/my pic.JPG" the fallback gives "jpg" and so "image/jpeg". For "/sdcard/a.b/photo"
     * the dot is inside a directory name, the extension stays empty, and null is returned.
     */
    private String getMimeType (String url)
    {
        String extension=MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension == null || extension.isEmpty()) {
            int dot = url.lastIndexOf('.');
            if (dot >= 0 && dot > url.lastIndexOf('/')) {
                extension = url.substring(dot + 1).toLowerCase();
            }
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type;
    }

    /**
     * Returns the form to its empty state after a successful upload and reloads the album list.
     * Setting the new adapter moves the spinner back to its first item.
     */
    public void Reset()
    {
        ISfile=true;
        PathHolder="";

        btnfile.setVisibility(View.VISIBLE);
        Relfile.setVisibility(View.GONE);


        txttitle.setText("");
        txtdescription.setText("");
        txtotheralbum.setText("");
        txtotheralbum.setVisibility(View.GONE);
        fetchAlbum();


    }

    private void  saveGallery()
    {
        // This is null when the album list never loaded, because the spinner then has no adapter.
        // Once any list has loaded, at least "other" is present.
        Object selectedAlbum = spinnerClass.getSelectedItem();
        if (selectedAlbum == null) {
            Utils.showAlert(this, "Please Select Album");
            return;
        }
        String AlbumName=selectedAlbum.toString();
        String Title=txttitle.getText().toString();
        String Description=txtdescription.getText().toString();
        String album="";

        // The added "other" entry, matched ignoring case, is replaced by the typed album name; an
        // empty box stops the save.
        if(AlbumName.equalsIgnoreCase("other"))
        {
            if(txtotheralbum.getText().toString().equals("")) {
                Utils.showAlert(this, "Please Enter Album");
                txtotheralbum.requestFocus();
                return;
            }
            else {
                album=txtotheralbum.getText().toString();
            }
        }
        else {
            album=AlbumName;
        }

        // The checks run in the order album, title, description, file. The first failure shows its
        // alert and returns before any network work.
        if(Title.equalsIgnoreCase(""))
        {
            Utils.showAlert(this,"Please Enter Title");
            txttitle.requestFocus();
            return;
        }

        if(Description.equalsIgnoreCase(""))
        {
            Utils.showAlert(this,"Please Enter Description");
            txtdescription.requestFocus();
            return;

        }

        if(PathHolder.equalsIgnoreCase(""))
        {
            Utils.showAlert(this,"Please Choose File");
            return;
        }

        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("");
        progressDialog.setCancelable(false);
        // The dialog cannot be cancelled, so the user cannot use the form until the upload thread
        // dismisses it.
        progressDialog.show();

        final String album2=album;

        // OkHttp's execute blocks, so the upload runs on a new thread. Each alert and the Reset
        // call inside it are posted back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                School school = School.RestoreSchool(AdminUploadPhotoGalleryActivity.this);
                // Album, title and description are trimmed and URI-encoded to fill the first three
                // format slots; school code, session start and session end follow.
                String URL = String.format(Config.getServerURL(AdminUploadPhotoGalleryActivity.this) + Config.URL_AdminSavePhotoGallery
                        , Uri.encode(album2.trim())
                        , Uri.encode(Title.trim())
                        , Uri.encode(Description.trim())
                        ,school.getSchoolCode(),school.getSesstionStart(),school.getSessionEnd());

                OkHttpClient client = new OkHttpClient.Builder()
                        .build();

                final File file =PathFile;
                String mimeType = getMimeType(file.getPath());
                // Falls back to a generic binary type when getMimeType finds none, so the file
                // part always gets a content type.
                if (mimeType == null) mimeType = "application/octet-stream";
                String fn = file.getAbsolutePath();
                RequestBody requestbody = RequestBody.create(MediaType.parse(mimeType),file);
                // The multipart file name is the last path segment; for example,
                // "/storage/x/pic.png" gives "pic.png".
                String fileName=fn.substring(fn.lastIndexOf("/") + 1);


                // The form sends the MIME type as a plain field named type, next to the file under
                // uploaded_file.
                RequestBody requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("type",mimeType)
                        .addFormDataPart("uploaded_file", fileName, requestbody)
                        .build();

                Request request = new Request.Builder()
                        .url(URL)
                        .post(requestBody)
                        .build();

                try {
                    Response response = client.newCall(request).execute();
                    String res = response.body().string();
                    if (!response.isSuccessful()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.showAlert(AdminUploadPhotoGalleryActivity.this, response.message());
                            }
                        });
                        // This throw is caught by the IOException handler below, which posts a
                        // second alert with this exception's message after the one above.
                        throw new IOException("Error : " + response);
                    }

                    JSONObject jsonObject = new JSONObject(res);
                    String responsecode = jsonObject.getString("responsecode");

                    // A 200 answer resets the form and confirms; a 202 answer shows the server's
                    // message field; any other code shows nothing except that the dialog is
                    // dismissed.
                    if (responsecode.equalsIgnoreCase("200")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Reset();
                                Utils.showAlert(AdminUploadPhotoGalleryActivity.this, "Gallery Submit Sucessfully");
                            }
                        });
                    }

                    if(responsecode.equalsIgnoreCase("202")){

                        String message = jsonObject.getString("message");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.showAlert(AdminUploadPhotoGalleryActivity.this, message);
                            }
                        });
                    }

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                } catch (final IOException e) {
                    e.printStackTrace();
                    final String ErrorRetuned = e.getMessage();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.showAlert(AdminUploadPhotoGalleryActivity.this, ErrorRetuned);
                        }
                    });

                } catch (Exception ex) {
                    // Reached by JSON errors, such as a body that is not JSON or has no
                    // responsecode; the exception's message is shown as an alert.
                    ex.printStackTrace();
                    final String ErrorRetuned = ex.getMessage();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.showAlert(AdminUploadPhotoGalleryActivity.this, ErrorRetuned);
                        }
                    });

                }

                // Also runs after either catch, so the dialog closes on success and failure alike.
                // On success it was already dismissed above, and isShowing guards against a second
                // dismiss.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }).start();

    }

    private void fetchAlbum()
    {
        RequestQueue requestqueue = VolleySingleton.getsInstance().getResquestQueue();
        School school=School.RestoreSchool(this);
        // The same three school values, in the same order, as in the upload URL.
        String URL=String.format(Config.getServerURL(this)+Config.URL_ALBUM,school.getSchoolCode(),school.getSesstionStart(),school.getSessionEnd());
        Log.d("Album-URL",URL);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Fetching Album List");
        progressDialog.setCancelable(false);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET,URL, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e(s);
                try
                {
                    JSONArray jsonArray;
                    JSONObject jsonObject1 = new JSONObject(s);
                    // A non-200 answer leaves the spinner as it was and shows nothing.
                    if (jsonObject1.getString("responsecode").equalsIgnoreCase("200")) {
                        jsonArray = jsonObject1.getJSONArray("albums");
                        ArrayList<String> classes=new ArrayList<>();
                        for(int index=0;index<jsonArray.length();index++)
                        {
                            JSONObject jsonObject = jsonArray.getJSONObject(index);
                            classes.add(jsonObject.getString("AlbumName"));
                        }

                        // "other" is always added last, so any parsed 200 response gives the
                        // spinner at least one entry, even when there are no albums.
                        classes.add("other");

                        Spinner classname=(Spinner)findViewById(R.id.spinnerClass);
                        final EditText txtotheralbum=(EditText)findViewById(R.id.txtotheralbum);

                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AdminUploadPhotoGalleryActivity.this, android.R.layout.simple_spinner_item, classes);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        classname.setAdapter(dataAdapter);

                        classname.setOnItemSelectedListener(
                                new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        // Reading spinnerClass works because it is the same view
                                        // as classname; both are found by R.id.spinnerClass.
                                        String Classname=spinnerClass.getSelectedItem().toString();
                                        if(Classname.equalsIgnoreCase("other"))
                                        {
                                            txtotheralbum.setVisibility(View.VISIBLE);
                                        }
                                        else {
                                            txtotheralbum.setVisibility(View.GONE);
                                        }

                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {
                                        txtotheralbum.setVisibility(View.GONE);
                                    }
                                }
                        );
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                Utils.showToast(AdminUploadPhotoGalleryActivity.this,"Failed to Load Data!!");
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

        int socketTimeout = Config.socketTimeout;
        // Config.socketTimeout becomes the initial timeout, together with Volley's default retry
        // count and backoff multiplier.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);

        requestqueue.add(stringRequest);
    }
}

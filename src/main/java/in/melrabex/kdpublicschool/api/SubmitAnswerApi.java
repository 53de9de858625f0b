/*
 * Submits one exam answer as a multipart POST with OkHttp and reports the response body or an
 * error message to a VolleyCallback. For an objective question the form carries only the chosen
 * option. For any other option type it carries the file passed to the constructor, named after the
 * last segment of its path. The call runs synchronously inside doInBackground, so the callback is
 * invoked on the task's background thread.
 */
package in.melrabex.kdpublicschool.api;

import android.content.Context;
import android.os.AsyncTask;
import android.webkit.MimeTypeMap;

import in.melrabex.kdpublicschool.Interface.VolleyCallback;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SubmitAnswerApi extends AsyncTask<String, String, String> {
    VolleyCallback volleyCallback;
    Context context;
    File source;
    String src;
    public SubmitAnswerApi(VolleyCallback volleyCallback, Context context, String src, File source) {
        this.volleyCallback = volleyCallback;
        this.context =context;
        this.src = src;
        this.source = source;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
    @Override
    protected String doInBackground(String... params) {
        School school = School.RestoreSchool(context);
        String Token = Utils.readStrPreference(context, Config.VAR_TOKEN);
        // Only params[0] to params[2] go into the URL, after the token and before the school code
        // and session dates. params[3] is used only as the objective answer, but all four must be
        // passed.
        String  URL =  String.format(Config.getServerURL(context) + Config.URL_SubmitAnswer,Token,params[0],params[1],params[2],school.getSchoolCode(),school.getSesstionStart(),school.getSessionEnd());
        String mediaType = null;
        RequestBody file_body = null;
        String destination;
        String optionType = params[2];
        String correctOption = params[3];
        if(!optionType.equalsIgnoreCase("objective")){
            // create RequestBody instance from file
            mediaType = getMimeType(src);
            // If no MIME type is known for the extension, the body is created with a null media
            // type.
            file_body = RequestBody.create(mediaType != null ? MediaType.parse(mediaType) : null, source);
            Log.e("file_body: " + file_body);
            // The upload name is the part after the last slash, so "docs/ans.pdf" becomes
            // "ans.pdf". A path with no slash is used whole, because lastIndexOf returns -1.
            destination= src.substring(src.lastIndexOf("/") + 1);
        }else{
            destination= null;
        }
       OkHttpClient client = new OkHttpClient.Builder().build();
        Request request = null;
        if(optionType.equalsIgnoreCase("objective")) {
            MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("correctOption", correctOption).build();
            request = new Request.Builder().url(URL).post(requestBody).build();
        }else{
            MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("uploaded_file", destination, file_body).build();
            request = new Request.Builder().url(URL).post(requestBody).build();
        }
        try {
            Response response = client.newCall(request).execute();
            // The body is read before the status check, so it is consumed either way; on a
            // non-success status only the HTTP reason message reaches onError.
            String output = response.body().string();
            if (!response.isSuccessful()) {
               volleyCallback.onError(response.message());
            }else{
                volleyCallback.onSuccess(output);
            }
        }catch (IOException e) {
            e.printStackTrace();
            String errorMessage = e.getMessage();
            volleyCallback.onError(errorMessage);
        }catch (Exception e) {
            e.printStackTrace();
            String errorMessage = e.getMessage();
            volleyCallback.onError(errorMessage);
        }

        return null;
    }
    private String getMimeType(String path) {
        // Maps the extension to a MIME type: "ans.pdf" gives "pdf" and then "application/pdf",
        // while an unknown extension gives null.
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}

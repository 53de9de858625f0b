/*
 * Downloads one file over HTTP into the app's external files directory on a background thread and
 * shows progress in a horizontal ProgressDialog. When progress reaches 100 it offers to open the
 * file. execute takes the URL as its first argument and the file name as its second. onPreExecute
 * shows the dialog, doInBackground streams bytes to disk and publishes percentages,
 * onProgressUpdate moves the bar and launches the chooser, and onPostExecute dismisses the dialog
 * and toasts any returned error.
 */
package in.melrabex.kdpublicschool.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.PowerManager;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import in.melrabex.kdpublicschool.config.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<String, Integer, String> {

    private Context context;
    private PowerManager.WakeLock mWakeLock;
    ProgressDialog pDialog;
    /**
     * Set in doInBackground and read in onProgressUpdate to find the saved file.
     */
    String filePath = "";
    View view;
    /**
     * Optional folder under the app directory; left empty, files are saved directly in the app
     * directory.
     */
    String SubDir="";

    public DownloadTask(Context context, ProgressDialog pDialog) {
        this.context = context;
        this.pDialog = pDialog;
    }

    public DownloadTask(Context context) {
        this.context = context;
    }

    public  DownloadTask(Context context,String SubDir){
        this.context = context;
        this.SubDir = SubDir;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // A new dialog is created here every time, replacing any dialog passed to the first
        // constructor.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Downloading file. Please wait...");
        pDialog.setIndeterminate(false);
        pDialog.setMax(100);
        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pDialog.setCancelable(true);
        pDialog.show();
    }

    @Override
    protected String doInBackground(String... sUrl) {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        sUrl[0] = sUrl[0].replaceAll(" ", "%20");

        try {
            URL url = new URL(sUrl[0]);
            // Spaces in the saved name become underscores, e.g. "term 1.pdf" becomes "term_1.pdf".
            // A missing second argument throws inside the try, and its text is returned as the
            // error.
            String fileName = sUrl[1].replaceAll(" ", "_");
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();
            String ifilePath = context.getExternalFilesDir(Config.AppName)+"/";
            if(!this.SubDir.equalsIgnoreCase("")) {
                ifilePath+="/"+this.SubDir;
            }
            File SubFolder = new File(ifilePath);

            if (!SubFolder.exists()){
                SubFolder.mkdirs();
            }

            filePath = ifilePath+"/"+fileName;
            filePath = filePath.replaceAll(" ", "_");


            // expect HTTP 200 OK, so we don't mistakenly save error report
            // instead of the file
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {

                Log.e("Server returned HTTP " + connection.getResponseCode() + " "+ connection.getResponseMessage());
                return "Server returned HTTP " + connection.getResponseCode() + " "+ connection.getResponseMessage();
            }

            // this will be useful to display download percentage
            // might be -1: server did not report the length
            int fileLength = connection.getContentLength();

            // download the file
            input = connection.getInputStream();
            output = new FileOutputStream(ifilePath+"/"+fileName);

            byte data[] = new byte[4096];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                // stop when the task has been cancelled
                if (isCancelled()) {
                    input.close();
                    return null;
                }
                // total is a long so that total * 100 cannot overflow on large files. For example,
                // 51200 of 204800 bytes publishes 25.
                total += count;
                output.write(data, 0, count);
                // publishing the progress....
                if (fileLength > 0) // only if total length is known
                    publishProgress((int) (total * 100 / fileLength));
            }
        } catch (Exception e) {

            Log.e(e.getMessage());
            // Any failure, such as a malformed URL or an I/O error, is returned as text for
            // onPostExecute to show. A null return means success.
            return e.toString();
        } finally {
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }

            if (connection != null)
                connection.disconnect();
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {

        pDialog.setProgress(progress[0]);

        // Reaching 100 needs a known content length. Without one, no progress is published and the
        // file is saved but not opened.
        if(progress[0]==100)
        {
            try
            {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                File file = new File(filePath);
                Uri data;
                // The MIME type comes from the extension without its dot, e.g. ".pdf" gives "pdf".
                // A path with no dot makes fileExt return null, so substring throws and the catch
                // shows the message in an alert.
                String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExt(filePath).substring(1));
                // Above API 23 the file is shared through a FileProvider content URI whose
                // authority is the package name plus ".provider", which the manifest must declare.
                // Older releases use a plain file URI.
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    data = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
                    intent.setDataAndType(data, mime);
                } else {
                    data = Uri.fromFile(file);
                    intent.setDataAndType(data, mime);
                }
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Intent j = Intent.createChooser(intent, "Open With"); // Let the user choose the app that opens the file
                if (j.resolveActivity(context.getPackageManager()) != null) {
                    // Start the intent
                    context.startActivity(j);
                } else {
                    Toast.makeText(context, "There is no application available to handle your request!!", Toast.LENGTH_SHORT).show();
                }
                pDialog.dismiss();
            }
            catch(Exception ex)
            {
                String message = ex.getMessage();
                Utils.showAlert(context,message);
            }

        }


    }

    /**
     * Returns the lowercased extension with its dot, or null if there is none. Text after '?' is
     * dropped first, then anything from a '%' or '/' after the last dot, e.g. "a/b.PDF?x=1" gives
     * ".pdf".
     */
    private String fileExt(String url) {
        if (url.indexOf("?") > -1) {
            url = url.substring(0, url.indexOf("?"));
        }
        if (url.lastIndexOf(".") == -1) {
            return null;
        } else {
            String ext = url.substring(url.lastIndexOf("."));
            if (ext.indexOf("%") > -1) {
                ext = ext.substring(0, ext.indexOf("%"));
            }
            if (ext.indexOf("/") > -1) {
                ext = ext.substring(0, ext.indexOf("/"));
            }
            return ext.toLowerCase();

        }
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs after success or error; a non-null result is the error text from doInBackground.
        pDialog.dismiss();
        if (result != null)
            Toast.makeText(context, "Download error: " + result, Toast.LENGTH_LONG).show();
        super.onPostExecute(result);
    }

}

/*
 * Reads the saved school record and, when it has a code, queues a GET to the server's school login
 * URL and handles the JSON reply in a Volley listener. On a "200" response code that also carries
 * the Config.VAR_TOKEN key, the "school" value is written to preferences under Config.VAR_SCHOOL.
 * Any other code shows a non-cancelable alert whose button finishes the activity. doInBackground
 * only queues the request and returns at once, so onPostExecute runs before the reply arrives and
 * always receives the empty string.
 */
package in.melrabex.kdpublicschool.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.School;

import org.json.JSONObject;

public class GetSchoolInfo extends AsyncTask<String, String, String> {
    private Context mContext;
    Activity ac;
    String ResponseCode="";
    /**
     * The context must be an Activity, since the cast throws ClassCastException otherwise. The
     * alert path needs it both to reach the UI thread and to finish the screen.
     */
    public GetSchoolInfo (Context context){
        mContext = context;
        ac = (Activity) context;
    }
    protected void onPreExecute() {
        super.onPreExecute();
    }
    protected String doInBackground(String... arg0) {
        School school = School.RestoreSchool(mContext);
        // With no saved school code nothing is sent, and the task ends with only the empty result.
        if(school.getSchoolCode() !=null)
        {
            RequestQueue resquestQueue = VolleySingleton.getsInstance().getResquestQueue();
            // The school code fills the format placeholder in Config.URL_SCHOOLLOGIN, which is
            // appended to the configured server base URL.
            String Url = String.format(Config.getServerURL(mContext)+Config.URL_SCHOOLLOGIN,school.getSchoolCode());
            StringRequest stringRequest = new StringRequest(Request.Method.GET, Url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e(response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String ResponseCode  = jsonObject.getString("responsecode");
                        // The code is compared as text, case-insensitively; getString also accepts
                        // a numeric 200, because org.json converts numbers to strings.
                        if(ResponseCode.equalsIgnoreCase("200"))
                        {
                            if(jsonObject.has(Config.VAR_TOKEN))
                            {
                                Utils.writePreference(mContext, Config.VAR_SCHOOL, jsonObject.getString("school"));
                            }
                        }
                        else
                        {
                            final String message = jsonObject.getString("message");
                            // runOnUiThread makes sure the dialog is built on the activity's UI
                            // thread, whatever thread delivers this callback.
                            ac.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try
                                    {
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext)
                                                .setTitle("Alert")
                                                .setMessage(message)
                                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int whichButton) {
                                                        ((Activity)mContext).finish();

                                                    }
                                                })
                                                .setCancelable(false)
                                                .setIcon(R.drawable.ic_warning_black_24dp);
                                        // show() throws BadTokenException if the activity's window
                                        // is no longer valid, for example after the screen has
                                        // closed; the catch below logs it and skips the dialog.
                                        alertDialog.show();
                                    }
                                    catch(WindowManager.BadTokenException e)
                                    {
                                        Log.e("WindowManagerBad ",e.toString());
                                    }

                                }
                            });
                        }
                    } catch (Exception e) {
                        // A parse failure, such as a missing "responsecode" or "message" key, ends
                        // here and is only printed.
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener(){
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and server errors are only printed, so preferences stay unchanged
                    // and no dialog appears.
                    error.printStackTrace();
                }
            });

            // Each try waits Config.socketTimeout milliseconds, with Volley's default retry count
            // and backoff multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    Config.socketTimeout,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            resquestQueue.add(stringRequest);

        }
        return "";
    }


    protected void onPostExecute(String result) {
        Log.d("data",result.toString());
    }
}

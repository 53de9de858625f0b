/*
 * Fetches the app's about text from the server and stores it in preferences under
 * Config.VAR_AppInfo. doInBackground only queues a Volley GET and returns an empty string at once,
 * so onPostExecute runs before the response arrives. The preference is written later in Volley's
 * listener, and only when responsecode is "200". Errors and bad JSON are printed and leave the
 * stored value unchanged.
 */
package in.melrabex.kdpublicschool.utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.config.Config;

import org.json.JSONObject;

public class GetAppInfo extends AsyncTask<String, String, String> {

    private Context mContext;
    Activity ac;
    String ResponseCode="";

    public GetAppInfo(Context context){
        this.mContext = context;
        // The context must be an Activity, or this cast throws ClassCastException when the task is
        // constructed.
        ac = (Activity) context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... uri) {

        RequestQueue queue = VolleySingleton.getsInstance().getResquestQueue();

        String URL = Config.getServerURL(mContext) + Config.URL_AppInfo;

        String request_url = String.format(URL);

        final StringRequest request = new StringRequest(Request.Method.GET, request_url,
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    Log.e(response);
                    try {
                        JSONObject jresp = new JSONObject(response);
                        boolean success = jresp.getString("responsecode").equalsIgnoreCase("200");
                        // Only the aboutApp field is kept, and a missing key throws JSONException
                        // before anything is written.
                        if(success)
                            Utils.writePreference(mContext,Config.VAR_AppInfo,jresp.getString("aboutApp"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                }
            }
        );
        // Uses Config.socketTimeout as the timeout in milliseconds, with Volley's default retry
        // count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(Config.socketTimeout,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        // result is always the empty string returned by doInBackground.
        Log.d("data", result.toString());
    }

}

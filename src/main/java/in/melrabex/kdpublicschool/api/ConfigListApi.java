/*
 * Posts a school code to the fixed master API URL and reports the raw response text, or a readable
 * error message, to a GetLiveConfig callback. doInBackground only builds the Volley request, adds
 * it to the shared queue and returns null at once. The result arrives later through the request's
 * listeners, not through the task's own result. A failure is mapped to one of the Config message
 * strings according to its Volley error type.
 */
package in.melrabex.kdpublicschool.api;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.melrabex.kdpublicschool.Interface.GetLiveConfig;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

public class ConfigListApi extends AsyncTask<String, String, String> {
    GetLiveConfig getLiveConfig;
    Context context;
    String SchoolCode;
    public ConfigListApi(GetLiveConfig getLiveConfig, Context context, String SchoolCode) {
        this.getLiveConfig = getLiveConfig;
        this.context =context;
        this.SchoolCode = SchoolCode;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
    @Override
    protected String doInBackground(String... params) {
        // This URL is fixed in Config, unlike the exam calls, which build theirs from the stored
        // server address and the token.
        String URL =  Config.Web_Master_Api;
        Log.d("Url",URL);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,URL,
                new Response.Listener<String>(){
                    @Override
                    public void onResponse(String response) {

                        getLiveConfig.onSuccess(response);
                    }
                },
                new Response.ErrorListener(){
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String Message;
                        // Checks run in order and the first matching type wins; any other error
                        // type gets the generic text.
                        if(error instanceof NetworkError) {
                            Message = Config.NetworkError;
                        } else if(error instanceof ServerError) {
                            Message = Config.ServerError;
                        } else if(error instanceof AuthFailureError) {
                            Message = Config.AuthFailureError;
                        } else if(error instanceof ParseError) {
                            Message = Config.ParseError;
                        } else if(error instanceof NoConnectionError) {
                            Message = Config.NoConnectionError;
                        } else if(error instanceof TimeoutError) {
                            Message = Config.TimeoutError;
                        }else{
                            Message = "Error Occur";
                        }
                        getLiveConfig.onError(Message);

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                // The POST body is form-encoded with a single schoolcode field holding the code
                // passed to the constructor.
                Map<String, String>  params = new HashMap<String, String>();

                params.put("schoolcode", SchoolCode);
                return params;
            }
        }
                ;

        // Queueing is the only work done on the background thread; nothing waits for the reply.
        VolleySingleton.getsInstance().getResquestQueue().add(stringRequest);

        return null;
    }
}

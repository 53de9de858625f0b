/*
 * Fetches the school's base addresses from the master config endpoint. doInBackground only
 * enqueues a Volley POST carrying the school code and returns null at once, so the task finishes
 * before any reply arrives. The reply later reaches StoreConfig through the listener, and
 * StoreConfig writes the preferences that Config's URL getters read. A failed request is only
 * printed, and any values stored earlier stay in place.
 */
package in.melrabex.kdpublicschool.api;

import android.content.Context;
import android.os.AsyncTask;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.Utils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts the school code to the master config endpoint (like ConfigListApi) and stores the school's
 * server, ERP and website bases that Config.getServerURL/getErpURL/getWebsiteURL read.
 */
public class AutoConfigListApi extends AsyncTask<String, String, String> {
    Context context;
    String SchoolCode;

    public AutoConfigListApi(Context context, String SchoolCode) {
        this.context = context;
        this.SchoolCode = SchoolCode;
    }

    @Override
    protected String doInBackground(String... params) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.Web_Master_Api,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(response);
                        StoreConfig(context, response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Sent as the form body field "schoolcode" of the POST.
                params.put("schoolcode", SchoolCode);
                return params;
            }
        };
        // The first attempt times out after 30000 ms. Volley's defaults allow one retry with
        // multiplier 1, so the retry waits up to 30000 + 30000 * 1 = 60000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Config.socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getsInstance().getResquestQueue().add(stringRequest);
        return null;
    }

    /**
     * Stores "ServerURL", "ErpURL" and "WebsiteURL" of a master config reply whose responsecode is
     * "200" and returns true; any other reply stores nothing and returns false.
     */
    public static boolean StoreConfig(Context context, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getString throws when a key is absent, which lands in the catch and returns false.
            // The code "200" matches regardless of case.
            if (jsonObject.getString("responsecode").equalsIgnoreCase("200")) {
                // The three keys are written in order. If ErpURL or WebsiteURL is missing from the
                // reply, the keys already written stay stored even though the method returns
                // false.
                Utils.writePreference(context, Config.VAR_ServerURL, jsonObject.getString("ServerURL"));
                Utils.writePreference(context, Config.VAR_ErpURL, jsonObject.getString("ErpURL"));
                Utils.writePreference(context, Config.VAR_WebsiteURL, jsonObject.getString("WebsiteURL"));
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}

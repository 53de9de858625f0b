/*
 * Fetches student or staff details for a token and type given to the constructor, and caches the
 * raw JSON in preferences. The request URL is formatted from the saved school's code, session
 * start and session end, plus that token and type. On a "200" response, type "P" or "S" stores the
 * "student" value under Config.VAR_STUDENT, and type "T" stores the "staff" value under
 * Config.VAR_STAFF; other types store nothing. The request is only queued, so onPostExecute gets
 * the empty string before the reply.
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
import in.melrabex.kdpublicschool.model.School;

import org.json.JSONObject;

public class GetStudentStaffInfo extends AsyncTask<String, String, String> {
    private Context mContext;
    Activity ac;
    String ResponseCode="";
    String token ="";
    String type ="";
    /**
     * The context must be an Activity because of the cast. tokenReq and typeReq are kept both for
     * the URL and for choosing which preference key to write.
     */
    public GetStudentStaffInfo (Context context,String tokenReq,String typeReq){
        mContext = context;
        ac = (Activity) context;
        token = tokenReq;
        type =typeReq;
    }
    protected void onPreExecute() {
        super.onPreExecute();
    }
    protected String doInBackground(String... arg0) {
        School school = School.RestoreSchool(mContext);
        RequestQueue resquestQueue = VolleySingleton.getsInstance().getResquestQueue();
        // The placeholders in Config.URL_GETSTUDENTSTAFFINFO are filled in this order: school
        // code, session start, session end, token, type. There is no school-code check here, so
        // the request is always queued.
        String Url = String.format(Config.getServerURL(mContext)+Config.URL_GETSTUDENTSTAFFINFO,school.getSchoolCode(),school.getSesstionStart(),school.getSessionEnd(),token,type);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String ResponseCode  = jsonObject.getString("responsecode");
                    if(ResponseCode.equalsIgnoreCase("200"))
                    {
                        // The comparison ignores case, so "p", "s" and "t" also match. A null type
                        // throws here and is caught below, so nothing is stored.
                        if(type.toString().toUpperCase().equalsIgnoreCase("P") || type.toString().toUpperCase().equalsIgnoreCase("S"))
                        {
                            // If the expected key is absent, the stored preference keeps its
                            // earlier value.
                            if(jsonObject.has("student"))
                            {
                                Utils.writePreference(mContext, Config.VAR_STUDENT, jsonObject.getString("student"));
                            }
                        }
                        else if(type.toString().toUpperCase().equalsIgnoreCase("T"))
                        {
                            if(jsonObject.has("staff"))
                            {
                                Utils.writePreference(mContext, Config.VAR_STAFF, jsonObject.getString("staff"));
                            }
                        }
                    }

                } catch (Exception e) {
                    // JSON errors are only printed, and no preference is written.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are only printed.
                error.printStackTrace();
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                Config.socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        resquestQueue.add(stringRequest);
        return "";
    }


    protected void onPostExecute(String result) {
        Log.d("data",result.toString());
    }
}

/*
 * Fetches exam details with a GET request. Its URL is built from the stored server address and the
 * Config exam-detail template, filled with the saved token, six caller arguments, and the stored
 * school's code and session dates. The reply text goes to VolleyCallback.onSuccess, and a failure
 * becomes one of the Config error messages passed to onError. doInBackground returns null right
 * after queueing the request, so callers get the result only through the callback.
 */
package in.melrabex.kdpublicschool.api;

import android.content.Context;
import android.os.AsyncTask;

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

import in.melrabex.kdpublicschool.Interface.VolleyCallback;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.utils.Utils;

public class ExamDetailApi extends AsyncTask<String, String, String> {
    VolleyCallback volleyCallback;
    Context context;
    public ExamDetailApi(VolleyCallback volleyCallback, Context context) {
        this.volleyCallback = volleyCallback;
        this.context =context;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
    @Override
    protected String doInBackground(String... params) {
        // The school and the token are restored on every call rather than cached in the task.
        School school = School.RestoreSchool(context);
        String Token = Utils.readStrPreference(context, Config.VAR_TOKEN);
        // Arguments fill the template's placeholders in this order: token, params[0] to params[5],
        // school code, session start, session end. The caller must pass at least six strings, or
        // indexing params throws.
        String  URL =  String.format(Config.getServerURL(context) + Config.URL_ExamDetail,Token,params[0],params[1],params[2],params[3],params[4],params[5],school.getSchoolCode(),school.getSesstionStart(),school.getSessionEnd());
        StringRequest stringRequest = new StringRequest(Request.Method.GET,URL,
                new Response.Listener<String>(){
                    @Override
                    public void onResponse(String response) {

                        volleyCallback.onSuccess(response);
                    }
                },
                new Response.ErrorListener(){
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String Message;
                        // The first matching error type wins; anything not listed gets the generic
                        // text.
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
                        volleyCallback.onError(Message);

                    }
                }
        ) ;

        // This only queues the request; the listeners above run when Volley delivers the reply.
        VolleySingleton.getsInstance().getResquestQueue().add(stringRequest);

        return null;
    }
}

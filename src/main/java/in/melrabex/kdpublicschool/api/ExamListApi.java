/*
 * Fetches the exam list with a GET request built from the stored server address and the Config
 * exam-list template. The template is filled with the saved token and the stored school's code,
 * session start and session end. The reply text or a mapped Config error message goes to the
 * VolleyCallback, and doInBackground returns null as soon as the request is queued.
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

public class ExamListApi extends AsyncTask<String, String, String> {
    VolleyCallback volleyCallback;
    Context context;
    public ExamListApi(VolleyCallback volleyCallback, Context context) {
        this.volleyCallback = volleyCallback;
        this.context =context;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
    @Override
    protected String doInBackground(String... params) {
        // The school and the token are restored on every run rather than kept in the task.
        School school = School.RestoreSchool(context);
        String Token = Utils.readStrPreference(context, Config.VAR_TOKEN);
        // Placeholders are filled in this order: token, school code, session start, session end.
        // Any params passed to execute are ignored.
        String  URL =  String.format(Config.getServerURL(context) + Config.URL_ExamList,Token,school.getSchoolCode(),school.getSesstionStart(),school.getSessionEnd());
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
                        // Error types are tested in order and the first match sets the message;
                        // other errors get the generic text.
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

        // Queueing is all the background thread does; the result arrives later through the
        // listeners, not through the task's return value.
        VolleySingleton.getsInstance().getResquestQueue().add(stringRequest);

        return null;
    }
}

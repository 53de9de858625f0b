/*
 * Talks to the counter endpoints on the school server. SetCounter sends a value, and the
 * GetCounter variants fetch a total and show it on a BadgeView. Each call restores the School from
 * the context and appends an endpoint path to the server URL. It fills that path's placeholders
 * with token, id, counter, school code, session start and session end, in that order, and queues a
 * GET on the shared Volley queue. Responses arrive later in Volley's listener. Failures and
 * malformed JSON are only printed, so callers never get a result back.
 */
package in.melrabex.kdpublicschool.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.BadgeView;
import in.melrabex.kdpublicschool.model.School;

import org.json.JSONObject;

public class Counter {
    /**
     * Chooses whether GetCounter queries the server or only hides the badge without sending any
     * request.
     */
    public enum GetCounterFrom{ API, SETZERO };

    /**
     * The response is parsed and logged, but nothing is returned to the caller or shown on screen.
     */
    public static void SetCounter(String token, String id, String counter, Context context) {
        RequestQueue queue = VolleySingleton.getsInstance().getResquestQueue();
        School school = School.RestoreSchool(context);

        String URL = Config.getServerURL(context) + Config.URL_SETCOUNTER;

        // The six arguments fill the endpoint's format specifiers in order. A pattern needing more
        // than six would throw MissingFormatArgumentException here, before any request is queued.
        String request_url = String.format(URL,token,id,counter,school.getSchoolCode(),school.getSesstionStart(),school.getSessionEnd());

        final StringRequest request = new StringRequest(Request.Method.GET, request_url,
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    Log.e(response);
                    try {
                        JSONObject jresp = new JSONObject(response);
                        boolean success = jresp.getString("responsecode").equalsIgnoreCase("200");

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
        queue.add(request);
    }

    /**
     * Builds a new BadgeView attached to the given view when the server reports a total above
     * zero. A total of zero or less adds no badge.
     */
    public static void GetCounter(String token, String id, String counter, Context context, View view) {
        Activity activity;
        if(context instanceof Activity)
            activity = (Activity) context;

        RequestQueue queue = VolleySingleton.getsInstance().getResquestQueue();
        School school = School.RestoreSchool(context);

        String URL = Config.getServerURL(context) + Config.URL_GETCOUNTER;

        String request_url = String.format(URL,token,id,counter,school.getSchoolCode(),school.getSesstionStart(),school.getSessionEnd());

        final StringRequest request = new StringRequest(Request.Method.GET, request_url,
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e(response);
                    try {
                        JSONObject jresp = new JSONObject(response);
                        // A responsecode of "200", compared ignoring case, is the only path that
                        // touches the UI. A missing responsecode key throws JSONException, which
                        // the catch below absorbs.
                        boolean success = jresp.getString("responsecode").equalsIgnoreCase("200");
                        if(success) {
                            // Counters arrives as a string, e.g. "7" parses to 7. A non-numeric
                            // value throws NumberFormatException, which the catch absorbs.
                            Integer total_counter = Integer.parseInt(jresp.getString("Counters"));
                            if (total_counter > 0) {
                                BadgeView badge = new BadgeView(context, view);
                                badge.setText(total_counter.toString());
                                badge.show();
                                badge.hide();
                            }
                        }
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
        queue.add(request);
    }

    /**
     * Reuses an existing BadgeView instead of creating one. With SETZERO it hides the badge
     * locally with no network call. With API it fetches the total, shows it when above zero and
     * hides it otherwise. A null badge is allowed: the request still runs, but nothing is
     * displayed.
     */
    public static void GetCounter(GetCounterFrom from, BadgeView counter_text, String token, String id, String counter, Context context) {
        if(from == GetCounterFrom.SETZERO) {
            if(counter_text != null) counter_text.hide();
        } else {
            Activity activity;
            if (context instanceof Activity)
                activity = (Activity) context;

            RequestQueue queue = VolleySingleton.getsInstance().getResquestQueue();
            School school = School.RestoreSchool(context);

            String URL = Config.getServerURL(context) + Config.URL_GETCOUNTER;

            String request_url = String.format(URL, token, id, counter, school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());

            final StringRequest request = new StringRequest(Request.Method.GET, request_url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e(response);
                            try {
                                JSONObject jresp = new JSONObject(response);
                                boolean success = jresp.getString("responsecode").equalsIgnoreCase("200");
                                if (success) {
                                    Integer total_counter = Integer.parseInt(jresp.getString("Counters"));
                                    if(counter_text != null) {
                                        // E.g. Counters "3" shows "3", while "0" hides the badge
                                        // so an earlier number is not left visible.
                                        if (total_counter > 0) {
                                            counter_text.setText(total_counter.toString());
                                            counter_text.show();
                                        } else {
                                            counter_text.hide();
                                        }
                                    }
                                }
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
            queue.add(request);
        }
    }

}

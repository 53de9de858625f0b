/*
 * Lists scheduled Zoom classes for staff in a RecyclerView, showing each class's title, meeting
 * ID, passcode and login credentials, and lets the user start or delete a class. Pressing the join
 * button logs out any open Zoom session, logs in with that row's credentials, and on a successful
 * login result starts the meeting whose ID was stored in Common.Meeting_Id. Pressing delete asks
 * for confirmation, then sends a GET request through the shared Volley queue. On a "200" response
 * it replaces the list with the server's returned data, passes that list to the
 * RefreashLiveClassList callback and redraws. The asynchronous login steps share the btnjoin and
 * progressgolive fields to restore the tapped row's controls.
 */
package in.melrabex.kdpublicschool.adapters;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.melrabex.kdpublicschool.Interface.RefreashLiveClassList;
import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.config.Common;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.model.ZoomClass;
import in.melrabex.kdpublicschool.utils.Utils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import us.zoom.sdk.MeetingService;
import us.zoom.sdk.StartMeetingOptions;
import us.zoom.sdk.StartMeetingParams4NormalUser;
import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKAuthenticationListener;
import us.zoom.sdk.ZoomSDKInitParams;
import us.zoom.sdk.ZoomSDKInitializeListener;

public class StaffZoomAdapter extends RecyclerView.Adapter<StaffZoomViewHolder> {
    /**
     * Receives the server's updated list after a successful delete, so the hosting screen can keep
     * its own copy in step with the adapter.
     */
    RefreashLiveClassList refreshliveclass;
    private List<ZoomClass> zoomClasses;
    private Context mContext;
    /**
     * Set to the tapped row's views in the join listener; login, the auth listener and
     * startMeeting read these fields because their callbacks have no holder reference.
     */
    Button btnjoin;
    ProgressBar progressgolive;
    public static final int progress_bar_type = 0;
    private ProgressDialog pDialog;
    private DownloadManager dm;
    private long enqueue;


    public StaffZoomAdapter(Context context, List<ZoomClass> zoomClasses, RefreashLiveClassList mrefreshLiveClassList) {
        this.zoomClasses = zoomClasses;
        this.mContext = context;
        this.refreshliveclass = mrefreshLiveClassList;
    }

    /**
     * Replaces the backing list without calling notifyDataSetChanged, so callers must notify the
     * adapter themselves for the change to show.
     */
    public void setlist(List<ZoomClass> classList) {
        this.zoomClasses = classList;
    }

    @Override
    public int getItemViewType(int position) {
        // Alternates 0 and 1 by row, so position 5 gives 1; onCreateViewHolder inflates the same
        // layout for both values.
        return position % 2;
    }

    @Override
    public StaffZoomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.staff_zoom_class_item_row, viewGroup, false);
        StaffZoomViewHolder holder = new StaffZoomViewHolder(view);
        return holder;

    }

    @Override
    public int getItemCount() {
        return zoomClasses.size();
    }


    @Override
    public void onBindViewHolder(StaffZoomViewHolder holder, int i) {
        ZoomClass zc = zoomClasses.get(i);
        holder.meetingtitle.setText(zc.getMeeting_title());
        holder.meetingid.setText(zc.getMeeting_id());
        holder.meetingpassword.setText(zc.getMeeting_passcode());
        holder.loginemail.setText(zc.getLoginEmail());
        holder.loginpassword.setText(zc.getLoginPassword());
        // Runs SDK initialization on each bind with the key and secret from Config; see
        // initializeSdk.
        initializeSdk(mContext);
        holder.btnjoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remembers this row's controls, then swaps the button for the spinner until the
                // login or start outcome is known.
                btnjoin = holder.btnjoin;
                progressgolive = holder.progressgolive;
                btnjoin.setVisibility(View.GONE);
                progressgolive.setVisibility(View.VISIBLE);
                // Stored in the shared static so that startMeeting, which runs later from the
                // login callback, knows which meeting to start.
                Common.Meeting_Id = zoomClasses.get(i).getMeeting_id();
                // Logs out first so the login below uses this row's account rather than a session
                // that is already open.
                if (ZoomSDK.getInstance().isLoggedIn()) {
                    ZoomSDK.getInstance().logoutZoom();
                }
                String logn = zoomClasses.get(i).getLoginEmail();
                String lopas = zoomClasses.get(i).getLoginPassword();
                // Both values must be non-empty; otherwise the controls are restored at once and
                // no login is attempted.
                if (!logn.isEmpty() && !lopas.isEmpty()) {
                    login(logn, lopas);
                } else {
                    Toast.makeText(mContext, "Invalid Login Detail", Toast.LENGTH_SHORT).show();
                    btnjoin.setVisibility(View.VISIBLE);
                    progressgolive.setVisibility(View.GONE);
                }


            }
        });
        holder.btndelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("Confirm");
                // The dialog names the meeting ID so the user can confirm the right row.
                builder.setMessage("Are you sure want to delete meeting ID( " + zoomClasses.get(i).getMeeting_id() + " ) ?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        holder.progress.setVisibility(View.VISIBLE);
                        holder.btndelete.setVisibility(View.GONE);
                        RequestQueue resquestQueue = VolleySingleton.getsInstance().getResquestQueue();
                        School school = School.RestoreSchool(mContext);
                        String strToken = Utils.readStrPreference(mContext.getApplicationContext(), Config.VAR_TOKEN);
                        // The URL template from Config is filled in order with the saved token,
                        // the row's id, the school code, and the session start and end restored
                        // from preferences.
                        String url = String.format(Config.getServerURL(mContext) + Config.URL_delete_Zoom_Class_list, strToken, zoomClasses.get(i).getId(), school.getSchoolCode(), school.getSesstionStart(), school.getSessionEnd());
                        holder.progress.setVisibility(View.VISIBLE);
                        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject jObj = new JSONObject(response);
                                    String responseCode = jObj.getString("responsecode");
                                    String message = jObj.getString("message");
                                    // Only responsecode "200", compared case-insensitively, counts
                                    // as success. The "data" array is then the full remaining
                                    // list, and it replaces the adapter's list before the callback
                                    // and the redraw. Any other code shows the server's message.
                                    if (responseCode.equalsIgnoreCase("200")) {
                                        JSONArray jarry = jObj.getJSONArray("data");
                                        zoomClasses = ZoomClass.ParseJSONArray(jarry);
                                        refreshliveclass.refreshme(zoomClasses);
                                        notifyDataSetChanged();
                                        Toast.makeText(mContext, "Meeting Id Delete Sucessfull", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Reached after both success and a caught parse error, so the
                                // delete button comes back once any response arrives.
                                holder.progress.setVisibility(View.GONE);
                                holder.btndelete.setVisibility(View.VISIBLE);

                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                error.printStackTrace();
                                Utils.showToast(mContext, "Something went wrong.Please try again!!");
                                holder.progress.setVisibility(View.GONE);
                                holder.btndelete.setVisibility(View.VISIBLE);
                            }
                        });
                        resquestQueue.add(stringRequest);
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert11 = builder.create();
                alert11.show();

            }
        });

    }

    /**
     * Registered only after loginWithZoom accepts the request, and it removes itself on the first
     * result, so it reacts to one login per tap.
     */
    private ZoomSDKAuthenticationListener authListener = new ZoomSDKAuthenticationListener() {
        /**
         * Starts the meeting on a successful login, otherwise restores the join button.
         *
         * @param errorCode error code of the login result, 0 on success.
         */
        @Override
        public void onZoomSDKLoginResult(long errorCode) {
            ZoomSDK.getInstance().removeAuthenticationListener(this);
            // Zero means the login succeeded; any other code shows a failure toast and restores
            // the join button.
            if (errorCode == 0) {
                startMeeting(mContext);
            } else {
                Toast.makeText(mContext, "Login Failed", Toast.LENGTH_SHORT).show();
                btnjoin.setVisibility(View.VISIBLE);
                progressgolive.setVisibility(View.GONE);
            }

        }

        @Override
        public void onZoomSDKLogoutResult(long errorCode) {

        }

        @Override
        public void onZoomIdentityExpired() {

        }

        @Override
        public void onZoomAuthIdentityExpired() {

        }

    };

    /**
     * Starts the meeting in Common.Meeting_Id as the logged-in user with default options. Only the
     * not-logged-in branch restores the button and hides the spinner, and the button text is set
     * to "Go Live" in both branches.
     */
    public void startMeeting(Context context) {
        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        if (zoomSDK.isLoggedIn()) {
            MeetingService meetingService = zoomSDK.getMeetingService();
            StartMeetingOptions opts = new StartMeetingOptions();
            StartMeetingParams4NormalUser params = new StartMeetingParams4NormalUser();
            params.meetingNo = Common.Meeting_Id;
            meetingService.startMeetingWithParams(context, params, opts);
        } else {
            Toast.makeText(context, "SDK Failed.Please Try Again", Toast.LENGTH_SHORT).show();
            btnjoin.setVisibility(View.VISIBLE);
            progressgolive.setVisibility(View.GONE);
        }
        btnjoin.setText("Go Live");
    }

    /**
     * loginWithZoom returns 0 when the request is accepted, and the outcome then arrives through
     * authListener; a non-zero return is handled at once as a failed login.
     */
    public void login(String email, String password) {
        ZoomSDK sdk = ZoomSDK.getInstance();
        int errorcode = sdk.loginWithZoom(email, password);
        if (errorcode == 0) {
            sdk.addAuthenticationListener(authListener);
        } else {
            Toast.makeText(mContext, "Login Failed", Toast.LENGTH_SHORT).show();
            btnjoin.setVisibility(View.VISIBLE);
            progressgolive.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the init params from the app key and secret in Config, with SDK logging enabled. The
     * init listener's callbacks are empty, so initialization errors are not reported here.
     */
    public void initializeSdk(Context context) {
        ZoomSDK sdk = ZoomSDK.getInstance();
        ZoomSDKInitParams params = new ZoomSDKInitParams();
        params.appKey = Config.appKey;
        params.appSecret = Config.appSecret;
        params.domain = "zoom.us";

        //optional,  if you want to see the log
        params.enableLog = true;

        ZoomSDKInitializeListener listener = new ZoomSDKInitializeListener() {
            @Override
            public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {

            }


            @Override
            public void onZoomAuthIdentityExpired() {

            }
        };

        sdk.initialize(context, listener, params);

    }

}

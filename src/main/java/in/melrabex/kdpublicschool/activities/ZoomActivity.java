/*
 * Initialises the Zoom SDK with the key and secret fields from Config. Only when that asynchronous
 * initialisation reports success does it join the meeting, using the meeting number and passcode
 * held in Common. Progress and failures show in lblStatus, with a toast for each failure.
 */
package in.melrabex.kdpublicschool.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.config.Common;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.Student;
import in.melrabex.kdpublicschool.utils.Utils;

import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.JoinMeetingParams;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKInitParams;
import us.zoom.sdk.ZoomSDKInitializeListener;

/**
 * Joins the live class chosen in ZoomAdapter (Common.Meeting_Id / Common.Meeting_Passcode) with
 * the Zoom SDK, under the student's name.
 */
public class ZoomActivity extends AppCompatActivity {
    TextView lblStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom);
        getSupportActionBar().setTitle("Live Class");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lblStatus = findViewById(R.id.lblStatus);
        // Common.Meeting_Id must already be set before this screen opens; it is read here and
        // again in joinMeeting.
        lblStatus.setText("Joining meeting " + Common.Meeting_Id);
        initializeSdk();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void initializeSdk() {
        ZoomSDK sdk = ZoomSDK.getInstance();
        ZoomSDKInitParams params = new ZoomSDKInitParams();
        params.appKey = Config.appKey;
        params.appSecret = Config.appSecret;
        // Targets the zoom.us domain with SDK logging turned on.
        params.domain = "zoom.us";
        params.enableLog = true;

        ZoomSDKInitializeListener listener = new ZoomSDKInitializeListener() {
            @Override
            public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {
                // An error code of 0 is the SDK's success value. Any other result leaves the user
                // on this screen with the failure message.
                if (errorCode == 0) {
                    joinMeeting();
                } else {
                    lblStatus.setText("SDK Failed.Please Try Again");
                    Utils.showToast(ZoomActivity.this, "SDK Failed.Please Try Again");
                }
            }

            @Override
            public void onZoomAuthIdentityExpired() {

            }
        };
        // initialize returns at once; joinMeeting runs later from the listener above.
        sdk.initialize(this, listener, params);
    }

    public void joinMeeting() {
        MeetingService meetingService = ZoomSDK.getInstance().getMeetingService();
        JoinMeetingOptions opts = new JoinMeetingOptions();
        JoinMeetingParams params = new JoinMeetingParams();
        params.meetingNo = Common.Meeting_Id;
        params.password = Common.Meeting_Passcode;
        // The display name other participants see is the restored student's name.
        params.displayName = Student.RestoreUser(this).getName();
        // A return of 0 only means the SDK accepted the join request, and at that point the status
        // text already reports the meeting as joined.
        int ret = meetingService.joinMeetingWithParams(this, params, opts);
        if (ret == 0) {
            lblStatus.setText("Joined meeting " + Common.Meeting_Id);
        } else {
            lblStatus.setText("Unable to join meeting " + Common.Meeting_Id);
            Utils.showToast(this, "Unable to join meeting");
        }
    }
}

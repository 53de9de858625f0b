// Stand-in for the Zoom SDK's MeetingService (us.zoom.sdk), which no registry serves.
// startMeetingWithParams accepts a meeting number from a logged-in user, logs it and returns 0
// (success); it returns an error code when nobody is logged in or the number is empty.
// joinMeetingWithParams needs no login: it accepts a meeting number, logs it with the shown name
// and returns 0.
package us.zoom.sdk;

import android.content.Context;

public class MeetingService {

    /** startMeetingWithParams while nobody is logged in. */
    static final int ERROR_NOT_LOGGED_IN = 3;
    /** startMeetingWithParams without a meeting number. */
    static final int ERROR_INVALID_MEETING = 4;

    private final ZoomSDK sdk;

    MeetingService(ZoomSDK sdk) {
        this.sdk = sdk;
    }

    public int startMeetingWithParams(Context context, StartMeetingParams4NormalUser params, StartMeetingOptions options) {
        if (!sdk.isLoggedIn()) {
            return ERROR_NOT_LOGGED_IN;
        }
        if (params.meetingNo == null || params.meetingNo.isEmpty()) {
            return ERROR_INVALID_MEETING;
        }
        sdk.log("start meeting " + params.meetingNo);
        return ZoomSDK.SUCCESS;
    }

    public int joinMeetingWithParams(Context context, JoinMeetingParams params, JoinMeetingOptions options) {
        if (params.meetingNo == null || params.meetingNo.isEmpty()) {
            return ERROR_INVALID_MEETING;
        }
        sdk.log("join meeting " + params.meetingNo + " as " + params.displayName);
        return ZoomSDK.SUCCESS;
    }
}

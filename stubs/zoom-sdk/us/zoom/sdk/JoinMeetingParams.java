// Stand-in for the Zoom SDK's JoinMeetingParams (us.zoom.sdk), which no registry serves: the
// meeting number, passcode and shown name for MeetingService.joinMeetingWithParams (for the
// student join screen, ZoomActivity, which gets Common.Meeting_Id / Meeting_Passcode).
package us.zoom.sdk;

public class JoinMeetingParams {
    public String meetingNo;
    public String password;
    public String displayName;
}

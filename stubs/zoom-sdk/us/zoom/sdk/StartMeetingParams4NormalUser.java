// Stand-in for the Zoom SDK's StartMeetingParams4NormalUser (us.zoom.sdk), which no registry
// serves: the meeting number a logged-in user starts.
package us.zoom.sdk;

public class StartMeetingParams4NormalUser {
    public String meetingNo;
}

// Stand-in for the Zoom SDK's JoinMeetingOptions (us.zoom.sdk), which no registry serves. Default
// options only, so it has no members.
package us.zoom.sdk;

public class JoinMeetingOptions {
}

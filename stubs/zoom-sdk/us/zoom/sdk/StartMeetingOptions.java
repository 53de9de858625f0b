// Stand-in for the Zoom SDK's StartMeetingOptions (us.zoom.sdk), which no registry serves. The
// app passes default options only, so it has no members.
package us.zoom.sdk;

public class StartMeetingOptions {
}

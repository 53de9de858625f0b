// Stand-in for the Zoom SDK's ZoomSDKInitParams (us.zoom.sdk), which no registry serves: the
// settings StaffZoomAdapter fills before ZoomSDK.initialize.
package us.zoom.sdk;

public class ZoomSDKInitParams {
    public String appKey;
    public String appSecret;
    public String domain;
    public boolean enableLog;
}

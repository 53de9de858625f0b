// Stand-in for the Zoom SDK's ZoomSDKAuthenticationListener (us.zoom.sdk), which no registry
// serves: receives the results of ZoomSDK.loginWithZoom and logoutZoom (0 is success).
package us.zoom.sdk;

public interface ZoomSDKAuthenticationListener {

    void onZoomSDKLoginResult(long errorCode);

    void onZoomSDKLogoutResult(long errorCode);

    void onZoomIdentityExpired();

    void onZoomAuthIdentityExpired();
}

// Stand-in for the Zoom SDK's ZoomSDK (us.zoom.sdk), which no registry serves. Video meetings are
// a service that can't be had here: initialize accepts the settings, loginWithZoom accepts a
// non-empty e-mail and password once initialized, and both report through their listeners on the
// main thread with 0 (success); logoutZoom ends the login. What it is asked is logged (tag
// "ZoomSDK").
package us.zoom.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ZoomSDK {

    static final String TAG = "ZoomSDK";
    static final int SUCCESS = 0;
    /** loginWithZoom before initialize. */
    static final int ERROR_NOT_INITIALIZED = 1;
    /** loginWithZoom with an empty e-mail or password. */
    static final int ERROR_INVALID_PARAMETER = 2;

    private static final ZoomSDK instance = new ZoomSDK();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<ZoomSDKAuthenticationListener> authListeners = new ArrayList<>();
    private final MeetingService meetingService = new MeetingService(this);
    private boolean initialized;
    private String loggedInEmail;

    public static ZoomSDK getInstance() {
        return instance;
    }

    void log(String message) {
        Log.i(TAG, message);
    }

    public void initialize(Context context, final ZoomSDKInitializeListener listener, ZoomSDKInitParams params) {
        initialized = true;
        log("initialize domain=" + params.domain + " appKey=" + params.appKey);
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onZoomSDKInitializeResult(SUCCESS, 0);
            }
        });
    }

    public boolean isLoggedIn() {
        return loggedInEmail != null;
    }

    public void addAuthenticationListener(ZoomSDKAuthenticationListener listener) {
        if (!authListeners.contains(listener)) {
            authListeners.add(listener);
        }
    }

    public void removeAuthenticationListener(ZoomSDKAuthenticationListener listener) {
        authListeners.remove(listener);
    }

    /**
     * Returns 0 when the login is accepted; the login result then reaches the authentication
     * listeners on the main thread, so a listener added right after this call still gets it.
     */
    public int loginWithZoom(final String email, String password) {
        if (!initialized) {
            return ERROR_NOT_INITIALIZED;
        }
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            return ERROR_INVALID_PARAMETER;
        }
        log("login " + email);
        main.post(new Runnable() {
            @Override
            public void run() {
                loggedInEmail = email;
                for (ZoomSDKAuthenticationListener l : new ArrayList<>(authListeners)) {
                    l.onZoomSDKLoginResult(SUCCESS);
                }
            }
        });
        return SUCCESS;
    }

    public void logoutZoom() {
        log("logout " + loggedInEmail);
        loggedInEmail = null;
        main.post(new Runnable() {
            @Override
            public void run() {
                for (ZoomSDKAuthenticationListener l : new ArrayList<>(authListeners)) {
                    l.onZoomSDKLogoutResult(SUCCESS);
                }
            }
        });
    }

    public MeetingService getMeetingService() {
        return meetingService;
    }
}

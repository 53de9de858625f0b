// Stand-in for the Zoom SDK's internal us.zoom.androidlib.utils.ZmServiceUtils, which no registry
// serves. Used by com.belrozo.videobox.util.ServiceHelper to start its services.
package us.zoom.androidlib.utils;

import android.content.Context;
import android.content.Intent;

import us.zoom.androidlib.util.ZMLog;

public final class ZmServiceUtils {

    private static final String TAG = "ZmServiceUtils";

    /**
     * From the background on Android O and later a service may only be started as a foreground
     * service, so inBackground picks startForegroundService there; otherwise startService.
     * multiProcess (the app runs services in other processes) is only logged.
     */
    public static void startService(Context context, Intent intent, boolean inBackground, boolean multiProcess) {
        ZMLog.d(TAG, "start %s (background=%b, multiProcess=%b)", intent.getComponent(), inBackground, multiProcess);
        if (inBackground && ZmOsUtils.isAtLeastO()) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}

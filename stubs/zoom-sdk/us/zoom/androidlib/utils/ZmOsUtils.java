// Stand-in for the Zoom SDK's internal us.zoom.androidlib.utils.ZmOsUtils, which no registry
// serves. Used by com.belrozo.videobox.util.ServiceHelper.
package us.zoom.androidlib.utils;

import android.os.Build;

public final class ZmOsUtils {

    /** True on Android 8.0 (O) and later. */
    public static boolean isAtLeastO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}

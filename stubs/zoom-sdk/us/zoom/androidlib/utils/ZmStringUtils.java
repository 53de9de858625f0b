// Stand-in for the Zoom SDK's internal us.zoom.androidlib.utils.ZmStringUtils, which no registry
// serves. Used by com.belrozo.videobox.util.ServiceHelper.
package us.zoom.androidlib.utils;

public final class ZmStringUtils {

    public static boolean isEmptyOrNull(String s) {
        return s == null || s.length() == 0;
    }
}

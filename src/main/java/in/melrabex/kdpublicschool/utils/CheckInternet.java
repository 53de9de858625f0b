package in.melrabex.kdpublicschool.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckInternet {
    /**
     * Returns false when the system gives no Wi-Fi entry or no mobile entry. When both entries
     * exist, returns true if either one reports connected.
     */
    public static boolean CheckInternetConnetion(Context context) {
        boolean ret = false;

        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        boolean isConnected = activeNetwork != null & mobile != null;
        if(isConnected) {
            //check the active network is WIFI or Mobile
            boolean isMobile = activeNetwork.isConnected();
            boolean isWifi = mobile.isConnected();

            ret = isMobile | isWifi;
        }
        return ret;
    }
}

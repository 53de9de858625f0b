package in.melrabex.kdpublicschool.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckInternet {
    /**
     * Returns true if the Wi-Fi entry or the mobile entry reports connected. A device may lack
     * either entry (a Wi-Fi-only tablet has no mobile one).
     */
    public static boolean CheckInternetConnetion(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        //check the active network is WIFI or Mobile
        boolean isMobile = activeNetwork != null && activeNetwork.isConnected();
        boolean isWifi = mobile != null && mobile.isConnected();

        return isMobile | isWifi;
    }
}

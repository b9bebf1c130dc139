/*
 * Names the kind of the active network and checks connectivity through NetworkUtils.
 */
package cn.dm.common.gamecenter.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

    public static final String CONNECTIVITY_WIFI = "WIFI";

    /** WIFI or MOBILE for the active network; "" when there is none. */
    public static String getNetworkType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (info == null) {
            return "";
        }
        // Any type other than Wi-Fi, ethernet included, is reported as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? CONNECTIVITY_WIFI : "MOBILE";
    }

    /**
     * Unlike getNetworkType, this also needs the network to be connected, not merely present.
     */
    public static boolean isNetworkEnable(Context context) {
        return NetworkUtils.hasNetwork(context);
    }
}

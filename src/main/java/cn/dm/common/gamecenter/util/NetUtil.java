package cn.dm.common.gamecenter.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

    public static final String CONNECTIVITY_WIFI = "WIFI";

    /** The active network's type name, e.g. WIFI or MOBILE; "" when there is none. */
    public static String getNetworkType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }

    public static boolean isNetworkEnable(Context context) {
        return NetworkUtils.hasNetwork(context);
    }
}

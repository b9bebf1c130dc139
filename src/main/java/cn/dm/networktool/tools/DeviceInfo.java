/*
 * Static helpers that read device facts from Android services and system settings for use in
 * request headers and params. Several return a fallback instead of failing: an empty string for
 * the MAC address, or for the carrier when there is no telephony service, and "unknown" when no
 * network is active.
 */
package cn.dm.networktool.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * What the requests tell the server about the device.
 */
public class DeviceInfo {

    public static String getUserAgent(Context context) {
        // Release 4.4 and model M give "Android 4.4; M"; the context is not read.
        return "Android " + Build.VERSION.RELEASE + "; " + Build.MODEL;
    }

    /** A stable id of this device: the MD5 of its Android id and model. */
    public static String generateDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // When ANDROID_ID is null, string concatenation hashes "null" followed by the model.
        return GameCenterUtility.getMD5Str(androidId + Build.MODEL);
    }

    /** Language and country, e.g. zh_CN. */
    public static String getDeviceLocationHeaderMsg(Context context) {
        return Locale.getDefault().toString();
    }

    /** Screen width x height x density. */
    public static String getDeviceScreenHeaderMsg(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // A 720 by 1280 screen at density 2.0 gives "720x1280x2.0"; density is a float, so it
        // always has a decimal part.
        return dm.widthPixels + "x" + dm.heightPixels + "x" + dm.density;
    }

    public static String getMacAddress(Context context) {
        // Any exception, such as a missing service or permission, gives an empty string, as does a
        // null address.
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            String mac = wm.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getODIN1(Context context) {
        return ODIN.getODIN1(context);
    }

    public static String getCarrier(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // getTypeName gives names such as "WIFI" or "MOBILE".
        return info == null ? "unknown" : info.getTypeName();
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra package details, since only whether the lookup succeeds
            // matters; NameNotFoundException means the package is not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

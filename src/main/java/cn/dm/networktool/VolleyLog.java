/*
 * Thin wrappers over android.util.Log; the one-argument e logs under the shared, mutable TAG.
 */
package cn.dm.networktool;

import android.util.Log;

/** Logging helper for the network layer. */
public class VolleyLog {
    public static String TAG = "Volley";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}

/*
 * Sends debug messages to the Android log under the caller's tag.
 */
package cn.dm.common.gamecenter.util;

import android.util.Log;

public class LOG {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}

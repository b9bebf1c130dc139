/*
 * Small UI helpers: dp-to-pixel conversion, a global double-tap guard, keyboard hiding and
 * activity launching with extras.
 */
package cn.dm.common.gamecenter.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class Utils {

    private static long lastClickTime;

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to nearest: 3dp at density 1.5 gives 4.5 + 0.5, so 5
        // pixels.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Whether this tap comes within half a second of the last one. */
    public static boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < 500;
        // The time is stored even for a rejected tap, and is shared by all callers, so taps 400 ms
        // apart keep being rejected; the first call ever returns false.
        lastClickTime = now;
        return fast;
    }

    public static void closeKeyboard(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /** Starts the activity with the bundle as its extras; from a screen, for a result. */
    public static void startActivityForwardResult(Context context, Class activity, Bundle bundle) {
        Intent intent = new Intent(context, activity);
        intent.putExtras(bundle);
        // Only an activity can take a result; other contexts need NEW_TASK to start an activity at
        // all.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 0);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}

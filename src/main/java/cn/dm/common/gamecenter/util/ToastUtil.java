/*
 * Shows short toasts through a lazily created shared instance bound to the application context;
 * both makeText overloads end in the String one.
 */
package cn.dm.common.gamecenter.util;

import android.content.Context;
import android.widget.Toast;

/**
 * One toast that each message replaces.
 */
public class ToastUtil {

    private static ToastUtil sInstance;
    private final Context mContext;
    private Toast mToast;

    private ToastUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    public static ToastUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ToastUtil(context);
        }
        return sInstance;
    }

    public void makeText(int resId) {
        makeText(mContext.getString(resId));
    }

    public void makeText(String text) {
        if (mToast != null) {
            // Cancelling first stops messages from queueing, so fast repeated calls show only the
            // latest text.
            mToast.cancel();
        }
        mToast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
        mToast.show();
    }
}

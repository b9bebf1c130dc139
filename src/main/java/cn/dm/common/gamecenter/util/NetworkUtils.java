/*
 * Checks for a connected network and, when there is none, offers a dialog that opens the system
 * wireless settings.
 */
package cn.dm.common.gamecenter.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean hasNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is still connecting counts as no network.
        return info != null && info.isConnected();
    }

    /** Offers to open the network settings. */
    public static void netSettingDialog(final Context context) {
        // The cancel button has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(context).setTitle("网络提示").setMessage("网络不可用，是否打开网络设置？")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag lets the settings screen start from a context that is not an
                        // activity task.
                        context.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }).setNegativeButton("取消", null).show();
    }
}

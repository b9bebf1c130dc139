package cn.dm.common.gamecenter.util;

import android.content.Context;
import android.os.Environment;

import com.obmedor.powersaver.R;

import java.io.File;

public class FileUtils {

    /** Whether downloads can be stored; if not, says so in a toast. */
    public static boolean downloadCheck(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && dir != null && dir.canWrite()) {
            return true;
        }
        ToastUtil.getInstance(context).makeText(R.string.no_sdk);
        return false;
    }
}

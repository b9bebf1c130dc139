/*
 * Turns a byte count into a short label, stepping units by 1024.
 */
package cn.dm.common.gamecenter.util;

import java.text.DecimalFormat;

public class ApkUtils {

    /** 1536 gives "1.5KB", 3145728 gives "3MB". */
    public static String formatFileSize(long size) {
        // At most two decimals, trailing zeros dropped: 2560 bytes gives 2.5KB, 2048 gives 2KB.
        DecimalFormat format = new DecimalFormat("#.##");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "MB";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}

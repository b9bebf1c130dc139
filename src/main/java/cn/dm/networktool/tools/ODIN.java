/*
 * Hashes the device's Android ID with SHA-1 and returns the digest as 40 lowercase hex characters,
 * or null when the ID cannot be read or hashing fails. getODIN1 reads the ID and passes it to
 * SHA1, which hands the digest bytes to convertToHex.
 */
package cn.dm.networktool.tools;

import android.content.Context;
import android.provider.Settings;

import java.security.MessageDigest;

public class ODIN {
    private static final String TAG = "ODIN";

    private static final String CHAR_SET = "iso-8859-1";
    private static final String SHA1_ALGORITHM = "SHA-1";

    /**
     * 对字符串str进行SHA-1编码,并转换成为16进制字符串
     * @param str
     * @return
     */
    private static String SHA1(String str) {
        String shaStr = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(SHA1_ALGORITHM);
            // ISO-8859-1 encodes each character as one byte, so str.length() equals the number of
            // bytes handed to the digest.
            messageDigest.update(str.getBytes(CHAR_SET), 0, str.length());
            byte[] shaByte = messageDigest.digest();
            shaStr = convertToHex(shaByte);
        } catch(Exception exp) {
        }
        return shaStr;
    }

    /**
     * 把Byte型数组转换成为16进制字符串形式的字符串
     * @param b
     * @return
     */
    private static String convertToHex(byte[] b) {
        StringBuffer buf = new StringBuffer();
        int i = 0, j = 0, k = 0;
        for (i = 0; i < b.length; i++) {
            // The do-while runs twice per byte, first for the high nibble and then with j reloaded
            // with the low nibble. Since 48 is '0' and 97 is 'a', byte 0x3c yields '3' then 'c'.
            j = b[i] >>> 4 & 0xf;
            k = 0;
            do {
                if (j >= 0 && j <= 9) {
                    int temp = 48 + j;
                    buf.append((char) temp);
                } else {
                    buf.append((char) (97 + j - 10));
                }
                j = b[i] & 0xf;
            } while (k++ < 1);
        }

        return buf.toString();
    }

    /**
     * 获得AndroidId取SHA-1算法加密后的字符串(即ODIN-1的值)
     * @param ctx
     * @return
     */
    public static String getODIN1(Context ctx) {
        String androidId = null;
        try {
            androidId = Settings.System.getString(ctx.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        } catch (Exception exp) {
            try {
                androidId = Settings.System.getString(ctx.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            } catch (Exception ignored) {
            }
        }
        
        // A missing ID returns null without hashing.
        if (androidId == null) {
            return null;
        }

        return SHA1(androidId);
    }
}

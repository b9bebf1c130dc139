/*
 * Checks GameCenterUtility's helpers without a network. Form parameter encoding must round-trip
 * through the map parser, DES output is verified by decrypting it with the JDK's own DES/CBC
 * cipher, and MD5 is compared with the well-known digest of "abc".
 */
package cn.dm.networktool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;
import cn.dm.networktool.tools.GameCenterUtility;
import java.util.HashMap;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameCenterUtilityTest {

    @Test
    public void paramsStringAndMapRoundTrip() {
        HashMap<String, String> params = new HashMap<>();
        // A bracketed key and a value with a space and non-ASCII text, so the round trip covers
        // escaping and decoding of all three.
        params.put("pb[identifier]", "com.example");
        params.put("w", "星际 大战");
        String encoded = GameCenterUtility.getHttpParamsStr(params);
        assertEquals(params, GameCenterUtility.getHttpParamsMap(encoded));
        // A pair without "=" parses to an empty value, not null.
        assertEquals("", GameCenterUtility.getHttpParamsMap("flag").get("flag"));
        assertNull(GameCenterUtility.getHttpParamsStr(null));
    }

    @Test
    public void desEncryptsWithTheKeyAndTheIv() throws Exception {
        String sealed = GameCenterUtility.DESEncrpyt("8bytekey", "pkg=com.example");
        Cipher des = Cipher.getInstance("DES/CBC/PKCS5Padding");
        // The test passes only if DESEncrpyt uses this key, this fixed IV, CBC with PKCS5 padding
        // and Base64 that decodes with NO_WRAP.
        des.init(Cipher.DECRYPT_MODE, new SecretKeySpec("8bytekey".getBytes(), "DES"), new IvParameterSpec("12345678".getBytes()));
        assertEquals("pkg=com.example", new String(des.doFinal(Base64.decode(sealed, Base64.NO_WRAP))));
    }

    @Test
    public void md5OfTextAndOfNothing() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", GameCenterUtility.getMD5Str("abc"));
        // Empty input yields an empty string rather than a digest.
        assertEquals("", GameCenterUtility.getMD5Str(""));
    }
}

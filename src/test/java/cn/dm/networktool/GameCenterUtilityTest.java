package cn.dm.networktool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.dm.networktool.tools.GameCenterUtility;
import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameCenterUtilityTest {

    @Test
    public void paramsStringAndMapRoundTrip() {
        HashMap<String, String> params = new HashMap<>();
        params.put("pb[identifier]", "com.example");
        params.put("w", "星际 大战");
        String encoded = GameCenterUtility.getHttpParamsStr(params);
        assertEquals(params, GameCenterUtility.getHttpParamsMap(encoded));
        assertEquals("", GameCenterUtility.getHttpParamsMap("flag").get("flag"));
        assertNull(GameCenterUtility.getHttpParamsStr(null));
    }

    @Test
    public void md5OfTextAndOfNothing() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", GameCenterUtility.getMD5Str("abc"));
        assertEquals("", GameCenterUtility.getMD5Str(""));
    }
}

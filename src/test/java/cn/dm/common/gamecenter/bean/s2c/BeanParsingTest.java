/*
 * Checks the server-bean parsers on edge inputs. Empty or null text gives null. Text that is not
 * the expected JSON shape gives an empty list, or null for the single-object detail parser.
 */
package cn.dm.common.gamecenter.bean.s2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BeanParsingTest {

    @Test
    public void emptyInputGivesNullAndBrokenInputWhatTheCommentsSay() {
        assertNull(GameAppInfo.parser(""));
        assertNull(Banner.parser(null));
        assertNull(HotSearchInfo.parser2List(""));
        assertNull(GameAppDetail.parser(""));

        // Text that is not JSON, and an object where an array is expected, both give empty lists
        // rather than null.
        assertTrue(GameAppInfo.parser("not json").isEmpty());
        assertTrue(Banner.parser("{\"id\":1}").isEmpty());
        assertTrue(HotSearchInfo.parser2List("oops").isEmpty());
        assertNull(GameAppDetail.parser("[1,2]"));
        // an element that is no object ends the list, keeping what came before it
        assertEquals(1, GameAppInfo.parser("[{\"id\":1},2,{\"id\":3}]").size());
    }
}

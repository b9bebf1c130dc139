package cn.dm.common.gamecenter.bean.s2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stub.gamecenter.GameCenterServer;

@RunWith(RobolectricTestRunner.class)
public class BeanParsingTest {

    @Before
    public void setUp() throws Exception {
        GameCenterServer.start();
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void gameListFillsEveryServerField() throws Exception {
        List list = GameAppInfo.parser(fetch("http://api.gamecenter.example/g/game/latest?offset=0&limit=24"));
        assertEquals(24, list.size());
        GameAppInfo game = (GameAppInfo) list.get(0);
        assertTrue(game.getId() > 0);
        assertTrue(game.getPkg().startsWith("com.example.game"));
        assertTrue(game.getSize() > 0);
        assertTrue(game.getVersion_code() > 0);
        assertEquals("http://dl.gamecenter.example/apk/" + game.getId() + ".apk", game.getApk());
        assertEquals("tr-" + game.getId(), game.getTr());
    }

    @Test
    public void detailBannersAndHotWordsFillTheirFields() throws Exception {
        GameAppDetail detail = GameAppDetail.parser(fetch("http://api.gamecenter.example/g/game/view?id=3"));
        assertEquals(3L, detail.getId());
        assertEquals("com.example.game03", detail.getPkg());
        assertEquals(3, detail.getSnapshot().length);

        List banners = Banner.parser(fetch("http://g.games.example/g/game/banner"));
        assertEquals(4, banners.size());
        assertEquals(3, ((Banner) banners.get(0)).getObj_id());

        List words = HotSearchInfo.parser2List(fetch("http://api.gamecenter.example/g/game/hotword"));
        assertEquals("星际", ((HotSearchInfo) words.get(0)).getW());
    }

    @Test
    public void emptyInputGivesNullAndBrokenInputWhatTheCommentsSay() {
        assertNull(GameAppInfo.parser(""));
        assertNull(Banner.parser(null));
        assertNull(HotSearchInfo.parser2List(""));
        assertNull(GameAppDetail.parser(""));

        assertTrue(GameAppInfo.parser("not json").isEmpty());
        assertTrue(Banner.parser("{\"id\":1}").isEmpty());
        assertTrue(HotSearchInfo.parser2List("oops").isEmpty());
        assertNull(GameAppDetail.parser("[1,2]"));
        // an element that is no object ends the list, keeping what came before it
        assertEquals(1, GameAppInfo.parser("[{\"id\":1},2,{\"id\":3}]").size());
    }
}

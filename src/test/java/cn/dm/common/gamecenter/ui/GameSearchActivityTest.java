/*
 * Robolectric tests drive the game search screen against a stub game-center server, with one typed
 * keyword or hot-word tap per test. Each test waits with Idle.until for the result list to fill,
 * then checks the row count, which panel is shown, and the query parameters the server recorded
 * for /g/game2/search. Setup starts the server, calls Fresh.singletons and only then builds the
 * activity, so the screen's first requests go to the server started for that test. searchFor types
 * a keyword and clicks search, and results() counts the game rows the tests wait on.
 */
package cn.dm.common.gamecenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import cn.dm.Fresh;
import cn.dm.Idle;
import com.obmedor.powersaver.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import stub.gamecenter.GameCenterServer;

@RunWith(RobolectricTestRunner.class)
public class GameSearchActivityTest {
    private GameCenterServer server;
    private GameSearchActivity search;

    @Before
    public void setUp() throws Exception {
        server = GameCenterServer.start();
        Fresh.singletons();
        search = Robolectric.buildActivity(GameSearchActivity.class).setup().get();
    }

    /**
     * Counts only game rows: the list's adapter is a HeaderViewListAdapter, so its own count would
     * include header or footer views; before the first search the list has no adapter and the
     * count is 0.
     */
    private int results() {
        ListView list = search.findViewById(R.id.lv_search_result_list);
        return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /**
     * The text is set before the click, so the keyword is in the box when the search button reads
     * it.
     */
    private void searchFor(String key) {
        ((EditText) search.findViewById(R.id.et_search)).setText(key);
        search.findViewById(R.id.btn_search).performClick();
    }

    @Test
    public void hotWordsAreListedAndATapSearchesForIt() {
        ListView hot = search.findViewById(R.id.lv_hotsearch_list);
        // The hot words arrive asynchronously, so the adapter stays null until the server has
        // answered.
        Idle.until(() -> hot.getAdapter() != null);
        assertEquals(8, hot.getAdapter().getCount());
        // Tapping the first hot word searches for it: the recorded request's w parameter carries
        // that word, and the stub answers with 4 games.
        hot.performItemClick(null, 0, 0);
        Idle.until(() -> results() > 0);
        assertEquals("星际", server.received("/g/game2/search").get(0).get("w"));
        assertEquals(4, results());
    }

    @Test
    public void aKeywordListsMatchingGamesPageByPage() {
        searchFor("游戏");
        // The first page holds 24 games; each scroll to the end asks for the next page, so 24
        // becomes 48, then a short page brings it to 64.
        Idle.until(() -> results() == 24);
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_search_result).getVisibility());
        Idle.scrollToEnd(search.findViewById(R.id.lv_search_result_list));
        Idle.until(() -> results() == 48);
        // get(1) is the second recorded search request, the first next-page one, whose offset
        // equals the 24 rows already shown.
        assertEquals("24", server.received("/g/game2/search").get(1).get("offset"));
        Idle.scrollToEnd(search.findViewById(R.id.lv_search_result_list));
        Idle.until(() -> results() == 64);

        // past the last page the rows stay and no further page is asked for
        Idle.scrollToEnd(search.findViewById(R.id.lv_search_result_list));
        // The scroll past row 64 still sends a fourth request; the test waits for it, scrolls once
        // more and settles, and the count staying at 4 shows that no fifth follows.
        Idle.until(() -> server.received("/g/game2/search").size() == 4);
        Idle.scrollToEnd(search.findViewById(R.id.lv_search_result_list));
        Idle.settle();
        assertEquals(4, server.received("/g/game2/search").size());
        assertEquals(64, results());
        assertEquals(View.VISIBLE, search.findViewById(R.id.lv_search_result_list).getVisibility());

        // clearing the box goes back to the hot words
        ((EditText) search.findViewById(R.id.et_search)).setText("");
        // Only the text is set, with no click, yet the hot-word panel comes back, so the screen
        // reacts to text changes in the box.
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_hotsearch_list).getVisibility());
    }

    @Test
    public void aNewSearchWhileAPageLoadsShowsOnlyItsOwnGames() {
        searchFor("游戏");
        Idle.until(() -> results() == 24);
        Idle.scrollToEnd(search.findViewById(R.id.lv_search_result_list));
        // Idling the looper lets the next-page request start without waiting for its rows, so the
        // second search is issued while that page may still be loading; exactly 4 rows afterwards
        // shows no late page is appended to the new results.
        shadowOf(Looper.getMainLooper()).idle();
        searchFor("星际");
        Idle.until(() -> results() == 4);

        // the same after the box was cleared while the page loaded
        searchFor("游戏");
        Idle.until(() -> results() == 24);
        Idle.scrollToEnd(search.findViewById(R.id.lv_search_result_list));
        // Here the box is also cleared between the page request and the new search, the second
        // path to a stale page.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) search.findViewById(R.id.et_search)).setText("");
        searchFor("星际");
        Idle.until(() -> results() == 4);
    }

    @Test
    public void noMatchShowsTheNoResultView() {
        searchFor("不存在的游戏名");
        // An unknown keyword shows the no-result panel, with zero rows, and a grid of related
        // games instead.
        Idle.until(() -> search.findViewById(R.id.ll_nosearch_result).getVisibility() == View.VISIBLE);
        assertEquals(0, results());
        GridView related = search.findViewById(R.id.gv_related);
        Idle.until(() -> related.getAdapter() != null);
        // Laying out the decor view gives the grid's children real sizes; a positive width on the
        // first name label shows the related items are actually measured and drawn.
        Idle.layOut(search.getWindow().getDecorView());
        assertTrue(related.getChildAt(0).findViewById(R.id.tv_app_name).getWidth() > 0);
    }

    @Test
    public void anEmptyKeywordOnlyShowsTheToast() {
        // Two spaces count as empty, so the keyword is trimmed before the check; the toast shows
        // and no request reaches the server.
        searchFor("  ");
        Idle.settle();
        assertEquals("输入的关键字不能为空！", ShadowToast.getTextOfLatestToast());
        assertTrue(server.received("/g/game2/search").isEmpty());
    }
}

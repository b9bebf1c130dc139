/*
 * Robolectric tests of the recommended-games page against a local stub game-center server. Each
 * test starts the stub and resets the app's singletons, hosts the fragment in a bare activity,
 * calls load, then runs the main looper until the stub's answers land. The tests cover the header
 * and row layout, paging on scroll, retry after a server failure, dropping an answer after
 * removal, the header's tab links, and starting a download from a row.
 */
package cn.dm.common.gamecenter.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import cn.dm.Fresh;
import cn.dm.Idle;
import cn.dm.common.gamecenter.adapter.DBSHomeBoutiqueAdapter;
import cn.dm.common.gamecenter.ui.MainActivity;
import com.obmedor.powersaver.R;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stub.gamecenter.GameCenterServer;

@RunWith(RobolectricTestRunner.class)
public class DBSRecommendFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private GameCenterServer server;
    private FragmentActivity host;
    private DBSRecommendFragment fragment;

    @Before
    public void setUp() throws Exception {
        server = GameCenterServer.start();
        // Clears singletons such as the download manager, so downloads and listeners from an
        // earlier test do not leak in.
        Fresh.singletons();
    }

    /** The host's part, as in the README: add the fragment to a container and call load(). */
    private void hostAndLoad() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new DBSRecommendFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // Runs the commit now, so the fragment's view exists before load is called.
        host.getSupportFragmentManager().executePendingTransactions();
        fragment.load();
        // Advances the main looper's clock by 300 ms, so work that load posted or delayed runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private DBSHomeBoutiqueAdapter rows() {
        ListView list = host.findViewById(R.id.dm_layout_recommend);
        // The list has a header view, so its adapter is a HeaderViewListAdapter and the game rows
        // come from the wrapped adapter.
        return (DBSHomeBoutiqueAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private LinearLayout header() {
        return host.findViewById(R.id.dbs_custom_recommend_head_ll_recommend);
    }

    @Test
    public void theFirstThreeGamesStandInTheHeaderAndTheRestInRowsOfThree() {
        hostAndLoad();
        // getItemCount counts only games in the rows; with three more in the header, the first
        // page held 24 games.
        Idle.until(() -> rows().getItemCount() == 21);
        assertEquals(3, header().getChildCount());
        assertEquals(View.VISIBLE, ((View) header().getParent()).getVisibility());
        // 21 row games in rows of three make 7 rows.
        assertEquals(7, rows().getCount());
        assertEquals("1", server.received("/g/game2/selected").get(0).get("media_spec"));
    }

    @Test
    public void scrollingAsksForTheNextPageFromRowsPlusHeaderUntilAShortOne() {
        hostAndLoad();
        ListView list = host.findViewById(R.id.dm_layout_recommend);
        Idle.until(() -> rows().getItemCount() == 21);
        Idle.scrollToEnd(list);
        Idle.until(() -> rows().getItemCount() == 45);
        // The next offset counts header and row games together: 3 + 21 = 24, and the second page
        // of 24 brought the rows to 45.
        assertEquals("24", server.received("/g/game2/selected").get(1).get("offset"));
        Idle.scrollToEnd(list);
        // 61 - 45 = 16 games, a page shorter than 24, so paging stops after it.
        Idle.until(() -> rows().getItemCount() == 61);
        // 3 + 45 = 48.
        assertEquals("48", server.received("/g/game2/selected").get(2).get("offset"));
        // After the short page the footer shows the no-more-data text.
        assertEquals(host.getString(R.string.network_status_point_data_over),
                ((TextView) host.findViewById(R.id.include_refresh_tv_loading)).getText().toString());
    }

    @Test
    public void withTheServerFailingTheRetryLinkLoads() {
        // failing makes the stub fail its requests, so the page shows its retry link and the
        // failure message.
        server.failing = true;
        hostAndLoad();
        Idle.until(() -> host.findViewById(R.id.network_status_point_click).getVisibility() == View.VISIBLE);
        assertEquals(host.getString(R.string.network_status_point_2),
                ((TextView) host.findViewById(R.id.network_status_point_content)).getText().toString());
        // Cleared before the tap, so the retried request succeeds.
        server.failing = false;
        host.findViewById(R.id.network_status_point_click).performClick();
        Idle.until(() -> rows().getItemCount() == 21);
    }

    @Test
    public void anAnswerAfterTheHostRemovedThePageIsDropped() {
        hostAndLoad();
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        // Waits until the request has reached the server, then settle gives its answer time to
        // arrive, so the check below sees a dropped answer rather than one still in flight.
        Idle.until(() -> !server.received("/g/game2/selected").isEmpty());
        Idle.settle();
        // The removed fragment's game list stays empty even though the server answered.
        assertEquals(0, fragment.list_boutique_itme.size());
    }

    @Test
    public void theHeaderOpensTheGameCenterOnItsTabs() throws Exception {
        hostAndLoad();
        host.findViewById(R.id.dm_custom_recommend_head_rl_new).performClick();
        // getNextStartedActivity removes the intent it returns, so the second call sees only the
        // second tap's intent.
        Intent latest = shadowOf(host).getNextStartedActivity();
        Thread.sleep(600); // a second tap within half a second counts as a double click
        host.findViewById(R.id.dm_custom_recommend_head_rl_hot).performClick();
        Intent selected = shadowOf(host).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), latest.getComponent().getClassName());
        // The new-games header opens the game center on tab 1, the hot header on tab 0.
        assertEquals(1, latest.getIntExtra("tab", -1));
        assertEquals(0, selected.getIntExtra("tab", -1));
    }

    @Test
    public void aRowsDownloadButtonStartsTheDownload() {
        // A connected Wi-Fi network is made active before the page loads and the download is
        // tried.
        Idle.onWifi(app);
        hostAndLoad();
        Idle.until(() -> header().getChildCount() == 3);
        // The first of the header's three game views has a download button, labelled 下载 before any
        // download.
        TextView button = header().getChildAt(0).findViewById(R.id.download_button);
        assertEquals("下载", button.getText().toString());
        button.performClick();
        // The label becomes 安装 once the download has finished, and the manager then lists that one
        // download.
        Idle.until(() -> "安装".equals(button.getText().toString()));
        assertEquals(1, cn.dm.download.DownLoadManager.getInstance(app).getDownloadAppInfoList().size());
    }
}

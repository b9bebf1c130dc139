/*
 * Robolectric tests for the game center's main screen, each starting the stub server and
 * Fresh.singletons before building MainActivity. They then wait with Idle.until on adapters, view
 * visibility or requests the server recorded. They cover the selected-games home list with its
 * banners, recommendations and paging; the failure and retry views; and the latest, best and
 * category tabs, held as pages of a custom view pager. They also cover row taps that start
 * AppDetailActivity with a DownloadAppInfo extra, and row download buttons that follow a download
 * through DownLoadManager. Helpers unwrap HeaderViewListAdapter to reach the game rows, and the
 * server's failing flag switches its answers to errors partway through a test.
 */
package cn.dm.common.gamecenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import cn.dm.Fresh;
import cn.dm.Idle;
import cn.dm.common.gamecenter.adapter.GameListViewAdapter;
import cn.dm.common.gamecenter.adapter.HomeBoutiqueAdapter;
import cn.dm.common.gamecenter.adapter.item.GameListItem;
import cn.dm.common.gamecenter.bean.s2c.GameAppInfo;
import cn.dm.common.gamecenter.bean.s2c.GameCategory;
import cn.dm.common.gamecenter.view.BannerGallery;
import cn.dm.download.bean.DownloadAppInfo;
import com.obmedor.powersaver.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stub.gamecenter.GameCenterServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The Robolectric application, used to start MainActivity from outside an activity and to
     * reach DownLoadManager and the Wi-Fi setup.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private GameCenterServer server;

    @Before
    public void setUp() throws Exception {
        server = GameCenterServer.start();
        Fresh.singletons();
    }

    /**
     * A null intent opens the default home tab; startMainActivityOpensOnTheGivenTab passes in the
     * intent that MainActivity.startMainActivity fired instead.
     */
    private MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * The home list carries header views, so the boutique adapter is the wrapped one, and its
     * getItemCount is what the tests compare with page sizes.
     */
    private static HomeBoutiqueAdapter boutique(ListView list) {
        return (HomeBoutiqueAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The activity overload searches the activity's whole window through its decor view, so views
     * in included layouts and list footers are found as well.
     */
    private static String text(android.app.Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    @Test
    public void startsOnSelectedGamesWithBannersAndRecommendations() throws Exception {
        MainActivity main = start(null);
        ListView list = main.findViewById(R.id.lv_home_boutique);
        // The home screen counts as loaded only when all three parts have arrived: 24 selected
        // games, an adapter on the banner gallery and at least one child in the recommended row.
        Idle.until(() -> boutique(list).getItemCount() == 24
                && ((BannerGallery) main.findViewById(R.id.gamecenter_banner_galleryid)).getAdapter() != null
                && ((LinearLayout) main.findViewById(R.id.ll_include_home_head_recommend)).getChildCount() > 0);
        // The first selected-games request starts at offset 0, and the network status panel stays
        // hidden once it succeeds.
        assertEquals("0", server.received("/g/game2/selected").get(0).get("offset"));
        assertEquals(View.GONE, main.findViewById(R.id.network_status).getVisibility());
        // four recommended games with a divider between each two
        assertEquals(7, ((LinearLayout) main.findViewById(R.id.ll_include_home_head_recommend)).getChildCount());
        // The visibility of the third and fourth banner dots pins down how many dots the stub's
        // banner data produces, and the banner list is requested exactly once.
        assertEquals(View.VISIBLE, main.findViewById(R.id.v_dot3).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.v_dot4).getVisibility());
        assertEquals(1, server.received("/g/game/banner").size());
        // The shown games are reported as a show_apps action whose tr field includes the tracker
        // tr-1; the report goes out asynchronously, so the test polls the recorded requests.
        Idle.until(() -> server.received("/g/report").stream().anyMatch(
                r -> "show_apps".equals(r.get("action")) && r.get("tr").contains("\"tr-1\"")));

        // a banner opens its game's detail and is reported
        ((BannerGallery) main.findViewById(R.id.gamecenter_banner_galleryid)).performItemClick(null, 1, 1);
        // Gallery position 1 maps to the stub game with app id 12, passed to the detail screen
        // under the gameListAppInfo extra; the click_banner report then follows asynchronously.
        DownloadAppInfo info = (DownloadAppInfo) shadowOf(main).getNextStartedActivity().getSerializableExtra("gameListAppInfo");
        assertEquals(12, info.getAppId());
        Idle.until(() -> server.received("/g/report").stream().anyMatch(r -> "click_banner".equals(r.get("action"))));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPagesUntilAShortOne() {
        MainActivity main = start(null);
        ListView list = main.findViewById(R.id.lv_home_boutique);
        // Each scroll to the end asks for the next page, with an offset equal to the rows already
        // held: 0, then 24, then 48.
        Idle.until(() -> boutique(list).getItemCount() == 24);
        Idle.scrollToEnd(list);
        Idle.until(() -> boutique(list).getItemCount() == 48);
        assertEquals("24", server.received("/g/game2/selected").get(1).get("offset"));
        // the page after that is a short one: 64 games in all
        Idle.scrollToEnd(list);
        Idle.until(() -> boutique(list).getItemCount() == 64);
        // After the short page the footer's loading text switches to the data-over message, and
        // one more scroll sends no fourth request.
        assertEquals(main.getString(R.string.network_status_point_data_over),
                text(main, R.id.include_refresh_tv_loading));
        Idle.scrollToEnd(list);
        Idle.settle();
        assertEquals(3, server.received("/g/game2/selected").size());
    }

    @Test
    public void aFailedLoadOffersARetryThatLoads() {
        // With failing set before the activity starts, the first load fails and the network status
        // panel shows both the error text and the retry text.
        server.failing = true;
        MainActivity main = start(null);
        Idle.until(() -> main.findViewById(R.id.network_status_point_click).getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.network_status_point_2), text(main, R.id.network_status_point_content));
        assertEquals(main.getString(R.string.network_status_point_3), text(main, R.id.network_status_point_click));

        // Clearing the flag before the click makes the retry succeed and fill the home list with
        // its first 24 games.
        server.failing = false;
        main.findViewById(R.id.network_status_point_click).performClick();
        ListView list = main.findViewById(R.id.lv_home_boutique);
        Idle.until(() -> boutique(list).getItemCount() == 24);
    }

    /**
     * Tab pages are children of the custom view pager in page order, and each page has its own
     * list with the id newListView, so the lookup starts from the page rather than from the
     * activity.
     */
    private static GameListViewAdapter rowsOfPage(MainActivity main, int page) {
        ListView list = ((ViewGroup) main.findViewById(R.id.main_vp_customViewPager)).getChildAt(page)
                .findViewById(R.id.newListView);
        Idle.until(() -> list.getAdapter() != null);
        return (GameListViewAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * Each row item wraps the server's game as its param info.
     */
    private static GameAppInfo game(GameListViewAdapter rows, int position) {
        return (GameAppInfo) ((GameListItem) rows.getItem(position)).getParamInf();
    }

    @Test
    public void latestAndBestTabsListTheGamesInTheirOrders() throws Exception {
        MainActivity main = start(null);
        // Clicking a title-bar tab selects its page: page 1 then lists the latest games and page 2
        // the best.
        main.findViewById(R.id.slide_titlebar_tv_newGame).performClick();
        GameListViewAdapter latest = rowsOfPage(main, 1);
        main.findViewById(R.id.slide_titlebar_tv_topGame).performClick();
        GameListViewAdapter best = rowsOfPage(main, 2);
        assertEquals(24, latest.getCount());
        assertEquals(24, best.getCount());
        // Latest must be ordered by pubtime, newest first, compared as strings; best must be
        // ordered by download count, highest first, parsed as long because download_cnt is a
        // string.
        for (int i = 1; i < 24; i++) {
            assertTrue(game(latest, i - 1).getPubtime().compareTo(game(latest, i).getPubtime()) >= 0);
            assertTrue(Long.parseLong(game(best, i - 1).getDownload_cnt()) >= Long.parseLong(game(best, i).getDownload_cnt()));
        }
        // After the switch to the best tab the latest page's view is gone, so only the selected
        // page stays visible.
        assertEquals(View.GONE, ((ViewGroup) main.findViewById(R.id.main_vp_customViewPager)).getChildAt(1).getVisibility());
    }

    @Test
    public void aRowTapOpensTheDetailOfItsGame() {
        MainActivity main = start(null);
        main.findViewById(R.id.slide_titlebar_tv_newGame).performClick();
        GameListViewAdapter latest = rowsOfPage(main, 1);
        // main.findViewById returns the first newListView in the view tree, which the assertions
        // below take to be the latest page's list.
        ListView list = main.findViewById(R.id.newListView);
        int row = 0;
        // Finds the first row whose vendor is appwall; the loop has no upper bound, so the stub's
        // first page must contain such a game.
        while (!"appwall".equals(game(latest, row).getVendor())) {
            row++;
        }
        list.performItemClick(null, row, row);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(AppDetailActivity.class.getName(), opened.getComponent().getClassName());
        DownloadAppInfo info = (DownloadAppInfo) opened.getSerializableExtra("gameListAppInfo");
        assertEquals(game(latest, row).getId(), info.getAppId());
        assertEquals(game(latest, row).getApk(), info.getUrl());
        // an ad game's click goes to its click tracker with its type and position
        Idle.until(() -> !server.received("/g/click").isEmpty());
        assertEquals(String.valueOf(game(latest, row).getId()), server.received("/g/click").get(0).get("id"));
        assertEquals(String.valueOf(row), server.received("/g/click").get(0).get("position"));
        assertEquals("1", server.received("/g/click").get(0).get("type"));
    }

    @Test
    public void startMainActivityOpensOnTheGivenTab() {
        // startMainActivity fires an intent from the application; handing that intent to the
        // activity controller opens the screen with tab 1 already chosen.
        MainActivity.startMainActivity(app, 1);
        MainActivity main = start(shadowOf(app).getNextStartedActivity());
        // With tab 1 given, page 0 of the pager holds the latest list and only /g/game/latest is
        // requested, never the selected list; the latest tab's title takes the selected color.
        GameListViewAdapter latest = rowsOfPage(main, 0);
        assertEquals(1, server.received("/g/game/latest").size());
        assertTrue(server.received("/g/game2/selected").isEmpty());
        assertEquals(main.getResources().getColor(R.color.slide_titlebar_select_color),
                ((TextView) main.findViewById(R.id.slide_titlebar_tv_newGame)).getCurrentTextColor());
    }

    @Test
    public void aRowsDownloadButtonDownloadsAndShowsItsState() {
        Idle.onWifi(app);
        MainActivity main = start(null);
        main.findViewById(R.id.slide_titlebar_tv_newGame).performClick();
        GameListViewAdapter latest = rowsOfPage(main, 1);
        // getView with a null convertView builds a fresh row that is still bound to its game's
        // download.
        View row = latest.getView(0, null, (ViewGroup) main.findViewById(R.id.newListView));
        Button button = row.findViewById(R.id.game_newlist_download_button);
        assertEquals("下载", button.getText().toString());
        button.performClick();
        // The button text follows the download: 下载 before it, 下载中 while the file loads and 安装 once
        // it is done; the game also becomes the manager's first download entry.
        Idle.until(() -> "下载中".equals(button.getText().toString()));
        Idle.until(() -> "安装".equals(button.getText().toString()));
        assertEquals(game(latest, 0).getPkg(), ((DownloadAppInfo) cn.dm.download.DownLoadManager.getInstance(app)
                .getDownloadAppInfoList().get(0)).getPkgName());
    }

    @Test
    public void aFailedDownloadOfARowNotYetShownLeavesTheListRunning() {
        MainActivity main = start(null);
        main.findViewById(R.id.slide_titlebar_tv_newGame).performClick();
        // the last row has never been drawn, but it follows its game's download from the start
        DownloadAppInfo info = ((GameListItem) rowsOfPage(main, 1).getItem(23)).getDownloadAppInfo();
        // The server fails before the download starts, so the download ends with status 0. The
        // test then idles the main looper for four seconds so any delayed callbacks touching the
        // undrawn row run, and it passes if none of them throws.
        server.failing = true;
        cn.dm.download.DownLoadManager.getInstance(app).excuteDownload(info);
        Idle.until(() -> info.getDownloadStatus() == 0);
        Idle.settle();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
    }

    @Test
    public void aFailedNextPageOfTheLatestListOffersARetryInItsFooter() {
        MainActivity main = start(null);
        main.findViewById(R.id.slide_titlebar_tv_newGame).performClick();
        rowsOfPage(main, 1);
        ListView list = ((ViewGroup) main.findViewById(R.id.main_vp_customViewPager)).getChildAt(1)
                .findViewById(R.id.newListView);
        // The footer is the adapter's last view; it is fetched before the failing load, so the
        // test watches the same view object the list shows.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        server.failing = true;
        Idle.scrollToEnd(list);
        // A failed next page keeps the footer visible, shows its refresh control and puts the
        // network error text where the loading text was.
        Idle.until(() -> footer.findViewById(R.id.include_refresh_tv_refresh).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertEquals(main.getString(R.string.network_status_point_2), text(footer, R.id.include_refresh_tv_loading));
    }

    @Test
    public void aSelectedGameDownloadedOnItsRowInstallsFromThere() {
        MainActivity main = start(null);
        ListView list = main.findViewById(R.id.lv_home_boutique);
        Idle.until(() -> boutique(list).getItemCount() == 24);
        // The first selected row's download button reads 安装 once its download completes, and a
        // second click then starts an install intent with the APK MIME type.
        TextView button = boutique(list).getView(0, null, list).findViewById(R.id.download_button);
        button.performClick();
        Idle.until(() -> "安装".equals(button.getText().toString()));
        button.performClick();
        assertEquals("application/vnd.android.package-archive", shadowOf(main).getNextStartedActivity().getType());
    }

    @Test
    public void categoriesOpenTheirGames() throws Exception {
        MainActivity main = start(null);
        // The category tab's grid shows 6 categories; grid item 2 is the category with id 3, which
        // goes to CatGameActivity under the classInfocation extra.
        main.findViewById(R.id.slide_titlebar_tv_catGame).performClick();
        GridView grid = main.findViewById(R.id.catgamelayout_gridView);
        Idle.until(() -> grid.getAdapter() != null);
        assertEquals(6, grid.getAdapter().getCount());
        grid.performItemClick(null, 2, 2);
        Intent opened = shadowOf(main).getNextStartedActivity();
        GameCategory category = (GameCategory) opened.getSerializableExtra("classInfocation");
        assertEquals(3, category.getId());

        // Building CatGameActivity from the fired intent makes it request /g/game/cat_best with
        // cid 3 and show the category name as its title; every row it lists must belong to that
        // category.
        CatGameActivity cat = Robolectric.buildActivity(CatGameActivity.class, opened).setup().get();
        ListView list = cat.findViewById(R.id.newListView);
        Idle.until(() -> list.getAdapter() != null);
        assertEquals("3", server.received("/g/game/cat_best").get(0).get("cid"));
        assertEquals(category.getName(), text(cat, R.id.more_activity_title_tv_content));
        GameListViewAdapter rows = (GameListViewAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertTrue(rows.getCount() > 0);
        for (int i = 0; i < rows.getCount(); i++) {
            assertEquals(category.getName(), game(rows, i).getCat());
        }
    }
}

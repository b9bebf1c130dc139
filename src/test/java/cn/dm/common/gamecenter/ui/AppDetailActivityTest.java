/*
 * Robolectric tests of the game detail screen against the stub server, opened the way the lists
 * open it, with a game's DownloadAppInfo. They check the game's fields, screenshots and related
 * games and the load report. They run a download through to install and open, refuse a download
 * without external storage, fold a long intro to three lines, and reload after a failed load. Each
 * test starts the stub and resets singletons first.
 */
package cn.dm.common.gamecenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.dm.Fresh;
import cn.dm.Idle;
import cn.dm.download.bean.DownloadAppInfo;
import com.obmedor.powersaver.R;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import stub.gamecenter.GameCenterServer;

@RunWith(RobolectricTestRunner.class)
public class AppDetailActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private GameCenterServer server;

    @Before
    public void setUp() throws Exception {
        server = GameCenterServer.start();
        Fresh.singletons();
    }

    /** Opens the detail screen as the lists do: with the game's DownloadAppInfo. */
    private AppDetailActivity open(int id) throws Exception {
        // Game ids start at 1, so game id sits at index id - 1 of the stub's list; only the id and
        // name are passed, and the screen loads the rest from the server.
        JSONObject g = server.games().getJSONObject(id - 1);
        DownloadAppInfo info = new DownloadAppInfo();
        info.setAppId(id);
        info.setAppName(g.getString("name"));
        Intent intent = new Intent(app, AppDetailActivity.class).putExtra("gameListAppInfo", info);
        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
        // The data layout becomes visible once the detail answer has been shown, which is where
        // each test starts.
        Idle.until(() -> detail.findViewById(R.id.game_detail_ll_datalayout).getVisibility() == View.VISIBLE);
        return detail;
    }

    private static String text(AppDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheGamesFieldsAndRelatedGames() throws Exception {
        AppDetailActivity detail = open(12);
        // Index 11 is game 12.
        JSONObject g = server.games().getJSONObject(11);
        assertEquals(g.getString("name"), text(detail, R.id.appdetail_tv_gameName));
        assertEquals("版本 : " + g.getString("version"), text(detail, R.id.appdetail_version));
        assertEquals("下载量 : " + g.getString("download_cnt"), text(detail, R.id.appdetail_downloadCount));
        // Each screenshot is one child of this layout; game 12 is expected to have three.
        assertEquals(3, ((LinearLayout) detail.findViewById(R.id.appdetail_ll_screebShot)).getChildCount());
        // The screen reports its load to /g/report; the wait ends once any report with action
        // detail_load has arrived.
        Idle.until(() -> server.received("/g/report").stream().anyMatch(r -> "detail_load".equals(r.get("action"))));

        GridView related = detail.findViewById(R.id.gv_related);
        // The related grid gets its adapter only when its own request answers.
        Idle.until(() -> related.getAdapter() != null);
        assertEquals(8, related.getAdapter().getCount());
        Idle.layOut(detail.getWindow().getDecorView());
        // After a full layout the first cell's name has a width, so the cells were really
        // measured.
        assertTrue(related.getChildAt(0).findViewById(R.id.tv_app_name).getWidth() > 0);
        // Tapping the third related game opens a new detail screen carrying that game's
        // DownloadAppInfo.
        related.performItemClick(null, 2, 2);
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(AppDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(((DownloadAppInfo) opened.getSerializableExtra("gameListAppInfo")).getAppId() > 0);
    }

    @Test
    public void downloadButtonGoesThroughTheDownloadToInstallThenOpen() throws Exception {
        // With mounted external storage the download can start.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppDetailActivity detail = open(20);
        assertEquals("下载", text(detail, R.id.appdetail_tv_download));
        detail.findViewById(R.id.game_detail_rl_download).performClick();
        // While downloading, the progress bar shows and its label ends in a percent sign.
        Idle.until(() -> detail.findViewById(R.id.rl_progress_bar).getVisibility() == View.VISIBLE
                && text(detail, R.id.appdetail_tv_progress).endsWith("%"));
        Idle.until(() -> "安装".equals(text(detail, R.id.appdetail_tv_download)));

        PackageInfo installed = new PackageInfo();
        // Index 19 is game 20. Installing its package in the shadow package manager and sending
        // PACKAGE_ADDED is how the screen learns of the install; the label then reads 打开.
        installed.packageName = server.games().getJSONObject(19).getString("pkg");
        shadowOf(app.getPackageManager()).installPackage(installed);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + installed.packageName)));
        Idle.until(() -> "打开".equals(text(detail, R.id.appdetail_tv_download)));
    }

    @Test
    public void withoutStorageTheDownloadSaysSoAndDoesNotStart() throws Exception {
        // With storage removed, the tap shows the no_sdk toast and no request for the apk reaches
        // the server; settle gives any started work time to show up.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        AppDetailActivity detail = open(21);
        detail.findViewById(R.id.game_detail_rl_download).performClick();
        Idle.settle();
        assertEquals(detail.getString(R.string.no_sdk), ShadowToast.getTextOfLatestToast());
        assertTrue(server.received("/apk/21.apk").isEmpty());
    }

    @Test
    public void introArrowTogglesBetweenThreeLinesAndAll() throws Exception {
        // the answer arrives before the screen's first layout
        DownloadAppInfo info = new DownloadAppInfo();
        info.setAppId(3);
        // create, start and resume without visible() leave the screen unlaid; visible() after the
        // answer makes the first layout happen with the intro already set.
        ActivityController<AppDetailActivity> controller = Robolectric.buildActivity(AppDetailActivity.class,
                new Intent(app, AppDetailActivity.class).putExtra("gameListAppInfo", info)).create().start().resume();
        Idle.until(() -> controller.get().findViewById(R.id.game_detail_ll_datalayout).getVisibility() == View.VISIBLE);
        AppDetailActivity detail = controller.visible().get();
        Idle.settle();
        TextView intro = detail.findViewById(R.id.appdetail_introduce_viewid);
        View arrow = detail.findViewById(R.id.appdetail_spread_btid);
        // The intro has five lines but shows three and the arrow is visible; each tap flips
        // maxLines between all five lines and three.
        assertEquals(5, intro.getLineCount());
        assertEquals(3, intro.getMaxLines());
        assertEquals(View.VISIBLE, arrow.getVisibility());
        arrow.performClick();
        assertEquals(5, intro.getMaxLines());
        arrow.performClick();
        assertEquals(3, intro.getMaxLines());
    }

    @Test
    public void aFailedLoadOffersARetryThatReloads() throws Exception {
        // The stub fails the first load, so the screen shows its retry link and failure message.
        server.failing = true;
        DownloadAppInfo info = new DownloadAppInfo();
        info.setAppId(4);
        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class,
                new Intent(app, AppDetailActivity.class).putExtra("gameListAppInfo", info)).setup().get();
        Idle.until(() -> detail.findViewById(R.id.network_status_point_click).getVisibility() == View.VISIBLE);
        assertEquals(detail.getString(R.string.network_status_point_2), text(detail, R.id.network_status_point_content));
        // Cleared before the tap, so the reload succeeds.
        server.failing = false;
        detail.findViewById(R.id.network_status_point_click).performClick();
        Idle.until(() -> detail.findViewById(R.id.game_detail_ll_datalayout).getVisibility() == View.VISIBLE);
        // Index 3 is game 4, whose name the reloaded screen shows.
        assertEquals(server.games().getJSONObject(3).getString("name"), text(detail, R.id.appdetail_tv_gameName));
    }
}

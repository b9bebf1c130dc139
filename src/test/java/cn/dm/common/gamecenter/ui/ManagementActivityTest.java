/*
 * Robolectric tests cover the download-and-update management screen and the download count on the
 * main screen, backed by the stub server and fake installed packages. download(id) builds a
 * DownloadAppInfo from the stub's game list and hands it to DownLoadManager. install(id, delta)
 * registers a package whose versionCode is the stub's plus delta, so a negative delta makes an
 * update available. confirm() clicks the positive button of the latest dialog. Tests poll download
 * status: 4 before a row can read 安装, and 3 after a pause tap. They then check list rows, tab
 * badges and what DownLoadManager or ApkInstalledHelper hold.
 */
package cn.dm.common.gamecenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import cn.dm.Fresh;
import cn.dm.Idle;
import cn.dm.common.gamecenter.adapter.item.DownLoadListItem;
import cn.dm.common.gamecenter.adapter.item.UpdateGameListItem;
import cn.dm.common.gamecenter.db.ApkInstalledHelper;
import cn.dm.download.DownLoadManager;
import cn.dm.download.bean.DownloadAppInfo;
import com.obmedor.powersaver.R;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import stub.gamecenter.GameCenterServer;

@RunWith(RobolectricTestRunner.class)
public class ManagementActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private GameCenterServer server;

    @Before
    public void setUp() throws Exception {
        server = GameCenterServer.start();
        Fresh.singletons();
    }

    /**
     * Stub games are numbered from 1 but stored from index 0, so id 10 reads entry 9; the returned
     * info is the object whose status the tests poll while the manager runs the download.
     */
    private DownloadAppInfo download(int id) throws Exception {
        JSONObject g = server.games().getJSONObject(id - 1);
        DownloadAppInfo info = new DownloadAppInfo();
        info.setAppId(id);
        info.setAppName(g.getString("name"));
        info.setAppSize(g.getLong("size"));
        info.setDownloadUrl(g.getString("apk"));
        info.setPkgName(g.getString("pkg"));
        info.setVersionCode(g.getInt("version_code"));
        DownLoadManager.getInstance(app).excuteDownload(info);
        return info;
    }

    /**
     * A delta of -1 installs a version one below the server's, so the game is listed as updatable,
     * while 0 matches the server and is not listed.
     */
    private void install(int id, int versionDelta) throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = server.games().getJSONObject(id - 1).getString("pkg");
        installed.versionCode = server.games().getJSONObject(id - 1).getInt("version_code") + versionDelta;
        installed.versionName = "old";
        shadowOf(app.getPackageManager()).installPackage(installed);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Idling the main looper after the click lets the dialog's action and the list refresh run
     * before the assertions.
     */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadsTabListsNewestFirstAndARowsMenuDeletesIt() throws Exception {
        // Both downloads finish before the screen opens; the list shows the newest first, so row 0
        // is the second download, and the tab badge reads 2.
        DownloadAppInfo first = download(10), second = download(11);
        Idle.until(() -> first.getDownloadStatus() == 4 && second.getDownloadStatus() == 4);
        ManagementActivity screen = Robolectric.buildActivity(ManagementActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.download_management_main_lv);
        Idle.until(() -> list.getAdapter().getCount() == 2);
        assertEquals("2", text(screen, R.id.download_notice_num));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(second.getAppName(), ((TextView) row.findViewById(R.id.tv_app_name)).getText().toString());
        assertEquals("安装", ((TextView) row.findViewById(R.id.tv_download_operations)).getText().toString());

        // Tapping a row opens its sliding menu; delete needs the dialog's confirmation, after
        // which the rows, the badge and the manager's download list all drop to one.
        list.performItemClick(row, 0, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.download_list_item_ll_sliding_menu).getVisibility());
        row.findViewById(R.id.rl_menu_delete).performClick();
        confirm();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("1", text(screen, R.id.download_notice_num));
        assertEquals(first.getPkgName(), ((DownLoadListItem) list.getAdapter().getItem(0)).getDownloadAppInfo().getPkgName());
        assertEquals(1, DownLoadManager.getInstance(app).getDownloadAppInfoList().size());
    }

    private List<UpdateGameListItem> updateRows(ManagementActivity screen) {
        ListView list = screen.findViewById(R.id.lv_update_games);
        List<UpdateGameListItem> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add((UpdateGameListItem) list.getAdapter().getItem(i));
        }
        return rows;
    }

    @Test
    public void updatesTabListsTheInstalledGamesWithNewerVersions() throws Exception {
        // Games 5 and 7 are installed older than the server's version (deltas -1 and -2) and game
        // 6 matches it, so exactly two updates are expected.
        install(5, -1);
        install(6, 0);
        install(7, -2);
        // ignores of older updates neither hide the new ones nor keep a new ignore from being saved
        for (int id : new int[] {5, 7}) {
            cn.dm.common.gamecenter.bean.s2c.GameAppInfo older = new cn.dm.common.gamecenter.bean.s2c.GameAppInfo();
            older.setId(id);
            // Each ignore is saved for a version five below the server's, matching neither the
            // installed version nor the new one, so it must not hide the update.
            older.setVersion_code(server.games().getJSONObject(id - 1).getInt("version_code") - 5);
            cn.dm.common.gamecenter.db.SqliteDb.getInstance(app).insertUpdateIgnore(older);
        }
        ActivityController<ManagementActivity> controller = Robolectric.buildActivity(ManagementActivity.class).setup();
        ManagementActivity screen = controller.get();
        // Switches to the updates tab; its rows load in the background, so the test polls for
        // them.
        screen.findViewById(R.id.tv_update_games).performClick();
        Idle.until(() -> updateRows(screen).size() == 2);
        assertEquals("2", text(screen, R.id.update_notice_num));
        List<Integer> ids = new ArrayList<>();
        for (UpdateGameListItem row : updateRows(screen)) {
            ids.add(row.getAppInfo().getId());
        }
        assertTrue(ids.contains(5) && ids.contains(7));

        // ignore, after the confirmation, hides a game for good
        ListView list = screen.findViewById(R.id.lv_update_games);
        int ignored = updateRows(screen).get(0).getAppInfo().getId();
        View row = list.getAdapter().getView(0, null, list);
        // Tapping the row opens its menu; ignore asks for confirmation, and afterwards the list
        // and the badge drop to one.
        row.findViewById(R.id.ll_view_item).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.dm_item_update_ll_menu).getVisibility());
        row.findViewById(R.id.dm_item_update_rl_menu_ignore).performClick();
        confirm();
        assertEquals(1, updateRows(screen).size());
        assertEquals("1", text(screen, R.id.update_notice_num));
        Idle.settle();
        // The screen is destroyed and ApkInstalledHelper read again; a rebuilt update list holding
        // one game, and not the ignored one, shows the ignore was saved.
        controller.pause().stop().destroy();
        ApkInstalledHelper again = ApkInstalledHelper.getInstance(app);
        Idle.until(() -> again.getUpdateAppList() != null);
        assertEquals(1, again.getUpdateAppList().size());
        assertTrue(((cn.dm.common.gamecenter.bean.s2c.GameAppInfo) again.getUpdateAppList().get(0)).getId() != ignored);
    }

    @Test
    public void updateDownloadsTheNewVersionAndItsInstallRemovesTheRow() throws Exception {
        Idle.onWifi(app);
        install(8, -1);
        ManagementActivity screen = Robolectric.buildActivity(ManagementActivity.class).setup().get();
        Idle.until(() -> updateRows(screen).size() == 1);
        ListView list = screen.findViewById(R.id.lv_update_games);
        View row = list.getAdapter().getView(0, null, list);
        // the downloads tab's background read may run before the click adds the download
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The update click adds a download that shows up on the downloads tab, with a badge of 1.
        row.findViewById(R.id.tv_update_button).performClick();
        ListView downloads = screen.findViewById(R.id.download_management_main_lv);
        Idle.until(() -> downloads.getAdapter().getCount() == 1);
        assertEquals("1", text(screen, R.id.download_notice_num));
        DownloadAppInfo update = updateRows(screen).get(0).getDownloadAppInfo();
        // a tap while it downloads pauses it, the next one downloads it again
        Idle.until(() -> update.getCurrentDownloadSize() > 0);
        row.findViewById(R.id.tv_update_button).performClick();
        Idle.until(() -> update.getDownloadStatus() == 3);
        row.findViewById(R.id.tv_update_button).performClick();
        Idle.until(() -> update.getDownloadStatus() == 4);
        assertEquals(2, server.received("/apk/8.apk").size());
        Idle.until(() -> "安装".equals(((TextView) row.findViewById(R.id.tv_update_button)).getText().toString()));

        // Installing the server's version and broadcasting PACKAGE_ADDED for its package takes the
        // game off the update list.
        install(8, 0);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + update.getPkgName())));
        Idle.until(() -> updateRows(screen).isEmpty());
    }

    @Test
    public void theMainTitleBarCountFollowsTheDownloads() throws Exception {
        // With no downloads the title-bar badge is hidden, and the download entrance opens
        // ManagementActivity.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Idle.settle();
        assertEquals(View.GONE, main.get().findViewById(R.id.notice_num).getVisibility());
        main.get().findViewById(R.id.rl_downloadManager_entrance).performClick();
        assertEquals(ManagementActivity.class.getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());

        DownloadAppInfo first = download(12), second = download(13);
        // The badge is read again through a pause and resume after the two downloads are added,
        // and it then shows 2.
        main.pause().resume();
        Idle.until(() -> main.get().findViewById(R.id.notice_num).getVisibility() == View.VISIBLE);
        assertEquals("2", text(main.get(), R.id.notice_num));

        // with every download deleted the count is hidden again
        Idle.until(() -> first.getDownloadStatus() == 4 && second.getDownloadStatus() == 4);
        // Both downloads are finished before removeTask; once both are removed and the activity
        // resumes, the badge is hidden again.
        DownLoadManager.getInstance(app).removeTask(first);
        DownLoadManager.getInstance(app).removeTask(second);
        main.pause().resume();
        Idle.until(() -> main.get().findViewById(R.id.notice_num).getVisibility() == View.GONE);
    }
}

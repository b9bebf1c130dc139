/*
 * Drives the download manager through a whole download against the local HTTP server in
 * stub.gamecenter. Each test builds a task from that server's game data and starts, pauses,
 * resumes or installs it. It then waits with Idle.until for the callbacks a listener records. The
 * listener fills two shared lists, event names and progress sizes, which the assertions read after
 * each wait. setUp calls Fresh.singletons before taking the manager, and the first test does so
 * again to read back the task list through a newly fetched manager. Installed packages are faked
 * through Robolectric's package manager shadow.
 */
package cn.dm.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import cn.dm.Fresh;
import cn.dm.Idle;
import cn.dm.common.gamecenter.controller.NotificationControler;
import cn.dm.common.gamecenter.controller.ReportController;
import cn.dm.download.bean.DownloadAppInfo;
import cn.dm.download.listener.DownloadHelperListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stub.gamecenter.GameCenterServer;

@RunWith(RobolectricTestRunner.class)
public class DownLoadManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private GameCenterServer server;
    private DownLoadManager manager;
    /**
     * Callback names in arrival order; tests compare the whole list, so an extra or reordered
     * callback fails them.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * getCurrentDownloadSize at each progress callback, read when the callback runs rather than
     * carried by the call.
     */
    private final List<Long> progress = new ArrayList<>();

    /** Records what the manager tells a row. */
    private final DownloadHelperListener row = new DownloadHelperListener() {
        public void onDownloadCancel(DownloadAppInfo i) { events.add("cancel"); }
        public void onDownloadFailed(DownloadAppInfo i) { events.add("failed"); }
        public void onDownloadPause(DownloadAppInfo i) { events.add("pause"); }
        public void onDownloadResume(DownloadAppInfo i) { events.add("resume"); }
        public void onDownloadStart(DownloadAppInfo i) { events.add("start"); }
        public void onDownloadSuccess(DownloadAppInfo i) { events.add("success"); }
        public void onDownloadWaiting(DownloadAppInfo i) { events.add("waiting"); }
        public void onInstallSuccess(DownloadAppInfo i) { events.add("installed"); }
        public void onProgressChange(DownloadAppInfo i) { progress.add(i.getCurrentDownloadSize()); }
        public void onUninstallSuccess(DownloadAppInfo i) { events.add("uninstalled"); }
    };

    @Before
    public void setUp() throws Exception {
        // start returns the one server of the run with its recorded requests cleared and failing
        // switched off, so received() below counts only this test's requests.
        server = GameCenterServer.start();
        Fresh.singletons();
        manager = DownLoadManager.getInstance(app);
    }

    /**
     * Reads the server's games entry at index id - 1 (game 30 is index 29) and copies its fields
     * into a task. It registers the task with the recording listener under the tag "row" before
     * any excute call, so every later callback for it reaches the lists.
     */
    private DownloadAppInfo game(int id) throws Exception {
        JSONObject g = server.games().getJSONObject(id - 1);
        DownloadAppInfo info = new DownloadAppInfo();
        info.setAppId(id);
        info.setAppName(g.getString("name"));
        info.setAppSize(g.getLong("size"));
        info.setDownloadUrl(g.getString("apk"));
        info.setPkgName(g.getString("pkg"));
        info.setVersionCode(g.getInt("version_code"));
        info.setTr(g.getString("tr"));
        manager.addTask(info, "row", row);
        return info;
    }

    /**
     * Makes the package with that version code visible to the package manager; no apk file is
     * involved.
     */
    private void install(String pkg, int versionCode) {
        PackageInfo installed = new PackageInfo();
        installed.packageName = pkg;
        installed.versionCode = versionCode;
        shadowOf(app.getPackageManager()).installPackage(installed);
    }

    @Test
    public void downloadReportsGrowingProgressThenIsReadyToInstall() throws Exception {
        // Sets the report listener so that the start and the end of the download are posted to
        // /g/report, which the asserts below count.
        manager.setDownloadReportListener(ReportController.getReportController(app));
        DownloadAppInfo info = game(30);
        // The end of the test looks this notification up by 30, the app id.
        NotificationControler.getInstance(app).addDownloadNotify(info);
        manager.excuteDownload(info);
        // The server writes the apk in 4096-byte slices with a 10 ms sleep after each, so a game
        // larger than one slice gives several progress callbacks before success.
        Idle.until(() -> events.contains("success"));

        // An exact list: no pause, resume or failure may come between waiting, start and success.
        assertEquals(List.of("waiting", "start", "success"), events);
        assertTrue(progress.size() > 1);
        // a row reads the size when the event arrives, so two late events may show the same size
        for (int i = 1; i < progress.size(); i++) {
            assertTrue(progress.get(i) >= progress.get(i - 1));
        }
        // Status 4 after a finished download; the pause test expects 3 and the failure test 0.
        assertEquals(4, info.getDownloadStatus());
        // The last reading equals the full size, which is the size field in the server data and
        // also the length of the bytes the server sends.
        assertEquals(info.getAppSize(), (long) progress.get(progress.size() - 1));
        // Reports are posted apart from the download callbacks, so the test waits for both rather
        // than asserting right after success.
        Idle.until(() -> server.received("/g/report").size() == 2);
        assertEquals("download_start", server.received("/g/report").get(0).get("action"));
        assertEquals("download_finish", server.received("/g/report").get(1).get("action"));
        // the notification now installs on a tap
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(30).contentIntent);

        // Resets the singletons and takes the manager again, so the entry read below comes from
        // what the earlier manager left behind, not from the info object held here.
        Fresh.singletons();
        // Index 0, since this test added only game 30.
        DownloadAppInfo kept = (DownloadAppInfo) DownLoadManager.getInstance(app).getDownloadAppInfoList().get(0);
        assertEquals(info.getPkgName(), kept.getPkgName());
        assertEquals(4, kept.getDownloadStatus());
    }

    @Test
    public void pauseKeepsTheBytesAndResumeAsksOnlyForTheRest() throws Exception {
        DownloadAppInfo info = game(1);
        manager.excuteDownload(info);
        // Waits for the first bytes so that the pause falls during the transfer; the sleep between
        // slices leaves room, and the size check below confirms the pause came before the end.
        Idle.until(() -> info.getCurrentDownloadSize() > 0);
        manager.excutePause(info);
        Idle.until(() -> events.contains("pause"));
        long kept = info.getCurrentDownloadSize();
        // Status 3 after a pause.
        assertEquals(3, info.getDownloadStatus());
        assertTrue(kept < info.getAppSize());
        // The partial file in dm_download, named after the package, holds exactly the counted
        // bytes, which is where the resume must start.
        assertEquals(kept, new File(app.getExternalFilesDir("dm_download"), info.getPkgName() + ".apk").length());

        manager.excuteResume(info);
        Idle.until(() -> events.contains("success"));
        // Every fetch of this apk path, oldest first; the last is the resumed one.
        List<java.util.Map<String, String>> fetches = server.received("/apk/1.apk");
        // For example, with 8192 bytes kept the header must be bytes=8192-, and the server then
        // answers 206 with size - 8192 bytes. The full file length checked next proves the two
        // parts joined.
        assertEquals("bytes=" + kept + "-", fetches.get(fetches.size() - 1).get("Range"));
        assertEquals(info.getAppSize(), new File(app.getExternalFilesDir("dm_download"), info.getPkgName() + ".apk").length());
    }

    @Test
    public void aMissingApkEndsInFailure() throws Exception {
        DownloadAppInfo info = game(2);
        // The server finds no game 999 in its data and answers 404 with an empty body.
        info.setDownloadUrl("http://dl.gamecenter.example/apk/999.apk");
        manager.excuteDownload(info);
        Idle.until(() -> events.contains("failed"));
        // After the failure the status is back to 0, the same value an uninstalled, untracked game
        // gets in the last test.
        assertEquals(0, info.getDownloadStatus());
    }

    @Test
    public void installOpensTheInstallerAndTheInstalledPackageTurnsToOpen() throws Exception {
        // Needed for the install_success report awaited at the end.
        manager.setDownloadReportListener(ReportController.getReportController(app));
        DownloadAppInfo info = game(5);
        manager.excuteDownload(info);
        Idle.until(() -> events.contains("success"));

        manager.excuteInstall(app, info);
        // Robolectric records the started activity instead of opening an installer.
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The intent points at the downloaded file, named pkgName + .apk.
        assertTrue(installer.getData().getPath().endsWith(info.getPkgName() + ".apk"));

        // The package is first made visible with the same version code, then the PACKAGE_ADDED
        // broadcast is sent by hand with the package: URI the platform uses for it.
        install(info.getPkgName(), info.getVersionCode());
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + info.getPkgName())));
        Idle.until(() -> events.contains("installed"));
        // Status 5 once the package is present with the downloaded version code.
        assertEquals(5, info.getDownloadStatus());
        Idle.until(() -> server.received("/g/report").stream().anyMatch(r -> "install_success".equals(r.get("action"))));
    }

    @Test
    public void statusOfAnUntrackedGameComesFromWhatIsInstalled() throws Exception {
        // All three are registered with the manager but never downloaded, so their status can only
        // come from the installed packages.
        DownloadAppInfo absent = game(7), same = game(8), older = game(9);
        // Game 8 is installed at its own version, game 9 one version lower, and game 7 not at all.
        install(same.getPkgName(), same.getVersionCode());
        install(older.getPkgName(), older.getVersionCode() - 1);
        // Traced: nothing installed gives 0, the same version gives 5 as after an install, and an
        // older installed version gives 6.
        assertEquals(0, manager.checkAndGetDownloadAppInfo(absent).getDownloadStatus());
        assertEquals(5, manager.checkAndGetDownloadAppInfo(same).getDownloadStatus());
        assertEquals(6, manager.checkAndGetDownloadAppInfo(older).getDownloadStatus());
    }
}

/*
 * Test helper that clears a fixed set of static singleton fields by reflection, so the next
 * getInstance builds fresh objects. Tests call singletons in their setup before touching the app.
 */
package cn.dm;

import java.lang.reflect.Field;

/** Robolectric keeps the app's static singletons between tests: each test starts with new ones. */
public final class Fresh {
    /**
     * Each pair is a class name and the static field that holds its instance; a class or field
     * that cannot be found makes singletons throw.
     */
    private static final String[][] SINGLETONS = {
        {"cn.dm.download.DownLoadManager", "sInstance"},
        {"cn.dm.download.ListenerTaskManager", "instance"},
        {"cn.dm.common.gamecenter.controller.NotificationControler", "sInstance"},
        {"cn.dm.common.gamecenter.controller.ReportController", "sInstance"},
        {"cn.dm.common.gamecenter.util.ToastUtil", "sInstance"},
        {"cn.dm.common.gamecenter.util.ReportUtils", "sInstance"},
        {"cn.dm.networktool.report.Report", "sInstance"},
        {"cn.dm.common.gamecenter.db.ApkInstalledHelper", "mApkInstalledHelper"},
        {"cn.dm.common.gamecenter.db.SqliteDb", "instance"},
        {"cn.dm.common.gamecenter.db.DBHelper", "db"},
    };

    public static void singletons() throws Exception {
        for (String[] s : SINGLETONS) {
            Field field = Class.forName(s[0]).getDeclaredField(s[1]);
            field.setAccessible(true);
            // A null target sets the static field; private fields need the setAccessible call
            // first.
            field.set(null, null);
        }
    }
}

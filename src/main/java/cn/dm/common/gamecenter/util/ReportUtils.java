/*
 * Sends tracking reports: lists of shown items go to the Report library as their tr values, and ad
 * clicks go as POSTs to a tracker URL on the shared Volley queue. One lazily made instance holds
 * the application context.
 */
package cn.dm.common.gamecenter.util;

import android.content.Context;

import cn.dm.common.gamecenter.bean.s2c.Banner;
import cn.dm.common.gamecenter.bean.s2c.GameAppDetail;
import cn.dm.common.gamecenter.bean.s2c.GameAppInfo;
import cn.dm.common.gamecenter.controller.VolleyController;
import cn.dm.networktool.Request.Method;
import cn.dm.networktool.report.Report;
import cn.dm.networktool.toolbox.CustomStringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reports the games shown and the ad clicks on them.
 */
public class ReportUtils {

    private static ReportUtils sInstance;
    private final Context mContext;

    private ReportUtils(Context context) {
        // The application context keeps the static instance from holding a screen alive.
        mContext = context.getApplicationContext();
    }

    public static ReportUtils getInstants(Context context) {
        if (sInstance == null) {
            sInstance = new ReportUtils(context);
        }
        return sInstance;
    }

    /** Sends the tr of each shown game. */
    public void showAppsReport(List games) {
        List trs = new ArrayList();
        // A null list sends an empty list; each element must be a GameAppInfo, or the cast throws
        // ClassCastException.
        for (int i = 0; games != null && i < games.size(); i++) {
            trs.add(((GameAppInfo) games.get(i)).getTr());
        }
        Report.getInstance(mContext).doReport(trs, Report.SHOW_APPS);
    }

    /** Sends the tr of each shown banner. */
    public void showBannerReport(List banners) {
        // Same walk as showAppsReport, with each element cast to Banner.
        List trs = new ArrayList();
        for (int i = 0; banners != null && i < banners.size(); i++) {
            trs.add(((Banner) banners.get(i)).getTr());
        }
        Report.getInstance(mContext).doReport(trs, Report.SHOW_APPS);
    }

    /** Sends the click, its type and the row's position to the game's click tracker. */
    public void doReportClick(GameAppInfo game, int type, int position) {
        click(game.getClick_tracker(), type, position);
    }

    public void doReportClick(GameAppDetail game, int type) {
        // Detail pages send position -1, as they are not a row in a list.
        click(game.getClick_tracker(), type, -1);
    }

    private void click(String tracker, int type, int position) {
        // Null and empty trackers are treated alike: nothing is sent.
        if (tracker == null || tracker.length() == 0) {
            return;
        }
        Map params = new HashMap();
        // Both values go as strings: type 2 at row 5 gives type=2 and position=5.
        params.put("type", String.valueOf(type));
        params.put("position", String.valueOf(position));
        VolleyController.getInstance().getQueue().add(new CustomStringRequest(Method.POST, tracker, params, null, null));
    }
}

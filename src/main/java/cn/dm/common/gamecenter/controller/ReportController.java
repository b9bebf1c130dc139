/*
 * Sends a report for three download events. Each callback builds a ReportBean from the app's name,
 * package and version and the tr and refer values carried by the download. It tags the bean with
 * the matching Report action and hands it to Report.doReport.
 */
package cn.dm.common.gamecenter.controller;

import android.content.Context;

import cn.dm.download.bean.DownloadAppInfo;
import cn.dm.download.listener.DownloadReportListener;
import cn.dm.networktool.report.Report;
import cn.dm.networktool.report.ReportBean;

/**
 * Reports download start, download finish and install success of a game.
 */
public class ReportController implements DownloadReportListener {

    private static ReportController sInstance;
    private final Context mContext;

    private ReportController(Context context) {
        // The application context outlives any screen that first asks for the instance.
        mContext = context.getApplicationContext();
    }

    public static ReportController getReportController(Context context) {
        // Created on the first request; contexts passed in later calls are ignored.
        if (sInstance == null) {
            sInstance = new ReportController(context);
        }
        return sInstance;
    }

    private void report(DownloadAppInfo info, String action) {
        ReportBean bean = new ReportBean();
        bean.setAction(action);
        bean.setAppName(info.getAppName());
        bean.setPkgName(info.getPkgName());
        bean.setVersionName(info.getVersionName());
        bean.setTr(info.getTr());
        bean.setRefer(info.getRefer());
        Report.getInstance(mContext).doReport(bean);
    }

    @Override
    public void onDownloadStart(DownloadAppInfo info) {
        report(info, Report.DOWNLOAD_START);
    }

    @Override
    public void onDownloadFinish(DownloadAppInfo info) {
        report(info, Report.DOWNLOAD_FINISH);
    }

    @Override
    public void onInstallSuccess(DownloadAppInfo info) {
        report(info, Report.INSTALL_SUCCESS);
    }
}

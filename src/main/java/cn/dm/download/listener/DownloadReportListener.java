package cn.dm.download.listener;

import cn.dm.download.bean.DownloadAppInfo;

/**
 * The download events that are reported to the server.
 */
public interface DownloadReportListener {
    void onDownloadStart(DownloadAppInfo info);

    void onDownloadFinish(DownloadAppInfo info);

    void onInstallSuccess(DownloadAppInfo info);
}

package cn.dm.download.listener;

import cn.dm.download.bean.DownloadAppInfo;

/**
 * What a list row or screen hears of the download of its game, on the main thread.
 */
public interface DownloadHelperListener {
    void onDownloadCancel(DownloadAppInfo info);

    void onDownloadFailed(DownloadAppInfo info);

    void onDownloadPause(DownloadAppInfo info);

    void onDownloadResume(DownloadAppInfo info);

    void onDownloadStart(DownloadAppInfo info);

    void onDownloadSuccess(DownloadAppInfo info);

    void onDownloadWaiting(DownloadAppInfo info);

    void onInstallSuccess(DownloadAppInfo info);

    void onProgressChange(DownloadAppInfo info);

    void onUninstallSuccess(DownloadAppInfo info);
}

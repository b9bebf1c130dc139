/*
 * Base for a game list row that follows one app's download through the shared download manager.
 * The constructor stores the activity, app info, listener name and list type. It also fetches the
 * report and download singletons and points the manager's report listener at the report
 * controller. When the app's download status is not 0, it registers this item under the listener
 * name. Every download and install callback is routed into startHandler, which each subclass
 * implements to refresh its row. A failure also calls the empty showFailed hook, which subclasses
 * may override.
 */
package cn.dm.common.gamecenter.adapter.item;

import android.app.Activity;

import cn.dm.common.gamecenter.controller.ReportController;
import cn.dm.common.gamecenter.util.ReportUtils;
import cn.dm.download.DownLoadManager;
import cn.dm.download.bean.DownloadAppInfo;
import cn.dm.download.listener.DownloadHelperListener;
import cn.dm.networktool.report.S2cParamInf;

public abstract class AbstractGameListItem implements DownloadHelperListener {
  protected Activity mContext;
  protected String listenerName;
  protected int position;
  protected int gameListType;
  protected DownLoadManager mDownLoadManager;
  protected int downLoadStatus = 0;
  protected DownloadAppInfo mDownloadAppInfo;
  protected ReportUtils mReportUtils;

  protected AbstractGameListItem(Activity context, DownloadAppInfo downloadAppInfo,
      String listenerName, int gameListType) {
    this.mContext = context;
    this.gameListType = gameListType;
    this.listenerName = listenerName;
    this.mDownloadAppInfo = downloadAppInfo;
    mReportUtils = ReportUtils.getInstants(context);
    mDownLoadManager = DownLoadManager.getInstance(context);
    mDownLoadManager.setDownloadReportListener(ReportController.getReportController(context));
    // With status 0 the item is not registered here, so it depends on a later addTask to receive
    // callbacks.
    if (downloadAppInfo.getDownloadStatus() != 0) {
      mDownLoadManager.addTask(downloadAppInfo, listenerName, this);
    }
  }

  protected abstract DownloadAppInfo getDownloadAppInfo();
  
  public abstract S2cParamInf getParamInf();

  /**
   * Each subclass implements this to take in the callback's info and refresh its row; every
   * callback below calls it first.
   */
  protected abstract void startHandler(DownloadAppInfo info);

  @Override
  public void onDownloadCancel(DownloadAppInfo info) {
    startHandler(info);
  }

  @Override
  public void onDownloadFailed(DownloadAppInfo info) {
    startHandler(info);
    showFailed();
  }
  
  public void showFailed(){}

  @Override
  public void onDownloadPause(DownloadAppInfo info) {
    startHandler(info);

  }

  @Override
  public void onDownloadResume(DownloadAppInfo info) {
    startHandler(info);

  }

  @Override
  public void onDownloadStart(DownloadAppInfo info) {
    startHandler(info);
  }

  @Override
  public void onDownloadSuccess(DownloadAppInfo info) {
    startHandler(info);

  }

  @Override
  public void onDownloadWaiting(DownloadAppInfo info) {
    startHandler(info);

  }

  @Override
  public void onInstallSuccess(DownloadAppInfo info) {
    startHandler(info);

  }

  @Override
  public void onProgressChange(DownloadAppInfo info) {
    startHandler(info);

  }

  @Override
  public void onUninstallSuccess(DownloadAppInfo info) {
    startHandler(info);

  }
}

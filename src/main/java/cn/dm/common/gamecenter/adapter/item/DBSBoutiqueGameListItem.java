/*
 * Binds one game row of the boutique list to its download record and keeps the row in step with
 * the download manager. The constructor registers this item as the task's listener, and every
 * manager callback goes through startHandler, which updates mDownloadAppInfo and queues a message
 * whose handler redraws the label, progress bar and type text. bindView must supply the row
 * position and holder before anything is drawn, because checkPosition drops redraws until a holder
 * is set and whenever the holder's button tag no longer equals this item's position. Button taps
 * start, pause, resume or queue the download by status, asking first on non-Wi-Fi networks, and
 * row taps open the detail screen.
 */
package cn.dm.common.gamecenter.adapter.item;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ad.report.AdReportType;
import cn.dm.common.gamecenter.R;
import cn.dm.common.gamecenter.adapter.DBSHomeBoutiqueAdapter;
import cn.dm.common.gamecenter.bean.s2c.GameAppInfo;
import cn.dm.common.gamecenter.controller.NotificationControler;
import cn.dm.common.gamecenter.controller.ReportController;
import cn.dm.common.gamecenter.ui.AppDetailActivity;
import cn.dm.common.gamecenter.util.ReportUtils;
import cn.dm.common.gamecenter.util.ToastUtil;
import cn.dm.download.DownLoadManager;
import cn.dm.download.bean.DownloadAppInfo;
import cn.dm.download.listener.DownloadHelperListener;
import cn.dm.networktool.toolbox.ImageLoader;

public class DBSBoutiqueGameListItem implements View.OnClickListener, DownloadHelperListener {

    private GameAppInfo appInfo;
    /**
     * Current download record, which startHandler, updataDownLoadStatus and setDownloadAppInfo
     * replace or patch, and which every click and redraw path reads.
     */
    DownloadAppInfo mDownloadAppInfo;
    Activity mContext;
    DBSHomeBoutiqueAdapter.ViewHolder viewHolder;
    DownLoadManager mDownLoadManager;
    /**
     * Status last drawn, written only in handleMessage.
     */
    int downLoadStatus = 0;
    /**
     * Row index from bindView; checkPosition compares it with the button tag, and join2AppDetail
     * sends it as the request code and report position.
     */
    private int position;
    // Redraws the row for the current download state, only while it still shows this item
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The message's what value is ignored (both 0 and 10001 are sent), so every message
            // does the same full redraw from mDownloadAppInfo.
            if (mDownloadAppInfo == null || !checkPosition()) {
                return;
            }
            downLoadStatus = mDownloadAppInfo.getDownloadStatus();
            // Computed for every status, but cases 4 to 6 and the default pass -1 instead, so
            // renewView leaves the bar's value alone while hiding it.
            int progress = getProgressBar(mDownloadAppInfo);
            switch (downLoadStatus) {
                case 1:
                    renewView("等待中", progress, View.VISIBLE, View.GONE, false);
                    break;
                case 2:
                    renewView("下载中", progress, View.VISIBLE, View.GONE, true);
                    break;
                case 3:
                // Status 8 draws exactly like 3: label "继续", bar visible, type text hidden.
                case 8:
                    renewView("继续", progress, View.VISIBLE, View.GONE, true);
                    break;
                case 4:
                    renewView("安装", -1, View.GONE, View.VISIBLE, true);
                    break;
                case 5:
                    renewView("打开", -1, View.GONE, View.VISIBLE, true);
                    break;
                case 6:
                    renewView("升级", -1, View.GONE, View.VISIBLE, true);
                    break;
                default:
                    renewView("下载", -1, View.GONE, View.VISIBLE, true);
                    break;
            }
            // Clickability comes from the status here, and only status 1 makes the button
            // unclickable.
            viewHolder.btn_download.setClickable(1 != downLoadStatus);
        }
    };

    /**
     * Does nothing without an active network or for statuses 4 and 5; status 1 asks the manager to
     * move the URL into its waiting queue; other statuses act at once on Wi-Fi or go through
     * netSettingDialog on any other network type.
     */
    View.OnClickListener downloadClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo == null) {
                return;
            }
            int downloadStatus = mDownloadAppInfo.getDownloadStatus();
            switch (downloadStatus) {
                case 4:
                case 5:
                    break;
                case 1:
                    mDownLoadManager.joinTaskWaitingQueue(mDownloadAppInfo.getUrl());
                    break;
                default:
                    if(networkInfo.getType() != ConnectivityManager.TYPE_WIFI){
                        // Keeps to one confirmation dialog at a time: a tap while it is showing is
                        // ignored.
                        if(null!=alertDialog&&alertDialog.isShowing()){
                            return;
                        }
                        netSettingDialog(downloadStatus);
                    }else {
                        switch (downloadStatus) {
                            case 2:
                                // Re-registers this item as the task's listener before pausing, so
                                // the pause callback redraws this row.
                                mDownLoadManager.addTask(mDownloadAppInfo,DBSBoutiqueGameListItem.class.getName(),DBSBoutiqueGameListItem.this);
                                mDownLoadManager.pausenDownload(mDownloadAppInfo.getUrl());
                                break;
                            case 3:
                                mDownLoadManager.addTask(mDownloadAppInfo,DBSBoutiqueGameListItem.class.getName(),DBSBoutiqueGameListItem.this);
                                mDownLoadManager.resumeDownload(mDownloadAppInfo.getUrl());
                                break;
                            case 0:
                            case 9:
                                startDownLoad();
                                break;
                            case 8:
                                // Status 8 is handed to executeWifiTask rather than resumed by
                                // URL.
                                mDownLoadManager.executeWifiTask(mDownloadAppInfo);
                                break;
                            default:
                                break;
                        }
                    }
            }
        }
    };

    /**
     * Last dialog built by netSettingDialog, kept so downloadClick can tell whether one is still
     * showing.
     */
    AlertDialog alertDialog = null;

    /**
     * Registration happens here, so callbacks can arrive before bindView; checkPosition drops
     * their redraws until a holder is bound. It also sets the shared manager's report listener to
     * the ReportController.
     */
    public DBSBoutiqueGameListItem(Activity mContext, DownloadAppInfo downloadAppInfo, GameAppInfo appInfo) {
        this.appInfo = appInfo;
        this.mContext = mContext;
        mDownloadAppInfo = downloadAppInfo;
        mDownLoadManager = DownLoadManager.getInstance(mContext);
        mDownLoadManager.setDownloadReportListener(ReportController.getReportController(mContext));
        mDownLoadManager.addTask(downloadAppInfo,
                DBSBoutiqueGameListItem.class.getName(), this);
        mReportUtils = ReportUtils.getInstants(mContext);
    }

    /**
     * Fills the text and icon, draws the label at once, then queues a redraw that also sets
     * progress and visibility. Type text example: category "RPG" and size "120M" give "RPG |
     * 120M". The parameter shadows the field but bindView passes that same holder.
     */
    private void bindViewsForAPK(DBSHomeBoutiqueAdapter.ViewHolder viewHolder, ImageLoader imageLoader) {
        if (mDownloadAppInfo == null || appInfo == null) {
            return;
        }
        viewHolder.tv_appName.setText(appInfo.getShort_name());
        StringBuffer tv_type = new StringBuffer();
        tv_type.append(appInfo.getCat()).append(" | ").append(appInfo.getShow_size());
        viewHolder.tv_appType.setText(tv_type.toString());
        // drawDownLoadStatus sets only the label, immediately; the message sent next applies
        // progress, visibility and clickability later on the handler's looper.
        drawDownLoadStatus(mDownloadAppInfo.getDownloadStatus());
        handler.sendEmptyMessage(0);

        viewHolder.ll_boutique_item.setOnClickListener(this);
        viewHolder.btn_download.setOnClickListener(downloadClick);
        viewHolder.iv_icon.setDefaultImageResId(R.drawable.dm_u_list_logo);
        viewHolder.iv_icon.setImageUrl(appInfo.getIcon(), imageLoader);

    }

    /**
     * The status is captured when the button is tapped; confirming runs the matching action, and
     * cancelling only closes the dialog. Status 3 goes through startDownLoad here, which also
     * reports, notifies and toasts.
     */
    final void netSettingDialog(final int downloadStatus){
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
        mBuilder.setMessage(R.string.toast_network_not_wifi);
        mBuilder.setTitle("网络提示");
        mBuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (downloadStatus) {
                    case 2:
                        mDownLoadManager.addTask(mDownloadAppInfo, DBSBoutiqueGameListItem.class.getName(), DBSBoutiqueGameListItem.this);
                        mDownLoadManager.pausenDownload(mDownloadAppInfo.getUrl());
                        break;
                    case 3:
                        mDownLoadManager.addTask(mDownloadAppInfo, DBSBoutiqueGameListItem.class.getName(), DBSBoutiqueGameListItem.this);
                        startDownLoad();
                        break;
                    case 0:
                    case 9:
                        startDownLoad();
                        break;
                    case 8:
                        mDownLoadManager.executeWifiTask(mDownloadAppInfo);
                        break;
                    default:
                        break;
                }
            }
        });
        mBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {}
        });
        // Stored before showing so a repeat tap finds it showing.
        alertDialog = mBuilder.create();
        alertDialog.show();
    }

    /**
     * Draws only when checkPosition passes. A negative pb_progress keeps the bar's current value;
     * the third argument is the bar's visibility and the fourth the type text's.
     */
    final void renewView(String applabel,int pb_progress,int downloadStatus,int tv_appTypeState,boolean isClickable){
        if(checkPosition()){
            viewHolder.btn_download.setText(applabel);
            if(pb_progress>=0){
                viewHolder.pb_progress.setProgress(pb_progress);
            }
            viewHolder.pb_progress.setVisibility(downloadStatus);
            viewHolder.tv_appType.setVisibility(tv_appTypeState);
        }
    }

    /**
     * Truncated percent: 3,500,000 of 10,000,000 bytes gives 35. With an app size of 0, float
     * division gives NaN for 0 bytes downloaded, cast to 0, and Infinity otherwise, cast to
     * Integer.MAX_VALUE.
     */
    final int getProgressBar(DownloadAppInfo downloadAppInfo){
        if(null!=downloadAppInfo ){
            return (int)(100*((float)downloadAppInfo.getCurrentDownloadSize()/downloadAppInfo.getAppSize()));
        }
        return 0;
    }


    /**
     * Each listener callback funnels into startHandler, so every state change leads to one queued
     * redraw.
     */
    @Override
    public void onDownloadStart(DownloadAppInfo downloadAppInfo) {
        startHandler(downloadAppInfo);
    }

    @Override
    public void onDownloadPause(DownloadAppInfo downloadAppInfo) {
        startHandler(downloadAppInfo);
    }

    @Override
    public void onDownloadResume(DownloadAppInfo downloadAppInfo) {
        startHandler(downloadAppInfo);
    }

    @Override
    public void onDownloadCancel(DownloadAppInfo downloadAppInfo) {
        startHandler(downloadAppInfo);
    }

    @Override
    public void onProgressChange(DownloadAppInfo downloadAppInfo) {
        startHandler(downloadAppInfo);
    }

    @Override
    public void onDownloadFailed(DownloadAppInfo downloadAppInfo) {
        // Posted before startHandler queues its message, so on the handler's looper the toast runs
        // ahead of the redraw.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.getInstance(mContext).makeText("无可用存储空间或当前下载列表数大于5");
            }
        });
        startHandler(downloadAppInfo);
    }

    @Override
    public void onUninstallSuccess(DownloadAppInfo downloadAppInfo) {
        startHandler(downloadAppInfo);
    }

    @Override
    public void onDownloadWaiting(DownloadAppInfo downloadAppInfo) {
        startHandler(downloadAppInfo);
    }

    @Override
    public void onInstallSuccess(DownloadAppInfo downloadAppInfo) {
        startHandler(downloadAppInfo);
    }

    @Override
    public void onDownloadSuccess(DownloadAppInfo downloadAppInfo) {
        startHandler(downloadAppInfo);
    }

    /**
     * A record with appId above 0 replaces mDownloadAppInfo; otherwise only status and downloaded
     * size are copied into the current record, which must then be non-null. Example: appId 0,
     * status 3, 2,048 bytes keeps the record but sets those two fields before the redraw.
     */
    private void startHandler(DownloadAppInfo downloadAppInfo){
        if(downloadAppInfo.getAppId()>0){
            mDownloadAppInfo = downloadAppInfo;
        }else{
            mDownloadAppInfo.setDownloadStatus(downloadAppInfo.getDownloadStatus());
            mDownloadAppInfo.setCurrentDownloadSize(downloadAppInfo.getCurrentDownloadSize());
        }
        handler.sendEmptyMessage(0);
    }

    /**
     * Reports the click only when the vendor is "appwall", then adds the notification and start
     * toast; this item is registered before excuteDownload so the first callbacks already reach
     * it.
     */
    final void startDownLoad(){
        if(appInfo!=null&&"appwall".equals(appInfo.getVendor())){
            mReportUtils.doReportClick(appInfo,AdReportType.LISTAD_DOWN,position);
        }
        NotificationControler.getInstance(mContext).addDownloadNotify(mDownloadAppInfo);
        ToastUtil.getInstance(mContext).makeText(R.string.toast_download_start);
        mDownLoadManager.addTask(mDownloadAppInfo, DBSBoutiqueGameListItem.class.getName(), this);
        mDownLoadManager.excuteDownload(mDownloadAppInfo);
    }
    @Override
    public void onClick(View view) {
        // Only the row container id opens details; other views routed here are ignored.
        int id = view.getId();
        if (id == R.id.ll_boutique_item) {
            join2AppDetail();
        }
    }

    /**
     * Sends the download record, not the GameAppInfo, under key "gameListAppInfo". appInfo must be
     * non-null since its vendor is read unguarded. The row position is the request code the
     * activity result comes back with.
     */
    private void join2AppDetail() {
        GameAppInfo gameAppInfo = getGameListAppInfo();
        if ("appwall".equals(gameAppInfo.getVendor())) {
            ReportUtils.getInstants(mContext).doReportClick(gameAppInfo, AdReportType.LIST_AD, position);
        }
        Bundle b = new Bundle();
        b.putSerializable("gameListAppInfo", getDownloadAppInfo());
        Intent intent = new Intent(mContext, AppDetailActivity.class);
        intent.putExtras(b);
        mContext.startActivityForResult(intent, position);
    }

    /**
     * Label only, from the same codes as the handler; 7, 9 and unknown codes keep the initial
     * "下载".
     */
    private void drawDownLoadStatus(int status) {
        String label = "下载";
        switch (status) {
            case 0:
                label = "下载";
                break;
            case 1:
                label = "等待中";
                break;
            case 2:
                label = "下载中";
                break;
            case 3:
                label = "继续";
                break;
            case 4:
                label = "安装";
                break;
            case 5:
                label = "打开";
                break;
            case 6:
                label = "升级";
                break;
            case 8:
                label="继续";
                break;
            default:
                break;
        }
        viewHolder.btn_download.setText(label);
    }

    /**
     * downLoadInfo must be non-null. A status-0 record is not registered with the manager; any
     * other status registers this item before the redraw is queued.
     */
    public void updataDownLoadStatus(DownloadAppInfo downLoadInfo) {
        mDownloadAppInfo = downLoadInfo;
        if(0!=downLoadInfo.getDownloadStatus()){
            mDownLoadManager.addTask(downLoadInfo, DBSBoutiqueGameListItem.class.getName(), this);
        }
        handler.sendEmptyMessage(10001);
    }

    /**
     * False with no holder; otherwise the button tag must hold an Integer, since a null tag would
     * throw on unboxing.
     */
    final boolean checkPosition(){
        if(viewHolder==null){
            return false;
        }
        int pos = (Integer)viewHolder.btn_download.getTag();
        return position==pos;
    }
    private ReportUtils mReportUtils;

    /**
     * Position and holder are set first because updataDownLoadStatus's redraw and
     * drawDownLoadStatus read them.
     */
    public void bindView(int position, DBSHomeBoutiqueAdapter.ViewHolder holder, ImageLoader imageLoader) {
        this.position = position;
        this.viewHolder = holder;
        updataDownLoadStatus(mDownloadAppInfo);
        bindViewsForAPK(viewHolder, imageLoader);
    }

    /**
     * Swaps the record without registering with the manager or redrawing.
     */
    public void setDownloadAppInfo(DownloadAppInfo downloadAppInfo) {
        mDownloadAppInfo = downloadAppInfo;
    }

    public DownloadAppInfo getDownloadAppInfo() {
        return mDownloadAppInfo;
    }

    public GameAppInfo getGameListAppInfo() {
        return appInfo;
    }
}

/*
 * Binds one app to a row of the home boutique list and keeps its download button in step with the
 * shared download manager. Each download or install callback goes through startHandler, which
 * updates mDownloadAppInfo and posts a message to a main-looper handler. That handler turns the
 * download status into a label, background, progress visibility and clickability, and passes them
 * to renewView. renewView draws only after bindView has supplied a holder, and only while the
 * button's tag equals this item's position. Clicking the row opens the detail activity; clicking
 * the download area or button starts a download, installs or opens the app, depending on status.
 */
package cn.dm.common.gamecenter.adapter.item;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.ad.report.AdReportType;
import com.obmedor.powersaver.R;
import cn.dm.common.gamecenter.adapter.HomeBoutiqueAdapter;
import cn.dm.common.gamecenter.bean.s2c.GameAppInfo;
import cn.dm.common.gamecenter.controller.AnimationController;
import cn.dm.common.gamecenter.controller.NotificationControler;
import cn.dm.common.gamecenter.controller.ReportController;
import cn.dm.common.gamecenter.ui.AppDetailActivity;
import cn.dm.common.gamecenter.util.ReportUtils;
import cn.dm.common.gamecenter.util.SystemUtils;
import cn.dm.common.gamecenter.util.ToastUtil;
import cn.dm.download.DownLoadManager;
import cn.dm.download.bean.DownloadAppInfo;
import cn.dm.download.listener.DownloadHelperListener;
import cn.dm.networktool.toolbox.ImageLoader;

public class BoutiqueGameListItem implements View.OnClickListener, DownloadHelperListener {
    Activity mContext;
    private GameAppInfo appInfo;
    private int position;

    private ReportUtils mReportUtils;

    int downLoadStatus = 0;
    DownloadAppInfo mDownloadAppInfo;
    DownLoadManager mDownLoadManager;
    /**
     * Null until bindView sets it; the handler returns early and renewView draws nothing while it
     * is null.
     */
    HomeBoutiqueAdapter.ViewHolder viewHolder;

    /**
     * Bound to the main looper, so the redraw runs on the UI thread whatever thread sends the
     * message. msg.what is never read, so the 0 from startHandler and bindViewsForAPK and the
     * 10001 from updataDownLoadStatus give the same redraw.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (viewHolder == null) {
                return;
            }
            int downloadStatus = mDownloadAppInfo.getDownloadStatus();
            int progressVisibility = View.GONE;
            int typeVisibility = View.VISIBLE;
            int bg = R.drawable.dm_listview_download_btn_selector;

            String text = "下载";
            boolean enable = true;
            // Any status not listed keeps the defaults, the same as 0, and only 1 and 2 make the
            // download area unclickable. Example: status 2 with 30 of 120 units downloaded shows
            // the progress area at 25, hides the type text and uses the disabled background.
            switch (downloadStatus) {
                case 0:
                    text = "下载";
                    break;
                case 1:
                    text = "等待中...";
                    enable = false;
                    break;
                case 2:
                    progressVisibility = View.VISIBLE;
                    typeVisibility = View.GONE;
                    text = "下载中";
                    enable = false;
                    bg = R.drawable.dm_listview_download_btn_dis;
                    break;
                case 3:
                case 8:
                    text = "继续";
                    break;
                case 4:
                    text = "安装";
                    bg = R.drawable.dm_listview_downloaded_btn;
                    break;
                case 5:
                    text = "打开";
                    bg = R.drawable.dm_listview_downloaded_btn;
                    break;
                case 6:
                    text = "升级";
                    break;
                default:
                    break;
            }
            renewView(text, getProgressBar(mDownloadAppInfo), bg, progressVisibility, typeVisibility, enable);
        }
    };

    View.OnClickListener downloadClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int downloadStatus = mDownloadAppInfo.getDownloadStatus();
            // Only 0, 3, 8 and 6 start a download, and only 6 asks for confirmation when off
            // Wi-Fi. Status 4 installs the downloaded file and 5 launches the installed app; any
            // other status is ignored.
            switch (downloadStatus) {
                case 0:
                case 3:
                case 8:
                    startDownLoad();
                    break;
                case 6:
                    if (SystemUtils.isWifiNetwork(mContext)) {
                        startDownLoad();
                    } else {
                        netSettingDialog(downloadStatus);
                    }
                    break;
                case 4:
                    mDownLoadManager.excuteInstall(mContext, mDownloadAppInfo);
                    break;
                case 5:
                    // Any exception from looking up or starting the launch intent is caught and
                    // only logged, so a failed launch leaves the screen unchanged.
                    try {
                        mContext.startActivity(mContext.getPackageManager().getLaunchIntentForPackage(
                                mDownloadAppInfo.getPkgName()));
                    } catch (Exception e) {
                        Log.d("debugDM", "点击打开" + e.toString());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Writes only the label, plus the completed background for 4 and 5, straight onto the button,
     * relying on bindView having set viewHolder. The redraw message queued right after in
     * bindViewsForAPK then applies the full styling.
     */
    private void drawDownLoadStatus(int status) {
        switch (status) {
            case 0:
                viewHolder.btn_download.setText("下载");
                break;
            case 1:
                viewHolder.btn_download.setText("等待中...");
                break;
            case 2:
                viewHolder.btn_download.setText("下载中");
                break;
            case 3:
                viewHolder.btn_download.setText("继续");
                break;
            case 4:
                viewHolder.btn_download.setText("安装");
                viewHolder.btn_download.setBackgroundResource(R.drawable.dm_listview_downloaded_btn);
                break;
            case 5:
                viewHolder.btn_download.setText("打开");
                viewHolder.btn_download.setBackgroundResource(R.drawable.dm_listview_downloaded_btn);
                break;
            case 6:
                viewHolder.btn_download.setText("升级");
                break;
            case 8:
                viewHolder.btn_download.setText("继续");
                break;
            default:
                break;
        }
    }

    /**
     * Whole percent downloaded, truncated toward zero: 1023 of 2048 gives 0.4995 × 100 = 49.95, so
     * 49. Null info gives 0. The division is in float, so an app size of 0 gives NaN (cast to 0)
     * when nothing is downloaded, and Infinity (cast to Integer.MAX_VALUE) otherwise.
     */
    final int getProgressBar(DownloadAppInfo info) {
        int progerss = 0;
        if (info != null) {
            progerss = (int) (((float) info.getCurrentDownloadSize() / (float) info
                    .getAppSize()) * 100);
        }
        return progerss;
    }

    /**
     * Holds the dialog most recently built by netSettingDialog; each call overwrites it.
     */
    AlertDialog alertDialog = null;

    /**
     * An appwall vendor first sends a LIST_AD click report. The download info goes to the detail
     * activity as a serializable extra under gameListAppInfo, and the list position is the request
     * code, so the result reaches the hosting activity tagged with this row's position.
     */
    private void join2AppDetail() {
        GameAppInfo gameListAppInfo = getGameListAppInfo();
        if ("appwall".equals(gameListAppInfo.getVendor())) {
            ReportUtils.getInstants(mContext).doReportClick(gameListAppInfo, AdReportType.LIST_AD, position);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("gameListAppInfo", getDownloadAppInfo());
        Intent intent = new Intent(mContext, AppDetailActivity.class);
        intent.putExtras(bundle);
        mContext.startActivityForResult(intent, position);
    }

    /**
     * Builds and shows a new warning dialog on each call; confirm starts the download and then
     * dismisses, while cancel only dismisses and leaves the status unchanged.
     */
    final void netSettingDialog(final int downloadStatus) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(R.string.toast_network_not_wifi);
        builder.setTitle("网络提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,  int which) {
                startDownLoad();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,  int which) {
                dialog.dismiss();
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Negative progress leaves the bar untouched. Install and open labels take the complete
     * colour; otherwise an unclickable state takes the downloading colour and a clickable one the
     * default colour.
     */
    final void renewView(String text, int progressBar, int bg, int progressVisibleOrGONE,
            int textTypeVisibleOrGONE, boolean clickable) {

        if (viewHolder == null)
            return;
        // The button's tag must hold an Integer, since a missing tag fails on unboxing; a tag that
        // holds another row's position makes this call draw nothing.
        int TAG_POS = (Integer) viewHolder.btn_download.getTag();
        if (position != TAG_POS)
            return;
        viewHolder.btn_download.setText(text);
        if (progressBar >= 0) {
            viewHolder.pb_progress.setProgress(progressBar);
        }
        if ("安装".equals(text) || "打开".equals(text)) {
            viewHolder.btn_download.setTextColor(mContext.getResources().getColor(R.color.dm_listview_complete_btn_color));
        } else {
            if (!clickable) {
                viewHolder.btn_download.setTextColor(mContext.getResources().getColor(R.color.dm_listview_downloading_btn_color));
            } else {
                viewHolder.btn_download.setTextColor(mContext.getResources().getColor(R.color.dm_listview_default_btn_color));
            }
        }
        viewHolder.btn_download.setBackgroundResource(bg);
        viewHolder.ll_progress.setVisibility(progressVisibleOrGONE);
        viewHolder.tv_appType.setVisibility(textTypeVisibleOrGONE);
        // Only the download area's clickable flag changes; btn_download keeps its own clickable
        // state and the same downloadClick listener.
        viewHolder.ll_download.setClickable(clickable);
    }

    /**
     * Runs in order: appwall download report, start toast, icon animation, listener registration,
     * notification, then excuteDownload. Registering before the download starts lets its first
     * callbacks reach this item. The animation reads viewHolder.iv_icon, so bindView must have run
     * first.
     */
    final void startDownLoad() {
        if (appInfo != null && "appwall".equals(appInfo.getVendor()))
            mReportUtils.doReportClick(appInfo, AdReportType.LISTAD_DOWN, position);// 点击下载进行二次上报
        ToastUtil.getInstance(mContext).makeText(R.string.toast_download_start);
        AnimationController.getInstance().DownLoadAnimation(viewHolder.iv_icon, mContext);
        mDownLoadManager.addTask(mDownloadAppInfo, BoutiqueGameListItem.class.getName(), this);
        NotificationControler.getInstance(mContext).addDownloadNotify(mDownloadAppInfo);
        mDownLoadManager.excuteDownload(mDownloadAppInfo);
    }

    /**
     * Registers with the manager for every status, including 0, under this class's name, unlike
     * the abstract base, which skips status 0.
     */
    public BoutiqueGameListItem(Activity context, DownloadAppInfo downloadAppInfo, GameAppInfo data) {
        this.appInfo = data;
        this.mContext = context;
        this.mDownloadAppInfo = downloadAppInfo;
        mDownLoadManager = DownLoadManager.getInstance(context);
        mDownLoadManager.setDownloadReportListener(ReportController.getReportController(context));
        mDownLoadManager.addTask(downloadAppInfo, BoutiqueGameListItem.class.getName(), this);
        mReportUtils = ReportUtils.getInstants(context);
    }

    /**
     * Callback info with a positive app id replaces the held object. The redraw is sent as a
     * message, so callbacks never touch views directly and the handler reads the updated
     * mDownloadAppInfo.
     */
    private void startHandler(DownloadAppInfo downloadAppInfo) {
        if (downloadAppInfo.getAppId() > 0) {
            this.mDownloadAppInfo = downloadAppInfo;
        } else {
            // 回调传入的信息没有appId时，只同步下载状态和进度
            this.mDownloadAppInfo.setDownloadStatus(downloadAppInfo.getDownloadStatus());
            this.mDownloadAppInfo.setCurrentDownloadSize(downloadAppInfo.getCurrentDownloadSize());
        }
        handler.sendEmptyMessage(0);
    }

    /**
     * Position is stored first because renewView compares it with the button tag. Then the holder
     * is swapped in, the item is re-registered unless its status is 0, a redraw is queued, and the
     * row is filled.
     */
    public void bindView(int position, HomeBoutiqueAdapter.ViewHolder holder, ImageLoader imageLoader) {
        this.position = position;
        this.viewHolder = holder;
        updataDownLoadStatus(mDownloadAppInfo);
        bindViewsForAPK(viewHolder, imageLoader);
    }

    /**
     * Nothing is bound when either info is null.
     */
    private void bindViewsForAPK(HomeBoutiqueAdapter.ViewHolder holder, ImageLoader imageLoader) {
        if (mDownloadAppInfo == null || appInfo == null) {
            return;
        }

        holder.tv_appName.setText(appInfo.getShort_name());
        String text = appInfo.getCat() + " | " + appInfo.getShow_size();
        holder.tv_appType.setText(text);

        drawDownLoadStatus(mDownloadAppInfo.getDownloadStatus());

        // This message runs later on the main looper and restyles the button fully, replacing the
        // bare label just written by drawDownLoadStatus.
        handler.sendEmptyMessage(0);
        holder.ll_download.setOnClickListener(downloadClick);
        holder.ll_boutique_item.setOnClickListener(this);
        holder.btn_download.setOnClickListener(downloadClick);

        holder.iv_icon.setDefaultImageResId(R.drawable.dm_u_list_logo);
        holder.iv_icon.setImageUrl(appInfo.getIcon(), imageLoader);

    }

    public DownloadAppInfo getDownloadAppInfo() {
        return mDownloadAppInfo;
    }

    public GameAppInfo getGameListAppInfo() {
        return appInfo;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_boutique_item) {
            join2AppDetail();
        }
    }

    @Override
    public void onDownloadCancel(DownloadAppInfo downloadAppInfo) {
        startHandler(downloadAppInfo);
    }

    @Override
    public void onDownloadFailed(DownloadAppInfo downloadAppInfo) {
        // Posting keeps the toast on the UI thread whatever thread reports the failure;
        // startHandler then redraws the row.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.getInstance(mContext).makeText(R.string.toast_download_failed);
            }
        });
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
    public void onDownloadStart(DownloadAppInfo downloadAppInfo) {
        startHandler(downloadAppInfo);
    }

    @Override
    public void onDownloadSuccess(DownloadAppInfo downloadAppInfo) {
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
    public void onProgressChange(DownloadAppInfo downloadAppInfo) {
        startHandler(downloadAppInfo);
    }

    @Override
    public void onUninstallSuccess(DownloadAppInfo downloadAppInfo) {
        startHandler(downloadAppInfo);
    }

    /**
     * Replaces the info without registering or redrawing; updataDownLoadStatus does both.
     */
    public void setDownloadAppInfo(DownloadAppInfo mDownloadAppInfo) {
        this.mDownloadAppInfo = mDownloadAppInfo;
    }

    /**
     * Status 0 skips registration, but the redraw still happens, since the handler ignores the
     * 10001 code.
     */
    public void updataDownLoadStatus(DownloadAppInfo downloadAppInfo) {
        this.mDownloadAppInfo = downloadAppInfo;
        if (downloadAppInfo.getDownloadStatus() != 0) {
            mDownLoadManager.addTask(downloadAppInfo, BoutiqueGameListItem.class.getName(), this);
        }
        handler.sendEmptyMessage(10001);
    }
}

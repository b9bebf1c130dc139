/*
 * Binds one app to a row of the boutique recommendation list and keeps its download button in step
 * with the shared download manager. The base class registers the item and routes each download
 * callback to startHandler. startHandler updates mDownloadAppInfo and sends message 0 to a
 * handler, which picks a label, background, progress visibility and clickability for renewView.
 * bindView reuses or builds a ViewHolder from the row view and fills its text, icon and listeners.
 * Clicking the row opens the detail activity; clicking the download area or button starts a
 * download, asking first off Wi-Fi, or launches the installed app.
 */
package cn.dm.common.gamecenter.adapter.item;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ad.report.AdReportType;
import com.obmedor.powersaver.R;
import cn.dm.common.gamecenter.bean.s2c.GameAppInfo;
import cn.dm.common.gamecenter.controller.AnimationController;
import cn.dm.common.gamecenter.controller.NotificationControler;
import cn.dm.common.gamecenter.ui.AppDetailActivity;
import cn.dm.common.gamecenter.util.ReportUtils;
import cn.dm.common.gamecenter.util.SystemUtils;
import cn.dm.common.gamecenter.util.ToastUtil;
import cn.dm.common.gamecenter.view.CustomButton;
import cn.dm.download.bean.DownloadAppInfo;
import cn.dm.networktool.report.S2cParamInf;
import cn.dm.networktool.toolbox.ImageLoader;
import cn.dm.networktool.toolbox.ImageLoader.ImageListener;

public class BoutiqueGameRecomListItem extends AbstractGameListItem {

  /**
   * Replaced on every bindView and null before the first one, which the handler and
   * drawDownLoadStatus check.
   */
  public ViewHolder viewHolder;
  GameAppInfo gameListAppInfo;
  /**
   * Hides the base class's field of the same name; every read and write of position in this class,
   * bindView included, uses this one.
   */
  public int position = 0;

  /**
   * 下载状态
   */
  int downLoadStatus = 0;

  /**
   * handler更新UI
   */
  Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 0: {
          if (viewHolder == null) {
            break;
          }
          int downloadStatus = mDownloadAppInfo.getDownloadStatus();
          String text = "下载";
          boolean enable = true;
          int bg = R.drawable.dm_listview_download_btn_selector;
          int progressVisibility = View.GONE;
          int summaryVisibility = View.VISIBLE;
          // Statuses not matched keep the defaults, the same as 0, and only 1 and 2 make the
          // download area unclickable. Example: status 4 gives the install label with the
          // downloaded selector, the progress bar hidden and the summary shown.
          if (downloadStatus == 0) {
            text = "下载";
          } else if (downloadStatus == 1) {
            text = "等待中...";
            enable = false;
          } else if (downloadStatus == 2) {
            text = "下载中";
            enable = false;
            bg = R.drawable.dm_listview_download_btn_dis;
            progressVisibility = View.VISIBLE;
            summaryVisibility = View.GONE;
          } else if (downloadStatus == 3 || downloadStatus == 8) {
            text = "继续";
          } else if (downloadStatus == 4) {
            text = "安装";
            bg = R.drawable.dm_listview_downloaded_btn_selector;
          } else if (downloadStatus == 5) {
            text = "打开";
            bg = R.drawable.dm_listview_downloaded_btn_selector;
          } else if (downloadStatus == 6) {
            text = "升级";
          }
          renewView(text, getProgressBar(mDownloadAppInfo), bg, progressVisibility, summaryVisibility, enable);
        }
          break;
        default:
          break;
      }
    }
  };

  /**
   * Set on the whole row by setupViewHolder. An appwall vendor first sends a LIST_AD click report;
   * the detail activity gets the download info under gameListAppInfo, with the list position as
   * the request code.
   */
  private View.OnClickListener recommendListClick = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if ("appwall".equals(gameListAppInfo.getVendor())) {
        ReportUtils.getInstants(mContext).doReportClick(gameListAppInfo, AdReportType.LIST_AD, position);
      }
      Bundle bundle = new Bundle();
      bundle.putSerializable("gameListAppInfo", getDownloadAppInfo());
      Intent intent = new Intent(mContext, AppDetailActivity.class);
      intent.putExtras(bundle);
      mContext.startActivityForResult(intent, position);
    }
  };

  /**
   * Writes the button at once, with extra colour and visibility changes for some statuses. 1 and 3
   * change only the label and keep whatever styling the reused holder last had. The message 0
   * queued just before in bindViewsForAPK later restyles the row through renewView.
   */
  private void drawDownLoadStatus(int status) {
    if (viewHolder == null) {
      return;
    }
    switch (status) {
      case 0:
        viewHolder.btn_download.setText("下载");
        viewHolder.appSummary.setVisibility(View.VISIBLE);
        viewHolder.pb_progress.setVisibility(View.GONE);
        viewHolder.btn_download.setBackgroundResource(R.drawable.dm_listview_download_btn_selector);
        break;
      case 1:
        viewHolder.btn_download.setText("等待中...");
        break;
      case 2:
        viewHolder.btn_download.setText("下载中");
        viewHolder.btn_download.setTextColor(mContext.getResources().getColor(R.color.dm_listview_downloading_btn_color));
        viewHolder.btn_download.setBackgroundResource(R.drawable.dm_listview_download_btn_dis);
        viewHolder.appSummary.setVisibility(View.GONE);
        viewHolder.pb_progress.setProgress(getProgressBar(mDownloadAppInfo));
        viewHolder.pb_progress.setVisibility(View.VISIBLE);
        break;
      case 3:
        viewHolder.btn_download.setText("继续");
        break;
      case 4:
        viewHolder.btn_download.setText("安装");
        viewHolder.btn_download.setTextColor(mContext.getResources().getColor(R.color.dm_listview_complete_btn_color));
        viewHolder.btn_download.setBackgroundResource(R.drawable.dm_listview_downloaded_btn_selector);
        break;
      case 5:
        viewHolder.btn_download.setText("打开");
        viewHolder.btn_download.setTextColor(mContext.getResources().getColor(R.color.dm_listview_install_btn_color));
        viewHolder.btn_download.setBackgroundResource(R.drawable.dm_listview_downloaded_btn_selector);
        break;
      case 6:
        viewHolder.btn_download.setText("升级");
        viewHolder.btn_download.setBackgroundResource(R.drawable.dm_listview_download_btn_selector);
        break;
      case 8:
        viewHolder.btn_download.setText("继续");
        viewHolder.btn_download.setBackgroundResource(R.drawable.dm_listview_download_btn_selector);
        break;
      default:
        break;
    }
  }

  /**
   * Statuses 0, 3, 8 and 6 start a download at once on Wi-Fi, and otherwise only through the
   * confirm button of netSettingDialog. Status 5 launches the installed app; any other status, 4
   * included, does nothing here.
   */
  View.OnClickListener downloadClick = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      int downloadStatus = mDownloadAppInfo.getDownloadStatus();
      switch (downloadStatus) {
        case 0:
        case 3:
        case 8:
          if (SystemUtils.isWifiNetwork(mContext)) {
            startDownLoad();
          } else {
            netSettingDialog(downloadStatus);
          }
          break;
        case 6:
          if (SystemUtils.isWifiNetwork(mContext)) {
            startDownLoad();
          } else {
            netSettingDialog(downloadStatus);
          }
          break;
        case 5:
          try {
            mContext.startActivity(mContext.getPackageManager()
                .getLaunchIntentForPackage(mDownloadAppInfo.getPkgName()));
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
   * Same truncating percentage as the home boutique item: 300 of 1200 gives 25. Null info gives 0,
   * and a zero app size gives 0 or Integer.MAX_VALUE through float NaN and Infinity.
   */
  final int getProgressBar(DownloadAppInfo mDownloadAppInfo) {
    int progerss = 0;
    if (mDownloadAppInfo != null) {
      progerss = (int) (((float) mDownloadAppInfo.getCurrentDownloadSize() / (float) mDownloadAppInfo.getAppSize()) * 100);
    }
    return progerss;
  }

  AlertDialog alertDialog = null;

  /**
   * 非wifi网络时弹出提示对话框
   */
  final void netSettingDialog(final int position) {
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
   * 刷新progress条和button的样式
   * 
   * @param bg
   *          背景
   * @param clickable
   *          是否可点击
   */
  final void renewView(String text, int progressBar, int bg, int progressVisibleOrGONE,
      int textTypeVisibleOrGONE, boolean clickable) {
    viewHolder.btn_download.setText(text);
    if (progressBar >= 0) {
      viewHolder.pb_progress.setProgress(progressBar);
    }
    if ("安装".equals(text) || "打开".equals(text)) {
      viewHolder.btn_download.setTextColor(mContext.getResources()
          .getColor(R.color.dm_listview_complete_btn_color));
    } else {
      if (!clickable) {
        viewHolder.btn_download.setTextColor(mContext.getResources()
            .getColor(R.color.dm_listview_downloading_btn_color));
      } else {
        viewHolder.btn_download
            .setTextColor(mContext.getResources().getColor(R.color.dm_recommed_listview_default_btn_color));
      }
    }
    viewHolder.btn_download.setBackgroundResource(bg);
    viewHolder.pb_progress.setVisibility(progressVisibleOrGONE);
    viewHolder.appSummary.setVisibility(textTypeVisibleOrGONE);
    // Only the download area's clickable flag changes; btn_download keeps its own state and the
    // same listener.
    viewHolder.ll_download.setClickable(clickable);
  }

  /**
   * 创建或复用ViewHolder对象
   * 
   * @param convertView
   * @return ViewHolder
   */
  private ViewHolder setupViewHolder(View convertView) {
    // Set on every bind, so a recycled row view always opens the details of the item bound to it
    // last.
    convertView.setOnClickListener(recommendListClick);
    ViewHolder cachedViewHolder = (ViewHolder) convertView.getTag();
    // Views are looked up only when the row view has no cached holder; later binds reuse the one
    // stored in its tag.
    if (cachedViewHolder == null) {
      cachedViewHolder =
          new ViewHolder();
      cachedViewHolder.appIcon =
          (ImageView) convertView.findViewById(R.id.fine_game_recommendlist_item_iv_appIcon);
      cachedViewHolder.appName =
          (TextView) convertView.findViewById(R.id.fine_game_recommendlist_item_tv_appName);
      cachedViewHolder.appSize =
          (TextView) convertView.findViewById(R.id.fine_game_recommendlist_item_tv_appSize);
      cachedViewHolder.appSummary =
          (TextView) convertView.findViewById(R.id.fine_game_recommendlist_item_tv_appSummary);
      cachedViewHolder.btn_download =
          (CustomButton) convertView.findViewById(R.id.download_button);
      cachedViewHolder.pb_progress = (ProgressBar) convertView.findViewById(R.id.pb_progress);

      cachedViewHolder.ll_download =
          (LinearLayout) convertView.findViewById(R.id.gamelistitem_ll_download);
      // The download area is tagged with the position only when the holder is first created;
      // reused holders keep that first position.
      cachedViewHolder.ll_download.setTag(position);
      convertView.setTag(cachedViewHolder);
    }
    return cachedViewHolder;
  }

  /**
   * 开始下载
   */
  final void startDownLoad() {
    ToastUtil.getInstance(mContext).makeText(R.string.toast_download_start);

    if (gameListAppInfo != null && "appwall".equals(gameListAppInfo.getVendor()))
      mReportUtils.doReportClick(gameListAppInfo, AdReportType.LISTAD_DOWN, position);// 点击下载进行二次上报
    
    // Reads viewHolder.appIcon, so bindView must have run before a download starts.
    AnimationController.getInstance().DownLoadAnimation(viewHolder.appIcon, mContext);

    NotificationControler.getInstance(mContext).addDownloadNotify(mDownloadAppInfo);
    // Registers under listenerName, which may differ from the class name used by
    // updateDownloadStatus, so the item can end up registered under both names; registration comes
    // before excuteDownload.
    mDownLoadManager.addTask(mDownloadAppInfo, listenerName, this);
    mDownLoadManager.excuteDownload(mDownloadAppInfo);
  }

  /**
   * The base constructor registers under listenerName only when the status is not 0;
   * updateDownloadStatus then registers again under this class's name for every status.
   */
  public BoutiqueGameRecomListItem(Activity context, DownloadAppInfo downloadAppInfo,
      String listenerName, int gameListType, GameAppInfo data) {
    super(context, downloadAppInfo, listenerName, gameListType);
    this.gameListAppInfo = data;
    updateDownloadStatus();
  }

  private void updateDownloadStatus() {
    mDownLoadManager.addTask(mDownloadAppInfo, BoutiqueGameRecomListItem.class.getName(), this);
  }
  
  /**
   * Message 0 is queued first, then drawDownLoadStatus writes the button immediately; the queued
   * redraw runs when the handler's looper reaches it and sets the final styling. The icon shows
   * the default logo both while loading and on error.
   */
  private void bindViewsForAPK(ViewHolder holder, ImageLoader imageLoader) {
    handler.sendEmptyMessage(0);
    holder.appSummary.setText(gameListAppInfo.getIntro());
    holder.appName.setText(gameListAppInfo.getName());
    holder.appSize.setText(gameListAppInfo.getShow_size());
    drawDownLoadStatus(mDownloadAppInfo.getDownloadStatus());
    holder.ll_download.setOnClickListener(downloadClick);
    holder.btn_download.setOnClickListener(downloadClick);

    ImageListener listener =
        ImageLoader.getImageListener(holder.appIcon, R.drawable.dm_u_list_logo, R.drawable.dm_u_list_logo);
    imageLoader.get(gameListAppInfo.getIcon(), listener);
  }

  class ViewHolder {
    LinearLayout ll_download;
    ImageView appIcon;
    TextView appName;
    TextView appSize;
    TextView appSummary;
    public CustomButton btn_download;
    ProgressBar pb_progress;
  }

  /**
   * Position is stored before setupViewHolder so that a newly created holder tags its download
   * area with this row's position.
   */
  public void bindView(View view, int position, ImageLoader imageLoader) {
    this.position = position;
    viewHolder = setupViewHolder(view);
    
    bindViewsForAPK(viewHolder, imageLoader);
  }
  
  @Override
  public DownloadAppInfo getDownloadAppInfo() {
    return mDownloadAppInfo;
  }
  
  @Override
  public S2cParamInf getParamInf() {
    return gameListAppInfo;
  }

  public void setDownloadAppInfo(DownloadAppInfo mDownloadAppInfo) {
    this.mDownloadAppInfo = mDownloadAppInfo;
  }

  @Override
  public void startHandler(DownloadAppInfo downloadAppInfo) {
    if (downloadAppInfo.getAppId() > 0) {
      this.mDownloadAppInfo = downloadAppInfo;
    } else {
      // 回调传入的信息没有appId时，只同步下载状态和进度
      this.mDownloadAppInfo.setDownloadStatus(downloadAppInfo.getDownloadStatus());
      this.mDownloadAppInfo.setCurrentDownloadSize(downloadAppInfo.getCurrentDownloadSize());
    }
    handler.sendEmptyMessage(0);
  }
}

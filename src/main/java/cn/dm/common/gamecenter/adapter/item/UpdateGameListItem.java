/*
 * Drives one row of the game update list: it shows the installed and the newer version, an update
 * button with progress, and a menu with detail and ignore actions. The constructor registers the
 * item as a DownloadHelperListener with the DownLoadManager singleton. Each download callback goes
 * through startHandler, which may notify the adapter, merges the new info and sends message 0 so
 * the handler picks label, colours and progress for renewView. Button taps go to downloadClick,
 * which chooses by status; row, detail and ignore taps go to onClick. bindView must run before
 * taps or callbacks touch adapter or holder, and setUpdateClickInf before startDownLoad.
 */
package cn.dm.common.gamecenter.adapter.item;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obmedor.powersaver.R;
import cn.dm.common.gamecenter.adapter.UpdateGamesListAdapter;
import cn.dm.common.gamecenter.bean.s2c.GameAppInfo;
import cn.dm.common.gamecenter.db.ApkInstalledHelper;
import cn.dm.common.gamecenter.ui.AppDetailActivity;
import cn.dm.common.gamecenter.util.NetUtil;
import cn.dm.common.gamecenter.util.SDKTools;
import cn.dm.common.gamecenter.util.ToastUtil;
import cn.dm.download.DownLoadManager;
import cn.dm.download.bean.DownloadAppInfo;
import cn.dm.download.listener.DownloadHelperListener;
import cn.dm.networktool.toolbox.ImageLoader;

@SuppressLint("HandlerLeak")
public class UpdateGameListItem implements View.OnClickListener, DownloadHelperListener {

	UpdateClickInf updateClickInf;
	Context mContext;
	DownloadAppInfo mDownloadAppInfo;
	private GameAppInfo appInfo;
	private int position;

	private String mListenerName;

	private UpdateGamesListAdapter mUpdateGamesListAdapter;

	/**
	 * DOWNLOADSTART serves as the handler's message code and UNINSTALLSUCCESS is compared in
	 * startHandler; the button logic compares against DownLoadManager's constants instead.
	 */
	public static final int DOWNLOADSTART = 0;
	public static final int DOWNLOADWAITING = 1;
	public static final int DOWNLOADSUCCESS = 2;
	public static final int DOWNLOADPAUSE = 3;
	public static final int DOWNLOADCANCEL = 4;
	public static final int DOWNLOADRESUME = 5;
	public static final int INSTALLSUCCESS = 6;
	public static final int DOWNLOADFAILED = 7;
	public static final int PROGRESSCHANGE = 8;
	public static final int UNINSTALLSUCCESS = 9;

	/**
	 * Overwritten with the live status on every button tap in downloadClick.
	 */
	int downLoadStatus = DOWNLOADSTART;
	boolean hasCallbacked = false;
	UpdateGamesListAdapter.ViewHolder viewHolder;

	DownLoadManager mDownLoadManager;

	public UpdateGameListItem(Context context, DownloadAppInfo downloadAppInfo, GameAppInfo appInfo) {
		this.appInfo = appInfo;
		mContext = context;
		mDownloadAppInfo = downloadAppInfo;
		mDownLoadManager = DownLoadManager.getInstance(context);
		// Class name plus app id, so app id 42 gives the class name followed by 42; removeListener
		// in startHandler uses the same name.
		mListenerName = UpdateGameListItem.class.getName() + downloadAppInfo.getAppId();
		mDownLoadManager.addTask(mDownloadAppInfo, mListenerName, this);
	}

	private void bindViewsForAPK(UpdateGamesListAdapter.ViewHolder holder, ImageLoader imageLoader) {
		if (mDownloadAppInfo == null || appInfo == null)
			return;

		holder.gameIcon.setDefaultImageResId(R.drawable.dm_u_list_logo);
		holder.gameIcon.setImageUrl(appInfo.getIcon(), imageLoader);
		holder.gameName.setText(appInfo.getName());
		holder.gameSize.setText(appInfo.getShow_size());
		// Version name of the package installed now, shown before the arrow; the server's version
		// follows it.
		String present_version = SDKTools.getVersionName(mContext, appInfo.getPkg());
		String lately_version = appInfo.getVersion();
		holder.version.setText(present_version + "  -->  " + lately_version);
		// Message 0 makes the handler draw the button from the current status once this bind
		// returns to the looper.
		handler.sendEmptyMessage(0);

		holder.llBtn.setOnClickListener(downloadClick);
		holder.updateButton.setOnClickListener(downloadClick);
		// Row, detail and ignore taps all land in onClick, which tells them apart by view id.
		holder.view_item.setOnClickListener(this);
		holder.view_rl_detail.setOnClickListener(this);
		holder.view_rl_ignore.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();

		if (viewId == R.id.ll_view_item) {
			dealMenuClick();
		}

		if (viewId == R.id.dm_item_update_rl_menu_detail) {
			joinAppDetail();
		}

		if (viewId == R.id.dm_item_update_rl_menu_ignore) {
			dealIgnore();
		}
	}

	private void dealIgnore() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("温馨提示");
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setMessage("您确定要忽略该游戏更新吗？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				doIgnore();
			}
		});
		// A null listener means 取消 only closes the dialog.
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	private void dealMenuClick() {
		// Null until bindView has run; a row tap before that is ignored.
		if (mUpdateGamesListAdapter != null) {
			mUpdateGamesListAdapter.shouOrHideMenu(position);
		}
	}

	private void joinAppDetail() {
		Bundle mBundle = new Bundle();
		// AppDetailActivity receives the download info under "gameListAppInfo" and the flag
		// "isupdate" set to true.
		mBundle.putSerializable("gameListAppInfo", mDownloadAppInfo);
		Intent intent = new Intent(mContext, AppDetailActivity.class);
		mBundle.putBoolean("isupdate", true);
		intent.putExtras(mBundle);
		mContext.startActivity(intent);
	}

	final void doIgnore() {
		// Stores the ignore, then tells the adapter about this position; the adapter is set only
		// by bindView, so this needs a bound row.
		ApkInstalledHelper.getInstance(mContext).addIgnore(getAppInfo());
		mUpdateGamesListAdapter.dataChage(position);
	}

	final int getProgressBar(DownloadAppInfo info) {
		int progress = 0;
		if (info != null) {
			long currentSize = info.getCurrentDownloadSize();
			long totalSize = info.getAppSize();
			// Truncating percentage: 300 of 1200 bytes gives 25, and a total of 0 yields 0 (for 0
			// of 0) or Integer.MAX_VALUE.
			progress = (int) (((float) currentSize) / (float) totalSize * 100);
		}
		return progress;
	}

	final void netSettingDialog(final int status) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(R.string.toast_network_not_wifi);
		builder.setTitle("网络提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Confirming on a non-Wi-Fi network starts the update the same way a Wi-Fi tap
				// would.
				startDownLoad();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialog = builder.create();
		alertDialog.show();
	}

	// 更新UI界面
	final void renewView(String text, int percent, int drawable, int visibleType, int downloadSizeVisibleType,
			final boolean isClickable) {
		if (viewHolder == null) {
			return;
		}
		// Skips drawing when the holder's button tag names another position.
		if (checkPosition()) {
			return;
		}
		viewHolder.updateButton.setText(text);
		// A negative percent, as the handler passes -1, leaves the bar unchanged.
		if (percent >= 0) {
			viewHolder.pBar.setProgress(percent);
		}
		// The install and open labels get the complete colour; other labels get the downloading
		// colour when not clickable and the default colour when clickable.
		if ("安装".equals(text) || "打开".equals(text)) {
			viewHolder.updateButton.setTextColor(mContext.getResources().getColor(R.color.dm_listview_complete_btn_color));
		} else {
			if (!isClickable) {
				viewHolder.updateButton.setTextColor(mContext.getResources().getColor(R.color.dm_listview_downloading_btn_color));
			} else {
				viewHolder.updateButton.setTextColor(mContext.getResources().getColor(R.color.dm_listview_default_btn_color));
			}

		}
		viewHolder.updateButton.setBackgroundResource(drawable);
		viewHolder.pBar.setVisibility(visibleType);
		viewHolder.llSecondText.setVisibility(downloadSizeVisibleType);
		viewHolder.llBtn.setClickable(isClickable);
	}

	private boolean checkPosition() {
		// The tag must be an Integer or null; any other type throws ClassCastException.
		Integer changePosition = (Integer) viewHolder.updateButton.getTag();
		if (changePosition != null && position != changePosition) {
			return true;
		}
		return false;
	}

	/**
	 * 开始下载
	 */
	final void startDownLoad() {
		ToastUtil.getInstance(mContext).makeText(R.string.toast_download_start);
		// updateClickInf is dereferenced without a check, so setUpdateClickInf must have been
		// called first.
		updateClickInf.updateClick(true);
		mDownLoadManager.excuteUpdate(mDownloadAppInfo);
	}

	public void bindView(View convertView, UpdateGamesListAdapter.ViewHolder viewHolder, int position,
			ImageLoader imageLoader, UpdateGamesListAdapter gamesListAdapter) {

		this.position = position;
		this.mUpdateGamesListAdapter = gamesListAdapter;
		this.viewHolder = viewHolder;
		bindViewsForAPK(this.viewHolder, imageLoader);
	}

	public GameAppInfo getAppInfo() {
		return appInfo;
	}

	public DownloadAppInfo getDownloadAppInfo() {
		return mDownloadAppInfo;
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Any other message code is ignored.
			if (msg.what == DOWNLOADSTART) {
				// 根据下载状态刷新按钮
				int status = mDownloadAppInfo.getDownloadStatus();
				// Statuses without a case leave the button as it was.
				switch (status) {
				case DownLoadManager.INIT:
				case DownLoadManager.CONFIGURATION_ERROR:
				case DownLoadManager.DOWNLOADSTART:
					renewView("更新", 0, R.drawable.dm_listview_download_btn_selector, View.GONE, View.VISIBLE, true);
					break;
				case DownLoadManager.DOWNLOADWAITING:
					renewView("等待", 0, R.drawable.dm_listview_download_btn_dis, View.GONE, View.GONE, false);
					break;
				case DownLoadManager.DOWNLOADPAUSE:
					int percent = getProgressBar(mDownloadAppInfo);
					// For example, 450 of 900 bytes shows 50 with label 下载, the greyed background,
					// the size line hidden and the button not clickable.
					renewView("下载", percent, R.drawable.dm_listview_download_btn_dis, View.VISIBLE, View.GONE, false);
					break;
				case DownLoadManager.DOWNLOADCANCEL:
				case DownLoadManager.DOWNLOADRESUME:
					// -1 keeps the last progress value; the bar is hidden and the size line shown.
					renewView("继续", -1, R.drawable.dm_listview_download_btn_selector, View.GONE, View.VISIBLE, true);
					break;
				case DownLoadManager.DOWNLOADSUCCESS:
					renewView("安装", 100, R.drawable.dm_listview_downloaded_btn_selector, View.GONE, View.VISIBLE, false);
					break;
				}
			}
		}
	};

	AlertDialog alertDialog = null;

	View.OnClickListener downloadClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The status read here is also stored in downLoadStatus; statuses without a case do
			// nothing.
			switch (downLoadStatus = mDownloadAppInfo.getDownloadStatus()) {
			case DownLoadManager.DOWNLOADCANCEL:
				startDownLoad();
				break;
			case DownLoadManager.DOWNLOADPAUSE:
				mDownLoadManager.excutePause(mDownloadAppInfo);
				break;
			case DownLoadManager.DOWNLOADRESUME:
				startDownLoad();
				break;
			case DownLoadManager.INIT:
			case DownLoadManager.CONFIGURATION_ERROR:
			case DownLoadManager.DOWNLOADSTART:
				// Only starting statuses reach the network check, and not while a prompt is still
				// up: Wi-Fi starts at once, another connected network asks first, and no network
				// shows a toast.
				if (alertDialog == null || !alertDialog.isShowing()) {
					String netStatusString = NetUtil.getNetworkType(mContext);
					if (NetUtil.isNetworkEnable(mContext)) {
						if (NetUtil.CONNECTIVITY_WIFI.equals(netStatusString)) {
							startDownLoad();
						} else {
							netSettingDialog(downLoadStatus);
						}
					} else {
						ToastUtil.getInstance(mContext).makeText(R.string.toast_network_error);
					}
				}
				break;
			}
		}
	};

	@Override
	public void onDownloadCancel(DownloadAppInfo downloadAppInfo) {
		startHandler(downloadAppInfo);
	}

	@Override
	public void onDownloadFailed(DownloadAppInfo downloadAppInfo) {
		startHandler(downloadAppInfo);
		// The failure toast is posted 100 ms later through the same handler, after the redraw
		// message.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				ToastUtil.getInstance(mContext).makeText(R.string.toast_download_failed);
			}
		}, 100);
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

	private void startHandler(DownloadAppInfo info) {
		int downloadStatus = info.getDownloadStatus();
		// When the status is 5 and the installed package's version code already equals the
		// download's, the adapter is told via dataChage for this position.
		if (downloadStatus == 5
				&& SDKTools.getVersionCode(mContext, info.getPkgName()) == mDownloadAppInfo.getVersionCode()) {
			mUpdateGamesListAdapter.dataChage(position);
		}

		// For UNINSTALLSUCCESS (9) the adapter is told and this item's listener is removed under
		// the name built in the constructor; the steps below still run.
		if (downloadStatus == UNINSTALLSUCCESS) {
			mUpdateGamesListAdapter.dataChage(position);
			mDownLoadManager.removeListener(info, mListenerName);
		}

		// A positive app id means the new object replaces the stored one; otherwise only status
		// and downloaded size are copied over.
		if (info.getAppId() > 0) {
			mDownloadAppInfo = info;
		} else {
			mDownloadAppInfo.setDownloadStatus(info.getDownloadStatus());
			mDownloadAppInfo.setCurrentDownloadSize(info.getCurrentDownloadSize());
		}

		// A redraw always follows, on the handler's looper.
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onUninstallSuccess(DownloadAppInfo downloadAppInfo) {
		startHandler(downloadAppInfo);
	}

	/**
	 * 设置菜单的显示隐藏状态
	 */
	public void setMenuVisibility(int viewId) {
		if (viewHolder != null) {
			// Asking for VISIBLE while the menu is already visible hides it, so repeated calls
			// toggle; any other value is applied as given.
			if (viewId == View.VISIBLE && viewId == viewHolder.view_menu.getVisibility()) {
				viewHolder.view_menu.setVisibility(View.GONE);
			} else {
				viewHolder.view_menu.setVisibility(viewId);
			}
		}
	}

	public void setUpdateClickInf(UpdateClickInf updateClickInf) {
		this.updateClickInf = updateClickInf;
	}

	/**
	 * Called by startDownLoad with true before the update is handed to the download manager.
	 */
	public static interface UpdateClickInf {
		public void updateClick(boolean isUpdateClickable);
	}

}

/*
 * Drives one row of the download-manager list: name, size, icon, progress and an action button for
 * one DownloadAppInfo, kept in step with the download manager. The item registers as the task's
 * listener in the constructor when status is nonzero, and again in bindViews if no task exists
 * under this class name. Every callback goes through startHandler, which updates the record and
 * queues a message whose handler calls bindView to redraw; renewView draws only while the holder's
 * button tag equals this item's position. The button starts, pauses or queues the download,
 * confirming on non-Wi-Fi networks, and a sliding menu offers detail and delete, the latter
 * removing the task and the adapter row.
 */
package cn.dm.common.gamecenter.adapter.item;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import cn.dm.common.gamecenter.R;
import cn.dm.common.gamecenter.adapter.DownloadManagerListAdapter;
import cn.dm.common.gamecenter.ui.AppDetailActivity;
import cn.dm.common.gamecenter.util.ApkUtils;
import cn.dm.common.gamecenter.util.ToastUtil;
import cn.dm.common.gamecenter.util.Utils;
import cn.dm.download.DownLoadManager;
import cn.dm.download.bean.DownloadAppInfo;
import cn.dm.download.listener.DownloadHelperListener;
import cn.dm.networktool.toolbox.ImageLoader;

@SuppressLint({ "ResourceAsColor", "HandlerLeak" })
public class DownLoadListItem implements View.OnClickListener, DownloadHelperListener {
	DownloadAppInfo mDownloadAppInfo;
	DownLoadManager mDownLoadManager;
	Context mContext;
	private DownloadManagerListAdapter.ViewHolder mViewHolder;
	// Status last drawn by bindView, with 8 stored as 3; setDeleteMenuVisibility reads it.
	int downLoadStatus = 0;

	// Row index set by bindViews, compared with the button tag and passed to the adapter's
	// removeItem.
	int position = 0;

	// Set in bindViews; onUninstallSuccess and the delete dialog use it, so both need bindViews to
	// have run.
	DownloadManagerListAdapter mDownloadManagerListAdapter;

	// A status-0 record is not registered here; bindViews registers it later only once its status
	// is nonzero.
	public DownLoadListItem(Context context, Handler handler, DownloadAppInfo item,
							DownLoadManager downloadManager) {

		mDownLoadManager = downloadManager;
		mContext = context;
		mDownloadAppInfo = item;
		if(mDownloadAppInfo.getDownloadStatus() != 0) {
			mDownLoadManager.addTask(mDownloadAppInfo,
					DownLoadListItem.this.getClass().getName(), this);
		}

	}

	// Ignored for rapid repeat taps via Utils.isFastDoubleClick. On Wi-Fi, status 2 pauses, 3
	// restarts through startDownLoad, 0 and 9 start, and 8 goes to executeWifiTask; other networks
	// ask first through netSettingDialog.
	View.OnClickListener downloadClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if(!Utils.isFastDoubleClick()){
				ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
				final NetworkInfo networkInfo = cm.getActiveNetworkInfo();
				if(networkInfo==null){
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
							if(null!=alertDialog&&alertDialog.isShowing()){
								// A tap while the dialog shows just leaves the switch without
								// opening another.
								break;
							}
							netSettingDialog(downloadStatus);
						}else {
							switch (downloadStatus) {
								case 2:
									mDownLoadManager.addTask(mDownloadAppInfo, DownLoadListItem.this.getClass().getName(), DownLoadListItem.this);
									mDownLoadManager.pausenDownload(mDownloadAppInfo.getUrl());
									break;
								case 3:
									mDownLoadManager.addTask(mDownloadAppInfo, DownLoadListItem.this.getClass().getName(), DownLoadListItem.this);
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
				}
			}
		}
	};
	
	AlertDialog alertDialog = null;
	
	// Any message redraws the whole row through bindView on this handler's looper.
	Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			bindView();
		}
	};

	// Maps status to label, button background, visibility and clickability. Status 8 records 3 and
	// draws like it; status 7 records 7 but draws nothing, leaving the previous drawing in place.
	final void bindView(){
		switch(mDownloadAppInfo.getDownloadStatus()){

		case 0:
		case 9:
			downLoadStatus = 0;
			renewView("下载", getProgressBar(mDownloadAppInfo), R.drawable.dm_listview_download_btn_selector,View.GONE,true);
			break;
		case 1:
			downLoadStatus = 1;
			renewView("等待中", getProgressBar(mDownloadAppInfo), R.drawable.dm_listview_download_btn_dis,View.VISIBLE,false);
			break;
		case 2:
			downLoadStatus = 2;
			renewView("暂停", getProgressBar(mDownloadAppInfo), R.drawable.dm_listview_download_btn_selector,View.VISIBLE,true);
			break;
		case 3:
			downLoadStatus = 3;
			renewView("继续", getProgressBar(mDownloadAppInfo), R.drawable.dm_listview_download_btn_selector,View.VISIBLE,true);
			break;
		case 4:
			downLoadStatus = 4;
			renewView("安装", getProgressBar(mDownloadAppInfo), R.drawable.dm_listview_downloaded_btn_selector,View.GONE,true);
			break;
		case 5:
			downLoadStatus = 5;
			renewView("打开", getProgressBar(mDownloadAppInfo), R.drawable.dm_listview_downloaded_btn_selector,View.GONE,true);
			break;
		case 6:
			downLoadStatus = 6;
			renewView("升级", getProgressBar(mDownloadAppInfo), R.drawable.dm_listview_download_btn_selector,View.GONE,true);
			break;
		case 7:
			downLoadStatus = 7;
			break;
		case 8:
			downLoadStatus = 3;
			renewView("继续", getProgressBar(mDownloadAppInfo), R.drawable.dm_listview_download_btn_selector,View.VISIBLE,true);
			break;
		default:
			break;
		 }

	}

	// Confirming runs the action for the status captured at tap time; cancelling only closes the
	// dialog.
	final void netSettingDialog(final int downloadStatus){
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
		mBuilder.setMessage(R.string.toast_network_not_wifi);
		mBuilder.setTitle("网络提示");
		mBuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (downloadStatus) {
					case 2:
						mDownLoadManager.addTask(mDownloadAppInfo, DownLoadListItem.this.getClass().getName(), DownLoadListItem.this);
						mDownLoadManager.pausenDownload(mDownloadAppInfo.getUrl());
						break;
					case 3:
						mDownLoadManager.addTask(mDownloadAppInfo, DownLoadListItem.this.getClass().getName(), DownLoadListItem.this);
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
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialog = mBuilder.create();
		alertDialog.show();
	}

	// downloadStatus here is a background drawable id and showCurrentSize the visibility for the
	// bar and size text. Label text picks the colour: "安装" and "打开" use the complete colour, a
	// non-clickable state the downloading colour, anything else the default.
	private void renewView(String applabel,final int pb_progress,int downloadStatus,int showCurrentSize,boolean isClickable){
		if(mViewHolder==null){
			return;
		}
		final int pos = (Integer)mViewHolder.btn_download_operations.getTag();
		if(position!=pos){
			return ;
		}
		mViewHolder.btn_download_operations.setText(applabel);
		if(pb_progress>=0){
			if(showCurrentSize==View.VISIBLE){
				mViewHolder.pb_progress.setProgress(pb_progress);
				// Shows bytes so far with a trailing slash; the total sits in tv_app_size.
				mViewHolder.tv_current_progress.setText(ApkUtils.formatFileSize(mDownloadAppInfo.getCurrentDownloadSize())+"/");
				mViewHolder.tv_current_progress.setVisibility(View.VISIBLE);
			}else{
				mViewHolder.tv_current_progress.setVisibility(View.GONE);
			}
		}
		if("安装".equals(applabel)||"打开".equals(applabel)){
			mViewHolder.btn_download_operations.setTextColor(mContext.getResources().getColor(R.color.dm_listview_complete_btn_color));
		}else if(!isClickable){
			mViewHolder.btn_download_operations.setTextColor(mContext.getResources().getColor(R.color.dm_listview_downloading_btn_color));
		}else{
			mViewHolder.btn_download_operations.setTextColor(mContext.getResources().getColor(R.color.dm_listview_default_btn_color));
		}
		mViewHolder.btn_download_operations.setBackgroundResource(downloadStatus);
		mViewHolder.pb_progress.setVisibility(showCurrentSize);
		mViewHolder.rl_download.setClickable(isClickable);

	}

	// Truncated percent, e.g. 512 of 2,048 bytes gives 25; an app size of 0 yields 0 when nothing
	// is downloaded and Integer.MAX_VALUE otherwise.
	private int getProgressBar(DownloadAppInfo downloadAppInfo){
		if(null!=downloadAppInfo ){
			return (int)(100*((float)downloadAppInfo.getCurrentDownloadSize()/downloadAppInfo.getAppSize()));
		}
		return 0;
	}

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
		// Redraw is queued first; the failure toast follows 100 ms later.
		startHandler(downloadAppInfo);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ToastUtil.getInstance(mContext).makeText("无可用存储空间或当前下载列表数大于5");
			}
		}, 100);
	}

	@Override
	public void onUninstallSuccess(DownloadAppInfo downloadAppInfo) {
		// Removes the adapter row at this position before redrawing.
		mDownloadManagerListAdapter.removeItem(position);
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


	// An appId above 0 replaces the record; otherwise only status and downloaded size are copied
	// into the existing one, which must be non-null.
	private void startHandler(DownloadAppInfo downloadAppInfo){
		if(downloadAppInfo.getAppId()>0){
			mDownloadAppInfo = downloadAppInfo;
		}else{
			mDownloadAppInfo.setDownloadStatus(downloadAppInfo.getDownloadStatus());
			mDownloadAppInfo.setCurrentDownloadSize(downloadAppInfo.getCurrentDownloadSize());
		}
		handler.sendEmptyMessage(0);
	}

	// Registers this item before starting so the first callbacks reach the row; unlike the
	// boutique row, no notification or toast is shown.
	final void startDownLoad(){
		mDownLoadManager.addTask(mDownloadAppInfo, DownLoadListItem.class.getName(), this);
		mDownLoadManager.excuteDownload(mDownloadAppInfo);
	}

	// Position, holder and adapter are stored first because every draw and the delete paths read
	// them; the row is then filled and drawn at once, and a nonzero status ensures a listener
	// registration.
	public void bindViews(View convertView, final int position,DownloadManagerListAdapter.ViewHolder viewHolder, DownloadManagerListAdapter adapter,ImageLoader imageLoader) {

		this.position = position;
		this.mViewHolder = viewHolder;
		mDownloadManagerListAdapter =adapter;
		bindViewsForAPK(imageLoader);
		bindView();
		if(0!=mDownloadAppInfo.getDownloadStatus()){
			updateDownloadStatus();
		}
	}

	private void updateDownloadStatus() {
        // Checking existTask first avoids adding this item as a listener a second time on every
        // rebind.
        if(!mDownLoadManager.existTask(mDownloadAppInfo, DownLoadListItem.class.getName())){
            mDownLoadManager.addTask(mDownloadAppInfo, DownLoadListItem.class.getName(), this);
		}
	}

	// Only statuses 3 and 8 show the size-so-far text and bar here; bindView then sets the bar's
	// visibility per status. Each bind starts with the sliding menu hidden.
	private void bindViewsForAPK(ImageLoader imageLoader) {
		if (mDownloadAppInfo == null) {
			return;
		}
		mViewHolder.tv_app_name.setText(mDownloadAppInfo.getAppName());
		mViewHolder.tv_app_size.setText(ApkUtils.formatFileSize(mDownloadAppInfo.getAppSize()));
		int downloadStatus = mDownloadAppInfo.getDownloadStatus();
		switch (downloadStatus) {
		case 3:
		case 8:
			mViewHolder.tv_current_progress.setText(ApkUtils.formatFileSize(mDownloadAppInfo.getCurrentDownloadSize())+"/");
			mViewHolder.tv_current_progress.setVisibility(View.VISIBLE);
			mViewHolder.pb_progress.setVisibility(View.VISIBLE);
			break;
		default:
			mViewHolder.tv_current_progress.setVisibility(View.GONE);
			mViewHolder.pb_progress.setVisibility(View.GONE);
			break;
		}
		mViewHolder.iv_logo.setDefaultImageResId(R.drawable.dm_u_list_logo);
		mViewHolder.iv_logo.setImageUrl(mDownloadAppInfo.getLogoUrl(), imageLoader);
		mViewHolder.rl_download.setOnClickListener(downloadClick);
		mViewHolder.btn_download_operations.setOnClickListener(downloadClick);
		mViewHolder.view_sliding_menu.setVisibility(View.GONE);
		mViewHolder.tv_detail.setOnClickListener(this);
		mViewHolder.tv_delete.setOnClickListener(this);
		mViewHolder.view_delelte.setOnClickListener(this);
		mViewHolder.view_detail.setOnClickListener(this);
	}


	// Confirming removes the task from the manager and then the adapter row at position;
	// cancelling does nothing.
	private void dealDelete() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("温馨提示");
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setMessage("您确定要删除该条下载吗？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mDownLoadManager.removeTask(mDownloadAppInfo);
				mDownloadManagerListAdapter.removeItem(position);
			}
		});
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	@Override
	public void onClick(View view) {
		if(!Utils.isFastDoubleClick()){
			int id = view.getId();
			// Menu ids rl_menu_delete and rl_menu_detail act like tv_delete and tv_detail.
			if(id==R.id.tv_delete || id==R.id.rl_menu_delete){
				dealDelete();
			}else if(id==R.id.tv_detail || id==R.id.rl_menu_detail){
				join2AppDetail();
			}
		}
	}

	public DownloadAppInfo getDownloadAppInfo() {
		return mDownloadAppInfo;
	}

	// Opens the detail screen with the record under "gameListAppInfo" and expects no result.
	private void join2AppDetail() {
		Bundle b = new Bundle();
		b.putSerializable("gameListAppInfo", mDownloadAppInfo);
		Intent intent = new Intent(mContext, AppDetailActivity.class);
		intent.putExtras(b);
		mContext.startActivity(intent);
	}

	/** A tap on the row opens its menu, and a second tap closes it. */
	public void onDownListItemClick() {
		setMenuVisibility(View.VISIBLE);
	}

	// Requesting VISIBLE while already visible hides the menu, which gives the toggle; any other
	// value is applied as given. The delete entry is refreshed afterwards whether or not a holder
	// exists.
	public void setMenuVisibility(int visibility) {
		if(mViewHolder!=null){
			if(visibility==View.VISIBLE&&visibility==mViewHolder.view_sliding_menu.getVisibility()){
				mViewHolder.view_sliding_menu.setVisibility(View.GONE);
			}else{
				mViewHolder.view_sliding_menu.setVisibility(visibility);
			}
		}
		setDeleteMenuVisibility();
	}

	// Hides the delete entry and its divider only when the last drawn status is 5; every other
	// status shows them.
	private void setDeleteMenuVisibility() {
		if(mViewHolder!=null){
			if(downLoadStatus==5){
				mViewHolder.view_delelte.setVisibility(View.GONE);
				mViewHolder.view_driver.setVisibility(View.GONE);
			}else{
				mViewHolder.view_delelte.setVisibility(View.VISIBLE);
				mViewHolder.view_driver.setVisibility(View.VISIBLE);
			}
		}
	}
}

/*
 * Drives one row of a game list: it shows the game's name, intro and size line, draws a download
 * button and progress bar from the numeric download status, and turns button taps into download,
 * pause, install or open requests on the download manager. bindView stores the holder and position
 * and fills the row, and renewView then maps the current status to label, colours and progress.
 * Taps pass from downloadClick to DownloadClickHandler, which sends fetching statuses off Wi-Fi
 * through a confirm dialog before changedClick. Status updates arrive through startHandler, which
 * merges the new info and posts a message so renewView runs on the handler's thread.
 */
package cn.dm.common.gamecenter.adapter.item;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ad.report.AdReportType;
import com.obmedor.powersaver.R;
import cn.dm.common.gamecenter.adapter.GameListViewAdapter.ViewHolder;
import cn.dm.common.gamecenter.bean.s2c.GameAppInfo;
import cn.dm.common.gamecenter.controller.AnimationController;
import cn.dm.common.gamecenter.controller.NotificationControler;
import cn.dm.common.gamecenter.ui.MainActivity;
import cn.dm.common.gamecenter.util.SystemUtils;
import cn.dm.download.bean.DownloadAppInfo;
import cn.dm.networktool.report.S2cParamInf;
import cn.dm.networktool.toolbox.ImageLoader;

public class GameListItem extends AbstractGameListItem{
	private static final int MSG_UPDATEDATA = 1;
	private GameAppInfo mParamInf;
	private ViewHolder viewHolder;
	/**
	 * Shared by the whole download area and the button itself; it passes the position stored by
	 * the latest bindView.
	 */
	View.OnClickListener downloadClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mClickListener.handleClick(position);
		}
	};
	Context mContext;
	/**
	 * Remembered so a second tap while the network prompt is still showing does not open another
	 * one.
	 */
	AlertDialog alertDialog = null;

	/** A tap on the download button: on Wi-Fi it acts at once, on another network it asks first. */
	final DownloadClickHandler mClickListener = new DownloadClickHandler();

	final class DownloadClickHandler {
		void handleClick(int position) {
			int status = mDownloadAppInfo.getDownloadStatus();
			// These five statuses are exactly the ones changedClick sends to startDownLoad, so
			// only a tap that would start a download is held for the Wi-Fi check; pause, install
			// and open run at once on any network.
			boolean fetches = status == 0 || status == 3 || status == 6 || status == 8 || status == 9;
			if (fetches && !SystemUtils.isWifiNetwork(mContext)) {
				// A prompt already on screen swallows the tap instead of stacking a second dialog.
				if (alertDialog == null || !alertDialog.isShowing()) {
					netSettingDialog(status);
				}
			} else {
				changedClick(status);
			}
		}
	}

	/** Does what the status offers: download, pause, install or open. */
	final void changedClick(int status) {
		switch (status) {
		case 0:
		case 3:
		case 6:
		case 8:
		case 9:
			startDownLoad();
			break;
		case 2:
			mDownLoadManager.excutePause(mDownloadAppInfo);
			break;
		case 4:
			mDownLoadManager.excuteInstall(mContext, mDownloadAppInfo);
			break;
		case 5:
			mDownLoadManager.excuteOpen(mContext, mDownloadAppInfo);
			break;
		default:
			break;
		}
	}
	
	public GameListItem(Activity context, DownloadAppInfo downloadAppInfo, S2cParamInf paramInf, String listenerName,int gameListType) {
		super(context, downloadAppInfo,listenerName,gameListType);
		// The cast needs a GameAppInfo; any other S2cParamInf subtype throws ClassCastException
		// here.
		this.mParamInf = (GameAppInfo) paramInf;
		mContext = context;
		// Registration happens before any bindView, so download updates can reach the item while
		// it has no holder; renewView and the failure message both check for that.
		addDownLoadListener();
	}

	/**
	 * 添加下载监听
	 */
	private void addDownLoadListener() {
		mDownLoadManager.addTask(mDownloadAppInfo, listenerName, this);
	}
	

	/**
	 * @Method：bindViewsForAPK
	 * @Description： 绑定view
	 */
	private void bindViewsForAPK(ImageLoader imageLoader) {
		// With either object missing, the holder keeps whatever text, listeners and image it
		// showed before.
		if (mDownloadAppInfo == null || mParamInf == null) {
			return;
		}

		viewHolder.appName.setText(mParamInf.getName());
		viewHolder.gameInfoText.setText(mParamInf.getIntro());
		String type = null;
		// Type 0 shows size and publish time after "更新于："; any other type shows size and the
		// download count followed by " 下载".
		if(gameListType==0){
			type = mParamInf.getShow_size() + " | " + "更新于："
					+ mParamInf.getPubtime();
		}else{
			type = mParamInf.getShow_size() + " | " +mParamInf.getDownload_cnt()+" 下载" ;
		}
		viewHolder.appType.setText(type);
		// renewView reads viewHolder, which bindView has just set, so the button reflects the
		// status at bind time.
		renewView();
		
		viewHolder.ll_download.setOnClickListener(downloadClick);
		viewHolder.downloadButton.setOnClickListener(downloadClick);
		viewHolder.appIcon.setDefaultImageResId(R.drawable.dm_u_list_logo);
		viewHolder.appIcon.setImageUrl(mParamInf.getIcon(), imageLoader);
	}
	
	
	
	private int getProgressBar() {
		int progress = 0;
		if (mDownloadAppInfo != null) {
		long currentSize = mDownloadAppInfo.getCurrentDownloadSize();
		long totalSize = mDownloadAppInfo.getAppSize();
		// Float division then truncation: 512 of 2048 bytes gives 25, and 2047 of 2048 gives 99. A
		// total of 0 makes the result NaN or infinite, which the cast turns into 0 or
		// Integer.MAX_VALUE.
		progress = (int) (((float)currentSize)/ (float)totalSize* 100);
		}
		return progress;
		
	}
	
	final void netSettingDialog(final int status){
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(R.string.toast_network_not_wifi);
		builder.setTitle("网络提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Runs with the status captured when the prompt opened, not one read again at
				// confirm time.
				changedClick(status);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// Kept in the field so DownloadClickHandler can see whether it is still showing.
		alertDialog = builder.create();
		alertDialog.show();
	}
	
	//更新UI界面
	final void renewView() {
		if(viewHolder==null){
			return ;
		}
		// The button's tag is compared with this item's position; a non-null tag holding another
		// position means the holder now shows a different row, so this item draws nothing. A
		// missing tag lets the draw go ahead.
		Integer changePosition = (Integer) viewHolder.downloadButton.getTag();
		if(changePosition!=null&&position!=changePosition){
			return ;
		}
		String text = "下载";
		// The status drawn here is also kept in downLoadStatus.
		downLoadStatus = mDownloadAppInfo.getDownloadStatus();
		switch (downLoadStatus) {
		case 0:
		case 9:
			text = "下载";
			viewHolder.appType.setVisibility(View.VISIBLE);
			viewHolder.progress.setVisibility(View.GONE);
			// Progress goes back to 0 while the bar is hidden, so it reappears empty.
			viewHolder.progress.setProgress(0);
			viewHolder.downloadButton.setTextColor(mContext.getResources().getColor(R.color.dm_listview_default_btn_color));
			viewHolder.downloadButton.setBackgroundResource(R.drawable.dm_listview_download_btn_selector);
			break;
		case 3:
		case 8:
			text = "继续";
			int percent = getProgressBar();
			// A result of 0 leaves the bar at whatever it showed before rather than clearing it;
			// the downloading case below does the same.
			if(percent>0){
				viewHolder.progress.setProgress(percent);
			}
			viewHolder.appType.setVisibility(View.GONE);
			viewHolder.progress.setVisibility(View.VISIBLE);
			viewHolder.downloadButton.setTextColor(mContext.getResources().getColor(R.color.dm_listview_default_btn_color));
			viewHolder.downloadButton.setBackgroundResource(R.drawable.dm_listview_download_btn_selector);
			break;
		case 1:
			text = "等待中";
			viewHolder.appType.setVisibility(View.GONE);
			viewHolder.progress.setVisibility(View.VISIBLE);
			viewHolder.downloadButton.setTextColor(mContext.getResources().getColor(R.color.dm_listview_downloading_btn_color));
			viewHolder.downloadButton.setBackgroundResource(R.drawable.dm_listview_download_btn_dis);
			break;
		case 2:
			text = "下载中";
			int progressBar = getProgressBar();
			viewHolder.appType.setVisibility(View.GONE);
			viewHolder.progress.setVisibility(View.VISIBLE);
			viewHolder.downloadButton.setTextColor(mContext.getResources().getColor(R.color.dm_listview_downloading_btn_color));
			viewHolder.downloadButton.setBackgroundResource(R.drawable.dm_listview_download_btn_dis);
			if(progressBar>0){
				viewHolder.progress.setProgress(progressBar);
			}
			break;
		case 4:
			text = "安装";
			viewHolder.downloadButton.setBackgroundResource(R.drawable.dm_listview_downloaded_btn_selector);
			viewHolder.downloadButton.setTextColor(mContext.getResources().getColor(R.color.dm_listview_complete_btn_color));
			viewHolder.progress.setVisibility(View.GONE);
			viewHolder.appType.setVisibility(View.VISIBLE);
			break;
		case 5:
			text = "打开";
			viewHolder.downloadButton.setBackgroundResource(R.drawable.dm_listview_downloaded_btn_selector);
			viewHolder.downloadButton.setTextColor(mContext.getResources().getColor(R.color.dm_listview_complete_btn_color));
			viewHolder.progress.setVisibility(View.GONE);
			viewHolder.appType.setVisibility(View.VISIBLE);
			break;
		// Any status not listed, such as 6, changes no view here; only the label is set, to the
		// default "下载".
		default:
			break;
		}
		viewHolder.downloadButton.setText(text);
	}

	/**
	 * 开始下载
	 */
	final void startDownLoad() {
		// A click report is sent only for items whose vendor is "appwall", tagged with the row
		// position.
		if(mParamInf!=null&&"appwall".equals(mParamInf.getVendor())){
			mReportUtils.doReportClick(mParamInf, AdReportType.LISTAD_DOWN, position);
		}
		// The icon animation runs only when the context is MainActivity.
		if(mContext instanceof MainActivity){
			AnimationController.getInstance().DownLoadAnimation(viewHolder.appIcon, mContext);
		}
		NotificationControler.getInstance(mContext).addDownloadNotify(
				mDownloadAppInfo);
		// The registration from the constructor is repeated right before the download is started.
		mDownLoadManager.addTask(mDownloadAppInfo, listenerName, this);
		mDownLoadManager.excuteDownload(mDownloadAppInfo);
	}


	public void bindView(ViewHolder viewHolder, int position,
			ImageLoader imageLoader) {

		// Position must be set before binding, since renewView compares it with the button's tag.
		this.position = position;
		this.viewHolder = viewHolder;
		bindViewsForAPK(imageLoader);

	}

	@Override
	public DownloadAppInfo getDownloadAppInfo() {
		return mDownloadAppInfo;
	}

	@Override
	public S2cParamInf getParamInf() {
		return mParamInf;
	}
	
	/**
	 * Created without a Looper argument, so it posts to the looper of the thread that builds the
	 * item; startHandler and showFailed both reach the views through it.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATEDATA:
				renewView();
			break;
			case 0:
				// After the failure text, MSG_UPDATEDATA follows 3 seconds later to
				// redraw the button state. A row not bound yet has no text to change.
				if (viewHolder != null) {
					viewHolder.appType.setText("下载失败，请重试");
				}
				handler.sendEmptyMessageDelayed(MSG_UPDATEDATA, 3*1000);
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void showFailed() {
		super.showFailed();
		// Message 0 sets the failure text after 300 ms, and the handler then queues the redraw.
		handler.sendEmptyMessageDelayed(0, 300);
	}
	
	
	@Override
	public void startHandler(DownloadAppInfo info){
		
		// An info with a positive app id replaces the stored object; otherwise only status and
		// downloaded size are copied into the existing one, which must then be non-null.
		if(info.getAppId()>0){
			mDownloadAppInfo = info;
		}else{
			mDownloadAppInfo.setDownloadStatus(info.getDownloadStatus());
			mDownloadAppInfo.setCurrentDownloadSize(info.getCurrentDownloadSize());
		}
		// The redraw goes through the handler instead of calling renewView directly.
		handler.sendEmptyMessage(MSG_UPDATEDATA);
	}
	
}

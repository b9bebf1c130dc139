/*
 * Click handler for the detail page's download button and progress bar. It chooses an action from
 * the activity's current downLoadStatus (start, pause, resume, install or open) and runs it
 * through the activity's download manager.
 */
package cn.dm.common.gamecenter.ui;

import android.view.View;

import cn.ad.report.AdReportType;
import com.obmedor.powersaver.R;
import cn.dm.common.gamecenter.util.FileUtils;
import cn.dm.common.gamecenter.util.ToastUtil;

class DownloadClickListener implements View.OnClickListener {
	final AppDetailActivity activity;

	DownloadClickListener(AppDetailActivity ma) {
		activity = ma;
	}

	@Override
	public void onClick(View v) {
		switch (activity.downLoadStatus) {
		// Download (0) and retry (6) start only after the storage check passes. The listener is
		// registered again before executing, so progress callbacks reach the page.
		case 0:
		case 6: {
			if (FileUtils.downloadCheck(activity)) {// 下载检测->处理存储空间不够,无sd卡
				ToastUtil.getInstance(activity).makeText(
						R.string.toast_download_start);
				
				// The click report is sent only once the detail has loaded and only when its
				// vendor is appwall.
				if (activity.gameAppInfo != null&&"appwall".equals(activity.gameAppInfo.getVendor())) {
					//统计下载量
					activity.mReportUtils.doReportClick(activity.gameAppInfo, AdReportType.DETAILS_DOWN);
				}
				/**添加任务监听*/
				activity.mDownLoadManager.addTask(activity.mDownloadAppInfo,
						AppDetailActivity.class.getName(), activity);
				/**下载*/
				activity.mDownLoadManager
						.excuteDownload(activity.mDownloadAppInfo);
			}

			break;
		}
		case 2: {/**下载中则点击暂停*/
			activity.mDownLoadManager.excutePause(activity.mDownloadAppInfo);
			break;
		}
		// Resume also waits on the storage check. Waiting (1) falls to default, so a click then
		// does nothing.
		case 3: {
			if (FileUtils.downloadCheck(activity)) {// 下载检测->处理存储空间不够,无sd卡
				activity.mDownLoadManager
						.excuteResume(activity.mDownloadAppInfo);
			}
			break;
		}
		case 4: {/**下载完成则点击安装*/
			activity.mDownLoadManager.excuteInstall(activity,
					activity.mDownloadAppInfo);
			break;
		}
		case 5: {/**已安装则点击打开*/
			activity.mDownLoadManager.excuteOpen(activity,
					activity.mDownloadAppInfo);
			break;
		}
		default:
			break;
		}
	}
}

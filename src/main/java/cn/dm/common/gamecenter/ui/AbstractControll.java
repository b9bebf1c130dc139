/*
 * Abstract base for controllers that each build one game view for an AbstractActivity host. The
 * constructor caches a layout inflater, the shared download manager and the report helper, all
 * taken from that activity. Subclasses fetch their data in requestGameDate and return their view
 * from getGameView, and getDownloadAppInfo turns a game list entry into a download record.
 */
package cn.dm.common.gamecenter.ui;

import android.view.LayoutInflater;
import android.view.View;

import cn.dm.common.gamecenter.bean.s2c.GameAppInfo;
import cn.dm.common.gamecenter.util.ReportUtils;
import cn.dm.download.DownLoadManager;
import cn.dm.download.bean.DownloadAppInfo;

public abstract class AbstractControll {

	
	protected LayoutInflater inflater;//布局加载器
	
	protected AbstractActivity mContext;//主窗口继承Activity
	


	/**下载管理器*/
	protected DownLoadManager mDownLoadManager;
	
	protected ReportUtils reportUtils;
	
	
	/**
	 * The list type the caller chose. It is stored as given and not checked here.
	 */
	protected int gameListType;
	
	
	protected AbstractControll(AbstractActivity pContext, int gameListType) {
		mContext = pContext;
		
		this.gameListType = gameListType;

		inflater = LayoutInflater.from(pContext);
		
		mDownLoadManager = DownLoadManager.getInstance(pContext);
		
		reportUtils = ReportUtils.getInstants(pContext);
	}
	
	/**
	 * 请求网络数据
	 */
	protected abstract void requestGameDate();
	/**
	 * 获取游戏View的方法
	 */
	protected abstract View getGameView();

	
	/**
	 * 设置数据转换
	 * 将gameAppDetail转换为DownloadAppInfo
	 * @param gameAppDetail DownloadAppInfo 
	 */
	protected DownloadAppInfo getDownloadAppInfo(GameAppInfo gameAppDetail){
		
		// Same field copy as AbstractActivity.getDownloadAppInfo, with all twelve fields including
		// the category. The method returns whatever checkAndGetDownloadAppInfo gives back for the
		// built record, not necessarily this object.
		DownloadAppInfo downloadAppInfo = new DownloadAppInfo();
		downloadAppInfo.setAppId(gameAppDetail.getId());
		downloadAppInfo.setAppName(gameAppDetail.getName());
		downloadAppInfo.setAppSize(gameAppDetail.getSize());
		downloadAppInfo.setDownloadUrl(gameAppDetail.getApk());
		downloadAppInfo.setPkgName(gameAppDetail.getPkg());
		downloadAppInfo.setLogoUrl(gameAppDetail.getIcon());
		downloadAppInfo.setVersionCode(gameAppDetail.getVersion_code());
		downloadAppInfo.setVersionName(gameAppDetail.getVersion());
		downloadAppInfo.setRefer(gameAppDetail.getRefer());
		downloadAppInfo.setTr(gameAppDetail.getTr());
		downloadAppInfo.setVendor(gameAppDetail.getVendor());
		downloadAppInfo.setAppCategory(gameAppDetail.getAppCategory());
		return mDownLoadManager.checkAndGetDownloadAppInfo(downloadAppInfo);
		
	}
	
}

/*
 * Base activity for the game center screens. onCreate fetches the shared download manager, and
 * helpers turn a game list entry into a download record, send back presses through an overridable
 * hook and open the wireless settings screen. mDownLoadManager stays null until onCreate has run,
 * so getDownloadAppInfo must not be called before that.
 */
package cn.dm.common.gamecenter.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.dm.common.gamecenter.bean.s2c.GameAppInfo;
import cn.dm.download.DownLoadManager;
import cn.dm.download.bean.DownloadAppInfo;

public class AbstractActivity extends Activity{
	/**下载管理器*/
	protected DownLoadManager mDownLoadManager;
	/**
	 * Views can share this listener. It goes through onBack, so a subclass that overrides onBack
	 * also changes what this button does.
	 */
	View.OnClickListener backClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			onBack();
		}
	};
	
	/**
	 * 返回事件
	 */
	protected boolean onBack(){
		// By default it only closes the activity. backClick ignores the true return value.
		finish();
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		//获取下载类
		mDownLoadManager = DownLoadManager.getInstance(getApplicationContext());

	}
	
	/**
	 * 设置数据转换
	 * 将gameAppDetail转换为DownloadAppInfo
	 * @param gameAppDetail DownloadAppInfo 
	 */
	protected DownloadAppInfo getDownloadAppInfo(GameAppInfo gameAppDetail){
		
		// Copies twelve fields of the list entry into a new record. The method returns whatever
		// checkAndGetDownloadAppInfo hands back for that record.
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
	
	/**
	 * 跳转手机网络页面
	 */
	protected void showNetSetting(){
		Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);  
		startActivity(intent);
	}
}

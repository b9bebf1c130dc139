/*
 * Sets up the shared Volley request machinery when the application process starts, then registers
 * channel credentials together with this app's package name.
 */
package cn.dm.common.gamecenter;

import android.annotation.SuppressLint;
import android.app.Application;

import cn.dm.common.gamecenter.controller.VolleyController;
import cn.dm.networktool.tools.VolleyConfiguration;

/**
 * 程序启动入口
 * 
 */
@SuppressLint("NewApi")
public class GameCenterAppliction extends Application {


	@Override
	public void onCreate()
	{
		super.onCreate();
		String pkgName = this.getPackageName();
		
		VolleyController.initVolley(getApplicationContext());
		// 注册渠道信息
		VolleyConfiguration.getInstance(getApplicationContext())
				.initChannel("YOUR_APP_ID", "YOUR_APP_SECRET", pkgName);
	}
}

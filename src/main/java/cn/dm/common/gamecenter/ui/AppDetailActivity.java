/*
 * Shows one game's detail page and drives its download button. onCreate binds the views, shows the
 * download record passed in the intent at once and posts a request for the full detail. The reply
 * is parsed into a new record, the page is filled and this activity registers as the download
 * manager's listener. Every download callback goes through startHandler, which updates
 * mDownloadAppInfo and sends message 0. The handler then maps the status to a label, and renewView
 * shows either the button or the progress bar. DownloadClickListener reads the downLoadStatus set
 * there.
 */
package cn.dm.common.gamecenter.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obmedor.powersaver.R;
import cn.dm.common.gamecenter.bean.s2c.GameAppDetail;
import cn.dm.common.gamecenter.controller.VolleyController;
import cn.dm.common.gamecenter.util.NetworkUtils;
import cn.dm.common.gamecenter.util.ReportUtils;
import cn.dm.common.gamecenter.view.GuessYouLikeGridView;
import cn.dm.download.bean.DownloadAppInfo;
import cn.dm.download.listener.DownloadHelperListener;
import cn.dm.networktool.Request.Method;
import cn.dm.networktool.Response;
import cn.dm.networktool.VolleyError;
import cn.dm.networktool.report.Report;
import cn.dm.networktool.report.ReportBean;
import cn.dm.networktool.toolbox.CustomStringRequest;
import cn.dm.networktool.toolbox.ImageLoader;
import cn.dm.networktool.toolbox.ImageLoader.ImageListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The handler is an anonymous inner Handler subclass, which is what the HandlerLeak lint check
 * flags.
 */
@SuppressLint("HandlerLeak")
public class AppDetailActivity extends AbstractActivity implements DownloadHelperListener{
	
	/**
	 * Download record for the app on screen. initDate, dealRequestSuccess and startHandler replace
	 * it; the handler and the click listener read it.
	 */
	DownloadAppInfo mDownloadAppInfo;
	/*Ui*/
	private ScrollView mScrollView;
	/**主显示区域*/
	private View main_view;
	/**游戏图标*/
	private ImageView iv_gameIcon;
	/**标题栏游戏名称*/
	
	private TextView tv_titleAppName;
	/**游戏名称*/
	private TextView tv_gameName;
	/**类型\应用大小*/
	private TextView tv_gameType;
	/**下载量*/
	private TextView tv_downloadCount;
	/**语言*/
	private TextView tv_languageid;
	/**版本号 */
	private TextView tv_version;
	/**更新时间*/
	private TextView tv_updateid;
	/**游戏介绍*/
	TextView tv_introduce;
	/**游戏介绍展开按钮*/
	ImageView iv_spread_btn;
	/**网络状态*/
	private LinearLayout ll_network_status;
	/*
	 * 网络状态-内部三个控件*/
	View view_network_progressbar;
	TextView tv_network_status;
	TextView tv_network_restatus;
	/**返回*/
	private LinearLayout ll_back;
	
	/**下载*/
	private TextView tv_download;
	/**进度条*/
	private TextView tv_progress;
	/**游戏屏幕截图区域*/
	private LinearLayout ll_screebShot;
	/** 下载布局 */
	private RelativeLayout rl_download;
	/** 进度布局 */
	private RelativeLayout rl_progress;
	/**绘制进度条的View*/
	private ProgressBar pb_progress;
	/**猜你喜欢*/
	private GuessYouLikeGridView mGuessYouLikeGridView;
	
	/**游戏详情接口地址*/
	private static final String BASE_URL = "http://api.gamecenter.example/g/game/view";

	/**游戏详情对象*/
	GameAppDetail gameAppInfo;
	/**判断是否是所有应用更新过来*/
	private boolean isCome4Update = false;
	/**当前下载状态*/
	int downLoadStatus;
	
	/**
	 * Used by DownloadClickListener to send the appwall click report.
	 */
	ReportUtils mReportUtils;
	
	
	//控制网络加载
	final void dealRequestFail() {
		// Acts only while the loading bar is showing. It swaps the spinner for the failure text
		// and a retry link that reloads the current app id.
		if (ll_network_status.getVisibility() == View.VISIBLE) {
			
			//隐藏进度条
			view_network_progressbar.setVisibility(View.GONE);
			
			
			//设置网络失败部分数据
			tv_network_status.setText(R.string.network_status_point_2);
			tv_network_restatus.setVisibility(View.VISIBLE);
			tv_network_restatus.setText(R.string.network_status_point_3);
			tv_network_restatus.setOnClickListener(refreshDataClick);

		}
	}
	
	/**
	 * The loading bar is hidden before parsing. If parsing returns null, nothing else on the page
	 * changes.
	 */
	final void dealRequestSuccess(String result){
		ll_network_status.setVisibility(View.GONE);
		
		gameAppInfo =  GameAppDetail.parser(result);         
		if (gameAppInfo != null) {
			// Replaces the record that came from the intent with one built from the server detail,
			// before fillupDate registers it with the manager.
			mDownloadAppInfo = getDownloadAppInfo(gameAppInfo);
			main_view.setVisibility(View.VISIBLE);
			
			fillupDate(gameAppInfo);
			
			Report.getInstance(this).doReport(initReportBean(gameAppInfo, Report.DETAIL_LOAD));
		}
	}
	
	
	private void fillupDate(GameAppDetail result) {
		// Registers this activity as listener under its class name, the key refresh uses to
		// unregister. Message 0 then redraws the button from the record's current status.
		mDownLoadManager.addTask(mDownloadAppInfo, AppDetailActivity.class.getName(), this);
	 	handler.sendEmptyMessage(0);
		/**设置游戏名称*/
	 	tv_gameName.setText(result.getName());
	 	
	 	tv_titleAppName.setText(result.getName());
		/**设置游戏类型*/
	 	tv_gameType.setText(result.getCat()+" | " +result.getShow_size());
		/**设置下载量*/
	 	tv_downloadCount.setText("下载量 : "+result.getDownload_cnt());
		/**语言*/
	 	tv_languageid.setText("语言 : "+result.getLang());
		/**版本号 */
	 	tv_version.setText("版本 : "+result.getVersion());
		/**更新时间*/
	 	tv_updateid.setText("更新时间 : "+result.getPubtime());
		/**下载按钮标记当前应用id*/
	 	rl_download.setTag(result.getId());
	 	
		//加载图标
		ImageListener listener = ImageLoader.getImageListener(iv_gameIcon,
				R.drawable.dm_u_list_logo,
				 R.drawable.dm_u_list_logo);
		// The icon loads asynchronously; the logo drawable shows while loading and on error.
		VolleyController.getInstance().getImageLoader().get(result.getIcon(), listener);
		
		tv_introduce.setText(result.getIntro());
		
		//此处做了介绍设置,判断行数
		tv_introduce.post(new Runnable() {
			@Override
			public void run() {
				// Read in a posted runnable because the TextView knows its line count only after
				// layout. Example: a 5-line intro is cut to 3 and the expand arrow appears; a
				// 2-line intro keeps 2 lines and the arrow is hidden but still takes its space.
				int linecount = tv_introduce.getLineCount();
				if (linecount>3) {
					tv_introduce.setLines(3);
					iv_spread_btn.setVisibility(View.VISIBLE);
				}else {
					tv_introduce.setLines(linecount);
					iv_spread_btn.setVisibility(View.INVISIBLE);
				}
			}
		});

		//设置截图
		ll_screebShot.removeAllViews();
		// The container is cleared first so a refresh does not stack screenshots from the previous
		// app. Each shot gets a fixed 353 by 585 pixel slot with a 15 pixel gap on the right.
		if (result.getSnapshot() != null && result.getSnapshot().length > 0) {
			for (int i = 0; i < result.getSnapshot().length; i++) {
				ImageView imageView = new ImageView(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(353, 585);
				params.rightMargin = 15;
				ll_screebShot.addView(imageView,params);
				ImageListener listener1 = ImageLoader.getImageListener(imageView,
						R.drawable.dm_appdetail_screen_bg,
						 R.drawable.dm_appdetail_screen_bg);
				// Each screenshot loads on its own, with the screen background drawable as
				// placeholder and error image.
				VolleyController.getInstance().getImageLoader().get(result.getSnapshot()[i], listener1);
			}
		}
	}

	
	final int getProgressBar(DownloadAppInfo app){
		int progress = 0;
		if (app!= null) {
			// Downloaded size over app size, times 100, truncated. Example: 3,500,000 of
			// 10,000,000 gives 35.0, so 35. A null record gives 0.
			float p = ((float)app.getCurrentDownloadSize()/app.getAppSize())*100;
			progress = (int) p;
		}
		return progress;
	}
	
	/**
	 * 获取参数以及数据
	 */
	private void initDate() {
		// The extras must hold a serializable DownloadAppInfo under gameListAppInfo. If there are
		// no extras or no record, the activity shows a toast and finishes. isupdate defaults to
		// false.
		Bundle bundle=this.getIntent().getExtras();
		if (bundle != null) {
			/**判断是否是所有应用更新过来*/
			isCome4Update = bundle.getBoolean("isupdate",false);
			
			mDownloadAppInfo = (DownloadAppInfo) bundle.getSerializable("gameListAppInfo");

			// The passed record fills the button state and title at once, while the full detail
			// loads by its app id.
			if (mDownloadAppInfo != null) {
				/**刷新下载状态*/
				handler.sendEmptyMessage(0);
				tv_titleAppName.setText(mDownloadAppInfo.getAppName());
				loadData(mDownloadAppInfo.getAppId());
			}else {
				Toast.makeText(this, "数据异常,请重试!!", Toast.LENGTH_SHORT).show();
				finish();
			}
		}else {
			Toast.makeText(this, "数据异常,请重试!!", Toast.LENGTH_SHORT).show();
			finish();
		}
		
		
		
	}
	
	
	/**
	 * 初始化View
	 */
	private void initView() {
		
		/**返回操作*/
		ll_back = (LinearLayout)findViewById(R.id.more_activity_title_ll_back);
		// This back button finishes directly instead of using the inherited backClick.
		ll_back.setOnClickListener(backClickListener);
		

		/**图标*/
		iv_gameIcon = (ImageView)findViewById(R.id.appdetail_iv_gameIcon);
		/**主显示区域*/
		main_view = findViewById(R.id.game_detail_ll_datalayout);
		/**名称*/
		tv_titleAppName  = (TextView)findViewById(R.id.more_activity_title_tv_content);
		
		/**游戏名称*/
		tv_gameName = (TextView)findViewById(R.id.appdetail_tv_gameName);
		/**类型/应用大小*/
		tv_gameType = (TextView)findViewById(R.id.appdetail_tv_gameType);
		/**下载量*/
		tv_downloadCount = (TextView)findViewById(R.id.appdetail_downloadCount);
		/**语言*/
		tv_languageid = (TextView)findViewById(R.id.appdetail_languageid);
		/**版本*/
		tv_version = (TextView)findViewById(R.id.appdetail_version);
		/**更新时间*/
		tv_updateid = (TextView)findViewById(R.id.appdetail_updateid);
		/**游戏介绍*/
		tv_introduce = (TextView)findViewById(R.id.appdetail_introduce_viewid);
		/**展开动作*/
		iv_spread_btn = (ImageView)findViewById(R.id.appdetail_spread_btid);
		// Tag "1" marks the intro as collapsed and "0" as expanded; introduceUnfoldClick flips it.
		iv_spread_btn.setOnClickListener(introduceUnfoldClick);
		//标记为下拉
		iv_spread_btn.setTag("1");

		/**下载*/
		tv_download = (TextView)findViewById(R.id.appdetail_tv_download);
		/**进度条*/
		tv_progress = (TextView)findViewById(R.id.appdetail_tv_progress);
		/***网络状态*/
		tv_network_status = (TextView)findViewById(R.id.network_status_point_content);
		tv_network_restatus = (TextView)findViewById(R.id.network_status_point_click);
		view_network_progressbar = findViewById(R.id.network_status_point_progressbar);
		
		ll_network_status = (LinearLayout)findViewById(R.id.network_status);
		/**游戏图片*/
		ll_screebShot = (LinearLayout) findViewById(R.id.appdetail_ll_screebShot);
		/** 下载布局 ***/
		rl_download = (RelativeLayout)findViewById(R.id.game_detail_rl_download);
		/** 进度布局***/
		rl_progress = (RelativeLayout)findViewById(R.id.rl_progress_bar);
		
		/**scrollview*/
		mScrollView = (ScrollView) findViewById(R.id.dm_layout_game_detail_scrollview);
		
		/**绘制进度条*/
		pb_progress = (ProgressBar) findViewById(R.id.game_detail_pb_progress);
		// The guess-you-like grid loads its own data once onCreate calls requestRelated on it.
		mGuessYouLikeGridView = (GuessYouLikeGridView) findViewById(R.id.dm_layout_game_search_guess_you_like);
	}
	

	/**
	 * 读取服务器的内容显示在view
	 * @param appid
	 */
	final void loadData(long appid) {
		// With no network a settings dialog is shown, but the request is still queued. If it
		// fails, dealRequestFail shows the retry link.
		if (!NetworkUtils.hasNetwork(AppDetailActivity.this)) {
			NetworkUtils.netSettingDialog(this);
		} 
		
		// The only POST parameter is the app id as a decimal string.
		Map<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("id", String.valueOf(appid));
		//POST请求游戏详情
		CustomStringRequest scrollViewHeadRequest =
				new CustomStringRequest(Method.POST, BASE_URL, requestParams, null, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						dealRequestSuccess(response);
						
						
					}
				}, new Response.ErrorListener() {
					
					@Override
					public void onErrorResponse(VolleyError error) {
						dealRequestFail();
						
					}
				});
		
		// The listeners run later through the shared queue, so this method returns before any page
		// data is set.
		VolleyController.getInstance().getQueue().add(scrollViewHeadRequest);
	}

	
	/**
	 * 加载进度条
	 */
	private void loadProgress(){
		// Puts the status bar into its loading text with the retry link hidden. dealRequestFail
		// reacts only while this bar is visible.
		ll_network_status.setVisibility(View.VISIBLE);
		tv_network_status.setText(R.string.network_status_point_1);
		tv_network_restatus.setVisibility(View.GONE);
	}

	/**
	 * 刷新详情页面
	 * @param appid
	 */
	public void refresh(long appid) {
		// Scrolls to the top and drops the listener for the previous app before loading the new
		// id, so the old download's callbacks stop reaching this page. fillupDate registers the
		// new record when the reply arrives.
		mScrollView.fullScroll(ScrollView.FOCUS_UP);
		mDownLoadManager.removeListener(mDownloadAppInfo, AppDetailActivity.class.getName());
		loadProgress();
		loadData(appid);
	}
	
	
	

	
	/**
	 * 刷新进度及状态
	 * @param text 显示文字
	 * @param point 进度
	 * @param imageBackground 背景图
	 * @param textcolor 文字颜色
	 * @param pointcolor 进度颜色
	 * @param pointSettings 直接显示进度
	 */
	final void renewView(String text,int point,int imageBackground,int textcolor,int pointcolor,boolean pointSettings){
		
		/**校验id*/
		Object object = rl_download.getTag();
		// The button's tag holds the id of the last filled detail, and a render for a record with
		// another id is dropped. The Long is unboxed, so ids are compared by value. Before the
		// first reply the tag is null and every render passes.
		if (object != null) {
			Long id = (Long) object;
			if (mDownloadAppInfo.getAppId() != id) {
				return;
			}
		}
		
		// Statuses 0, 4, 5 and 6 (download, install, open and retry in the handler) show the
		// button. All others, such as 1, 2 and 3, show the progress bar. Both views share
		// downloadClick, which picks its action from downLoadStatus.
		switch (downLoadStatus) {
			case 0:
				
			case 4:
				
			case 5:
				
			case 6:
				//显示下载
				rl_download.setVisibility(View.VISIBLE);
				rl_progress.setVisibility(View.GONE);

				tv_download.setText(text);
		        rl_download.setOnClickListener(downloadClick);
		        rl_download.setBackgroundResource(imageBackground);
		        
				break;
	
			default:
				//显示进度
				rl_progress.setVisibility(View.VISIBLE);
				rl_progress.setOnClickListener(downloadClick);
				rl_download.setVisibility(View.GONE);
				
				tv_progress.setText(text);
				// Example: status 2 at 35 percent shows "35%" with the bar at 35. Waiting (1)
				// passes 100, so the bar shows full.
				pb_progress.setProgress(point);
				break;
		}
		
	}
	private void startHandler(DownloadAppInfo download){
		// A record with a positive id replaces the current one. Otherwise only status and
		// downloaded size are copied, so the page keeps its own id and other fields.
		if (download.getAppId() > 0) {
			mDownloadAppInfo = download;
		}else{
			/**id无效时只同步状态和进度*/
			mDownloadAppInfo.setDownloadStatus(download.getDownloadStatus());
			mDownloadAppInfo.setCurrentDownloadSize(download.getCurrentDownloadSize());
			
		}
		// View work goes through the handler, which was built on the thread that created this
		// activity.
		handler.sendEmptyMessage(0);
	}
	

	@Override
	public void onDownloadSuccess(DownloadAppInfo app) {
		startHandler(app);
	}

	@Override
	public void onDownloadFailed(DownloadAppInfo app) {
		// After 100 ms the page redraws from its own current record, not from the failed one
		// passed in.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {

				startHandler(mDownloadAppInfo);
			}
		}, 100);
		
	}

	@Override
	public void onDownloadPause(DownloadAppInfo app) {
		startHandler(app);
	}

	@Override
	public void onDownloadStart(DownloadAppInfo app) {
		startHandler(app);
	}

	@Override
	public void onProgressChange(DownloadAppInfo app) {
		startHandler(app);
		
	}
	/**
	 * 设置数据转换
	 * 将gameAppDetail转换为DownloadAppInfo
	 * @param gameAppDetail DownloadAppInfo 
	 */
	protected DownloadAppInfo getDownloadAppInfo(GameAppDetail gameAppDetail){
		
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
		
		// When the page was opened from the update entry, installed (5) becomes 6, so the button
		// reads retry and a click starts a new download.
		DownloadAppInfo resultApp = mDownLoadManager.checkAndGetDownloadAppInfo(downloadAppInfo);
		/**从更新入口进入时,已安装状态(5)改为可重新下载(6)*/
		if (isCome4Update && resultApp.getDownloadStatus() == 5) {
			resultApp.setDownloadStatus(6);
		}
		return resultApp;
		
	}
	
	
	/**
	 * The report carries the given action plus name, package, refer, tr and version from the
	 * detail.
	 */
	protected ReportBean initReportBean(GameAppDetail gameAppDetail , String action){
		
		ReportBean reportBean = new ReportBean();
		reportBean.setAction(action);
		reportBean.setAppName(gameAppDetail.getName());
		reportBean.setPkgName(gameAppDetail.getPkg());
		reportBean.setRefer(gameAppDetail.getRefer());
		reportBean.setTr(gameAppDetail.getTr());
		reportBean.setVersionName(gameAppDetail.getVersion());
		return reportBean;
	}

	
	
	/**
	 * 下载点击按钮和进度条点击
	 */
	View.OnClickListener downloadClick = new DownloadClickListener(this);
	
	
	View.OnClickListener backClickListener = new View.OnClickListener() {
		
		
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	
	
	/**
	 * 刷新数据
	 */
	View.OnClickListener refreshDataClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Shows the loading state again and reloads the current record's app id.
			loadProgress();
			loadData(mDownloadAppInfo.getAppId());
		}
	};
	
	/**
	 * 详细介绍展开
	 */
	View.OnClickListener introduceUnfoldClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
	
			// Tag "1" means collapsed: show all lines and the up arrow. Any other tag collapses
			// back to three lines with the down arrow.
			String tag = (String) iv_spread_btn.getTag();
			if ("1".equals(tag)) {//下拉
				iv_spread_btn.setImageResource(R.drawable.dm_appdetail_up);
				tv_introduce.setLines(tv_introduce.getLineCount());
				iv_spread_btn.setTag("0");
			}else {//上拉
				iv_spread_btn.setImageResource(R.drawable.dm_appdetail_down);
				tv_introduce.setLines(3);
				iv_spread_btn.setTag("1");
			}
		}
	};
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// initView must run before initDate, because initDate writes the title and sends message
		// 0, which reads the bound views.
		setContentView(R.layout.dm_layout_game_detail);
		
		mReportUtils = ReportUtils.getInstants(this);
		
		initView();
		initDate();
		
		
		loadProgress();
		mGuessYouLikeGridView.requestRelated();
		
	}
	
	/**
	 * Only message 0 is handled. It copies the record's status into downLoadStatus and maps it to
	 * a label: 0 download, 6 retry, 5 open, 4 install, 3 continue, 1 wait, 2 percent. Unknown
	 * statuses leave the view unchanged.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			/**
			 * 下载全部状态的处理方法
			 */
			case 0:
				downLoadStatus = mDownloadAppInfo.getDownloadStatus();
				switch (downLoadStatus) {
		
					case 0:
						/**显示下载*/
						renewView("下载",0,R.drawable.dm_btn_down_bg,R.color.white,0,false);
						break;
						
					case 6:
						/**显示重新下载*/
						renewView("重试",0,R.drawable.dm_btn_down_bg,R.color.white,0,false);
						break;
						
					case 5:
						/**显示打开*/
						renewView("打开",0,R.drawable.dm_btn_down_bg,R.color.white,0,false);
						break;
						
					case 4:
						/**显示安装*/
						renewView("安装",0,R.drawable.dm_btn_down_bg,R.color.white,0,false);
						break;
					case 3:
						/**显示继续*/
						renewView("继续",0, R.drawable.dm_appdetail_progress_pause,R.color.white,Color.RED,false);
						break;
					case 1:
						/**显示等待*/
						renewView("等待",100, R.drawable.dm_appdetail_progress_wait,R.color.white,Color.GRAY,true);
						break;
					case 2:
						/**显示进度*/
						int progress = getProgressBar(mDownloadAppInfo);
						renewView(progress+"%",progress, R.drawable.dm_appdetail_progress_loading,R.color.white,Color.BLUE,false);
						break;
					default:
						break;
				}
				break;
	
			default:
				break;
				
			}
		};
	};

	@Override
	public void onInstallSuccess(DownloadAppInfo app) {
		// The remaining manager callbacks report through startHandler in the same way.
		startHandler(app);

	}

	@Override
	public void onDownloadWaiting(DownloadAppInfo app) {
		startHandler(app);
	}

	@Override
	public void onUninstallSuccess(DownloadAppInfo app) {
		startHandler(app);
	}

	@Override
	public void onDownloadCancel(DownloadAppInfo app) {
		startHandler(app);
		
	}

	@Override
	public void onDownloadResume(DownloadAppInfo app) {
		startHandler(app);
	}
	
}

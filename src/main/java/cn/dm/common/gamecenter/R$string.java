package cn.dm.common.gamecenter;

/**
 * Android string resource IDs with type byte 0x09. For example, 2131296287 is 0x7F09001F.
 * Resources.getString throws Resources.NotFoundException for an ID the packaged table does not
 * hold.
 */
public final class R$string {
	public static final int dm_name = 2131296287;
	public static final int hot_title_boutique = 2131296295;  // 搜索热词精品
	public static final int hot_title_class = 2131296296;  // 搜索热词分类
	public static final int hot_title_news = 2131296297;  // 搜索热词最新
	public static final int hot_title_rank = 2131296298;  // 搜索热词排行
	public static final int guess_you_like = 2131296294;  // "猜你喜欢"
	
	//游戏管理模块
	public static final int download_management = 2131296289;
	public static final int download_noresult =  2131296290; 

	//更新界面
	public static final int update_games=2131296376;
	public static final int update_noresult=2131296378;

	/**
	 * The four status points are consecutive, 2131296342 to 2131296345, with data_over directly
	 * after at 2131296346.
	 */
	public static final int network_status_point_1 = 2131296342;
	public static final int network_status_point_2 = 2131296343;
	public static final int network_status_point_3 = 2131296344;
	public static final int network_status_point_4 = 2131296345;
	public static final int network_status_point_data_over = 2131296346;
	public static final int no_sdk= 2131296352;
	public static final int 	nosearch_result = 2131296354;
	public static final int   toast_download_failed = 2131296372;
	public static final int   toast_download_start = 2131296373;
	public static final int   toast_network_not_wifi = 2131296374;
}

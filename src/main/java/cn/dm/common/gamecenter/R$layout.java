package cn.dm.common.gamecenter;

/**
 * Android layout resource IDs with type byte 0x03. For example, 2130903066 is 0x7F03001A. Entries
 * here run from 2130903041 (0x7F030001) to 2130903091 (0x7F030033). Each value must stay the
 * layout-type ID the resource table gives that name; otherwise inflating it loads some other
 * resource or fails. These constants are inlined at compile time, so callers see an edited value
 * only after they are rebuilt.
 */
public final class R$layout {
	public static final int dm_layout_category_game_list = 2130903066;

	
	//主界面框架
	public static final int dm_layout_main = 2130903073;
	public static final int layout_mine    = 2130903091;      //Mine模块布局
			
	
    //更新界面单个游戏
    public static final int dm_item_update_game = 2130903064;
    
    
	
	//引导页
	public static final int entrance = 2130903078;
	
	//列表父项布局样式
	public static final int dm_item_download_group = 2130903057; 
	/**
	 * The two notification layouts are adjacent entries, 2130903075 for download and 2130903076
	 * for install.
	 */
	public static final int dm_layout_notification_download = 2130903075;
	public static final int dm_layout_notification_install = 2130903076;
	public static final int dm_item_download_list = 2130903058;
	public static final int dm_layout_management_main = 2130903074;

	//下载管理
	public static final int dm_layout_download_manager_layout = 2130903068;

	
	public static final int dm_layout_download_management_main = 2130903067;
	//更新界面
	public static final int dm_layout_update_games = 2130903077;
	
	/** 游戏简介 */
	public static final int dm_layout_game_detail 	= 2130903070;
	/** 轮播banner */
	public static final int dm_include_banner_bots_pane                         = 2130903046;
	/** 顶部导航轮播 */
	public static final int dm_include_carousel_banner_pane                    = 2130903047;
	public static final int dm_item_banner                                      = 2130903055;
	/** 新游推荐项 */
	public static final int  dm_item_fine_game_recommend                =2130903060;
	public static final int  dm_item_fine_game_finelist                 =2130903059;
	/** 搜索推荐和猜你喜欢列表项 */
	public static final int dm_item_game                                        = 2130903061;
	public static final int dm_custom_guess_you_like                          = 2130903045;
	
	
	//数据界面
	public static final int dm_layout_game_list = 2130903071;
	/** 新游布局 */
	public static final int dm_layout_fine_game = 2130903069;
	
	public static final int dm_include_main_title_bar = 2130903049;

	/** 列表项布局 */
	public static final int dm_item_related_app = 2130903062; 
	
	/** 搜索热词列表 */
	public static final int dm_item_search_hot_search = 2130903063;
	
	public static final int  dbs_custom_recommend_head4list=2130903041;
	
	//首页  轮播图，下拉item
	public    static final int  dm_include_home_head_layout=2130903048;
	public    static final int  dbs_layout_recommend=2130903044;
	
	/** 搜索 */
	public static final int dm_layout_game_search_main =2130903072;
	
	/** 游戏列表布局 */
	public static final int dm_layout_category_game = 2130903065;
	/** 游戏分类 */
	public static final int dm_item_category_gridview                             = 2130903056;

	//在导航条中集成
	public static final int dm_include_slide_titlebar = 2130903054;
	
	//管理模块导航
    public static final int  dm_include_managerment_titlebar=2130903050;

	
    //公共导航条
    public static final int dm_include_more_activity_title    = 2130903051;
	
	public static final int  dbs_item_recommend =2130903043;
	
	//顶部条进度集成
	public static final int dm_include_network_status_point    = 2130903052;
	
	//无网络连接
	public static final int dm_include_refresh_layout    = 2130903053;
	
	public static final int dbs_include_network_status_point =2130903042;

	
}

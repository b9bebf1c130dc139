package cn.dm.common.gamecenter;

/**
 * Android drawable resource IDs with type byte 0x02. For example, 2130837811 is 0x7F020133, entry
 * 0x133. The entries here run from 2130837735 (0x7F0200E7) to 2130837865 (0x7F020169), but an ID
 * for a new drawable cannot be derived by adding to a neighbour. It must be the value the resource
 * table assigns to that name. Each value is a compile-time constant that gets inlined into
 * callers, so editing one here changes nothing in a caller that has not been recompiled.
 */
public final class R$drawable {
	
	//UI模块
	
	//ActionBar
	public static final int dm_nav_blue=2130837811;
	public static final int dm_banner_bg = 2130837753; 
	public static final int dm_nav_logo=2130837812;
	public static final int dm_main_titlebar_download_btn=2130837800;
	public static final int dm_main_titlebar_download_btn_down=2130837801;
	public static final int dm_main_titlebar_download_btn_selector=2130837802;
	public static final int dm_main_titlebar_search_btn=2130837803;
	public static final int dm_main_titlebar_search_btn_down=2130837804;
	public static final int dm_main_titlebar_search_btn_selector=2130837805;
	public static final int dm_more_activity_title_back=2130837807;
	public static final int dm_more_activity_title_back_down=2130837808;
	public static final int dm_more_activity_title_back_selector=2130837809;

	//驱动线
	public static final int dm_gamecenter_line=2130837774;
	public static final int dm_gamecenter_shadow=2130837775;
	
    public static final int dm_gamelist_addition_bg=2130837776; 
    public static final int dm_gamelist_item_bg=2130837777; 

	public static final int dm_u_nav_management=2130837826;

	
	public static final int dm_dot_focused = 2130837762; 
	public static final int dm_dot_normal = 2130837763; 


	//竖直进度条样式
	public static final int dm_progress_top_loading=2130837814;
	public static final int dm_progress=2130837813;
	
    //列表listview
	public static final int dm_list_item_selector = 2130837790; 
	public static final int dm_list_recommenditem_selector = 2130837791; 
	public static final int dm_list_driver=2130837789;
	public static final int dm_download_menu_divider=2130837764;
	//下载管理列表item的按钮图片
	public static final int dm_listview_download_item_selector=2130837796; 
	/**
	 * The downloaded-button trio sits at 2130837797 (normal), 2130837798 (down) and 2130837799
	 * (selector). The download-button group below follows the same order, with the disabled state
	 * at 2130837793.
	 */
	public static final int  dm_listview_downloaded_btn_selector= 2130837799;
	public static final int  dm_listview_downloaded_btn_down=2130837798;
	public static final int  dm_listview_downloaded_btn=2130837797 ;
	
	public static final int dm_listview_download_btn_selector      = 2130837795;
	public static final int dm_listview_download_btn_down          = 2130837794;
	public static final int dm_listview_download_btn               = 2130837792;
	public static final int dm_listview_download_btn_dis=2130837793;
	
	//gridview
	public static final int dm_gridview_download_btn               = 2130837778;
	public static final int dm_gridview_download_btn_down          = 2130837779;
	
	
    public static final int dm_icon_loading_new = 2130837783; 
	
	public static final int dm_detail_introduce_arrow_up = 2130837760; 
	public static final int dm_detail_introduce_arrow_down = 2130837759; 
	public static final int dm_related_app_item_shade=2130837815;

	
	public static final int dm_download_progressbar_round_dbs       = 2130837768;
	public static final int dm_detail_introduce_more_info=2130837761;
	
	//游戏图标
	public static final int dm_mygame_icon=2130837810;
	
	public static final int dm_finegame_banner_shadow=2130837769;
	public static final int dm_finegame_item_bg=2130837770;
	public static final int dm_game_classification_type=2130837772;
	public static final int dm_game_theme_item_bg=2130837773;
	
	
	//详情界面上下载进度条背景
	public static final int dm_detail_download_bg=2130837758;
	//进度条背景图片
	public static final int dm_download_progress_bg=2130837766;
	public static final int dm_download_progressbar_round=2130837767;
	
	//包含两层图片背景，进度条
	public static final int dm_download_progress=2130837765;
	
	//图标
	public static final int dm_icon_back=2130837780;
	public static final int  dm_back=2130837751 ;
	public static final int  dm_back_selector=2130837752 ;
	
	
	public static final int dm_icon_back_pressed=2130837781;
	public static final int dm_icon_loading=2130837782;
	public static final int dm_icon_notice=2130837784;
	public static final int dm_icon_search=2130837787;
	public static final int dm_icon_rank_blue=2130837785;
	public static final int dm_icon_rank_grey=2130837786;
	
	public static final int dm_u_list_logo = 2130837825; 
	public static final int dm_management_expansion_bg = 2130837806; 

	//详情界面背景图片
	public static final int dm_appdetail_screen_bg = 2130837750;

	
	public static final int dm_search_icon_left=2130837819;
	public static final int dm_search_button_selector=2130837816;
	public static final int dm_cancle_pressed=2130837757;
	public static final int dm_cancle=2130837756;
	public static final int dm_search_cancel_button_selector=2130837817;
	public static final int dm_btn_search=2130837754;
	public static final int dm_btn_search_pressed=2130837755;
	public static final int dm_input_box=2130837788;
	public static final int dm_searchlayout_input_bg=2130837821;
	public static final int dm_searchlayout_search_btn=2130837822;
	public static final int dm_searchlayout_search_btn_down=2130837823;
	
	
	/**
	 * This name also exists in R$color with a different value, 2131099699. A call site gets
	 * whichever class it names, and the two cannot be swapped because one is a color entry and the
	 * other a drawable entry.
	 */
	public static final int managerment_layout_bg=2130837865;
	public static final int dm_slide_img=2130837824;
	
	public static final int dm_flow_tab_bg = 2130837771; 
	public static final int dm_search_head_bg = 2130837818; 
	public static final int dm_search_list_driverline = 2130837820; 
	
	
	//new_update
	public static final int dm_app_detail = 2130837748; 
	public static final int dm_app_uninstall = 2130837749; 

	
	
	public static final int dbs_item_category_bg = 2130837735; 
	public static final int dbs_detail_bg_bottom = 2130837731; 
	public static final int dbs_detail_image_bg = 2130837732; 
	public static final int dbs_finegame_item_bg = 2130837733; 
	public static final int dbs_headview_rl_bg = 2130837734; 
	public static final int dbs_line = 2130837736; 
	public static final int dbs_tools_appbar_bkg_pressed = 2130837740; 
	public static final int dbs_tools_hotapps = 2130837741; 
	public static final int dbs_tools_line = 2130837742; 
	public static final int dbs_tools_newapps = 2130837743; 
	public static final int dbs_tools_progressbar = 2130837744; 
	public static final int dbs_tools_progressbar_bkg = 2130837745; 
	public static final int dbs_tools_suggestion_bkg = 2130837746; 
	public static final int dbs_listview_download_btn = 2130837737; 
	public static final int dbs_listview_download_btn_down = 2130837738; 
	public static final int dbs_listview_download_btn_selector = 2130837739; 
	
	public static final int ic_launcher=2130837832;
	
	public static final int icon_neglect=2130837836;
	
	
	
}

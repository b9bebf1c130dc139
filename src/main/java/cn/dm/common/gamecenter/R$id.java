package cn.dm.common.gamecenter;

/**
 * Android view ID resources with type byte 0x0C. For example, 2131492898 is 0x7F0C0022. Values
 * here run from 2131492865 (0x7F0C0001) to 2131493091 (0x7F0C00E3). They are compile-time
 * constants, so they can serve as case labels in a switch on View.getId(). Two constants with the
 * same value in one such switch will not compile. findViewById returns null when the inflated
 * hierarchy has no view with the given ID, so a constant only works against a layout that declares
 * it. Editing a value here takes effect in other classes only after they are recompiled. The name
 * guess_you_like also exists in R$string with a different value, 2131296294; the class prefix
 * decides which resource is meant.
 */
public final class R$id {

	
	//整体文本
	public static final int dm_main_titlebar_progressbar_loading          = 2131492898;
	public static final int dbs_custom_recommend_head_ll_recommend        = 2131492871;
	public static final int dm_custom_recommend_head_rl_hot               = 2131492865;
	public static final int dm_custom_recommend_head_rl_new               = 2131492868;
	
	/** 新游简介 layout_game_detail_scrollview */
	public static final int dm_layout_game_detail_scrollview             =  2131492983;
	public static final int appdetail_spread_btid                     =        2131492997;
	public static final int  game_detail_ll_datalayout                 =2131492982;
	public static final int  game_detail_rl_download                   =2131493000;
	public static final int search_game_layoutid       =        2131493009;
	public static final int banner_item_id       =        2131492921;

	//游戏管理
    public static final int management_customViewPager      =        2131493025; 
    //全能下载（未装、已安装、下载管理）
	public static final int dm_item_update_rl_menu_ignore      =        2131492970; 
	public static final int dm_item_update_tv_ignore      =        2131492971; 
	public static final int dm_item_update_rl_menu_detail      =        2131492972; 
	public static final int dm_item_update_tv_detail      =        2131492973; 
	
	public static final int main_tv_refresh      =        2131493021;
	public static final int main_rl_content              =2131493022;   

	//用户模块
	public static final int rl_mine_fragment_container = 2131493091;            //Mine模块集成层
	
	
	public static final int  dm_layout_recommend                 =2131492882; 

	public static final int download_button                   =        2131492881;
	
	public static final int include_refresh_tv_loading        =        2131492914;
	public static final int include_refresh_tv_refresh        =        2131492915;
	public static final int include_refresh_progressbar       =        2131492913;
	public static final int newgamelist_network_status       =        2131492872;
	
	/**
	 * The recommend-head views are numbered in groups of three: rl_hot 2131492865, iv_hot
	 * 2131492866, tv_hot 2131492867, then rl_new 2131492868, iv_new 2131492869 and tv_new
	 * 2131492870.
	 */
	public static final int dm_custom_recommend_head_iv_hot    = 2131492866;
	public static final int dm_custom_recommend_head_tv_hot    = 2131492867;
	public static final int dm_custom_recommend_head_iv_new    = 2131492869;
	public static final int dm_custom_recommend_head_tv_new    = 2131492870;
	public static final int network_status_point_progressbar = 2131492873;
	public static final int network_status_point_click       =2131492875;  
	public static final int network_status_point_content       =2131492874; 
	
	//新游
	public static final int fine_game_ll_progress       =        2131492939;
	public static final int gamelistitem_ll_download       =        2131492940;
	public static final int fine_game_finelist_item_iv_icon       =        2131492877;
	public static final int fine_game_finelistitem_tv_appName       =        2131492878;
	public static final int fine_game_finelistitem_tv_appType       =        2131492879;
	
	public static final int rl_progress_bar       =        2131493002;
	public static final int sort_networkStatus       =2131492975;  
	
	public static final int fine_game_recommendlist_item_iv_appIcon       =        2131492941;
	public static final int fine_game_recommendlist_item_tv_appName       =        2131492942;
	public static final int fine_game_recommendlist_item_tv_appSize       =        2131492943;
	public static final int fine_game_recommendlist_item_tv_appSummary       =        2131492944;
	public static final int download_list_item_rl_download       =        2131492931;
	public static final int tv_app_name       =        2131492927;
	public static final int tv_download_time       =        2131492930;
	public static final int tv_app_size       =        2131492929;
	public static final int tv_current_progress       =        2131492928;
	public static final int pb_progress       =        2131492880;
    public static final int  rl_down_list_item       =        2131492925;    
	public static final int tv_detail       =        2131492938;
	public static final int download_list_item_ll_sliding_menu       =        2131492933;
	public static final int appdetail_iv_gameIcon      =        2131492984;
	public static final int appdetail_tv_gameName       =        2131492985;
	public static final int appdetail_tv_gameType       =        2131492986;
	public static final int appdetail_ll_screebShot       =        2131492987;
	public static final int appdetail_intromess_layoutid       =        2131492988;
	public static final int appdetail_introduce_layoutid              =2131492993;
	public static final int appdetail_introduceid       =        2131492994;
	//简介底部更多按钮
	public static final int appdetail_spread_layoutid       =        2131492996;
	//相关信息
	public static final int  appdetail_introduce_viewid               =2131492995;
	//游戏详情版本信息
	public static final int appdetail_version       =        2131492991;
	public static final int appdetail_languageid       =        2131492990;
	public static final int appdetail_updateid       =        2131492992;
	
	public static final int appdetail_downloadCount       =        2131492989;
	//大文本显示
	public static final int appdetail_tv_download      =        2131493001;
	//实际下载view
	public static final int appdetail_tv_progress       =        2131493004;
	
	//猜你喜欢根布局
	public static final int guess_you_like             =2131492999;
	public static final int dm_layout_game_search_guess_you_like        =       2131492998;
	public static final int game_detail_pb_progress    =2131493003;
	public static final int rl_download  =2131492978;
	public static final int download_management_main_lv       =        2131492979;
	public static final int tv_empty       =        2131492980;
	public static final int lv_home_boutique       =        2131492981;
	public static final int catgamelayout_gridView       =        2131492974;
	public static final int catgame_listlayout       =        2131492977;
	public static final int fine_game_iv_nav            =        2131492895;
	
	
	//sort  引导页编号
	public static final int sort_gv_item_iv       =        2131492922;
	public static final int sort_gv_item_tv       =        2131492923;
	
	
	public static final int carousel_banner_pane       =        2131492892;
	public static final int carousel_banner_pane_ll_dots       =        2131492886;
	public static final int gamecenter_banner_galleryid       =        2131492885;
	
	public static final int topbar_arrow       =        2131492897;
	
	public static final int driver       =        2131492936;
	
	public static final int ll_include_home_head       =        2131492894;
	public static final int ll_include_home_head_recommend       =        2131492896;
	public static final int rl_include_home_head_recommend       =        2131492893;
	public static final int iv_logo       =        2131492926;
	public static final int notice_num       =        2131492901;
	
	public static final int update_notice_num       =        2131492908;
	public static final int download_notice_num       =        2131492906;
	
	public static final int  network_status                          =2131492883;
	
	public static final int newListView              =2131493005;
	
	
	
	public static final int slide_titlebar_ll_titleLayout       =        2131492904;
	
	/**
	 * This cursor ID (2131492909) is separate from slide_titlebar_iv_cursor (2131492920). Looking
	 * up one in the layout that holds the other returns null.
	 */
	public static final int   management_titlebar_iv_cursor                =2131492909;
	public static final int slide_titlebar_tv_topGame      =       2131492918;
	public static final int slide_titlebar_tv_newGame      =       2131492917;
	public static final int slide_titlebar_tv_catGame        =       2131492919;
	public static final int slide_titlebar_tv_fineGame        =       2131492916;
	public static final int slide_titlebar_iv_cursor       =2131492920;  
	public static final int entrance_ll_icon       =        2131493031; 
	
	public static final int iv_downloadManager_entrance       =        2131492900; 

	
	public static final int header_panel       =        2131493020; 
	public static final int header_slide_panel       =        2131493023; 
	
	public static final int rl_downloadManager_entrance       =        2131492899; 
	
	
	public static final int  iv_search_entrance    =        2131492903;
	public static final int        rl_search_entrance=2131492902;
	public static final int        tv_download_management                        =2131492905;
	public static final int       ll_update_games                                  =2131492960;
	public static final int       tv_update_game_name                            =2131492962;
	public static final int       ll_view_item                                   =2131492959;
	public static final int       iv_update_game_icon                         =2131492961;
	public static final int       ll_second_text   =2131492963;
	public static final int       tv_update_game_size    =2131492964;
	public static final int       tv_current_version   =2131492965;
	public static final int       tv_update_button    =2131492968;
	public static final int       game_update_progressBar     =2131492966;
	public static final int       ll_update_update     =2131492967;
	public static final int       dm_item_update_ll_menu     =2131492969;
	public static final int       tv_update_games     =2131492907;
	
	/**
	 * The slide-menu delete entries are paired: rl_menu_delete 2131492934 with tv_delete
	 * 2131492935.
	 */
	public static final int       rl_menu_delete     =2131492934;

	
	public static final int       tv_delete     =2131492935;
	public static final int       rl_menu_detail     =2131492937;
	
	public static final int       tv_download_operations     =2131492932;
	
	public static final int       game_newlist_main     =2131492945;
	public static final int       game_newlist_appIcon     =2131492946;
	public static final int       game_newlist_appName     =2131492947;
	public static final int       game_newlist_secondMain     =2131492948;
	public static final int       game_newlist_appType     =2131492949;
	public static final int       game_newlist_info     =2131492953;
	public static final int       game_newlist_progressBar     =2131492950;
	public static final int       game_newlist_download     =2131492951;
	
	public static final int       game_newlist_download_button     =2131492952;
	public static final int       game_newlist_info_text     =2131492954;
	public static final int       iv_app_icon     =2131492955;
	
	public static final int       iv_search_icon     =2131492958;
	public static final int       ll_search_bar   =2131493007;
	public static final int       tv_arrow_position    =2131492956;
	public static final int       tv_hotsearch_item_name     =2131492957;
	public static final int       more_activity_title_ll_back     =2131492910;
	public static final int       tv_hot     =2131493014;
	public static final int       lv_hotsearch_list     =2131493015;
	public static final int       ll_hotsearch_list     =2131493013;
	public static final int       rl_gamesearch_main     =2131493006;
	public static final int       iv_back     =2131493008;
	public static final int       et_search     =2131493010;
	public static final int       btn_search     =2131493011;
	
	public static final int       rl_net_error     =2131493012;
	public static final int       ll_search_result     =2131493016;
	
	public static final int       ll_nosearch_result     =2131493017;
	public static final int       lv_search_result_list     =2131493018;
	public static final int       notify_icon     =2131493026;
	public static final int       notify_text     =2131493027;
	public static final int       lv_update_games     =2131493030;
	
	
	//五个点
	public    static final int v_dot0=2131492887;
	public    static final int v_dot1=2131492888;
	public    static final int v_dot2=2131492889;
	public    static final int v_dot3=2131492890;
	public    static final int v_dot4=2131492891;
	
	
	//通知栏下载
	public    static final int notify_progress=2131493029;
	public    static final int notify_percent=2131493028;
	
	
	
	public    static final int rl_main=2131493019;
	
	
	public    static final int more_activity_title_tv_content=2131492911;
	public    static final int more_layout_title=2131492976;
	
	
	
	//首页id
	public    static final int ll_boutique_item                =2131492876;
	public    static final int tv_group                =2131492924;
	
	//无网络
	public static final int ll_include_refresh       =2131492912;

	
	//详情布局
	public static final int gv_related       =2131492884;
	
	
	//主界面ViewPage
	public       static final int main_vp_customViewPager       =2131493024;
	
}

package cn.dm.common.gamecenter;

/**
 * The game center's resource ids, with the values that the app's resource table gives the same
 * names (pinned in res/values/public.xml).
 */
public final class R {

    /**
     * Android color resource IDs, laid out as 0xPPTTEEEE: package 0x7F, type 0x06, then the entry
     * index. For example, 2131099697 is 0x7F060031, entry 0x31 of the color type. Each value must
     * equal the ID the packaged resource table gives that name. A value of another type makes the
     * lookup fetch a different kind of resource. These are static final int constants, so javac copies
     * them into every class that reads them. A changed value reaches those callers only after they are
     * recompiled.
     */
    public static final class color {
    	//ListView
    	public static final int list_selector_color=2131099697;						//ListView的item，按下颜色
    	public static final int slide_titlebar_default_color=2131099701;			//未选中颜色
    	public static final int slide_titlebar_select_color=2131099702;				//选中颜色

    	//常用
    	public static final int text_black=2131099705;								//文字黑色
    	public static final int text_blue=2131099706;								//文字蓝色
    	public static final int text_orange2=2131099707;							//文字橘购买色
    	public static final int text_white=2131099708;								//文字白色
    	public static final int hotsearch_diverline_bg=2131099665;					//分隔线颜色

    	//游戏列表
    	public static final int guess_list_selector_color=2131099664;	    //"猜你喜欢"列表颜色
    	public static final int gamelist_background=2131099659;			
    	public static final int gamelist_item_gamename=2131099663;		
    	public static final int gamelist_item_gameInfo=2131099661;		
    	public static final int gamelist_item_gameOther=2131099662;		
    	public static final int gamelist_item_downText=2131099660;		
        public static final int colors = 2131099712; 

    	//管理模块
    	public static final int download_management_bg=2131099657;					//管理界面背景颜色

    	public static final int dm_listview_complete_btn_color=2131099652;		//完成状态下载的按钮字体颜色
    	public static final int dm_listview_default_btn_color=2131099653;		//默认下载的按钮字体颜色
    	public static final int dm_listview_downloading_btn_color=2131099654;	//下载中按钮字体颜色
    	public static final int dm_listview_install_btn_color=2131099655;	//安装状态下载的按钮字体颜色

    	public static final int dm_recommed_listview_default_btn_color=2131099656;	//默认下载的按钮字体颜色

    	public static final int dbs_text_818181=2131099650; //分类名称字的颜色
    	public static final int dbs_text_a8abb4=2131099651; //首页-为你推荐 标题下面TextView颜色
    	public static final int dbs_test_blue=2131099649;//中心标签按下状态下的背景颜色

    	//slide_navlist
    	public static final int managerment_layout_bg=2131099699;
    	public static final int managerment_layout_bg_pressed=2131099700;

    	//gamelayout
    	public static final int gamelayout_bg_hui=2131099658;

    }

    /**
     * Android drawable resource IDs with type byte 0x02. For example, 2130837811 is 0x7F020133, entry
     * 0x133. The entries here run from 2130837735 (0x7F0200E7) to 2130837865 (0x7F020169), but an ID
     * for a new drawable cannot be derived by adding to a neighbour. It must be the value the resource
     * table assigns to that name. Each value is a compile-time constant that gets inlined into
     * callers, so editing one here changes nothing in a caller that has not been recompiled.
     */
    public static final class drawable {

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
    	 * This name also exists in R.color with a different value, 2131099699. A call site gets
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

    /**
     * Android view ID resources with type byte 0x0C. For example, 2131492898 is 0x7F0C0022. Values
     * here run from 2131492865 (0x7F0C0001) to 2131493091 (0x7F0C00E3). They are compile-time
     * constants, so they can serve as case labels in a switch on View.getId(). Two constants with the
     * same value in one such switch will not compile. findViewById returns null when the inflated
     * hierarchy has no view with the given ID, so a constant only works against a layout that declares
     * it. Editing a value here takes effect in other classes only after they are recompiled. The name
     * guess_you_like also exists in R.string with a different value, 2131296294; the class prefix
     * decides which resource is meant.
     */
    public static final class id {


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

    /**
     * Android layout resource IDs with type byte 0x03. For example, 2130903066 is 0x7F03001A. Entries
     * here run from 2130903041 (0x7F030001) to 2130903091 (0x7F030033). Each value must stay the
     * layout-type ID the resource table gives that name; otherwise inflating it loads some other
     * resource or fails. These constants are inlined at compile time, so callers see an edited value
     * only after they are rebuilt.
     */
    public static final class layout {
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

    /**
     * Android string resource IDs with type byte 0x09. For example, 2131296287 is 0x7F09001F.
     * Resources.getString throws Resources.NotFoundException for an ID the packaged table does not
     * hold.
     */
    public static final class string {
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

    /**
     * Android style resource IDs with type byte 0x0A. For example, 2131361800 is 0x7F0A0008.
     */
    public static final class style {
    	public static final int dot_style = 2131361800;
    	public static final int progressBarStyle = 2131361803;
    	public static final int progressBarStyle_top_loading = 2131361804;
    	public static final int slidetitlebar_style = 2131361805;


    	public static final int ProgressBarRed = 2131361793;

    	//进度条样式
        public static final  int ProgressBarRed_dbs=2131361794;
    }
}

package cn.dm.common.gamecenter;

/**
 * Android color resource IDs, laid out as 0xPPTTEEEE: package 0x7F, type 0x06, then the entry
 * index. For example, 2131099697 is 0x7F060031, entry 0x31 of the color type. Each value must
 * equal the ID the packaged resource table gives that name. A value of another type makes the
 * lookup fetch a different kind of resource. These are static final int constants, so javac copies
 * them into every class that reads them. A changed value reaches those callers only after they are
 * recompiled.
 */
public final class R$color {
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

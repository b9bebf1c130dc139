package cn.dm.common.gamecenter;

/**
 * Android style resource IDs with type byte 0x0A. For example, 2131361800 is 0x7F0A0008.
 */
public final class R$style {
	public static final int dot_style = 2131361800;
	public static final int progressBarStyle = 2131361803;
	public static final int progressBarStyle_top_loading = 2131361804;
	public static final int slidetitlebar_style = 2131361805;


	public static final int ProgressBarRed = 2131361793;
   
	//进度条样式
    public static final  int ProgressBarRed_dbs=2131361794;
}

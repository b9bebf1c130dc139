/*
 * Grid adapter for a list of boutique games shown under a header. getItemView inflates or reuses a
 * row, caches its child views in a ViewHolder and stores the position on the download button. It
 * hands binding to the DBSBoutiqueGameListItem at that position, then sets horizontal margins from
 * the item's column. The column comes from getPositionInLine, using the column count from the base
 * class.
 */
package cn.dm.common.gamecenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obmedor.powersaver.R;
import cn.dm.common.gamecenter.adapter.item.DBSBoutiqueGameListItem;
import cn.dm.common.gamecenter.controller.VolleyController;
import cn.dm.common.gamecenter.util.Utils;
import cn.dm.common.gamecenter.view.CustomButton;
import cn.dm.networktool.toolbox.NetworkImageView;

import java.util.List;

/**
 * 精品适配器
 * */
public class DBSHomeBoutiqueAdapter extends GridViewWithHeaderBaseAdapter {
	private LayoutInflater inflater;
	private List gameList;
	private Context mContext;
	
	/**
	 * Looks up each child view of an inflated dbs_item_recommend row once; the holder is kept as
	 * the row's tag, so recycled rows skip these lookups.
	 */
	public static ViewHolder getViewHolder(View view) {
		ViewHolder vh = new ViewHolder();
		vh.iv_icon = (NetworkImageView)view.findViewById(R.id.fine_game_finelist_item_iv_icon);
		vh.tv_appName = (TextView)view.findViewById(R.id.fine_game_finelistitem_tv_appName);
		vh.tv_appType = (TextView)view.findViewById(R.id.fine_game_finelistitem_tv_appType);
		vh.pb_progress = (ProgressBar)view.findViewById(R.id.pb_progress);
		vh.btn_download = (CustomButton)view.findViewById(R.id.download_button);
		vh.ll_boutique_item = view.findViewById(R.id.ll_boutique_item);
		return vh;
	}
	
	
	public DBSHomeBoutiqueAdapter(Context context, List games) {
		super(context);
		mContext = context;
		gameList = games;
		inflater = LayoutInflater.from(mContext);
	}

	
	/**
	 * With three columns, the middle column (index 1) gets no side margins and the outer ones 5 dp
	 * each. Otherwise index 1 gets none, index 2 only a 5 dp left margin, and any other index 5 dp
	 * on both sides.
	 */
	private void setParams2ConvertView(int position, View view){
		View ll_item=view.findViewById(R.id.ll_boutique_item);
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		if(3==getNumColumns()){
			if((getPositionInLine(position)+1)%2==0){
				lp.leftMargin	=	0;
				lp.rightMargin	=	0;
			}else{
				lp.leftMargin	=	Utils.dip2px(mContext, 5);
				lp.rightMargin	=	Utils.dip2px(mContext, 5);
			}
		}else{
			if(getPositionInLine(position)==1){
				lp.leftMargin	=	0;
				lp.rightMargin	=	0;
			}else if(getPositionInLine(position)==2){
				lp.leftMargin	=	Utils.dip2px(mContext, 5);
				lp.rightMargin	=	0;
			}else{
				lp.leftMargin	=	Utils.dip2px(mContext, 5);
				lp.rightMargin	=	Utils.dip2px(mContext, 5);
			}
		}
		ll_item.setLayoutParams(lp);
	}
	
	/**
	 * Same as position modulo the column count, e.g. position 7 in 3 columns gives 7 - 2 * 3 = 1.
	 */
	private int getPositionInLine(int position){
		int lp = position;
		if(position>=getNumColumns()){
			lp=position-position/getNumColumns()*getNumColumns();
		}
		return lp;
	}
	
	/**
	 * Only swaps the list reference; no change notification is sent here.
	 */
	public void setItems(List items) {
		gameList = items;
	}
	
	@Override
	public Object getItem(int position) {
		return gameList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemCount() {
		return gameList.size();
	}

	@Override
	protected View getItemView(final int position, View convertView,
			ViewGroup parent) {
		View view = convertView;
		ViewHolder vh;
		if(convertView == null) {
			view = inflater.inflate(R.layout.dbs_item_recommend, null);
			vh = getViewHolder(view);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The tag is rewritten on every call because a recycled row may have shown another
		// position before.
		vh.btn_download.setTag(position);
		((DBSBoutiqueGameListItem)gameList.get(position)).bindView(position,
				vh, VolleyController.getInstance().getImageLoader());
		setParams2ConvertView(position, view);
		return view;
		
	}

	public static class ViewHolder {
		public NetworkImageView iv_icon;
		public TextView tv_appName;
		public TextView tv_appType;
		public ProgressBar pb_progress;
		public CustomButton btn_download;
		public View ll_boutique_item;
	}
}

/*
 * Grid adapter that shows each GameCategory as a picture above its name. Cell, image and label
 * sizes are fixed design values scaled by the ratio of screen width to 480. They are applied only
 * when a cell is first inflated, so recycled cells keep their sizes and only get new text and a
 * new image request.
 */
package cn.dm.common.gamecenter.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmedor.powersaver.R;
import cn.dm.common.gamecenter.bean.s2c.GameCategory;
import cn.dm.common.gamecenter.controller.VolleyController;
import cn.dm.common.gamecenter.util.SDKTools;
import cn.dm.networktool.toolbox.ImageLoader;
import cn.dm.networktool.toolbox.ImageLoader.ImageListener;

import java.util.List;

/**
 * 游戏分类网格适配器
 * 
 */
public class GameCategoryGridViewAdapter extends BaseAdapter {

	List data;
	private LayoutInflater inflater;
	/**
	 * Ratio of display width to a 480-pixel design width, e.g. 1.5 on a 720-pixel-wide screen.
	 */
	private float conSize;

	public GameCategoryGridViewAdapter(Context context, List data) {
		this.data = data;
		inflater = LayoutInflater.from(context);
		conSize = (float) SDKTools.getDisplayWidth(context)
				/ (float) 480;
	}

	/**
	 * Requests the category picture through the shared loader, with dm_banner_bg shown both while
	 * loading and on failure.
	 */
	private void setImage(GameCategory cc, ViewHolder h) {
		ImageListener imageListener = ImageLoader.getImageListener(h.iv,
				R.drawable.dm_banner_bg, R.drawable.dm_banner_bg);
		VolleyController.getInstance().getImageLoader().get(cc.getPic(), imageListener);
	}

	@Override
	public int getCount() {
		// data must be non-null; an empty list shows no cells.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		View view;
		if (convertView == null) {
			h = new ViewHolder();
			view = inflater.inflate(R.layout.dm_item_category_gridview, null);
			h.iv = (ImageView) view.findViewById(R.id.sort_gv_item_iv);
			h.tv = (TextView) view.findViewById(R.id.sort_gv_item_tv);

			// On a 720-pixel screen (ratio 1.5) the cell becomes 342 x 237 pixels and the image
			// 324 x 166, since the int cast drops the fraction of 166.5.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					(int) (228.0f * conSize),
					(int) (158.0f * conSize));
			LinearLayout.LayoutParams ivlp = new LinearLayout.LayoutParams(
					(int) (216.0f * conSize),
					(int) (111.0f * conSize));
			ivlp.topMargin = (int) (6.0f * conSize);
			ivlp.gravity = Gravity.CENTER_HORIZONTAL;

			LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(
					(int) (219.0f * conSize), (int) (36.0f * conSize));
			tvLp.leftMargin = (int) (15.0f * conSize);
			tvLp.topMargin = (int) (7.0f * conSize);

			view.setLayoutParams(lp);
			h.iv.setLayoutParams(ivlp);
			h.tv.setLayoutParams(tvLp);
			view.setTag(h);
		} else {
			view = convertView;
			h = (ViewHolder) convertView.getTag();
		}
		// Each item is cast, so data must hold only GameCategory objects.
		GameCategory cc = (GameCategory) data.get(position);
		String name = cc.getName();
		h.tv.setText(name);
		setImage(cc, h);
		return view;
	}

	static class ViewHolder {
		ImageView iv;
		TextView tv;
	}
}

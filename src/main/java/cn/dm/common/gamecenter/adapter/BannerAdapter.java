/*
 * Feeds an endlessly scrolling banner strip. The caller supplies a list of Banner objects through
 * setBannerList, and getCount reports a near-infinite size. getView wraps each position back onto
 * that list by modulo and sizes the image to screen width at a 320:120 ratio. It then asks the
 * shared image loader to fill the image, showing the default banner background until the picture
 * arrives.
 */
package cn.dm.common.gamecenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obmedor.powersaver.R;
import cn.dm.common.gamecenter.bean.s2c.Banner;
import cn.dm.common.gamecenter.controller.VolleyController;
import cn.dm.common.gamecenter.util.SDKTools;
import cn.dm.networktool.toolbox.ImageLoader;
import cn.dm.networktool.toolbox.ImageLoader.ImageListener;

import java.util.List;

/**
 * 轮播适配器
 * 
 * 
 */
public class BannerAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private List bannerList;
	private int width;

	public BannerAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		width = mContext.getApplicationContext().getResources()
				.getDisplayMetrics().widthPixels;
	}

	/**
	 * Scales a 320x120 design to the display width, e.g. a 720-pixel-wide screen gives 720 / 320 *
	 * 120 = 270 pixels high.
	 */
	private int getBgViewHeight() {
		int height = (int) ((float) SDKTools.getDisplayWidth(mContext) / (float) 320 * 120);
		return height;
	}

	@Override
	public int getCount() {
		// Reports an effectively endless count so the banner can keep scrolling forward; every
		// position is wrapped onto the real list by modulo. With no banners there is nothing to show.
		return bannerList == null || bannerList.size() == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Wraps the position onto the list, e.g. position 7 with 3 banners gives index 1;
		// setBannerList must have been called first.
		if(bannerList.size()>0){
			int realPosition=position%bannerList.size();
			return bannerList.get(realPosition);			
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		try {
			ViewHolder holder;
			int realPosition=0;
			// realPosition first holds the list size and then serves as the divisor for wrapping.
			// With an empty list nothing is inflated and convertView, possibly null, is returned,
			// as it also is when any exception is swallowed below.
			if((realPosition=bannerList.size())>0){
				if (convertView == null) {
					holder = new ViewHolder();
					view = inflater.inflate(R.layout.dm_item_banner, null);
					view.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				
				holder.imageView = (ImageView) view
						.findViewById(R.id.banner_item_id);
				// Width comes from the display metrics read in the constructor and height from
				// getBgViewHeight, so each banner spans the full screen width.
				holder.imageView.setLayoutParams(new LinearLayout.LayoutParams(width,getBgViewHeight()));
				position=position%realPosition;
				Banner banner = (Banner) bannerList.get(position);
				if (bannerList.size() > 0) {
					ImageListener listener = ImageLoader.getImageListener(
							holder.imageView, R.drawable.dm_banner_bg,
							R.drawable.dm_banner_bg);
					VolleyController.getInstance().getImageLoader()
							.get(banner.getPic(), listener);
				}
				
			}
		} catch (Exception e) {
		}

		return view;
	}

	public void setBannerList(List bannerList) {
		this.bannerList = bannerList;
	}

	static class ViewHolder {
		ImageView imageView;
	}
}

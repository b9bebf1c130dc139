/*
 * ListView that tells an OnBorderListener when scrolling stops with the last item visible; only
 * onBottom is called here. init registers the internal scroll listener from every constructor.
 */
package cn.dm.common.gamecenter.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class MyGameListView  extends ListView {
	OnBorderListener mOnBorderListener;

	public MyGameListView(Context context) {
		super(context);
		init();
	}
	public MyGameListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public MyGameListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	@SuppressLint("NewApi")
	private void init(){
		// Field initializers run before a constructor body, so mOnScrollListener already exists
		// here; a later setOnScrollListener call replaces it and ends the border reports.
		setOnScrollListener(mOnScrollListener);
	}
	
	OnScrollListener mOnScrollListener = new OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// 当不滚动时
            if (mOnBorderListener != null && view.getLastVisiblePosition() > 0 && 
            		view.getLastVisiblePosition() == view.getCount() - 1) {
                // The check needs a last visible position above 0, so a list of one or no items
                // never reports; with 20 items it fires once scrolling settles with item 19
                // showing.
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                	mOnBorderListener.onBottom();
                }
            }
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
		}
	};
	
	/**
	 * 设置滚动到边界时的监听器
	 * 
	 * @param onBorderListener
	 */
	public void setOnBorderListener(OnBorderListener onBorderListener) {
		this.mOnBorderListener = onBorderListener;
	}

	/** Told when the list has been scrolled to its top or bottom. */
	public interface OnBorderListener {
		void onTop();

		void onBottom();
	}
}

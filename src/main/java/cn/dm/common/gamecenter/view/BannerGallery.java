/*
 * Gallery that moves exactly one banner per fling: each fling is turned into a left or right D-pad
 * key press instead of a velocity-based scroll.
 */
package cn.dm.common.gamecenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class BannerGallery extends Gallery {

	public BannerGallery(Context context) {
		super(context);
	}

	public BannerGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * True when the fling ended to the right of where it began, that is, the finger moved
	 * rightwards.
	 */
	public boolean isScroollingLeft(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		int keyCode;
		if (isScroollingLeft(e1, e2)) {
			// 表示向左滑动
			keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		} else {
			keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		// A null key event is passed, and returning true consumes the fling, so the gallery does
		// no free scroll of its own.
		onKeyDown(keyCode, null);
		return true;
	}

}

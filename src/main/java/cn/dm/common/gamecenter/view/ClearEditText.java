/*
 * Keeps a tap-to-clear icon in the right compound drawable slot, shown or hidden by the view's own
 * text watcher. A tap on the icon sets empty text, which runs afterTextChanged, so the icon hides
 * and the listener fires through that one path.
 */
package cn.dm.common.gamecenter.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import cn.dm.common.gamecenter.ui.EditextChangeZeroListener;

/**
 * An EditText with a clear button at its right while it holds text; the listener is told when the
 * text becomes empty.
 */
public class ClearEditText extends EditText implements TextWatcher {

    private final Drawable mClearDrawable;
    private EditextChangeZeroListener mListener;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // setCompoundDrawables draws with the bounds already set, so without this the icon would
        // not appear.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        addTextChangedListener(this);
    }

    public void setOnEditextChangeZeroListener(EditextChangeZeroListener listener) {
        mListener = listener;
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        // Index 2 is the right slot; left, top and bottom drawables set elsewhere are kept.
        setCompoundDrawables(d[0], d[1], visible ? mClearDrawable : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a release over the right padding, which holds the icon, while the icon shows clears
        // the text; other touches edit as usual.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void afterTextChanged(Editable s) {
        setClearIconVisible(s.length() > 0);
        if (s.length() == 0 && mListener != null) {
            mListener.onchangeZero();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}

package cn.dm.common.gamecenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The download button of a list row; it shows its state's word.
 */
public class CustomButton extends Button {

    public CustomButton(Context context) {
        super(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

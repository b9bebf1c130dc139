/*
 * Makes a copy of a game's icon fly from where the icon sits to the download-manager entrance of
 * the activity. The copy is added on top of the window's decor view, moved over 600 ms, then
 * removed. It does nothing unless the context is an activity that has that entrance and the icon
 * shows a drawable.
 */
package cn.dm.common.gamecenter.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obmedor.powersaver.R;

/**
 * The icon of a game whose download starts flies to the title bar's download entrance.
 */
public class AnimationController {

    private static AnimationController sInstance;

    public static AnimationController getInstance() {
        if (sInstance == null) {
            sInstance = new AnimationController();
        }
        return sInstance;
    }

    public void DownLoadAnimation(ImageView icon, Context context) {
        if (!(context instanceof Activity) || icon == null || icon.getDrawable() == null) {
            return;
        }
        View target = ((Activity) context).findViewById(R.id.iv_downloadManager_entrance);
        if (target == null) {
            return;
        }
        final ViewGroup root = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        // All three positions are in window coordinates; subtracting the decor view's origin
        // places the copy relative to the root it is added to.
        int[] from = new int[2], to = new int[2], origin = new int[2];
        icon.getLocationInWindow(from);
        target.getLocationInWindow(to);
        root.getLocationInWindow(origin);

        final ImageView flying = new ImageView(context);
        Drawable.ConstantState state = icon.getDrawable().getConstantState();
        // A new drawable from the constant state gives the copy its own instance, so it does not
        // take over the original's bounds or callback. Without a constant state, the same drawable
        // is shared.
        flying.setImageDrawable(state != null ? state.newDrawable() : icon.getDrawable());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(icon.getWidth(), icon.getHeight());
        // With the icon at (100, 800), the root at (0, 0) and the entrance at (900, 50), the copy
        // starts with margins 100 and 800 and moves by (800, -750).
        lp.leftMargin = from[0] - origin[0];
        lp.topMargin = from[1] - origin[1];
        root.addView(flying, lp);

        TranslateAnimation move = new TranslateAnimation(0, to[0] - from[0], 0, to[1] - from[1]);
        move.setDuration(600);
        move.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted so that it runs after the current animation and drawing pass,
                // not from within it.
                root.post(new Runnable() {
                    @Override
                    public void run() {
                        root.removeView(flying);
                    }
                });
            }
        });
        flying.startAnimation(move);
    }
}

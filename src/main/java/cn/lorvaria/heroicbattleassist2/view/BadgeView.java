/*
 * Builds a small rounded counter badge. The constructor swaps the target for a FrameLayout at the
 * same index and with the same layout params, then stacks the target and the badge inside it.
 * Later calls to show, hide, position or colour change only the badge.
 */
package cn.lorvaria.heroicbattleassist2.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small count shown over a corner of its target. The target is moved into a frame that holds
 * both, in the target's place. It starts hidden.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context, View target) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(11);
        setGravity(Gravity.CENTER);
        // 4 dp in pixels: at density 2, pad is 8 px, so each side gets 16 px.
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(2 * pad, 0, 2 * pad, 0);
        setVisibility(GONE);

        // The target must already sit in a ViewGroup.
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        // Removed first, since a view can have only one parent.
        parent.removeView(target);
        FrameLayout frame = new FrameLayout(context);
        parent.addView(frame, index, params);
        frame.addView(target);
        // Added last, so it is drawn over the target.
        frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 1: top left, 2: top right.
     */
    public void setBadgePosition(int position) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        // Any value other than 1 gives top right.
        params.gravity = Gravity.TOP | (position == 1 ? Gravity.LEFT : Gravity.RIGHT);
        setLayoutParams(params);
    }

    public void setBadgeBackgroundColor(int color) {
        GradientDrawable background = new GradientDrawable();
        // A 100 px radius rounds a small badge into a pill.
        background.setCornerRadius(100);
        background.setColor(color);
        setBackground(background);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}

/*
 * Turns each direct child of a page in from edge-on, one after another.
 */
package cn.lorvaria.heroicbattleassist2.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Brings a page's children in one after another.
 */
public class SwitchAnimationUtil {

    public enum AnimationType {
        FLIP_HORIZON
    }

    public void startAnimation(View root, AnimationType type) {
        // root must be a ViewGroup; only its direct children move.
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type == AnimationType.FLIP_HORIZON) {
                child.setRotationY(90);
                // Child i starts i × 100 ms late, so the third child ends at 200 + 300 = 500 ms.
                child.animate().rotationY(0).setDuration(300).setStartDelay(i * 100L).start();
            }
        }
    }
}

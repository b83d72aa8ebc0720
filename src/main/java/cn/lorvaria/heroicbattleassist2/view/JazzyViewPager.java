package cn.lorvaria.heroicbattleassist2.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager whose pages change size as they scroll. ZoomIn: a page shrinks towards half its size
 * as it moves a whole page away from the middle.
 */
public class JazzyViewPager extends ViewPager {

    public enum TransitionEffect {
        ZoomIn
    }

    private TransitionEffect mEffect;

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        mEffect = effect;
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);
        // Before layout the width is 0; returning here avoids dividing by it.
        if (mEffect != TransitionEffect.ZoomIn || getWidth() == 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            // Distance in page widths from the scrolled position. For example, left 540, scrollX 0
            // and width 1080 give 0.5, so the scale is 0.75.
            float distance = Math.abs(page.getLeft() - getScrollX()) / (float) getWidth();
            // Capped at 1, so pages farther away stay at half size.
            float scale = 1 - 0.5f * Math.min(1, distance);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}

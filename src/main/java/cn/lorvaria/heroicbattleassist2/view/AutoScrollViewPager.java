/*
 * A posted Runnable drives the scrolling: each run steps one page and schedules the next, so a
 * single chain runs while auto-scroll is on. startAutoScroll and setInterval restart the chain,
 * and touches pause and resume it.
 */
package cn.lorvaria.heroicbattleassist2.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that moves on to the next page every interval. With setStopScrollWhenTouch(true) it
 * holds still while a finger is down.
 */
public class AutoScrollViewPager extends ViewPager {
    private long interval = 1500;
    private boolean isAutoScroll;
    private boolean stopScrollWhenTouch;

    private final Runnable scrollNext = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // With no adapter or only one page nothing moves, yet the chain keeps running.
            if (adapter != null && adapter.getCount() > 1) {
                // Wraps at the end: with 4 pages, page 3 goes to 0.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        isAutoScroll = true;
        // Dropping a pending step first keeps repeated calls from running two chains at double
        // speed.
        removeCallbacks(scrollNext);
        postDelayed(scrollNext, interval);
    }

    /**
     * A running auto-scroll waits the new interval from now on.
     */
    public void setInterval(long interval) {
        this.interval = interval;
        if (isAutoScroll) {
            startAutoScroll();
        }
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (stopScrollWhenTouch && isAutoScroll) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                // A finger down cancels the pending step; up or cancel restarts it, so the next
                // move comes a full interval after release.
                removeCallbacks(scrollNext);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                startAutoScroll();
            }
        }
        // The event still reaches ViewPager, so manual swipes keep working.
        return super.dispatchTouchEvent(ev);
    }
}

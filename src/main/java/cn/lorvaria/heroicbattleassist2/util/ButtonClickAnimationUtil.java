/*
 * Plays a short press effect on a view, then runs the caller's click action once the effect ends.
 */
package cn.lorvaria.heroicbattleassist2.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Shrinks a pressed view a little and back, then hands the view to the callback.
 */
public class ButtonClickAnimationUtil {
    private static final int DURATION = 100;

    public interface ClickAnimation {
        void onClick(View v);
    }

    public static void animateClickView(final View view, final ClickAnimation callback) {
        // Scales from full size down to 90% around the view's centre.
        ScaleAnimation press = new ScaleAnimation(1f, 0.9f, 1f, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        press.setDuration(DURATION);
        // One reversed repeat brings the view back to full size: 100 ms down, then 100 ms up.
        press.setRepeatCount(1);
        press.setRepeatMode(Animation.REVERSE);
        view.startAnimation(press);
        // The callback waits the whole 200 ms, so it runs after the effect, on the main thread.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onClick(view);
            }
        }, 2 * DURATION);
    }
}

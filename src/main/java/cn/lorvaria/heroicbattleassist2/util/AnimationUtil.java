/*
 * Loads an animation resource through the given context and starts it on the view at once; animId
 * must name an animation resource.
 */
package cn.lorvaria.heroicbattleassist2.util;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

public class AnimationUtil {

    public static void loadanim2(View view, Context context, int animId) {
        view.startAnimation(AnimationUtils.loadAnimation(context, animId));
    }
}

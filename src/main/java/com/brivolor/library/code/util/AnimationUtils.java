/*
 * Fades a view in by stopping any running animation on it, making it visible, and then playing the
 * fadein animation resource loaded through the given context.
 */
package com.brivolor.library.code.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import com.selsavik.hd.camera.selfie.pro.R;

public final class AnimationUtils {

    public static void fadeIn(View target, Context context) {
        target.clearAnimation();
        Animation fadeInAnim = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.fadein);
        target.setVisibility(View.VISIBLE);
        target.startAnimation(fadeInAnim);
    }
}

/*
 * Chains a fast blur, a horizontal and a vertical Gaussian blur of size 2, and a pass-through
 * inside the group. It then draws the same input texture again through a scaling filter kept
 * outside the group, so that copy is shrunk rather than blurred. Init, resize, draw and destroy
 * each go to the group first and to the scaling filter second.
 */
package com.brivolor.library.code.filter.p216d;

import android.content.Context;

import com.selsavik.hd.camera.selfie.pro.ui.CameraApplication;
import com.brivolor.library.code.filter.p208a.FilterGroup;
import com.brivolor.library.code.filter.p208a.PassThroughFilter;
import com.brivolor.library.code.filter.gaussian.CustomizedGaussianBlurFilter;
import com.brivolor.library.code.filter.special.blur.FastBlurFilter;
import com.brivolor.library.code.indicator.IndicatorUtils;

public final class BlurredFrameEffect extends FilterGroup {
    private ScalingFilter scalingFilter;

    public BlurredFrameEffect(Context context) {
        FastBlurFilter fastBlurFilter = new FastBlurFilter(context);
        fastBlurFilter.frameMode = true;
        addFilter(fastBlurFilter);
        CustomizedGaussianBlurFilter horizontalBlur = CustomizedGaussianBlurFilter.newInstance();
        horizontalBlur.horizontalBlurSize = 2.0f;
        horizontalBlur.frameMode = true;
        addFilter(horizontalBlur);
        CustomizedGaussianBlurFilter verticalBlur = CustomizedGaussianBlurFilter.newInstance();
        verticalBlur.verticalBlurSize = 2.0f;
        verticalBlur.frameMode = true;
        addFilter(verticalBlur);
        addFilter(new PassThroughFilter(context));
        ScalingFilter scalingFilter2 = new ScalingFilter(context);
        // The vertices are scaled once here, using the indicator mode at construction time.
        scalingFilter2.applyScaling();
        // With binding skipped, the scaling filter's draw only binds the input texture on unit 0.
        scalingFilter2.skipBinding = true;
        this.scalingFilter = scalingFilter2;
    }

    @Override
    public final void onDraw(int i) {
        super.onDraw(i);
        // Receives the group's input i, not the group's output.
        this.scalingFilter.onDraw(i);
    }

    @Override
    public final void onInit() {
        super.onInit();
        this.scalingFilter.onInit();
    }

    @Override
    public final void onSizeChanged(int i, int i2) {
        super.onSizeChanged(i, i2);
        if (IndicatorUtils.getIndicatorMode() == 2 && !CameraApplication.isSaveToGallery) {
            // In indicator mode 2 outside save-to-gallery, the height is the width times 1.65 and
            // i2 is ignored. For example, a width of 1080 gives 1782.
            this.scalingFilter.onSizeChanged(i, Math.round(((float) i) * 1.65f));
        } else {
            this.scalingFilter.onSizeChanged(i, i2);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.scalingFilter.onDestroy();
    }
}

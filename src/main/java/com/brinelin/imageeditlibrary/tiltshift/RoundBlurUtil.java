package com.brinelin.imageeditlibrary.tiltshift;

import android.content.Context;
import android.view.View;

/**
 * State and drawing of the round tilt-shift. The focus circle is centred on offset with a radius
 * of scale view pixels. The touch handling of TiltShiftImageView moves and scales it; refresh
 * redraws the blur layer and the ring, and updateCursor runs the ring's fade animations.
 */
public final class RoundBlurUtil extends TiltShiftBlurUtil {
    public RoundBlurView roundBlurView;
    /** The ring guide at the circle's edge. */
    public RoundView roundView;

    public RoundBlurUtil(Context context) {
        super(context);
    }

    @Override
    protected View blurView() {
        return roundBlurView;
    }

    @Override
    protected View guideView() {
        return roundView;
    }

    /**
     * Redraws the blur layer and the ring at the circle's state: quality 0 is the quick
     * sharp-edged blur used while dragging, 1 the smooth one.
     */
    @Override
    public final void refresh(int quality) {
        if (roundBlurView != null) {
            roundBlurView.drawBlur(quality == 0 ? 0 : 1, offset.x, offset.y, scale, blurBitmap, originalBitmap);
        }
        if (roundView != null) {
            roundView.drawRing(offset.x, offset.y, scale);
        }
    }
}

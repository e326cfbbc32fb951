package com.brinelin.imageeditlibrary.tiltshift;

import android.content.Context;
import android.view.View;

/**
 * State and drawing of the linear (band) tilt-shift. The band is centred on offset, turned by
 * rotation degrees and scale view pixels high. The touch handling of TiltShiftImageView moves,
 * turns and scales it; refresh redraws the blur layer and the guide lines, and updateCursor runs
 * the guide lines' fade animations.
 */
public final class LinearBlurUtil extends TiltShiftBlurUtil {
    public LinearBlurView linearBlurView;
    /** The guide lines at the band's edges. */
    public LineView lineView;

    public Point firstPointDown = new Point();
    public Point secondPointDown = new Point();
    public Point firstPointCurrent = new Point();
    public Point secondPointCurrent = new Point();
    /** Turn of the band in degrees. */
    public float rotation;

    public LinearBlurUtil(Context context) {
        super(context);
    }

    @Override
    protected View blurView() {
        return linearBlurView;
    }

    @Override
    protected View guideView() {
        return lineView;
    }

    /**
     * Redraws the blur layer and the guide lines at the band's state: quality 0 is the quick
     * sharp-edged blur used while dragging, 1 the smooth one.
     */
    @Override
    public final void refresh(int quality) {
        if (linearBlurView != null) {
            linearBlurView.drawBlur(quality == 0 ? 0 : 1, offset.x, offset.y, rotation, scale, blurBitmap, originalBitmap);
        }
        if (lineView != null) {
            lineView.drawLines(offset.x, offset.y, rotation, scale);
        }
    }
}

package com.brivolor.library.code.glessential;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * The camera preview surface. Once the preview size is known (ratioWidth x ratioHeight, set by
 * CameraView), the view keeps the full width and takes its height from that ratio.
 */
public class GLRootView extends GLSurfaceView {
    public int ratioWidth;
    public int ratioHeight;
    public double aspectRatio;
    /**
     * Distance the preview is moved down on screens taller than 16:9, so a 16:9 preview does not
     * sit under the status area; hasOffset tells whether it applies.
     */
    public int topOffset;
    public boolean hasOffset;
    public OffsetListener offsetListener;

    public interface OffsetListener {
        void onTopOffsetChanged(int topOffset);
    }

    public GLRootView(Context context) {
        super(context);
    }

    public GLRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Without a ratio the view takes the size it is offered; with one, width 1080 and
        // aspectRatio 0.75 give a height of 1440.
        if (this.ratioWidth == 0 || this.ratioHeight == 0) {
            setMeasuredDimension(width, height);
        } else {
            setMeasuredDimension(width, (int) (width / this.aspectRatio));
        }
    }
}

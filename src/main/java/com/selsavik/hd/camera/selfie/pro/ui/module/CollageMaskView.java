package com.selsavik.hd.camera.selfie.pro.ui.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Overlay on the camera preview for collage shooting. It darkens the preview outside the centred
 * square the collage is cut from and draws the cell borders of the chosen layout inside it. With
 * no collage type it draws nothing.
 */
public class CollageMaskView extends View {
    /**
     * Collage type as CollageUtils numbers it: 0 none, 1 two columns, 2 two rows, 3 2x2, 4 three
     * columns, 5 three rows, 6 3x3.
     */
    private int collageFlag;
    private final Paint maskPaint = new Paint();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CollageMaskView(Context context) {
        this(context, null);
    }

    public CollageMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(0x99000000);
        maskPaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(0xCCFFFFFF);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public final void setCollageFlag(int collageFlag) {
        this.collageFlag = collageFlag;
        invalidate();
    }

    public final int getCollageFlag() {
        return collageFlag;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int rows = CollageIndicatorView.getRows(collageFlag);
        int columns = CollageIndicatorView.getColumns(collageFlag);
        if (rows == 0 || columns == 0) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        float side = Math.min(width, height);
        float left = (width - side) / 2.0f;
        float top = (height - side) / 2.0f;
        // The bands outside the square
        canvas.drawRect(0, 0, width, top, maskPaint);
        canvas.drawRect(0, top + side, width, height, maskPaint);
        canvas.drawRect(0, top, left, top + side, maskPaint);
        canvas.drawRect(left + side, top, width, top + side, maskPaint);
        for (int column = 1; column < columns; column++) {
            float x = left + side * column / columns;
            canvas.drawLine(x, top, x, top + side, linePaint);
        }
        for (int row = 1; row < rows; row++) {
            float y = top + side * row / rows;
            canvas.drawLine(left, y, left + side, y, linePaint);
        }
    }
}

/*
 * Draws one filled circle in the chosen colour with a white outline, centred in the view and sized
 * to its smaller side; setCurrentColor stores the colour and redraws.
 */
package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round swatch of the colour currently chosen for text or tags, with a thin white ring.
 */
public class CurrentColorView extends View {
    private int currentColor = Color.WHITE;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CurrentColorView(Context context) {
        this(context, null);
    }

    public CurrentColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.WHITE);
        // One density-independent pixel wide, so the ring looks equally thin on any screen.
        ringPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void setCurrentColor(int color) {
        this.currentColor = color;
        invalidate();
    }

    public int getCurrentColor() {
        return currentColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Shrinking the radius by the stroke width keeps the ring inside the view's bounds; a view
        // smaller than that draws nothing.
        float radius = Math.min(cx, cy) - ringPaint.getStrokeWidth();
        if (radius <= 0) {
            return;
        }
        fillPaint.setColor(currentColor);
        canvas.drawCircle(cx, cy, radius, fillPaint);
        canvas.drawCircle(cx, cy, radius, ringPaint);
    }
}

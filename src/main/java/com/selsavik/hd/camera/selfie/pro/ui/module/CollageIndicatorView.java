package com.selsavik.hd.camera.selfie.pro.ui.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Small grid of the chosen collage layout. Cells already shot are filled and the next cell is
 * outlined, so the user sees how many shots the collage still needs.
 */
public class CollageIndicatorView extends View {
    /**
     * Collage type as CollageUtils numbers it: 0 none, 1 two columns, 2 two rows, 3 2x2, 4 three
     * columns, 5 three rows, 6 3x3.
     */
    private int collageFlag;
    /**
     * Number of shots taken for the current collage.
     */
    private int index;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint nextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CollageIndicatorView(Context context) {
        this(context, null);
    }

    public CollageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        fillPaint.setColor(0x99FFFFFF);
        fillPaint.setStyle(Paint.Style.FILL);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(density);
        nextPaint.setColor(0xFFFFD200);
        nextPaint.setStyle(Paint.Style.STROKE);
        nextPaint.setStrokeWidth(2.0f * density);
    }

    public final void setIndex(int index) {
        this.index = index;
        invalidate();
    }

    public final int getIndex() {
        return index;
    }

    public final void setCollageFlag(int collageFlag) {
        this.collageFlag = collageFlag;
        this.index = 0;
        invalidate();
    }

    public final int getCollageFlag() {
        return collageFlag;
    }

    /**
     * Rows of a collage type, or 0 for none or an unknown type.
     */
    public static int getRows(int collageFlag) {
        switch (collageFlag) {
            case 1:
            case 4:
                return 1;
            case 2:
            case 3:
                return 2;
            case 5:
            case 6:
                return 3;
            default:
                return 0;
        }
    }

    public static int getColumns(int collageFlag) {
        switch (collageFlag) {
            case 2:
            case 5:
                return 1;
            case 1:
            case 3:
                return 2;
            case 4:
            case 6:
                return 3;
            default:
                return 0;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int rows = getRows(collageFlag);
        int columns = getColumns(collageFlag);
        if (rows == 0 || columns == 0) {
            return;
        }
        // The grid is square and centred; cells are counted row by row, as CollageUtils places
        // the shots.
        float side = Math.min(getWidth(), getHeight()) - framePaint.getStrokeWidth() * 2;
        float left = (getWidth() - side) / 2.0f;
        float top = (getHeight() - side) / 2.0f;
        float cellWidth = side / columns;
        float cellHeight = side / rows;
        for (int cell = 0; cell < rows * columns; cell++) {
            float cellLeft = left + (cell % columns) * cellWidth;
            float cellTop = top + (cell / columns) * cellHeight;
            if (cell < index) {
                canvas.drawRect(cellLeft, cellTop, cellLeft + cellWidth, cellTop + cellHeight, fillPaint);
            }
            canvas.drawRect(cellLeft, cellTop, cellLeft + cellWidth, cellTop + cellHeight,
                    cell == index ? nextPaint : framePaint);
        }
    }
}

/*
 * Draws a tab item that crossfades from a normal icon and text color to a selected icon and text
 * color as iconAlpha moves from 0 to 1. The constructor reads the icons, text, size and colors
 * from styled attributes. onMeasure turns the measured size into an icon rectangle and a text
 * rectangle, and onDraw paints both states into them with complementary alphas. setIconAlpha is
 * the only way to change the blend, and it triggers a redraw from any thread.
 */
package com.veldara.singleselector.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.selsavik.hd.camera.selfie.pro.R;

public class AlphaView extends View {

    /**
     * This is the blend factor in 0..1: 0 shows only the normal state and 1 only the selected
     * state.
     */
    private float iconAlpha;
    private Bitmap iconNormal;
    private Bitmap iconSelected;
    private String text;

    private int textColorNormal = 0xff999999;
    private int textColorSelected = 0xff46c01b;
    private int textSize = 12;
    private int textMargin = 5;

    /**
     * Holds the text's measured size after construction, then its layout position after onMeasure.
     * set() keeps the width and height, so repeated measures reuse the same size.
     */
    private Rect textBounds;
    private Paint textPaint;
    private Paint.FontMetricsInt fontMetrics;

    private Paint bitmapPaint = new Paint();
    private Rect iconRect = new Rect();
    private Rect drawRect = new Rect();

    public AlphaView(Context context) {
        this(context, null);
    }

    public AlphaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The defaults are converted to pixels here: 12sp for the text and 5dp for the gap between
        // icon and text. The attribute read below can still override the text size.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics());
        textMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textMargin, getResources().getDisplayMetrics());

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AlphaView);

        // Attributes are read by index in styleable order: normal icon, selected icon, text, text
        // size, normal color, selected color. Icons must be BitmapDrawables, because the cast
        // throws on any other drawable type.
        Drawable iconNormalDrawable = a.getDrawable(0);
        if (iconNormalDrawable != null) {
            iconNormal = ((BitmapDrawable) iconNormalDrawable).getBitmap();
        }
        Drawable iconSelectedDrawable = a.getDrawable(1);
        if (iconSelectedDrawable != null) {
            iconSelected = ((BitmapDrawable) iconSelectedDrawable).getBitmap();
        }
        text = a.getString(2);

        textSize = a.getDimensionPixelSize(3, textSize);
        textColorNormal = a.getColor(4, textColorNormal);
        textColorSelected = a.getColor(5, textColorSelected);

        a.recycle();

        if (text != null) {

            textBounds = new Rect();

            textPaint = new Paint();
            textPaint.setTextSize(textSize);
            textPaint.setAntiAlias(true);
            textPaint.setDither(true);

            textPaint.getTextBounds(text, 0, text.length(), textBounds);

            fontMetrics = textPaint.getFontMetricsInt();

        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Measuring needs text, or both icons; any other setup throws below.
        if (text != null || !(iconNormal == null || iconSelected == null)) {
            int paddingLeft = getPaddingLeft();
            int paddingTop = getPaddingTop();
            int paddingRight = getPaddingRight();
            int paddingBottom = getPaddingBottom();
            int widthSize = getMeasuredWidth() - paddingLeft - paddingRight;    // 获得控件宽的尺寸
            int heightSize = getMeasuredHeight() - paddingTop - paddingBottom;    // 获得控件高的尺寸
            if (text != null && iconNormal != null) {    // tab 有图片也有文字的时候
                int textHeight = textBounds.height();    // 获得文字的高度

                int iconWidthSize = widthSize;
                // The icon fills the width and whatever height is left after the text and margin.
                // For a 100x120 content area with 20px text and an 8px margin, the icon gets
                // 100x92, and 40px-wide text starts at x 30, y 100.
                int iconHeightSize = heightSize - (textHeight + textMargin); // 文字高度，加上文字与图片的间距
                iconRect.set(paddingLeft, paddingTop, paddingLeft + iconWidthSize, paddingTop + iconHeightSize);
                int textWidth = textBounds.width();
                int textLeft = paddingLeft + (widthSize - textWidth) / 2;
                int textTop = iconRect.bottom + textMargin;
                textBounds.set(textLeft, textTop, textLeft + textWidth, textTop + textHeight);
            } else if (text == null) {        // 只有图片的时候
                iconRect.set(paddingLeft, paddingTop, paddingLeft + widthSize, paddingTop + heightSize);
            } else if (iconNormal == null) {        // 只有文字的时候
                int textWidth = textBounds.width();
                int textHeight = textBounds.height();

                int textLeft = paddingLeft + (widthSize - textWidth) / 2;
                int textTop = paddingTop + (heightSize - textHeight) / 2;
                textBounds.set(textLeft, textTop, textLeft + textWidth, textTop + textHeight);
            }
        } else {
            throw new IllegalArgumentException("必须设置 tabText 或者 tabIconSelected、tabIconNormal 两个，或者全部设置");
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Rounding up keeps the two layers summing to 255: an iconAlpha of 0.5 gives 128 for the
        // selected layer and 127 for the normal one.
        int alpha = (int) Math.ceil(iconAlpha * 255);

        if (iconNormal != null && iconSelected != null) {

            float srcScaleX = iconRect.width() * 1.0f / iconNormal.getWidth();
            float srcScaleY = iconRect.height() * 1.0f / iconNormal.getHeight();

            float dx = 0f;
            float dy = 0f;
            // The icon is fitted to the normal bitmap's proportions: the smaller scale wins and
            // the other axis is inset evenly. A 100x80 rectangle with a 50x50 bitmap gives scales
            // of 2 and 1.6, so dx is (100 - 80) / 2 = 10 and the icon draws into 10..90 by 0..80.
            // The selected icon is stretched into the same rectangle.
            if (srcScaleX > srcScaleY) {
                dx = (iconRect.width() - srcScaleY * iconNormal.getWidth()) / 2;
            } else {
                dy = (iconRect.height() - srcScaleX * iconNormal.getHeight()) / 2;
            }

            drawRect.set(
                    (int) (iconRect.left + dx + 0.5f),
                    (int) (iconRect.top + dy + 0.5f),
                    (int) (iconRect.right - dx + 0.5f),
                    (int) (iconRect.bottom - dy + 0.5f)
            );

            bitmapPaint.reset();
            bitmapPaint.setAntiAlias(true);
            bitmapPaint.setFilterBitmap(true);

            bitmapPaint.setAlpha(255 - alpha);
            canvas.drawBitmap(iconNormal, null, drawRect, bitmapPaint);

            // The paint is reset between the two draws so the second alpha starts from clean
            // settings.
            bitmapPaint.reset();
            bitmapPaint.setAntiAlias(true);
            bitmapPaint.setFilterBitmap(true);

            bitmapPaint.setAlpha(alpha);
            canvas.drawBitmap(iconSelected, null, drawRect, bitmapPaint);

        }

        if (text != null) {
            textPaint.setColor(textColorNormal);
            // setAlpha must follow setColor, because setColor replaces the paint's alpha with the
            // color's own.
            textPaint.setAlpha(255 - alpha);
            // The baseline is the rectangle's bottom raised by half the font's bottom metric,
            // using integer division.
            canvas.drawText(text, textBounds.left, textBounds.bottom - fontMetrics.bottom / 2, textPaint);

            textPaint.setColor(textColorSelected);
            textPaint.setAlpha(alpha);
            canvas.drawText(text, textBounds.left, textBounds.bottom - fontMetrics.bottom / 2, textPaint);
        }

    }

    public void setIconAlpha(float alpha) {

        if (alpha < 0 || alpha > 1) {
            throw new IllegalArgumentException("透明度必须是 0.0 - 1.0");
        }

        this.iconAlpha = alpha;

        // invalidate works only on the main thread; postInvalidate queues the redraw there from
        // any other thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }

    }

}

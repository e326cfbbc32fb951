/*
 * Draws text scaled to fill a box and lets the user move the box, resize it from its bottom right
 * corner, or tap it to bring up the keyboard on the attached EditText. Everything derives from
 * naturalSize, the padded size of the text at baseTextSize in the current typeface. The box width
 * over that natural width is the sticker's scale, which setText, applyTypeface and drawContent
 * read, so text and font changes keep both scale and centre. Touches are ignored until
 * setIsCanTouch(true) and while the text is empty.
 */
package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * The text sticker of the text tool. The text fills a box at (offsetX, offsetY) of width x height
 * view pixels; dragging the box moves it and dragging its corner handle scales it. The same
 * drawing is used to bake the text into the picture through drawContent.
 */
public class TextStickerView extends View {
    /** Top left of the text box in view pixels. */
    public float offsetX;
    public float offsetY;
    /** Size of the text box in view pixels. */
    public float width;
    public float height;

    private String text = "";
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Text size the natural box is measured at; drawing scales it by the box's size relative to
     * that box.
     */
    private final float baseTextSize;
    private final float padding;
    private final float handleRadius;
    /**
     * Whether the dashed frame and the corner handle are shown.
     */
    private boolean selected = true;
    /**
     * Touches are handled only while this is true.
     */
    private boolean canTouch;
    private EditText editText;
    /**
     * Shown while there is text and hidden while the text is empty.
     */
    private FrameLayout compareBtn;

    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_MOVE = 1;
    private static final int TOUCH_SCALE = 2;
    private int touchMode = TOUCH_NONE;
    private float lastX, lastY;
    /**
     * Where the gesture began, used on touch up to tell a tap from a drag.
     */
    private float downX, downY;

    public TextStickerView(Context context) {
        this(context, null);
    }

    public TextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        baseTextSize = 32 * density;
        padding = 8 * density;
        handleRadius = 12 * density;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(baseTextSize);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(density);
        framePaint.setPathEffect(new DashPathEffect(new float[]{6 * density, 4 * density}, 0));
        handlePaint.setColor(Color.WHITE);
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public void setCompareBtn(FrameLayout compareBtn) {
        this.compareBtn = compareBtn;
    }

    public void setIsCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    /**
     * Shows text, keeping the box's centre and its scale. The first text is centred in the view.
     */
    public void setText(String newText) {
        String value = newText == null ? "" : newText;
        // The scale is read before the new text is stored because currentScale measures the old
        // text; this way new text keeps the old scale. Example: a box 200 wide over a natural
        // width of 100 has scale 2, so new text with natural width 150 gets a box 300 wide.
        float scale = currentScale();
        // A box with no size has not been placed yet, so the view's centre is used instead.
        boolean placed = width > 0 && height > 0;
        float centerX = placed ? offsetX + width / 2 : getWidth() / 2f;
        float centerY = placed ? offsetY + height / 2 : getHeight() / 2f;
        this.text = value;
        // Empty text leaves the position as it was and only collapses the box, which drawContent
        // then skips.
        if (TextUtils.isEmpty(value)) {
            width = 0;
            height = 0;
        } else {
            RectF natural = naturalSize();
            width = natural.width() * scale;
            height = natural.height() * scale;
            offsetX = centerX - width / 2;
            offsetY = centerY - height / 2;
            // Any new text shows the selection frame again.
            selected = true;
        }
        if (compareBtn != null) {
            compareBtn.setVisibility(TextUtils.isEmpty(value) ? GONE : VISIBLE);
        }
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    /**
     * Uses the font file at path.
     */
    public void setTextTypeface(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Typeface typeface;
        try {
            // If loading throws, the typeface is left unchanged.
            typeface = Typeface.createFromFile(path);
        } catch (RuntimeException e) {
            return;
        }
        applyTypeface(typeface);
    }

    /**
     * Uses the font at assetPath in the app's assets.
     */
    public void setTextFont(String assetPath) {
        if (TextUtils.isEmpty(assetPath)) {
            return;
        }
        Typeface typeface;
        try {
            typeface = Typeface.createFromAsset(getContext().getAssets(), assetPath);
        } catch (RuntimeException e) {
            return;
        }
        applyTypeface(typeface);
    }

    /**
     * Draws the text in typeface at the scale the sticker had: the box is resized about its centre
     * to the new font's natural width times that scale.
     */
    private void applyTypeface(Typeface typeface) {
        float scale = currentScale();
        textPaint.setTypeface(typeface);
        // width is rebuilt from the new font's natural width at the old scale, about the same
        // centre. The currentScale that setText reads next therefore still returns that scale, and
        // setText then resizes both sides and re-centres the box.
        if (width > 0) {
            offsetX += width / 2;
            width = naturalSize().width() * scale;
            offsetX -= width / 2;
        }
        setText(text);
    }

    /**
     * Hides the selection frame.
     */
    public void deselectSticker() {
        selected = false;
        invalidate();
    }

    /**
     * Forgets the text and the box, so the next text starts centred at the base size.
     */
    public void clearEditState() {
        text = "";
        offsetX = 0;
        offsetY = 0;
        width = 0;
        height = 0;
        selected = true;
        invalidate();
    }

    private String[] lines() {
        // The -1 limit keeps trailing empty strings, so text ending in a newline counts that last
        // empty line in the height.
        return text.split("\n", -1);
    }

    /**
     * The size of the text at the base text size, padding included.
     */
    private RectF naturalSize() {
        // A copy at baseTextSize keeps textPaint's colour and typeface while leaving textPaint
        // itself unchanged.
        Paint paint = new Paint(textPaint);
        paint.setTextSize(baseTextSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Each line is one ascent-to-descent tall, and the box adds padding on all four sides.
        float lineHeight = fm.descent - fm.ascent;
        float maxWidth = 0;
        String[] lines = lines();
        for (String line : lines) {
            maxWidth = Math.max(maxWidth, paint.measureText(line));
        }
        return new RectF(0, 0, maxWidth + padding * 2, lineHeight * lines.length + padding * 2);
    }

    private float currentScale() {
        // Empty text or an unplaced box counts as scale 1.
        if (TextUtils.isEmpty(text) || width <= 0) {
            return 1f;
        }
        RectF natural = naturalSize();
        return natural.width() > 0 ? width / natural.width() : 1f;
    }

    /**
     * Draws the text filling the box at (x, y) of w x h.
     */
    public void drawContent(Canvas canvas, float x, float y, float w, float h) {
        if (TextUtils.isEmpty(text) || w <= 0 || h <= 0) {
            return;
        }
        RectF natural = naturalSize();
        // Taking the smaller of the two factors keeps the text inside the box even if the box's
        // aspect differs from the natural one.
        float scale = Math.min(w / natural.width(), h / natural.height());
        Paint paint = new Paint(textPaint);
        paint.setTextSize(baseTextSize * scale);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        // Padding scales with the text. The ascent is negative, so subtracting it moves the first
        // baseline down by the line's height above the baseline.
        float baseline = y + padding * scale - fm.ascent;
        for (String line : lines()) {
            canvas.drawText(line, x + padding * scale, baseline, paint);
            baseline += lineHeight;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The view draws through drawContent, so what it shows matches what is baked into the
        // picture.
        drawContent(canvas, offsetX, offsetY, width, height);
        if (selected && !TextUtils.isEmpty(text)) {
            canvas.drawRect(offsetX, offsetY, offsetX + width, offsetY + height, framePaint);
            canvas.drawCircle(offsetX + width, offsetY + height, handleRadius / 2, handlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for every event lets touches fall through while the sticker is locked or
        // empty.
        if (!canTouch || TextUtils.isEmpty(text)) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                // The handle is tested before the box because it sits on the box's corner. Its hit
                // square reaches handleRadius out on each axis, twice the drawn circle's radius.
                if (Math.abs(x - (offsetX + width)) <= handleRadius && Math.abs(y - (offsetY + height)) <= handleRadius) {
                    touchMode = TOUCH_SCALE;
                } else if (x >= offsetX && x <= offsetX + width && y >= offsetY && y <= offsetY + height) {
                    touchMode = TOUCH_MOVE;
                } else {
                    // A touch outside hides the frame and returns false, so the rest of that
                    // gesture goes elsewhere.
                    touchMode = TOUCH_NONE;
                    deselectSticker();
                    return false;
                }
                selected = true;
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == TOUCH_MOVE) {
                    offsetX += x - lastX;
                    offsetY += y - lastY;
                } else if (touchMode == TOUCH_SCALE) {
                    scaleBox(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // A touch on the box that ends within handleRadius of where it began counts as a
                // tap and opens the keyboard.
                if (touchMode == TOUCH_MOVE && Math.abs(x - downX) < handleRadius && Math.abs(y - downY) < handleRadius) {
                    showKeyboard();
                }
                touchMode = TOUCH_NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                touchMode = TOUCH_NONE;
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Scales the box about its centre so that its corner follows the finger.
     */
    private void scaleBox(float x, float y) {
        // The factor is the finger's distance from the centre over the half diagonal, so the
        // corner tracks the finger. Example: a 200x100 box has a half diagonal of about 111.8, and
        // a finger 223.6 away gives factor 2 and a 400x200 box.
        float centerX = offsetX + width / 2;
        float centerY = offsetY + height / 2;
        float oldHalf = (float) Math.hypot(width / 2, height / 2);
        float newHalf = (float) Math.hypot(x - centerX, y - centerY);
        if (oldHalf <= 0) {
            return;
        }
        float factor = newHalf / oldHalf;
        RectF natural = naturalSize();
        float newWidth = width * factor;
        float newHeight = height * factor;
        // Steps that would shrink the box below a fifth of its natural width are dropped rather
        // than clamped, so the box stays at its last size.
        if (newWidth < natural.width() * 0.2f) {
            return;
        }
        width = newWidth;
        height = newHeight;
        offsetX = centerX - width / 2;
        offsetY = centerY - height / 2;
    }

    private void showKeyboard() {
        if (editText == null) {
            return;
        }
        // The EditText is focused first, since the keyboard is shown for the field passed to
        // showSoftInput.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}

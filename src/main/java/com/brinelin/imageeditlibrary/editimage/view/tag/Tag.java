/*
 * Implements a movable, rotatable text label. It is a FrameLayout that inflates a text view plus
 * delete and rotate handle images, and it reports gestures to one OnTagTouchListener. A single
 * touch listener serves both the tag body and the rotate handle, telling them apart by the view
 * tag strings set in initViews. Dragging the body moves the tag by raw screen deltas, while
 * dragging the handle turns it about the layout center. onLayout widens the laid-out bounds around
 * the text and keeps borderRect and innerRect in step with them, and the text, color and font
 * setters push their values into the text view and keep them for the getters.
 */
package com.brinelin.imageeditlibrary.editimage.view.tag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.dravotix.common.p063d.LogUtil;
import com.brinelin.imageeditlibrary.editimage.helper.IconChooseHelper;
import com.brinelin.imageeditlibrary.editimage.view.MyTextView;

public class Tag extends FrameLayout {

    private final String logTag = "Tag";

    private int maxEms;
    private Paint strokePaint;

    //border
    private Paint borderPaint;
    private ImageView deleteView;
    private ImageView rotateView;
    /**
     * Static, so one inset value is shared by every tag; each init writes 30 into it, and onLayout
     * uses it to shrink borderRect into innerRect on all four sides.
     */
    private static int rectInset;
    // whether the delete and rotate handles are shown
    boolean needDrawBorder;
    private Context context;
    private RectF innerRect;
    private RectF borderRect;

    public TextView textView;
    private float handleSize;
    private String text;
    private int textColor;
    private int textWidth;
    private int measuredWidth;
    private int measuredHeight;
    private int borderColor;
    private String font;

    public boolean touchEnabled = false;

    private int touchSlop;
    /**
     * downRaw and lastRaw are screen coordinates used for dragging, prevTouch and touch are
     * handle-local points used for rotation, and centerX/centerY are refreshed in onLayout.
     */
    private float prevTouchX = -1, prevTouchY = -1, touchX = -1, touchY = -1, downRawX = -1, downRawY = -1, lastRawX = -1, lastRawY = -1, savedTranslationX, savedTranslationY,
            savedScaleX, savedScaleY, savedRotation, centerY, centerX;
    private OnTagTouchListener tagTouchListener;
    /**
     * True only from crossing the drag threshold until the next up or cancel; on up it decides
     * whether a click is reported.
     */
    private boolean dragging = false;

    public Tag(Context context) {
        super(context);
        init(context);
    }

    public Tag(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Tag(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * All three constructors run this; setWillNotDraw(false) is needed because a ViewGroup
     * otherwise skips onDraw.
     */
    private void init(Context context) {
        this.context = context;
        handleSize = 5.0F;
        needDrawBorder = true;
        savedTranslationX = getTranslationX();
        savedTranslationY = getTranslationY();
        savedScaleX = savedScaleY = 1.0F;
        savedRotation = 0.0F;
        ViewConfiguration vc = ViewConfiguration.get(this.context);
        touchSlop = vc.getScaledTouchSlop();
        setWillNotDraw(false);
        initViews();
        initPaints();
        rectInset = 30;
        initRects();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // Inflating with this tag as root attaches the layout's children directly to it, so the
        // lookups below search the tag itself.
        View view = inflater.inflate(R.layout.layout_tag, this);
        textView = view.findViewById(R.id.tv_tag);
        deleteView = view.findViewById(R.id.iv_delete);
        rotateView = view.findViewById(R.id.iv_rotate);
        deleteView.setImageResource(R.drawable.sticker_delete_white);
        rotateView.setImageBitmap(
                IconChooseHelper.getIconBitmap(this.context)
        );
        // touchListener compares against these exact strings to tell the body from the rotate
        // handle, so renaming one means changing the matching equals check.
        setTag("DraggableViewGroup");
        rotateView.setTag("iv_rotate");
        deleteView.setTag("iv_delete");
        setOnTouchListener(touchListener);
        rotateView.setOnTouchListener(touchListener);
        deleteView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // With no parent, a delete click does nothing and onTagDelete is not reported;
                // when attached, the listener hears of it only after removal.
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(Tag.this);
                    if (tagTouchListener != null)
                        tagTouchListener.onTagDelete();
                }
            }
        });
    }


    private void initPaints() {
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setColor(Color.GREEN);
        // Copies strokePaint's anti-aliasing, round joins and caps, then turns it into a 3 px
        // black outline.
        borderPaint = new Paint(strokePaint);
        borderColor = Color.BLACK;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3.0F);
        borderPaint.setColor(borderColor);
        textColor = Color.BLACK;
    }

    private void initRects() {
        innerRect = new RectF();
        borderRect = new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached here for onLayout, which needs the text view's measured width to center the
        // widened bounds.
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        textWidth =
                textView != null ? textView.getMeasuredWidth() : 0;
        LogUtil.m5856a();

        // Re-applies the sizes super.onMeasure already chose, so measurement is unchanged.
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int leftt, int topt, int rightt, int bottomt) {
        super.onLayout(changed, leftt, topt, rightt, bottomt);
        centerX = 0.5F * (leftt + rightt);
        centerY = 0.5F * (topt + bottomt);

        // Shift operates on (round(textX) + textWidth); e.g. getX 100, width 200, textX 20,
        // textWidth 160 gives 100 + 100 - 90 = 110.
        int removeWidth = Math.round(getX() + getWidth() * 0.5F - (Math.round(textView.getX()) + textWidth >> 1));
        LogUtil.m5856a();

        // widen the layout bounds by half the offset on each side
        int left;
        int right;
        int top;
        int bottom;
        // Halving the offset splits it across both sides; the 110 above becomes 55, so left moves
        // 55 px out and right 55 px out.
        removeWidth >>= 1;
        int newLeft = left = leftt - removeWidth;
        top = topt;

        bottom = bottomt;
        int newRight = right = rightt + removeWidth;
        borderRect.set(left, top, right, bottom);
        borderRect.offset(savedTranslationX, savedTranslationY);
        // Children are laid out a second time against the widened bounds, overriding the first
        // super.onLayout pass.
        super.onLayout(changed, newLeft, top, newRight, bottom);

        // With the 30 px inset, a border narrower or shorter than 60 px yields an inner rectangle
        // whose opposite sides cross.
        innerRect.set(borderRect.left + rectInset, borderRect.top + rectInset, borderRect
                .right - rectInset, borderRect
                .bottom - rectInset);
    }


    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            // Only this tag and the rotate handle get this listener, and both carry string tags.
            if (v.getTag().equals("DraggableViewGroup")) {
                int action=event.getAction();
                 if(action==MotionEvent.ACTION_DOWN){
                    LogUtil.m5856a();

                    // Raw coordinates are screen-based, so they stay stable while setX/setY move
                    // the view under the finger.
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    if (tagTouchListener != null) {
                        tagTouchListener.onTagPress(Tag.this);
                    }
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                }else if(action==MotionEvent.ACTION_MOVE){
                    LogUtil.m5856a();
                    if (!dragging) {
                        // A drag starts only after the finger moves more than half the touch slop
                        // on either axis from the down point. Until then the view stays put, so a
                        // short press still reports a click on up.
                        if (Math.abs(event.getRawX() - downRawX) > touchSlop * 0.5F || Math.abs(event.getRawY() - downRawY) > touchSlop * 0.5F) {
                            dragging = true;
                            LogUtil.m5856a();
                        }
                    } else {
                        LogUtil.m5856a();
                        // On the first move after the threshold, lastRaw still holds the down
                        // point, so that move jumps the view by the whole distance since down.
                        float dx = event.getRawX() - lastRawX;
                        float dy = event.getRawY() - lastRawY;
                        setX(getX() + dx);
                        setY(getY() + dy);

                        if (dragging && tagTouchListener != null)
                            tagTouchListener.onTagDrag(Tag.this);
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                    }
                }else if(action==MotionEvent.ACTION_UP){
                    LogUtil.m5856a();
                    // A press that never crossed the threshold counts as a click; every up then
                    // clears the drag state for the next gesture.
                    if (!dragging && tagTouchListener != null)
                        tagTouchListener.onTagClick(Tag.this);
                    dragging = false;
                }else if(action==MotionEvent.ACTION_CANCEL){
                    // Cancel ends a drag without reporting a click.
                    dragging = false;
                }
            } else if (v.getTag().equals("iv_rotate")) {
                int action=event.getAction();
                if(action==MotionEvent.ACTION_DOWN){
                    LogUtil.m5856a();
                    prevTouchX = event.getX();
                    prevTouchY = event.getY();
                }else if(action==MotionEvent.ACTION_MOVE){
                    LogUtil.m5856a();
                    touchX = event.getX();
                    touchY = event.getY();
                    // Each angle is in degrees from the layout center; e.g. prev at (cx+10, cy) is
                    // 0 and touch at (cx, cy+10) is 90, adding 90 to the rotation.
                    double atan2 = Math.atan2(touchY - centerY, touchX - centerX) * 180.0D / Math.PI;
                    double p = Math.atan2(prevTouchY - centerY, prevTouchX - centerX) * 180.0D / Math.PI;
                    // Crossing the ±180 line gives a delta near ±360, which turns the view a full
                    // circle and so looks the same.
                    savedRotation += atan2 - p;
                    setRotation(savedRotation);
                    getRotation();
                    LogUtil.m5856a();

                    // Storing the current point makes the next move measure only its own step.
                    prevTouchX = touchX;
                    prevTouchY = touchY;
                    postInvalidate();
                }else if(action==MotionEvent.ACTION_UP){
                    LogUtil.m5856a();
                }
            }
            // Returning true consumes every event, so the same view keeps getting the rest of each
            // gesture.
            return true;
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        LogUtil.m5856a();
        getX();

        LogUtil.m5856a();
        getY();

        LogUtil.m5856a();
        getLeft();

        LogUtil.m5856a();
        getTop();

        LogUtil.m5856a();
        getRight();

        LogUtil.m5856a();
        getBottom();

        LogUtil.m5856a();
        // Painting is left entirely to FrameLayout's default drawing.
        super.onDraw(canvas);
    }

    public void setNeedDrawBorder(boolean needDrawBorder) {
        this.needDrawBorder = needDrawBorder;
        if (needDrawBorder) {
            deleteView.setVisibility(View.VISIBLE);
            rotateView.setVisibility(View.VISIBLE);
        } else {
            // GONE also removes the handles from layout, so the tag is measured again without
            // them.
            deleteView.setVisibility(View.GONE);
            rotateView.setVisibility(View.GONE);
        }

        invalidate();
    }

    public void setOnTagTouchListener(OnTagTouchListener eventListener) {
        // Only one listener is kept; a new one replaces the old, and null is allowed since each
        // callback site checks for it.
        if (this.tagTouchListener != eventListener)
            tagTouchListener = eventListener;
    }

    public RectF getBorderRectF() {
        return borderRect;
    }

    public int getmMaxEms() {
        return maxEms;
    }

    public void setText(String text) {
        this.text = text;
        // The text is set with rotation taken back to zero and then restored, so savedRotation
        // ends where it started.
        float r = savedRotation;
        addRotation(-savedRotation);
        textView.setText(this.text);
        addRotation(r);
        // A new text can change size, so layout is requested to rerun onMeasure and onLayout and
        // refresh the rectangles.
        requestLayout();
        invalidate();
    }

    public void setColor(int textColor) {
        this.textColor = textColor;
        textView.setTextColor(textColor);
        invalidate();
    }

    public void setFont(String font) {
        this.font = font;
        if (font != null) {
            // The name is an asset path; null is stored but leaves the current typeface on the
            // text view.
            textView.setTypeface(Typeface.createFromAsset(context.getAssets(), font));
            invalidate();
        }
    }

    public void setTypeface(String font) {
        try{
            this.font = font;
            if (font != null) {
                // Loads from a file path instead of assets; any failure is swallowed, leaving the
                // old typeface while font already holds the new name.
                textView.setTypeface(Typeface.createFromFile(font));
                invalidate();
            }
        }catch (Exception ignored){
        }
    }

    /**
     * Callbacks fire as follows: press on each down, drag on each move after the threshold, click
     * on an up without a drag, delete after removal.
     */
    public static abstract interface OnTagTouchListener {

        public abstract void onTagDrag(Tag tag);

        public abstract void onTagClick(Tag tag);

        public abstract void onTagPress(Tag tag);

        void onTagDelete();
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public String getTextFont() {
        return font;
    }

    /**
     * Keeps savedRotation and the view's actual rotation equal.
     */
    private void addRotation(float deltaRotation) {
        savedRotation += deltaRotation;
        setRotation(savedRotation);
    }

    public float getmTranslationX() {
        return savedTranslationX;
    }

    public float getmTranslationY() {
        return savedTranslationY;
    }

    public float getmScaleX() {
        return savedScaleX;
    }

    public float getmScaleY() {
        return savedScaleY;
    }

    public float getmRotation() {
        return savedRotation;
    }
}

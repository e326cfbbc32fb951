/*
 * The constructor reads the styleable attributes into fields and checkSettings normalises them;
 * config does the same from a builder. Once the view has a size, layoutTrack turns padding, bubble
 * room and text room into trackStart, trackEnd and trackCenter, which valueToPosition and
 * positionToValue use for both drawing and touch. A gesture that starts on the thumb, or anywhere
 * when touchToSeek is set, moves progress through snap and setProgressFromUser. On release the
 * listener hears getProgressOnActionUp, then the thumb may animate to a section mark before
 * getProgressOnFinally. One Paint serves measuring and every draw step, each setting its own style
 * first.
 */
package com.selsavik.hd.camera.selfie.pro.ui.seekbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selsavik.hd.camera.selfie.pro.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A seek bar whose value shows in a bubble above the thumb. The track runs from min to max
 * (reversed when rtl, bottom to top when vertical); the part up to the thumb is drawn in the
 * second track colour. It can be split into sections with marks and texts, snap to sections or
 * steps, jump to a tapped point and settle on the nearest section mark when let go. The bubble
 * appears while the thumb is dragged, or all the time when asked to.
 * <p>
 * Settings come from the BubbleSeekBar styleable and can be read and changed at once through a
 * BubbleConfigBuilder (getConfigBuilder, config).
 */
public class BubbleSeekBar extends View {
    /**
     * SIDES draws the two end values beside the track ends; BOTTOM_SIDES draws them centred below
     * the end marks; BELOW_SECTION_MARK draws a value under every mark allowed by
     * sectionTextInterval.
     */
    public static final int TEXT_POSITION_SIDES = 0;
    public static final int TEXT_POSITION_BOTTOM_SIDES = 1;
    public static final int TEXT_POSITION_BELOW_SECTION_MARK = 2;

    /**
     * min, max and progress are in value units; checkSettings keeps min below max and progress
     * between them.
     */
    private float min;
    private float max;
    private float progress;
    /**
     * Makes formatValue show one decimal place instead of a whole number.
     */
    private boolean isFloatType;
    /**
     * Sizes are in pixels; checkSettings keeps trackSize ≤ secondTrackSize ≤ thumbRadius ≤
     * thumbRadiusOnDragging.
     */
    private int trackSize;
    private int secondTrackSize;
    private int thumbRadius;
    private int thumbRadiusOnDragging;
    /**
     * Number of intervals, so sectionCount + 1 marks are drawn; forced above zero because it is a
     * divisor.
     */
    private int sectionCount;
    /**
     * 0 means no step snapping; the constructor sets it to sectionCount only when
     * bsb_seek_step_section is true.
     */
    private int stepCount;
    private int trackColor;
    private int secondTrackColor;
    private int thumbColor;
    private boolean showSectionText;
    private int sectionTextSize;
    private int sectionTextColor;
    private int sectionTextPosition;
    /**
     * Section text is drawn on every mark whose index is a multiple of this value.
     */
    private int sectionTextInterval;
    private boolean showThumbText;
    private int thumbTextSize;
    private int thumbTextColor;
    private boolean showProgressInFloat;
    private boolean showProgressText = true;
    private boolean touchToSeek;
    private boolean seekBySection;
    private int bubbleColor;
    private int bubbleTextSize;
    private int bubbleTextColor;
    /**
     * Not read from attributes; a value of 0 or less is replaced in checkSettings by a square
     * sized to the widest value text.
     */
    private int bubbleWidth;
    private int bubbleHeight;
    private long animDuration;
    private boolean alwaysShowBubble;
    /**
     * Delay in milliseconds before an always-shown bubble first appears.
     */
    private long alwaysShowBubbleDelay;
    /**
     * Suppresses the bubble and also drops the room that onMeasure and layoutTrack would reserve
     * for it.
     */
    private boolean hideBubble;
    private boolean hideBubbleOnRelease = true;
    private boolean showBubbleOnTouch = true;
    private boolean rtl;
    private boolean vertical;
    /**
     * When set, the thumb animates to the nearest section mark after the finger lifts.
     */
    private boolean autoAdjustSectionMark;
    private boolean showSectionMark;
    private boolean drawSecondTrack = true;
    /**
     * Used as the track stroke width only when drawSecondTrack is false and this is above 0.
     */
    private int oneTrackWidth;
    /**
     * Above 0, the thumb is drawn as a line of this width across the track instead of a circle.
     */
    private int thumbLineWidth;
    private int verticalLineWidth;
    private boolean showSectionVerticalLine;
    private int thumbVerticalLineHalfSize;
    /**
     * Extra gap around the bar; only config sets it, from the builder's padding.
     */
    private int innerPadding;

    /**
     * Shared by measuring and drawing, so each step must set the size, colour, style and alignment
     * it relies on.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private final Path bubblePath = new Path();
    private final RectF bubbleRect = new RectF();

    /** Track ends along the bar's length, in the bar's own coordinates. */
    private float trackStart;
    /**
     * Bar-axis position of the last section mark.
     */
    private float trackEnd;
    /**
     * Cross-axis position of the track's centre line; see layoutTrack.
     */
    private float trackCenter;
    /**
     * True from an accepted ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
     */
    private boolean dragging;
    private boolean bubbleVisible;
    /**
     * Distance from the finger to the thumb centre at touch-down, kept so dragging does not make
     * the thumb jump under the finger.
     */
    private float dragOffset;
    /**
     * Kept so a new touch can cancel a settle animation still running.
     */
    private ValueAnimator settleAnimator;
    private OnProgressChangedListener progressListener;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attribute defaults chain on earlier ones: with trackSize 2dp the second track defaults to
     * 4dp, the thumb to 6dp and the dragging thumb to twice the second track, 8dp.
     */
    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The TypedArray is recycled in the finally block even if a read throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BubbleSeekBar, defStyleAttr, 0);
        try {
            min = a.getFloat(R.styleable.BubbleSeekBar_bsb_min, 0f);
            max = a.getFloat(R.styleable.BubbleSeekBar_bsb_max, 100f);
            // Read after min, so an unset progress starts at min.
            progress = a.getFloat(R.styleable.BubbleSeekBar_bsb_progress, min);
            isFloatType = a.getBoolean(R.styleable.BubbleSeekBar_bsb_is_float_type, false);
            trackSize = a.getDimensionPixelSize(R.styleable.BubbleSeekBar_bsb_track_size, BubbleUtils.dpToPx(2));
            secondTrackSize = a.getDimensionPixelSize(R.styleable.BubbleSeekBar_bsb_second_track_size, trackSize + BubbleUtils.dpToPx(2));
            thumbRadius = a.getDimensionPixelSize(R.styleable.BubbleSeekBar_bsb_thumb_radius, secondTrackSize + BubbleUtils.dpToPx(2));
            thumbRadiusOnDragging = a.getDimensionPixelSize(R.styleable.BubbleSeekBar_bsb_thumb_radius_on_dragging, secondTrackSize * 2);
            sectionCount = a.getInteger(R.styleable.BubbleSeekBar_bsb_section_count, 10);
            trackColor = a.getColor(R.styleable.BubbleSeekBar_bsb_track_color, Color.LTGRAY);
            secondTrackColor = a.getColor(R.styleable.BubbleSeekBar_bsb_second_track_color, Color.rgb(0xff, 0x40, 0x81));
            thumbColor = a.getColor(R.styleable.BubbleSeekBar_bsb_thumb_color, secondTrackColor);
            showSectionText = a.getBoolean(R.styleable.BubbleSeekBar_bsb_show_section_text, false);
            sectionTextSize = a.getDimensionPixelSize(R.styleable.BubbleSeekBar_bsb_section_text_size, BubbleUtils.spToPx(14));
            sectionTextColor = a.getColor(R.styleable.BubbleSeekBar_bsb_section_text_color, trackColor);
            sectionTextPosition = a.getInteger(R.styleable.BubbleSeekBar_bsb_section_text_position, TEXT_POSITION_SIDES);
            sectionTextInterval = a.getInteger(R.styleable.BubbleSeekBar_bsb_section_text_interval, 1);
            showThumbText = a.getBoolean(R.styleable.BubbleSeekBar_bsb_show_thumb_text, false);
            thumbTextSize = a.getDimensionPixelSize(R.styleable.BubbleSeekBar_bsb_thumb_text_size, BubbleUtils.spToPx(14));
            thumbTextColor = a.getColor(R.styleable.BubbleSeekBar_bsb_thumb_text_color, secondTrackColor);
            showProgressInFloat = a.getBoolean(R.styleable.BubbleSeekBar_bsb_show_progress_in_float, false);
            touchToSeek = a.getBoolean(R.styleable.BubbleSeekBar_bsb_touch_to_seek, false);
            if (a.getBoolean(R.styleable.BubbleSeekBar_bsb_seek_step_section, false)) {
                stepCount = sectionCount;
            }
            seekBySection = a.getBoolean(R.styleable.BubbleSeekBar_bsb_seek_by_section, false);
            bubbleColor = a.getColor(R.styleable.BubbleSeekBar_bsb_bubble_color, secondTrackColor);
            bubbleTextSize = a.getDimensionPixelSize(R.styleable.BubbleSeekBar_bsb_bubble_text_size, BubbleUtils.spToPx(14));
            bubbleTextColor = a.getColor(R.styleable.BubbleSeekBar_bsb_bubble_text_color, Color.WHITE);
            animDuration = a.getInteger(R.styleable.BubbleSeekBar_bsb_anim_duration, 200);
            alwaysShowBubble = a.getBoolean(R.styleable.BubbleSeekBar_bsb_always_show_bubble, false);
            alwaysShowBubbleDelay = a.getInteger(R.styleable.BubbleSeekBar_bsb_always_show_bubble_delay, 0);
            hideBubble = a.getBoolean(R.styleable.BubbleSeekBar_bsb_hide_bubble, false);
            rtl = a.getBoolean(R.styleable.BubbleSeekBar_bsb_rtl, false);
            autoAdjustSectionMark = a.getBoolean(R.styleable.BubbleSeekBar_bsb_auto_adjust_section_mark, false);
            showSectionMark = a.getBoolean(R.styleable.BubbleSeekBar_bsb_show_section_mark, false);
            drawSecondTrack = a.getBoolean(R.styleable.BubbleSeekBar_bsb_draw_second_track, true);
            oneTrackWidth = a.getDimensionPixelSize(R.styleable.BubbleSeekBar_bsb_draw_one_track_width, 0);
            thumbLineWidth = a.getDimensionPixelSize(R.styleable.BubbleSeekBar_bsb_draw_thumb_line_width, 0);
            verticalLineWidth = a.getDimensionPixelSize(R.styleable.BubbleSeekBar_bsb_draw_vertical_line_width, BubbleUtils.dpToPx(1));
            showSectionVerticalLine = a.getBoolean(R.styleable.BubbleSeekBar_bsb_show_section_vertical_line, false);
            thumbVerticalLineHalfSize = a.getDimensionPixelSize(R.styleable.BubbleSeekBar_bsb_thumb_vertical_line_half_size, thumbRadius);
        } finally {
            a.recycle();
        }
        // Runs after every read so normalisation sees the final values.
        checkSettings();
        if (alwaysShowBubble && !hideBubble) {
            // The bubble only becomes visible after alwaysShowBubbleDelay, via a posted runnable.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    bubbleVisible = true;
                    invalidate();
                }
            }, alwaysShowBubbleDelay);
        }
    }

    /** Keeps the settings consistent: min below max, progress and counts in range. */
    private void checkSettings() {
        // An empty range would make valueToPosition divide by zero, so it is reset to 0..100.
        if (min == max) {
            min = 0f;
            max = 100f;
        }
        if (min > max) {
            float swap = max;
            max = min;
            min = swap;
        }
        // Clamped only after the range is fixed, so a swapped min and max do not squeeze progress.
        progress = clamp(progress);
        if (sectionCount <= 0) {
            sectionCount = 10;
        }
        if (stepCount < 0) {
            stepCount = 0;
        }
        if (sectionTextInterval <= 0) {
            sectionTextInterval = 1;
        }
        if (secondTrackSize < trackSize) {
            secondTrackSize = trackSize;
        }
        if (thumbRadius < secondTrackSize) {
            thumbRadius = secondTrackSize;
        }
        if (thumbRadiusOnDragging < thumbRadius) {
            thumbRadiusOnDragging = thumbRadius;
        }
        // The widest text is taken from the end with the larger magnitude, plus 16dp: min -5 and
        // max 3 measure "-5", min 0 and max 100 measure "100".
        if (bubbleWidth <= 0 || bubbleHeight <= 0) {
            paint.setTextSize(bubbleTextSize);
            String widest = formatValue(Math.abs(max) > Math.abs(min) ? max : min);
            paint.getTextBounds(widest, 0, widest.length(), textBounds);
            int side = Math.max(textBounds.width(), textBounds.height()) + BubbleUtils.dpToPx(16);
            if (bubbleWidth <= 0) {
                bubbleWidth = side;
            }
            if (bubbleHeight <= 0) {
                bubbleHeight = side;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Cross-axis room: the dragging thumb's diameter (or the thumb line if taller), a text row
        // plus 6dp for section text below the bar and for thumb text, the bubble height plus a
        // third for its pointer, and innerPadding on both sides.
        int thickness = 2 * (thumbLineWidth > 0 ? Math.max(thumbVerticalLineHalfSize, thumbRadiusOnDragging) : thumbRadiusOnDragging);
        if (showSectionText && sectionTextPosition != TEXT_POSITION_SIDES) {
            paint.setTextSize(sectionTextSize);
            paint.getTextBounds("0", 0, 1, textBounds);
            thickness += textBounds.height() + BubbleUtils.dpToPx(6);
        }
        if (showThumbText) {
            paint.setTextSize(thumbTextSize);
            paint.getTextBounds("0", 0, 1, textBounds);
            thickness += textBounds.height() + BubbleUtils.dpToPx(6);
        }
        if (!hideBubble) {
            thickness += bubbleHeight + bubbleHeight / 3;
        }
        thickness += 2 * innerPadding;
        // A preferred length of 180dp; resolveSize lets an exact size from the parent override it.
        int length = BubbleUtils.dpToPx(180);
        if (vertical) {
            int w = resolveSize(thickness + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
            int h = resolveSize(length + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
            setMeasuredDimension(w, h);
        } else {
            int w = resolveSize(length + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
            int h = resolveSize(thickness + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
            setMeasuredDimension(w, h);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Track geometry depends on the view size, so it is rebuilt on every size change.
        layoutTrack();
    }

    /** The bar's length and thickness, whichever way it runs. */
    private float barLength() {
        // Padding excluded, so positions along the bar start at 0 at the padded edge.
        return vertical ? getHeight() - getPaddingTop() - getPaddingBottom() : getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private float barThickness() {
        return vertical ? getWidth() - getPaddingLeft() - getPaddingRight() : getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private void layoutTrack() {
        // Each end keeps room for the dragging thumb or half the bubble, whichever is larger, so
        // neither is cut off at the ends.
        float startGap = innerPadding + Math.max(thumbRadiusOnDragging, hideBubble ? 0 : bubbleWidth / 2f);
        float endGap = startGap;
        if (showSectionText && sectionTextPosition == TEXT_POSITION_SIDES) {
            paint.setTextSize(sectionTextSize);
            // With rtl the left end shows max, so its text width is measured for the start gap.
            String first = formatValue(rtl ? max : min);
            String last = formatValue(rtl ? min : max);
            startGap += paint.measureText(first) + BubbleUtils.dpToPx(6);
            endGap += paint.measureText(last) + BubbleUtils.dpToPx(6);
        }
        trackStart = startGap;
        // Forces a span of at least one pixel, so the divisions in positionToValue and
        // nearestSectionValue-based drawing never divide by zero.
        trackEnd = Math.max(trackStart + 1, barLength() - endGap);
        float thickness = barThickness();
        float below = 0;
        if (showSectionText && sectionTextPosition != TEXT_POSITION_SIDES) {
            paint.setTextSize(sectionTextSize);
            paint.getTextBounds("0", 0, 1, textBounds);
            below = textBounds.height() + BubbleUtils.dpToPx(6);
        }
        if (showThumbText) {
            paint.setTextSize(thumbTextSize);
            paint.getTextBounds("0", 0, 1, textBounds);
            below += textBounds.height() + BubbleUtils.dpToPx(6);
        }
        // The same knob size onMeasure used, so the thumb fits between trackCenter and the text
        // below.
        float knob = thumbLineWidth > 0 ? Math.max(thumbVerticalLineHalfSize, thumbRadiusOnDragging) : thumbRadiusOnDragging;
        // The bar sits at the bottom of the view, leaving the space above it to the bubble.
        trackCenter = thickness - innerPadding - below - knob;
    }

    /** Where on the bar a value lies. */
    private float valueToPosition(float value) {
        // Example: min 0, max 100, value 25, trackStart 20, trackEnd 220 gives fraction 0.25 and
        // position 70; with rtl the fraction becomes 0.75 and the position 170.
        float fraction = (value - min) / (max - min);
        if (rtl) {
            fraction = 1f - fraction;
        }
        return trackStart + fraction * (trackEnd - trackStart);
    }

    private float positionToValue(float position) {
        float fraction = (position - trackStart) / (trackEnd - trackStart);
        // Touches past either end map to that end's value instead of leaving the range.
        fraction = Math.max(0f, Math.min(1f, fraction));
        if (rtl) {
            fraction = 1f - fraction;
        }
        return min + fraction * (max - min);
    }

    /** A touch point in the bar's own coordinates: along its length, then across it. */
    private float touchAlong(MotionEvent event) {
        // Vertical bars measure from the bottom padding edge upward, matching the canvas turned
        // -90 degrees in onDraw.
        return vertical ? (getHeight() - getPaddingBottom()) - event.getY() : event.getX() - getPaddingLeft();
    }

    private float touchAcross(MotionEvent event) {
        // For a vertical bar the rotated canvas's cross axis runs left to right, so the x
        // coordinate is used.
        return vertical ? event.getX() - getPaddingLeft() : event.getY() - getPaddingTop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        if (vertical) {
            // Turn the canvas so the bar's length runs bottom to top.
            canvas.translate(getPaddingLeft(), getHeight() - getPaddingBottom());
            canvas.rotate(-90f);
        } else {
            canvas.translate(getPaddingLeft(), getPaddingTop());
        }
        // With rtl the min position is at trackEnd, so low and high order the second track's ends
        // whatever the direction.
        float thumb = valueToPosition(progress);
        float low = Math.min(valueToPosition(min), thumb);
        float high = Math.max(valueToPosition(min), thumb);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(trackColor);
        paint.setStrokeWidth(!drawSecondTrack && oneTrackWidth > 0 ? oneTrackWidth : trackSize);
        canvas.drawLine(trackStart, trackCenter, trackEnd, trackCenter, paint);
        if (drawSecondTrack) {
            paint.setColor(secondTrackColor);
            paint.setStrokeWidth(secondTrackSize);
            canvas.drawLine(low, trackCenter, high, trackCenter, paint);
        }

        // Marks are spaced along the track from trackStart; with rtl they stay in place and only
        // their values run downward.
        float sectionLength = (trackEnd - trackStart) / sectionCount;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i <= sectionCount; i++) {
            float x = trackStart + i * sectionLength;
            // A mark within the second track takes its colour, if that track is drawn.
            boolean passed = x >= low && x <= high;
            if (showSectionMark) {
                paint.setColor(passed && drawSecondTrack ? secondTrackColor : trackColor);
                if (showSectionVerticalLine) {
                    paint.setStrokeWidth(verticalLineWidth);
                    // Half-length of a section line: the larger of trackSize and half of
                    // thumbVerticalLineHalfSize.
                    float half = Math.max(trackSize, thumbVerticalLineHalfSize / 2f);
                    canvas.drawLine(x, trackCenter - half, x, trackCenter + half, paint);
                } else {
                    canvas.drawCircle(x, trackCenter, secondTrackSize, paint);
                }
            }
            if (showSectionText && i % sectionTextInterval == 0) {
                // Outside BELOW_SECTION_MARK only the two end marks get text.
                boolean sideEnd = i == 0 || i == sectionCount;
                if (sectionTextPosition == TEXT_POSITION_BELOW_SECTION_MARK || sideEnd) {
                    drawSectionText(canvas, i, x);
                }
            }
        }

        paint.setColor(thumbColor);
        if (thumbLineWidth > 0) {
            paint.setStrokeWidth(thumbLineWidth);
            canvas.drawLine(thumb, trackCenter - thumbVerticalLineHalfSize, thumb, trackCenter + thumbVerticalLineHalfSize, paint);
        } else {
            canvas.drawCircle(thumb, trackCenter, dragging ? thumbRadiusOnDragging : thumbRadius, paint);
        }
        // Hidden while dragging, when the bubble can show the value instead.
        if (showThumbText && !dragging) {
            paint.setTextSize(thumbTextSize);
            paint.setColor(thumbTextColor);
            paint.setTextAlign(Paint.Align.CENTER);
            String text = formatValue(progress);
            paint.getTextBounds(text, 0, text.length(), textBounds);
            canvas.drawText(text, thumb, trackCenter + thumbRadiusOnDragging + textBounds.height() + BubbleUtils.dpToPx(3), paint);
        }
        if (bubbleVisible && !hideBubble) {
            drawBubble(canvas, thumb);
        }
        canvas.restore();
    }

    private void drawSectionText(Canvas canvas, int index, float x) {
        // Example: min 0, max 100, sectionCount 10 gives 30 at mark 3, or 70 with rtl.
        float value = rtl ? max - (max - min) * index / sectionCount : min + (max - min) * index / sectionCount;
        String text = formatValue(value);
        paint.setTextSize(sectionTextSize);
        paint.setColor(sectionTextColor);
        paint.getTextBounds(text, 0, text.length(), textBounds);
        if (sectionTextPosition == TEXT_POSITION_SIDES) {
            // The start text ends just left of the first mark and the end text begins just right
            // of the last, each clear of the dragging thumb by 3dp.
            paint.setTextAlign(index == 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float gap = thumbRadiusOnDragging + BubbleUtils.dpToPx(3);
            // Adding half the text height to trackCenter centres the text on the track line.
            canvas.drawText(text, index == 0 ? x - gap : x + gap, trackCenter + textBounds.height() / 2f, paint);
        } else {
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, x, trackCenter + thumbRadiusOnDragging + textBounds.height() + BubbleUtils.dpToPx(3), paint);
        }
    }

    /** A rounded box with a point towards the thumb, holding the value. */
    private void drawBubble(Canvas canvas, float thumb) {
        // The pointer tip sits 2dp above the dragging thumb; the pointer is a third of the bubble
        // height and the box sits above it.
        float bottom = trackCenter - thumbRadiusOnDragging - BubbleUtils.dpToPx(2);
        float pointer = bubbleHeight / 3f;
        bubbleRect.set(thumb - bubbleWidth / 2f, bottom - pointer - bubbleHeight, thumb + bubbleWidth / 2f, bottom - pointer);
        bubblePath.reset();
        // A corner radius of half the shorter side rounds the box into a pill, or a circle when
        // square.
        float radius = Math.min(bubbleWidth, bubbleHeight) / 2f;
        bubblePath.addRoundRect(bubbleRect, radius, radius, Path.Direction.CW);
        // Starting the pointer one pixel inside the box avoids a seam between the two shapes.
        bubblePath.moveTo(thumb - pointer / 2f, bubbleRect.bottom - 1);
        bubblePath.lineTo(thumb, bottom);
        bubblePath.lineTo(thumb + pointer / 2f, bubbleRect.bottom - 1);
        bubblePath.close();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bubbleColor);
        canvas.drawPath(bubblePath, paint);
        if (showProgressText) {
            String text = formatValue(progress);
            paint.setTextSize(bubbleTextSize);
            paint.setColor(bubbleTextColor);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.getTextBounds(text, 0, text.length(), textBounds);
            canvas.drawText(text, thumb, bubbleRect.centerY() + textBounds.height() / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar declines the gesture so it can go to other views.
        if (!isEnabled()) {
            return false;
        }
        float along = touchAlong(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                float thumb = valueToPosition(progress);
                // The hit area reaches two dragging radii from the thumb centre along and across
                // the bar: with a 16px radius, 32px each way.
                boolean onThumb = Math.abs(along - thumb) <= thumbRadiusOnDragging * 2
                        && Math.abs(touchAcross(event) - trackCenter) <= thumbRadiusOnDragging * 2;
                if (onThumb) {
                    dragOffset = thumb - along;
                } else if (touchToSeek) {
                    dragOffset = 0;
                    setProgressFromUser(snap(positionToValue(along)));
                } else {
                    // Returning false here means the rest of the gesture is not delivered to this
                    // view.
                    return false;
                }
                // Cancelling sets the animation's cancelled flag, so the interrupted settle does
                // not also call finishTouch.
                if (settleAnimator != null) {
                    settleAnimator.cancel();
                }
                dragging = true;
                if (showBubbleOnTouch) {
                    bubbleVisible = true;
                }
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Adding dragOffset keeps the thumb where it was relative to the finger at
                    // touch-down.
                    setProgressFromUser(snap(positionToValue(along + dragOffset)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (dragging) {
                    dragging = false;
                    if (progressListener != null) {
                        // getProgressOnActionUp is reported first, before any settle animation;
                        // getProgressOnFinally follows from finishTouch.
                        progressListener.getProgressOnActionUp(this, getProgress(), getProgressFloat());
                    }
                    if (autoAdjustSectionMark) {
                        settleOn(nearestSectionValue(progress));
                    } else {
                        finishTouch();
                    }
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        // A cancelled gesture is not reported as a click.
                        performClick();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * The bubble stays up only if alwaysShowBubble is set or hideBubbleOnRelease is false.
     */
    private void finishTouch() {
        if (hideBubbleOnRelease && !alwaysShowBubble) {
            bubbleVisible = false;
        }
        invalidate();
        if (progressListener != null) {
            progressListener.getProgressOnFinally(this, getProgress(), getProgressFloat(), true);
        }
    }

    /** Moves the thumb to the nearest section mark over the animation duration. */
    private void settleOn(float target) {
        // With no animation time, or already on the mark, it jumps at once and finishes without
        // animating.
        if (animDuration <= 0 || target == progress) {
            setProgressFromUser(target);
            finishTouch();
            return;
        }
        // Each frame goes through setProgressFromUser, so the listener sees onProgressChanged with
        // fromUser true during the settle.
        settleAnimator = ValueAnimator.ofFloat(progress, target);
        settleAnimator.setDuration(animDuration);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgressFromUser((Float) animation.getAnimatedValue());
            }
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            // onAnimationEnd also runs after a cancel, so this flag keeps an interrupted settle
            // from calling finishTouch.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    finishTouch();
                }
            }
        });
        settleAnimator.start();
    }

    /** Snaps a dragged value to the sections or steps when the bar is set to. */
    private float snap(float value) {
        // Section snapping takes precedence over step snapping.
        if (seekBySection) {
            return nearestSectionValue(value);
        }
        if (stepCount > 0) {
            // Example: min 0, max 100, stepCount 4 gives step 25; 37 rounds to 25 and 38 to 50.
            float step = (max - min) / stepCount;
            return clamp(min + Math.round((value - min) / step) * step);
        }
        return value;
    }

    private float nearestSectionValue(float value) {
        float section = (max - min) / sectionCount;
        // The clamp keeps float error from pushing the last mark past max.
        return clamp(min + Math.round((value - min) / section) * section);
    }

    private void setProgressFromUser(float value) {
        value = clamp(value);
        // An unchanged value skips the redraw and the callback, so moves within one snapped value
        // stay quiet.
        if (value == progress) {
            return;
        }
        progress = value;
        invalidate();
        if (progressListener != null) {
            progressListener.onProgressChanged(this, getProgress(), getProgressFloat(), true);
        }
    }

    private float clamp(float value) {
        return Math.max(min, Math.min(max, value));
    }

    /** The value as shown: one decimal for float bars (or when asked), else a whole number. */
    private String formatValue(float value) {
        if (isFloatType || showProgressInFloat) {
            // Float.toString gives the shortest decimal form, so HALF_UP rounds that text: 2.45f
            // becomes 2.5.
            return String.valueOf(roundToOneDecimal(value));
        }
        // Math.round rounds halves up, so 2.5 shows as 3 and -2.5 as -2.
        return String.valueOf(Math.round(value));
    }

    private static float roundToOneDecimal(float value) {
        return new BigDecimal(Float.toString(value)).setScale(1, RoundingMode.HALF_UP).floatValue();
    }

    /**
     * Not treated as user input: both callbacks fire with fromUser false, even if the value did
     * not change.
     */
    public void setProgress(float value) {
        progress = clamp(value);
        invalidate();
        if (progressListener != null) {
            progressListener.onProgressChanged(this, getProgress(), getProgressFloat(), false);
            progressListener.getProgressOnFinally(this, getProgress(), getProgressFloat(), false);
        }
    }

    public int getProgress() {
        // Rounded, so 49.5 reports as 50.
        return Math.round(progress);
    }

    public float getProgressFloat() {
        return roundToOneDecimal(progress);
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }

    /**
     * These colour setters only redraw; no layout changes.
     */
    public void setTrackColor(int color) {
        trackColor = color;
        invalidate();
    }

    public void setSecondTrackColor(int color) {
        secondTrackColor = color;
        invalidate();
    }

    public void setThumbColor(int color) {
        thumbColor = color;
        invalidate();
    }

    public void setBubbleColor(int color) {
        bubbleColor = color;
        invalidate();
    }

    public OnProgressChangedListener getOnProgressChangedListener() {
        return progressListener;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        progressListener = listener;
    }

    /** The bar's current settings in a builder bound to this bar. */
    public BubbleConfigBuilder getConfigBuilder() {
        // Section text position and interval, secondTrackSize, thumbRadiusOnDragging and
        // hideBubble are not copied, and config leaves them as they are.
        BubbleConfigBuilder builder = new BubbleConfigBuilder(this);
        builder.minValue = min;
        builder.maxValue = max;
        builder.progressValue = progress;
        builder.allowFloat = isFloatType;
        builder.reverseSeek = rtl;
        builder.touchToSeek = touchToSeek;
        builder.trackColor = trackColor;
        builder.secondTrackColor = secondTrackColor;
        builder.trackSize = trackSize;
        builder.thumbRadius = thumbRadius;
        builder.thumbColor = thumbColor;
        builder.thumbTextColor = thumbTextColor;
        builder.thumbTextSize = thumbTextSize;
        builder.showThumbText = showThumbText;
        builder.autoAdjustSectionMark = autoAdjustSectionMark;
        builder.sectionCount = sectionCount;
        builder.stepCount = stepCount;
        builder.sectionTextColor = sectionTextColor;
        builder.sectionTextSize = sectionTextSize;
        builder.showSectionMark = showSectionMark;
        builder.showSectionText = showSectionText;
        builder.showProgressText = showProgressText;
        builder.alwaysShowBubble = alwaysShowBubble;
        builder.bubbleShowDelay = alwaysShowBubbleDelay;
        builder.hideBubbleOnRelease = hideBubbleOnRelease;
        builder.verticalOrientation = vertical;
        builder.bubbleColor = bubbleColor;
        builder.bubbleWidth = bubbleWidth;
        builder.bubbleHeight = bubbleHeight;
        builder.bubbleTextSize = bubbleTextSize;
        builder.bubbleTextColor = bubbleTextColor;
        builder.padding = innerPadding;
        builder.showBubbleOnTouch = showBubbleOnTouch;
        builder.animationDuration = animDuration;
        return builder;
    }

    /** Takes every setting from builder and redraws. */
    public void config(BubbleConfigBuilder builder) {
        // Values are taken as given and only afterwards normalised by checkSettings, which may
        // swap min and max or clamp progress.
        min = builder.minValue;
        max = builder.maxValue;
        progress = builder.progressValue;
        isFloatType = builder.allowFloat;
        rtl = builder.reverseSeek;
        touchToSeek = builder.touchToSeek;
        trackColor = builder.trackColor;
        secondTrackColor = builder.secondTrackColor;
        trackSize = builder.trackSize;
        thumbRadius = builder.thumbRadius;
        thumbColor = builder.thumbColor;
        thumbTextColor = builder.thumbTextColor;
        thumbTextSize = builder.thumbTextSize;
        showThumbText = builder.showThumbText;
        autoAdjustSectionMark = builder.autoAdjustSectionMark;
        sectionCount = builder.sectionCount;
        stepCount = builder.stepCount;
        sectionTextColor = builder.sectionTextColor;
        sectionTextSize = builder.sectionTextSize;
        showSectionMark = builder.showSectionMark;
        showSectionText = builder.showSectionText;
        showProgressText = builder.showProgressText;
        alwaysShowBubble = builder.alwaysShowBubble;
        alwaysShowBubbleDelay = builder.bubbleShowDelay;
        hideBubbleOnRelease = builder.hideBubbleOnRelease;
        vertical = builder.verticalOrientation;
        bubbleColor = builder.bubbleColor;
        bubbleWidth = builder.bubbleWidth;
        bubbleHeight = builder.bubbleHeight;
        bubbleTextSize = builder.bubbleTextSize;
        bubbleTextColor = builder.bubbleTextColor;
        innerPadding = builder.padding;
        showBubbleOnTouch = builder.showBubbleOnTouch;
        animDuration = builder.animationDuration;
        // A bubble size copied from getConfigBuilder is already positive, so checkSettings keeps
        // it rather than measuring it again.
        checkSettings();
        // Unlike the constructor, an always-shown bubble appears at once, without bubbleShowDelay.
        bubbleVisible = alwaysShowBubble && !hideBubble;
        requestLayout();
        // Called directly because requestLayout does not trigger onSizeChanged when the size stays
        // the same.
        layoutTrack();
        invalidate();
        // Like setProgress, reports the value with fromUser false.
        if (progressListener != null) {
            progressListener.onProgressChanged(this, getProgress(), getProgressFloat(), false);
            progressListener.getProgressOnFinally(this, getProgress(), getProgressFloat(), false);
        }
    }

    /** Hears the value change while dragging, when the finger lifts, and once it has settled. */
    public interface OnProgressChangedListener {
        /**
         * Called for every progress change, during drags and settle animations as well as on
         * programmatic sets.
         */
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        /**
         * Called when the finger lifts, before any settle toward a section mark.
         */
        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        /**
         * Called once the value is final: after release and any settle, or straight after
         * setProgress or config.
         */
        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    /** An OnProgressChangedListener that ignores every call; override the ones needed. */
    public static class OnProgressChangedListenerAdapter implements OnProgressChangedListener {
        /**
         * Each method here does nothing.
         */
        @Override
        public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
        }

        @Override
        public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
        }

        @Override
        public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
        }
    }
}

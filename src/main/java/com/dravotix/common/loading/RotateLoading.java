/*
 * Draws a spinning loading indicator: two arcs on opposite sides of a circle, each with a faint
 * shadow offset below-right. While running is true, every onDraw call rotates both arcs, grows or
 * shrinks their sweep and invalidates the view, so the animation keeps going one frame at a time.
 * startLoading scales the view in from zero and sets running at once. stopLoading scales it out
 * and only clears running and calls the LoadingListener once the scale-out ends.
 */
package com.dravotix.common.loading;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.selsavik.hd.camera.selfie.pro.R;

public class RotateLoading extends View {
    /**
     * Length of each arc in degrees; reset to 10 on every size change and moved between about 10
     * and 160 by onDraw.
     */
    private float sweepAngle;

    private Paint paint;

    private RectF shadowRect;
    private RectF arcRect;

    /**
     * The two start angles begin 180 degrees apart and advance by the same step, so the arcs
     * always stay opposite each other.
     */
    private int arcAngle1 = 10;
    private int arcAngle2 = 190;
    private boolean growing = true;
    /**
     * Public so RotateLoadingDialog can check it; onDraw draws nothing while it is false.
     */
    public boolean running = false;

    private int loadingColor;

    private int strokeWidth;
    private int strokeOffset;
    /**
     * Scale-in and scale-out durations in milliseconds.
     */
    private long startDuration = 300;
    private long stopDuration = 300;
    /**
     * Degrees of rotation added to each arc per frame; sweepStep is derived from it in initView.
     */
    private int angleStep;
    private float sweepStep;
    private LoadingListener loadingListener;

    public RotateLoading(Context context) {
        super(context);
        initView(context, null);
    }

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public RotateLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        //default values
        loadingColor = 0xFFFFFFFF;
        strokeWidth = dpToPx(context, 6);
        strokeOffset = dpToPx(getContext(), 2);
        angleStep = 10;
        //get custom arrStyles
        if(attrs != null){
            // Attributes are read by their index in the RotateLoading styleable, each falling back
            // to the default set above.
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.RotateLoading);
            loadingColor = arr.getColor(0, loadingColor);
            strokeWidth = arr.getDimensionPixelSize(2,
                    dpToPx(context,6));
            // Read as a plain integer and used as pixels, while the default above goes through
            // dpToPx.
            strokeOffset = arr.getInt(3,2);
            angleStep = arr.getInt(1, 10);
            arr.recycle();
        }
        //sweep step follows angleStep
        sweepStep = angleStep / 4;
        //paint
        paint = new Paint();
        paint.setColor(loadingColor);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        sweepAngle = 10;
        // The arc is inset by twice the stroke width on each side so the round-capped stroke stays
        // inside the view; with a 12 px stroke in a 100 px view the rect runs from 24 to 76.
        arcRect = new RectF(strokeWidth * 2, strokeWidth * 2, w - strokeWidth * 2, h - strokeWidth * 2);
        // Same size as arcRect, shifted right and down by strokeOffset.
        shadowRect = new RectF(strokeWidth * 2 + strokeOffset, strokeWidth * 2 + strokeOffset,
                w - strokeWidth * 2 + strokeOffset, h - strokeWidth * 2 + strokeOffset);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        try {
            if (running) {
                //draw shadow
                paint.setColor(Color.parseColor("#1a000000"));
                canvas.drawArc(shadowRect, arcAngle1, sweepAngle, false, paint);
                canvas.drawArc(shadowRect, arcAngle2, sweepAngle, false, paint);
                //draw arc
                paint.setColor(loadingColor);
                canvas.drawArc(arcRect, arcAngle1, sweepAngle, false, paint);
                canvas.drawArc(arcRect, arcAngle2, sweepAngle, false, paint);
                //rotate angle
                arcAngle1 += angleStep;
                arcAngle2 += angleStep;
                // Angles wrap only once they pass 360, so with a step of 10 a value of 360 stays
                // and 370 becomes 10.
                if (arcAngle1 > 360) arcAngle1 = arcAngle1 - 360;
                if (arcAngle2 > 360) arcAngle2 = arcAngle2 - 360;
                //grow or descrease sweep angle
                if(growing){
                    if(sweepAngle < 160){
                        sweepAngle += sweepStep;
                        // Every branch that changes the sweep or flips direction invalidates,
                        // which is what schedules the next frame.
                        invalidate();
                    }
                }else{
                    if(sweepAngle > angleStep){
                        sweepAngle -= (sweepStep * 2);
                        invalidate();
                    }
                }
                if(sweepAngle >= 160 || sweepAngle <= 10) {
                    growing = !growing;
                    invalidate();
                }
            }
        }catch (Exception e){ }
    }

    /**
     * Only stores the color; onDraw copies it into the paint on every frame, so the change shows
     * on the next frame.
     */
    public void setLoadingColor(int loadingColor) {
        this.loadingColor = loadingColor;
    }

    public int getLoadingColor() {
        return loadingColor;
    }

    //Some util methods
    private static int dpToPx(Context context, float dp) {
        // The cast truncates, so fractional pixel sizes round down.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources()
                .getDisplayMetrics());
    }

    public void setStartDuration(long startDuration) {
        this.startDuration = startDuration;
    }

    public void setStopDuration(long stopDuration) {
        this.stopDuration = stopDuration;
    }

    public void setLoadingListener(LoadingListener loadingListener){
        this.loadingListener = loadingListener;
    }

    /**
     * running is set before the scale-in finishes, so the arcs already spin while the view grows.
     */
    public final void startLoading(){
        //animator
        ObjectAnimator scaleInX = ObjectAnimator.ofFloat(this, "scaleX", 0f, 1f);
        ObjectAnimator scaleInY = ObjectAnimator.ofFloat(this, "scaleY", 0f, 1f);
        scaleInX.setDuration(startDuration);
        scaleInX.setInterpolator(new LinearInterpolator());
        scaleInY.setDuration(startDuration);
        scaleInY.setInterpolator(new LinearInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleInX, scaleInY);
        animatorSet.start();
        //start loading

        running = true;
        invalidate();
    }

    /**
     * running stays true until the scale-out ends, so the arcs keep spinning while the view
     * shrinks.
     */
    public final void stopLoading(){
        //animator
        ObjectAnimator scaleOutX = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0f);
        ObjectAnimator scaleOutY = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0f);
        scaleOutX.setDuration(stopDuration);
        scaleOutX.setInterpolator(new LinearInterpolator());
        scaleOutY.setDuration(stopDuration);
        scaleOutY.setInterpolator(new LinearInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleOutX, scaleOutY);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //stop loading
                running = false;
                //callback
                if(loadingListener != null){
                    loadingListener.onStopped();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
        //finish invalidate
        invalidate();
    }

    /**
     * Called from the end of the scale-out started by stopLoading.
     */
    public interface LoadingListener {
        void onStopped();
    }
}

/*
 * Draws a 100 dp circular record control and animates it while a finger is held on it. A touch
 * down resets recordState, stamps touchStartTime and starts touchTimeHandler, which was built
 * around timerCallback. Each onTick measures the elapsed time and moves recordState from 0 to 1
 * after 500 ms. While recordable, it also grows the ring and sweeps a progress arc over the next
 * 10 s. Lifting, cancelling or passing 10.5 s calls resetState, which stops the handler, advances
 * recordState and puts the idle sizes and colours back. onDraw only reads the geometry and paints
 * these methods change, so each change ends with invalidate.
 */
package com.selsavik.hd.camera.selfie.pro.ui.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selsavik.hd.camera.selfie.pro.R;
import com.brivolor.library.code.util.DisplayUtils;

public class RecordButton extends View {
    /**
     * Radius of the translucent backdrop disc. It is 0 when idle, so nothing shows, and reaches
     * baseRadius + radiusGrowth (about 37 + 7 dp) once the press animation completes; the value is
     * truncated to int.
     */
    private int bgRadius = 0;

    private ClickListener clickListener;

    private int viewSize;

    private Paint progressPaint;
    private Paint ringPaint;
    private Paint innerFillPaint;
    private Paint innerRingPaint;
    private Paint outerRingPaint;
    private Paint bgPaint;
    private RectF arcBounds;

    /**
     * The ring stroke starts at this width and grows by up to strokeWidthDelta during the first
     * second of recording, from about 2.3 dp to about 6.6 dp.
     */
    private int baseStrokeWidth;
    private int strokeWidthDelta;

    private float centerX;
    private float centerY;
    private float baseRadius;

    /**
     * Radii of the two 1 px dark outlines, kept half a stroke inside and outside the ring so they
     * hug its edges as it thickens.
     */
    private float innerRingRadius;
    private float outerRingRadius;
    /**
     * The filled centre disc is 32 dp when idle. While recording it is rescaled from 0 toward
     * innerMaxRadius (35 dp), so it first drops to nothing and then grows.
     */
    private float innerRadius;
    private float idleInnerRadius;
    private float innerMaxRadius;
    private int radiusGrowth;

    /**
     * Angles are in degrees; Canvas angles run clockwise from 3 o'clock, so 270 starts the arc at
     * the top.
     */
    private float arcStartAngle;
    private float arcSweepAngle;
    private int appColor;
    private int whiteColor;
    private int whiteSixtyColor;
    private int blackEightyColor;
    private int blackFortyColor;
    private int shallowBgColor;
    private TouchTimeHandler touchTimeHandler;
    private long touchStartTime;

    /**
     * Set to 0 on each press, 1 once the hold passes 500 ms, and 2 when resetState runs from 1. It
     * is always changed inside a block synchronized on the view.
     */
    private int recordState;
    /**
     * recordable only gates the visual animation, while touchable gates whether touches are
     * accepted at all.
     */
    private boolean recordable;
    private boolean touchable;
    /**
     * Callback given to touchTimeHandler in init. It does nothing visible before 500 ms of
     * holding.
     */
    private TouchTimeHandler.TickListener timerCallback = new TouchTimeHandler.TickListener() {
        @Override
        public final void onTick() {
            // Calculate touch duration in milliseconds
            long touchDuration = System.currentTimeMillis() - touchStartTime;
            // Progress over a 10 s window that starts after the first 500 ms
            float normalizedDuration = (touchDuration - 500) / 10000f;

            // If button is touched for more than 500ms, update the recording state
            if (touchDuration >= 500L) {
                // Locked on the view so the move from 0 to 1 cannot interleave with the state
                // changes in onTouchEvent and resetState.
                synchronized(RecordButton.this) {
                    if (recordState == 0) {
                        recordState = 1;
                        if (clickListener != null) {
                            ClickListener listener = clickListener;
                        }
                    }
                }

                // With recordable false, the state still advances to 1 but the drawing stays idle.
                if (recordable) {
                    // Set colors for inner fill and ring when recording
                    innerFillPaint.setColor(appColor);
                    ringPaint.setColor(whiteColor);

                    // Calculate angle of arc based on touch duration
                    arcSweepAngle = normalizedDuration * 360.0f;

                    // While the progress has not completed, animate the button
                    if (normalizedDuration <= 1.0f) {
                        // Expansion only runs in the first tenth of the window, from 500 to 1500
                        // ms held. After that the sizes stay where the last such tick left them
                        // while the arc keeps sweeping, e.g. 5500 ms gives 0.5 and a 180° arc.
                        if (normalizedDuration <= 0.1f) {
                            // Expand button and adjust paint widths based on touch duration
                            float expansionFactor = normalizedDuration / 0.1f;
                            // Example: at 1000 ms held, normalizedDuration is 0.05 and
                            // expansionFactor is 0.5. The ring grows by half of 7 dp, the stroke
                            // by half of 4.3 dp, and innerRadius becomes 17.5 dp.
                            float radiusExpansion = radiusGrowth * expansionFactor;
                            float currentStrokeWidth = baseStrokeWidth + (strokeWidthDelta * expansionFactor);
                            progressPaint.setStrokeWidth(currentStrokeWidth);
                            ringPaint.setStrokeWidth(currentStrokeWidth);

                            // Calculate adjusted radii for inner and outer rings
                            float halfStrokeWidth = currentStrokeWidth / 2;
                            // The outlines stay half a stroke on each side of the expanded ring
                            // radius.
                            innerRingRadius = baseRadius + radiusExpansion - halfStrokeWidth;
                            outerRingRadius = halfStrokeWidth + baseRadius + radiusExpansion;

                            // Adjust the bounds for drawing the arc
                            arcBounds = new RectF(centerX - baseRadius - radiusExpansion, centerY - baseRadius - radiusExpansion,
                                    centerX + baseRadius + radiusExpansion, centerY + baseRadius + radiusExpansion);

                            // Set the new background radius
                            bgRadius = (int) (radiusExpansion + baseRadius);

                            // Adjust the inner radius based on the expansion factor
                            innerRadius = expansionFactor * innerMaxRadius;
                        }

                        // Redraw the view to reflect changes
                        invalidate();
                    } else {
                        // If touch duration exceeds 10500ms, reset the button state
                        resetState();
                    }
                }
            }
        }
    };
    private Context context;

    public RecordButton(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public RecordButton(Context context, AttributeSet attrs,
                        int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {

        recordable = true;
        touchable = true;

        viewSize = DisplayUtils.dp2px(context, 100);
         baseStrokeWidth = DisplayUtils.dp2px(context, 2.3f);
         strokeWidthDelta = DisplayUtils.dp2px(context, 4.3f);

         idleInnerRadius = DisplayUtils.dp2px(context, 32);

        appColor = getResources().getColor(R.color.app_color);
         whiteColor = getResources().getColor(R.color.white);
         whiteSixtyColor = getResources().getColor(R.color.white_sixty_percent);
        blackFortyColor = getResources().getColor(R.color.black_forty_percent);
        blackEightyColor = getResources().getColor(R.color.black_eighty_percent);
         shallowBgColor = getResources().getColor(R.color.circle_shallow_translucent_bg);

        // create progress paint
        progressPaint = new Paint();
        progressPaint.setColor(appColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(baseStrokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        // create ring paint
        ringPaint = new Paint();
        ringPaint.setColor(whiteColor);
        ringPaint.setAntiAlias(true);
        ringPaint.setStrokeWidth(baseStrokeWidth);
        ringPaint.setStyle(Paint.Style.STROKE);
        // create inner paint
        innerFillPaint = new Paint();
        innerFillPaint.setColor(whiteSixtyColor);
        innerFillPaint.setAntiAlias(true);
        innerFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        innerRingPaint = new Paint();
        innerRingPaint.setColor(blackFortyColor);
        innerRingPaint.setAntiAlias(true);
        innerRingPaint.setStyle(Paint.Style.STROKE);
        innerRingPaint.setStrokeWidth(1);

        outerRingPaint = new Paint();
        outerRingPaint.setColor(blackEightyColor);
        outerRingPaint.setAntiAlias(true);
        outerRingPaint.setStyle(Paint.Style.STROKE);
        outerRingPaint.setStrokeWidth(1);

        bgPaint = new Paint();
        bgPaint.setColor(shallowBgColor);
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // Half of viewSize, computed with integer division before it is widened to float.
        centerX = centerY = viewSize / 2;
        baseRadius = DisplayUtils.dp2px(context, 37);
         radiusGrowth = DisplayUtils.dp2px(context, 7);
        innerMaxRadius = DisplayUtils.dp2px(context, 35);
        innerRadius = idleInnerRadius;
        // Outlines start half the idle stroke inside and outside baseRadius; resetState restores
        // these same values.
        innerRingRadius = baseRadius - baseStrokeWidth / 2.f;
        outerRingRadius = baseRadius + baseStrokeWidth / 2.f;
        arcStartAngle = 270.f;
        arcSweepAngle = 0.f;
        arcBounds = new RectF(centerX - baseRadius, centerY - baseRadius, centerX + baseRadius, centerY + baseRadius);
        // Handler tied to the main looper. onTouchEvent sets it up and sends its first message.
        touchTimeHandler = new TouchTimeHandler(Looper.getMainLooper(), timerCallback);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw order matters: the backdrop and fill come first, then the full white ring, then the
        // progress arc over it, then the thin outlines on top.
        canvas.drawCircle(centerX, centerY, bgRadius, bgPaint);

        canvas.drawCircle(centerX, centerY, innerRadius, innerFillPaint);

        // A 360° arc over arcBounds draws the whole ring on exactly the circle the progress arc
        // follows.
        canvas.drawArc(arcBounds, arcStartAngle, 360.f, false, ringPaint);
        canvas.drawArc(arcBounds, arcStartAngle, arcSweepAngle, false, progressPaint);

        canvas.drawCircle(centerX, centerY, innerRingRadius, innerRingPaint);
        canvas.drawCircle(centerX, centerY, outerRingRadius, outerRingPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored; the view is always viewSize (100 dp) square, which
        // matches the centre fixed in init.
        setMeasuredDimension(viewSize, viewSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false refuses the gesture so other views can take it.
        if(!touchable){
            return false;
        }
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN://按下
                // A new press always starts from state 0, even if the last release left it at 2.
                synchronized (this){
                    if(recordState != 0) {
                        recordState = 0;
                    }
                }
                touchStartTime = System.currentTimeMillis();
                // The handler is stopped before it is reconfigured, so each press starts a fresh
                // run with a new touchStartTime.
                touchTimeHandler.stop();
                touchTimeHandler.idle = false;
                // A 16 ms delay is about one frame at 60 Hz.
                touchTimeHandler.delayMillis = 16L;
                touchTimeHandler.running = true;
                // The first message goes out at once; nothing visible changes until 500 ms have
                // passed.
                touchTimeHandler.sendEmptyMessageDelayed(0, 0L); //start counting
                break;
            case MotionEvent.ACTION_UP://抬起
            case MotionEvent.ACTION_CANCEL:
                // Release and cancel both go through resetState, which also covers the 10.5 s
                // timeout path.
                resetState();
                break;
        }
        // Returning true keeps the later MOVE, UP and CANCEL events of this gesture coming to this
        // view.
        return true;
    }

    /**
     * Called on release or cancel, and from onTick once the hold passes 10.5 s. State 1 becomes 2
     * and 2 becomes 0, so a timeout followed by the finger lifting walks 1 to 2 to 0. A release
     * before 500 ms leaves 0 unchanged.
     */
    public final void resetState() {
        synchronized(this) {
            if (recordState == 1) {
                recordState = 2;
            } else if (recordState == 2) {
                recordState = 0;
            }
        }

        // The geometry below repeats the values set in init, so the idle look is identical after
        // each press.
        touchTimeHandler.stop(); //reset countDown time
        this.arcSweepAngle = 0.0f;
        innerFillPaint.setColor(whiteSixtyColor);
        ringPaint.setColor(whiteColor);

        innerRadius = idleInnerRadius;
        arcBounds = new RectF(centerX - baseRadius, centerY - baseRadius, centerX + baseRadius, centerY + baseRadius);
        // 0 hides the backdrop disc again.
        bgRadius = 0;
        progressPaint.setStrokeWidth(baseStrokeWidth);
        ringPaint.setStrokeWidth(baseStrokeWidth);
        innerRingRadius = baseRadius - baseStrokeWidth / 2.f;
        outerRingRadius = baseRadius + baseStrokeWidth / 2.f;
        invalidate();
    }

    public void setRecordable(boolean value){
        recordable = value;
    }
    /**
     * Turning touch off does not stop a timer already running; it only refuses later events.
     */
    public void setTouchable(boolean value){ touchable = value;}

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
    }
}

/*
 * A movable round image button drawn by a custom View. It reports a tap to a listener and lets the
 * user drag it around the screen. On creation it decodes the button image, takes half the image
 * height as the hit and draw radius, reads the screen size, and loads the last center point from
 * default shared preferences. A touch that starts inside the button swaps in a pressed image.
 * Moves beyond the touch slop drag the center, kept inside the screen, and the finger's release
 * either ends the drag or fires the click before the normal image is restored.
 */
package com.selsavik.hd.camera.selfie.pro.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.selsavik.hd.camera.selfie.pro.R;

public class FloatingCameraButton extends View {

    private FloatingClickListener clickListener;
    private float touchDownX;
    private float touchDownY;

    private float positionX;
    private float positionY;

    private int screenWidth;
    private int screenHeight;

    /**
     * Half the bitmap height, used both to offset drawing and as the hit half-width on both axes,
     * so the touchable area is a square of side equal to the image height centered on the
     * position.
     */
    private float radius = 0;

    private Paint paint;
    private Bitmap bitmap;

    private int imageResource;
    private int touchSlop;

    /**
     * True once the current gesture has moved past the touch slop; read on ACTION_UP to tell a tap
     * from a drag.
     */
    private boolean dragged = false;

    Context context;

    public FloatingCameraButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initialize();
    }

    public FloatingCameraButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initialize();
    }

    public FloatingCameraButton(Context context) {
        super(context);
        this.context = context;
        initialize();
    }

    private void initialize() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        imageResource = R.drawable.ic_floating_take_photo;

        bitmap = BitmapFactory.decodeResource(getResources(), imageResource);
        // Integer division before widening to float: a 121-pixel-high image gives a radius of 60.
        radius = bitmap.getHeight() / 2;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // Display size in pixels, used only as the limits for dragging the center point.
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();

        // With no saved values the button sits against the left edge (center at x = radius),
        // vertically centered at half the screen height (integer division).
        positionX = PreferenceManager.getDefaultSharedPreferences(context).getFloat("float_button_position_x", radius);
        positionY = PreferenceManager.getDefaultSharedPreferences(context).getFloat("float_button_position_y", screenHeight / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.RED);

        // Recomputed because the bitmap can be replaced by a touch or by setImageResource; drawing
        // at center minus radius keeps the image centered on the stored point.
        radius = bitmap.getHeight() / 2;

        canvas.drawBitmap(bitmap, positionX - radius, positionY - radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An invisible button ignores touches and returns false so the gesture can go to other
        // views.
        if (getVisibility() != View.VISIBLE) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                // Hit test against the square around the center: with center (60, 500) and radius
                // 60, a down at x 0..120 and y 440..560 counts. A miss returns false, and Android
                // then sends no further events of that gesture to this view.
                if (touchDownY >= positionY - radius && touchDownY <= positionY + radius && touchDownX >= positionX - radius && touchDownX <= positionX + radius) {
                    bitmap = BitmapFactory.decodeResource(getResources(), getPressedRes());
                } else {
                    return false;
                }
                // falls through: a touch on the button is handled like a move
            case MotionEvent.ACTION_MOVE:
                float currentX = event.getX();
                float currentY = event.getY();

                // Movement within touchSlop of the down point counts as a tap. Once the slop is
                // exceeded, dragged stays true until ACTION_UP or ACTION_CANCEL.
                if (Math.abs(currentX - touchDownX) > touchSlop || Math.abs(currentY - touchDownY) > touchSlop) {
                    dragged = true;

                    // Each axis is clamped separately and strictly: with width 1080 and radius 60,
                    // x only updates while the finger is between 60 and 1020 exclusive; outside
                    // that the center keeps its last value.
                    if (currentX > radius && currentX < screenWidth - radius) {
                        positionX = currentX;
                    }

                    if (currentY > radius && currentY < screenHeight - radius) {
                        positionY = currentY;
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                // A tap fires the listener only when no drag happened, so a listener must be set
                // before the first tap.
                if (dragged) {
                    dragged = false;
                } else {
                    clickListener.onFloatingClick();
                }

                bitmap = BitmapFactory.decodeResource(getResources(), imageResource);

                break;
            case MotionEvent.ACTION_CANCEL:
                dragged = false;
                bitmap = BitmapFactory.decodeResource(getResources(), imageResource);

                break;
        }
        // Every handled event, including the down, redraws so the swapped image and new position
        // show at once.
        invalidate();
        return true;
    }

    public void setOnFloatingCBClickListener(FloatingClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Also decides which pressed image getPressedRes returns on the next touch.
     */
    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
        bitmap = BitmapFactory.decodeResource(getResources(), imageResource);
        invalidate();
    }

    /**
     * Pairs each known normal image with its pressed variant; any other resource falls back to the
     * generic take-photo pressed image.
     */
    public int getPressedRes() {
        switch (imageResource) {
            case R.drawable.ic_floating_take_photo:
                return R.drawable.ic_floating_take_photo_pressed;
            case R.drawable.ic_record:
                return R.drawable.ic_record_pressed;
            case R.drawable.ic_record_end:
                return R.drawable.ic_record_end_pressed;
            default:
                return R.drawable.ic_take_photo_pressed;
        }
    }

    /**
     * Returns the current center, not the top-left corner, in the same coordinates that the saved
     * preferences use.
     */
    public float getFloatButtonPositionX() {
        return positionX;
    }

    public float getFloatButtonPositionY() {
        return positionY;
    }

    interface FloatingClickListener {
        void onFloatingClick();
    }
}

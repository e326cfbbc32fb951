/*
 * Draws a camera shutter button at the top of its view with rows of dots beside it, and turns
 * touches on it into a click, a long press, or a horizontal drag reported as zoom steps. init
 * decodes the bitmaps and derives the rest position and drag range from the button bitmap's height
 * and the display width, and onDraw paints from posX, posY and the dragging flag that onTouchEvent
 * updates. A press posts a 300 ms delayed message whose handler flags a long press. Release then
 * ends that long press, fires a click, or, after a drag, animates the button back to its centre
 * and ends the scroll. Touches are consumed without effect while
 * CameraMainSelfie15Activity.canStartRecording is false.
 */
package com.selsavik.hd.camera.selfie.pro.ui.module;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;

import com.selsavik.hd.camera.selfie.pro.R;
import com.selsavik.hd.camera.selfie.pro.ui.CameraApplication;
import com.selsavik.hd.camera.selfie.pro.ui.CameraMainSelfie15Activity;

public class TakePhotoButton extends View {
    private Context context;
    private Paint paint;
    private Resources resources;
    /**
     * 按钮图片
     */
    private Bitmap buttonBitmap;

    /**
     * Measured height of the view, set to the button bitmap's height, so the view is exactly one
     * button tall.
     */
    private int buttonHeight;
    /**
     * 圆半径
     */
    private float radius = 0;
    /**
     * 中心坐标
     */
    private float centerX;
    /**
     * Together with centerX, the button's rest centre: half the display width, and one radius down
     * so the button touches the view's top edge.
     */
    private float centerY;

    /**
     * x of the previous event, so each move's delta (currentX - lastX) drives scrollStep.
     */
    private float lastX;  //拖动中的坐标
    /**
     * Set by longPressHandler after 300 ms and cleared on release or when a drag starts; only
     * while true does release send onLongClickEnd instead of a click.
     */
    private boolean longPressed;  //长按
    /**
     * Also compared with touchSlop to detect the start of a drag, and with the delayed message's
     * event to confirm a long press.
     */
    public float touchDownX;  //按下的坐标，点击的时候判断触摸在范围之内
    private float touchDownY;
    /**
     * Checked on release: under 300 ms the pending long-press message is removed.
     */
    private long touchDownTime;  //按下的时间
    /**
     * Platform touch slop in pixels; horizontal travel from touchDownX beyond it starts a drag.
     */
    private int touchSlop;  //滑动半径

    /**
     * 拖动距离
     */
    private float dragRange;

    /**
     * 动画
     */
    private ValueAnimator scaleAnimator;
    /**
     * Animates posX back to centerX after a drag.
     */
    private ValueAnimator bounceAnimator;
    /**
     * 是否在拖动
     */
    private boolean dragging = false;
    /**
     * 拖动距离相对最大滑动距离的百分比
     */
    private float scrollStep = 0;
    /**
     * 是否绘制圆
     */
    private boolean circlesVisible = true;
    /**
     * 制作圆
     */
    private Bitmap circleSmallBitmap;
    private Bitmap circleLargeBitmap;
    private float circleSmallHalfWidth;
    private float circleLargeHalfWidth;

    private Matrix matrix;
    /**
     * 用于动画。
     */
    private float scale = 1 ;
    /**
     * Drawn centre of the button: it follows the finger within centerX ± dragRange while dragging
     * and is animated back afterwards.
     */
    private float posX;
    private float posY;

    /**
     * 缩放动画侦听器
     */
    private ValueAnimator.AnimatorUpdateListener scaleUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Holds the animator's current value; each update requests a redraw.
            scale = (float) animation.getAnimatedValue();
            invalidate();
        }
    };

    private ValueAnimator.AnimatorUpdateListener posXUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            posX = (float) animation.getAnimatedValue();
            invalidate();
        }
    };

    private ValueAnimator.AnimatorUpdateListener posYUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            posY = (float) animation.getAnimatedValue();
            invalidate();
        }
    };

    /**
     * 拖动动作
     */
    public interface ScrollListener {

        /**
         * 开始拖动
         *
         * @param percent 变焦百分比
         */
        void onScroll(float percent);

        /**
         * 拖放结束
         */
        void onScrollEnd();
    }

    /**
     * 长按动作
     */
    public interface LongClickListener {

        /**
         * 开始长按录制
         */
        void onLongClickStart();

        /**
         * 长按录制结束
         */
        void onLongClickEnd();
    }

    /**
     * 触摸状态侦听器
     */
    public interface TouchStateListener {
        /**
         * 当手指放在手机屏幕上时
         */
        void onTouchDown();

        /**
         * 当手指离开手机屏幕时
         */
        void onTouchUp();
    }

    /**
     * 单击动作
     */
    public interface ClickListener {
        /**
         * 单击时调用
         */
        void onClick();
    }

    //手指状态监听器
    private TouchStateListener touchListener;
    //拍照监听器
    private ClickListener clickListener;
    //记录滑动距离
    private ScrollListener scrollListener;
    //长按事件
    private LongClickListener longClickListener;

    /**
     * Receives the what=0 message posted on ACTION_DOWN and grants a long press only if the event
     * stored in the message lies within 20 px horizontally of touchDownX; a message removed by an
     * early release is never delivered.
     */
    private Handler longPressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    /*长按事件事件*/
                    MotionEvent obj = (MotionEvent) msg.obj;
                    float moveLength = Math.abs(obj.getX() - touchDownX);
                    if (moveLength > 20) {
                        return;
                    }

                    longPressed = true;
                    if (longClickListener != null) {
                        longClickListener.onLongClickStart();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's width spec is passed through unchanged, while the height is forced to
        // buttonHeight.
        setMeasuredDimension(widthMeasureSpec, buttonHeight);
    }

    public TakePhotoButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public TakePhotoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public TakePhotoButton(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        resources = getResources();

        //用于S8(4的比例)以便更好地在这个比例中看起来
        if (getResources().getDisplayMetrics().heightPixels * 1.0f / (getResources().getDisplayMetrics().widthPixels * 1.0f) > 1.8) {
            buttonBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_take_photo_s8);
        } else {
            buttonBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_take_photo);
        }
        zoomInBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_zoom_increase);
        zoomOutBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_zoom_decrease);

        // For a 150 px tall bitmap: radius 75, buttonHeight 150, centerY 75 and dragRange 225, so
        // the button can slide 225 px either way.
        radius = buttonBitmap.getHeight() / 2f;
        buttonHeight = buttonBitmap.getHeight();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Uses the display width rather than the view's width, so centring assumes the view spans
        // the screen.
        posX = centerX = wm.getDefaultDisplay().getWidth() / 2f;
        posY = centerY = radius;
        dragRange = radius * 3;

        circleSmallBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_take_photo_circle_s);
        circleLargeBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_take_photo_circle_b);
        circleSmallHalfWidth = circleSmallBitmap.getWidth() / 2f;
        circleLargeHalfWidth = circleLargeBitmap.getWidth() / 2f;

        matrix = new Matrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Forces antialiasing and bitmap filtering on every bitmap drawn in this pass.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        if (dragging) {
            for (int i = 0; i < 8; i++) {
                // With half width h, left circle i spans centerX-(2.5+3i)h to centerX-(0.5+3i)h
                // and right circle i starts at centerX+(0.5+3i)h. With h=10 and centerX=100, the
                // first pair covers 75..95 and 105..125, so circles repeat every 30 px with 10 px
                // gaps.
                canvas.drawBitmap(circleLargeBitmap, centerX - (2.5f + 3 * i) * circleLargeHalfWidth, centerY - circleLargeHalfWidth, paint);
                canvas.drawBitmap(circleLargeBitmap, centerX + (0.5f + 3 * i) * circleLargeHalfWidth, centerY - circleLargeHalfWidth, paint);
            }

            // Zoom-in sits just past the farthest reach of the button's right edge
            // (centerX+dragRange+radius), zoom-out mirrors it on the left, both centred vertically
            // on posY.
            canvas.drawBitmap(zoomInBitmap, centerX + dragRange + radius, posY - zoomInBitmap.getHeight() / 2, paint);
            canvas.drawBitmap(zoomOutBitmap, centerX - dragRange - zoomOutBitmap.getWidth() - radius, posY - zoomOutBitmap.getHeight() / 2, paint);
        } else {
            if (circlesVisible) {
                for (int i = 0; i < 4; i++) {
                    //注释-circleWidth/2是为了让它们纵向居中
                    canvas.drawBitmap(circleSmallBitmap, centerX - radius - (3 + 3 * i) * circleSmallHalfWidth, centerY - circleSmallHalfWidth, paint);
                    // Small circles start one half width beyond the button's edge: with radius 75
                    // and half width 5, right circle 0 spans centerX+80..90 and circle 1 spans
                    // centerX+95..105.
                    canvas.drawBitmap(circleSmallBitmap, centerX + radius + (1 + 3 * i) * circleSmallHalfWidth, centerY - circleSmallHalfWidth, paint);
                }
            }
        }

        // Drawn last, so it covers any circles under it.
        canvas.drawBitmap(buttonBitmap, posX - radius, posY - radius, paint);
    }

    /**
     * 设置具有动画效果的缩放
     *
     * @param scaleTo 缩放值
     */
    public void setScale(float scaleTo) {
        // Cancelling first lets the new animation start from whatever value scale has reached, so
        // repeated calls don't jump.
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
        }
        //makes a animation
        scaleAnimator = ValueAnimator.ofFloat(scale,scaleTo);
        scaleAnimator.addUpdateListener(scaleUpdateListener);
        scaleAnimator.setDuration(500);
        scaleAnimator.start();
    }

    /**
     * 触摸事件
     *
     * @param event 运动事件
     * @return 如果已经处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!CameraMainSelfie15Activity.canStartRecording) {
            return true;
        }
        if (getVisibility() != View.VISIBLE) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                lastX = touchDownX;
                // The hit test uses the square of side 2*radius around posX, posY; returning false
                // on a down means the view receives no further events of that gesture.
                if(touchDownY < posY - radius || touchDownY > posY + radius) {
                    return false;
                }
                if(touchDownX < posX - radius || touchDownX > posX + radius) {
                    return false;
                }
                touchDownTime = System.currentTimeMillis();
                if(touchListener != null) {
                    touchListener.onTouchDown();
                }
                // what=0 matches both the handler's case and removeMessages(0), and the message
                // carries the down event.
                Message message = longPressHandler.obtainMessage();
                message.what = 0;
                message.obj = event;
                longPressHandler.sendMessageDelayed(message, 300);
                // 按下后继续执行下面的移动处理
            case MotionEvent.ACTION_MOVE:
            // ACTION_DOWN falls through here; the release check fails for it, and in the move code
            // a zero delta doesn't start a drag.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture ends as a release does, but takes no photo.
                if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // A release within 300 ms removes the pending long-press message, so a quick
                    // tap never becomes a long press.
                    if(System.currentTimeMillis() - touchDownTime < 300) {
                        longPressHandler.removeMessages(0);
                    }
                    if(touchListener != null) {
                        touchListener.onTouchUp();
                    }

                /*如果不在滑动，就拍照*/
                    if (!dragging) {
                        // Release after a long press ends it and returns without a click.
                        if (longPressed) {    //如果在长按中
                            longPressed = false;
                            if (longClickListener != null) {
                                longClickListener.onLongClickEnd();
                            }
                            return true;
                        }
                        // A cancel with no drag and no long press stops here, so no click is sent.
                        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                            break;
                        }

                        if (CameraApplication.isFlashOn){
                        /*在拖拽中*/
                            if (dragging) {
                                break;
                            }

                            if (clickListener != null) {
                                clickListener.onClick();
                            }
                        }else{
                            if (clickListener != null) {
                                clickListener.onClick();
                            }
                        }
                        break;
                    }

                /*如果在拖放，圆圈就会产生回弹效果*/
                    dragging = false;
                    // After a drag, posX animates from where the finger left it back to centerX
                    // over 500 ms; scrollStep resets, onScrollEnd fires and the event is consumed.
                    bounceAnimator = ValueAnimator.ofFloat(posX, centerX);
                    bounceAnimator.addUpdateListener(posXUpdateListener);
                    bounceAnimator.setDuration(500);
                    bounceAnimator.start();
                    bounceAnimator.setInterpolator(new BounceInterpolator());

                    scrollStep = 0;
                    if (scrollListener != null) {
                        scrollListener.onScrollEnd();
                    }
                    return true;
                }

            //当前x轴
            float currentX = event.getX();
            float currentY = event.getY();

            /*如果运动距离超过touchSlop，则滑动*/
            if (dragging || Math.abs(currentX - touchDownX) > touchSlop) {
                if (longPressed) {  //如果按钮滑动，长按无效
                    longPressed = false;
                    if (longClickListener != null) {
                        longClickListener.onLongClickEnd();
                    }
                }

                dragging = true;
                // Only inside centerX ± dragRange does the button follow the finger and a step get
                // reported; beyond it posX stays at its last value.
                if (currentX >= centerX - dragRange && currentX <= centerX + dragRange)
                {
                    posX = currentX;
                    if (currentX - lastX > 0)
                    {
                        // Rightward moves round up: +12 px gives ceil(2.4)=3, so 0.03, and even +1
                        // px gives 0.01.
                        scrollStep = (float) Math.ceil((currentX - lastX) / 5.0) / 100;

                    }
                    else if (currentX - lastX < 0)
                    {
                        // Leftward moves round to nearest: -12 px gives round(-2.4)=-2, so -0.02,
                        // while -2 px gives 0. A zero delta leaves the previous scrollStep
                        // unchanged.
                        scrollStep = Math.round((currentX - lastX) / 5.0) / 100f;
                    }

                    if(scrollListener != null) {
                        scrollListener.onScroll(scrollStep);
                    }
                }
            }
            // Updated on every event, even outside the range, so the next delta is measured from
            // the finger's actual position.
            lastX = currentX;
            break;
        }

        // While dragging, scrollStep is reported again after the switch; outside the range it
        // keeps its last value, so each further move repeats it.
        if(dragging) {
            //当前xy坐标
            float currentX = event.getX();
            float currentY = event.getY();

         if(currentX == centerX + dragRange)
            {
                scrollStep = 0.01f;
            }
            if(currentY == centerX - dragRange)
            {
                scrollStep = -0.01f;
            }
            if(scrollListener != null) {
                scrollListener.onScroll(scrollStep);
            }
        }

        invalidate();  //更新绘制
        return true;
    }

    /**
     * Recomputes radius, height, centre and dragRange from the new bitmap the same way init does,
     * snapping the button back to the centre.
     */
    public void setImageResource(int resId) {
        buttonBitmap = BitmapFactory.decodeResource(resources, resId);
        radius = buttonBitmap.getHeight() / 2f;
        buttonHeight = buttonBitmap.getHeight();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        posX = centerX = wm.getDefaultDisplay().getWidth() / 2f;
        posY = centerY = radius;
        dragRange = radius * 3;

        circleSmallHalfWidth = circleSmallBitmap.getWidth() / 2f;
        circleLargeHalfWidth = circleLargeBitmap.getWidth() / 2f;

        invalidate();
    }

    /**
     * Affects only the small idle circles; the large circles shown while dragging are drawn
     * regardless.
     */
    public final void setCirclesVisible(boolean visible) {
        circlesVisible = visible;
        invalidate();
    }

    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setOnLongClickListener(LongClickListener listener) {
        this.longClickListener = listener;
    }

    public void setOnClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * These setters take this class's own listener types, so they overload rather than override
     * View's setters, and View's own listeners stay separate.
     */
    public void setOnTouchListener(TouchStateListener listener) {
        this.touchListener = listener;
    }
    /**
     * Decoded in init and drawn only while dragging, at the ends of the drag range.
     */
    private Bitmap zoomInBitmap;
    private Bitmap zoomOutBitmap;
}

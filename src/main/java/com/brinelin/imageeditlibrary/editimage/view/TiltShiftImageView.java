/*
 * Turns a source bitmap into a pair of blurred half-size bitmaps on worker threads and shows a
 * draggable tilt-shift effect over them. blurTask makes the first pair and posts message 0. The
 * handler then builds a BlurUtil in mode 0, switches it to mode 2 and dismisses the loading
 * dialog. setBlurRadius chains threads that run radiusBlurTask, which posts message 1 with a new
 * pair; the handler swaps these in only when the sizes match. onTouch sends gestures to the linear
 * (mode 1) or round (mode 2) helper, and recycle waits for the worker threads before freeing the
 * bitmaps.
 */
package com.brinelin.imageeditlibrary.editimage.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.dravotix.common.loading.RotateLoadingDialog;
import com.dravotix.common.p063d.LogUtil;
import com.brinelin.imageeditlibrary.BaseActivity;
import com.brinelin.imageeditlibrary.editimage.EditPhotoCamSelfie15Activity;
import com.brivolor.library.code.util.FastBlur;
import com.brinelin.imageeditlibrary.tiltshift.BlurUtil;
import com.brinelin.imageeditlibrary.tiltshift.LinearBlurUtil;
import com.brinelin.imageeditlibrary.tiltshift.RoundBlurUtil;
import com.brinelin.imageeditlibrary.tiltshift.Utils;

public class TiltShiftImageView extends AppCompatImageView implements View.OnTouchListener {
    /**
     * Null until message 0 is handled and again after recycle. onTouch, refreshBlurState and
     * resetBlurState check it; getTiltShiftBitmap relies on its catch block instead.
     */
    public BlurUtil blurUtil;
    /**
     * Written by the worker threads and read on the handler's thread; together with
     * blurredBitmapCopy it forms the pair handed to BlurUtil.
     */
    private Bitmap blurredBitmap;

    private Bitmap blurredBitmapCopy;
    /**
     * Read by radiusBlurTask when it runs, not when setBlurRadius is called; values of 1 or less
     * skip FastBlur entirely.
     */
    public int blurRadius = 5;
    private final int maxBlurRadius = 5;
    public Bitmap sourceBitmap;
    /**
     * Created once by blurTask at half the source size; radiusBlurTask reuses it for every later
     * radius.
     */
    public Bitmap scaledBitmap;
    public Thread blurThread;
    private Handler handler;
    private TiltShiftTouchListener touchListener;
    private EditPhotoCamSelfie15Activity activity;
    public Dialog loadingDialog;

    /**
     * Must be called before message 0 is handled, because the handler passes activity to BlurUtil
     * and dismisses loadingDialog. The dialog is aligned to the activity's workSpace view.
     */
    public void setActivity(EditPhotoCamSelfie15Activity activity) {
        this.activity = activity;
        RotateLoadingDialog rotateLoadingDialog = BaseActivity.createLoadingDialog(activity);
        loadingDialog = rotateLoadingDialog;
        rotateLoadingDialog.alignToView(this.activity.workSpace);
    }

    public TiltShiftImageView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        // A Handler built without a Looper argument binds to the looper of the thread that
        // constructs the view, so handleMessage runs there while both Runnables post from worker
        // threads.
        handler = new Handler() {
            @Override
            public void handleMessage(Message paramAnonymousMessage) {
                super.handleMessage(paramAnonymousMessage);
                // Message 0 means the first blur is ready. BlurUtil is built in mode 0, then
                // refreshBlurState moves it to mode 2, so the view starts in round mode.
                if (paramAnonymousMessage.what == 0) {
                    blurUtil = new BlurUtil(activity, blurredBitmap, blurredBitmapCopy);
                    blurUtil.setBlurMode(0);
                    refreshBlurState();
                    loadingDialog.dismiss();
                    return;
                }
                // Message 1 carries a re-blurred pair; it is dropped if BlurUtil does not exist
                // yet. The view's own fields are overwritten even when the size check below
                // rejects the swap.
                if ((paramAnonymousMessage.what == 1) && (blurUtil != null)) {
                    Bitmap[] pair = (Bitmap[]) paramAnonymousMessage.obj;
                    blurredBitmap = pair[0];
                    blurredBitmapCopy = pair[1];
                    BlurUtil util = blurUtil;
                    // Swap in the new blurred bitmaps only when their sizes match the current ones
                    if (blurredBitmap != null && blurredBitmapCopy != null) {
                        int width = blurredBitmap.getWidth();
                        int height = blurredBitmap.getHeight();
                        int copyWidth = blurredBitmapCopy.getWidth();
                        int copyHeight = blurredBitmapCopy.getHeight();
                        int currentWidth = util.originalBitmap.getWidth();
                        int currentHeight = util.originalBitmap.getHeight();
                        int currentCopyWidth = util.blurBitmap.getWidth();
                        int currentCopyHeight = util.blurBitmap.getHeight();
                        // Both pairs come from the same scaledBitmap. When FastBlur keeps the
                        // input size, a 1000x800 source gives 500x400 for all eight values, and
                        // the swap goes ahead.
                        if (width == currentWidth && height == currentHeight
                                && copyWidth == currentCopyWidth && copyHeight == currentCopyHeight) {
                            util.originalBitmap = blurredBitmap;
                            util.blurBitmap = blurredBitmapCopy;
                            // Each sub-helper holds its own references to the bitmaps, so each one
                            // has to be pointed at the new pair as well, or that mode would keep
                            // drawing the old blur.
                            if (util.linearBlurUtil != null) {
                                LinearBlurUtil linearBlurUtil = util.linearBlurUtil;
                                linearBlurUtil.originalBitmap = blurredBitmap;
                                linearBlurUtil.blurBitmap = blurredBitmapCopy;
                            }
                            if (util.roundBlurUtil != null) {
                                RoundBlurUtil roundBlurUtil = util.roundBlurUtil;
                                roundBlurUtil.originalBitmap = blurredBitmap;
                                roundBlurUtil.blurBitmap = blurredBitmapCopy;
                            }
                        }
                    }
                    // Re-applying the mode already in effect runs BlurUtil's mode setup again
                    // after the swap. This also happens when the sizes did not match.
                    blurUtil.setBlurMode(blurUtil.blurMode);
                }
            }
        };

        // Returns without posting anything if there is no source or it is recycled, so in that
        // case message 0 never comes and the loading dialog stays open.
        blurTask = new Runnable() {
            public void run() {
                if ((sourceBitmap == null) || (sourceBitmap.isRecycled())) {
                    return;
                }
                if (scaledBitmap == null) {
                    Matrix localMatrix = new Matrix();
                    // Halving both axes quarters the pixel count, so a 1000x800 source is blurred
                    // as 500x400.
                    localMatrix.postScale(0.5F, 0.5F);
                    scaledBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), localMatrix, true);
                }
                // A FastBlur failure is swallowed. The null branch below then falls back to
                // unblurred copies, so once a source exists, message 0 is always sent.
                try {
                    blurredBitmap = FastBlur.blur(scaledBitmap, blurRadius);
                } catch (Exception e) {
                }
                if (blurredBitmap != null) {
                    // The second argument makes the copy mutable; BlurUtil gets two distinct
                    // bitmaps for its original and blur slots.
                    blurredBitmapCopy = blurredBitmap.copy(blurredBitmap.getConfig(), true);
                } else {
                    blurredBitmap = scaledBitmap.copy(scaledBitmap.getConfig(), true);
                    blurredBitmapCopy = scaledBitmap.copy(scaledBitmap.getConfig(), true);
                }
                handler.sendEmptyMessage(0);
            }
        };
        // Recomputes the pair from scaledBitmap at the current radius and posts it as message 1;
        // it posts nothing when blurring returns null.
        radiusBlurTask = new Runnable() {
            @Override
            public void run() {
                if (sourceBitmap == null) {
                    return;
                }
                try {
                    int radius = blurRadius;
                    Bitmap blurred = null;
                    Bitmap blurredCopy;
                    // A radius of 0 or 1 needs no blur, so plain copies of scaledBitmap are sent
                    // instead.
                    if (radius <= 1) {
                        blurred = scaledBitmap.copy(scaledBitmap.getConfig(), true);
                        blurredCopy = scaledBitmap.copy(scaledBitmap.getConfig(), true);
                        handler.obtainMessage(1, new Bitmap[]{blurred, blurredCopy}).sendToTarget();
                        return;
                    }
                    try {
                        blurred = FastBlur.blur(scaledBitmap, radius);
                    } catch (Exception localOutOfMemoryError) {
                    }
                    if (blurred != null) {
                        blurredCopy = blurred.copy(blurred.getConfig(), true);
                        handler.obtainMessage(1, new Bitmap[]{blurred, blurredCopy}).sendToTarget();
                    }
                } catch (Exception e) {
                }
            }
        };
    }

    private Runnable radiusBlurTask;

    /**
     * Always the newest thread in the chain built by setBlurRadius; recycle joins it, and through
     * the joins it has waited on every earlier thread too.
     */
    private Thread radiusThread;

    /**
     * Each call starts a new thread that waits for the previous one, so radius changes finish in
     * call order and the last one wins.
     */
    public void setBlurRadius(int blurRadius) {
        // The field is set before the thread starts. A thread that runs late may therefore read a
        // newer radius than the one that created it; for example, quick calls with 3 and then 5
        // can both blur at 5.
        this.blurRadius = blurRadius;
        // Captured in a final local so the new thread can join it, which keeps results posted in
        // call order.
        final Thread previous = radiusThread;
        radiusThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (previous != null) {
                    try {
                        previous.join();
                    } catch (InterruptedException ignored) {
                    }
                }
                radiusBlurTask.run();
            }
        });
        radiusThread.start();
    }


    /**
     * Mode 2 is the round mode that onTouch handles; this does nothing before message 0 has built
     * BlurUtil.
     */
    public final void refreshBlurState() {
        if (blurUtil != null) {
            blurUtil.setBlurMode(2);
        }
    }

    /**
     * Mode 0 is neither of the two touch modes, so onTouch only forwards the down and up events to
     * the listener while in it.
     */
    public final void resetBlurState() {
        if (blurUtil != null) {
            blurUtil.setBlurMode(0);
        }
    }

    /**
     * Takes the rendered bitmap of the current mode (mode 1 linear, mode 2 round) and crops a
     * centred region the size of blurUtil.bounds. Mode 0, a recycled bitmap or any exception gives
     * null.
     */
    public Bitmap getTiltShiftBitmap() {
        Bitmap localBitmap1 = null;
        try {
            Bitmap bitmap = null;
            if (blurUtil.blurMode == 1) {
                bitmap = blurUtil.linearBlurView.getLinearShiftBitmap();
            } else if (blurUtil.blurMode == 2) {
                bitmap = blurUtil.roundBlurView.getRoundShiftBitmap();
            }
            RectF localRectF = blurUtil.bounds;
            localRectF.toString();
            LogUtil.log();
            int i = (int) localRectF.width();
            int j = (int) localRectF.height();
            if ((bitmap != null) && (!bitmap.isRecycled())) {
                int k = bitmap.getWidth();
                int m = bitmap.getHeight();
                LogUtil.log();
                LogUtil.log();
                // The crop origin centres the bounds: a 1200x1000 render with 1000x800 bounds
                // starts at (100, 100).
                localBitmap1 = Bitmap.createBitmap(bitmap, (k - i) / 2, (m - j) / 2, i, j);
            }
        } catch (Exception ignored) {
        }

        return localBitmap1;
    }

    /**
     * Draws the view as it currently appears into a new ARGB_4444 bitmap, 4 bits per channel;
     * createBitmap throws if the view has zero width or height.
     */
    public Bitmap getOriginBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        draw(canvas);
        return bitmap;
    }

    public void setTiltShiftImageViewTouchListener(TiltShiftTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * getAction compares unmasked values, so only the first finger going down and the last finger
     * lifting reach the listener. Returning true always consumes the stream, so this view keeps
     * receiving MOVE and UP events.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (touchListener != null) {
                touchListener.onTouchDown();
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (touchListener != null) {
                touchListener.onTouchUp();
            }
        }
        if (blurUtil != null) {
            // Mode 1 (linear): one finger moves the line, and two fingers rotate it and change its
            // scale.
            if (blurUtil.blurMode == 1) {
                LinearBlurUtil linearBlurUtil = blurUtil.linearBlurUtil;
                switch (motionEvent.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // lastPoint seeds the drag delta; the down points seed the two-finger
                        // rotation vector.
                        linearBlurUtil.lastPoint.x = motionEvent.getX();
                        linearBlurUtil.lastPoint.y = motionEvent.getY();
                        linearBlurUtil.firstPointDown.x = motionEvent.getX(0);
                        linearBlurUtil.firstPointDown.y = motionEvent.getY(0);
                        if (motionEvent.getPointerCount() >= 2) {
                            linearBlurUtil.secondPointDown.x = motionEvent.getX(1);
                            linearBlurUtil.secondPointDown.y = motionEvent.getY(1);
                        }
                        // Clears dragging and stamps the time, which ACTION_MOVE uses to tell a
                        // tap from a drag.
                        if (motionEvent.getPointerCount() == 1) {
                            linearBlurUtil.dragging = false;
                            linearBlurUtil.lastTouchTime = System.currentTimeMillis();
                            break;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // A tap with no drag moves the effect's offset to the touch point and
                        // calls updateCursor with state 1. After a drag, it calls updateCursor
                        // with state 3 and refresh(1).
                        if (motionEvent.getPointerCount() == 1) {
                            if (!linearBlurUtil.dragging) {
                                linearBlurUtil.offset.x = motionEvent.getX();
                                linearBlurUtil.offset.y = motionEvent.getY();
                                linearBlurUtil.updateCursor(linearBlurUtil.lineView, linearBlurUtil.alphaInAnimation, 1);
                                break;
                            }
                            linearBlurUtil.updateCursor(linearBlurUtil.lineView, linearBlurUtil.photoAlphaOutAnimation, 3);
                            linearBlurUtil.refresh(1);
                            break;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // (-1, -1) is the marker set by ACTION_POINTER_UP. The first move after a
                        // finger lifts only re-seeds lastPoint, so the remaining finger does not
                        // jump the offset by the gap between the fingers.
                        if ((linearBlurUtil.lastPoint.x == -1.0F) && (linearBlurUtil.lastPoint.y == -1.0F)) {
                            linearBlurUtil.lastPoint.x = motionEvent.getX();
                            linearBlurUtil.lastPoint.y = motionEvent.getY();
                        } else {
                            if (motionEvent.getPointerCount() == 1) {
                                linearBlurUtil.currentPoint.x = motionEvent.getX();
                                linearBlurUtil.currentPoint.y = motionEvent.getY();
                                // A drag starts when x and y both changed, or when more than 300
                                // ms have passed since the down event. A purely horizontal move of
                                // (10, 0) at 100 ms is ignored; the same move at 350 ms counts.
                                if (((Math.abs(linearBlurUtil.currentPoint.x - linearBlurUtil.lastPoint.x) > 1.0E-8D) && (Math.abs(linearBlurUtil.currentPoint.y - linearBlurUtil.lastPoint.y) > 1.0E-8D)) || (System.currentTimeMillis() - linearBlurUtil.lastTouchTime > 300L)) {
                                    if (!linearBlurUtil.dragging) {
                                        linearBlurUtil.dragging = true;
                                        linearBlurUtil.updateCursor(linearBlurUtil.lineView, linearBlurUtil.alphaInAnimation, 2);
                                    }
                                    linearBlurUtil.currentPoint.x = motionEvent.getX();
                                    linearBlurUtil.currentPoint.y = motionEvent.getY();
                                    // The offset accumulates deltas, and lastPoint advances so
                                    // each delta is measured from the previous event.
                                    linearBlurUtil.offset.x += linearBlurUtil.currentPoint.x - linearBlurUtil.lastPoint.x;
                                    linearBlurUtil.offset.y += linearBlurUtil.currentPoint.y - linearBlurUtil.lastPoint.y;
                                    linearBlurUtil.lastPoint.x = linearBlurUtil.currentPoint.x;
                                    linearBlurUtil.lastPoint.y = linearBlurUtil.currentPoint.y;
                                    linearBlurUtil.refresh(0);
                                    break;
                                }
                                break;
                            }
                            if (motionEvent.getPointerCount() == 2) {
                                linearBlurUtil.dragging = true;
                                linearBlurUtil.firstPointCurrent.x = motionEvent.getX(0);
                                linearBlurUtil.firstPointCurrent.y = motionEvent.getY(0);
                                linearBlurUtil.secondPointCurrent.x = motionEvent.getX(1);
                                linearBlurUtil.secondPointCurrent.y = motionEvent.getY(1);
                                // Rotation angle between the previous and the current two-finger vectors, in degrees
                                double pi = Math.acos(-1.0D);
                                float downDx = linearBlurUtil.secondPointDown.x - linearBlurUtil.firstPointDown.x;
                                float downDy = linearBlurUtil.secondPointDown.y - linearBlurUtil.firstPointDown.y;
                                float currentDx = linearBlurUtil.secondPointCurrent.x - linearBlurUtil.firstPointCurrent.x;
                                float currentDy = linearBlurUtil.secondPointCurrent.y - linearBlurUtil.firstPointCurrent.y;
                                // The dot product divided by both lengths is the cosine. Clamping
                                // it to [0, 1] limits acos to 0 to 90 degrees, and the cross
                                // product below gives the sign. For example, down (100, 0) and
                                // current (100, 10) give a cosine of about 0.995, about 5.71
                                // degrees, and a positive cross product of 1000.
                                double dot = downDx * currentDx + downDy * currentDy;
                                double downLength = Math.sqrt(downDx * downDx + downDy * downDy);
                                double degrees = (float) Math.acos(Math.max(Math.min(dot / downLength / Math.sqrt(currentDx * currentDx + currentDy * currentDy), 1.0D), 0.0D)) * 180.0F;
                                float angle = (float) (degrees / pi);
                                float signedAngle = downDx * currentDy - currentDx * downDy < 0.0F ? -angle : angle;
                                linearBlurUtil.rotation += signedAngle;
                                // Wraps the angle into range: 365 becomes 5 and -10 becomes 350.
                                // Exactly 360 is left as it is.
                                while (linearBlurUtil.rotation > 360.0F) {
                                    linearBlurUtil.rotation -= 360.0F;
                                }
                                while (linearBlurUtil.rotation < 0.0F) {
                                    linearBlurUtil.rotation += 360.0F;
                                }
                                // Scales by the ratio of the new finger distance to the previous
                                // one, with a floor of 40. For example, scale 100 with a distance
                                // going from 200 to 300 becomes 150. lastDistance comes from
                                // ACTION_POINTER_DOWN.
                                double distance = Utils.getDistance(motionEvent);
                                double scale = linearBlurUtil.scale;
                                linearBlurUtil.scale = ((float) (scale * (distance / linearBlurUtil.lastDistance)));
                                linearBlurUtil.scale = Math.max(linearBlurUtil.scale, 40.0F);
                                linearBlurUtil.refresh(0);
                                linearBlurUtil.lastDistance = distance;
                                // The current points become the new baseline, so the next move
                                // adds only the extra rotation.
                                linearBlurUtil.firstPointDown.x = linearBlurUtil.firstPointCurrent.x;
                                linearBlurUtil.firstPointDown.y = linearBlurUtil.firstPointCurrent.y;
                                linearBlurUtil.secondPointDown.x = linearBlurUtil.secondPointCurrent.x;
                                linearBlurUtil.secondPointDown.y = linearBlurUtil.secondPointCurrent.y;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // Marks lastPoint as unset so the next single-finger move re-seeds it.
                        linearBlurUtil.lastPoint.x = -1.0F;
                        linearBlurUtil.lastPoint.y = -1.0F;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // A new finger resets both the rotation vector and the distance baseline
                        // to the current pair of pointers.
                        linearBlurUtil.firstPointDown.x = motionEvent.getX(0);
                        linearBlurUtil.firstPointDown.y = motionEvent.getY(0);
                        if (motionEvent.getPointerCount() >= 2) {
                            linearBlurUtil.secondPointDown.x = motionEvent.getX(1);
                            linearBlurUtil.secondPointDown.y = motionEvent.getY(1);
                            linearBlurUtil.lastDistance = Utils.getDistance(motionEvent);
                            break;
                        }
                        break;
                }

            } else if (blurUtil.blurMode == 2) {
                RoundBlurUtil blurRoundBlurUtil = blurUtil.roundBlurUtil;
                switch (motionEvent.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        blurRoundBlurUtil.lastPoint.x = motionEvent.getX();
                        blurRoundBlurUtil.lastPoint.y = motionEvent.getY();
                        if (motionEvent.getPointerCount() == 1) {
                            blurRoundBlurUtil.dragging = false;
                            blurRoundBlurUtil.lastTouchTime = System.currentTimeMillis();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (motionEvent.getPointerCount() == 1) {
                            if (!blurRoundBlurUtil.dragging) {
                                blurRoundBlurUtil.offset.x = motionEvent.getX();
                                blurRoundBlurUtil.offset.y = motionEvent.getY();
                                blurRoundBlurUtil.updateCursor(blurRoundBlurUtil.roundView, blurRoundBlurUtil.alphaInAnimation, 1);
                                break;
                            }
                            blurRoundBlurUtil.updateCursor(blurRoundBlurUtil.roundView, blurRoundBlurUtil.photoAlphaOutAnimation, 3);
                            blurRoundBlurUtil.refresh(1);
                            break;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Same re-seed after a finger lifts as in linear mode, so the offset does
                        // not jump.
                        if ((blurRoundBlurUtil.lastPoint.x == -1.0F) && (blurRoundBlurUtil.lastPoint.y == -1.0F)) {
                            blurRoundBlurUtil.lastPoint.x = motionEvent.getX();
                            blurRoundBlurUtil.lastPoint.y = motionEvent.getY();
                        } else {
                            if (motionEvent.getPointerCount() == 1) {
                                blurRoundBlurUtil.currentPoint.x = motionEvent.getX();
                                blurRoundBlurUtil.currentPoint.y = motionEvent.getY();
                                if (((Math.abs(blurRoundBlurUtil.currentPoint.x - blurRoundBlurUtil.lastPoint.x) > 1.0E-8D) && (Math.abs(blurRoundBlurUtil.currentPoint.y - blurRoundBlurUtil.lastPoint.y) > 1.0E-8D)) || (System.currentTimeMillis() - blurRoundBlurUtil.lastTouchTime > 300L)) {
                                    if (!blurRoundBlurUtil.dragging) {
                                        blurRoundBlurUtil.dragging = true;
                                        blurRoundBlurUtil.updateCursor(blurRoundBlurUtil.roundView, blurRoundBlurUtil.alphaInAnimation, 2);
                                    }
                                    blurRoundBlurUtil.offset.x += blurRoundBlurUtil.currentPoint.x - blurRoundBlurUtil.lastPoint.x;
                                    blurRoundBlurUtil.offset.y += blurRoundBlurUtil.currentPoint.y - blurRoundBlurUtil.lastPoint.y;
                                    blurRoundBlurUtil.lastPoint.x = blurRoundBlurUtil.currentPoint.x;
                                    blurRoundBlurUtil.lastPoint.y = blurRoundBlurUtil.currentPoint.y;
                                    blurRoundBlurUtil.refresh(0);
                                    break;
                                }
                                break;
                            }
                            if (motionEvent.getPointerCount() == 2) {
                                blurRoundBlurUtil.dragging = true;
                                double d2 = Utils.getDistance(motionEvent);
                                double d3 = blurRoundBlurUtil.scale;
                                blurRoundBlurUtil.scale = ((float) (d3 * (d2 / blurRoundBlurUtil.lastDistance)));
                                blurRoundBlurUtil.scale = Math.max(blurRoundBlurUtil.scale, 40.0F);
                                blurRoundBlurUtil.refresh(0);
                                blurRoundBlurUtil.lastDistance = d2;
                                break;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        blurRoundBlurUtil.lastPoint.x = -1.0F;
                        blurRoundBlurUtil.lastPoint.y = -1.0F;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // The distance baseline is set only when exactly two fingers are down; a
                        // third finger keeps the earlier baseline.
                        if (motionEvent.getPointerCount() == 2) {
                            blurRoundBlurUtil.lastDistance = Utils.getDistance(motionEvent);
                            break;
                        }
                        break;
                }

            }
        }
        return true;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both dimensions, so height is measured under the same
        // constraint as width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    /**
     * Waits for blurThread and radiusThread before recycling, so no worker can write to or post about bitmaps
     * being freed. It then drops pending messages, so the handler never gives recycled bitmaps to
     * BlurUtil.
     */
    public final void recycle() {

        if (blurThread != null) {
            try {
                blurThread.join();
            } catch (InterruptedException ignored) {
            }
        }
        if (radiusThread != null) {
            try {
                radiusThread.join();
            } catch (InterruptedException ignored) {
            }
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // The source reference is only dropped, not recycled; the three bitmaps below, made inside
        // this class, are recycled.
        if (sourceBitmap != null) {
            sourceBitmap = null;
        }
        // Each bitmap is recycled only if it still exists and is not already recycled, then set to
        // null, so a second call skips it.
        if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
            scaledBitmap.recycle();
            scaledBitmap = null;
        }
        if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
            blurredBitmap.recycle();
            blurredBitmap = null;
        }
        if (blurredBitmapCopy != null && !blurredBitmapCopy.isRecycled()) {
            blurredBitmapCopy.recycle();
            blurredBitmapCopy = null;
        }
        // After release, blurUtil is null, so onTouch, refreshBlurState and resetBlurState become
        // no-ops.
        if (blurUtil != null) {
            blurUtil.release();
            blurUtil = null;
        }
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // Clearing the drawable's callback stops the drawable from keeping a reference to this
            // view.
            drawable.setCallback(null);
        }
        setBackground(null);
    }

    /**
     * Told when the first finger goes down and when the last finger lifts, whatever the blur mode.
     */
    public interface TiltShiftTouchListener {
        void onTouchDown();

        void onTouchUp();
    }

    /**
     * Assigned in the constructor; when it finishes it posts message 0, and handling that message
     * is the only place shown that creates blurUtil.
     */
    public Runnable blurTask;

}

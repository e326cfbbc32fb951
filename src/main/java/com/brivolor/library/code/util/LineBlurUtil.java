/*
 * Holds the position and height of a horizontal blur band and draws its two boundary lines onto a
 * LineView's canvas. The band is defined by centerPoint.y and bandHeight; updateLine pushes these
 * to the view, while drawLines paints the lines directly. Animations go through setupAnimation,
 * which installs a listener, and startAnimation, which records a mode before starting so the
 * listener knows whether to show the view. lineView is public and is not set by the constructor,
 * so it must be assigned before any method that draws, updates or resizes.
 */
package com.brivolor.library.code.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import com.selsavik.hd.camera.selfie.pro.ui.module.LineView;
import com.brinelin.imageeditlibrary.tiltshift.Point;
import com.brinelin.imageeditlibrary.tiltshift.Utils;

public final class LineBlurUtil {

	public LineView lineView;
    public int canvasSize;
	private float density;
	public Context context;
	public int screenHeight;
	public Point centerPoint;
	public Point topPoint;
	public Point bottomPoint;
	public Point lastPoint = new Point();
	public Point currentPoint = new Point();
	public float bandHeight;

	public Animation exitAnimation;
	public Animation showAnimation;
	public Animation fadeOutAnimation;

	public int edge;
	public long downTime;

	public float downX;
	public float downY;

	public float lastResizeX;
	public float lastResizeY;

	public boolean moved;
	public boolean resizing;

	int mode;

    public LineBlurUtil(Context context) {
        this.topPoint = new Point();
        this.bottomPoint = new Point();
		this.centerPoint = new Point();
		this.context = context;
        this.canvasSize = Utils.getCanvasSize(context);
        this.screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		// The band starts centred on the canvas; only the y coordinate feeds the band math shown.
		centerPoint.set(canvasSize / 2, canvasSize / 2);
		// The default band height is 40% of the screen height, e.g. 800 px on a 2000 px screen.
		bandHeight = screenHeight * 0.4f;
		density = context.getResources().getDisplayMetrics().density;
    }

	public final void setupAnimation(Animation animation) {
		// Fill-after keeps the animation's end state once it finishes.
		animation.setFillAfter(true);
		animation.setFillEnabled(true);

		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public final void onAnimationStart(Animation animation) {
				// Modes 1 and 2 show the view at start, mode 3 only refreshes it, and any other
				// mode does nothing; the mode is the one stored by the latest startAnimation call.
				switch (mode) {
					case 1:
						updateLine();
						lineView.setVisibility(View.VISIBLE);
						break;
					case 2:
						updateLine();
						lineView.setVisibility(View.VISIBLE);
						break;
					case 3:
						updateLine();
						break;
				}
			}

			@Override
			public final void onAnimationEnd(Animation animation) {
				switch (mode) {
					case 1:
						drawLines();
						break;
					case 2:
						drawLines();
						break;
					case 3:
						drawLines();
						break;
				}
			}

			@Override
			public final void onAnimationRepeat(Animation animation) {

			}

		});
	}

    public final void startAnimation(View view, Animation animation, int mode) {
		// The mode must be set before the animation starts because the listener reads it in
		// onAnimationStart.
		this.mode = mode;
		view.startAnimation(animation);
	}

	public final void updateLine() {
		this.lineView.setBand(centerPoint.y, bandHeight);
		this.lineView.invalidate();
	}

	// 在 LineView 的画布上直接绘制模糊带的上下两条分界线
	final void drawLines() {
		float centerY = centerPoint.y;
		lineView.canvas.save();
		if (lineView.clipArea != null) {
			// The clip rectangle is recentred on the canvas only once; clearing centerClip keeps
			// later draws from moving it again.
			if (lineView.centerClip) {
				// 把裁剪区域移到画布中央
				Rect clipBounds = lineView.canvas.getClipBounds();
				int centerX = clipBounds.centerX();
				int clipCenterY = clipBounds.centerY();
				lineView.clipArea.offset(centerX - lineView.clipArea.centerX(), clipCenterY - lineView.clipArea.centerY());
				lineView.centerClip = false;
			}
			lineView.canvas.clipRect(lineView.clipArea);
		}
		// Fills the clipped area with the background paint before drawing so that older lines do
		// not remain.
		lineView.canvas.drawPaint(lineView.backgroundPaint);
		float half = bandHeight / 2.0f;
		float topY = Utils.convertY(centerY - half, lineView.scale);
		float bottomY = Utils.convertY(centerY + half, lineView.scale);
		// Each line spans from one view width left of the origin to twice the view width, so it
		// crosses the whole view.
		lineView.canvas.drawLine(-lineView.viewWidth, topY, lineView.viewWidth * 2, topY, lineView.linePaint);
		lineView.canvas.drawLine(-lineView.viewWidth, bottomY, lineView.viewWidth * 2, bottomY, lineView.linePaint);
		lineView.canvas.restore();
		if (lineView.bitmap != null && !lineView.bitmap.isRecycled()) {
			lineView.setImageBitmap(lineView.bitmap);
		}
		this.lineView.invalidate();
	}

	public final void setSize(int width, int height) {
		lineView.setCanvasSize(width, height);
	}

	public final int getTouchEdge(MotionEvent event) {
		double y = event.getY();
		// Returns 1 within 40 dp above the top edge and 2 within 40 dp below the bottom edge.
		// Returns 0 inside the band and farther out.
		if ((centerPoint.y - bandHeight / 2.0) - y < density * 40.0f && y < centerPoint.y - bandHeight / 2.0) {
			return 1;
		}
		// Example with density 2 (an 80 px margin), centre 500 and height 400: the bottom edge is
		// 700, so y = 760 gives 2 and y = 800 gives 0.
		return y - (centerPoint.y + bandHeight / 2.0) < density * 40.0f && y > centerPoint.y + bandHeight / 2.0 ? 2 : 0;
	}
}

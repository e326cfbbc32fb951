/*
 * Sets up the tilt-shift blur overlay for one picture and switches it between linear and round
 * modes. The constructor fits the picture into an 800-unit square. It creates four square views as
 * wide as the screen (linear blur, line guide, round blur, ring guide), draws each once with a
 * centred band or circle, hides them and stacks them in layout_blur. It then hands each blur/guide
 * pair, both bitmaps and three loaded animations to LinearBlurUtil and RoundBlurUtil, and
 * setBlurMode calls on those helpers. release removes the views and recycles the two bitmaps, so
 * this object owns them from construction on.
 */
package com.brinelin.imageeditlibrary.tiltshift;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.selsavik.hd.camera.selfie.pro.R;

public final class BlurUtil {
    public int blurMode = 0;
    /**
     * Picture area in bitmap units, sized by the aspect fit in the constructor; the guide views
     * copy it and recentre their own copy.
     */
    public RectF bounds;
    public Bitmap originalBitmap, blurBitmap;
    public RoundBlurView roundBlurView;
    public LinearBlurView linearBlurView;
    public RoundBlurUtil roundBlurUtil;
    public LinearBlurUtil linearBlurUtil;
    private Context context;
    private Activity activity;
    private RelativeLayout layout_blur;
    private LineView lineView;
    private RoundView roundView;
    /**
     * Side length of the square bitmap behind every overlay view, and also the longer side of
     * bounds.
     */
    private int targetPictureRadius;
    private int viewSize;
    /**
     * Screen width divided by targetPictureRadius; the views divide view-pixel coordinates by it
     * to reach bitmap units.
     */
    private double scale;

    /**
     * Must run after the activity's content view contains R.id.layout_blur, since every overlay
     * view is added to it; originalBitmap is read for its size, so it must be non-null.
     */
    public BlurUtil(Activity activity, Bitmap originalBitmap, Bitmap blurBitmap2) {
        this.targetPictureRadius = 800;
        this.activity = activity;
        this.originalBitmap = originalBitmap;
        this.blurBitmap = blurBitmap2;
        this.context = this.activity.getApplicationContext();
        this.layout_blur = this.activity.findViewById(R.id.layout_blur);
        this.roundBlurUtil = new RoundBlurUtil(this.context);
        this.linearBlurUtil = new LinearBlurUtil(this.context);
        this.viewSize = Utils.getScreenWidth(this.context);
        // Example: on a 1080-pixel-wide screen scale is 1080 / 800 = 1.35, so the view centre at
        // 540 maps to bitmap coordinate 400.
        this.scale = ((double) Utils.getScreenWidth(this.context)) / (((double) this.targetPictureRadius) + 0.0d);
        int i = 0;
        int i2 = 0;
        // Fit the picture's longer side into targetPictureRadius
        if (this.originalBitmap.getWidth() > this.originalBitmap.getHeight()) {
            i2 = this.targetPictureRadius;
            i = (i2 * this.originalBitmap.getHeight()) / this.originalBitmap.getWidth();
        } else {
            i = this.targetPictureRadius;
            i2 = (i * this.originalBitmap.getWidth()) / this.originalBitmap.getHeight();
        }
        // i holds the height and i2 the width. A 4000×3000 picture gives i2 = 800 and i = 800 *
        // 3000 / 4000 = 600, so bounds is (0, 0, 800, 600) until the guide views centre it.
        // Integer division truncates any fractional side.
        this.bounds = new RectF(0.0f, 0.0f, (float) i2, (float) i);
        this.linearBlurView = new LinearBlurView(this.context, this.targetPictureRadius, this.scale);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.viewSize, this.viewSize);
        // Rule 10 is RelativeLayout.ALIGN_PARENT_TOP, so each square view is pinned to the top of
        // layout_blur; the other three views use the same rule.
        layoutParams.addRule(10);
        this.linearBlurView.setLayoutParams(layoutParams);
        // Initial state: band centred in the view, no rotation, band width 0.1875 of the view
        // width (202.5 px on a 1080-px screen, 150 bitmap units). Mode 1 makes LinearBlurView draw
        // the original bitmap under its mask.
        this.linearBlurView.drawBlur(1, (float) (this.viewSize / 2), (float) (this.viewSize / 2), 0.0f, ((float) this.viewSize) * 0.1875f, this.blurBitmap, this.originalBitmap);
        this.linearBlurView.setVisibility(View.GONE);
        // Children added later draw above earlier ones, so the order here (linear blur, lines,
        // round blur, ring) fixes the stacking.
        this.layout_blur.addView(this.linearBlurView);
        this.lineView = new LineView(this.context, this.targetPictureRadius, this.scale);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(this.viewSize, this.viewSize);
        layoutParams2.addRule(10);
        this.lineView.setLayoutParams(layoutParams2);
        this.lineView.setBound(this.bounds);
        this.lineView.drawLines((float) (this.viewSize / 2), (float) (this.viewSize / 2), 0.0f, ((float) this.viewSize) * 0.1875f);
        this.lineView.setVisibility(View.GONE);
        this.layout_blur.addView(this.lineView);
        this.roundBlurView = new RoundBlurView(this.context, this.targetPictureRadius, this.scale);
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(this.viewSize, this.viewSize);
        layoutParams3.addRule(10);
        this.roundBlurView.setLayoutParams(layoutParams3);
        this.roundBlurView.drawBlur(1, (float) (this.viewSize / 2), (float) (this.viewSize / 2), ((float) this.viewSize) * 0.1875f, this.blurBitmap, this.originalBitmap);
        this.roundBlurView.setVisibility(View.GONE);
        this.layout_blur.addView(this.roundBlurView);
        this.roundView = new RoundView(this.context, this.targetPictureRadius, this.scale);
        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(this.viewSize, this.viewSize);
        layoutParams4.addRule(10);
        this.roundView.setLayoutParams(layoutParams4);
        this.roundView.setBound(this.bounds);
        this.roundView.drawRing((float) (this.viewSize / 2), (float) (this.viewSize / 2), ((float) this.viewSize) * 0.1875f);
        this.roundView.setVisibility(View.GONE);
        this.layout_blur.addView(this.roundView);
        // The helper is wired by assigning its fields directly, so it shares these view and bitmap
        // references. The views must already exist at this point.
        LinearBlurUtil linearBlurUtil2 = this.linearBlurUtil;
        LinearBlurView linearBlurView2 = this.linearBlurView;
        Bitmap bitmap = this.originalBitmap;
        Bitmap bitmap2 = this.blurBitmap;
        linearBlurUtil2.linearBlurView = linearBlurView2;
        linearBlurUtil2.lineView = this.lineView;
        linearBlurUtil2.originalBitmap = bitmap;
        linearBlurUtil2.blurBitmap = bitmap2;
        linearBlurUtil2.alphaInAnimation = AnimationUtils.loadAnimation(linearBlurUtil2.context, R.anim.alpha_in);
        linearBlurUtil2.photoAlphaOutAnimation = AnimationUtils.loadAnimation(linearBlurUtil2.context, R.anim.photo_alpha_out);
        linearBlurUtil2.photoAlphaInAnimation = AnimationUtils.loadAnimation(linearBlurUtil2.context, R.anim.photo_alpha_in);
        // initAnimation runs on each of the three animations loaded just above; the round helper
        // below is set up the same way.
        linearBlurUtil2.initAnimation(linearBlurUtil2.photoAlphaInAnimation);
        linearBlurUtil2.initAnimation(linearBlurUtil2.alphaInAnimation);
        linearBlurUtil2.initAnimation(linearBlurUtil2.photoAlphaOutAnimation);
        RoundBlurUtil roundBlurUtil2 = this.roundBlurUtil;
        RoundBlurView roundBlurView2 = this.roundBlurView;
        Bitmap bitmap3 = this.originalBitmap;
        Bitmap bitmap4 = this.blurBitmap;
        roundBlurUtil2.roundBlurView = roundBlurView2;
        roundBlurUtil2.roundView = this.roundView;
        roundBlurUtil2.originalBitmap = bitmap3;
        roundBlurUtil2.blurBitmap = bitmap4;
        roundBlurUtil2.alphaInAnimation = AnimationUtils.loadAnimation(roundBlurUtil2.context, R.anim.alpha_in);
        roundBlurUtil2.photoAlphaOutAnimation = AnimationUtils.loadAnimation(roundBlurUtil2.context, R.anim.photo_alpha_out);
        roundBlurUtil2.photoAlphaInAnimation = AnimationUtils.loadAnimation(roundBlurUtil2.context, R.anim.photo_alpha_in);
        roundBlurUtil2.initAnimation(roundBlurUtil2.alphaInAnimation);
        roundBlurUtil2.initAnimation(roundBlurUtil2.photoAlphaOutAnimation);
        roundBlurUtil2.initAnimation(roundBlurUtil2.photoAlphaInAnimation);
    }

    // 0: no blur, 1: linear blur, 2: round blur
    public final void setBlurMode(int i) {
        // blurMode is stored before the switch, so it keeps any value passed, even when no branch
        // acts on it.
        this.blurMode = i;
        switch (i) {
            case 0:
                // Each case acts only when the objects it uses are non-null; these fields are
                // public and can be replaced from outside. Otherwise it just returns.
                if (this.roundBlurView != null && this.linearBlurView != null) {
                    this.roundBlurView.setVisibility(View.GONE);
                    this.linearBlurView.setVisibility(View.GONE);
                    return;
                }
                return;
            case 1:
                // The other mode's blur view is hidden first, and showing the chosen mode is left
                // to its helper.
                if (this.roundBlurView != null && this.linearBlurUtil != null) {
                    this.roundBlurView.setVisibility(View.GONE);
                    this.linearBlurUtil.showBlur();
                    return;
                }
                return;
            case 2:
                if (this.linearBlurView != null && this.roundBlurUtil != null) {
                    this.linearBlurView.setVisibility(View.GONE);
                    this.roundBlurUtil.showBlur();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Repeat calls do no further work: layout_blur is nulled once its views are removed, and each
     * bitmap is recycled only while still live. Removing views that are attached to a window
     * detaches them, which recycles their own bitmaps. The caller's bitmaps are recycled here and
     * must not be drawn afterwards. Any exception while recycling is swallowed.
     */
    public final void release() {
        if (this.layout_blur != null) {
            this.layout_blur.removeAllViews();
            this.layout_blur = null;
        }
        try {
            if (!(this.blurBitmap == null || this.blurBitmap.isRecycled())) {
                this.blurBitmap.recycle();
                this.blurBitmap = null;
            }
            if (this.originalBitmap != null && !this.originalBitmap.isRecycled()) {
                this.originalBitmap.recycle();
                this.originalBitmap = null;
            }
        } catch (Exception unused) {
        }
    }
}

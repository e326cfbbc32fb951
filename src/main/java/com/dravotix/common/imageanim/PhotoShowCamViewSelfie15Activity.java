/*
 * Shows one image full screen and zooms it out of, then back into, a screen rectangle passed by
 * the caller. onCreate reads the image path, source Rect and original ScaleType from intent extras
 * and loads the image into a PinchImageView through Glide. After layout, a posted task fades the
 * background in and animates the view's rect and matrix from the source rectangle to the full
 * view, keeping the start values in startRect and startMatrix. finish, reached by a tap or by the
 * system, replays that in reverse and only really closes once the fade-out ends.
 */
package com.dravotix.common.imageanim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.selsavik.hd.camera.selfie.pro.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class PhotoShowCamViewSelfie15Activity extends AppCompatActivity {

    private PinchImageView photoView;
    private View background;
    private ObjectAnimator fadeAnimator;

    /**
     * Set by the posted entry task and read by finish to animate the image back; both stay null if
     * that task fails before assigning them.
     */
    private Matrix startMatrix;
    private RectF startRect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String url = getIntent().getStringExtra("image_file");
        final Rect rect = getIntent().getParcelableExtra("rect");
        final ImageView.ScaleType scaleType = (ImageView.ScaleType) getIntent().getSerializableExtra("scaleType");

        setContentView(R.layout.activity_pic_view);

        photoView = findViewById(R.id.pic);
        background = findViewById(R.id.background);

        // Memory and disk caches are both bypassed, so the file is read fresh on every opening;
        // dontAnimate avoids a Glide crossfade on top of the zoom.
        Glide.with(this)
                .load(url)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .dontAnimate()
                .into(photoView);

        // Posting defers the setup until the view has been laid out, so getWidth and getHeight
        // return real sizes instead of zero.
        photoView.post(new Runnable() {
            @Override
            public void run() {

                try {
                    photoView.setAlpha(1f);

                    fadeAnimator = ObjectAnimator.ofFloat(background, "alpha", 0, 1f);
                    fadeAnimator.setDuration(200);
                    fadeAnimator.start();

                    startRect = new RectF(rect);
                    RectF displayRect = new RectF(0, 0,
                            photoView.getWidth(), photoView.getHeight());
                    // A zero-duration animation first snaps the view onto the source rectangle;
                    // the 200 ms one then grows it to the full view, in step with the background
                    // fade.
                    photoView.animateToRect(startRect, 0);
                    photoView.animateToRect(displayRect, 200);

//                fit center
                    RectF startDrawableRect = new RectF();
                    // The source bounds and the caller's scale type describe where the drawable
                    // sat in the thumbnail; the full view uses FIT_CENTER below.
                    PinchImageView.MatrixUtils.getScaledRect(new RectF(rect), scaleType, startDrawableRect);

                    RectF drawableRect = new RectF();
                    PinchImageView.MatrixUtils.getScaledRect(new RectF(0, 0,
                            photoView.getWidth(), photoView.getHeight()), ImageView.ScaleType.FIT_CENTER, drawableRect);

                    startMatrix = new Matrix();
                    // startMatrix maps the full-view drawable rect onto the thumbnail's, so
                    // snapping to it and animating back to an identity Matrix moves the picture
                    // from its old framing to its centered one.
                    PinchImageView.MatrixUtils.setRectToRect(drawableRect, startDrawableRect, startMatrix);
                    photoView.animateToMatrix(startMatrix, 0);
                    photoView.animateToMatrix(new Matrix(), 200);
                } catch (Exception e) { }
            }
        });

        if (photoView != null) {
            // A tap anywhere on the image goes through the overridden finish, so the exit
            // animation plays.
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public void finish() {
        // The exit starts only when no fade is running, so repeated finish calls while closing, or
        // during the 200 ms entry fade, do nothing.
        if (fadeAnimator == null || !fadeAnimator.isRunning()) {
            // Fading from the current alpha instead of 1 keeps the background from jumping if it
            // has not fully faded in.
            fadeAnimator = ObjectAnimator.ofFloat(background, "alpha", background.getAlpha(), 0);
            fadeAnimator.setDuration(200);
            fadeAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) { }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The superclass finish is called directly, because this override would start
                    // another fade instead of closing the activity.
                    PhotoShowCamViewSelfie15Activity.super.finish();
                    // Both transitions are zero, since the fade and zoom have already done the
                    // visual exit.
                    overridePendingTransition(0, 0);
                }

                @Override
                public void onAnimationCancel(Animator animation) { }

                @Override
                public void onAnimationRepeat(Animator animation) { }
            });
            fadeAnimator.start();

            if (photoView != null) {
                photoView.animateToRect(startRect, 200);
                photoView.animateToMatrix(startMatrix, 200);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        if (photoView != null) {
            Drawable drawable = photoView.getDrawable();
            // Detaching the drawable's callback stops it from keeping a reference to the view
            // after the activity is gone.
            if (drawable != null) drawable.setCallback(null);
            photoView.setBackground(null);
            photoView = null;
        }
    }

}

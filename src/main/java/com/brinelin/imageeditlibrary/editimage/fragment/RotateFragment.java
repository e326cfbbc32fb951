/*
 * Drives the rotate-and-mirror editing panel: four buttons turn a RotateImageView owned by the
 * host activity in quarter turns or flip its bitmap, and a seek bar drags in a fine degree offset.
 * Quarter turns are shown with property animations on the view's rotation and scale and are
 * counted in rotateSteps and counterRotateSteps, while mirroring replaces the view's bitmap
 * outright. onActivityCreated wires every listener from the activity's views, and the turn code
 * reads fitWidth and fitHeight, which this class never assigns itself. backToMain unwinds the
 * view's rotation, restores or keeps the image depending on applied, and resets the panel's
 * controls.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.brinelin.imageeditlibrary.editimage.EditPhotoCamSelfie15Activity;
import com.brinelin.imageeditlibrary.editimage.view.RotateImageView;

/**
 * Listens to its own four buttons and to the activity's seek bar; the activity field must be
 * assigned before onActivityCreated, because every listener is attached there and only when
 * activity is non-null.
 */
public class RotateFragment extends BaseEditFragment implements
        View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public static final String FRAGMENT_TAG = "com.brinelin.imageeditlibrary.editimage.fragment.n";

    /**
     * Inflated once in onCreateView and reused, so the lookups in onActivityCreated always run
     * against the same hierarchy.
     */
    private View rootView;

    private ImageView cwButton;

    private ImageView ccwButton;

    private ImageView horizontalMirrorButton;

    private ImageView verticalMirrorButton;

    /**
     * Latest quarter-turn animators; each click replaces them, so a field only refers to the last
     * animation started in that direction, and the AnimatorSet fields are only used when the turn
     * also rescales the view.
     */
    private ObjectAnimator animatorCw;
    private ObjectAnimator animatorCcw;
    private AnimatorSet animatorSetCw;
    private AnimatorSet animatorSetCcw;

    /**
     * Read from rotateView's current size at each non-square turn rather than once, so the scale
     * follows the view's latest layout.
     */
    private int viewHeight;
    private int viewWidth;
    /**
     * Size of the image as fitted on screen, assigned by the host; comparing the two picks the
     * animation branch. Equal values, including the default 0 for both, rotate without scaling,
     * and otherwise the larger side decides which ratio is used.
     */
    public float fitWidth;
    public float fitHeight;
    /**
     * Handed back to the activity by backToMain when applied is false.
     */
    public Bitmap bitmap;
    /**
     * Read and cleared by backToMain: false makes it put bitmap back on the activity, discarding
     * the view's edits, and it is false again after every backToMain.
     */
    public boolean applied = false;
    /**
     * Shows the current seek bar offset in degrees; made visible while dragging and hidden half a
     * second after release.
     */
    private TextView valueText;
    /**
     * Pending task that hides valueText and shows the commit button; posted on valueText so it can
     * be removed when a new drag starts or the panel closes.
     */
    private Runnable hideValueText;

    /**
     * Seek bar container owned by the activity; closeView hides it and backToMain hides it again.
     */
    private LinearLayout panel;
    /**
     * Larger touch area whose events are redirected onto seekBar.
     */
    private FrameLayout touchLayer;
    private View closeView;
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch, so onProgressChanged reacts
     * to drags and not to other progress changes.
     */
    private boolean seekBarTracking;
    public SeekBar seekBar;

    /**
     * Taken from the activity's rotatePanel; every animation and bitmap flip here acts on it
     * directly.
     */
    public RotateImageView rotateView;

    /**
     * Clockwise quarter turns from the start, 0 to 3, where n means the view rests at n times 90
     * degrees. counterRotateSteps counts counter-clockwise quarter turns the same way, so 1 means
     * 270 degrees. The click handlers keep at most one of the two non-zero by converting the other
     * before each turn.
     */
    public int rotateSteps = 0;
    public int counterRotateSteps = 0;
    public RectF rectF;

    public EditPhotoCamSelfie15Activity activity;

    /**
     * Creates the fragment without arguments; the host must then assign activity for the listeners
     * to be wired.
     */
    public static RotateFragment newInstance() {
        return new RotateFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate only on the first call and return the cached view afterwards; inflating with a
        // null parent means the container is not used for layout parameters.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_edit_image_rotate, null);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without an activity nothing is wired and the fields below stay null, which the null
        // checks in onClick and onStopTrackingTouch tolerate.
        if (activity != null) {
            rotateView = activity.rotatePanel;
            cwButton = rootView.findViewById(R.id.rotate_cw);
            ccwButton = rootView.findViewById(R.id.rotate_ccw);
            horizontalMirrorButton = rootView.findViewById(R.id.horizontal_mirror);
            verticalMirrorButton = rootView.findViewById(R.id.vertical_mirror);
            cwButton.setOnClickListener(this);
            ccwButton.setOnClickListener(this);
            horizontalMirrorButton.setOnClickListener(this);
            verticalMirrorButton.setOnClickListener(this);
            // The four buttons come from this fragment's layout, while the seek bar, its panel,
            // touch layer, close view and value text belong to the activity.
            panel = activity.rotateSeekbarLayout;
            touchLayer = activity.rotateSeekbarTouchLayout;
            closeView = activity.rotateBackToType;
            seekBar = activity.rotateSeekbar;
            valueText = activity.rotateDegreeText;
            // Closing only hides the seek bar panel; the degree offset already given to rotateView
            // stays.
            closeView.setOnClickListener(v -> panel.setVisibility(View.GONE));
            // Forward touches to the seek bar, clamped to its width and centered vertically
            touchLayer.setOnTouchListener((view, event) -> {
                Rect r = new Rect();
                seekBar.getHitRect(r);
                // y is fixed at the seek bar's vertical middle so a touch anywhere in the layer
                // lands on the bar's track row; r.height() / 2 is integer division.
                float topBottomY = r.top + r.height() / 2;
                // x is measured from the seek bar's left edge and clamped to 0..width; with left
                // 40 and width 600, a touch at 20 becomes 0 and one at 700 becomes 600, pinning
                // the thumb to an end instead of losing the touch.
                float leftRightX = event.getX() - r.left;
                if (leftRightX < 0) {
                    leftRightX = 0;
                } else if (leftRightX > r.width()) {
                    leftRightX = r.width();
                }
                // A new event is built instead of moving the original, keeping its times, action
                // and meta state; forwardAndRecycle receives it and its boolean result becomes the
                // listener's result.
                event = MotionEvent.obtain(
                        event.getDownTime(),
                        event.getEventTime(),
                        event.getAction(),
                        leftRightX, topBottomY,
                        event.getMetaState()
                );
                return forwardAndRecycle(seekBar, event);
            });
            seekBar.setOnSeekBarChangeListener(this);
        }
    }


    @Override
    public void onClick(View view) {
        if (view == cwButton) {
            // cwButton Clicked
            try {
                if (rotateView != null) {
                    // init counterRotateSteps
                    switch (counterRotateSteps) {
                        // Turn a pending counter-clockwise count into the same orientation in
                        // clockwise steps: k counter-clockwise turns equal 4 - k clockwise ones,
                        // so 1 becomes 3 and 3 becomes 1, while 0 leaves rotateSteps untouched.
                        case 1:
                            rotateSteps = 3;
                            break;

                        case 2:
                            rotateSteps = 2;
                            break;

                        case 3:
                            rotateSteps = 1;
                            break;

                        default:
                            break;
                    }
                    // Zeroing the other count keeps only one of them non-zero, which backToMain
                    // relies on to unwind a single direction.
                    counterRotateSteps = 0;
                    // Each case animates from rotateSteps times 90 degrees to the next multiple
                    // over 100 ms and then advances the count.
                    switch (rotateSteps) {
                        case 0:
                            // Square fit: only the rotation is animated, because a quarter turn
                            // leaves equal sides the same size.
                            if (fitWidth == fitHeight) {
                                animatorCw = ObjectAnimator.ofFloat(rotateView, "rotation", 0.0f, 90.0f);
                                animatorCw.setDuration(100);
                                animatorCw.start();
                            } else if (fitHeight > fitWidth) {
                                // Taller than wide: on the way to 90 degrees the view scales by
                                // viewWidth / fitHeight, so a fitted height of fitHeight spans
                                // viewWidth once lying sideways. With fitHeight 1200 and viewWidth
                                // 900, scale is 1.333 and the view goes to 0.75.
                                viewWidth = rotateView.getWidth();
                                float scale = fitHeight / viewWidth;
                                animatorSetCw = new AnimatorSet();
                                animatorSetCw.setDuration(100);
                                // sx and sy play together with the rotation in one set, so scale
                                // and angle change in step over the same 100 ms.
                                ObjectAnimator sx = ObjectAnimator.ofFloat(rotateView, "scaleX", 1.0f, 1.0f / scale);
                                ObjectAnimator sy = ObjectAnimator.ofFloat(rotateView, "scaleY", 1.0f, 1.0f / scale);
                                animatorCw = ObjectAnimator.ofFloat(rotateView, "rotation", 0.0f, 90.0f);
                                animatorSetCw.play(sx).with(sy).with(animatorCw);
                                animatorSetCw.start();
                            } else {
                                // Wider than tall: the factor is viewHeight / fitWidth, so the
                                // fitted width becomes the view's height once turned on its side;
                                // fitWidth 1000 and viewHeight 800 give 0.8.
                                viewHeight = rotateView.getHeight();
                                float scale = viewHeight / fitWidth;
                                animatorSetCw = new AnimatorSet();
                                animatorSetCw.setDuration(100);
                                ObjectAnimator sx = ObjectAnimator.ofFloat(rotateView, "scaleX", 1.0f, scale);
                                ObjectAnimator sy = ObjectAnimator.ofFloat(rotateView, "scaleY", 1.0f, scale);
                                animatorCw = ObjectAnimator.ofFloat(rotateView, "rotation", 0.0f, 90.0f);
                                animatorSetCw.play(sx).with(sy).with(animatorCw);
                                animatorSetCw.start();
                            }
                            rotateSteps++;

                            break;

                        case 1:
                            // From 90 to 180 the image is upright again, so the scale animates
                            // from the sideways value back to 1; odd counts are sideways and
                            // scaled, even counts are not.
                            if (fitWidth == fitHeight) {
                                animatorCw = ObjectAnimator.ofFloat(rotateView, "rotation", 90.0f, 180.0f);
                                animatorCw.setDuration(100);
                                animatorCw.start();
                            } else if (fitHeight > fitWidth) {
                                viewWidth = rotateView.getWidth();
                                float scale = fitHeight / viewWidth;
                                animatorSetCw = new AnimatorSet();
                                animatorSetCw.setDuration(100);
                                ObjectAnimator sx = ObjectAnimator.ofFloat(rotateView, "scaleX", 1.0f / scale, 1.0f);
                                ObjectAnimator sy = ObjectAnimator.ofFloat(rotateView, "scaleY", 1.0f / scale, 1.0f);
                                animatorCw = ObjectAnimator.ofFloat(rotateView, "rotation", 90.0f, 180.0f);
                                animatorSetCw.play(sx).with(sy).with(animatorCw);
                                animatorSetCw.start();
                            } else {
                                viewHeight = rotateView.getHeight();
                                float scale = viewHeight / fitWidth;
                                animatorSetCw = new AnimatorSet();
                                animatorSetCw.setDuration(100);
                                ObjectAnimator sx = ObjectAnimator.ofFloat(rotateView, "scaleX", scale, 1.0f);
                                ObjectAnimator sy = ObjectAnimator.ofFloat(rotateView, "scaleY", scale, 1.0f);
                                animatorCw = ObjectAnimator.ofFloat(rotateView, "rotation", 90.0f, 180.0f);
                                animatorSetCw.play(sx).with(sy).with(animatorCw);
                                animatorSetCw.start();
                            }
                            rotateSteps++;

                            break;

                        case 2:
                            // 180 to 270 is sideways again and applies the same factor as the
                            // first step.
                            if (fitWidth == fitHeight) {
                                animatorCw = ObjectAnimator.ofFloat(rotateView, "rotation", 180.0f, 270.0f);
                                animatorCw.setDuration(100);
                                animatorCw.start();
                            } else if (fitHeight > fitWidth) {
                                viewWidth = rotateView.getWidth();
                                float scale = fitHeight / viewWidth;
                                animatorSetCw = new AnimatorSet();
                                animatorSetCw.setDuration(100);
                                ObjectAnimator sx = ObjectAnimator.ofFloat(rotateView, "scaleX", 1.0f, 1.0f / scale);
                                ObjectAnimator sy = ObjectAnimator.ofFloat(rotateView, "scaleY", 1.0f, 1.0f / scale);
                                animatorCw = ObjectAnimator.ofFloat(rotateView, "rotation", 180.0f, 270.0f);
                                animatorSetCw.play(sx).with(sy).with(animatorCw);
                                animatorSetCw.start();
                            } else {
                                viewHeight = rotateView.getHeight();
                                float scale = viewHeight / fitWidth;
                                animatorSetCw = new AnimatorSet();
                                animatorSetCw.setDuration(100);
                                ObjectAnimator sx = ObjectAnimator.ofFloat(rotateView, "scaleX", 1.0f, scale);
                                ObjectAnimator sy = ObjectAnimator.ofFloat(rotateView, "scaleY", 1.0f, scale);
                                animatorCw = ObjectAnimator.ofFloat(rotateView, "rotation", 180.0f, 270.0f);
                                animatorSetCw.play(sx).with(sy).with(animatorCw);
                                animatorSetCw.start();
                            }
                            rotateSteps++;

                            break;

                        case 3:
                            // After a full turn, snap the rotation back from 360 to 0
                            AnimatorListenerAdapter resetRotation = new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    super.onAnimationEnd(animator);
                                    animatorCw = ObjectAnimator.ofFloat(rotateView, "rotation", 360.0f, 0.0f);
                                    animatorCw.setDuration(0);
                                    animatorCw.start();
                                }
                            };
                            if (fitWidth == fitHeight) {
                                animatorCw = ObjectAnimator.ofFloat(rotateView, "rotation", 270.0f, 360.0f);
                                animatorCw.setDuration(100);
                                animatorCw.start();
                                // Adding the listener after start still catches the end, since
                                // that callback comes only when the 100 ms run finishes.
                                animatorCw.addListener(resetRotation);
                            } else if (fitHeight > fitWidth) {
                                viewWidth = rotateView.getWidth();
                                float scale = fitHeight / viewWidth;
                                animatorSetCw = new AnimatorSet();
                                animatorSetCw.setDuration(100);
                                ObjectAnimator sx = ObjectAnimator.ofFloat(rotateView, "scaleX", 1.0f / scale, 1.0f);
                                ObjectAnimator sy = ObjectAnimator.ofFloat(rotateView, "scaleY", 1.0f / scale, 1.0f);
                                animatorCw = ObjectAnimator.ofFloat(rotateView, "rotation", 270.0f, 360.0f);
                                animatorSetCw.play(sx).with(sy).with(animatorCw);
                                animatorSetCw.start();
                                animatorSetCw.addListener(resetRotation);
                            } else {
                                viewHeight = rotateView.getHeight();
                                float scale = viewHeight / fitWidth;
                                animatorSetCw = new AnimatorSet();
                                animatorSetCw.setDuration(100);
                                ObjectAnimator sx = ObjectAnimator.ofFloat(rotateView, "scaleX", scale, 1.0f);
                                ObjectAnimator sy = ObjectAnimator.ofFloat(rotateView, "scaleY", scale, 1.0f);
                                animatorCw = ObjectAnimator.ofFloat(rotateView, "rotation", 270.0f, 360.0f);
                                animatorSetCw.play(sx).with(sy).with(animatorCw);
                                animatorSetCw.start();
                                animatorSetCw.addListener(resetRotation);
                            }
                            // The count goes back to 0 at once, before the snap has run, so it
                            // already matches the angle the listener will leave.
                            rotateSteps = 0;

                            break;

                        default:
                            break;
                    }
                }

                // Every action, here and in the other branches, reveals the commit button and
                // marks only the pressed button's icon as selected.
                if (activity != null && activity.commitButton != null) {
                    activity.commitButton.setVisibility(View.VISIBLE);
                }
                if (cwButton != null) {
                    cwButton.setImageResource(R.drawable.ic_rotate_cw_selected);
                }
                if (ccwButton != null) {
                    ccwButton.setImageResource(R.drawable.ic_rotate_ccw);
                }
                if (horizontalMirrorButton != null) {
                    horizontalMirrorButton.setImageResource(R.drawable.ic_horizontal_mirror);
                }
                if (verticalMirrorButton != null) {
                    verticalMirrorButton.setImageResource(R.drawable.ic_vertical_mirror);
                }
            } catch (Exception e) {

            }
        } else if (view == ccwButton) {
            // ccwButton Clicked
            try {
                if (rotateView != null) {
                    // init rotateSteps
                    switch (rotateSteps) {
                        // The same conversion in the other direction: j clockwise steps equal 4 -
                        // j counter-clockwise ones, so after one clockwise turn (90 degrees)
                        // counterRotateSteps becomes 3 and case 3 below animates 90 back to 0.
                        case 1:
                            counterRotateSteps = 3;
                            break;

                        case 2:
                            counterRotateSteps = 2;
                            break;

                        case 3:
                            counterRotateSteps = 1;
                            break;

                        default:
                            break;
                    }
                    rotateSteps = 0;
                    switch (counterRotateSteps) {
                        case 0:
                            // Counter-clockwise turns start from 360 instead of 0; both are the
                            // same orientation, and going 360 to 270 spins the view backwards by a
                            // quarter turn.
                            if (fitWidth == fitHeight) {
                                animatorCcw = ObjectAnimator.ofFloat(rotateView, "rotation", 360.0f, 270.0f);
                                animatorCcw.setDuration(100);
                                animatorCcw.start();
                            } else if (fitHeight > fitWidth) {
                                viewWidth = rotateView.getWidth();
                                float scale = fitHeight / viewWidth;
                                animatorSetCcw = new AnimatorSet();
                                animatorSetCcw.setDuration(100);
                                ObjectAnimator sx = ObjectAnimator.ofFloat(rotateView, "scaleX", 1.0f, 1.0f / scale);
                                ObjectAnimator sy = ObjectAnimator.ofFloat(rotateView, "scaleY", 1.0f, 1.0f / scale);
                                animatorCcw = ObjectAnimator.ofFloat(rotateView, "rotation", 360.0f, 270.0f);
                                animatorSetCcw.play(sx).with(sy).with(animatorCcw);
                                animatorSetCcw.start();
                            } else {
                                viewHeight = rotateView.getHeight();
                                float scale = viewHeight / fitWidth;
                                animatorSetCcw = new AnimatorSet();
                                animatorSetCcw.setDuration(100);
                                ObjectAnimator sx = ObjectAnimator.ofFloat(rotateView, "scaleX", 1.0f, scale);
                                ObjectAnimator sy = ObjectAnimator.ofFloat(rotateView, "scaleY", 1.0f, scale);
                                animatorCcw = ObjectAnimator.ofFloat(rotateView, "rotation", 360.0f, 270.0f);
                                animatorSetCcw.play(sx).with(sy).with(animatorCcw);
                                animatorSetCcw.start();
                            }
                            counterRotateSteps++;

                            break;

                        case 1:
                            // 270 to 180 brings the image upright, so the scale returns to 1,
                            // mirroring the clockwise table.
                            if (fitWidth == fitHeight) {
                                animatorCcw = ObjectAnimator.ofFloat(rotateView, "rotation", 270.0f, 180.0f);
                                animatorCcw.setDuration(100);
                                animatorCcw.start();
                            } else if (fitHeight > fitWidth) {
                                viewWidth = rotateView.getWidth();
                                float scale = fitHeight / viewWidth;
                                animatorSetCcw = new AnimatorSet();
                                animatorSetCcw.setDuration(100);
                                ObjectAnimator sx = ObjectAnimator.ofFloat(rotateView, "scaleX", 1.0f / scale, 1.0f);
                                ObjectAnimator sy = ObjectAnimator.ofFloat(rotateView, "scaleY", 1.0f / scale, 1.0f);
                                animatorCcw = ObjectAnimator.ofFloat(rotateView, "rotation", 270.0f, 180.0f);
                                animatorSetCcw.play(sx).with(sy).with(animatorCcw);
                                animatorSetCcw.start();
                            } else {
                                viewHeight = rotateView.getHeight();
                                float scale = viewHeight / fitWidth;
                                animatorSetCcw = new AnimatorSet();
                                animatorSetCcw.setDuration(100);
                                ObjectAnimator sx = ObjectAnimator.ofFloat(rotateView, "scaleX", scale, 1.0f);
                                ObjectAnimator sy = ObjectAnimator.ofFloat(rotateView, "scaleY", scale, 1.0f);
                                animatorCcw = ObjectAnimator.ofFloat(rotateView, "rotation", 270.0f, 180.0f);
                                animatorSetCcw.play(sx).with(sy).with(animatorCcw);
                                animatorSetCcw.start();
                            }
                            counterRotateSteps++;

                            break;

                        case 2:
                            if (fitWidth == fitHeight) {
                                animatorCcw = ObjectAnimator.ofFloat(rotateView, "rotation", 180.0f, 90.0f);
                                animatorCcw.setDuration(100);
                                animatorCcw.start();
                            } else if (fitHeight > fitWidth) {
                                viewWidth = rotateView.getWidth();
                                float scale = fitHeight / viewWidth;
                                animatorSetCcw = new AnimatorSet();
                                animatorSetCcw.setDuration(100);
                                ObjectAnimator sx = ObjectAnimator.ofFloat(rotateView, "scaleX", 1.0f, 1.0f / scale);
                                ObjectAnimator sy = ObjectAnimator.ofFloat(rotateView, "scaleY", 1.0f, 1.0f / scale);
                                animatorCcw = ObjectAnimator.ofFloat(rotateView, "rotation", 180.0f, 90.0f);
                                animatorSetCcw.play(sx).with(sy).with(animatorCcw);
                                animatorSetCcw.start();
                            } else {
                                viewHeight = rotateView.getHeight();
                                float scale = viewHeight / fitWidth;
                                animatorSetCcw = new AnimatorSet();
                                animatorSetCcw.setDuration(100);
                                ObjectAnimator sx = ObjectAnimator.ofFloat(rotateView, "scaleX", 1.0f, scale);
                                ObjectAnimator sy = ObjectAnimator.ofFloat(rotateView, "scaleY", 1.0f, scale);
                                animatorCcw = ObjectAnimator.ofFloat(rotateView, "rotation", 180.0f, 90.0f);
                                animatorSetCcw.play(sx).with(sy).with(animatorCcw);
                                animatorSetCcw.start();
                            }
                            counterRotateSteps++;

                            break;

                        case 3:
                            // Ends at 0, which is where a later clockwise case 0 starts, so no
                            // snap listener is needed here.
                            if (fitWidth == fitHeight) {
                                animatorCcw = ObjectAnimator.ofFloat(rotateView, "rotation", 90.0f, 0.0f);
                                animatorCcw.setDuration(100);
                                animatorCcw.start();
                            } else if (fitHeight > fitWidth) {
                                viewWidth = rotateView.getWidth();
                                float scale = fitHeight / viewWidth;
                                animatorSetCcw = new AnimatorSet();
                                animatorSetCcw.setDuration(100);
                                ObjectAnimator sx = ObjectAnimator.ofFloat(rotateView, "scaleX", 1.0f / scale, 1.0f);
                                ObjectAnimator sy = ObjectAnimator.ofFloat(rotateView, "scaleY", 1.0f / scale, 1.0f);
                                animatorCcw = ObjectAnimator.ofFloat(rotateView, "rotation", 90.0f, 0.0f);
                                animatorSetCcw.play(sx).with(sy).with(animatorCcw);
                                animatorSetCcw.start();
                            } else {
                                viewHeight = rotateView.getHeight();
                                float scale = viewHeight / fitWidth;
                                animatorSetCcw = new AnimatorSet();
                                animatorSetCcw.setDuration(100);
                                ObjectAnimator sx = ObjectAnimator.ofFloat(rotateView, "scaleX", scale, 1.0f);
                                ObjectAnimator sy = ObjectAnimator.ofFloat(rotateView, "scaleY", scale, 1.0f);
                                animatorCcw = ObjectAnimator.ofFloat(rotateView, "rotation", 90.0f, 0.0f);
                                animatorSetCcw.play(sx).with(sy).with(animatorCcw);
                                animatorSetCcw.start();
                            }
                            counterRotateSteps = 0;

                            break;

                        default:
                            break;
                    }
                }

                if (activity != null && activity.commitButton != null) {
                    activity.commitButton.setVisibility(View.VISIBLE);
                }
                if (cwButton != null) {
                    cwButton.setImageResource(R.drawable.ic_rotate_cw);
                }
                if (ccwButton != null) {
                    ccwButton.setImageResource(R.drawable.ic_rotate_ccw_selected);
                }
                if (horizontalMirrorButton != null) {
                    horizontalMirrorButton.setImageResource(R.drawable.ic_horizontal_mirror);
                }
                if (verticalMirrorButton != null) {
                    verticalMirrorButton.setImageResource(R.drawable.ic_vertical_mirror);
                }
            } catch (Exception e) {

            }
        } else if (view == horizontalMirrorButton) {
            // horizontalMirrorButton Clicked
            try {
                // Mirroring acts on pixels rather than the view transform: postScale(-1, 1)
                // reverses x, and createBitmap with filtering returns a flipped bitmap of the same
                // size that replaces imageBitmap. Pressing twice restores the original, and
                // neither step count changes.
                if (rotateView != null) {
                    Matrix mx = new Matrix();
                    mx.postScale(-1, 1);
                    rotateView.imageBitmap =
                            Bitmap.createBitmap(
                                    rotateView.imageBitmap,
                                    0,
                                    0,
                                    rotateView.imageBitmap.getWidth(),
                                    rotateView.imageBitmap.getHeight(),
                                    mx,
                                    true
                            );
                    // The flipped bitmap is also set on the view so it redraws, and later flips
                    // start from this copy.
                    rotateView.setImageBitmap(rotateView.imageBitmap);
                }

                if (activity != null && activity.commitButton != null) {
                    activity.commitButton.setVisibility(View.VISIBLE);
                }
                if (cwButton != null) {
                    cwButton.setImageResource(R.drawable.ic_rotate_cw);
                }
                if (ccwButton != null) {
                    ccwButton.setImageResource(R.drawable.ic_rotate_ccw);
                }
                if (horizontalMirrorButton != null) {
                    horizontalMirrorButton.setImageResource(R.drawable.ic_horizontal_mirror_selected);
                }
                if (verticalMirrorButton != null) {
                    verticalMirrorButton.setImageResource(R.drawable.ic_vertical_mirror);
                }
            } catch (Exception e) {

            }
        } else if (view == verticalMirrorButton) {
            // verticalMirrorButton Clicked
            try {
                // Same as the horizontal flip, with postScale(1, -1) reversing y instead.
                if (rotateView != null) {
                    Matrix mx = new Matrix();
                    mx.postScale(1, -1);
                    rotateView.imageBitmap =
                            Bitmap.createBitmap(
                                    rotateView.imageBitmap,
                                    0,
                                    0,
                                    rotateView.imageBitmap.getWidth(),
                                    rotateView.imageBitmap.getHeight(),
                                    mx,
                                    true
                            );
                    rotateView.setImageBitmap(rotateView.imageBitmap);
                }
                if (activity != null && activity.commitButton != null) {
                    activity.commitButton.setVisibility(View.VISIBLE);
                }
                if (cwButton != null) {
                    cwButton.setImageResource(R.drawable.ic_rotate_cw);
                }
                if (ccwButton != null) {
                    ccwButton.setImageResource(R.drawable.ic_rotate_ccw);
                }
                if (horizontalMirrorButton != null) {
                    horizontalMirrorButton.setImageResource(R.drawable.ic_horizontal_mirror);
                }
                if (verticalMirrorButton != null) {
                    verticalMirrorButton.setImageResource(R.drawable.ic_vertical_mirror_selected);
                }
            } catch (Exception e) {
            }
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Cancels any pending hide so the value text stays visible for the whole drag.
        seekBarTracking = true;
        if (valueText != null) {
            valueText.removeCallbacks(hideValueText);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Reschedules the hide 500 ms after the finger lifts; removing the old task first means
        // back-to-back drags leave only one pending hide.
        seekBarTracking = false;
        if (valueText != null) {
            valueText.removeCallbacks(hideValueText);
            // The task is rebuilt on each release, and running it also reveals the commit button,
            // so that button shows only after a drag has ended.
            hideValueText = () -> {
                valueText.setVisibility(View.GONE);
                if (activity != null && activity.commitButton != null) {
                    activity.commitButton.setVisibility(View.VISIBLE);
                }
            };
            valueText.postDelayed(hideValueText, 500);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Maps progress onto a signed offset around 45: progress 45 gives 0, 60 gives 15 and 30
        // gives -15. Both fromUser and seekBarTracking must hold, and postInvalidate asks
        // rotateView to redraw with the new degreeOffset.
        if (fromUser && seekBarTracking) {
            // 45 is handled apart only to write the literal 0; the arithmetic below would give the
            // same offset.
            if (progress == 45) {
                rotateView.degreeOffset = 0;
                rotateView.postInvalidate();
                if (valueText != null) {
                    valueText.setVisibility(View.VISIBLE);
                    valueText.setText("0");
                }
            } else {
                int d = progress - 45;
                rotateView.degreeOffset = d;
                rotateView.postInvalidate();
                if (valueText != null) {
                    valueText.setVisibility(View.VISIBLE);
                    valueText.setText(String.valueOf(d));
                }
            }
        }
    }

    /**
     * Closes the rotate mode and returns the activity to mode 0 and its first gallery item. It
     * expects onActivityCreated to have run with activity set, because panel, the buttons and the
     * activity's views are used here without null checks.
     */
    public final void backToMain() {
        activity.currentMode = 0;
        activity.bottomGallery.setCurrentItem(0);
        // Unapplied edits are dropped by putting the saved bitmap back on the activity; either way
        // mainImage is shown again.
        if (!applied) {
            activity.setEditedBitmap(bitmap);
            activity.mainImage.setVisibility(View.VISIBLE);
        } else {
            activity.mainImage.setVisibility(View.VISIBLE);
        }
        // rotateView is hidden before its rotation is unwound below, so the reset is not seen; the
        // unwind is needed because both counts return to 0 and the step tables assume the view
        // starts at 0 degrees.
        if (rotateView != null) {
            rotateView.resetState();
            rotateView.setVisibility(View.GONE);
        }
        // Each non-zero count is undone from the angle it left: clockwise n means n times 90
        // degrees, and odd counts also take the scale back to 1. Only one switch finds a non-zero
        // value, since the click handlers keep the other count at 0.
        switch (rotateSteps) {
            case 0:

                break;

            case 1:
                if (fitWidth == fitHeight) {
                    animatorCw = ObjectAnimator.ofFloat(rotateView, "rotation", 90.0f, 0.0f);
                    animatorCw.setDuration(0);
                    animatorCw.start();
                } else if (fitHeight > fitWidth) {
                    viewWidth = rotateView.getWidth();
                    float scale = fitHeight / viewWidth;
                    animatorSetCw = new AnimatorSet();
                    animatorSetCw.setDuration(100);
                    ObjectAnimator sx = ObjectAnimator.ofFloat(rotateView, "scaleX", 1.0f / scale, 1.0f);
                    ObjectAnimator sy = ObjectAnimator.ofFloat(rotateView, "scaleY", 1.0f / scale, 1.0f);
                    animatorCw = ObjectAnimator.ofFloat(rotateView, "rotation", 90.0f, 0.0f);
                    animatorSetCw.play(sx).with(sy).with(animatorCw);
                    animatorSetCw.start();
                } else {
                    viewHeight = rotateView.getHeight();
                    float scale = viewHeight / fitWidth;
                    animatorSetCw = new AnimatorSet();
                    animatorSetCw.setDuration(100);
                    ObjectAnimator sx = ObjectAnimator.ofFloat(rotateView, "scaleX", scale, 1.0f);
                    ObjectAnimator sy = ObjectAnimator.ofFloat(rotateView, "scaleY", scale, 1.0f);
                    animatorCw = ObjectAnimator.ofFloat(rotateView, "rotation", 90.0f, 0.0f);
                    animatorSetCw.play(sx).with(sy).with(animatorCw);
                    animatorSetCw.start();
                }
                rotateSteps = 0;

                break;

            case 2:
                // 180 degrees is upright, so only the rotation is reset and no scale branch is
                // needed.
                animatorCw = ObjectAnimator.ofFloat(rotateView, "rotation", 180.0f, 0.0f);
                animatorCw.setDuration(0);
                animatorCw.start();
                rotateSteps = 0;

                break;

            case 3:
                if (fitWidth == fitHeight) {
                    animatorCw = ObjectAnimator.ofFloat(rotateView, "rotation", 270.0f, 0.0f);
                    animatorCw.setDuration(0);
                    animatorCw.start();
                } else if (fitHeight > fitWidth) {
                    viewWidth = rotateView.getWidth();
                    float scale = fitHeight / viewWidth;
                    animatorSetCw = new AnimatorSet();
                    animatorSetCw.setDuration(100);
                    ObjectAnimator sx = ObjectAnimator.ofFloat(rotateView, "scaleX", 1.0f / scale, 1.0f);
                    ObjectAnimator sy = ObjectAnimator.ofFloat(rotateView, "scaleY", 1.0f / scale, 1.0f);
                    animatorCw = ObjectAnimator.ofFloat(rotateView, "rotation", 270.0f, 0.0f);
                    animatorSetCw.play(sx).with(sy).with(animatorCw);
                    animatorSetCw.start();
                } else {
                    viewHeight = rotateView.getHeight();
                    float scale = viewHeight / fitWidth;
                    animatorSetCw = new AnimatorSet();
                    animatorSetCw.setDuration(100);
                    ObjectAnimator sx = ObjectAnimator.ofFloat(rotateView, "scaleX", scale, 1.0f);
                    ObjectAnimator sy = ObjectAnimator.ofFloat(rotateView, "scaleY", scale, 1.0f);
                    animatorCw = ObjectAnimator.ofFloat(rotateView, "rotation", 270.0f, 0.0f);
                    animatorSetCw.play(sx).with(sy).with(animatorCw);
                    animatorSetCw.start();
                }
                rotateSteps = 0;

                break;

            default:
                break;
        }
        // Counter-clockwise counts sit at 360 minus 90 per step: 1 is 270 degrees and 3 is 90,
        // which is why case 1 starts at 270 and case 3 at 90.
        switch (counterRotateSteps) {
            case 0:

                break;

            case 1:
                if (fitWidth == fitHeight) {
                    animatorCcw = ObjectAnimator.ofFloat(rotateView, "rotation", 270.0f, 0.0f);
                    animatorCcw.setDuration(100);
                    animatorCcw.start();
                } else if (fitHeight > fitWidth) {
                    viewWidth = rotateView.getWidth();
                    float scale = fitHeight / viewWidth;
                    animatorSetCcw = new AnimatorSet();
                    animatorSetCcw.setDuration(100);
                    ObjectAnimator sx = ObjectAnimator.ofFloat(rotateView, "scaleX", 1.0f / scale, 1.0f);
                    ObjectAnimator sy = ObjectAnimator.ofFloat(rotateView, "scaleY", 1.0f / scale, 1.0f);
                    animatorCcw = ObjectAnimator.ofFloat(rotateView, "rotation", 270.0f, 0.0f);
                    animatorSetCcw.play(sx).with(sy).with(animatorCcw);
                    animatorSetCcw.start();
                } else {
                    viewHeight = rotateView.getHeight();
                    float scale = viewHeight / fitWidth;
                    animatorSetCcw = new AnimatorSet();
                    animatorSetCcw.setDuration(100);
                    ObjectAnimator sx = ObjectAnimator.ofFloat(rotateView, "scaleX", scale, 1.0f);
                    ObjectAnimator sy = ObjectAnimator.ofFloat(rotateView, "scaleY", scale, 1.0f);
                    animatorCcw = ObjectAnimator.ofFloat(rotateView, "rotation", 270.0f, 0.0f);
                    animatorSetCcw.play(sx).with(sy).with(animatorCcw);
                    animatorSetCcw.start();
                }
                counterRotateSteps = 0;

                break;

            case 2:
                animatorCcw = ObjectAnimator.ofFloat(rotateView, "rotation", 180.0f, 0.0f);
                animatorCcw.setDuration(0);
                animatorCcw.start();
                counterRotateSteps = 0;

                break;

            case 3:
                if (fitWidth == fitHeight) {
                    animatorCcw = ObjectAnimator.ofFloat(rotateView, "rotation", 90.0f, 0.0f);
                    animatorCcw.setDuration(0);
                    animatorCcw.start();
                } else if (fitHeight > fitWidth) {
                    viewWidth = rotateView.getWidth();
                    float scale = fitHeight / viewWidth;
                    animatorSetCcw = new AnimatorSet();
                    animatorSetCcw.setDuration(100);
                    ObjectAnimator sx = ObjectAnimator.ofFloat(rotateView, "scaleX", 1.0f / scale, 1.0f);
                    ObjectAnimator sy = ObjectAnimator.ofFloat(rotateView, "scaleY", 1.0f / scale, 1.0f);
                    animatorCcw = ObjectAnimator.ofFloat(rotateView, "rotation", 90.0f, 0.0f);
                    animatorSetCcw.play(sx).with(sy).with(animatorCcw);
                    animatorSetCcw.start();
                } else {
                    viewHeight = rotateView.getHeight();
                    float scale = viewHeight / fitWidth;
                    animatorSetCcw = new AnimatorSet();
                    animatorSetCcw.setDuration(100);
                    ObjectAnimator sx = ObjectAnimator.ofFloat(rotateView, "scaleX", scale, 1.0f);
                    ObjectAnimator sy = ObjectAnimator.ofFloat(rotateView, "scaleY", scale, 1.0f);
                    animatorCcw = ObjectAnimator.ofFloat(rotateView, "rotation", 90.0f, 0.0f);
                    animatorSetCcw.play(sx).with(sy).with(animatorCcw);
                    animatorSetCcw.start();
                }
                counterRotateSteps = 0;

                break;

            default:
                break;
        }
        // Hide the panel's controls and drop any pending value-text hide so it cannot run after
        // the mode has closed.
        activity.bottomButtonLayout.setVisibility(View.GONE);
        activity.currentEditName.setText("");
        activity.commitButton.setVisibility(View.GONE);
        if (valueText != null) {
            valueText.removeCallbacks(hideValueText);
            valueText.setVisibility(View.GONE);
        }
        panel.setVisibility(View.GONE);
        // applied is cleared so the next session again discards edits on close unless the host
        // sets it.
        applied = false;
        // All four icons go back to their unselected images.
        cwButton.setImageResource(R.drawable.ic_rotate_cw);
        ccwButton.setImageResource(R.drawable.ic_rotate_ccw);
        horizontalMirrorButton.setImageResource(R.drawable.ic_horizontal_mirror);
        verticalMirrorButton.setImageResource(R.drawable.ic_vertical_mirror);
    }
}

/*
 * Runs the vignette editing panel. Two option buttons choose whether the shared seek bar edits
 * intensity or feather, and each progress change becomes a value on the activity's vignette view.
 * Most widgets are borrowed from the host activity: the seek bar, its panel, the touch area, the
 * close button and the commit button. So activity has to be set before onActivityCreated runs.
 * Touches around the seek bar are redirected to it, and backToMain closes the panel and shows the
 * main image again.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.graphics.Rect;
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
import com.brinelin.imageeditlibrary.editimage.view.VignetteImageView;

public class VignetteFragment extends BaseEditFragment implements SeekBar.OnSeekBarChangeListener {
    public static final String TAG = "com.brinelin.imageeditlibrary.editimage.fragment.q";

    public EditPhotoCamSelfie15Activity activity;
    private View rootView;
    public VignetteImageView vignetteView;
    public LinearLayout intensityLayout;
    private LinearLayout featherLayout;
    /**
     * Picks which setting the seek bar edits: true for intensity, false for feather. It starts
     * false, so feather is the target until the intensity option is tapped.
     */
    private boolean intensitySelected;
    private ImageView intensityIcon;
    private TextView intensityText;
    private ImageView featherIcon;
    private TextView featherText;
    private LinearLayout controlPanel;
    private FrameLayout touchArea;
    private View closeButton;
    private SeekBar seekBar;

    public static VignetteFragment newInstance() {
        final VignetteFragment fragment = new VignetteFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept between calls, so the views looked up in onActivityCreated
        // stay the ones returned here.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_edit_image_vignette, null);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // activity must be assigned before this callback runs. Otherwise no view or listener is
        // set up, and later clicks or backToMain() have nothing to act on.
        if (activity != null) {
            vignetteView = activity.vignettePanel;
            intensityLayout = rootView.findViewById(R.id.vignette_intensity);
            featherLayout = rootView.findViewById(R.id.vignette_feather);
            intensityIcon = rootView.findViewById(R.id.intensity_image);
            intensityText = rootView.findViewById(R.id.intensity_text);
            featherIcon = rootView.findViewById(R.id.feather_image);
            featherText = rootView.findViewById(R.id.feather_text);
            intensityLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // The flag is set before setProgress so that, if the progress value changes,
                    // onProgressChanged sends it to the intensity setter. Progress 57 maps to
                    // intensity 2*57-100 = 14.
                    intensitySelected = true;
                    controlPanel.setVisibility(View.VISIBLE);
                    seekBar.setProgress(57);
                    intensityIcon.setImageResource(R.drawable.vignette_intensity_select_icon);
                    intensityText.setTextColor(0xFFF7B735);
                    featherIcon.setImageResource(R.drawable.vignette_feather_icon);
                    featherText.setTextColor(0xFFFFFFFF);
                    activity.commitButton.setVisibility(View.VISIBLE);
                }
            });
            featherLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Set before setProgress for the same reason. Progress 70 maps to feather 1.0
                    // - 70/100 = 0.3.
                    intensitySelected = false;
                    controlPanel.setVisibility(View.VISIBLE);
                    seekBar.setProgress(70);
                    featherIcon.setImageResource(R.drawable.vignette_feather_select_icon);
                    featherText.setTextColor(0xFFF7B735);
                    intensityIcon.setImageResource(R.drawable.vignette_intensity_icon);
                    intensityText.setTextColor(0xFFFFFFFF);
                    activity.commitButton.setVisibility(View.VISIBLE);
                }
            });
            // These fields are assigned after the click listeners above are created. That works
            // because the listeners read them only when a click happens.
            controlPanel = activity.vignetteSeekbarLayout;
            touchArea = activity.vignetteSeekbarTouchLayout;
            closeButton = activity.vignetteBackToType;
            seekBar = activity.vignetteSeekbar;
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    controlPanel.setVisibility(View.GONE);
                }
            });
            // Forwards touches on the surrounding area to the seek bar, clamped to its horizontal bounds
            touchArea.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View v, MotionEvent event) {
                    Rect seekBarRect = new Rect();
                    seekBar.getHitRect(seekBarRect);
                    // y is fixed at the bar's vertical centre, so a touch anywhere in the area
                    // lands on the bar, and x is measured from the bar's left edge. With left 40
                    // and width 600, a touch at 20 gives -20, clamped to 0; a touch at 700 gives
                    // 660, clamped to 600.
                    float y = seekBarRect.top + seekBarRect.height() / 2;
                    float x = event.getX() - seekBarRect.left;
                    if (x < 0) {
                        x = 0;
                    } else if (x > seekBarRect.width()) {
                        x = seekBarRect.width();
                    }
                    // The new event keeps the original down time, event time, action and meta
                    // state, so press, drag and release reach the bar as one gesture.
                    boolean result = forwardAndRecycle(seekBar,
                            MotionEvent.obtain
                                    (
                                            event.getDownTime(),
                                            event.getEventTime(),
                                            event.getAction(),
                                            x,
                                            y,
                                            event.getMetaState()
                                    )
                    );
                    return result;
                }
            });
            seekBar.setOnSeekBarChangeListener(this);
            // Returning true consumes every touch on the panel, so touches do not fall through to
            // the views underneath.
            controlPanel.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Intensity is linear, 2*p-100: progress 0 gives -100, 50 gives 0 and 100 gives 100.
        // Feather is inverted, 1 - p/100, so more progress gives a smaller feather value (70 gives
        // 0.3).
        if (intensitySelected) {
            vignetteView.setVignetteIntensity(2 * progress - 100);
        } else {
            vignetteView.setVignetteFeather(1.0f - progress / 100.0f);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Resets the activity to mode 0 and the first gallery page, shows the main image, and hides
     * the vignette view, the panel and the commit and compare buttons. Both options go back to
     * their unselected look. It relies on fields set in onActivityCreated, so calling it before
     * then, or after activity was null there, throws a NullPointerException.
     */
    public final void backToMain() {
        activity.currentMode = 0;
        activity.bottomGallery.setCurrentItem(0);
        activity.mainImage.setVisibility(View.VISIBLE);
        vignetteView.setVisibility(View.GONE);
        activity.bottomButtonLayout.setVisibility(View.GONE);
        activity.currentEditName.setText("");
        controlPanel.setVisibility(View.GONE);
        intensityIcon.setImageResource(R.drawable.vignette_intensity_icon);
        intensityText.setTextColor(0xFFFFFFFF);
        featherIcon.setImageResource(R.drawable.vignette_feather_icon);
        featherText.setTextColor(0xFFFFFFFF);
        // Restores the default for the mode that was last active. If the value differs,
        // onProgressChanged also pushes that default into the vignette view.
        if (intensitySelected) {
            seekBar.setProgress(57);
        } else {
            seekBar.setProgress(70);
        }
        activity.commitButton.setVisibility(View.GONE);
        activity.bottomLayout.setVisibility(View.GONE);
        activity.compareButton.setVisibility(View.GONE);
    }
}

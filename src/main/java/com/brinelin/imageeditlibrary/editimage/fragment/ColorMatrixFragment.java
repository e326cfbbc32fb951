/*
 * Adjusts contrast, saturation, brightness and tone on the activity's ColorMatrixImageView as a
 * live color filter. Each of the four mode buttons selects which value the shared seek bar edits.
 * A change rebuilds only that mode's matrix, and applyColorMatrix then chains the tone,
 * saturation, brightness and contrast matrices into combinedMatrix and sets it on the view.
 * ColorMatrixTask renders a bitmap through combinedMatrix on a background thread, passes the
 * result to the activity and calls backToMain. backToMain resets the stored positions and drops
 * the per-mode matrices.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.dravotix.common.p062c.ToastCompat;
import com.brinelin.imageeditlibrary.editimage.EditPhotoCamSelfie15Activity;
import com.brinelin.imageeditlibrary.editimage.view.ColorMatrixImageView;

public class ColorMatrixFragment extends BaseEditFragment implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {
	public static final String FRAGMENT_TAG = "com.brinelin.imageeditlibrary.editimage.fragment.g";

	/**
	 * Shows the current seek bar value while dragging
	 */
	TextView valueText;
	public EditPhotoCamSelfie15Activity activity;
	public ColorMatrixImageView imageView;
	private ColorMatrix saturationMatrix;
	private ImageView toneImage;
	private TextView contrastText;
	private TextView saturationText;
	private TextView brightnessText;
	private TextView toneText;
	/**
	 * The four mode flags are all false until a button is clicked, and each click sets exactly one
	 * of them. Until then, seek bar changes update only the value text.
	 */
	private boolean isContrastMode;
	private  boolean isSaturationMode;
	private  boolean isBrightnessMode;
	private  boolean isToneMode;
	private View rootView;
	private float toneValue = 0;
	private ColorMatrix brightnessMatrix;
	private  float brightnessValue = 0;
	private float saturationValue = 0;
	private ColorMatrix contrastMatrix;
	private float contrastValue = 0;
	/**
	 * Combination of the tone, saturation, brightness and contrast matrices
	 */
	private ColorMatrix combinedMatrix;
	private Paint paint;
	private LinearLayout adjustPanel;
	private ColorMatrix toneMatrix;
	/**
	 * Values kept for restoring the seek bar position
	 */
	private float contrastProgress = 100;
	/**
	 * The stored positions map to the seek bar as follows. contrastProgress and saturationProgress
	 * run from 0 to 200, with 100 meaning unchanged. brightnessOffset runs from -50 to 50 and
	 * toneOffset from -20 to 20, with 0 meaning unchanged.
	 */
	private  float saturationProgress = 100;
	private float brightnessOffset = 0;
	private float toneOffset = 0;
	private FrameLayout seekBarTouchLayout;
	private View closeButton;
	private SeekBar seekBar;
	private LinearLayout contrastButton;
	private LinearLayout saturationButton;
	private LinearLayout brightnessButton;
	private LinearLayout toneButton;
	private ImageView contrastImage;
	private ImageView saturationImage;
	private ImageView brightnessImage;
	public static ColorMatrixFragment newInstance() {
		return new ColorMatrixFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView==null) {
			rootView = inflater.inflate(
					R.layout.fragment_edit_image_colormatrix, null);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(activity!=null){
			imageView = activity.colorMatrixPanel;
			valueText = activity.adjustProgressText;
			contrastButton = rootView.findViewById(R.id.adjust_contrast);
			saturationButton = rootView.findViewById(R.id.adjust_saturation);
			brightnessButton = rootView.findViewById(R.id.adjust_brightness);
			toneButton = rootView.findViewById(R.id.adjust_tone);
			contrastImage = rootView.findViewById(R.id.contrast_image);
			saturationImage = rootView.findViewById(R.id.saturation_image);
			brightnessImage = rootView.findViewById(R.id.brightness_image);
			toneImage = rootView.findViewById(R.id.tone_image);
			contrastText = rootView.findViewById(R.id.contrast_text);
			saturationText = rootView.findViewById(R.id.saturation_text);
			brightnessText = rootView.findViewById(R.id.brightness_text);
			toneText = rootView.findViewById(R.id.tone_text);
			contrastButton.setOnClickListener(this);
			saturationButton.setOnClickListener(this);
			brightnessButton.setOnClickListener(this);
			toneButton.setOnClickListener(this);
			adjustPanel = activity.adjustSeekbarLayout;
			seekBarTouchLayout = activity.adjustSeekbarTouchLayout;
			closeButton = activity.adjustBackToType;
			seekBar = activity.adjustSeekbar;
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View v) {
					adjustPanel.setVisibility(View.GONE);
				}
			});
			// Forward touches on the larger area to the seek bar, clamped to its width
			seekBarTouchLayout.setOnTouchListener(new View.OnTouchListener() { public final boolean onTouch(View v, MotionEvent ev) {
				Rect rect = new Rect();
				ColorMatrixFragment.this.seekBar.getHitRect(rect);
				float f = (float) (rect.top + (rect.height() / 2));
				float x = ev.getX() - ((float) rect.left);
				if (x < 0.0f) {
					x = 0.0f;
				} else if (x > ((float) rect.width())) {
					x = (float) rect.width();
				}
				return forwardAndRecycle(ColorMatrixFragment.this.seekBar, MotionEvent.obtain(ev.getDownTime(), ev.getEventTime(), ev.getAction(), x, f, ev.getMetaState()));
			}
			});
			seekBar.setOnSeekBarChangeListener(this);
			paint = new Paint();
			paint.setDither(true);
		}

	}


	@Override
	public void onClick(View v) {
		if (v == contrastButton) {
			isContrastMode = true;
			isSaturationMode = false;
			isBrightnessMode = false;
			isToneMode = false;
			adjustPanel.setVisibility(View.VISIBLE);
			// The default contrastProgress of 100 gives round(100 / 200 * 100) = 50, the middle of
			// the bar. onProgressChanged reverses this by doubling the progress.
			seekBar.setProgress(Math.round((contrastProgress*1.0f/200) * 100));
			contrastImage.setImageResource(R.drawable.adjust_contrast_select_icon);
			contrastText.setTextColor(0xFFF7B735);
			saturationImage.setImageResource(R.drawable.adjust_saturation_icon);
			saturationText.setTextColor(0xFFFFFFFF);
			brightnessImage.setImageResource(R.drawable.adjust_brightness_icon);
			brightnessText.setTextColor(0xFFFFFFFF);
			toneImage.setImageResource(R.drawable.adjust_tone_icon);
			toneText.setTextColor(0xFFFFFFFF);
			activity.commitButton.setVisibility(View.VISIBLE);
			activity.compareButton.setVisibility(View.VISIBLE);
			// contrastValue is recomputed from the stored position before applying, so reopening
			// the mode shows the previous result at once.
			setContrastValue(contrastProgress);
			applyColorMatrix();
		} else if (v == saturationButton) {
			isContrastMode = false;
			isSaturationMode = true;
			isBrightnessMode = false;
			isToneMode = false;
			adjustPanel.setVisibility(View.VISIBLE);
			seekBar.setProgress(Math.round((saturationProgress*1.0f/200) * 100));
			contrastImage.setImageResource(R.drawable.adjust_contrast_icon);
			contrastText.setTextColor(0xFFFFFFFF);
			saturationImage.setImageResource(R.drawable.adjust_saturation_select_icon);
			saturationText.setTextColor(0xFFF7B735);
			brightnessImage.setImageResource(R.drawable.adjust_brightness_icon);
			brightnessText.setTextColor(0xFFFFFFFF);
			toneImage.setImageResource(R.drawable.adjust_tone_icon);
			toneText.setTextColor(0xFFFFFFFF);
			activity.commitButton.setVisibility(View.VISIBLE);
			activity.compareButton.setVisibility(View.VISIBLE);
			setSaturationValue(saturationProgress);
			applyColorMatrix();
		} else if (v == brightnessButton) {
			isContrastMode = false;
			isSaturationMode = false;
			isBrightnessMode = true;
			isToneMode = false;
			adjustPanel.setVisibility(View.VISIBLE);
			// A brightnessOffset of 0 maps to progress 50, and progress 80 maps back to an offset
			// of 30.
			seekBar.setProgress(Math.round(((brightnessOffset+50)*1.0f/100) * 100));
			contrastImage.setImageResource(R.drawable.adjust_contrast_icon);
			contrastText.setTextColor(0xFFFFFFFF);
			saturationImage.setImageResource(R.drawable.adjust_saturation_icon);
			saturationText.setTextColor(0xFFFFFFFF);
			brightnessImage.setImageResource(R.drawable.adjust_brightness_select_icon);
			brightnessText.setTextColor(0xFFF7B735);
			toneImage.setImageResource(R.drawable.adjust_tone_icon);
			toneText.setTextColor(0xFFFFFFFF);
			activity.commitButton.setVisibility(View.VISIBLE);
			activity.compareButton.setVisibility(View.VISIBLE);
			brightnessValue = brightnessOffset*1.0f;
			applyColorMatrix();
		}else if (v == toneButton) {
			isContrastMode = false;
			isSaturationMode = false;
			isBrightnessMode = false;
			isToneMode = true;
			adjustPanel.setVisibility(View.VISIBLE);
			// A toneOffset of 0 maps to (20 / 40) * 100 = 50. In the other direction, progress 75
			// gives 75 * 0.4 - 20 = 10.
			seekBar.setProgress(Math.round(((toneOffset+20)*1.0f/40) * 100));
			contrastImage.setImageResource(R.drawable.adjust_contrast_icon);
			contrastText.setTextColor(0xFFFFFFFF);
			saturationImage.setImageResource(R.drawable.adjust_saturation_icon);
			saturationText.setTextColor(0xFFFFFFFF);
			brightnessImage.setImageResource(R.drawable.adjust_brightness_icon);
			brightnessText.setTextColor(0xFFFFFFFF);
			toneImage.setImageResource(R.drawable.adjust_tone_select_icon);
			toneText.setTextColor(0xFFF7B735);
			activity.commitButton.setVisibility(View.VISIBLE);
			activity.compareButton.setVisibility(View.VISIBLE);
			toneValue = toneOffset;
			applyColorMatrix();
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (valueText!=null) {
			// The filter is rebuilt once, when the drag ends, not on every progress step. The
			// value text then fades out 500 ms later.
			valueText.postDelayed(hideValueRunnable, 500);
			applyColorMatrix();
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
								  boolean fromUser) {
		if (fromUser){
			if (valueText!=null) {
				// Removing the pending hide keeps the value text visible when a new drag starts
				// before the earlier fade has run.
				valueText.removeCallbacks(hideValueRunnable);
				valueText.setVisibility(View.VISIBLE);
			}
			valueText.setText(String.valueOf(progress));
			if (isContrastMode) {
				contrastProgress = progress * 2.0f;
				setContrastValue(contrastProgress);
			} else if (isSaturationMode) {
				saturationProgress = progress * 2.0f;
				setSaturationValue(saturationProgress);
			} else if (isBrightnessMode) {
				brightnessOffset = (progress - 50);
				brightnessValue = brightnessOffset * 1.0f;
			} else if (isToneMode) {
				toneOffset = progress * 0.4f - 20;
				toneValue = toneOffset;
			}
		}

	}

	private void setSaturationValue(float progress) {
		// A saturation of 0 gives grayscale and 1 leaves colors unchanged. Progress 150 gives 1.5.
		saturationValue = progress * 1.0f / 100;
	}

	private void setContrastValue(float progress) {
		// A contrast progress of 100 gives scale 1.0 and 150 gives 1.5.
		contrastValue = (float) (progress * 1.0f / 100.0);
	}

	private void applyColorMatrix() {
		// The matrices are created lazily because backToMain sets them to null. A fresh
		// ColorMatrix is the identity, so modes not used in this session have no effect.
		if (combinedMatrix==null) {
			combinedMatrix = new ColorMatrix();
		}
		if (toneMatrix==null) {
			toneMatrix = new ColorMatrix();
		}
		if (brightnessMatrix==null) {
			brightnessMatrix = new ColorMatrix();
		}
		if (saturationMatrix==null) {
			saturationMatrix = new ColorMatrix();
		}
		if (contrastMatrix==null) {
			contrastMatrix = new ColorMatrix();
		}
		if (isContrastMode) {
			float scale = contrastValue;
			// The translate term keeps mid-gray 128 fixed. With scale 1.5 the translate is -64,
			// and 128 * 1.5 - 64 = 128, so darker values get darker and lighter values get
			// lighter.
			float translate = (1.0f - contrastValue) * 128.0f;
			contrastMatrix.set(new float[] { scale, 0, 0, 0, translate, 0,
					scale, 0, 0, translate, 0, 0, scale, 0, translate, 0, 0, 0,
					1, 0 });
		} else if (isSaturationMode) {
			saturationMatrix.reset();
			saturationMatrix.setSaturation(saturationValue);
		} else if(isBrightnessMode){
			brightnessMatrix.reset();
			// The same offset is added to red, green and blue; for example, 30 lifts each channel
			// by 30 out of 255. Alpha is left as it is.
			brightnessMatrix.set(new float[]{
					1, 0, 0, 0, brightnessValue,
					0, 1, 0, 0, brightnessValue,
					0, 0, 1, 0, brightnessValue,
					0, 0, 0, 1, 0 });
		} else if(isToneMode){
			toneMatrix.reset();
			// Positive values shift red, negative values shift green
			if (toneValue>0){
				toneMatrix.set(new float[]{
						1, 0, 0, 0, toneValue,
						0, 1, 0, 0, 0,
						0, 0, 1, 0, 0,
						0, 0, 0, 1, 0 });
			}else {
				float translate = -toneValue;
				toneMatrix.set(new float[]{
						1, 0, 0, 0, 0,
						0, 1, 0, 0, translate,
						0, 0, 1, 0, 0,
						0, 0, 0, 1, 0 });
			}
		}

		// The combined matrix is rebuilt from all four matrices each time. Adjustments made in
		// earlier modes stay in effect after switching modes. postConcat applies them in the order
		// tone, saturation, brightness, contrast.
		combinedMatrix.reset();
		combinedMatrix.postConcat(toneMatrix);// color tone
		combinedMatrix.postConcat(saturationMatrix);
		combinedMatrix.postConcat(brightnessMatrix);
		combinedMatrix.postConcat(contrastMatrix);
		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(
				combinedMatrix);
		// Only the view's rendering changes here. The bitmap itself is replaced only when
		// ColorMatrixTask finishes.
		imageView.setColorMatrixColorFilter(filter);

	}

	public final void backToMain() {
		// Any exception during the reset is caught and discarded, leaving the UI reset only as far
		// as it got.
		try {
			if(activity!=null){
				activity.currentMode = 0;
				activity.bottomGallery.setCurrentItem(0);
				activity.mainImage.setVisibility(View.VISIBLE);
				imageView.setVisibility(View.GONE);
				imageView.setColorMatrixColorFilter(null);

				activity.bottomButtonLayout.setVisibility(View.GONE);
				activity.currentEditName.setText("");
				adjustPanel.setVisibility(View.GONE);
				contrastImage.setImageResource(R.drawable.adjust_contrast_icon);
				contrastText.setTextColor(0xFFFFFFFF);
				saturationImage.setImageResource(R.drawable.adjust_saturation_icon);
				saturationText.setTextColor(0xFFFFFFFF);
				brightnessImage.setImageResource(R.drawable.adjust_brightness_icon);
				brightnessText.setTextColor(0xFFFFFFFF);
				toneImage.setImageResource(R.drawable.adjust_tone_icon);
				toneText.setTextColor(0xFFFFFFFF);
				activity.commitButton.setVisibility(View.GONE);
				if (valueText!=null) {
					valueText.setVisibility(View.GONE);
					valueText.removeCallbacks(hideValueRunnable);
				}
				// The positions go back to their neutral values, so the next time a mode opens its
				// seek bar sits at the middle.
				contrastProgress = 100;
				saturationProgress = 100;
				brightnessOffset = 0;
				toneOffset = 0;
				// The matrices go too, so the next session does not apply this one's adjustments again.
				toneMatrix = saturationMatrix = brightnessMatrix = contrastMatrix = null;
				activity.bottomLayout.setVisibility(View.GONE);
				activity.compareButton.setVisibility(View.GONE);
			}



		}catch (Exception e){

		}
	}


	private Runnable hideValueRunnable = new Runnable() {
		@Override
		public final void run() {
			// The fade runs for 500 ms, but the visibility is set to GONE right away in the same
			// call.
			AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
			alphaAnimation.setDuration(500);
			valueText.startAnimation(alphaAnimation);
			valueText.setVisibility(View.GONE);
		}
	};

	public static final class ColorMatrixTask extends
			AsyncTask<Bitmap, Void, Bitmap> {
		ColorMatrixFragment colorMatrixFragment;

		private ColorMatrixTask() {
		}

		/**
		 * This constructor binds the task to the fragment whose combinedMatrix, paint and activity
		 * it reads.
		 */
		public ColorMatrixTask(ColorMatrixFragment colorMatrixFragment, byte b) {
			this();
			this.colorMatrixFragment = colorMatrixFragment;
		}

		@Override
		protected final void onCancelled(Bitmap result) {
			super.onCancelled(result);
		}

		@Override
		protected final void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected final void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// A null result means the source was missing or recycled, or rendering threw. In that
			// case the activity's mainBitmap is restored as the edited image, and the toast is
			// shown only while the fragment is attached.
			if (result==null) {
				colorMatrixFragment.activity.setEditedBitmap(colorMatrixFragment.activity.mainBitmap);
				colorMatrixFragment.backToMain();
				if(colorMatrixFragment.getActivity()!=null){
					try {
						ToastCompat.makeText(colorMatrixFragment.getActivity(), "Edit error").show();
					}catch (Exception e){

					}
				}
				return;
			}
			// A rendered result becomes the edited image, and backToMain then clears the live
			// preview filter.
			colorMatrixFragment.activity.setEditedBitmap(result);
			colorMatrixFragment.backToMain();

		}

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public Bitmap doInBackground(Bitmap... params) {
			try {
				// Only the first argument is used. An empty argument array throws inside the try
				// and ends as a null result.
				Bitmap bmSrc = params[0];
				if (bmSrc==null || bmSrc.isRecycled()) {
					return null;
				}
				// The output has the source's width and height and the ARGB_4444 config, whatever
				// the source's config.
				Bitmap resultBit = Bitmap.createBitmap(bmSrc.getWidth(), bmSrc.getHeight(), Bitmap.Config.ARGB_4444);
				Canvas canvas = new Canvas(resultBit);
				// combinedMatrix is null only if applyColorMatrix has never run on this fragment,
				// and then the source is drawn with paint as it is. paint is created in
				// onActivityCreated, so it must exist by the time this runs.
				if (colorMatrixFragment.combinedMatrix!=null) {
					colorMatrixFragment.paint.setColorFilter(new ColorMatrixColorFilter(colorMatrixFragment.combinedMatrix));
				}
				// The source and destination rects are the same, so the image is copied pixel for
				// pixel through the filter without scaling.
				canvas.drawBitmap(bmSrc, new Rect(0, 0, bmSrc.getWidth(), bmSrc.getHeight()), new Rect(0, 0, bmSrc.getWidth(), bmSrc.getHeight()), colorMatrixFragment.paint);
				return resultBit;
			}catch (Exception e){
			}
			return null;
		}
	}

}

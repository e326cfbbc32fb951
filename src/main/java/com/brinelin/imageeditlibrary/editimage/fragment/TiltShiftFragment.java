/*
 * Runs tilt-shift blur editing using views borrowed from the host activity. onActivityCreated
 * wires the radial and linear mode buttons, which highlight the chosen mode and reveal the commit
 * button. It also wires the seek bar, which sets the blur radius when the drag ends, and an
 * overlay that forwards touches to that seek bar. Touches on the image hide and then restore the
 * options panel. TiltShiftBlendTask draws the blurred layer over the original on a worker thread,
 * hands the result to the activity, and calls backToMain to reset mode, views and colors. The
 * activity field must be set before onActivityCreated.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import com.brinelin.imageeditlibrary.editimage.view.TiltShiftImageView;

public class TiltShiftFragment extends BaseEditFragment implements View.OnClickListener {
	public static final String FRAGMENT_TAG = "com.brinelin.imageeditlibrary.editimage.fragment.p";
	public SeekBar blurSeekBar;
	public FrameLayout touchOverlay;
	private View rootView;
	public EditPhotoCamSelfie15Activity activity;
	private TiltShiftImageView tiltShiftView;
	public LinearLayout optionsPanel;
	public TextView valueText;
	LinearLayout radialButton;
	private LinearLayout linearButton;
	private ImageView radialIcon;
	private TextView radialText;
	private ImageView linearIcon;
	private TextView linearText;
	/**
	 * Fades the value label out over 500 ms and hides it. It is posted 500 ms after a drag ends
	 * and removed when a new drag starts.
	 */
	private Runnable hideValueRunnable = new Runnable() {
		@Override
		public final void run() {
			AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
			alphaAnimation.setDuration(500L);
			TiltShiftFragment.this.valueText.startAnimation(alphaAnimation);
			TiltShiftFragment.this.valueText.setVisibility(View.GONE);
		}
	};

	public static TiltShiftFragment newInstance() {
		return new TiltShiftFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			// Inflated once and reused across onCreateView calls.
			rootView = inflater.inflate(R.layout.fragment_edit_image_tilt_shift, null);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// If no activity is set here, none of the listeners or borrowed views are wired.
		if (this.activity != null) {
			this.optionsPanel = this.activity.tiltShiftBlurSeekbarLayout;
			this.touchOverlay = this.activity.tiltShiftBlurTouchLayout;
			this.valueText = this.activity.tiltShiftBlurText;
			this.blurSeekBar = this.activity.tiltShiftBlurSeekbar;
			this.tiltShiftView = this.activity.tiltShiftPanel;
			this.tiltShiftView.setActivity(this.activity);
			this.radialButton = rootView.findViewById(R.id.tiltshift_radial);
			this.linearButton = rootView.findViewById(R.id.tiltshift_linear);
			this.radialIcon = rootView.findViewById(R.id.radial_image);
			this.radialText = rootView.findViewById(R.id.radial_text);
			this.linearIcon = rootView.findViewById(R.id.linear_image);
			this.linearText = rootView.findViewById(R.id.linear_text);
			this.radialButton.setOnClickListener(this);
			this.linearButton.setOnClickListener(this);
			// The byte argument is unused.
			this.blurSeekBar.setOnSeekBarChangeListener(new BlurSeekBarListener(this, (byte) 0));
			// Forward touches on the overlay to the seek bar, clamped to its horizontal bounds
			this.touchOverlay.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public final boolean onTouch(View v, MotionEvent event) {
					// Remaps the touch onto the seek bar. Y is pinned to the bar's vertical center
					// and X is made relative to its left edge, then clamped. With left=40 and
					// width=600, x=20 becomes 0 and x=700 becomes 600, so a touch anywhere on the
					// overlay drags the bar.
					Rect seekBarRect = new Rect();
					TiltShiftFragment.this.blurSeekBar.getHitRect(seekBarRect);
					float centerY = (float) (seekBarRect.top + seekBarRect.height() / 2);
					float touchX = event.getX() - (float) seekBarRect.left;
					if (touchX < 0.0F) {
						touchX = 0.0F;
					} else if (touchX > (float) seekBarRect.width()) {
						touchX = (float) seekBarRect.width();
					}

					// The synthetic event keeps the original down time, event time, action and
					// meta state.
					return forwardAndRecycle(TiltShiftFragment.this.blurSeekBar, MotionEvent.obtain(event.getDownTime(),
							event.getEventTime(), event.getAction(), touchX, centerY, event.getMetaState()));
				}
			});
			this.tiltShiftView.setTiltShiftImageViewTouchListener(new TiltShiftImageView.TiltShiftTouchListener() {
				@Override
				public final void onTouchDown() {
					// The panel is hidden while a finger is on the image and shown again on
					// release, so it doesn't cover the area being adjusted.
					if (TiltShiftFragment.this.optionsPanel != null
							&& TiltShiftFragment.this.optionsPanel.getVisibility() == View.VISIBLE) {
						TiltShiftFragment.this.optionsPanel.setVisibility(View.GONE);
					}

				}

				@Override
				public final void onTouchUp() {
					if (TiltShiftFragment.this.optionsPanel != null
							&& TiltShiftFragment.this.optionsPanel.getVisibility() == View.GONE) {
						TiltShiftFragment.this.optionsPanel.setVisibility(View.VISIBLE);
					}

				}
			});
		}
	}

	@Override
	public void onClick(View view) {
		// The chosen button gets its selected icon and highlight color, and the other is reset.
		// Radial calls refreshBlurState, while linear sets blurUtil's mode to 1 only if blurUtil
		// exists.
		if (view == this.radialButton) {
			this.radialIcon.setImageResource(R.drawable.tiltshift_radial_select_icon);
			this.radialText.setTextColor(-542923);
			this.linearIcon.setImageResource(R.drawable.tiltshift_linear_icon);
			this.linearText.setTextColor(-1);
			this.tiltShiftView.refreshBlurState();
		} else {
			if (view != this.linearButton) {
				// Clicks from any other view return here, before the commit button is shown.
				return;
			}

			this.radialIcon.setImageResource(R.drawable.tiltshift_radial_icon);
			this.radialText.setTextColor(-1);
			this.linearIcon.setImageResource(R.drawable.tiltshift_linear_select_icon);
			this.linearText.setTextColor(-542923);
			if (this.tiltShiftView.blurUtil != null) {
				this.tiltShiftView.blurUtil.setBlurMode(1);
			}
		}

		this.activity.commitButton.setVisibility(View.VISIBLE);
	}

	public final void backToMain() {
		// An exception at any step is swallowed and the steps after it don't run.
		try {
			activity.currentMode = 0;
			this.activity.bottomGallery.setCurrentItem(0);
			this.activity.mainImage.setVisibility(View.VISIBLE);
			if (this.tiltShiftView != null) {
				this.tiltShiftView.resetBlurState();
				// The radius goes back to 5 before the view's resources are recycled.
				this.tiltShiftView.blurRadius = 5;
				this.tiltShiftView.recycle();
				this.tiltShiftView.setVisibility(View.GONE);
			}
			this.activity.bottomButtonLayout.setVisibility(View.GONE);
			this.activity.currentEditName.setText("");
			this.radialIcon.setImageResource(R.drawable.tiltshift_radial_icon);
			this.radialText.setTextColor(-1);
			this.linearIcon.setImageResource(R.drawable.tiltshift_linear_icon);
			this.linearText.setTextColor(-1);
			this.activity.commitButton.setVisibility(View.GONE);
			this.optionsPanel.setVisibility(View.GONE);
			this.valueText.setVisibility(View.GONE);
		} catch (Exception e) {
		}
	}

	/**
	 * Has a private no-argument constructor and a public one that takes the fragment; its byte
	 * argument is unused.
	 */
	public static final class TiltShiftBlendTask extends AsyncTask<Bitmap, Void, Bitmap> {
		TiltShiftFragment tiltShiftFragment;

		private TiltShiftBlendTask() {
		}

		 public TiltShiftBlendTask(TiltShiftFragment tiltShiftFragment, byte unused) {
			this();
			this.tiltShiftFragment = tiltShiftFragment;
		}

		@Override
		protected final Bitmap doInBackground(Bitmap[] bitmaps) {
			// The blurred layer comes from the view, and the original image is the first execute
			// argument.
			Bitmap bitmapBlur = tiltShiftFragment.tiltShiftView.getTiltShiftBitmap();
			Bitmap bitmapOri = bitmaps[0];
			if (bitmapBlur != null && !bitmapBlur.isRecycled() && bitmapOri != null && !bitmapOri.isRecycled()) {
				int imageWidth = bitmapOri.getWidth();
				int imageHeight = bitmapOri.getHeight();
				// ARGB_4444 uses 2 bytes per pixel, so a 1000x800 image needs about 1.6 MB.
				Bitmap newBm = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_4444);
				Canvas canvas = new Canvas(newBm);
				// The original is drawn at native size, and the blurred bitmap is stretched over
				// the full rect. For example, a 500x400 blur fills 1000x800. With the default
				// SRC_OVER mode, the blurred layer hides the original wherever it is opaque.
				canvas.drawBitmap(bitmapOri, 0.0F, 0.0F, null);
				canvas.drawBitmap(bitmapBlur, null, new Rect(0, 0, imageWidth, imageHeight), null);
				return newBm;
			} else {
				// Null when either bitmap is missing or recycled, which makes onPostExecute
				// restore mainBitmap.
				return null;
			}
		}

		@Override
		protected final void onCancelled(Bitmap result) {
			 super.onCancelled(result);
		}

		@Override
		protected final void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// On failure the activity gets its mainBitmap back, leaves the mode, and shows a toast
			// whose exceptions are swallowed.
			if (result == null) {
				tiltShiftFragment.activity.setEditedBitmap(tiltShiftFragment.activity.mainBitmap);
				tiltShiftFragment.backToMain();
				if (tiltShiftFragment.getActivity() != null) {
					try {
						ToastCompat.makeText(tiltShiftFragment.getActivity(), "Edit error").show();
					} catch (Exception e) {
					}
				}
				return;
			}
			tiltShiftFragment.activity.setEditedBitmap(result);
			tiltShiftFragment.backToMain();
		}

		@Override
		protected final void onCancelled() {
			 super.onCancelled();
		}

		@Override
		protected final void onPreExecute() {
			 super.onPreExecute();
		}
	}

	/**
	 * An inner class that still keeps its own reference to the fragment.
	 */
	class BlurSeekBarListener implements SeekBar.OnSeekBarChangeListener {
		TiltShiftFragment tiltShiftFragment;
		private BlurSeekBarListener() {

		}

		BlurSeekBarListener(TiltShiftFragment tiltShiftFragment, byte unused) {
			this();
			this.tiltShiftFragment = tiltShiftFragment;
		}

		 @Override
		 public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			 // Only user drags update the label. A hidden label is shown and any pending hide is
			 // cancelled, so it doesn't vanish mid-drag.
			 if (fromUser) {
				 if (tiltShiftFragment.valueText.getVisibility() == View.GONE) {
					 tiltShiftFragment.valueText.removeCallbacks(tiltShiftFragment.hideValueRunnable);
					 tiltShiftFragment.valueText.setVisibility(View.VISIBLE);
				 }

				 tiltShiftFragment.valueText.setText(String.valueOf(progress));
			 }
		 }

		 @Override
		 public final void onStartTrackingTouch(SeekBar seekBar) {
			 // Cancelling here keeps the label visible for the whole drag.
			 tiltShiftFragment.valueText.removeCallbacks(tiltShiftFragment.hideValueRunnable);
		 }

		 @Override
		 public final void onStopTrackingTouch(SeekBar seekBar) {
			 // The radius is applied only when the drag ends, as progress times 0.1 truncated:
			 // progress 57 gives 5, and 0 to 9 give 0.
			 tiltShiftFragment.tiltShiftView.setBlurRadius((int) (0.1F * (float) seekBar.getProgress()));
			 tiltShiftFragment.valueText.postDelayed(tiltShiftFragment.hideValueRunnable, 500L);
		 }
	}
}

/*
 * Provides the border-editing panel. Two seek bars set the border size and the corner radius on a
 * BorderView, and a button shows or hides the activity's background list. The activity and
 * borderView are public fields that must be assigned from outside, because onActivityCreated wires
 * nothing when activity is null. backToMain puts originalBitmap back as the edited image unless
 * applied is true, clears the border, hides the editing controls and resets applied to false.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.brinelin.imageeditlibrary.editimage.EditPhotoCamSelfie15Activity;
import com.brinelin.imageeditlibrary.editimage.p064a.BorderBackgroundAdapter;
import com.brinelin.imageeditlibrary.editimage.view.BorderView;

public class BorderFragment extends BaseEditFragment implements SeekBar.OnSeekBarChangeListener {
	public static final String FRAGMENT_TAG = "com.brinelin.imageeditlibrary.editimage.fragment.f";
	public LinearLayout bottomPanel;
	public RecyclerView recyclerView;
	public SeekBar seekBarBorder;
	public SeekBar seekBarCorner;
	public EditPhotoCamSelfie15Activity activity;
	public BorderView borderView;
	BorderBackgroundAdapter backgroundAdapter;
	LinearLayoutManager layoutManager;
	public boolean applied;
	Bitmap originalBitmap;
	private View rootView;
	private LinearLayout backgroundButton;
	private BitmapFactory.Options decodeOptions;
	private FrameLayout borderTouchLayout;
	private FrameLayout cornerTouchLayout;
	public static BorderFragment newInstance() {
		return new BorderFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated once and cached in rootView, so later calls return the same view
		// tree. It is inflated with a null parent, so its root layout params are not resolved
		// against the container.
		if (rootView==null) {
			rootView = inflater.inflate(
					R.layout.fragment_edit_image_border, null);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Every findViewById and listener below depends on activity being assigned before this
		// lifecycle call. Without it the seek bars never get listeners.
		if(activity!=null){
			bottomPanel = activity.borderBgLayout;
			recyclerView = activity.borderBgList;
			borderTouchLayout = rootView.findViewById(R.id.seekbar_border_touch_layout);
			cornerTouchLayout = rootView.findViewById(R.id.seekbar_corner_touch_layout);
			seekBarBorder = rootView.findViewById(R.id.seekbar_border);
			seekBarBorder.setProgress(0);
			seekBarCorner = rootView.findViewById(R.id.seekbar_corner);
			seekBarCorner.setProgress(0);
			backgroundButton = rootView.findViewById(R.id.border_background);
			backgroundButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View v) {
					// Only VISIBLE and GONE are toggled, so a panel that is INVISIBLE stays as it
					// is.
					if(bottomPanel!=null){
						if(bottomPanel.getVisibility()==View.VISIBLE){
							bottomPanel.setVisibility(View.GONE);
						}else if(bottomPanel.getVisibility()==View.GONE){
							bottomPanel.setVisibility(View.VISIBLE);
						}
					}
				}
			});
			// Forward touches on the larger area to the seek bar, clamped to its width
			borderTouchLayout.setOnTouchListener(new View.OnTouchListener() { public final boolean onTouch(View v, MotionEvent ev) {
				Rect rect = new Rect();
				BorderFragment.this.seekBarBorder.getHitRect(rect);
				// The y coordinate is pinned to the vertical middle of the seek bar's hit rect, so
				// the finger's height inside the larger area has no effect. For example, top 40
				// and height 21 give 40 + 10 = 50, because of integer division. Only x follows the
				// finger, measured from the hit rect's left edge and clamped to its width. With
				// left 16 and a touch at x 5, x becomes -11 and is clamped to 0.
				float f = (float) (rect.top + (rect.height() / 2));
				float x = ev.getX() - ((float) rect.left);
				if (x < 0.0f) {
					x = 0.0f;
				} else if (x > ((float) rect.width())) {
					x = (float) rect.width();
				}
				return forwardAndRecycle(BorderFragment.this.seekBarBorder, MotionEvent.obtain(ev.getDownTime(), ev.getEventTime(), ev.getAction(), x, f, ev.getMetaState()));
			}
			});
			cornerTouchLayout.setOnTouchListener(new View.OnTouchListener() { public final boolean onTouch(View v, MotionEvent ev) {
				Rect rect = new Rect();
				BorderFragment.this.seekBarCorner.getHitRect(rect);
				float f = (float) (rect.top + (rect.height() / 2));
				float x = ev.getX() - ((float) rect.left);
				if (x < 0.0f) {
					x = 0.0f;
				} else if (x > ((float) rect.width())) {
					x = (float) rect.width();
				}
				return forwardAndRecycle(BorderFragment.this.seekBarCorner, MotionEvent.obtain(ev.getDownTime(), ev.getEventTime(), ev.getAction(), x, f, ev.getMetaState()));
			}
			});
			// Both seek bars share this one listener, and onProgressChanged tells them apart by
			// reference.
			seekBarBorder.setOnSeekBarChangeListener(this);
			seekBarCorner.setOnSeekBarChangeListener(this);
			decodeOptions = new BitmapFactory.Options();
			decodeOptions.inSampleSize = 1;
			decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		}

	}


	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (seekBar == seekBarBorder) {
			if (borderView!=null) {
				// The border size is set straight from progress, for both user drags and
				// programmatic changes such as the setProgress(0) calls above.
				borderView.setSize(progress);
			}
		} else if (seekBar == seekBarCorner) {
			if (borderView!=null) {
				// The corner radius is four times the progress, so progress 25 gives radius 100.
				borderView.setRadius(progress*4);
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	public final void backToMain() {
		activity.currentMode = 0;
		activity.bottomGallery.setCurrentItem(0);
		// Without applied, the edit is treated as discarded and originalBitmap replaces the edited
		// image.
		if (!applied) {
			activity.setEditedBitmap(originalBitmap);
		}
		activity.mainImage.setVisibility(View.VISIBLE);

		if (bottomPanel!=null && bottomPanel.getVisibility()==View.VISIBLE) {
			bottomPanel.setVisibility(View.GONE);
		}
		if (borderView!=null) {
			borderView.clear();
			borderView.setVisibility(View.GONE);
		}

		activity.bottomButtonLayout.setVisibility(View.GONE);
		activity.currentEditName.setText("");
		activity.commitButton.setVisibility(View.GONE);
		// The adapter's selection goes back to the first item and the reference is dropped, so a
		// later session has to assign a new adapter.
		if (backgroundAdapter!=null) {
			backgroundAdapter.selectedPosition = 0;
			backgroundAdapter.notifyDataSetChanged();
			backgroundAdapter=null;
		}
		applied = false;
		activity.bottomLayout.setVisibility(View.GONE);
		activity.compareButton.setVisibility(View.GONE);
	}

}

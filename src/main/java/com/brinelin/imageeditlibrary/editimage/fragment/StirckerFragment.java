/*
 * Sets up and tears down sticker editing on top of the host activity. onShow wires two horizontal
 * RecyclerViews and picks a starting sticker category, either the default asset folder or one
 * chosen by one-shot preference flags. It then calls loadStickers, which fills the sticker adapter
 * and shows the panel. decodeSticker turns a chosen sticker path into a bitmap from assets or from
 * a file, following the adapter's assetMode. SaveStickersTask paints every placed sticker onto the
 * image canvas and returns the result to the activity, after which backToMain clears the view and
 * the shared state. activity.currentMode is shared state: onShow sets it to 1, backToMain sets it
 * to 0, and loadStickers checks it.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.dravotix.common.p062c.ToastCompat;
import com.dravotix.common.p063d.JudgePackNameUtils;
import com.brinelin.imageeditlibrary.editimage.EditPhotoCamSelfie15Activity;
import com.brinelin.imageeditlibrary.editimage.p064a.StickerAdapter;
import com.brinelin.imageeditlibrary.editimage.p064a.StickerTypeAdapter;
import com.brinelin.imageeditlibrary.editimage.task.StickerTask;
import com.brinelin.imageeditlibrary.editimage.view.StickerItem;
import com.brinelin.imageeditlibrary.editimage.view.StickerView;

import java.io.InputStream;
import java.util.LinkedHashMap;

/**
 * Sticker editing screen. It borrows the sticker panel, list and close button from the host
 * activity, and only its own layout holds the category list. Placed stickers are drawn into the
 * image by SaveStickersTask.
 */
public class StirckerFragment extends BaseEditFragment {
	/**
	 * Constant tag string for callers; nothing in this class reads it.
	 */
	public static final String FRAGMENT_TAG = "com.brinelin.imageeditlibrary.editimage.fragment.o";
	private View rootView;
	private RecyclerView stickerTypeList;
	private View closeButton;
	private RecyclerView stickerList;
	private LinearLayout stickerPanel;
	private StickerTypeAdapter stickerTypeAdapter;
	private LinearLayoutManager typeLayoutManager;
	private StickerAdapter stickerAdapter;
	private LinearLayoutManager stickerLayoutManager;
	public StickerView stickerView;
	/**
	 * Not assigned in this class, so the host must set it before onShow, which dereferences it
	 * first thing.
	 */
	public EditPhotoCamSelfie15Activity activity;
	public StirckerFragment.SaveStickersTask saveStickersTask;
	/**
	 * drawFilter, paint and decodeOptions are only created in onShow, so SaveStickersTask and
	 * decodeSticker depend on onShow having run.
	 */
	private PaintFlagsDrawFilter drawFilter;
	private Paint paint;
	private BitmapFactory.Options decodeOptions;
	/**
	 * Holds the most recently decoded sticker; backToMain recycles it and sets it to null.
	 */
	private Bitmap bitmap;
	private AssetManager assetManager;
	private InputStream inputStream;

	public static StirckerFragment newInstance() {
		return new StirckerFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated only once and then reused, so later onCreateView calls return the same view
		// with its state; with a null parent, the XML root's layout_ attributes are not applied
		// against the container.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_edit_image_sticker_type, null);
		}

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public final void onShow() {
		// Mode 1 is the value loadStickers requires before it will load anything.
		this.activity.currentMode = 1;
		if (this.activity != null) {
			this.decodeOptions = new BitmapFactory.Options();
			// Asset stickers are decoded as RGB_565, which uses 2 bytes per pixel and has no alpha
			// channel; file stickers use default options.
			this.decodeOptions.inPreferredConfig = android.graphics.Bitmap.Config.RGB_565;
			this.paint = new Paint();
			this.paint.setDither(true);
			// Clears no paint flags and sets 3, which is ANTI_ALIAS_FLAG (1) plus
			// FILTER_BITMAP_FLAG (2), so rotated or scaled stickers are smoothed when saved.
			this.drawFilter = new PaintFlagsDrawFilter(0, 3);
			// The overlay view, close button, sticker panel and sticker list all belong to the
			// activity's layout and are shared with it.
			this.stickerView = this.activity.stickerPanel;
			this.closeButton = this.activity.stickersBackToType;
			this.stickerPanel = this.activity.stickersLayout;
			this.stickerList = this.activity.stickersList;
			this.stickerTypeList = rootView.findViewById(R.id.stickers_type_list);
			getContext();
			this.typeLayoutManager = new LinearLayoutManager(this.getContext());
			// Orientation 0 is LinearLayoutManager.HORIZONTAL, giving a side-scrolling category
			// strip.
			this.typeLayoutManager.setOrientation(0);
			this.stickerTypeList.setLayoutManager(this.typeLayoutManager);
			this.stickerTypeAdapter = new StickerTypeAdapter(this);
			this.stickerTypeList.setAdapter(this.stickerTypeAdapter);
			getContext();
			this.stickerLayoutManager = new LinearLayoutManager(this.getContext());
			this.stickerLayoutManager.setOrientation(0);
			this.stickerList.setLayoutManager(this.stickerLayoutManager);
			this.stickerAdapter = new StickerAdapter(this);
			this.stickerList.setAdapter(this.stickerAdapter);
			// Closing only hides the sticker list; the mode stays 1, and stickers already placed
			// remain on the overlay.
			this.closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View v) {
					StirckerFragment.this.stickerPanel.setVisibility(View.GONE);
				}
			});
		} else if (this.getActivity() != null) {
			try {
				// Any exception from building or showing the toast is swallowed.
				ToastCompat.makeText(this.getActivity(), "Error,please try again").show();
			} catch (Exception e) {
			}
		}

		if (this.stickerView != null) {
			// The overlay must be visible for stickers to be placed over the image.
			this.stickerView.setVisibility(View.VISIBLE);
		}
		this.activity.commitButton.setVisibility(View.GONE);
		// For the matching package, the preference flags are checked in the order emoji, face,
		// glass, love, flicker, star, and only the first true flag is used. That flag is cleared
		// at once, so each preselection applies only once. For example, with edit_emoji and
		// edit_star both true, this entry opens emojis at position 1 and the next entry opens
		// stars at position 6.
		if(JudgePackNameUtils.isTargetPackage(this.getContext().getPackageName())){
			if (PreferenceManager.getDefaultSharedPreferences(this.getContext()).getBoolean("edit_emoji", false)) {
				PreferenceManager.getDefaultSharedPreferences(this.getContext()).edit().putBoolean("edit_emoji", false).apply();
				if (this.stickerTypeAdapter != null) {
					this.stickerTypeAdapter.selectedPosition = 1;
					// Preselected categories are file paths under the app's files directory,
					// unlike the default, which is an asset path.
					this.stickerTypeAdapter.selectedPath = this.getContext().getFilesDir() + "/Scamera/Sticker/emojis";
					this.stickerTypeAdapter.notifyDataSetChanged();
				}
				this.loadStickers(this.getContext().getFilesDir() + "/Scamera/Sticker/emojis", 1);
			} else if (PreferenceManager.getDefaultSharedPreferences(this.getContext()).getBoolean("edit_face", false)) {
				PreferenceManager.getDefaultSharedPreferences(this.getContext()).edit().putBoolean("edit_face", false).apply();
				if (this.stickerTypeAdapter != null) {
					this.stickerTypeAdapter.selectedPosition = 2;
					this.stickerTypeAdapter.selectedPath = this.getContext().getFilesDir() + "/Scamera/Sticker/face";
					this.stickerTypeAdapter.notifyDataSetChanged();
				}
				this.loadStickers(this.getContext().getFilesDir() + "/Scamera/Sticker/face", 2);
			} else if (PreferenceManager.getDefaultSharedPreferences(this.getContext()).getBoolean("edit_glass", false)) {
				PreferenceManager.getDefaultSharedPreferences(this.getContext()).edit().putBoolean("edit_glass", false).apply();
				if (this.stickerTypeAdapter != null) {
					this.stickerTypeAdapter.selectedPosition = 3;
					this.stickerTypeAdapter.selectedPath = this.getContext().getFilesDir() + "/Scamera/Sticker/glass";
					this.stickerTypeAdapter.notifyDataSetChanged();
				}
				this.loadStickers(this.getContext().getFilesDir() + "/Scamera/Sticker/glass", 3);
			} else if (PreferenceManager.getDefaultSharedPreferences(this.getContext()).getBoolean("edit_love", false)) {
				PreferenceManager.getDefaultSharedPreferences(this.getContext()).edit().putBoolean("edit_love", false).apply();
				if (this.stickerTypeAdapter != null) {
					this.stickerTypeAdapter.selectedPosition = 4;
					this.stickerTypeAdapter.selectedPath = this.getContext().getFilesDir() + "/Scamera/Sticker/heart";
					this.stickerTypeAdapter.notifyDataSetChanged();
				}
				this.loadStickers(this.getContext().getFilesDir() + "/Scamera/Sticker/heart", 4);
			} else if (PreferenceManager.getDefaultSharedPreferences(this.getContext()).getBoolean("edit_flicker", false)) {
				PreferenceManager.getDefaultSharedPreferences(this.getContext()).edit().putBoolean("edit_flicker", false).apply();
				if (this.stickerTypeAdapter != null) {
					this.stickerTypeAdapter.selectedPosition = 5;
					this.stickerTypeAdapter.selectedPath = this.getContext().getFilesDir() + "/Scamera/Sticker/shines";
					this.stickerTypeAdapter.notifyDataSetChanged();
				}
				this.loadStickers(this.getContext().getFilesDir() + "/Scamera/Sticker/shines", 5);
			} else if (PreferenceManager.getDefaultSharedPreferences(this.getContext()).getBoolean("edit_star", false)) {
				PreferenceManager.getDefaultSharedPreferences(this.getContext()).edit().putBoolean("edit_star", false).apply();
				if (this.stickerTypeAdapter != null) {
					this.stickerTypeAdapter.selectedPosition = 6;
					this.stickerTypeAdapter.selectedPath = this.getContext().getFilesDir() + "/Scamera/Sticker/stars";
					this.stickerTypeAdapter.notifyDataSetChanged();
				}
				this.loadStickers(this.getContext().getFilesDir() + "/Scamera/Sticker/stars", 6);
			} else {
				// With no flag set, the flow falls back to category 0, the asset folder.
				if (this.stickerTypeAdapter != null) {
					this.stickerTypeAdapter.selectedPosition = 0;
					this.stickerTypeAdapter.selectedPath = "stickers/watermark";
					this.stickerTypeAdapter.notifyDataSetChanged();
				}
				this.loadStickers("stickers/watermark", 0);
			}
		}else {
			// For any other package, the flow always starts at the default asset category.
			if (this.stickerTypeAdapter != null) {
				this.stickerTypeAdapter.selectedPosition = 0;
				this.stickerTypeAdapter.selectedPath = "stickers/watermark";
				this.stickerTypeAdapter.notifyDataSetChanged();
			}
			this.loadStickers("stickers/watermark", 0);
		}

	}

	@Override
	public void onDestroy() {
        super.onDestroy();
	}

	/**
	 * Ignored when an activity is attached and the mode is not 1, so calls arriving after
	 * backToMain has set the mode to 0 do nothing. With no activity the load still runs.
	 * stickerPanel is read without a null check, so onShow must have run first.
	 */
	public final void loadStickers(String path, int type) {
		if (this.activity != null && this.activity.currentMode != 1) {
		} else {
			if (this.stickerAdapter != null) {
				this.stickerAdapter.loadStickers(path, type);
				// The selection is cleared after each category switch, so no sticker stays
				// highlighted from the previous list.
				this.stickerAdapter.clearSelection();
			}

			if (this.stickerPanel.getVisibility() == View.GONE) {
				this.stickerPanel.setVisibility(View.VISIBLE);
			}
		}

	}

	public final void hideStickerPanel() {
		if (this.stickerPanel.getVisibility() == View.VISIBLE) {
			this.stickerPanel.setVisibility(View.GONE);
		}
	}

	/**
	 * assetMode decides whether path is an asset path or a file path. Exceptions are swallowed.
	 * The result is kept in the bitmap field, which backToMain recycles.
	 */
	public final Bitmap decodeSticker(String path) {
		try {
			// The adapter's assetMode decides the source, so the adapter must already hold the
			// matching category.
			if (this.stickerAdapter.assetMode) {
				assetManager = this.getResources().getAssets();
				inputStream = this.assetManager.open(path);
				// The stream is closed only on the success path.
				bitmap = BitmapFactory.decodeStream(this.inputStream, null, this.decodeOptions);
				this.inputStream.close();
			} else {
				bitmap = BitmapFactory.decodeFile(path);
			}
		} catch (Exception e) {
		}
		// If decoding throws, the field keeps its earlier value, so the result may be the
		// previously decoded sticker or null.
		return bitmap;
	}

	/**
	 * Leaves sticker mode. Mode 0 makes later loadStickers calls no-ops, the category resets to
	 * position 0 with the asset path, and the overlay's stickers are cleared before the cached
	 * bitmap is recycled.
	 */
	public final void backToMain() {
		this.activity.currentMode = 0;
		this.activity.bottomGallery.setCurrentItem(0);
		this.activity.bottomButtonLayout.setVisibility(View.GONE);
		this.activity.currentEditName.setText("");
		if (this.stickerPanel.getVisibility() == View.VISIBLE) {
			this.stickerPanel.setVisibility(View.GONE);
		}
		if (this.stickerTypeAdapter != null) {
			this.stickerTypeAdapter.selectedPosition = 0;
			this.stickerTypeAdapter.selectedPath = "stickers/watermark";
			this.stickerTypeAdapter.notifyDataSetChanged();
		}

		if (this.stickerAdapter != null) {
			this.stickerAdapter.clearSelection();
		}
		this.activity.commitButton.setVisibility(View.GONE);
		if (this.stickerView != null) {
			this.stickerView.clear();
			this.stickerView.setVisibility(View.GONE);
		}
		if (this.bitmap != null && !this.bitmap.isRecycled()) {
			this.bitmap.recycle();
			this.bitmap = null;
		}

	}

	/**
	 * Supplies the two hooks of StickerTask: drawSticker paints the placed stickers onto a canvas
	 * mapped by the image matrix, and onStickerResult installs the finished bitmap.
	 */
	public static final class SaveStickersTask extends StickerTask {
		StirckerFragment stirckerFragment;
		public SaveStickersTask(StirckerFragment stirckerFragment) {
			this.stirckerFragment = stirckerFragment;
		}

		@Override
		public final void drawSticker(Canvas canvas, Matrix imageMatrix) {
			if (this.stirckerFragment.stickerView != null) {
				// LinkedHashMap keeps insertion order, so stickers added first are drawn first and
				// end up under later ones.
				LinkedHashMap<Integer, StickerItem> bank = this.stirckerFragment.stickerView.getBank();
				for (Integer id : bank.keySet()) {
					StickerItem item = bank.get(id);
					// Appends imageMatrix to the item's own matrix in place. The item is therefore
					// altered by one render, and the view is cleared by backToMain afterwards.
					item.transformMatrix.postConcat(imageMatrix);
					canvas.setDrawFilter(this.stirckerFragment.drawFilter);
					// Relies on the paint and draw filter created in onShow.
					canvas.drawBitmap(item.stickerBitmap, item.transformMatrix, this.stirckerFragment.paint);
				}
			}

		}

		@Override
		public final void onStickerResult(Bitmap result) {
			// Success or failure, the fragment always returns to the main screen; on failure the
			// activity gets its mainBitmap back and a toast is shown.
			if (result != null) {
				this.stirckerFragment.activity.setEditedBitmap(result);
				this.stirckerFragment.backToMain();
			} else {
				this.stirckerFragment.activity.setEditedBitmap(this.stirckerFragment.activity.mainBitmap);
				this.stirckerFragment.backToMain();
				if (this.stirckerFragment.getActivity() != null) {
					try {
						ToastCompat.makeText(this.stirckerFragment.getActivity(), "Edit error").show();
					} catch (Exception e) {
					}
				}
			}

		}
	}
}

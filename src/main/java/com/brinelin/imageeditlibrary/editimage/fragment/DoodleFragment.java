/*
 * Runs the doodle panel of the photo editor, where the user switches between pen, eraser and
 * mosaic and picks colours. Three mode flags hold the state. The click handler and the adapter
 * callbacks change the flags first, then call the refresh methods, which update the icons and push
 * the resulting mode into the doodle view. The nested task draws the doodle bitmap over the photo,
 * lined up with the image matrix, and hands the result to the activity. It then calls backToMain
 * to restore the main screen.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.dravotix.common.imageanim.MySeekBarView;
import com.dravotix.common.p062c.ToastCompat;
import com.dravotix.common.p063d.LogUtil;
import com.brinelin.imageeditlibrary.editimage.EditPhotoCamSelfie15Activity;
import com.brinelin.imageeditlibrary.editimage.p064a.DoodleColorListAdapter;
import com.brinelin.imageeditlibrary.editimage.task.StickerTask;
import com.brinelin.imageeditlibrary.editimage.view.DoodleView;

public class DoodleFragment extends BaseEditFragment implements View.OnClickListener,DoodleColorListAdapter.OnColorChangeListener{
    public static final String FRAGMENT_KEY = "com.brinelin.imageeditlibrary.editimage.fragment."+"i";
    View rootView;
    public DoodleView doodleView;// 用来处理涂鸦内容的view
	public FrameLayout canvasContainer;

	public LinearLayout optionsLayout;

    RecyclerView colorList;
    DoodleColorListAdapter colorAdapter;
    public MySeekBarView sizeSeekBar;
	Paint bitmapPaint;
	/**
	 * 用于画笔图标和橡皮图标
	 */
	LinearLayout paintButton,eraserButton;
	ImageView paintIcon,eraserIcon;
	TextView paintLabel,eraserLabel;

	public EditPhotoCamSelfie15Activity activity;

	/**
	 * The click handlers keep pen and eraser from being on together. Mosaic is a variant of the
	 * pen: onMosaicClick turns paintMode on along with it.
	 */
	public boolean paintMode = true,eraserMode = false,mosaicMode =false;
	boolean enabled = true;
	/**
	 * Set when the eraser is chosen while mosaic is active, so the next pen click brings mosaic
	 * back instead of plain colour.
	 */
	private boolean resumeMosaic = false;

    public static DoodleFragment newInstance() {
        return new DoodleFragment();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is cached, so a recreated view hierarchy reuses the same layout
		// instance.
		if(rootView ==null){
			rootView = inflater.inflate(R.layout.fragment_edit_image_doodle,null);
		}
        return rootView;
    }

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

	private DoodleEditTask drawTask;
	@Override
	public void onClick(View v) {
		// A tap shows the options panel if it is hidden. A second tap while the eraser is already
		// active hides the panel and returns.
		if (v==eraserButton){
			if(optionsLayout.getVisibility()== View.GONE){
				optionsLayout.setVisibility(View.VISIBLE);
			}else if(eraserMode){
				optionsLayout.setVisibility(View.GONE);//再点一次时隐藏他
			}
			if(eraserMode){
				return;
			}
			if(mosaicMode){
				resumeMosaic =true;
			}
			// The early return above handles an active eraser, so this toggle can only switch the
			// eraser on.
			eraserMode=!eraserMode;
			refreshEraserState();
			if(eraserMode){
				mosaicMode =false;
                refreshDoodleMode();
				paintMode =false;
				refreshPaintState();
			}
			// Clears the colour highlight, since no colour applies while erasing.
			colorAdapter.setSelectedPosition(-1);

		}else if(v==paintButton){
			if(optionsLayout.getVisibility()== View.GONE){
				optionsLayout.setVisibility(View.VISIBLE);
			}else if(paintMode){
				optionsLayout.setVisibility(View.GONE);//再点一次时隐藏他
			}
			if(paintMode){
				return;
			}
			togglePaintMode();
			if(resumeMosaic) {
				LogUtil.logEvent();
				// Restores the mosaic that the eraser click interrupted and highlights list
				// position 0.
				mosaicMode = true;
				refreshDoodleMode();
				//此设选中第一个颜色
				colorAdapter.setSelectedPosition(0);
				colorList.getLayoutManager().scrollToPosition(colorAdapter.getSelectedPosition());
				resumeMosaic =false;
			}else{
				// Otherwise the highlight follows the view's current pen colour, and the list
				// scrolls to it.
				colorAdapter.selectColor(doodleView.getColor());
				colorList.getLayoutManager().scrollToPosition(colorAdapter.getSelectedPosition());
			}
		}
	}

	/**
	 * 应用完成/取消 时 恢复主界面ui
	 */
	public final void backToMain(){
		// Resets the activity to mode 0 and gallery page 0. It then shows the main image again,
		// wipes the strokes and hides every doodle control.
		activity.currentMode= 0;
		activity.bottomGallery.setCurrentItem(0);
		//切换主页面图片显示
		activity.mainImage.setVisibility(View.VISIBLE);
        doodleView.clearDoodle();
        doodleView.setVisibility(View.GONE);

        activity.bottomButtonLayout.setVisibility(View.GONE);
		activity.currentEditName.setText("");
		activity.commitButton.setVisibility(View.GONE);
		optionsLayout.setVisibility(View.GONE);
		activity.bottomLayout.setVisibility(View.GONE);//各个内部控制板
		activity.compareButton.setVisibility(View.GONE);
    }

	/**
	 * 马赛克确定后的回调
	 */
	@Override
	public final void onMosaicClick() {
		// Mosaic is only ever switched on here, and a repeat tap does nothing. Both refresh calls
		// below then see eraser off and mosaic on, so the view ends in MOSAIC mode.
		if(mosaicMode){
			return;
		}
		mosaicMode=!mosaicMode;
		refreshDoodleMode();
		if(mosaicMode){
			eraserMode =false;
			refreshEraserState();
			paintMode =true;
			refreshPaintState();
		}
	}

	/**
	 * 调色板 颜色改变后的回调
	 *
	 */
	@Override
	public final void onColorChanged(int newColor){
		// Picking a colour always leaves mosaic and drops any pending mosaic resume. If the pen is
		// off, the toggle turns it on and clears the eraser.
		mosaicMode =false;
		resumeMosaic =false;
		doodleView.setColor(newColor);
		if(paintMode){
			refreshPaintState();
		}else{
			togglePaintMode();
		}
	}

    private void togglePaintMode() {
		// The assignment flips paintMode and tests its new value. Only switching the pen on clears
		// mosaic and eraser. Switching it off just redraws the icons.
		if(paintMode=!paintMode){
			mosaicMode =false;
            refreshDoodleMode();
			eraserMode =false;
			refreshEraserState();
		}
		refreshPaintState();
    }
	public final void refreshPaintState(){
		paintIcon.setImageResource(paintMode ? R.drawable.doodle_paint_selected : R.drawable.doodle_paint_normal);
		paintLabel.setTextColor(Color.parseColor(paintMode ? "#ffa200" : "#8affffff"));
		// The eraser takes priority over mosaic here, while refreshDoodleMode checks mosaic first.
		// The handlers never leave both flags on, so both orders give the same mode.
		if(eraserMode) {
			doodleView.setMode(DoodleView.Mode.ERASER);
		}else if(mosaicMode){
			doodleView.setMode(DoodleView.Mode.MOSAIC);
		}else {
			doodleView.setMode(DoodleView.Mode.DOODLE);
		}
	}
	private void refreshEraserState(){
		eraserIcon.setImageResource(eraserMode ? R.drawable.doodle_eraser_selected : R.drawable.doodle_eraser_normal);
		eraserLabel.setTextColor(Color.parseColor(eraserMode ? "#ffa200" : "#8affffff"));
		if(eraserMode) {
			doodleView.setMode(DoodleView.Mode.ERASER);
		}else if(mosaicMode){
			doodleView.setMode(DoodleView.Mode.MOSAIC);
		} else{
			doodleView.setMode(DoodleView.Mode.DOODLE);
		}
	}

	private void refreshDoodleMode() {
		if(mosaicMode){
			doodleView.setMode(DoodleView.Mode.MOSAIC);
		}else if(eraserMode) {
			doodleView.setMode(DoodleView.Mode.ERASER);
		}else{
			doodleView.setMode(DoodleView.Mode.DOODLE);
		}
		// Every refresh of the doodle mode re-supplies the current main bitmap and image view as
		// the base.
		doodleView.setBaseBitmap(activity.mainBitmap,activity.mainImage);
	}

	@Override
    public void onDestroy() {
        super.onDestroy();
        if(drawTask!=null && !drawTask.isCancelled()){
            drawTask.cancel(true);
        }
	}

	final class DoodleEditTask extends StickerTask {

		DoodleFragment doodleFragment;

		@Override
		public final void drawSticker(Canvas canvas, Matrix rootMatrix) {
			// Android's Matrix stores scale X at index 0, scale Y at 4, translate X at 2 and
			// translate Y at 5.
			float[] f = new float[9];
			rootMatrix.getValues(f);
			// 图片的缩放倍数
			float scaleX = f[0];
			float scaleY = f[4];
			// 缩放图片
			canvas.save();
			// 这里主要是调整图片的位移（让DoodleView和底层图片重合）
			canvas.translate((int)f[2], (int)f[5]);
			canvas.scale(scaleX, scaleY);
			if (doodleFragment.doodleView.getPaintBit() != null) {
				// Filtering and anti-aliasing smooth the scaled doodle bitmap.
				canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
				RectF imageBounds = doodleFragment.activity.mainImage.getBitmapRect();
				canvas.drawBitmap(doodleFragment.doodleView.getPaintBit(), (int)imageBounds.left,(int)imageBounds.top,doodleFragment. bitmapPaint);
			}
			canvas.restore();
		}

		@Override
		public final void onStickerResult(Bitmap bitmap) {
		    // When the task gets no bitmap, the activity is given its unchanged main bitmap, so
		    // the screen still returns to the main view before the error toast.
		    if(bitmap!=null) {
				doodleFragment.doodleView.clearDoodle();
				doodleFragment.activity.setEditedBitmap(bitmap);
				doodleFragment.backToMain();
			}else{
				doodleFragment.activity.setEditedBitmap(doodleFragment.activity.mainBitmap);
				doodleFragment.backToMain();
				if(doodleFragment.getActivity() !=null){
					try {
						ToastCompat.makeText(doodleFragment.getActivity(), "Edit error").show();
					}catch (Exception ignored) {
					}
				}
			}
        }
    }
}

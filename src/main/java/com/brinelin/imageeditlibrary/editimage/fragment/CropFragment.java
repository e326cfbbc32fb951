/*
 * Shows a row of crop options and turns the chosen one into a crop frame on CropImageView, then
 * cuts the framed area out of a bitmap in CropTask. A click passes a width-to-height ratio and the
 * activity's bitmap rectangle to cropView and highlights only the clicked option. CropTask maps
 * the frame back into bitmap pixels through the inverse of the image view matrix, clamps it to the
 * bitmap and crops it. It also scales the output size kept in CropHolder from the source file's
 * dimensions. onPostExecute gives the result to the activity, and backToMain then restores the
 * normal editing state and recycles the crop bitmaps. onActivityCreated must run first, and
 * editActivity and cropView must be assigned from outside before any click or task.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.dravotix.common.p062c.ToastCompat;
import com.dravotix.common.p063d.ConfigUtils;
import com.dravotix.common.p063d.LogUtil;
import com.brinelin.imageeditlibrary.editimage.EditPhotoCamSelfie15Activity;
import com.brinelin.imageeditlibrary.editimage.utils.CropHolder;
import com.brinelin.imageeditlibrary.editimage.util.Matrix3;
import com.brinelin.imageeditlibrary.editimage.utils.RotateHolder;
import com.brinelin.imageeditlibrary.editimage.view.CropImageView;

/**
 * 剪切功能操作界面 Fragment
 */
public class CropFragment extends BaseEditFragment implements View.OnClickListener {
    public static final String TAG = "com.brinelin.imageeditlibrary.editimage.fragment.h";
    private View rootView;

    /**
     * Clickable rows, one per option. onClick tells them apart by reference comparison with the
     * clicked view, so each must be the exact instance registered in onActivityCreated.
     */
    private LinearLayout customCropLayout;
    private LinearLayout crop1To1Layout;
    private LinearLayout crop4To5Layout;
    private LinearLayout crop4To3Layout;
    private LinearLayout crop2To1Layout;
    private LinearLayout crop2To3Layout;
    private LinearLayout cropCoverLayout;
    private LinearLayout crop16To9Layout;
    private LinearLayout crop9To16Layout;
    private LinearLayout crop3To4Layout;
    private LinearLayout crop3To2Layout;

    /**
     * Each option's icon is swapped between its plain drawable and its "_select" drawable to show
     * which option is active.
     */
    ImageView customCropImage;
    private ImageView crop1To1ImageView;
    private ImageView crop4To5ImageView;
    private ImageView crop4To3ImageView;
    private ImageView crop2To1ImageView;
    private ImageView crop2To3Image;
    private ImageView cropCoverImage;
    private ImageView crop16To9Image;
    private ImageView crop9To16Image;
    private ImageView crop3To4Image;
    private ImageView crop3To2Image;

    /**
     * Each option's label is colored 0xFFF7B735 when its option is active and white otherwise.
     */
    TextView customCropText;
    private TextView crop1To1Text;
    private TextView crop4To5Text;
    private TextView crop4To3Text;
    private TextView crop2To1Text;
    private TextView crop2To3Text;
    private TextView cropCoverText;
    private TextView crop16To9Text;
    private TextView crop9To16Text;
    private TextView crop3To4Text;
    private TextView crop3To2Text;

    /**
     * This is read by onClick, backToMain and CropTask but never assigned in this class. It has to
     * be set from outside before the crop UI is used.
     */
    public EditPhotoCamSelfie15Activity editActivity;
    /**
     * Not created in this class; it is a public slot where outside code can keep a running task.
     */
    public CropTask cropTask;
    /**
     * Never assigned here, like editActivity. onClick, backToMain and CropTask all dereference it,
     * so it must be set before any of them runs.
     */
    public CropImageView cropView;
    public float aspectX = 1.0f, aspectY = 1.0f;
    RectF cropRect;
    float cropFactor;
    /**
     * CropTask writes these in the background and backToMain recycles them; croppedBitmapCopy is
     * the bitmap the task hands back.
     */
    private Bitmap croppedBitmap;
    private Bitmap croppedBitmapCopy;


    /**
     * Returns a bare instance with no arguments bundle; callers must still assign editActivity and
     * cropView themselves.
     */
    public static CropFragment newInstance() {
        return new CropFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached in rootView and returned as is on later calls, so the option
        // fields found in onActivityCreated keep pointing at the views on screen.
        if (rootView == null) {
            // With a null parent the root's layout_ attributes from the XML are not applied to a
            // parent's LayoutParams.
            rootView = inflater.inflate(R.layout.fragment_edit_image_crop, null);
        }
        return rootView;
    }

    /**
     * Every branch follows the same steps: return early if there is no activity or bitmap
     * rectangle, ask cropView for a frame at the option's ratio, then give the clicked option its
     * "_select" icon and highlight color and reset all ten others. A click on a view that matches
     * no branch does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == customCropLayout) {
            // Returns before any view changes, so the previous highlight stays in place when there
            // is no image to crop yet.
            if (editActivity == null || editActivity.mainImage.getBitmapRect() == null) {
                return;
            }
            // The ratio -1 marks the free-form frame; CropTask's ratio == -1 branch scales width
            // and height independently for this case.
            cropView.setRatioCropRect(editActivity.mainImage.getBitmapRect(), -1);
            customCropImage.setImageResource(R.drawable.ic_crop_free_select);
            crop1To1ImageView.setImageResource(R.drawable.ic_crop_1_1);
            crop4To5ImageView.setImageResource(R.drawable.ic_crop_4_5);
            crop4To3ImageView.setImageResource(R.drawable.ic_crop_4_3);
            crop2To1ImageView.setImageResource(R.drawable.ic_crop_2_1);
            crop2To3Image.setImageResource(R.drawable.ic_crop_2_3);
            cropCoverImage.setImageResource(R.drawable.ic_crop_cover);
            crop16To9Image.setImageResource(R.drawable.ic_crop_16_9);
            crop9To16Image.setImageResource(R.drawable.ic_crop_9_16);
            crop3To4Image.setImageResource(R.drawable.ic_crop_3_4);
            crop3To2Image.setImageResource(R.drawable.ic_crop_3_2);

            // This highlight color is used only for the active option's label; every other label
            // gets white.
            customCropText.setTextColor(0xFFF7B735);
            crop1To1Text.setTextColor(Color.WHITE);
            crop4To5Text.setTextColor(Color.WHITE);
            crop4To3Text.setTextColor(Color.WHITE);
            crop2To1Text.setTextColor(Color.WHITE);
            crop2To3Text.setTextColor(Color.WHITE);
            cropCoverText.setTextColor(Color.WHITE);
            crop16To9Text.setTextColor(Color.WHITE);
            crop9To16Text.setTextColor(Color.WHITE);
            crop3To4Text.setTextColor(Color.WHITE);
            crop3To2Text.setTextColor(Color.WHITE);

        } else if (v == crop1To1Layout) {
            if (editActivity == null || editActivity.mainImage.getBitmapRect() == null) {
                return;
            }
            // With ratio 1, CropTask later makes the tracked output square. It takes the side from
            // the bitmap's shorter dimension.
            cropView.setRatioCropRect(editActivity.mainImage.getBitmapRect(), 1);
            customCropImage.setImageResource(R.drawable.ic_crop_free);
            crop1To1ImageView.setImageResource(R.drawable.ic_crop_1_1_select);
            crop4To5ImageView.setImageResource(R.drawable.ic_crop_4_5);
            crop4To3ImageView.setImageResource(R.drawable.ic_crop_4_3);
            crop2To1ImageView.setImageResource(R.drawable.ic_crop_2_1);
            crop2To3Image.setImageResource(R.drawable.ic_crop_2_3);
            cropCoverImage.setImageResource(R.drawable.ic_crop_cover);
            crop16To9Image.setImageResource(R.drawable.ic_crop_16_9);
            crop9To16Image.setImageResource(R.drawable.ic_crop_9_16);
            crop3To4Image.setImageResource(R.drawable.ic_crop_3_4);
            crop3To2Image.setImageResource(R.drawable.ic_crop_3_2);

            // -1 is the same int as Color.WHITE (0xFFFFFFFF), so the branches that use -1 and
            // those that use Color.WHITE paint labels the same color.
            customCropText.setTextColor(-1);
            crop1To1Text.setTextColor(0xFFF7B735);
            crop4To5Text.setTextColor(Color.WHITE);
            crop4To3Text.setTextColor(Color.WHITE);
            crop2To1Text.setTextColor(Color.WHITE);
            crop2To3Text.setTextColor(Color.WHITE);
            cropCoverText.setTextColor(Color.WHITE);
            crop16To9Text.setTextColor(Color.WHITE);
            crop9To16Text.setTextColor(Color.WHITE);
            crop3To4Text.setTextColor(Color.WHITE);
            crop3To2Text.setTextColor(Color.WHITE);

        } else if (v == crop4To5Layout) {
            if (editActivity == null || editActivity.mainImage.getBitmapRect() == null) {
                return;
            }
            // Ratios are width over height: 4 / 5 = 0.8. CropTask takes the ratio < 1 path and
            // derives width from height.
            cropView.setRatioCropRect(editActivity.mainImage.getBitmapRect(), 0.8f);
            customCropImage.setImageResource(R.drawable.ic_crop_free);
            crop1To1ImageView.setImageResource(R.drawable.ic_crop_1_1);
            crop4To5ImageView.setImageResource(R.drawable.ic_crop_4_5_select);
            crop4To3ImageView.setImageResource(R.drawable.ic_crop_4_3);
            crop2To1ImageView.setImageResource(R.drawable.ic_crop_2_1);
            crop2To3Image.setImageResource(R.drawable.ic_crop_2_3);
            cropCoverImage.setImageResource(R.drawable.ic_crop_cover);
            crop16To9Image.setImageResource(R.drawable.ic_crop_16_9);
            crop9To16Image.setImageResource(R.drawable.ic_crop_9_16);
            crop3To4Image.setImageResource(R.drawable.ic_crop_3_4);
            crop3To2Image.setImageResource(R.drawable.ic_crop_3_2);

            customCropText.setTextColor(-1);
            crop1To1Text.setTextColor(-1);
            crop4To5Text.setTextColor(0xFFF7B735);
            crop4To3Text.setTextColor(Color.WHITE);
            crop2To1Text.setTextColor(Color.WHITE);
            crop2To3Text.setTextColor(Color.WHITE);
            cropCoverText.setTextColor(Color.WHITE);
            crop16To9Text.setTextColor(Color.WHITE);
            crop9To16Text.setTextColor(Color.WHITE);
            crop3To4Text.setTextColor(Color.WHITE);
            crop3To2Text.setTextColor(Color.WHITE);

        } else if (v == crop4To3Layout) {
            if (editActivity == null || editActivity.mainImage.getBitmapRect() == null) {
                return;
            }
            // 4 / 3 ≈ 1.333 is above 1, so CropTask derives the tracked height from the tracked
            // width.
            cropView.setRatioCropRect(editActivity.mainImage.getBitmapRect(), 4f / 3f);
            customCropImage.setImageResource(R.drawable.ic_crop_free);
            crop1To1ImageView.setImageResource(R.drawable.ic_crop_1_1);
            crop4To5ImageView.setImageResource(R.drawable.ic_crop_4_5);
            crop4To3ImageView.setImageResource(R.drawable.ic_crop_4_3_select);
            crop2To1ImageView.setImageResource(R.drawable.ic_crop_2_1);
            crop2To3Image.setImageResource(R.drawable.ic_crop_2_3);
            cropCoverImage.setImageResource(R.drawable.ic_crop_cover);
            crop16To9Image.setImageResource(R.drawable.ic_crop_16_9);
            crop9To16Image.setImageResource(R.drawable.ic_crop_9_16);
            crop3To4Image.setImageResource(R.drawable.ic_crop_3_4);
            crop3To2Image.setImageResource(R.drawable.ic_crop_3_2);

            customCropText.setTextColor(-1);
            crop1To1Text.setTextColor(-1);
            crop4To5Text.setTextColor(-1);
            crop4To3Text.setTextColor(0xFFF7B735);
            crop2To1Text.setTextColor(Color.WHITE);
            crop2To3Text.setTextColor(Color.WHITE);
            cropCoverText.setTextColor(Color.WHITE);
            crop16To9Text.setTextColor(Color.WHITE);
            crop9To16Text.setTextColor(Color.WHITE);
            crop3To4Text.setTextColor(Color.WHITE);
            crop3To2Text.setTextColor(Color.WHITE);

        } else if (v == crop2To1Layout) {
            if (editActivity == null || editActivity.mainImage.getBitmapRect() == null) {
                return;
            }
            // A ratio of 2 gives a frame twice as wide as tall; e.g. a tracked width of 2000
            // yields a tracked height of 1000.
            cropView.setRatioCropRect(editActivity.mainImage.getBitmapRect(), 2f);
            customCropImage.setImageResource(R.drawable.ic_crop_free);
            crop1To1ImageView.setImageResource(R.drawable.ic_crop_1_1);
            crop4To5ImageView.setImageResource(R.drawable.ic_crop_4_5);
            crop4To3ImageView.setImageResource(R.drawable.ic_crop_4_3);
            crop2To1ImageView.setImageResource(R.drawable.ic_crop_2_1_select);
            crop2To3Image.setImageResource(R.drawable.ic_crop_2_3);
            cropCoverImage.setImageResource(R.drawable.ic_crop_cover);
            crop16To9Image.setImageResource(R.drawable.ic_crop_16_9);
            crop9To16Image.setImageResource(R.drawable.ic_crop_9_16);
            crop3To4Image.setImageResource(R.drawable.ic_crop_3_4);
            crop3To2Image.setImageResource(R.drawable.ic_crop_3_2);

            customCropText.setTextColor(-1);
            crop1To1Text.setTextColor(-1);
            crop4To5Text.setTextColor(-1);
            crop4To3Text.setTextColor(-1);
            crop2To1Text.setTextColor(0xFFF7B735);
            crop2To3Text.setTextColor(-1);
            cropCoverText.setTextColor(-1);
            crop16To9Text.setTextColor(-1);
            crop9To16Text.setTextColor(-1);
            crop3To4Text.setTextColor(-1);
            crop3To2Text.setTextColor(-1);

        } else if (v == crop2To3Layout) {
            if (editActivity == null || editActivity.mainImage.getBitmapRect() == null) {
                return;
            }
            // 2 / 3 ≈ 0.667 is below 1, so the tracked width becomes the tracked height times
            // 0.667.
            cropView.setRatioCropRect(editActivity.mainImage.getBitmapRect(), 2f / 3f);
            customCropImage.setImageResource(R.drawable.ic_crop_free);
            crop1To1ImageView.setImageResource(R.drawable.ic_crop_1_1);
            crop4To5ImageView.setImageResource(R.drawable.ic_crop_4_5);
            crop4To3ImageView.setImageResource(R.drawable.ic_crop_4_3);
            crop2To1ImageView.setImageResource(R.drawable.ic_crop_2_1);
            crop2To3Image.setImageResource(R.drawable.ic_crop_2_3_select);
            cropCoverImage.setImageResource(R.drawable.ic_crop_cover);
            crop16To9Image.setImageResource(R.drawable.ic_crop_16_9);
            crop9To16Image.setImageResource(R.drawable.ic_crop_9_16);
            crop3To4Image.setImageResource(R.drawable.ic_crop_3_4);
            crop3To2Image.setImageResource(R.drawable.ic_crop_3_2);

            customCropText.setTextColor(-1);
            crop1To1Text.setTextColor(-1);
            crop4To5Text.setTextColor(-1);
            crop4To3Text.setTextColor(-1);
            crop2To1Text.setTextColor(-1);
            crop2To3Text.setTextColor(0xFFF7B735);
            cropCoverText.setTextColor(-1);
            crop16To9Text.setTextColor(-1);
            crop9To16Text.setTextColor(-1);
            crop3To4Text.setTextColor(-1);
            crop3To2Text.setTextColor(-1);

        } else if (v == cropCoverLayout) {
            if (editActivity == null || editActivity.mainImage.getBitmapRect() == null) {
                return;
            }
            // 2.66 is passed as a plain literal; being above 1, it makes a frame wider than tall.
            cropView.setRatioCropRect(editActivity.mainImage.getBitmapRect(), 2.66f);
            customCropImage.setImageResource(R.drawable.ic_crop_free);
            crop1To1ImageView.setImageResource(R.drawable.ic_crop_1_1);
            crop4To5ImageView.setImageResource(R.drawable.ic_crop_4_5);
            crop4To3ImageView.setImageResource(R.drawable.ic_crop_4_3);
            crop2To1ImageView.setImageResource(R.drawable.ic_crop_2_1);
            crop2To3Image.setImageResource(R.drawable.ic_crop_2_3);
            cropCoverImage.setImageResource(R.drawable.ic_crop_cover_select);
            crop16To9Image.setImageResource(R.drawable.ic_crop_16_9);
            crop9To16Image.setImageResource(R.drawable.ic_crop_9_16);
            crop3To4Image.setImageResource(R.drawable.ic_crop_3_4);
            crop3To2Image.setImageResource(R.drawable.ic_crop_3_2);

            customCropText.setTextColor(-1);
            crop1To1Text.setTextColor(-1);
            crop4To5Text.setTextColor(-1);
            crop4To3Text.setTextColor(-1);
            crop2To1Text.setTextColor(-1);
            crop2To3Text.setTextColor(-1);
            cropCoverText.setTextColor(0xFFF7B735);
            crop16To9Text.setTextColor(-1);
            crop9To16Text.setTextColor(-1);
            crop3To4Text.setTextColor(-1);
            crop3To2Text.setTextColor(-1);

        } else if (v == crop16To9Layout) {
            if (editActivity == null || editActivity.mainImage.getBitmapRect() == null) {
                return;
            }
            // 16 / 9 ≈ 1.778; a tracked width of 2000 gives a tracked height of (int)(2000 /
            // 1.778) = 1125.
            cropView.setRatioCropRect(editActivity.mainImage.getBitmapRect(), 16f / 9f);
            customCropImage.setImageResource(R.drawable.ic_crop_free);
            crop1To1ImageView.setImageResource(R.drawable.ic_crop_1_1);
            crop4To5ImageView.setImageResource(R.drawable.ic_crop_4_5);
            crop4To3ImageView.setImageResource(R.drawable.ic_crop_4_3);
            crop2To1ImageView.setImageResource(R.drawable.ic_crop_2_1);
            crop2To3Image.setImageResource(R.drawable.ic_crop_2_3);
            cropCoverImage.setImageResource(R.drawable.ic_crop_cover);
            crop16To9Image.setImageResource(R.drawable.ic_crop_16_9_select);
            crop9To16Image.setImageResource(R.drawable.ic_crop_9_16);
            crop3To4Image.setImageResource(R.drawable.ic_crop_3_4);
            crop3To2Image.setImageResource(R.drawable.ic_crop_3_2);

            customCropText.setTextColor(-1);
            crop1To1Text.setTextColor(-1);
            crop4To5Text.setTextColor(-1);
            crop4To3Text.setTextColor(-1);
            crop2To1Text.setTextColor(-1);
            crop2To3Text.setTextColor(-1);
            cropCoverText.setTextColor(-1);
            crop16To9Text.setTextColor(0xFFF7B735);
            crop9To16Text.setTextColor(-1);
            crop3To4Text.setTextColor(-1);
            crop3To2Text.setTextColor(-1);

        } else if (v == crop9To16Layout) {
            if (editActivity == null || editActivity.mainImage.getBitmapRect() == null) {
                return;
            }
            // 9 / 16 = 0.5625, the inverse of the 16:9 option, so the frame is taller than wide.
            cropView.setRatioCropRect(editActivity.mainImage.getBitmapRect(), 9f / 16f);
            customCropImage.setImageResource(R.drawable.ic_crop_free);
            crop1To1ImageView.setImageResource(R.drawable.ic_crop_1_1);
            crop4To5ImageView.setImageResource(R.drawable.ic_crop_4_5);
            crop4To3ImageView.setImageResource(R.drawable.ic_crop_4_3);
            crop2To1ImageView.setImageResource(R.drawable.ic_crop_2_1);
            crop2To3Image.setImageResource(R.drawable.ic_crop_2_3);
            cropCoverImage.setImageResource(R.drawable.ic_crop_cover);
            crop16To9Image.setImageResource(R.drawable.ic_crop_16_9);
            crop9To16Image.setImageResource(R.drawable.ic_crop_9_16_select);
            crop3To4Image.setImageResource(R.drawable.ic_crop_3_4);
            crop3To2Image.setImageResource(R.drawable.ic_crop_3_2);

            customCropText.setTextColor(-1);
            crop1To1Text.setTextColor(-1);
            crop4To5Text.setTextColor(-1);
            crop4To3Text.setTextColor(-1);
            crop2To1Text.setTextColor(-1);
            crop2To3Text.setTextColor(-1);
            cropCoverText.setTextColor(-1);
            crop16To9Text.setTextColor(-1);
            crop9To16Text.setTextColor(0xFFF7B735);
            crop3To4Text.setTextColor(-1);
            crop3To2Text.setTextColor(-1);

        } else if (v == crop3To4Layout) {
            if (editActivity == null || editActivity.mainImage.getBitmapRect() == null) {
                return;
            }
            // 3 / 4 = 0.75, so CropTask's ratio < 1 branch applies.
            cropView.setRatioCropRect(editActivity.mainImage.getBitmapRect(), 3f / 4f);
            customCropImage.setImageResource(R.drawable.ic_crop_free);
            crop1To1ImageView.setImageResource(R.drawable.ic_crop_1_1);
            crop4To5ImageView.setImageResource(R.drawable.ic_crop_4_5);
            crop4To3ImageView.setImageResource(R.drawable.ic_crop_4_3);
            crop2To1ImageView.setImageResource(R.drawable.ic_crop_2_1);
            crop2To3Image.setImageResource(R.drawable.ic_crop_2_3);
            cropCoverImage.setImageResource(R.drawable.ic_crop_cover);
            crop16To9Image.setImageResource(R.drawable.ic_crop_16_9);
            crop9To16Image.setImageResource(R.drawable.ic_crop_9_16);
            crop3To4Image.setImageResource(R.drawable.ic_crop_3_4_select);
            crop3To2Image.setImageResource(R.drawable.ic_crop_3_2);

            customCropText.setTextColor(-1);
            crop1To1Text.setTextColor(-1);
            crop4To5Text.setTextColor(-1);
            crop4To3Text.setTextColor(-1);
            crop2To1Text.setTextColor(-1);
            crop2To3Text.setTextColor(-1);
            cropCoverText.setTextColor(-1);
            crop16To9Text.setTextColor(-1);
            crop9To16Text.setTextColor(-1);
            crop3To4Text.setTextColor(0xFFF7B735);
            crop3To2Text.setTextColor(-1);

        } else if (v == crop3To2Layout) {
            if (editActivity == null || editActivity.mainImage.getBitmapRect() == null) {
                return;
            }
            // 3 / 2 = 1.5, so CropTask's ratio > 1 branch applies.
            cropView.setRatioCropRect(editActivity.mainImage.getBitmapRect(), 3f / 2f);
            customCropImage.setImageResource(R.drawable.ic_crop_free);
            crop1To1ImageView.setImageResource(R.drawable.ic_crop_1_1);
            crop4To5ImageView.setImageResource(R.drawable.ic_crop_4_5);
            crop4To3ImageView.setImageResource(R.drawable.ic_crop_4_3);
            crop2To1ImageView.setImageResource(R.drawable.ic_crop_2_1);
            crop2To3Image.setImageResource(R.drawable.ic_crop_2_3);
            cropCoverImage.setImageResource(R.drawable.ic_crop_cover);
            crop16To9Image.setImageResource(R.drawable.ic_crop_16_9);
            crop9To16Image.setImageResource(R.drawable.ic_crop_9_16);
            crop3To4Image.setImageResource(R.drawable.ic_crop_3_4);
            crop3To2Image.setImageResource(R.drawable.ic_crop_3_2_select);

            customCropText.setTextColor(-1);
            crop1To1Text.setTextColor(-1);
            crop4To5Text.setTextColor(-1);
            crop4To3Text.setTextColor(-1);
            crop2To1Text.setTextColor(-1);
            crop2To3Text.setTextColor(-1);
            cropCoverText.setTextColor(-1);
            crop16To9Text.setTextColor(-1);
            crop9To16Text.setTextColor(-1);
            crop3To4Text.setTextColor(-1);
            crop3To2Text.setTextColor(0xFFF7B735);

        }
    }

    /**
     * All option views are looked up here. onClick and backToMain read these fields, so both need
     * this method to have run first; before that the fields are null.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        customCropLayout = rootView.findViewById(R.id.crop_custom);
        crop1To1Layout = rootView.findViewById(R.id.crop_1_1);
        crop4To5Layout = rootView.findViewById(R.id.crop_4_5);
        crop4To3Layout = rootView.findViewById(R.id.crop_4_3);
        crop2To1Layout = rootView.findViewById(R.id.crop_2_1);
        crop2To3Layout = rootView.findViewById(R.id.crop_2_3);
        cropCoverLayout = rootView.findViewById(R.id.crop_cover);
        crop16To9Layout = rootView.findViewById(R.id.crop_16_9);
        crop9To16Layout = rootView.findViewById(R.id.crop_9_16);
        crop3To4Layout = rootView.findViewById(R.id.crop_3_4);
        crop3To2Layout = rootView.findViewById(R.id.crop_3_2);

        // All eleven rows share this fragment as listener, which is why onClick sorts them by
        // comparing v against each field.
        customCropLayout.setOnClickListener(this);
        crop1To1Layout.setOnClickListener(this);
        crop4To5Layout.setOnClickListener(this);
        crop4To3Layout.setOnClickListener(this);
        crop2To1Layout.setOnClickListener(this);
        crop2To3Layout.setOnClickListener(this);
        cropCoverLayout.setOnClickListener(this);
        crop16To9Layout.setOnClickListener(this);
        crop9To16Layout.setOnClickListener(this);
        crop3To4Layout.setOnClickListener(this);
        crop3To2Layout.setOnClickListener(this);

        // Icons and labels are looked up after the rows. onClick and backToMain change them, so
        // every id must exist in fragment_edit_image_crop.
        customCropImage = rootView.findViewById(R.id.crop_custom_image);
        crop1To1ImageView = rootView.findViewById(R.id.crop_1_1_image);
        crop4To5ImageView = rootView.findViewById(R.id.crop_4_5_image);
        crop4To3ImageView = rootView.findViewById(R.id.crop_4_3_image);
        crop2To1ImageView = rootView.findViewById(R.id.crop_2_1_image);
        crop2To3Image = rootView.findViewById(R.id.crop_2_3_image);
        cropCoverImage = rootView.findViewById(R.id.crop_cover_image);
        crop16To9Image = rootView.findViewById(R.id.crop_16_9_image);
        crop9To16Image = rootView.findViewById(R.id.crop_9_16_image);
        crop3To4Image = rootView.findViewById(R.id.crop_3_4_image);
        crop3To2Image = rootView.findViewById(R.id.crop_3_2_image);

        customCropText = rootView.findViewById(R.id.crop_custom_text);
        crop1To1Text = rootView.findViewById(R.id.crop_1_1_text);
        crop4To5Text = rootView.findViewById(R.id.crop_4_5_text);
        crop4To3Text = rootView.findViewById(R.id.crop_4_3_text);
        crop2To1Text = rootView.findViewById(R.id.crop_2_1_text);
        crop2To3Text = rootView.findViewById(R.id.crop_2_3_text);
        cropCoverText = rootView.findViewById(R.id.crop_cover_text);
        crop16To9Text = rootView.findViewById(R.id.crop_16_9_text);
        crop9To16Text = rootView.findViewById(R.id.crop_9_16_text);
        crop3To4Text = rootView.findViewById(R.id.crop_3_4_text);
        crop3To2Text = rootView.findViewById(R.id.crop_3_2_text);
    }

    /**
     * Leaves crop mode. It sets the activity back to mode 0, hides the crop frame, re-enables
     * scaling on the main image and selects gallery page 0. It hides the bottom buttons, clears
     * the edit name, frees the crop bitmaps and leaves every option unhighlighted.
     * CropTask.onPostExecute calls it after the result has been given to the activity.
     */
    public final void backToMain() {
        editActivity.currentMode = 0;
        cropView.setVisibility(View.GONE);
        editActivity.mainImage.setScaleEnabled(true);
        editActivity.bottomGallery.setCurrentItem(0);
        // Resets the frame to free form over the current bitmap rectangle, so the next crop
        // session starts without a fixed ratio.
        cropView.setRatioCropRect(editActivity.mainImage.getBitmapRect(), -1);
        editActivity.bottomButtonLayout.setVisibility(View.GONE);
        editActivity.currentEditName.setText("");

        // The isRecycled check and the null assignment let backToMain run more than once without
        // recycling the same bitmap twice.
        if (croppedBitmap != null && !croppedBitmap.isRecycled()) {
            croppedBitmap.recycle();
            croppedBitmap = null;
        }
        if (croppedBitmapCopy != null && !croppedBitmapCopy.isRecycled()) {
            croppedBitmapCopy.recycle();
            croppedBitmapCopy = null;
        }

        // Unlike a click, this puts even the free-form option in its plain state, so no option
        // shows as selected on return.
        customCropImage.setImageResource(R.drawable.ic_crop_free);
        crop1To1ImageView.setImageResource(R.drawable.ic_crop_1_1);
        crop4To5ImageView.setImageResource(R.drawable.ic_crop_4_5);
        crop4To3ImageView.setImageResource(R.drawable.ic_crop_4_3);
        crop2To1ImageView.setImageResource(R.drawable.ic_crop_2_1);
        crop2To3Image.setImageResource(R.drawable.ic_crop_2_3);
        cropCoverImage.setImageResource(R.drawable.ic_crop_cover);
        crop16To9Image.setImageResource(R.drawable.ic_crop_16_9);
        crop9To16Image.setImageResource(R.drawable.ic_crop_9_16);
        crop3To4Image.setImageResource(R.drawable.ic_crop_3_4);
        crop3To2Image.setImageResource(R.drawable.ic_crop_3_2);

        customCropText.setTextColor(-1);
        crop1To1Text.setTextColor(-1);
        crop4To5Text.setTextColor(-1);
        crop4To3Text.setTextColor(-1);
        crop2To1Text.setTextColor(-1);
        crop2To3Text.setTextColor(-1);
        cropCoverText.setTextColor(-1);
        crop16To9Text.setTextColor(-1);
        crop9To16Text.setTextColor(-1);
        crop3To4Text.setTextColor(-1);
        crop3To2Text.setTextColor(-1);
    }

    /**
     * Static so it holds no hidden outer reference; it reaches the fragment only through
     * cropFragment. It takes the bitmap to crop as its single argument and produces the cropped
     * bitmap.
     */
    public static final class CropTask extends AsyncTask<Bitmap, Void, Bitmap> {
        CropFragment cropFragment;

        private CropTask() {
        }

        /**
         * This is the only public way to create the task, and it stores the fragment that
         * doInBackground and onPostExecute read from.
         */
        public CropTask(CropFragment cropFragment, byte b) {
            this();
            this.cropFragment = cropFragment;
        }

        @Override
        public Bitmap doInBackground(Bitmap... bitmaps) {
            try {
                // The frame is in the coordinates the image view matrix maps into, not in bitmap
                // pixels.
                RectF rect = cropFragment.cropView.getCropRect();

                // The nine values are the 3x3 matrix in row order, as Matrix.getValues fills them.
                float[] values = new float[9];
                cropFragment.editActivity.mainImage.getImageViewMatrix().getValues(values);

                final Matrix3 imageMatrix = new Matrix3(values);
                Matrix3 inverse = imageMatrix.inverseMatrix();
                Matrix androidMatrix = new Matrix();
                // Applying the inverse of the view matrix takes the frame from the image view's
                // coordinates back to bitmap pixels. mapRect overwrites rect with the bounding box
                // of the mapped corners.
                androidMatrix.setValues(inverse.getValues());
                androidMatrix.mapRect(rect);

                // Fast path when the region lies strictly inside the bitmap. Example: a 1000x800
                // bitmap and a rect at left 100, top 50, size 500.4x300 gives 500 + 100 < 1000 and
                // 300 + 50 < 800, so it crops 500x300 at (100, 50).
                if (bitmaps[0].getWidth() > Math.round(rect.width()) + (int) rect.left
                        && bitmaps[0].getHeight() > Math.round(rect.height()) + (int) rect.top
                        && rect.left > 0 && rect.top > 0) {
                    // 裁剪图片大小在图像大小以内
                    if (cropFragment.cropView.getRatio() == 1) {
                        cropFragment.croppedBitmap = Bitmap.createBitmap(bitmaps[0], (int) rect.left, (int) rect.top,
                                Math.round(rect.width()), Math.round(rect.height()));

                        cropFragment.croppedBitmapCopy = Bitmap.createBitmap(cropFragment.croppedBitmap);
                    } else {
                        cropFragment.croppedBitmap = Bitmap.createBitmap(bitmaps[0], (int) rect.left, (int) rect.top,
                                Math.round(rect.width()), Math.round(rect.height()));

                        cropFragment.croppedBitmapCopy = Bitmap.createBitmap(cropFragment.croppedBitmap);
                    }

                } else {
                    // 裁剪图片大小在图片大小以外
                    int x;
                    // A negative left edge is pulled to 0. The width is not shrunk by the amount
                    // cut off; only the right-edge check below trims it.
                    if (rect.left < 0) {
                        x = 0;
                    } else {
                        x = (int) rect.left;
                    }

                    int y;
                    if (rect.top < 0) {
                        y = 0;
                    } else {
                        y = (int) rect.top;
                    }

                    int clampedWidth;
                    // The width is cut back to what fits right of x. Example: x = 700, a 400-pixel
                    // crop width and a 1000-pixel bitmap give 1100 ≥ 1000, so clampedWidth = 1000
                    // - 700 = 300.
                    if (Math.round(rect.width()) + x < bitmaps[0].getWidth()) {
                        clampedWidth = Math.round(rect.width());
                    } else {
                        clampedWidth = bitmaps[0].getWidth() - x;
                    }

                    int clampedHeight;
                    // The same clamp vertically. E.g. y = 20, crop height 300 and bitmap height
                    // 800 give 320 < 800, so the full 300 is kept.
                    if (Math.round(rect.height()) + y < bitmaps[0].getHeight()) {
                        clampedHeight = Math.round(rect.height());
                    } else {
                        clampedHeight = bitmaps[0].getHeight() - y;
                    }

                    // Both branches crop the same clamped region; the ratio only matters later,
                    // for the CropHolder sizes.
                    if (cropFragment.cropView.getRatio() == 1) {
                        cropFragment.croppedBitmap = Bitmap.createBitmap(bitmaps[0], x, y, clampedWidth, clampedHeight);

                        cropFragment.croppedBitmapCopy = Bitmap.createBitmap(cropFragment.croppedBitmap);
                    } else {
                        cropFragment.croppedBitmap = Bitmap.createBitmap(bitmaps[0], x, y, clampedWidth, clampedHeight);

                        cropFragment.croppedBitmapCopy = Bitmap.createBitmap(cropFragment.croppedBitmap);
                    }
                }

                // The source file's size is read only before the first crop. Later crops keep
                // scaling the CropHolder values already left by earlier crops.
                if (!CropHolder.isCropped()) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // With inJustDecodeBounds, decodeFile fills only outWidth and outHeight and
                    // decodes no pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(cropFragment.editActivity.sourcePath, options);
                    int rotation = ConfigUtils.getExifRotation(cropFragment.editActivity.sourcePath);
                    // For an EXIF rotation of 90 or 270 degrees the stored width and height are
                    // swapped to match the upright image. CropHolder.swapSize is also applied
                    // whenever RotateHolder reports a rotation.
                    if (rotation != 90 && rotation != 270) {
                        CropHolder.width = options.outWidth;
                        CropHolder.height = options.outHeight;
                        if (RotateHolder.isRotated()) {
                            CropHolder.swapSize();
                        }
                    } else {
                        CropHolder.width = options.outHeight;
                        CropHolder.height = options.outWidth;
                        if (RotateHolder.isRotated()) {
                            CropHolder.swapSize();
                        }
                    }
                }

                // Scaling is done against mainBitmap's size, while the crop itself was cut from
                // bitmaps[0]; both use the rect size in bitmap pixels before clamping.
                float ratio = cropFragment.cropView.getRatio();

                int bitmapWidth = cropFragment.editActivity.mainBitmap.getWidth();
                int bitmapHeight = cropFragment.editActivity.mainBitmap.getHeight();

                int cropWidth = Math.round(rect.width());
                int cropHeight = Math.round(rect.height());

                // Free form scales each side by its own share of the bitmap. Example:
                // CropHolder.width 4000, bitmapWidth 1000, cropWidth 500 gives 4000 * 500 / 1000 =
                // 2000.
                if (ratio == -1) {
                    CropHolder.width = (int) (CropHolder.width * cropWidth * 1f / bitmapWidth);
                    CropHolder.height = (int) (CropHolder.height * cropHeight * 1f / bitmapHeight);
                } else if (ratio == 1) {
                    // A square takes its side from the shorter bitmap dimension. For a landscape
                    // bitmap that is the height: CropHolder.height 3000, bitmapHeight 750 and
                    // cropHeight 400 give 1600 for both sides.
                    if (bitmapWidth > bitmapHeight) {
                        CropHolder.width = CropHolder.height = (int) (CropHolder.height * cropHeight * 1f / bitmapHeight);
                    } else {
                        CropHolder.width = CropHolder.height = (int) (CropHolder.width * cropWidth * 1f / bitmapWidth);
                    }
                } else if (ratio > 1) {
                    // Wider than tall: width is scaled first and height is derived, e.g. a width
                    // of 2000 at ratio 2 gives a height of 1000. The (int) casts truncate.
                    CropHolder.width = (int) (CropHolder.width * cropWidth * 1f / bitmapWidth);
                    CropHolder.height = (int) (CropHolder.width / ratio);
                } else {
                    // Taller than wide: height is scaled first and width is derived. E.g. a height
                    // of 1600 at ratio 0.8 gives a width of 1280.
                    CropHolder.height = (int) (CropHolder.height * cropHeight * 1f / bitmapHeight);
                    CropHolder.width = (int) (CropHolder.height * ratio);
                }
                LogUtil.log();
                LogUtil.log();
                // Returns the copy; croppedBitmap stays on the fragment until backToMain recycles
                // it.
                return cropFragment.croppedBitmapCopy;
            } catch (Exception e) {
                // On any failure the uncropped mainBitmap is returned. onPostExecute then sets a
                // copy of it and backs out as for a normal crop.
                return this.cropFragment.editActivity.mainBitmap;
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected final void onPostExecute(final Bitmap bitmap) {
            super.onPostExecute(bitmap);
            try {
                // bitmap.copy(..., true) gives the activity a new mutable bitmap, so recycling
                // croppedBitmapCopy in backToMain does not touch what the activity shows.
                if (bitmap != null) {
                    // setEditedBitmap is called before backToMain, and backToMain recycles both crop
                    // bitmaps the fragment holds.
                    cropFragment.editActivity.setEditedBitmap(bitmap.copy(bitmap.getConfig(), true));
                } else {
                    cropFragment.editActivity.setEditedBitmap(cropFragment.editActivity.mainBitmap);
                }

                cropFragment.backToMain();

                // The toast comes after backToMain, so crop mode is closed even when it reports an
                // error, and it is skipped once the fragment is detached from its activity.
                if (cropFragment.getActivity() != null && bitmap == null) {
                    ToastCompat.makeText(cropFragment.getActivity(), "Edit error").show();
                }
            } catch (Exception e) {
            }

        }

        @Override
        protected final void onCancelled(Bitmap bitmap) {
            super.onCancelled(bitmap);
        }

        @Override
        protected final void onCancelled() {
            super.onCancelled();
        }
    }
}

/*
 * Sizes and places the camera screen's controls for the current capture ratio, and turns its icons
 * to match the device orientation. updateLayout picks a mode string: "4x3", "1x1" or "fs" from the
 * ratio indicator, or, while a capture is busy, the ratio of the chosen video size. It derives the
 * preview box and the indicator, bottom bar and zoom-lens margins from a 4:3 box across the full
 * screen width, adjusted by screen aspect ratio. It copies the preview box to the overlays,
 * recolors the effect lists and passes the new preview size to the tilt-shift controller.
 * firstLayout carries state between layout calls, and lastRotation between rotateViews calls, so
 * that stickers turn by the change in angle only.
 */
package com.selsavik.hd.camera.selfie.pro.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.blankj.utilcode.util.BarUtils;
import com.brinelin.imageeditlibrary.editimage.utils.DensityUtils;
import com.brinelin.imageeditlibrary.editimage.view.CropImageView;
import com.brivolor.library.code.glessential.CameraView;
import com.brivolor.library.code.indicator.IndicatorUtils;
import com.brivolor.library.code.sticker.StickerItem2;
import com.brivolor.library.code.sticker.StickerView;
import com.brivolor.library.code.util.TiltShiftController;
import com.brivolor.library.code.util.ScreenUtils2;
import com.brivolor.library.code.util.LineBlurUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Keeps no view references: each method looks its views up through the activity by id on every
 * call, so it reads whatever the views hold at that moment.
 */
public final class MainUI {
    /**
     * Owning activity; it supplies the views, the capture state, the GL renderer's camera facing,
     * the camera view's blur controllers and the more-menu adapter.
     */
    public final CameraMainSelfie15Activity activity;
    /**
     * Default shared preferences, read for the floating camera button switch and the stored video
     * size keys.
     */
    SharedPreferences preferences;
    /**
     * Degrees added to the display rotation in rotateViews before it is reduced modulo 360. For
     * example, an offset of 90 with ROTATION_270 gives 360 % 360 = 0, so icons stay upright.
     * Nothing in this class assigns it.
     */
    public int orientationOffset;
    /**
     * Counter-rotation applied by the previous rotateViews call. Stickers are turned only by the
     * difference from it, so starting at 0 means the first call turns them by the full offset.
     */
    private int lastRotation = 0;
    /**
     * Cleared only by the "4x3" case of the first layout branch, so the preview there is sized
     * once and later calls keep whatever preview params it already has; a full-height layout sets
     * it again, so the next "4x3" sizes the preview anew.
     */
    private boolean firstLayout = true;

    public MainUI(CameraMainSelfie15Activity paramAppCompatActivity) {
        activity = paramAppCompatActivity;
        preferences = PreferenceManager.getDefaultSharedPreferences(paramAppCompatActivity);
    }

    /**
     * Runs a full layout pass first, then shows the floating shutter button only when its
     * preference is true; a missing preference counts as false and hides the button.
     */
    public final void refreshFloatingCameraButton() {
        updateLayout();
        boolean bool = preferences.getBoolean("preference_floating_camera_button", false);
        View floatingCameraButton  = activity.findViewById(R.id.floating_camera_button);
        if (bool) {
            floatingCameraButton.setVisibility(View.VISIBLE);
        } else {
            floatingCameraButton.setVisibility(View.GONE);
        }
    }

    /**
     * All of the work runs inside one try block that catches Exception and OutOfMemoryError, so
     * any failure ends the call quietly. Views already given new params through setLayoutParams
     * keep them, and steps after the failure are not applied.
     */
    public final void updateLayout() {
        try {
            CameraMainSelfie15Activity paramAppCompatActivity = this.activity;
            // The activity is set once in the constructor, so this only skips the pass when a null
            // activity was passed in.
            if (paramAppCompatActivity != null) {
                String mode = "";
                // When idle, ratio mode 3 gives "fs" only while the activity's static fullScreen
                // flag is set, and otherwise "4x3". Mode 2 gives "1x1", and every other value
                // gives "4x3".
                if (!paramAppCompatActivity.captureBusy) {
                    if (IndicatorUtils.getRatioMode() == 3) {
                        if (CameraMainSelfie15Activity.fullScreen) {
                            mode = "fs";
                        } else {
                            mode = "4x3";
                        }
                    } else if (IndicatorUtils.getRatioMode() == 2) {
                        mode = "1x1";
                    } else {
                        mode = "4x3";
                    }
                } else {
                    // The key follows the active camera. For the front camera, the stored front
                    // size is used, defaulting to video_size_vga when total memory is at most 1024
                    // and to video_size_hd otherwise. For the rear camera, the default is
                    // video_size_fhd above 2048, video_size_vga at 1024 or less, and video_size_hd
                    // in between; for example, 1536 gives video_size_hd.
                    String key = activity.glRender.isFrontCamera?
                            preferences.getString("front_camera_video_size",
                                    CameraApplication.getTotalMemory()<=1024?"video_size_vga":"video_size_hd"):
                            (CameraApplication.getTotalMemory()>2048?preferences.getString("rear_camera_video_size", "video_size_fhd"):
                            (CameraApplication.getTotalMemory()<=1024?preferences.getString("rear_camera_video_size", "video_size_vga"):
                                    preferences.getString("rear_camera_video_size", "video_size_hd")));
                    // The returned string is only compared below against "fs", "1x1" and "4x3".
                    // Any other value falls into the same default branches as "fs".
                    mode = CameraMainSelfie15Activity.ratioFromVideoSizeKey(key);
                }
                View viewFinder = activity.findViewById(R.id.preview);
                View galleryButton = activity.findViewById(R.id.civ_gallery);
                View switchCameraButton = activity.findViewById(R.id.switch_camera);
                View topBar = activity.findViewById(R.id.top_bar);
                // getHeight is 0 for a view that has not been measured yet, and that 0 flows into
                // every margin computed from the top bar.
                int topBarHeight = topBar.getHeight();
                // The screen's first layout runs before the top bar is measured; a 4:3 box sized
                // again after a full-height preview is placed as that first one.
                if (firstLayout && mode.equals("4x3")) {
                    topBarHeight = 0;
                }
                View bottomBar = activity.findViewById(R.id.bottom_bar);
                View zoomLensLayout = activity.findViewById(R.id.zoom_lens_layout);
                View indicatorLayout = activity.findViewById(R.id.indicator_layout);
                View ibBeauty = activity.findViewById(R.id.ib_beauty);
                View stickerView = activity.findViewById(R.id.sticker_view);
                View blurView = activity.findViewById(R.id.blur_view);
                View maskSquare1 = activity.findViewById(R.id.mask_square1);
                View maskSquare2 = activity.findViewById(R.id.mask_square2);
                View rlCollageIndicator = activity.findViewById(R.id.rl_collage_indicator);
                View tpb = activity.findViewById(R.id.tpb);
                View videoProgress = activity.findViewById(R.id.video_progress);
                View longPressTip = activity.findViewById(R.id.long_press_tip);
                View takePhotoCount = activity.findViewById(R.id.take_photo_count);
                Resources resources = this.activity.getResources();
                // Each of these views must be a direct child of a RelativeLayout. A different
                // params type throws ClassCastException here, and the catch below ends the pass
                // before anything has been changed.
                ViewGroup.LayoutParams layoutParams1 = viewFinder.getLayoutParams();
                RelativeLayout.LayoutParams layoutParamsPreview = (RelativeLayout.LayoutParams) layoutParams1;
                ViewGroup.LayoutParams layoutParams2 = indicatorLayout.getLayoutParams();
                RelativeLayout.LayoutParams layoutParamsIndicatorLayout = (RelativeLayout.LayoutParams) layoutParams2;
                ViewGroup.LayoutParams layoutParams3 = bottomBar.getLayoutParams();
                RelativeLayout.LayoutParams layoutParamsBottomBar = (RelativeLayout.LayoutParams) layoutParams3;
                ViewGroup.LayoutParams layoutParams4 = zoomLensLayout.getLayoutParams();
                RelativeLayout.LayoutParams layoutParamsZoomLens = (RelativeLayout.LayoutParams) layoutParams4;
                ViewGroup.LayoutParams layoutParams5 = stickerView.getLayoutParams();
                RelativeLayout.LayoutParams layoutParamsSticker = (RelativeLayout.LayoutParams) layoutParams5;
                ViewGroup.LayoutParams layoutParams6 = tpb.getLayoutParams();
                RelativeLayout.LayoutParams layoutParamsTpb = (RelativeLayout.LayoutParams) layoutParams6;
                ViewGroup.LayoutParams layoutParams11 = videoProgress.getLayoutParams();
                RelativeLayout.LayoutParams layoutParamsProgress = (RelativeLayout.LayoutParams) layoutParams11;
                ViewGroup.LayoutParams layoutParams9 = galleryButton.getLayoutParams();
                RelativeLayout.LayoutParams layoutParamsGalleryButton = (RelativeLayout.LayoutParams) layoutParams9;
                ViewGroup.LayoutParams layoutParams10 = switchCameraButton.getLayoutParams();
                RelativeLayout.LayoutParams layoutParamsSwitchCameraButton = (RelativeLayout.LayoutParams) layoutParams10;
                ViewGroup.LayoutParams layoutParams12 = blurView.getLayoutParams();
                RelativeLayout.LayoutParams layoutParamsBlur = (RelativeLayout.LayoutParams) layoutParams12;
                ViewGroup.LayoutParams layoutParams13 = maskSquare1.getLayoutParams();
                RelativeLayout.LayoutParams layoutParamsMask = (RelativeLayout.LayoutParams) layoutParams13;
                ViewGroup.LayoutParams layoutParams131 = maskSquare2.getLayoutParams();
                RelativeLayout.LayoutParams layoutParamsMask2 = (RelativeLayout.LayoutParams) layoutParams131;
                ViewGroup.LayoutParams layoutParams14 = rlCollageIndicator.getLayoutParams();
                RelativeLayout.LayoutParams layoutParamsCollageIndicator = (RelativeLayout.LayoutParams) layoutParams14;
                ViewGroup.LayoutParams layoutParams15 = longPressTip.getLayoutParams();
                RelativeLayout.LayoutParams layoutParamslongPressTip = (RelativeLayout.LayoutParams) layoutParams15;
                ViewGroup.LayoutParams layoutParams16 = takePhotoCount.getLayoutParams();
                RelativeLayout.LayoutParams layoutParamstakePhotoCount = (RelativeLayout.LayoutParams) layoutParams16;
                int screenWidth = ScreenUtils2.getScreenWidth();
                int screenHeight = ScreenUtils2.getScreenHeight();
                // captureRatio / 3 is the height of a 4:3 box that spans the full width. For
                // example, width 1080 gives 4320 / 3 = 1440. Multiplying before dividing keeps the
                // integer result exact for widths divisible by 3.
                int captureRatio = screenWidth * 4;

                // Tests whether twice (half the gallery button height plus the beauty button
                // height) fits below a 4:3 box placed under the top bar. For example, with height
                // 2340, width 1080 and a top bar of 150, the room is 2340 - 1440 - 150 = 750.
                // Buttons of 120 and 100 need (60 + 100) * 2 = 320, so this branch is taken.
                if ((galleryButton.getHeight() / 2 + ibBeauty.getHeight()) * 2 < screenHeight - captureRatio/3 - topBarHeight) {
                    // The indicator starts right under the 4:3 box plus the top bar. The bottom
                    // bar and zoom lens margins leave the top bar out, so they begin above the
                    // indicator by the top bar height.
                    layoutParamsIndicatorLayout.topMargin = topBarHeight + captureRatio/3;
                    layoutParamsBottomBar.topMargin = captureRatio/3;
                    layoutParamsZoomLens.topMargin = captureRatio/3;
                    // On screens shorter than a 1.52 aspect ratio, the bottom bar and zoom lens
                    // are raised a further 30dp so they stay clear of the controls below.
                    if (CameraMainSelfie15Activity.screenAspectRatio < 1.52) {
                        layoutParamsBottomBar.topMargin = captureRatio/3 - CropImageView.dpToPx(30.0f);
                        layoutParamsZoomLens.topMargin = captureRatio/3 - CropImageView.dpToPx(30.0f);
                    }
                    // Maps the mode string to a case number: 0 for "4x3", 1 for "1x1", 2 for "fs".
                    // The constants are the String.hashCode values of those literals, and equals
                    // guards against hash collisions. 65535 means no match and reaches the default
                    // case.
                    int switch_p = 65535;
                    switch (mode.hashCode()) {
                        case 3277:
                            if (mode.equals("fs")) {
                                switch_p = 2;
                            }
                            break;
                        case 50858:
                            if (mode.equals("1x1")) {
                                switch_p = 1;
                            }
                            break;
                        case 53743:
                            if (mode.equals("4x3")) {
                                switch_p = 0;
                            }
                            break;
                    }
                    switch (switch_p) {
                        case 0:
                            // In this case topBarHeight was zeroed above while firstLayout holds,
                            // so the preview starts at the very top with a 4:3 height. Later calls
                            // skip this block and keep the preview params they had.
                            if (firstLayout) {
                                layoutParamsPreview.topMargin = topBarHeight;
                                layoutParamsPreview.height = captureRatio/3;
                                topBar.setBackgroundColor(resources.getColor(R.color.primary_background));
                                indicatorLayout.setBackgroundColor(resources.getColor(R.color.primary_background));
                            }
                            firstLayout = false;
                            // The navigation bar is recolored only when ScreenUtils2 reports that
                            // its scale is applied; otherwise the bar color is left alone.
                            if (ScreenUtils2.isScaleApplied) {
                                BarUtils.setNavBarColor(this.activity, this.activity.getResources().getColor(R.color.primary_background));

                            }
                            break;
                        // For "1x1", the preview params are not touched in this pass, so the
                        // preview keeps the box set by an earlier pass.
                        case 1:
                            if (ScreenUtils2.isScaleApplied) {
                                BarUtils.setNavBarColor(this.activity, this.activity.getResources().getColor(R.color.primary_background));
                            }
                            break;
                        // "fs" shares the default: a full-height preview starting at the top of the
                        // screen. When a navigation
                        // bar exists and no scale is applied, the nav bar height is added so the
                        // preview also fills the area behind that bar.
                        case 2:
                        default:
                            // Re-arming firstLayout here means the next "4x3" pass sizes the
                            // preview box anew instead of keeping this full-height one.
                            firstLayout = true;
                            layoutParamsPreview.topMargin = 0;
                            {
                                if (ScreenUtils2.hasNavigationBar(CameraApplication.getInstance())) {
                                    if (ScreenUtils2.isScaleApplied) {
                                        layoutParamsPreview.height = screenHeight;
                                        BarUtils.setNavBarColor(this.activity, this.activity.getResources().getColor(R.color.primary_background));

                                    } else {
                                        layoutParamsPreview.height = screenHeight + BarUtils.getNavBarHeight();
                                    }
                                } else {
                                    layoutParamsPreview.height = screenHeight;
                                }
                            }
                            // The top bar and indicator get see-through backgrounds here because
                            // the full-height preview runs underneath them.
                            topBar.setBackgroundColor(resources.getColor(R.color.translucent_bar_background));
                            indicatorLayout.setBackgroundColor(0x2059524D);
                            break;
                    }
                } else {
                    // The indicator ends up in the same place whichever way this test goes: at
                    // screenWidth * 4 / 3, with the bottom bar and zoom lens 40dp above it, or
                    // 70dp above it below a 1.52 aspect ratio.
                    if ((galleryButton.getHeight() / 2 + ibBeauty.getHeight()) * 2 <  screenHeight - captureRatio/3) {
                        // The top bar height is not added in this branch. For example, width 1080
                        // puts the indicator at 1440, right under a 4:3 box that starts at the top
                        // of the screen.
                        layoutParamsIndicatorLayout.topMargin = ScreenUtils2.getScreenWidth() * 4 / 3;
                        layoutParamsBottomBar.topMargin = layoutParamsIndicatorLayout.topMargin - CropImageView.dpToPx(40.0f);
                        layoutParamsZoomLens.topMargin = layoutParamsIndicatorLayout.topMargin - CropImageView.dpToPx(40.0f);
                        if (CameraMainSelfie15Activity.screenAspectRatio < 1.52) {
                            layoutParamsBottomBar.topMargin = layoutParamsIndicatorLayout.topMargin - CropImageView.dpToPx(70.0f);
                            layoutParamsZoomLens.topMargin = layoutParamsIndicatorLayout.topMargin - CropImageView.dpToPx(70.0f);
                        }
                    } else {
                        layoutParamsIndicatorLayout.topMargin = ScreenUtils2.getScreenWidth() * 4 / 3;
                        layoutParamsBottomBar.topMargin = layoutParamsIndicatorLayout.topMargin - CropImageView.dpToPx(40.0f);
                        layoutParamsZoomLens.topMargin = layoutParamsIndicatorLayout.topMargin - CropImageView.dpToPx(40.0f);
                        if (CameraMainSelfie15Activity.screenAspectRatio < 1.52) {
                            layoutParamsBottomBar.topMargin = layoutParamsIndicatorLayout.topMargin - CropImageView.dpToPx(70.0f);
                            layoutParamsZoomLens.topMargin = layoutParamsIndicatorLayout.topMargin - CropImageView.dpToPx(70.0f);
                        }
                    }
                    int switch_p = 65535;
                    switch (mode.hashCode()) {
                        case 3277:
                            if (mode.equals("fs")) {
                                switch_p = 2;
                            }
                            break;
                        case 50858:
                            if (mode.equals("1x1")) {
                                switch_p = 1;
                            }
                            break;
                        case 53743:
                            if (mode.equals("4x3")) {
                                switch_p = 0;
                            }
                            break;
                    }
                    switch (switch_p) {
                        case 0:
                            // Unlike the first branch, this case does not clear firstLayout. Every
                            // "4x3" pass here resizes the preview to a 4:3 box at the top, with a
                            // translucent top bar over it, until a pass in the first branch clears
                            // the flag.
                            if (firstLayout) {
                                layoutParamsPreview.topMargin = 0;
                                layoutParamsPreview.height = captureRatio/3;
                                topBar.setBackgroundColor(resources.getColor(R.color.translucent_bar_background));
                                indicatorLayout.setBackgroundColor(resources.getColor(R.color.primary_background));
                            }
                            if (ScreenUtils2.isScaleApplied) {
                                BarUtils.setNavBarColor(this.activity, this.activity.getResources().getColor(R.color.primary_background));
                            }
                            break;
                        case 1:
                            if (ScreenUtils2.isScaleApplied) {
                                BarUtils.setNavBarColor(this.activity, this.activity.getResources().getColor(R.color.primary_background));
                            }
                            break;
                        case 2:
                        default:
                            firstLayout = true;
                            layoutParamsPreview.topMargin = 0;
                            {
                                if (ScreenUtils2.hasNavigationBar(CameraApplication.getInstance())) {
                                    if (ScreenUtils2.isScaleApplied) {
                                        layoutParamsPreview.height = screenHeight;
                                        BarUtils.setNavBarColor(this.activity, this.activity.getResources().getColor(R.color.primary_background));

                                    } else {
                                        layoutParamsPreview.height = screenHeight + BarUtils.getNavBarHeight();
                                    }
                                } else {
                                    layoutParamsPreview.height = screenHeight;
                                }
                            }
                            topBar.setBackgroundColor(resources.getColor(R.color.translucent_bar_background));
                            indicatorLayout.setBackgroundColor(0x2059524D);
                            break;
                    }
                }
                // The sticker layer, collage indicator and blur overlay all copy the preview's
                // final box, so they cover the preview exactly in every mode, including "1x1"
                // where the box is carried over from before.
                layoutParamsSticker.topMargin = layoutParamsPreview.topMargin;
                layoutParamsSticker.height = layoutParamsPreview.height;
                viewFinder.setLayoutParams(layoutParamsPreview);
                stickerView.setLayoutParams(layoutParamsSticker);
                layoutParamsCollageIndicator.topMargin = layoutParamsPreview.topMargin;
                layoutParamsCollageIndicator.height = layoutParamsPreview.height;
                rlCollageIndicator.setLayoutParams(layoutParamsCollageIndicator);
                layoutParamsBlur.topMargin = layoutParamsSticker.topMargin;
                layoutParamsBlur.height = layoutParamsSticker.height;
                blurView.setLayoutParams(layoutParamsBlur);
                // center the bottom controls in the space below the indicator layout
                int rowSpacing = (screenHeight - layoutParamsIndicatorLayout.topMargin - tpb.getHeight()) / 6;
                // Each control is centered by its own height in the space below the indicator and
                // then pushed down by the same rowSpacing, so their centers line up on one row.
                // These use the indicator margin before the aspect-ratio shift below.
                layoutParamsTpb.topMargin = layoutParamsIndicatorLayout.topMargin
                        + (screenHeight - layoutParamsIndicatorLayout.topMargin - tpb.getHeight()) / 2
                        + rowSpacing;
                layoutParamsProgress.topMargin = layoutParamsIndicatorLayout.topMargin
                        + (screenHeight - layoutParamsIndicatorLayout.topMargin - videoProgress.getHeight()) / 2
                        + rowSpacing;
                layoutParamsGalleryButton.topMargin = layoutParamsIndicatorLayout.topMargin
                        + (screenHeight - layoutParamsIndicatorLayout.topMargin - galleryButton.getHeight()) / 2
                        + rowSpacing;
                layoutParamsSwitchCameraButton.topMargin = layoutParamsIndicatorLayout.topMargin
                        + (screenHeight - layoutParamsIndicatorLayout.topMargin - switchCameraButton.getHeight()) / 2
                        + rowSpacing;
                // The indicator alone is shifted by aspect ratio: above 2.05 it moves down 30dp,
                // from 1.9 up to 2.05 down 25dp, from 1.6 up to 1.9 not at all, from 1.52 up to
                // 1.6 up 8dp, and otherwise up 38dp. The long-press tip, photo count and pro-mode
                // panel below are placed from this shifted value.
                if (CameraMainSelfie15Activity.screenAspectRatio > 2.05) {
                    layoutParamsIndicatorLayout.topMargin += Math.round(DensityUtils.dipToPx(CameraApplication.getInstance(), 30.0f));
                    indicatorLayout.setLayoutParams(layoutParamsIndicatorLayout);
                } else if (CameraMainSelfie15Activity.screenAspectRatio > 1.9 && CameraMainSelfie15Activity.screenAspectRatio <= 2.05) {
                    layoutParamsIndicatorLayout.topMargin += Math.round(DensityUtils.dipToPx(CameraApplication.getInstance(), 25.0f));
                    indicatorLayout.setLayoutParams(layoutParamsIndicatorLayout);
                } else if (CameraMainSelfie15Activity.screenAspectRatio > 1.6) {
                    indicatorLayout.setLayoutParams(layoutParamsIndicatorLayout);
                } else if (CameraMainSelfie15Activity.screenAspectRatio > 1.52) {
                    layoutParamsIndicatorLayout.topMargin -= Math.round(DensityUtils.dipToPx(CameraApplication.getInstance(), 8.0f));
                    indicatorLayout.setLayoutParams(layoutParamsIndicatorLayout);
                } else {
                    layoutParamsIndicatorLayout.topMargin -= Math.round(DensityUtils.dipToPx(CameraApplication.getInstance(), 38.0f));
                    indicatorLayout.setLayoutParams(layoutParamsIndicatorLayout);
                }
                // The bottom bar and zoom lens are raised a further 10dp in every mode, and this
                // is done after all branch-specific offsets.
                layoutParamsBottomBar.topMargin -= CropImageView.dpToPx(10.0f);
                bottomBar.setLayoutParams(layoutParamsBottomBar);
                layoutParamsZoomLens.topMargin -= CropImageView.dpToPx(10.0f);
                zoomLensLayout.setLayoutParams(layoutParamsZoomLens);
                // Sits 60dp above the indicator's final position, which already includes the
                // aspect-ratio shift.
                layoutParamslongPressTip.topMargin = layoutParamsIndicatorLayout.topMargin - Math.round(DensityUtils.dipToPx(CameraApplication.getInstance(), 60.0f));
                int modeHeight ;
                // The photo counter's distance above the indicator depends on the screen aspect
                // ratio and the ratio mode. Above 1.9 it is 130dp for mode 1 and 140dp otherwise;
                // at 1.9 or below it is 90dp or 110dp.
                if (CameraMainSelfie15Activity.screenAspectRatio > 1.9) {
                    if (IndicatorUtils.getRatioMode() == 1) {
                        modeHeight = 130;
                    } else {
                        modeHeight = 140;
                    }
                    layoutParamstakePhotoCount.topMargin = layoutParamsIndicatorLayout.topMargin - Math.round(DensityUtils.dipToPx(CameraApplication.getInstance(), modeHeight));
                } else {
                    int modeHeight_1;
                    if (IndicatorUtils.getRatioMode() == 1) {
                        modeHeight_1 = 90;
                    } else {
                        modeHeight_1 = 110;
                    }
                    layoutParamstakePhotoCount.topMargin = layoutParamsIndicatorLayout.topMargin - Math.round(DensityUtils.dipToPx(CameraApplication.getInstance(), modeHeight_1));
                }
                tpb.setLayoutParams(layoutParamsTpb);
                videoProgress.setLayoutParams(layoutParamsProgress);
                galleryButton.setLayoutParams(layoutParamsGalleryButton);
                switchCameraButton.setLayoutParams(layoutParamsSwitchCameraButton);
                longPressTip.setLayoutParams(layoutParamslongPressTip);
                takePhotoCount.setLayoutParams(layoutParamstakePhotoCount);
                RecyclerView rvEffect = activity.findViewById(R.id.effect_list);
                RecyclerView vfFilter = activity.findViewById(R.id.filter_list);
                RecyclerView vfOnlineEffect = activity.findViewById(R.id.online_effect_list);
                RecyclerView vfSticker = activity.findViewById(R.id.sticker_list);
                RecyclerView rvStickerTabList =   activity.findViewById(R.id.sticker_tab_list);
                FrameLayout vfBeautity =   activity.findViewById(R.id.beauty_layout);
                View viewStickerTabDivider = activity.findViewById(R.id.sticker_tab_divider);
                View vfEffectTopDivier = activity.findViewById(R.id.effect_top_divider);
                View vfEffectBottomDivier = activity.findViewById(R.id.effect_bottom_divider);
                // "1x1" and "4x3" get identical opaque backgrounds, because the lists sit below
                // the preview box rather than over it. The local broadcast is sent only while
                // CameraApplication.isFirstLaunch is set.
                if (mode.equals("1x1")) {
                    viewStickerTabDivider.setVisibility(View.GONE);
                    rvEffect.setBackgroundColor(activity.getResources().getColor(R.color.effect_background));
                    vfOnlineEffect.setBackgroundColor(activity.getResources().getColor(R.color.effect_background));
                    vfFilter.setBackgroundColor(activity.getResources().getColor(R.color.effect_background));
                    vfSticker.setBackgroundColor(activity.getResources().getColor(R.color.effect_background));
                    vfEffectTopDivier.setBackgroundColor(activity.getResources().getColor(R.color.effect_background));
                    vfEffectBottomDivier.setBackgroundColor(activity.getResources().getColor(R.color.effect_background));
                    rvStickerTabList.setBackgroundColor(activity.getResources().getColor(R.color.effect_tab_background));
                    vfBeautity.setBackgroundColor(activity.getResources().getColor(R.color.primary_background));
                    if (CameraApplication.isFirstLaunch) {
                        Intent intent = new Intent("remove_scenes_effect_when_not_full_mode");
                        LocalBroadcastManager.getInstance(CameraApplication.getInstance()).sendBroadcast(intent);
                    }
                } else if (mode.equals("4x3")) {
                    viewStickerTabDivider.setVisibility(View.GONE);
                    rvEffect.setBackgroundColor(activity.getResources().getColor(R.color.effect_background));
                    vfOnlineEffect.setBackgroundColor(activity.getResources().getColor(R.color.effect_background));
                    vfFilter.setBackgroundColor(activity.getResources().getColor(R.color.effect_background));
                    vfSticker.setBackgroundColor(activity.getResources().getColor(R.color.effect_background));
                    vfEffectTopDivier.setBackgroundColor(activity.getResources().getColor(R.color.effect_background));
                    vfEffectBottomDivier.setBackgroundColor(activity.getResources().getColor(R.color.effect_background));
                    rvStickerTabList.setBackgroundColor(activity.getResources().getColor(R.color.effect_tab_background));
                    vfBeautity.setBackgroundColor(activity.getResources().getColor(R.color.primary_background));
                    if (CameraApplication.isFirstLaunch) {
                        Intent intent = new Intent("remove_scenes_effect_when_not_full_mode");
                        LocalBroadcastManager.getInstance(CameraApplication.getInstance()).sendBroadcast(intent);
                    }
                } else {
                    // For the full-height mode, the sticker tab divider shows only while the
                    // activity is active and neither the filter list nor the beauty layout is
                    // visible. When the activity is not active, the divider always shows.
                    if (activity != null ) {
                        if ( activity.isActive) {
                            if (vfFilter.getVisibility() != View.VISIBLE && vfBeautity.getVisibility() != View.VISIBLE) {
                                viewStickerTabDivider.setVisibility(View.VISIBLE);
                            } else {
                                viewStickerTabDivider.setVisibility(View.GONE);
                            }
                        } else {
                            viewStickerTabDivider.setVisibility(View.VISIBLE);
                        }
                    }
                    // The panels sit over the full-height preview here, so every list and divider
                    // gets the translucent background.
                    rvEffect.setBackgroundColor(activity.getResources().getColor(R.color.translucent_effect_background));
                    vfOnlineEffect.setBackgroundColor(activity.getResources().getColor(R.color.translucent_effect_background));
                    vfFilter.setBackgroundColor(activity.getResources().getColor(R.color.translucent_effect_background));
                    vfSticker.setBackgroundColor(activity.getResources().getColor(R.color.translucent_effect_background));
                    rvStickerTabList.setBackgroundColor(activity.getResources().getColor(R.color.translucent_effect_background));
                    vfEffectTopDivier.setBackgroundColor(activity.getResources().getColor(R.color.translucent_effect_background));
                    vfEffectBottomDivier.setBackgroundColor(activity.getResources().getColor(R.color.translucent_effect_background));
                    vfBeautity.setBackgroundColor(activity.getResources().getColor(R.color.translucent_effect_background));
                }
                // Neither mask's params are changed in this method; they are set back as they were
                // read.
                maskSquare1.setLayoutParams(layoutParamsMask);
                maskSquare2.setLayoutParams(layoutParamsMask2);
                // set the position of  professional mode layout
                RelativeLayout vfProMode = activity.findViewById(R.id.pro_mode);
                // Places the pro-mode panel directly above the indicator using its measured
                // height, with an extra 50dp gap above a 2.05 aspect ratio and 25dp from 1.9 to
                // 2.05. An unmeasured panel has height 0 and lands flush on the indicator.
                RelativeLayout.LayoutParams layoutParamsProMode = (RelativeLayout.LayoutParams) vfProMode.getLayoutParams();
                if  (CameraMainSelfie15Activity.screenAspectRatio > 2.05) {
                    layoutParamsProMode.topMargin = layoutParamsIndicatorLayout.topMargin - vfProMode.getHeight() - Math.round(DensityUtils.dipToPx(CameraApplication.getInstance(), 50.0f));
                } else if (CameraMainSelfie15Activity.screenAspectRatio > 1.9 && CameraMainSelfie15Activity.screenAspectRatio <= 2.05) {
                    layoutParamsProMode.topMargin = layoutParamsIndicatorLayout.topMargin - vfProMode.getHeight() - Math.round(DensityUtils.dipToPx(CameraApplication.getInstance(), 25.0f));
                } else {
                    layoutParamsProMode.topMargin = layoutParamsIndicatorLayout.topMargin - vfProMode.getHeight();
                }
                vfProMode.setLayoutParams(layoutParamsProMode);
                // set the position of exposure layout,  temperature layout
                View rlExposure = activity.findViewById(R.id.rl_exposure);
                RelativeLayout.LayoutParams layoutParamsLlExposure = (RelativeLayout.LayoutParams) rlExposure.getLayoutParams();
                // Both offsets are taken from the bottom bar margin after its final 10dp lift: the
                // exposure row sits 2dp below it and the color-temperature bar 7dp below it.
                layoutParamsLlExposure.topMargin = layoutParamsBottomBar.topMargin + CropImageView.dpToPx(2.0f);
                rlExposure.setLayoutParams(layoutParamsLlExposure);
                View sbColorTemperature = activity.findViewById(R.id.sb_color_temperature);
                RelativeLayout.LayoutParams layoutParamsSbColorTemperature = (RelativeLayout.LayoutParams) sbColorTemperature.getLayoutParams();
                layoutParamsSbColorTemperature.topMargin = layoutParamsBottomBar.topMargin + CropImageView.dpToPx(7.0f);
                sbColorTemperature.setLayoutParams(layoutParamsSbColorTemperature);
                // Re-anchors the video timer so it follows whether the pro-mode panel is now
                // showing.
                updateVideoTimeLayout();
                int previewHeight = layoutParamsPreview.height;
                // A positive height means a concrete pixel size. MATCH_PARENT and WRAP_CONTENT are
                // negative, so the blur controllers are not resized for them.
                if (previewHeight > 0) {
                    CameraView cameraView = activity.cameraView;
                    TiltShiftController roundController = cameraView.roundController;
                    LineBlurUtil lineController = cameraView.lineController;
                    // Only one controller is told the new size: the round one when present, and
                    // the line one only when the round one is null. Both receive the full screen
                    // width and the preview height.
                    if (roundController != null) {
                        roundController.onSizeChanged(screenWidth,previewHeight);
                    } else if (lineController != null) {
                        lineController.setSize(screenWidth, previewHeight);
                    }
                }
                return;
            }
        } catch (Exception  | OutOfMemoryError e) {
        }
    }

    /**
     * Anchors the timer row below the top bar, or below the pro-mode cancel control while pro mode
     * is visible. addRule with the same verb replaces the earlier anchor, so repeated calls do not
     * pile up rules.
     */
    public final void updateVideoTimeLayout() {
        View llVideoTime = activity.findViewById(R.id.ll_video_time);
        ViewGroup.LayoutParams layoutParams = llVideoTime.getLayoutParams();
        RelativeLayout.LayoutParams layoutParamsllVideoTime = (RelativeLayout.LayoutParams) layoutParams;
        if (!activity.isProModeVisible()) {
            layoutParamsllVideoTime.addRule(RelativeLayout.BELOW, R.id.top_bar);
        } else {
            layoutParamsllVideoTime.addRule(RelativeLayout.BELOW, R.id.cancel_pro_mode);
        }
        llVideoTime.setLayoutParams(layoutParamsllVideoTime);
    }

    /**
     * Converts the display rotation to degrees, adds orientationOffset, and counter-rotates every
     * listed control by the result so that icons stay upright. For example, ROTATION_90 with
     * offset 0 gives 90 and a counter-rotation of (360 - 90) % 360 = 270.
     */
    public final void rotateViews() {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int relative_orientation = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                relative_orientation = 0;
                break;
            case Surface.ROTATION_90:
                relative_orientation = 90;
                break;
            case Surface.ROTATION_180:
                relative_orientation = 180;
                break;
            case Surface.ROTATION_270:
                relative_orientation = 270;
                break;
        }
        relative_orientation = relative_orientation + orientationOffset;
        // For a non-negative offset, this keeps the angle in 0 to 359, so the counter-rotation
        // below is in the same range.
        relative_orientation = relative_orientation % 360;

        // The outer modulo turns 360 into 0 when the relative angle is 0, so an upright screen
        // gives a counter-rotation of 0.
        int projection_offset = (360 - relative_orientation) % 360;

        rotateView(activity.findViewById(R.id.ib_flash), projection_offset);
        rotateView(activity.findViewById(R.id.ib_homepage), projection_offset);
        rotateView(activity.findViewById(R.id.ib_ratio), projection_offset);
        rotateView(activity.findViewById(R.id.ib_more), projection_offset);
        rotateView(activity.findViewById(R.id.ib_beauty) , projection_offset);
        rotateView(activity.findViewById(R.id.ib_filter), projection_offset);
        rotateView(activity.findViewById(R.id.switch_camera) , projection_offset);
        rotateView(activity.findViewById(R.id.ib_compare), projection_offset);
        rotateView(activity.findViewById(R.id.ib_random_filter), projection_offset);
        rotateView(activity.findViewById(R.id.civ_gallery) , projection_offset);
        rotateView(activity.findViewById(R.id.ib_led) , projection_offset);
        rotateView(activity.findViewById(R.id.ib_sticker), projection_offset);
        rotateView(activity.findViewById(R.id.ll_video_time), projection_offset);
        rotateView(activity.findViewById(R.id.rear_zoom_1x), projection_offset);
        rotateView(activity.findViewById(R.id.rear_zoom_2x), projection_offset);
        rotateView(activity.findViewById(R.id.rear_zoom_3x), projection_offset);
        rotateView(activity.findViewById(R.id.front_zoom_1x), projection_offset);
        rotateView(activity.findViewById(R.id.front_zoom_2x), projection_offset);
        rotateView(activity.findViewById(R.id.take_photo_count), projection_offset);
        rotateView(activity.findViewById(R.id.show_message), projection_offset);
        rotateView(activity.findViewById(R.id.ib_color_temperature), projection_offset);
        rotateView(activity.findViewById(R.id.ib_video_size), projection_offset);
        rotateView(activity.findViewById(R.id.vidoe_size_uhd_layout), projection_offset);
        rotateView(activity.findViewById(R.id.vidoe_size_fhd_layout), projection_offset);
        rotateView(activity.findViewById(R.id.vidoe_size_hd_layout), projection_offset);
        rotateView(activity.findViewById(R.id.vidoe_size_1_1_layout), projection_offset);
        rotateView(activity.findViewById(R.id.vidoe_size_vga_layout), projection_offset);
        rotateView(activity.findViewById(R.id.ib_auto_collage), projection_offset);
        // The collage ratio buttons are looked up inside the collage fragment's view, so that
        // container must be present in the activity's layout.
        rotateView(activity.findViewById(R.id.fragment_collage).findViewById(R.id.ib_ratio_1x1), projection_offset);
        rotateView(activity.findViewById(R.id.fragment_collage).findViewById(R.id.ib_collage_1x2), projection_offset);
        rotateView(activity.findViewById(R.id.fragment_collage).findViewById(R.id.ib_collage_2x1), projection_offset);
        rotateView(activity.findViewById(R.id.fragment_collage).findViewById(R.id.ib_collage_2x2), projection_offset);
        rotateView(activity.findViewById(R.id.fragment_collage).findViewById(R.id.ib_collage_1x3), projection_offset);
        rotateView(activity.findViewById(R.id.fragment_collage).findViewById(R.id.ib_collage_3x1), projection_offset);
        rotateView(activity.findViewById(R.id.fragment_collage).findViewById(R.id.ib_collage_3x3), projection_offset);
        // Views that the more-menu adapter has registered as rotatable turn together with the
        // fixed controls.
        rotateViewList(activity.moreAdapter.rotatableViews, projection_offset);
        StickerView view = activity.findViewById(R.id.sticker_view);

        // Each sticker is turned by the change since the previous call, not by the absolute angle.
        // For example, going from 0 to 270 turns each sticker by 270, and going back to 0 turns
        // each by -270.
        LinkedHashMap<Integer, StickerItem2> bank = view.getBank();
        for(Integer key: bank.keySet() ) {
            StickerItem2 sticker = bank.get(key);
            sticker.rotateBy(projection_offset - lastRotation);
        }
        // Redraws the sticker view so the turned stickers appear right away.
        view.invalidate();
        // Saved only after every sticker has been turned, so the next call measures its change
        // from this angle.
        lastRotation = projection_offset;
    }

    /**
     * Applies the same counter-rotation to each view in the given list, in list order.
     */
    private static void rotateViewList(ArrayList<View> listRotate, float projection_offset) {
        for (View view : listRotate) {
            rotateView(view, projection_offset);
        }
    }

    /**
     * Animates from the view's current rotation to the target angle along the shorter way. For
     * example, going from 0 to 270 gives a delta of 270, which is above 181, so it becomes -90 and
     * the view turns back 90 degrees. A delta of exactly 180 is kept as it is.
     */
    private static void rotateView(View view, float angle) {
        float delta_angle = angle - view.getRotation();
        if( delta_angle > 181.0f )
            delta_angle -= 360.0f;
        else if( delta_angle < -181.0f )
            delta_angle += 360.0f;
        // rotationBy adds the delta to the current rotation over 100 ms, so the stored rotation
        // can drift outside 0 to 360 while looking the same on screen. Because of that, later
        // deltas are always worked out from getRotation.
        view.animate().rotationBy(delta_angle).setDuration(100).setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }
}

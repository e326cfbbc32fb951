/*
 * Shows the photo editor's tool menu and turns a tap on one of its buttons, or a preference flag
 * found on resume, into opening the matching tool panel. onCreateView inflates one of two layouts
 * once and caches it. onActivityCreated binds the fourteen buttons to onClick and may play a
 * slide-in animation, gated by a shared counter in ConfigUtils and a preference flag. onClick and
 * the onResume runnable first call hideOverlayViews. The tool paths then switch the host
 * activity's bottomGallery to the tool's page, prepare that tool's fragment and views directly
 * through the activity's public fields, and broadcast "receiver_btn_click" with the tool's label,
 * or "receiver_btn_click_fail" when activity is null. Several tools finish their setup in a
 * Runnable posted 80 ms later, and read the displayed bitmap rectangle only then.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.blankj.utilcode.util.AppUtils;
import com.dravotix.common.helper.RecyclerViewHelper;
import com.dravotix.common.imageanim.MySeekBarView;
import com.dravotix.common.p062c.ToastCompat;
import com.dravotix.common.p063d.ConfigUtils;
import com.dravotix.common.p063d.JudgePackNameUtils;
import com.dravotix.common.p063d.LogUtil;
import com.brinelin.imageeditlibrary.editimage.EditPhotoCamSelfie15Activity;
import com.brinelin.imageeditlibrary.editimage.p064a.BorderBackgroundAdapter;
import com.brinelin.imageeditlibrary.editimage.p064a.DoodleColorListAdapter;
import com.brinelin.imageeditlibrary.editimage.utils.DensityUtils;
import com.brinelin.imageeditlibrary.editimage.view.BorderView;
import com.brinelin.imageeditlibrary.editimage.view.ColorMatrixImageView;
import com.brinelin.imageeditlibrary.editimage.view.DoodleView;
import com.brinelin.imageeditlibrary.editimage.view.RotateImageView;
import com.brinelin.imageeditlibrary.editimage.view.TiltShiftImageView;
import com.brinelin.imageeditlibrary.editimage.view.VignetteImageView;
import com.brinelin.imageeditlibrary.editimage.view.imagezoom.ImageViewTouchBase;

/**
 * Acts as the single click listener for all menu buttons. onClick tells them apart by comparing
 * the clicked View with the stored button references, so those fields must be bound before any
 * click arrives.
 */
public class MainMenuFragment extends BaseEditFragment implements View.OnClickListener {
   public static final String FRAGMENT_TAG = "com.brinelin.imageeditlibrary.editimage.fragment.m";
   /**
    * Host editor whose public fields (bottomGallery, the tool fragments, mainImage, mainBitmap,
    * the action buttons) this class drives directly. It is not assigned in this class.
    * hideOverlayViews and onClick check it for null before use, and most tool paths send
    * "receiver_btn_click_fail" when it is missing.
    */
   public EditPhotoCamSelfie15Activity activity;
   /**
    * Inflated view kept across onCreateView calls, so a recreated view hierarchy reuses the same
    * buttons instead of inflating them again.
    */
   private View rootView;
   /**
    * Container of the tool buttons. The intro animation moves and fades this whole row, not single
    * buttons.
    */
   private LinearLayout itemLayout;
   private LinearLayout stickersButton;
   private LinearLayout filterButton;
   private LinearLayout cropButton;
   private LinearLayout rotateButton;
   private LinearLayout textButton;
   private LinearLayout tagButton;
   private LinearLayout shapeButton;
   private LinearLayout paintButton;
   private LinearLayout colorMatrixButton;
   private LinearLayout tiltShiftButton;
   private LinearLayout vignetteButton;
   private LinearLayout backgroundButton;
   private LinearLayout borderButton;
   private LinearLayout beautyButton;
   /**
    * Both animators are reassigned inside the intro listener, so after the first stage they hold
    * the slide-back animators, not the initial jump.
    */
   private ObjectAnimator translationAnimator;
   private ObjectAnimator alphaAnimator;
   /**
    * introAnimatorSet makes the zero-length jump off screen. delayedAnimatorSet, started from the
    * first set's end listener, brings the row back.
    */
   private AnimatorSet introAnimatorSet;
   private AnimatorSet delayedAnimatorSet;
   /**
    * Wait before the onResume runnable checks the open-panel flags: 1500 ms while the intro has
    * not been marked done, otherwise 200 ms.
    */
   private long delayMillis;

   /**
    * Returns a fresh fragment with no arguments; all setup happens in the lifecycle callbacks
    * below.
    */
   public static MainMenuFragment getInstance() {
      return new MainMenuFragment();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Inflates only on the first call and returns the cached view afterwards, so the button
      // references bound in onActivityCreated keep pointing at the views on screen.
      if (this.rootView == null) {
         // The running app's package name picks the layout: the target package gets the main menu
         // layout, any other package the _s9 variant. Both layouts must define every id looked up
         // in onActivityCreated, or findViewById returns null and the setOnClickListener calls
         // there throw.
         if (JudgePackNameUtils.isTargetPackage(AppUtils.getAppPackageName())) {
            // Inflating with a null parent leaves the view unattached and ignores the layout
            // parameters of its XML root; the fragment framework attaches the returned view.
            this.rootView = inflater.inflate(R.layout.fragment_edit_image_main_menu, (ViewGroup) null);
         } else {
            this.rootView = inflater.inflate(R.layout.fragment_edit_image_main_menu_s9, (ViewGroup) null);
         }
      }

      return this.rootView;
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      // Runs after onCreateView, so rootView is already set when these lookups use it.
      this.itemLayout = (LinearLayout)this.rootView.findViewById(R.id.item_layout);
      this.stickersButton = (LinearLayout)this.rootView.findViewById(R.id.btn_stickers);
      this.filterButton = (LinearLayout)this.rootView.findViewById(R.id.btn_fliter);
      this.cropButton = (LinearLayout)this.rootView.findViewById(R.id.btn_crop);
      this.rotateButton = (LinearLayout)this.rootView.findViewById(R.id.btn_rotate);
      this.textButton = (LinearLayout)this.rootView.findViewById(R.id.btn_text);
      this.tagButton = (LinearLayout)this.rootView.findViewById(R.id.btn_tag);
      this.shapeButton = (LinearLayout)this.rootView.findViewById(R.id.btn_shape);
      this.paintButton = (LinearLayout)this.rootView.findViewById(R.id.btn_paint);
      this.colorMatrixButton = (LinearLayout)this.rootView.findViewById(R.id.btn_colormatrix);
      this.tiltShiftButton = (LinearLayout)this.rootView.findViewById(R.id.btn_tiltshift);
      this.vignetteButton = (LinearLayout)this.rootView.findViewById(R.id.btn_vignette);
      this.backgroundButton = (LinearLayout)this.rootView.findViewById(R.id.btn_background);
      this.borderButton = (LinearLayout)this.rootView.findViewById(R.id.btn_border);
      this.beautyButton = (LinearLayout)this.rootView.findViewById(R.id.goto_beauty);
      // All fourteen buttons share this fragment as listener, and onClick then dispatches on View
      // identity.
      this.stickersButton.setOnClickListener(this);
      this.filterButton.setOnClickListener(this);
      this.cropButton.setOnClickListener(this);
      this.rotateButton.setOnClickListener(this);
      this.textButton.setOnClickListener(this);
      this.tagButton.setOnClickListener(this);
      this.shapeButton.setOnClickListener(this);
      this.paintButton.setOnClickListener(this);
      this.colorMatrixButton.setOnClickListener(this);
      this.tiltShiftButton.setOnClickListener(this);
      this.vignetteButton.setOnClickListener(this);
      this.backgroundButton.setOnClickListener(this);
      this.borderButton.setOnClickListener(this);
      this.beautyButton.setOnClickListener(this);
      // The intro block runs only while ConfigUtils.isDebugBuild is true and the fragment has a
      // context. The flag is cleared at the end of the block, so a later onActivityCreated skips
      // the block unless something sets the flag again.
      if (ConfigUtils.isDebugBuild && this.getContext() != null) {
         // Slide the menu in from the left, at most three times
         if (ConfigUtils.selectedAppIndex < 3 && !PreferenceManager.getDefaultSharedPreferences(this.getContext()).getBoolean("is_edit_anim_three_times", false)) {
            this.introAnimatorSet = new AnimatorSet();
            this.delayedAnimatorSet = new AnimatorSet();
            // First stage moves the row 1000 px to the left and makes it transparent. With a
            // duration of zero this is an instant jump that puts the row out of sight before the
            // slide.
            this.translationAnimator = ObjectAnimator.ofFloat(this.itemLayout, "translationX", new float[]{0.0F, -1000.0F});
            this.alphaAnimator = ObjectAnimator.ofFloat(this.itemLayout, "alpha", new float[]{0.0F, 0.0F});
            this.introAnimatorSet.setDuration(0L);
            this.introAnimatorSet.play(this.translationAnimator).with(this.alphaAnimator);
            this.introAnimatorSet.start();
            // The second stage is built in the end callback so that it starts from the off-screen
            // position the first stage left behind, and it reuses the delayedAnimatorSet created
            // above.
            this.introAnimatorSet.addListener(new AnimatorListenerAdapter() {
               @Override
               public final void onAnimationEnd(Animator animation) {
                  super.onAnimationEnd(animation);
                  // Slides back from -1000 px to 0 while alpha is held at 1, so the row is fully
                  // visible during the whole 1200 ms move, which starts 300 ms after the jump
                  // ends.
                  MainMenuFragment.this.translationAnimator = ObjectAnimator.ofFloat(MainMenuFragment.this.itemLayout, "translationX", new float[]{-1000.0F, 0.0F});
                  MainMenuFragment.this.alphaAnimator = ObjectAnimator.ofFloat(MainMenuFragment.this.itemLayout, "alpha", new float[]{1.0F, 1.0F});
                  MainMenuFragment.this.delayedAnimatorSet.setStartDelay(300L);
                  MainMenuFragment.this.delayedAnimatorSet.setDuration(1200L);
                  MainMenuFragment.this.delayedAnimatorSet.play(MainMenuFragment.this.translationAnimator).with(MainMenuFragment.this.alphaAnimator);
                  MainMenuFragment.this.delayedAnimatorSet.start();
               }
            });
            // Counts how many times the intro has been scheduled. Together with the check above,
            // this stops the intro after three plays while the preference is still unset.
            ConfigUtils.selectedAppIndex++;
         }

         // Once the counter reaches three, the preference is written, and later runs skip the
         // intro on the preference alone. Example: the counter is 2 before this call, the intro
         // plays and the counter becomes 3, and the flag is saved, so the next check fails on both
         // conditions.
         if (ConfigUtils.selectedAppIndex == 3) {
            PreferenceManager.getDefaultSharedPreferences(this.getContext()).edit().putBoolean("is_edit_anim_three_times", true).apply();
         }

         // Cleared whether or not the intro played, so this block runs at most once per time the
         // flag is set.
         ConfigUtils.isDebugBuild = false;
      }

   }

   @Override
   public void onResume() {
      super.onResume();
      // 1500 ms equals the intro's 300 ms start delay plus its 1200 ms slide, so a panel opened
      // from a flag starts after the slide would end. Once the intro is marked done, only 200 ms
      // is waited.
      if (!PreferenceManager.getDefaultSharedPreferences(this.getContext()).getBoolean("is_edit_anim_three_times", false)) {
         this.delayMillis = 1500L;
      } else {
         this.delayMillis = 200L;
      }

      // Open the panel requested through a preference flag once the menu has settled
      (new Handler()).postDelayed(new Runnable() {
         @Override
         public final void run() {
            // The runnable can fire after the fragment has lost its context. In that case the
            // preference lookups are skipped and no panel opens.
            if (MainMenuFragment.this.getContext() != null) {
               // Flags are tested in this fixed order, and only the first one set is acted on. The
               // six sticker flags all open the same sticker panel and are not reset here, so each
               // resume that still finds one set opens the panel again.
               if (PreferenceManager.getDefaultSharedPreferences(MainMenuFragment.this.getContext()).getBoolean("edit_emoji", false)) {
                  try {
                     MainMenuFragment.this.hideOverlayViews();
                     MainMenuFragment.this.showStickers();
                  } catch (Exception ex) {
                  }
               } else if (PreferenceManager.getDefaultSharedPreferences(MainMenuFragment.this.getContext()).getBoolean("edit_face", false)) {
                  try {
                     MainMenuFragment.this.hideOverlayViews();
                     MainMenuFragment.this.showStickers();
                  } catch (Exception ex) {
                  }
               } else if (PreferenceManager.getDefaultSharedPreferences(MainMenuFragment.this.getContext()).getBoolean("edit_glass", false)) {
                  try {
                     MainMenuFragment.this.hideOverlayViews();
                     MainMenuFragment.this.showStickers();
                  } catch (Exception ex) {
                  }
               } else if (PreferenceManager.getDefaultSharedPreferences(MainMenuFragment.this.getContext()).getBoolean("edit_love", false)) {
                  try {
                     MainMenuFragment.this.hideOverlayViews();
                     MainMenuFragment.this.showStickers();
                  } catch (Exception ex) {
                  }
               } else if (PreferenceManager.getDefaultSharedPreferences(MainMenuFragment.this.getContext()).getBoolean("edit_flicker", false)) {
                  try {
                     MainMenuFragment.this.hideOverlayViews();
                     MainMenuFragment.this.showStickers();
                  } catch (Exception ex) {
                  }
               } else if (PreferenceManager.getDefaultSharedPreferences(MainMenuFragment.this.getContext()).getBoolean("edit_star", false)) {
                  try {
                     MainMenuFragment.this.hideOverlayViews();
                     MainMenuFragment.this.showStickers();
                  } catch (Exception ex) {
                  }
               } else if (PreferenceManager.getDefaultSharedPreferences(MainMenuFragment.this.getContext()).getBoolean("edit_filter_retro", false)) {
                  // Each filter flag is cleared before its panel opens, which makes the request
                  // one-shot. apply() writes to disk asynchronously, but the in-memory value
                  // changes at once, so a quick second resume already reads false.
                  PreferenceManager.getDefaultSharedPreferences(MainMenuFragment.this.getContext()).edit().putBoolean("edit_filter_retro", false).apply();

                  try {
                     // The filter key goes into a static field before showFilter runs, so it is
                     // already set when setupInitialView is called on the filter fragment. The
                     // string is passed as it stands.
                     FilterListFragment.pendingFilter = "outside_r";
                     MainMenuFragment.this.hideOverlayViews();
                     MainMenuFragment.this.showFilter();
                  } catch (Exception ex) {
                  }
               } else if (PreferenceManager.getDefaultSharedPreferences(MainMenuFragment.this.getContext()).getBoolean("edit_filter_classic", false)) {
                  PreferenceManager.getDefaultSharedPreferences(MainMenuFragment.this.getContext()).edit().putBoolean("edit_filter_classic", false).apply();

                  try {
                     // Same pattern as the branch above with its own key. The flag is cleared
                     // outside the try, so it stays cleared even if opening the panel throws.
                     FilterListFragment.pendingFilter = "blackwhite";
                     MainMenuFragment.this.hideOverlayViews();
                     MainMenuFragment.this.showFilter();
                  } catch (Exception ex) {
                  }
               } else if (PreferenceManager.getDefaultSharedPreferences(MainMenuFragment.this.getContext()).getBoolean("edit_filter_festive", false)) {
                  PreferenceManager.getDefaultSharedPreferences(MainMenuFragment.this.getContext()).edit().putBoolean("edit_filter_festive", false).apply();

                  try {
                     FilterListFragment.pendingFilter = "life";
                     MainMenuFragment.this.hideOverlayViews();
                     MainMenuFragment.this.showFilter();
                  } catch (Exception ex) {
                  }
               } else if (PreferenceManager.getDefaultSharedPreferences(MainMenuFragment.this.getContext()).getBoolean("edit_filter_mellow", false)) {
                  PreferenceManager.getDefaultSharedPreferences(MainMenuFragment.this.getContext()).edit().putBoolean("edit_filter_mellow", false).apply();

                  try {
                     FilterListFragment.pendingFilter = "portrait_m";
                     MainMenuFragment.this.hideOverlayViews();
                     MainMenuFragment.this.showFilter();
                  } catch (Exception ex) {
                  }
               } else if (PreferenceManager.getDefaultSharedPreferences(MainMenuFragment.this.getContext()).getBoolean("edit_filter_blonde", false)) {
                  PreferenceManager.getDefaultSharedPreferences(MainMenuFragment.this.getContext()).edit().putBoolean("edit_filter_blonde", false).apply();

                  try {
                     FilterListFragment.pendingFilter = "portrait_b";
                     MainMenuFragment.this.hideOverlayViews();
                     MainMenuFragment.this.showFilter();
                  } catch (Exception ex) {
                  }
               } else if (PreferenceManager.getDefaultSharedPreferences(MainMenuFragment.this.getContext()).getBoolean("edit_filter_vibrant", false)) {
                  PreferenceManager.getDefaultSharedPreferences(MainMenuFragment.this.getContext()).edit().putBoolean("edit_filter_vibrant", false).apply();

                  try {
                     FilterListFragment.pendingFilter = "outside_v";
                     MainMenuFragment.this.hideOverlayViews();
                     MainMenuFragment.this.showFilter();
                  } catch (Exception ex) {
                  }
               } else if (PreferenceManager.getDefaultSharedPreferences(MainMenuFragment.this.getContext()).getBoolean("edit_filter_seaside", false)) {
                  PreferenceManager.getDefaultSharedPreferences(MainMenuFragment.this.getContext()).edit().putBoolean("edit_filter_seaside", false).apply();

                  try {
                     FilterListFragment.pendingFilter = "seaside_a";
                     MainMenuFragment.this.hideOverlayViews();
                     MainMenuFragment.this.showFilter();
                  } catch (Exception ex) {
                  }
               } else if (PreferenceManager.getDefaultSharedPreferences(MainMenuFragment.this.getContext()).getBoolean("edit_filter_foodie", false)) {
                  PreferenceManager.getDefaultSharedPreferences(MainMenuFragment.this.getContext()).edit().putBoolean("edit_filter_foodie", false).apply();

                  try {
                     FilterListFragment.pendingFilter = "foodie_a";
                     MainMenuFragment.this.hideOverlayViews();
                     MainMenuFragment.this.showFilter();
                  } catch (Exception ex) {
                  }
               } else if (PreferenceManager.getDefaultSharedPreferences(MainMenuFragment.this.getContext()).getBoolean("edit_filter_chromatic", false)) {
                  PreferenceManager.getDefaultSharedPreferences(MainMenuFragment.this.getContext()).edit().putBoolean("edit_filter_chromatic", false).apply();

                  try {
                     FilterListFragment.pendingFilter = "stilllife_c";
                     MainMenuFragment.this.hideOverlayViews();
                     MainMenuFragment.this.showFilter();
                  } catch (Exception ex) {
                  }
               } else if (PreferenceManager.getDefaultSharedPreferences(MainMenuFragment.this.getContext()).getBoolean("edit_filter_minimumism", false)) {
                  PreferenceManager.getDefaultSharedPreferences(MainMenuFragment.this.getContext()).edit().putBoolean("edit_filter_minimumism", false).apply();

                  try {
                     FilterListFragment.pendingFilter = "architecture_m";
                     MainMenuFragment.this.hideOverlayViews();
                     MainMenuFragment.this.showFilter();
                  } catch (Exception ex) {
                  }
               } else if (PreferenceManager.getDefaultSharedPreferences(MainMenuFragment.this.getContext()).getBoolean("edit_filter_season", false)) {
                  PreferenceManager.getDefaultSharedPreferences(MainMenuFragment.this.getContext()).edit().putBoolean("edit_filter_season", false).apply();

                  try {
                     FilterListFragment.pendingFilter = "season";
                     MainMenuFragment.this.hideOverlayViews();
                     MainMenuFragment.this.showFilter();
                  } catch (Exception ex) {
                  }
               }
            }

         }
      }, this.delayMillis);
   }

   /**
    * Hides the activity's save button, prime entry and coin entry, depending on the rules below.
    * Does nothing when activity is null. Every button click and every panel opened on resume calls
    * this first.
    */
   public final void hideOverlayViews() {
      if (this.activity != null) {
         if (this.activity.saveButton != null) {
            this.activity.saveButton.setVisibility(View.GONE);
         }

         // The prime entry is hidden only when both "is_remove_ad" and "is_prime_month" are unset.
         // The save button is hidden whenever it exists, and the coin entry only for the lite
         // package.
         if (!PreferenceManager.getDefaultSharedPreferences(this.getContext()).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(this.getContext()).getBoolean("is_prime_month", false) && this.activity.primeLayout != null) {
            this.activity.primeLayout.setVisibility(View.GONE);
         }

         // Reads the package name through getContext(), so, like the preference lookups above,
         // this needs the fragment to still have a context.
         if (JudgePackNameUtils.isLitePackage(this.getContext().getPackageName()) && this.activity.coinLayout != null) {
            this.activity.coinLayout.setVisibility(View.GONE);
         }
      }

   }

   @Override
   public void onClick(View v) {
      // Overlay views are hidden before dispatch, so the beauty button and the paths that end in
      // "receiver_btn_click_fail" hide them as well.
      this.hideOverlayViews();
      // Buttons are matched by reference, not by id. A View that matches none of the fourteen
      // fields falls through every branch, and only the hiding above takes effect.
      if (v == this.stickersButton) {
         this.showStickers();
      } else if (v == this.filterButton) {
         this.showFilter();
      } else {
         // Shared by the tool branches below. Each branch builds its own Intent named
         // "receiver_btn_click" with the tool's label string under "btn_name".
         LocalBroadcastManager br;
         Intent i;
         if (v == this.cropButton) {
            if (this.activity != null) {
               // Crop shows the bottom button bar and sends its broadcast before the crop setup,
               // while the other tools broadcast after their setup.
               this.activity.bottomButtonLayout.setVisibility(View.VISIBLE);
               // These crop steps sit before the try block, so an exception from the broadcast or
               // the resource lookup leaves onClick instead of being swallowed as in the other
               // tool paths.
               br = LocalBroadcastManager.getInstance(this.activity);
               i = new Intent("receiver_btn_click");
               i.putExtra("btn_name", this.getResources().getString(R.string.crop));
               br.sendBroadcast(i);
               this.getContext();
               try {
                  if (this.activity != null) {
                     if (this.activity.bottomGallery != null) {
                        // bottomGallery page indices match the currentMode values set on the
                        // activity; crop uses 3 for both.
                        this.activity.bottomGallery.setCurrentItem(3);
                     }

                     if (this.activity.cropFragment != null) {
                        CropFragment cropFragment = this.activity.cropFragment;
                        // currentMode is set on the crop fragment's own editActivity, and that
                        // path reaches the main image and crop panel.
                        cropFragment.editActivity.currentMode = 3;
                        cropFragment.editActivity.mainImage.setImageBitmap(cropFragment.editActivity.mainBitmap);
                        cropFragment.editActivity.mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                        // getBitmapRect gives the bitmap's rectangle on screen after
                        // FIT_TO_SCREEN. It is read right away here, unlike in the tools that wait
                        // 80 ms.
                        cropFragment.cropRect = cropFragment.editActivity.mainImage.getBitmapRect();
                        if (cropFragment.cropRect != null) {
                           cropFragment.editActivity.cropPanel.setCropRect(cropFragment.cropRect);
                              // Aspect ratio of the displayed image, width over height: a 1000 by
                              // 750 rect gives 1.333. When the rect is null both the crop rect and
                              // cropFactor keep their previous values.
                              cropFragment.cropFactor = cropFragment.cropRect.width() / cropFragment.cropRect.height();
                        }

                        cropFragment.editActivity.commitButton.setVisibility(View.VISIBLE);
                        cropFragment.cropView = cropFragment.editActivity.cropPanel;
                        cropFragment.customCropImage.setImageResource(R.drawable.ic_crop_free_select);
                        // Marks the free-crop option as selected through its icon and a packed
                        // ARGB text color.
                        cropFragment.customCropText.setTextColor(-542923);
                     }
                  } else {
                     LocalBroadcastManager.getInstance(this.getContext()).sendBroadcast(new Intent("receiver_btn_click_fail"));
                  }
               } catch (Exception ex) {
               }
            } else {
               LocalBroadcastManager.getInstance(this.getContext()).sendBroadcast(new Intent("receiver_btn_click_fail"));
            }
         } else if (v != this.rotateButton) {
            if (v != this.textButton) {
               if (v == this.tagButton) {
                  // Tag is the one remaining button delegated to a helper, like stickers and
                  // filter above.
                  this.showTag();
               } else if (v != this.shapeButton) {
                  if (v != this.paintButton) {
                     if (v != this.colorMatrixButton) {
                        if (v != this.tiltShiftButton) {
                           if (v != this.vignetteButton) {
                              if (v != this.backgroundButton) {
                                 if (v != this.borderButton) {
                                    if (v == this.beautyButton) {
                                       if (this.activity != null) {
                                          // Beauty hands control to another screen: it broadcasts
                                          // "edit_to_beauty" and finishes the editor. It sends no
                                          // "receiver_btn_click", and with a null activity it does
                                          // nothing, not even the fail broadcast.
                                          LocalBroadcastManager.getInstance(this.activity).sendBroadcast(new Intent("edit_to_beauty"));
                                          this.activity.finish();
                                       }
                                    }
                                 } else {
                                    try {
                                       if (this.activity != null) {
                                          if (this.activity.bottomGallery != null) {
                                             // Border uses gallery page 13 and mode 13.
                                             this.activity.bottomGallery.setCurrentItem(13);
                                          }

                                          if (this.activity.borderFragment != null) {
                                             BorderFragment borderFragment = this.activity.borderFragment;
                                             borderFragment.activity.currentMode = 13;
                                             // A missing or recycled main bitmap aborts the border
                                             // tool. A toast is attempted, with its own failures
                                             // ignored, and backToMain is called, but the
                                             // broadcast below is still sent.
                                             if (borderFragment.activity.mainBitmap == null || borderFragment.activity.mainBitmap.isRecycled()) {
                                                if (borderFragment.getActivity() != null) {
                                                   try {
                                                      ToastCompat.makeText(borderFragment.getActivity(), R.string.edit_error).show();
                                                   } catch (Exception ex) {
                                                   }
                                                }

                                                borderFragment.backToMain();
                                             } else {
                                                // Keeps a mutable copy of the current bitmap in
                                                // originalBitmap. copy(config, true) returns a new
                                                // bitmap, so drawing on or replacing mainBitmap
                                                // later does not alter this copy.
                                                borderFragment.originalBitmap = borderFragment.activity.mainBitmap.copy(borderFragment.activity.mainBitmap.getConfig(), true);
                                                borderFragment.activity.mainImage.setImageBitmap(borderFragment.activity.mainBitmap);
                                                borderFragment.activity.mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                                                borderFragment.activity.compareImage.setImageBitmap(borderFragment.activity.mainBitmap);
                                                borderFragment.activity.compareImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                                                borderFragment.activity.compareImage.setScaleEnabled(false);
                                                borderFragment.borderView = borderFragment.activity.borderPanel;
                                                borderFragment.getContext();
                                                // A horizontal list of border backgrounds
                                                // (orientation 0 is LinearLayoutManager.HORIZONTAL).
                                                // The manager and adapter are created anew on each
                                                // open.
                                                borderFragment.layoutManager = new LinearLayoutManager(this.getContext());
                                                borderFragment.layoutManager.setOrientation(0);
                                                borderFragment.backgroundAdapter = new BorderBackgroundAdapter(borderFragment);
                                                borderFragment.recyclerView.setLayoutManager(borderFragment.layoutManager);
                                                borderFragment.recyclerView.setAdapter(borderFragment.backgroundAdapter);
                                                // When a color is picked, the list scrolls so that
                                                // the int passed in, used as a position, becomes
                                                // visible.
                                                borderFragment.backgroundAdapter.setOnColorChangeListener(new BorderBackgroundAdapter.OnColorChangeListener() {
                                                   @Override
                                                   public final void onColorChange(int color) {
                                                      RecyclerViewHelper.scrollToPosition(borderFragment.recyclerView, color);
                                                   }
                                                });
                                                (new Handler()).postDelayed(new Runnable() {
                                                   @Override
                                                   public final void run() {
                                                      // Runs 80 ms after the image views got the bitmap
                                                      // and FIT_TO_SCREEN, so the rect read here reflects
                                                      // that layout. The main and compare images are then
                                                      // hidden, and the border view draws in their place.
                                                      borderFragment.borderView.bitmapRect = borderFragment.activity.mainImage.getBitmapRect();
                                                      borderFragment.activity.mainImage.setVisibility(View.GONE);
                                                      borderFragment.activity.compareImage.setVisibility(View.GONE);
                                                      // Outer bounds follow the displayed bitmap, inner bounds are inset by the border width
                                                      BorderView borderView = borderFragment.borderView;
                                                      borderView.bitmap = borderFragment.activity.mainBitmap;
                                                      borderView.bitmapWidth = borderView.bitmap.getWidth();
                                                      borderView.bitmapHeight = borderView.bitmap.getHeight();
                                                      borderView.outerLeft = borderView.bitmapRect.left;
                                                      borderView.outerTop = borderView.bitmapRect.top;
                                                      borderView.outerRight = borderView.bitmapRect.right;
                                                      borderView.outerBottom = borderView.bitmapRect.bottom;
                                                      // Inner edges are the outer edges moved inward by
                                                      // borderWidth. Outer 20, 100, 1060, 900 with
                                                      // borderWidth 10 gives inner 30, 110, 1050, 890.
                                                      borderView.innerLeft = borderView.outerLeft + borderView.borderWidth;
                                                      borderView.innerTop = borderView.outerTop + borderView.borderWidth;
                                                      borderView.innerRight = borderView.outerRight - borderView.borderWidth;
                                                      borderView.innerBottom = borderView.outerBottom - borderView.borderWidth;
                                                      borderView.invalidate();
                                                      borderFragment.borderView.setVisibility(View.VISIBLE);
                                                      // Starts in fill mode with color -1, which is opaque
                                                      // white as an ARGB int.
                                                      borderFragment.borderView.setIsFillColor(true);
                                                      borderFragment.borderView.setFillColor(-1);
                                                   }
                                                }, 80L);
                                                // Commit and compare are shown at once, while the
                                                // border view itself only appears after the delayed
                                                // step.
                                                borderFragment.activity.commitButton.setVisibility(View.VISIBLE);
                                                borderFragment.activity.compareButton.setVisibility(View.VISIBLE);
                                             }
                                          }

                                          // The broadcast follows the setup, so receivers hear
                                          // about the border tool after its fragment is prepared.
                                          // It is also sent when borderFragment is null.
                                          br = LocalBroadcastManager.getInstance(this.activity);
                                          i = new Intent("receiver_btn_click");
                                          i.putExtra("btn_name", this.getResources().getString(R.string.border));
                                          br.sendBroadcast(i);
                                          this.getContext();
                                       } else {
                                          LocalBroadcastManager.getInstance(this.getContext()).sendBroadcast(new Intent("receiver_btn_click_fail"));
                                       }
                                    } catch (Exception ex) {
                                    }
                                 }
                              } else {
                                 try {
                                    if (this.activity != null) {
                                       if (this.activity.bottomGallery != null) {
                                          // Background uses gallery page 12. The background
                                          // fragment prepares itself in onShow instead of being
                                          // set up inline here.
                                          this.activity.bottomGallery.setCurrentItem(12);
                                       }

                                       if (this.activity.backgroundFragment != null) {
                                          this.activity.backgroundFragment.onShow();
                                       }

                                       br = LocalBroadcastManager.getInstance(this.activity);
                                       i = new Intent("receiver_btn_click");
                                       i.putExtra("btn_name", this.getResources().getString(R.string.edit_background));
                                       br.sendBroadcast(i);
                                       this.getContext();
                                    } else {
                                       LocalBroadcastManager.getInstance(this.getContext()).sendBroadcast(new Intent("receiver_btn_click_fail"));
                                    }
                                 } catch (Exception ex) {
                                 }
                              }
                           } else {
                              try {
                                 if (this.activity != null) {
                                    if (this.activity.bottomGallery != null) {
                                       // Vignette uses gallery page and mode 11.
                                       this.activity.bottomGallery.setCurrentItem(11);
                                    }

                                    if (this.activity.vignetteFragment != null) {
                                       VignetteFragment vignetteFragment = this.activity.vignetteFragment;
                                       vignetteFragment.activity.currentMode = 11;
                                       vignetteFragment.activity.mainImage.setImageBitmap(vignetteFragment.activity.mainBitmap);
                                       vignetteFragment.activity.mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                                       vignetteFragment.activity.compareImage.setImageBitmap(vignetteFragment.activity.mainBitmap);
                                       vignetteFragment.activity.compareImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                                       vignetteFragment.activity.compareImage.setScaleEnabled(false);
                                       vignetteFragment.activity.compareImage.setVisibility(View.GONE);
                                       // The rect is read right after setImageBitmap and
                                       // FIT_TO_SCREEN, before mainImage is hidden, and is handed
                                       // to vignettePanel as its bitmap bounds.
                                       RectF rectF = vignetteFragment.activity.mainImage.getBitmapRect();
                                       vignetteFragment.activity.mainImage.setVisibility(View.GONE);
                                       vignetteFragment.activity.vignettePanel.setBitmapRectF(rectF);
                                       VignetteImageView vignettePanel = vignetteFragment.activity.vignettePanel;
                                       vignettePanel.bitmap = vignetteFragment.activity.mainBitmap;
                                       vignettePanel.setImageBitmap(vignettePanel.bitmap);
                                       // This DisplayType belongs to a different
                                       // ImageViewTouchBase class than the imported one; it is the
                                       // type vignettePanel's setDisplayType accepts.
                                       vignettePanel.setDisplayType(it.sephiroth.android.library.imagezoom.ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                                       vignetteFragment.activity.vignettePanel.setVisibility(View.VISIBLE);
                                       vignetteFragment.activity.commitButton.setVisibility(View.VISIBLE);
                                       (new Handler()).postDelayed(new Runnable() {
                                          @Override
                                          public final void run() {
                                             if (vignetteFragment.intensityLayout != null) {
                                                // After the delay, a click is simulated on the
                                                // intensity option so that this control starts
                                                // selected. A null layout is skipped, but compare is
                                                // still shown.
                                                vignetteFragment.intensityLayout.performClick();
                                             }

                                             vignetteFragment.activity.compareButton.setVisibility(View.VISIBLE);
                                          }
                                       }, 80L);
                                    }

                                    br = LocalBroadcastManager.getInstance(this.activity);
                                    i = new Intent("receiver_btn_click");
                                    i.putExtra("btn_name", this.getResources().getString(R.string.vignette));
                                    br.sendBroadcast(i);
                                    this.getContext();
                                 } else {
                                    LocalBroadcastManager.getInstance(this.getContext()).sendBroadcast(new Intent("receiver_btn_click_fail"));
                                 }
                              } catch (Exception ex) {
                              }
                           }
                        } else {
                           try {
                              if (this.activity != null) {
                                 if (this.activity.bottomGallery != null) {
                                    // Tilt-shift uses gallery page and mode 10.
                                    this.activity.bottomGallery.setCurrentItem(10);
                                 }

                                 if (this.activity.tiltShiftFragment != null) {
                                    TiltShiftFragment tiltShiftFragment = this.activity.tiltShiftFragment;
                                    tiltShiftFragment.activity.currentMode = 10;
                                    tiltShiftFragment.activity.mainImage.setImageBitmap(tiltShiftFragment.activity.mainBitmap);
                                    tiltShiftFragment.activity.mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                                    tiltShiftFragment.activity.mainImage.setVisibility(View.GONE);
                                    TiltShiftImageView tiltShiftPanel = tiltShiftFragment.activity.tiltShiftPanel;
                                    Bitmap sourceBitmap = tiltShiftFragment.activity.mainBitmap;
                                    try {
                                       // The loading dialog is shown before the blur thread
                                       // starts. A failure to show it is ignored, so setup
                                       // continues.
                                       tiltShiftPanel.loadingDialog.show();
                                    } catch (Exception ex) {
                                    }

                                    tiltShiftPanel.sourceBitmap = sourceBitmap;
                                    // sourceBitmap is stored even when it is null or recycled, but
                                    // only a usable bitmap is put on screen.
                                    if (tiltShiftPanel.sourceBitmap != null && !tiltShiftPanel.sourceBitmap.isRecycled()) {
                                       tiltShiftPanel.setImageBitmap(tiltShiftPanel.sourceBitmap);
                                    }

                                    tiltShiftPanel.setOnTouchListener(tiltShiftPanel);
                                    // Every open creates and starts a new Thread that runs the
                                    // panel's blurTask.
                                    tiltShiftPanel.blurThread = new Thread(tiltShiftPanel.blurTask);
                                    tiltShiftPanel.blurThread.start();
                                    tiltShiftFragment.activity.tiltShiftPanel.setVisibility(View.VISIBLE);
                                    // Commit stays hidden on entry. The radial mode is chosen by a
                                    // simulated click, and then the blur strength is set to 50.
                                    tiltShiftFragment.activity.commitButton.setVisibility(View.GONE);
                                    tiltShiftFragment.radialButton.performClick();
                                    tiltShiftFragment.blurSeekBar.setProgress(50);
                                    tiltShiftFragment.optionsPanel.setVisibility(View.VISIBLE);
                                    tiltShiftFragment.valueText.setVisibility(View.GONE);
                                 }

                                 br = LocalBroadcastManager.getInstance(this.activity);
                                 i = new Intent("receiver_btn_click");
                                 i.putExtra("btn_name", this.getResources().getString(R.string.tilt_shift));
                                 br.sendBroadcast(i);
                                 this.getContext();
                              } else {
                                 LocalBroadcastManager.getInstance(this.getContext()).sendBroadcast(new Intent("receiver_btn_click_fail"));
                              }
                           } catch (Exception ex) {
                           }
                        }
                     } else {
                        try {
                           if (this.activity != null) {
                              if (this.activity.bottomGallery != null) {
                                 this.activity.bottomGallery.setCurrentItem(9);
                              }

                              if (this.activity.colorMatrixFragment != null) {
                                 ColorMatrixFragment colorMatrixFragment = this.activity.colorMatrixFragment;
                                 // Unlike the other tool paths, this one checks the fragment's own
                                 // activity for null before using it.
                                 if (colorMatrixFragment.activity != null) {
                                    colorMatrixFragment.activity.currentMode = 9;
                                    colorMatrixFragment.activity.mainImage.setImageBitmap(colorMatrixFragment.activity.mainBitmap);
                                    colorMatrixFragment.activity.mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                                    colorMatrixFragment.activity.compareImage.setImageBitmap(colorMatrixFragment.activity.mainBitmap);
                                    colorMatrixFragment.activity.compareImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                                    colorMatrixFragment.activity.compareImage.setScaleEnabled(false);
                                    colorMatrixFragment.activity.compareImage.setVisibility(View.GONE);
                                    (new Handler()).postDelayed(new Runnable() {
                                       @Override
                                       public final void run() {
                                          // The delayed step needs both a bitmap and a rect. If
                                          // either is null, mainImage stays visible and the
                                          // color-matrix view is not shown.
                                          if (colorMatrixFragment.activity.mainBitmap != null && colorMatrixFragment.activity.mainImage.getBitmapRect() != null) {
                                             colorMatrixFragment.activity.mainImage.setVisibility(View.GONE);
                                             ColorMatrixImageView imageView = colorMatrixFragment.imageView;
                                             Bitmap bitmap = colorMatrixFragment.activity.mainBitmap;
                                             RectF bitmapRect = colorMatrixFragment.activity.mainImage.getBitmapRect();
                                             imageView.bitmap = bitmap;
                                             // bounds spans the whole source bitmap in pixels, for
                                             // example 0, 0, 4000, 3000 for a 4000 by 3000 photo,
                                             // while bitmapRect is where the bitmap sits on
                                             // screen.
                                             imageView.bounds.set(0, 0, imageView.bitmap.getWidth(), imageView.bitmap.getHeight());
                                             imageView.bitmapRect = bitmapRect;
                                             // Clearing matrixFilter means each open starts
                                             // without the color matrix left from an earlier
                                             // session.
                                             imageView.matrixFilter = null;
                                             imageView.invalidate();
                                             colorMatrixFragment.imageView.setVisibility(View.VISIBLE);
                                          }

                                       }
                                    }, 80L);
                                    // Commit, compare and the value text are hidden right away,
                                    // before the delayed step runs.
                                    colorMatrixFragment.activity.commitButton.setVisibility(View.GONE);
                                    colorMatrixFragment.activity.compareButton.setVisibility(View.GONE);
                                    colorMatrixFragment.valueText.setVisibility(View.GONE);
                                 }
                              }

                              br = LocalBroadcastManager.getInstance(this.activity);
                              i = new Intent("receiver_btn_click");
                              i.putExtra("btn_name", this.getResources().getString(R.string.adjust));
                              br.sendBroadcast(i);
                              this.getContext();
                           } else {
                              LocalBroadcastManager.getInstance(this.getContext()).sendBroadcast(new Intent("receiver_btn_click_fail"));
                           }
                        } catch (Exception ex) {
                        }
                     }
                  } else {
                     try {
                        if (this.activity != null) {
                           if (this.activity.bottomGallery != null) {
                              // Paint uses gallery page and mode 6.
                              this.activity.bottomGallery.setCurrentItem(6);
                           }

                           if (this.activity.doodleFragment != null) {
                              DoodleFragment doodleFragment = this.activity.doodleFragment;
                              // enabled marks one-time setup as still pending, and it is set to
                              // false at the end. Views, listeners, the color adapter and the seek
                              // bar are therefore wired only on the first open, and later opens go
                              // straight to the per-open steps below.
                              if (doodleFragment.enabled) {
                                 // Borrows the activity's doodle panel, options row and seek bar
                                 // views. The references stay in place across opens because this
                                 // setup does not run again.
                                 doodleFragment.doodleView = doodleFragment.activity.doodlePanel;
                                 doodleFragment.optionsLayout = doodleFragment.activity.paintStrokeSeekbarLayout;
                                 doodleFragment.canvasContainer = doodleFragment.activity.paintStrokeSeekbarTouchLayout;
                                 doodleFragment.sizeSeekBar = doodleFragment.activity.paintStrokeSeekbar;
                                 // Fades the stroke options out over 50 ms when drawing starts and
                                 // back in when a stroke is committed.
                                 doodleFragment.doodleView.setOnDoodlerTouchListener(new DoodleView.DoodleTouchListener() {
                                    @Override
                                    public final void onDoodleStart() {
                                       AlphaAnimation animation = new AlphaAnimation(1.0F, 0.0F);
                                       animation.setDuration(50L);
                                       doodleFragment.optionsLayout.startAnimation(animation);
                                       doodleFragment.optionsLayout.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public final void onDoodleCommit() {
                                       AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
                                       animation.setDuration(50L);
                                       doodleFragment.optionsLayout.startAnimation(animation);
                                       doodleFragment.optionsLayout.setVisibility(View.VISIBLE);
                                    }
                                 });
                                 // These lookups use the doodle fragment's rootView, so that
                                 // fragment's view must already exist when paint is first clicked.
                                 doodleFragment.colorList = (RecyclerView)doodleFragment.rootView.findViewById(R.id.paint_color_list);
                                 doodleFragment.paintIcon = (ImageView)doodleFragment.rootView.findViewById(R.id.paint);
                                 doodleFragment.eraserIcon = (ImageView)doodleFragment.rootView.findViewById(R.id.paint_eraser);
                                 doodleFragment.eraserButton = (LinearLayout)doodleFragment.rootView.findViewById(R.id.ll_eraser);
                                 doodleFragment.paintButton = (LinearLayout)doodleFragment.rootView.findViewById(R.id.ll_paint);
                                 doodleFragment.paintLabel = (TextView)doodleFragment.rootView.findViewById(R.id.tv_doodle_paint);
                                 doodleFragment.eraserLabel = (TextView)doodleFragment.rootView.findViewById(R.id.tv_doodle_eraser);
                                 doodleFragment.colorList.setHasFixedSize(false);
                                 doodleFragment.getContext();
                                 // Horizontal color list (orientation 0 is
                                 // LinearLayoutManager.HORIZONTAL), built with this menu
                                 // fragment's context.
                                 LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
                                 layoutManager.setOrientation(0);
                                 doodleFragment.colorList.setLayoutManager(layoutManager);
                                 doodleFragment.colorAdapter = new DoodleColorListAdapter(doodleFragment.getContext(), doodleFragment);
                                 doodleFragment.colorList.setAdapter(doodleFragment.colorAdapter);
                                 doodleFragment.eraserButton.setOnClickListener(doodleFragment);
                                 doodleFragment.paintButton.setOnClickListener(doodleFragment);
                                 // Anti-aliased, dithered and filtered paint, kept on the doodle
                                 // fragment.
                                 doodleFragment.bitmapPaint = new Paint();
                                 doodleFragment.bitmapPaint.setAntiAlias(true);
                                 doodleFragment.bitmapPaint.setDither(true);
                                 doodleFragment.bitmapPaint.setFilterBitmap(true);
                                 // Forward touches on the wider container to the seek bar, clamped to its width
                                 doodleFragment.canvasContainer.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public final boolean onTouch(View v, MotionEvent event) {
                                       // Maps a touch anywhere in the wider container onto the
                                       // seek bar. Bar hit rect left 40, top 10, width 600, height
                                       // 20: a touch at x 700 becomes 660 relative to the bar and
                                       // is clamped to 600, and y is set to 20.
                                       Rect rect = new Rect();
                                       doodleFragment.sizeSeekBar.getHitRect(rect);
                                       // rect.height() / 2 is integer division done before the
                                       // float cast, so an odd height of 21 gives an offset of 10.
                                       float midY = (float)(rect.top + rect.height() / 2);
                                       float x = event.getX() - (float)rect.left;
                                       float touchX;
                                       if (x < 0.0F) {
                                          touchX = 0.0F;
                                       } else if (x > (float)rect.width()) {
                                          touchX = (float)rect.width();
                                       } else {
                                          touchX = x;
                                       }

                                       // The new event keeps the original down time, event time,
                                       // action and meta state, with the adjusted coordinates. It
                                       // goes to forwardAndRecycle together with the seek bar, and
                                       // that call's result becomes this listener's return value.
                                       MotionEvent newEvent = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), touchX, midY, event.getMetaState());
                                       return forwardAndRecycle(doodleFragment.sizeSeekBar, newEvent);
                                    }
                                 });
                                 // Starting state is color -1 (opaque white) and a 3 dp stroke
                                 // converted to pixels.
                                 doodleFragment.doodleView.setColor(-1);
                                 doodleFragment.doodleView.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0F, doodleFragment.getResources().getDisplayMetrics()));
                                 doodleFragment.refreshPaintState();
                                 // The seek bar maximum is 25 dp in pixels, truncated to int: 75
                                 // at a density of 3.
                                 int maxProgress = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25.0F, doodleFragment.getResources().getDisplayMetrics());
                                 doodleFragment.sizeSeekBar.setMax(maxProgress);
                                 doodleFragment.sizeSeekBar.setOnProgressChangedListener(new MySeekBarView.OnProgressChangedListener() {
                                    @Override
                                    public final void onProgressChanged(int progress) {
                                       // progress / 3 is integer division, and the result is taken
                                       // as dp. Progress 37 gives 12 dp, which is 36 px at a
                                       // density of 3; progress 0 to 2 gives a width of 0.
                                       doodleFragment.doodleView.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)(progress / 3), doodleFragment.getResources().getDisplayMetrics()));
                                    }
                                 });
                                 // Starts at half the maximum by integer division: 37 for a
                                 // maximum of 75.
                                 doodleFragment.sizeSeekBar.setProgress(maxProgress / 2);
                                 doodleFragment.enabled = false;
                              }

                              // The steps from here run on every paint open: mode 6, the compare
                              // image reset to the main bitmap, and commit hidden.
                              doodleFragment.activity.currentMode = 6;
                              doodleFragment.activity.compareImage.setImageBitmap(doodleFragment.activity.mainBitmap);
                              doodleFragment.activity.compareImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                              doodleFragment.activity.compareImage.setScaleEnabled(false);
                              doodleFragment.activity.commitButton.setVisibility(View.GONE);
                              (new Handler()).postDelayed(new Runnable() {
                                 @Override
                                 public final void run() {
                                    // The base bitmap is handed over only if the activity and its
                                    // bitmap still exist after the delay. Otherwise the doodle
                                    // view stays hidden and mainImage stays visible.
                                    if (doodleFragment.activity != null && doodleFragment.activity.mainBitmap != null) {
                                       doodleFragment.doodleView.setVisibility(View.VISIBLE);
                                       doodleFragment.doodleView.setBtnCommit(doodleFragment.activity.commitButton);
                                       doodleFragment.doodleView.setBtnCompare(doodleFragment.activity.compareButton);
                                       // The doodle view receives both the bitmap and mainImage.
                                       // The main and compare images are hidden only after that.
                                       doodleFragment.doodleView.setBaseBitmap(doodleFragment.activity.mainBitmap, doodleFragment.activity.mainImage);
                                       doodleFragment.activity.mainImage.setVisibility(View.GONE);
                                       doodleFragment.activity.compareImage.setVisibility(View.GONE);
                                       doodleFragment.optionsLayout.setVisibility(View.VISIBLE);
                                    }

                                 }
                              }, 80L);
                           }

                           br = LocalBroadcastManager.getInstance(this.activity);
                           i = new Intent("receiver_btn_click");
                           i.putExtra("btn_name", this.getResources().getString(R.string.doodle));
                           br.sendBroadcast(i);
                           this.getContext();
                        } else {
                           LocalBroadcastManager.getInstance(this.getContext()).sendBroadcast(new Intent("receiver_btn_click_fail"));
                        }
                     } catch (Exception ex) {
                     }
                  }
               } else {
                  try {
                     if (this.activity != null) {
                        if (this.activity.bottomGallery != null) {
                           // The shape button drives frameFragment, using gallery page 8 and mode
                           // 8.
                           this.activity.bottomGallery.setCurrentItem(8);
                        }

                        if (this.activity.frameFragment != null) {
                           FrameFragment frameFragment = this.activity.frameFragment;
                           frameFragment.frameView = frameFragment.activity.framePanel;
                           frameFragment.activity.currentMode = 8;
                           frameFragment.activity.mainImage.setImageBitmap(frameFragment.activity.mainBitmap);
                           frameFragment.activity.mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                           frameFragment.activity.mainImage.setVisibility(View.GONE);
                           frameFragment.activity.frameFragment.frameView.setVisibility(View.VISIBLE);
                           Bitmap bitmap = frameFragment.activity.mainBitmap;
                           // A null bitmap skips the scaling, and null is passed to setBitmap.
                           if (bitmap != null) {
                              // Scale the bitmap so that it fits on screen with some margin
                              Display getOrient = ((WindowManager)frameFragment.getContext().getApplicationContext().getSystemService("window")).getDefaultDisplay();
                              DisplayMetrics outMetrics = new DisplayMetrics();
                              getOrient.getMetrics(outMetrics);
                              int screenWidth = outMetrics.widthPixels;
                              getOrient = ((WindowManager)frameFragment.getContext().getApplicationContext().getSystemService("window")).getDefaultDisplay();
                              outMetrics = new DisplayMetrics();
                              getOrient.getMetrics(outMetrics);
                              int screenHeight = outMetrics.heightPixels;
                              int bitmapWidth = bitmap.getWidth();
                              int bitmapHeight = bitmap.getHeight();
                              // mainImage's size in pixels is used only by the second case below,
                              // and it is 0 if the view has not been laid out.
                              int imgWidth = frameFragment.activity.mainImage.getWidth();
                              int imgHeight = frameFragment.activity.mainImage.getHeight();
                              // Width over height as a float: 1200 by 900 gives 1.333.
                              float aspectRatioWidth2Height = (float)bitmapWidth * 1.0F / (float)bitmapHeight;
                              // Bitmap at least as wide as the screen but not taller: fit to the
                              // screen width minus 32 dp. With a 1080 px screen and 96 px for 32
                              // dp, a 1200 by 900 bitmap becomes 984 by round(984 / 1.333) = 738.
                              if (bitmapWidth >= screenWidth && bitmapHeight <= screenHeight) {
                                 LogUtil.log();
                                 int newWidth = screenWidth - Math.round(DensityUtils.dpToPx(frameFragment.getContext().getApplicationContext(), 32.0F));
                                 int newHeight = Math.round((float)newWidth / aspectRatioWidth2Height);
                                 bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
                              } else if (bitmapWidth < screenWidth && bitmapHeight < screenHeight || bitmapWidth > screenWidth && bitmapHeight > screenHeight) {
                                 LogUtil.log();
                                 // Both sides smaller, or both larger, than the screen: fit into
                                 // mainImage less 32 dp across and 82 dp down, scaling by the
                                 // tighter side, so small bitmaps are enlarged as well.
                                 int newWidth = imgWidth - Math.round(DensityUtils.dpToPx(frameFragment.getContext().getApplicationContext(), 32.0F));
                                 int newHeight = imgHeight - Math.round(DensityUtils.dpToPx(frameFragment.getContext().getApplicationContext(), 82.0F));
                                 // With mainImage 1080 by 1600 and margins of 96 px and 246 px,
                                 // the box is 984 by 1354. For an 800 by 600 bitmap the width
                                 // factor 1.23 is below the height factor 2.26, so the result is
                                 // 984 by 738.
                                 if ((float)newWidth * 1.0F / (float)bitmapWidth < (float)newHeight * 1.0F / (float)bitmapHeight) {
                                    newHeight = Math.round((float)newWidth / aspectRatioWidth2Height);
                                    bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
                                 } else {
                                    // Height-bound case: newHeight is kept and the width is
                                    // derived from the ratio.
                                    newWidth = Math.round((float)newHeight * aspectRatioWidth2Height);
                                    bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
                                 }
                              } else if (bitmapHeight > screenHeight && bitmapWidth < screenWidth) {
                                 LogUtil.log();
                                 // Taller than the screen and narrower: fit the height to the
                                 // screen height minus 32 dp and derive the width from the ratio.
                                 int newHeight = screenHeight - Math.round(DensityUtils.dpToPx(frameFragment.getContext().getApplicationContext(), 32.0F));
                                 int newWidth = Math.round((float)newHeight * aspectRatioWidth2Height);
                                 bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
                              } else {
                                 // The remaining cases, such as a bitmap exactly as tall as the
                                 // screen but narrower, or exactly as wide but taller, are only
                                 // logged, and the bitmap is used unscaled.
                                 LogUtil.log();
                                 String message = "width: - " + String.valueOf(bitmapWidth);
                                 LogUtil.log();
                                 message = "height: - " + String.valueOf(bitmapHeight);
                                 LogUtil.log();
                                 message = "screenWidth: - " + String.valueOf(screenWidth);
                                 LogUtil.log();
                                 message = "screenHeight: - " + String.valueOf(screenHeight);
                                 LogUtil.log();
                              }
                           }

                           // The frame view receives the scaled bitmap when a case above applied,
                           // otherwise mainBitmap itself. The activity's mainBitmap field is not
                           // replaced in either case.
                           frameFragment.frameView.setBitmap(bitmap);
                           frameFragment.activity.commitButton.setVisibility(View.GONE);
                        }

                        br = LocalBroadcastManager.getInstance(this.activity);
                        i = new Intent("receiver_btn_click");
                        i.putExtra("btn_name", this.getResources().getString(R.string.shape));
                        br.sendBroadcast(i);
                        this.getContext();
                     } else {
                        LocalBroadcastManager.getInstance(this.getContext()).sendBroadcast(new Intent("receiver_btn_click_fail"));
                     }
                  } catch (Exception ex) {
                  }
               }
            } else {
               try {
                  if (this.activity != null) {
                     if (this.activity.bottomGallery != null) {
                        // Text uses gallery page and mode 5.
                        this.activity.bottomGallery.setCurrentItem(5);
                     }

                     if (this.activity.addTextFragment != null) {
                        AddTextFragment addTextFragment = this.activity.addTextFragment;
                        // Text keeps mainImage visible and scalable, unlike the tools that hide it
                        // behind a panel.
                        addTextFragment.activity.currentMode = 5;
                        addTextFragment.activity.mainImage.setImageBitmap(addTextFragment.activity.mainBitmap);
                        addTextFragment.activity.mainImage.setScaleEnabled(true);
                        addTextFragment.textStickerView.setVisibility(View.VISIBLE);
                        // Each open starts with an empty input, and commit, clear and compare
                        // start hidden.
                        addTextFragment.editText.setText("");
                        addTextFragment.activity.commitButton.setVisibility(View.GONE);
                        addTextFragment.clearButton.setVisibility(View.GONE);
                        addTextFragment.activity.compareButton.setVisibility(View.GONE);
                        // The text sticker view gets the compare button so it can manage that
                        // button's visibility itself.
                        addTextFragment.textStickerView.setCompareBtn(addTextFragment.activity.compareButton);
                     }

                     br = LocalBroadcastManager.getInstance(this.activity);
                     i = new Intent("receiver_btn_click");
                     i.putExtra("btn_name", this.getResources().getString(R.string.text));
                     br.sendBroadcast(i);
                     this.getContext();
                  } else {
                     LocalBroadcastManager.getInstance(this.getContext()).sendBroadcast(new Intent("receiver_btn_click_fail"));
                  }
               } catch (Exception ex) {
               }
            }
         } else {
            try {
               if (this.activity != null) {
                  if (this.activity.bottomGallery != null) {
                     // Rotate uses gallery page and mode 4.
                     this.activity.bottomGallery.setCurrentItem(4);
                  }

                  if (this.activity.rotateFragment != null) {
                     RotateFragment rotateFragment = this.activity.rotateFragment;
                     rotateFragment.activity.currentMode = 4;
                     rotateFragment.activity.mainImage.setImageBitmap(rotateFragment.activity.mainBitmap);
                     rotateFragment.activity.mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                     if (rotateFragment.activity.mainBitmap != null) {
                        // A mutable copy of the bitmap is kept on the rotate fragment. With a null
                        // bitmap, the previous copy remains.
                        rotateFragment.bitmap = rotateFragment.activity.mainBitmap.copy(rotateFragment.activity.mainBitmap.getConfig(), true);
                     }

                     (new Handler()).postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                           // Waits 80 ms so that the rect reflects the FIT_TO_SCREEN layout. If
                           // the rect is still null, the rotate panel is not shown and mainImage
                           // stays visible.
                           RectF rectF = rotateFragment.activity.mainImage.getBitmapRect();
                           if (rectF != null) {
                              rotateFragment.rectF = rectF;
                              rotateFragment.activity.rotatePanel.setBitmapRectF(rectF);
                              RotateImageView rotatePanel = rotateFragment.activity.rotatePanel;
                              rotatePanel.imageBitmap = rotateFragment.activity.mainBitmap;
                              // The panel's bitmap is scaled to targetWidth and targetHeight,
                              // truncated to int (1079.6 becomes 1079). This runs inside the
                              // posted runnable, outside the try of onClick, so
                              // createScaledBitmap's exception for a zero size would not be caught
                              // there.
                              rotatePanel.imageBitmap = Bitmap.createScaledBitmap(rotatePanel.imageBitmap, (int) rotatePanel.targetWidth, (int) rotatePanel.targetHeight, true);
                              rotateFragment.activity.mainImage.setVisibility(View.GONE);
                              rotateFragment.activity.rotatePanel.setVisibility(View.VISIBLE);
                              // fitWidth and fitHeight hold the fitted on-screen size taken from
                              // the rect.
                              rotateFragment.fitWidth = rotateFragment.rectF.width();
                              rotateFragment.fitHeight = rotateFragment.rectF.height();
                              rotateFragment.activity.rotateSeekbarLayout.setVisibility(View.VISIBLE);
                              // The rotation seek bar starts at 45, and the panel is redrawn with
                              // postInvalidate.
                              rotateFragment.activity.rotateSeekbar.setProgress(45);
                              rotateFragment.activity.rotatePanel.postInvalidate();
                           }

                        }
                     }, 80L);
                     rotateFragment.activity.commitButton.setVisibility(View.GONE);
                  }

                  br = LocalBroadcastManager.getInstance(this.activity);
                  i = new Intent("receiver_btn_click");
                  i.putExtra("btn_name", this.getResources().getString(R.string.rotate));
                  br.sendBroadcast(i);
                  this.getContext();
               } else {
                  LocalBroadcastManager.getInstance(this.getContext()).sendBroadcast(new Intent("receiver_btn_click_fail"));
               }
            } catch (Exception ex) {
            }
         }
      }

   }

   /**
    * Opens the sticker page (gallery index 1), lets the sticker fragment prepare itself in onShow,
    * and then broadcasts the stickers label. It is called from onClick and from the onResume
    * runnable, both after hideOverlayViews, and any exception is swallowed.
    */
   public void showStickers() {
      try {
         if (this.activity != null) {
            if (this.activity.bottomGallery != null) {
               this.activity.bottomGallery.setCurrentItem(1);
            }

            if (this.activity.stickerFragment != null) {
               this.activity.stickerFragment.onShow();
            }

            LocalBroadcastManager br = LocalBroadcastManager.getInstance(this.activity);
            Intent i = new Intent("receiver_btn_click");
            i.putExtra("btn_name", this.getResources().getString(R.string.stickers));
            br.sendBroadcast(i);
            this.getContext();
         } else {
            // The fail broadcast goes through getContext() because activity is null on this path.
            LocalBroadcastManager.getInstance(this.getContext()).sendBroadcast(new Intent("receiver_btn_click_fail"));
         }
      } catch (Exception ex) {
      }

   }

   /**
    * Same pattern as showStickers for the filter page (index 2). setupInitialView runs after any
    * pendingFilter key has been set by the onResume runnable.
    */
   public void showFilter() {
      try {
         if (this.activity != null) {
            if (this.activity.bottomGallery != null) {
               this.activity.bottomGallery.setCurrentItem(2);
            }

            if (this.activity.filterFragment != null) {
               this.activity.filterFragment.setupInitialView();
            }

            LocalBroadcastManager br = LocalBroadcastManager.getInstance(this.activity);
            Intent i = new Intent("receiver_btn_click");
            i.putExtra("btn_name", this.getResources().getString(R.string.fliter));
            br.sendBroadcast(i);
            this.getContext();
         } else {
            LocalBroadcastManager.getInstance(this.getContext()).sendBroadcast(new Intent("receiver_btn_click_fail"));
         }
      } catch (Exception ex) {
      }

   }

   /**
    * Same pattern for tags, using gallery page 7 and the tag fragment's onShow.
    */
   public void showTag() {
      try {
         if (this.activity != null) {
            if (this.activity.bottomGallery != null) {
               this.activity.bottomGallery.setCurrentItem(7);
            }

            if (this.activity.addTagFragment != null) {
               this.activity.addTagFragment.onShow();
            }

            LocalBroadcastManager br = LocalBroadcastManager.getInstance(this.activity);
            Intent i = new Intent("receiver_btn_click");
            i.putExtra("btn_name", this.getResources().getString(R.string.tag));
            br.sendBroadcast(i);
            this.getContext();
         } else {
            LocalBroadcastManager.getInstance(this.getContext()).sendBroadcast(new Intent("receiver_btn_click_fail"));
         }
      } catch (Exception ex) {
      }

   }
}

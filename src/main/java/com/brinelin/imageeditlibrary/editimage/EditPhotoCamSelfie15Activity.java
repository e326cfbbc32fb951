/*
 * Loads one picture into a downscaled, EXIF-rotated bitmap, shows it in a zoomable view, and edits
 * it through a fourteen-page bottom pager: the main menu at position 0 and thirteen tools at
 * positions 1 to 13. The integer field currentMode matches those positions and decides how the
 * commit, back, compare and save actions behave. Most tools commit by passing a new bitmap to
 * setEditedBitmap, which replaces mainBitmap. Saving first picks a SaveOption, from a dialog or
 * from stored preferences, then applyPendingEdit commits any open tool and renders tags if needed,
 * and SaveImageTask scales and writes the file before the share screen opens. Local broadcasts
 * from the fragments set the bottom bar title, close the screen or open the tag tool.
 */
package com.brinelin.imageeditlibrary.editimage;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.dravotix.common.ShowShareFileSelfie15Activity;
import com.dravotix.common.helper.ActivityHelper;
import com.dravotix.common.imageanim.MySeekBarView;
import com.dravotix.common.loading.RotateLoadingDialog;
import com.dravotix.common.save.ISaveOptionCallback;
import com.dravotix.common.save.SaveOption;
import com.dravotix.common.save.SaveOptionsDialogUtils;
import com.dravotix.common.model.SaveResolution;
import com.dravotix.common.p062c.ToastCompat;
import com.dravotix.common.p063d.CameraSAdUtils;
import com.dravotix.common.p063d.ConfigUtils;
import com.dravotix.common.p063d.JudgePackNameUtils;
import com.dravotix.common.p063d.LogUtil;
import com.dravotix.common.p063d.SaveResolutionHelper;
import com.brinelin.imageeditlibrary.BaseCommonActivity;
import com.brinelin.imageeditlibrary.editimage.fragment.AddTagFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.AddTextFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.BackgroundFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.BorderFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.ColorMatrixFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.CropFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.DoodleFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.FilterListFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.FrameFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.MainMenuFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.RotateFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.StirckerFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.TiltShiftFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.VignetteFragment;
import com.brinelin.imageeditlibrary.editimage.task.TagSaveTask;
import com.brinelin.imageeditlibrary.editimage.utils.BitmapUtils;
import com.brinelin.imageeditlibrary.editimage.utils.CropHolder;
import com.brinelin.imageeditlibrary.editimage.utils.FileUtil;
import com.brinelin.imageeditlibrary.editimage.utils.RotateHolder;
import com.brinelin.imageeditlibrary.editimage.view.BackgroundView;
import com.brinelin.imageeditlibrary.editimage.view.BorderView;
import com.brinelin.imageeditlibrary.editimage.view.ColorMatrixImageView;
import com.brinelin.imageeditlibrary.editimage.view.CropImageView;
import com.brinelin.imageeditlibrary.editimage.view.CustomViewPager;
import com.brinelin.imageeditlibrary.editimage.view.DoodleView;
import com.brinelin.imageeditlibrary.editimage.view.FrameView;
import com.brinelin.imageeditlibrary.editimage.view.RotateImageView;
import com.brinelin.imageeditlibrary.editimage.view.StickerView;
import com.brinelin.imageeditlibrary.editimage.view.TextStickerView;
import com.brinelin.imageeditlibrary.editimage.view.TiltShiftImageView;
import com.brinelin.imageeditlibrary.editimage.view.VignetteImageView;
import com.brinelin.imageeditlibrary.editimage.view.imagezoom.ImageViewTouch;
import com.brinelin.imageeditlibrary.editimage.view.imagezoom.ImageViewTouchBase;
import com.brinelin.imageeditlibrary.editimage.view.tag.TagStickerView;
import com.calrito.p227ad.AdManagerHelper;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

/**
 * Editor screen. Its state is held in mainBitmap, currentMode and the tool fragments. The static
 * ConfigUtils flags, RotateHolder and CropHolder are also read and written here, so more than one
 * live instance would share them.
 */
public class EditPhotoCamSelfie15Activity extends BaseCommonActivity {

    /**
     * Hands the tool fragments to the bottom pager. It is created in onCreate and dropped in
     * onDestroy.
     */
    private EditPagerAdapter pagerAdapter;

    private ImageView backButton;

    /**
     * Used only for ad gating: nextInt(n) == 0 gives roughly a one-in-n chance on each check.
     */
    private Random random = new Random();
    /**
     * 菜单主界面Fragment 所有菜单项的父菜单
     */
    public MainMenuFragment mainMenuFragment;
    /**
     * 贴图模式的Fragment
     */
    public StirckerFragment stickerFragment;
    /**
     * 滤镜模式的fragment
     */
    public FilterListFragment filterFragment;

    /**
     * Created in onCreate with the other tool fragments. Each fragment's pager position equals the
     * currentMode value that the commit and back switches use for it, so crop is 3 and rotate is
     * 4.
     */
    public CropFragment cropFragment;
    public RotateFragment rotateFragment;
    public AddTextFragment addTextFragment;
    public AddTagFragment addTagFragment;
    /**
     * 边框fragment
     */
    public FrameFragment frameFragment;
    /**
     * 上下文
     */
    private Context activityContext;
    /**
     * 涂鸦fragment
     */
    public DoodleFragment doodleFragment;

    /**
     * Tool fragments for modes 9 to 13 (colour matrix, tilt shift, vignette, background and
     * border), in the same position order as the pager adapter.
     */
    public ColorMatrixFragment colorMatrixFragment;
    public TiltShiftFragment tiltShiftFragment;
    public VignetteFragment vignetteFragment;
    public BackgroundFragment backgroundFragment;
    public BorderFragment borderFragment;

    /**
     * 底部主菜单栏
     */
    public LinearLayout bottomLayout;
    /**
     * 贴图面板
     */
    public StickerView stickerPanel;
    /**
     * Overlay views looked up from the layout in onCreate. The crop panel gets its rectangle from
     * the receiver when the crop tool is chosen. The other panels are only stored here.
     */
    public CropImageView cropPanel;
    public RotateImageView rotatePanel;
    public TextStickerView textStickerPanel;
    public FrameView framePanel;
    public ColorMatrixImageView colorMatrixPanel;
    public TiltShiftImageView tiltShiftPanel;
    public VignetteImageView vignettePanel;
    public BorderView borderPanel;

    /**
     * Tool controls looked up in onCreate and kept as public fields. This class only assigns them
     * and does not read them again.
     */
    public LinearLayout stickersLayout;
    public RecyclerView stickersList;
    public View stickersBackToType;
    public LinearLayout vignetteSeekbarLayout;
    public FrameLayout vignetteSeekbarTouchLayout;
    public View vignetteBackToType;
    public SeekBar vignetteSeekbar;
    public LinearLayout adjustSeekbarLayout;
    public FrameLayout adjustSeekbarTouchLayout;
    public View adjustBackToType;
    public SeekBar adjustSeekbar;
    public LinearLayout rotateSeekbarLayout;
    public FrameLayout rotateSeekbarTouchLayout;
    public View rotateBackToType;
    public SeekBar rotateSeekbar;
    public TextView rotateDegreeText;
    public LinearLayout borderBgLayout;
    public RecyclerView borderBgList;
    public LinearLayout paintStrokeSeekbarLayout;
    public FrameLayout paintStrokeSeekbarTouchLayout;
    public MySeekBarView paintStrokeSeekbar;
    public LinearLayout tiltShiftBlurSeekbarLayout;
    public FrameLayout tiltShiftBlurTouchLayout;
    public TextView tiltShiftBlurText;
    public SeekBar tiltShiftBlurSeekbar;
    public TextView adjustProgressText;

    /**
     * Builds output names such as IMG_<yyyyMMdd_HHmmss>.jpg. The time is accurate to the second,
     * so two names made within one second are the same.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

    /**
     * Path of the picture being edited. It comes from the file_path extra or from a shared stream,
     * possibly resolved through the media store. It is read again for the EXIF rotation and for
     * the list of save resolutions.
     */
    public String sourcePath;
    /**
     * 最终合成路径
     */
    public String outputPath;

    public DoodleView doodlePanel;
    /**
     * Chosen resolution and format for the next save. It is filled by the dialog callback or by
     * saveWithStoredOptions, read by SaveImageTask, and set back to null after every finished
     * save.
     */
    private SaveOption saveOption;

    /**
     * Half the screen size in pixels. It is the decode target in LoadBitmapTask, and twice its
     * value is the upper bound the loaded bitmap is scaled to.
     */
    private int halfScreenWidth;
    private int halfScreenHeight;


    /**
     * Opens the editor for result with request code 2. An empty path shows a toast and returns
     * without starting anything. The output path and origin tag travel as extras, and onCreate
     * reads them in its non-share branch.
     */
    public static void start(Activity context, String filePath, String outPath, String imageFromWhere) {
        if (TextUtils.isEmpty(filePath)) {
            try {
                ToastCompat.makeText(context, R.string.no_choose).show();
            } catch (Exception e) {
            }
            return;
        }
        Intent it = new Intent(context, EditPhotoCamSelfie15Activity.class);
        // Any action other than ACTION_SEND sends onCreate down the branch that reads the
        // file_path and extra_output extras. The literal "null" string serves that purpose.
        it.setAction("null");
        it.putExtra("file_path", filePath);
        it.putExtra("extra_output", outPath);
        it.putExtra("image_from_where", imageFromWhere);
        context.startActivityForResult(it, 2);
        context.overridePendingTransition(R.anim.activity_in, 0);
        // Cleared each time the editor is launched through this method. It is written with apply,
        // so the write happens in the background after the activity start request.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("edit_to_camera", false).apply();
    }

    /**
     * Registered in onCreate for five local actions and unregistered in onDestroy. The button
     * actions compare the btn_name extra against localized strings, so a sender must pass exactly
     * the same resource text.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        public void onReceive(Context arg0, Intent arg1) {
            if (arg1 != null) {
                String action = arg1.getAction();
                // Every tool except crop shows the bottom commit bar and puts the tool's name in
                // the title. Crop sets only the title and prepares the crop overlay instead,
                // leaving the bar's visibility unchanged.
                if (action.equals("receiver_btn_click")) {
                    String btn_index = arg1.getStringExtra("btn_name");
                    if (btn_index.equals(getResources().getString(R.string.fliter))) {
                        bottomButtonLayout.setVisibility(View.VISIBLE);
                        currentEditName.setText(btn_index);
                    } else if (btn_index.equals(getResources().getString(R.string.stickers))) {
                        bottomButtonLayout.setVisibility(View.VISIBLE);
                        currentEditName.setText(btn_index);
                    } else if (btn_index.equals(getResources().getString(R.string.text))) {
                        bottomButtonLayout.setVisibility(View.VISIBLE);
                        currentEditName.setText(btn_index);
                    } else if (btn_index.equals(getResources().getString(R.string.tag))) {
                        bottomButtonLayout.setVisibility(View.VISIBLE);
                        currentEditName.setText(btn_index);
                    } else if (btn_index.equals(getResources().getString(R.string.crop))) {
                        currentEditName.setText(btn_index);
                        // The main view is reset to the current bitmap, fitted to the screen and
                        // made unzoomable before the crop rectangle is read. getBitmapRect then
                        // gives the fitted on-screen bounds, and the crop panel starts from
                        // exactly those bounds.
                        mainImage.setImageBitmap(mainBitmap);
                        mainImage.invalidate();
                        mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                        mainImage.setScaleEnabled(false);
                        cropPanel.setCropRect(mainImage.getBitmapRect());
                        cropPanel.setVisibility(View.VISIBLE);
                    } else if (btn_index.equals(getResources().getString(R.string.rotate))) {
                        bottomButtonLayout.setVisibility(View.VISIBLE);
                        currentEditName.setText(btn_index);
                    } else if (btn_index.equals(getResources().getString(R.string.doodle))) {
                        bottomButtonLayout.setVisibility(View.VISIBLE);
                        currentEditName.setText(btn_index);
                    } else if (btn_index.equals(getResources().getString(R.string.shape))) {
                        bottomButtonLayout.setVisibility(View.VISIBLE);
                        currentEditName.setText(btn_index);
                    } else if (btn_index.equals(getResources().getString(R.string.adjust))) {
                        bottomButtonLayout.setVisibility(View.VISIBLE);
                        currentEditName.setText(btn_index);
                    } else if (btn_index.equals(getResources().getString(R.string.tilt_shift))) {
                        bottomButtonLayout.setVisibility(View.VISIBLE);
                        currentEditName.setText(btn_index);
                    } else if (btn_index.equals(getResources().getString(R.string.vignette))) {
                        bottomButtonLayout.setVisibility(View.VISIBLE);
                        currentEditName.setText(btn_index);
                    } else if (btn_index.equals(getResources().getString(R.string.edit_background))) {
                        bottomButtonLayout.setVisibility(View.VISIBLE);
                        currentEditName.setText(btn_index);
                    } else if (btn_index.equals(getResources().getString(R.string.border))) {
                        bottomButtonLayout.setVisibility(View.VISIBLE);
                        currentEditName.setText(btn_index);
                    }
                }
                // A failed tool selection hides the commit bar and clears the title, which returns
                // the bottom area to the menu state.
                if (action.equals("receiver_btn_click_fail")) {
                    bottomButtonLayout.setVisibility(View.GONE);
                    currentEditName.setText("");
                }
                // Both finish actions close the screen with the same slide-out animation.
                // finish_activity is also the action that LoadBitmapTask broadcasts when loading
                // fails.
                if (action.equals("receiver_finish")) {
                    finish();
                    overridePendingTransition(0, R.anim.activity_out);
                }

                if (action.equals("finish_activity")) {
                    finish();
                    overridePendingTransition(0, R.anim.activity_out);
                }
                // The tag tool is opened only when its fragment is not visible and the editor is
                // on the main menu. A request that arrives while another tool is open is dropped.
                if (action.equals("receiver_show_addtagfragment")) {
                    if (!addTagFragment.isVisible() && currentMode == 0) {
                        try {
                            // The menu fragment's declared method "showTag" is looked up by name
                            // through reflection. Renaming or removing it makes this lookup throw,
                            // and the empty catch then drops the broadcast without any sign. The tag
                            // panel is opened this way only when the tag fragment is hidden and the
                            // editor is on the main menu (mode 0).
                            Method showAddTagM = MainMenuFragment.class.getDeclaredMethod("showTag");
                            showAddTagM.setAccessible(true);
                            showAddTagM.invoke(mainMenuFragment);
                            LogUtil.debug();
                            bottomButtonLayout.setVisibility(View.VISIBLE);
                            currentEditName.setText(R.string.tag);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    };

    /**
     * Holds at most one load; loadImage cancels the previous task before starting a new one, and
     * onDestroy cancels it.
     */
    private LoadBitmapTask loadTask;

    /**
     * 图片合成任务类
     */
    private SaveImageTask saveTask;

    /**
     * Setup runs in a fixed order: ad check, portrait lock, layout by density, view lookup,
     * fragment creation, listeners, intent handling, and finally receiver registration. Loading is
     * asynchronous, so the bitmap arrives in LoadBitmapTask.onPostExecute after this method has
     * returned.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ((JudgePackNameUtils.isPrimePackage(getPackageName()) ||
                JudgePackNameUtils.isCameraPackage(getPackageName()) ||
                JudgePackNameUtils.isPrimeCameraPackage(getPackageName()))) {
            // The interval preference is parsed as an integer. The default "1" makes nextInt(1)
            // return 0 every time, so the ad check passes on each entry unless an ad-removal flag
            // is set. A stored "3" gives about one entry in three.
            if (random.nextInt(Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this)
                    .getString("fb_show_interval_times", "1"))) == 0 &&
                    !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) &&
                    !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                //显示广告
                if (AdManagerHelper.getInstance(getApplicationContext()).hasAd("chaye3")) {
                    CameraSAdUtils.showAdDialog(this, "chaye3", "enter_edit");
                } else {
                    AdManagerHelper.getInstance(getApplicationContext()).loadAds(this, "chaye3");
                }
            }
        }
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Screens at 240 dpi or below get the low-density layout; both layouts must contain every
        // view id looked up below.
        if (dm.densityDpi <= 240) {
            setContentView(R.layout.activity_image_edit_low);
        } else {
            setContentView(R.layout.activity_image_edit);
        }
        activityContext = this;

        // Integer division halves the size, so a 1080x2340 screen gives 540x1170.
        DisplayMetrics dm1 = getResources().getDisplayMetrics();
        halfScreenWidth = dm1.widthPixels / 2;
        halfScreenHeight = dm1.heightPixels / 2;
        workSpace = findViewById(R.id.work_space);// 绘图区域
        saveButton = findViewById(R.id.save_btn);
        saveButton.setOnClickListener(new SaveClickListener());

        mainImage = findViewById(R.id.main_image);
        compareImage = findViewById(R.id.compare_image);
        backButton = this.findViewById(R.id.back_btn);
        stickerPanel = findViewById(R.id.sticker_panel);//贴图
        cropPanel = findViewById(R.id.crop_panel);// 剪切
        rotatePanel = findViewById(R.id.rotate_panel);// 旋转
        textStickerPanel = findViewById(R.id.text_sticker_panel);

        tagStickerPanel = findViewById(R.id.tag_sticker_panel);
        framePanel = findViewById(R.id.frame_panel);//画框
        doodlePanel = findViewById(R.id.custom_paint_view);//涂鸦
        colorMatrixPanel = findViewById(R.id.color_matrix_panel);
        tiltShiftPanel = findViewById(R.id.tilt_shift_panel);
        vignettePanel = findViewById(R.id.vignette_panel);
        backgroundPanel = findViewById(R.id.background_panel);
        borderPanel = findViewById(R.id.border_panel);
        bottomGallery = findViewById(R.id.bottom_gallery);

        mainMenuFragment = MainMenuFragment.getInstance();
        pagerAdapter = new EditPagerAdapter(getSupportFragmentManager());
        stickerFragment = StirckerFragment.newInstance();
        filterFragment = FilterListFragment.newInstance();
        cropFragment = CropFragment.newInstance();
        rotateFragment = RotateFragment.newInstance();
        addTextFragment = AddTextFragment.newInstance();
        addTagFragment = AddTagFragment.newInstance();
        // The tag panel is wired to the tag fragment before the pager exists, so the panel has its
        // controller even before that page is created.
        tagStickerPanel.setController(addTagFragment);
        frameFragment = FrameFragment.newInstance();
        colorMatrixFragment = ColorMatrixFragment.newInstance();
        tiltShiftFragment = TiltShiftFragment.newInstance();
        vignetteFragment = VignetteFragment.newInstance();

        backgroundFragment = BackgroundFragment.newInstance();
        borderFragment = BorderFragment.newInstance();
        doodleFragment = DoodleFragment.newInstance();
        // The adapter returns the fragment fields directly, so it must be attached only after
        // every fragment has been created; an earlier attach could hand the pager null pages.
        bottomGallery.setAdapter(pagerAdapter);

        // Eleven fragments get a back reference to this activity here. filterFragment,
        // addTagFragment and backgroundFragment are not assigned in this method.
        mainMenuFragment.activity = this;
        stickerFragment.activity = this;
        cropFragment.editActivity = this;
        rotateFragment.activity = this;
        addTextFragment.activity = this;
        frameFragment.activity = this;
        colorMatrixFragment.activity = this;
        tiltShiftFragment.activity = this;
        vignetteFragment.activity = this;
        borderFragment.activity = this;
        doodleFragment.activity = this;

        bottomLayout = findViewById(R.id.bottom_layout);

        bottomButtonLayout = findViewById(R.id.bottom_btn_layout);
        exitButton = findViewById(R.id.btn_exit);
        commitButton = findViewById(R.id.btn_commit);
        currentEditName = findViewById(R.id.current_edit_name);
        compareButton = findViewById(R.id.compare_btn);
        compareIcon = findViewById(R.id.compare_icon);

        // A fling with a value above 1 closes the soft keyboards of the text and tag tools through
        // resetFragmentPanels.
        mainImage.setFlingListener(new ImageViewTouch.OnFlingListener() {
            @Override
            public void onFling(float arg0) {
                if (arg0 > 1) {
                    resetFragmentPanels(EditPhotoCamSelfie15Activity.this);
                }
            }
        });

        stickersLayout = findViewById(R.id.ll_stickers);
        stickersList = findViewById(R.id.stickers_list);
        stickersBackToType = findViewById(R.id.back_to_type);
        vignetteSeekbarLayout = findViewById(R.id.vignette_seekbar_layout);
        vignetteSeekbarTouchLayout = findViewById(R.id.vignette_seekbar_touch_layout);
        vignetteBackToType = findViewById(R.id.vignette_back_to_type);
        vignetteSeekbar = findViewById(R.id.vignette_seekbar);
        adjustSeekbarLayout = findViewById(R.id.adjust_seekbar_layout);
        adjustSeekbarTouchLayout = findViewById(R.id.adjust_seekbar_touch_layout);
        adjustBackToType = findViewById(R.id.adjust_back_to_type);
        adjustSeekbar = findViewById(R.id.adjust_seekbar);
        rotateSeekbarLayout = findViewById(R.id.rotate_seekbar_layout);
        rotateSeekbarTouchLayout = findViewById(R.id.rotate_seekbar_touch_layout);
        rotateBackToType = findViewById(R.id.rotate_back_to_type);
        rotateSeekbar = findViewById(R.id.rotate_seekbar);
        rotateDegreeText = findViewById(R.id.rotate_degree_text);
        borderBgLayout = findViewById(R.id.border_bg_layout);
        borderBgList = findViewById(R.id.border_bg_list);
        filterSeekbarLayout = findViewById(R.id.filter_seekbar_layout);
        filterAlphaTouchLayout = findViewById(R.id.filter_alpha_seekbar_touch_layout);
        filterAlphaText = findViewById(R.id.filter_alpha_text);
        filterAlphaSeekbar = findViewById(R.id.filter_alpha_seekbar);
        tiltShiftBlurSeekbarLayout = findViewById(R.id.tilt_shift_blur_seekbar_layout);
        tiltShiftBlurTouchLayout = findViewById(R.id.tilt_shift_blur_seekbar_touch_layout);
        tiltShiftBlurText = findViewById(R.id.tilt_shift_blur_text);
        tiltShiftBlurSeekbar = findViewById(R.id.tilt_shift_blur_seekbar);
        paintStrokeSeekbarLayout = findViewById(R.id.paint_stokewidth_seekbar_layout);
        paintStrokeSeekbarTouchLayout = findViewById(R.id.paint_stokewidth_seekbar_touch_layout);
        paintStrokeSeekbar = findViewById(R.id.paint_stokewidth_seekbar);
        adjustProgressText = findViewById(R.id.adjust_progress_text);

        // primeLayout and coinLayout stay null unless the package check passes, which is why every
        // later use of them checks for null first.
        if (JudgePackNameUtils.isPrimePackage(getPackageName()) || JudgePackNameUtils.isPrimeCameraPackage(getPackageName())) {
            primeLayout = findViewById(R.id.prime);
            primeLayout.setVisibility(View.VISIBLE);
            primeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only a local broadcast is sent; whatever shows the view must be registered
                    // for show_prime_view elsewhere.
                    LocalBroadcastManager.getInstance(EditPhotoCamSelfie15Activity.this).sendBroadcast(new Intent("show_prime_view"));
                }
            });
        }

        if (JudgePackNameUtils.isCoolMiCameraPackage(getPackageName())) {
            coinLayout = findViewById(R.id.coin_layout);
            coinText = findViewById(R.id.coin_text);
            coinLayout.setVisibility(View.VISIBLE);
            coinLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LocalBroadcastManager.getInstance(EditPhotoCamSelfie15Activity.this).sendBroadcast(new Intent("show_coin_system_view"));
                }
            });
        }

        // The back arrow and the exit button behave the same: they run the full back logic and
        // then hide the commit bar.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitEdit(EditPhotoCamSelfie15Activity.this);
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitEdit(EditPhotoCamSelfie15Activity.this);
            }
        });

        commitButton.setOnClickListener(new CommitClickListener());

        // Holding the button shows the picture without the current tool's work. Modes 2, 6, 9, 11,
        // 12 and 13 lay compareImage over it, which holds a copy of the bitmap as first loaded, so
        // earlier commits are also hidden. Modes 5 and 7 hide the text or tag sticker view
        // instead. Other modes do nothing. The listener returns true, so it consumes every touch
        // on the button.
        compareButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (currentMode == 2
                                || currentMode == 9
                                || currentMode == 11
                                || currentMode == 12
                                || currentMode == 6
                                || currentMode == 13) {
                            compareImage.setVisibility(View.VISIBLE);
                            compareIcon.setImageResource(R.drawable.ic_edit_compare_pressed);
                        } else if (currentMode == 5) {
                            if (addTextFragment.textStickerView != null) {
                                addTextFragment.textStickerView.setVisibility(View.GONE);
                            }
                            compareIcon.setImageResource(R.drawable.ic_edit_compare_pressed);
                        } else if (currentMode == 7) {
                            if (addTagFragment.tagStickerView != null) {
                                addTagFragment.tagStickerView.setVisibility(View.GONE);
                            }
                            compareIcon.setImageResource(R.drawable.ic_edit_compare_pressed);
                        }
                        break;
                    // Release undoes what the press did. For modes with no compare behaviour the
                    // break skips the icon reset, which matches the press leaving the icon
                    // unchanged.
                    case MotionEvent.ACTION_UP:
                        if (currentMode == 2
                                || currentMode == 9
                                || currentMode == 11
                                || currentMode == 12
                                || currentMode == 6
                                || currentMode == 13) {
                            compareImage.setVisibility(View.GONE);
                        } else if (currentMode == 5) {
                            if (addTextFragment.textStickerView != null) {
                                addTextFragment.textStickerView.setVisibility(View.VISIBLE);
                            }
                            compareIcon.setImageResource(R.drawable.ic_edit_compare);
                        } else if (currentMode == 7) {
                            if (addTagFragment.tagStickerView != null) {
                                addTagFragment.tagStickerView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            break;
                        }
                        compareIcon.setImageResource(R.drawable.ic_edit_compare);
                        break;
                }
                return true;
            }
        });


        //begin load image

        Intent it = null;
        // Any exception while reading the intent or starting the load finishes the activity, so a
        // malformed share intent closes the editor instead of leaving it without a picture.
        try {
            if ((it = getIntent()) != null) {
                String action = it.getAction();
                // A shared image arrives as a stream Uri, and only its path component is used.
                // enterFromCamera false is later passed to the share screen.
                if (Intent.ACTION_SEND.equals(action)) {
                    enterFromCamera = false;
                    Parcelable uri = it.getParcelableExtra(Intent.EXTRA_STREAM);
                    sourcePath = ((Uri) uri).getPath();
                    // A path containing neither ".jpg" nor "png" is treated as ending in a media
                    // id. Each row of the media store is scanned, and the row whose _id equals the
                    // last path segment supplies the file path. For example, a Uri path ending in
                    // /media/42 gives imageName "42", and the row with _id 42 gives sourcePath. If
                    // no row matches, the Uri path is kept.
                    if (!sourcePath.contains(".jpg") && !sourcePath.contains("png")) {
                        Activity activity = this;
                        Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "_data", "date_added"}, null, null, "date_added");
                        String str = sourcePath;
                        String imageName = str.substring(str.lastIndexOf(File.separator) + 1);
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                                long dateTaken = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_ADDED));
                                String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID));
                                if (name.equals(imageName)) {
                                    sourcePath = path;
                                }
                            }
                            cursor.close();
                        }

                        // The output folder depends on the package checks. With the default camera
                        // folder it is DCIM/Camera in every branch. Otherwise the folder name is
                        // fixed per branch, and the file name comes from dateFormat.
                        if (JudgePackNameUtils.isPrimeCameraPackage(getPackageName())) {
                            if (ConfigUtils.useDefaultCameraFolder()) {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM +
                                        File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            } else {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM +
                                        File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            }
                        } else if (JudgePackNameUtils.isCameraPackage(getPackageName())) {
                            if (ConfigUtils.useDefaultCameraFolder()) {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM +
                                        File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            } else {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM +
                                        File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            }
                        } else if (JudgePackNameUtils.isOneHwCameraPackage(getPackageName())) {
                            if (ConfigUtils.useDefaultCameraFolder()) {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM +
                                        File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            } else {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM +
                                        File.separator + "one hw camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            }
                        } else if (JudgePackNameUtils.isCoolMiCameraPackage(getPackageName())) {
                            if (ConfigUtils.useDefaultCameraFolder()) {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM +
                                        File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            } else {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM +
                                        File.separator + "cool mi camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            }
                        } else if (JudgePackNameUtils.isOs13CameraPackage(getPackageName())) {
                            if (ConfigUtils.useDefaultCameraFolder()) {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM +
                                        File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            } else {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM +
                                        File.separator + "os13 camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            }
                        } else {
                            if (ConfigUtils.useDefaultCameraFolder()) {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM +
                                        File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            } else {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM +
                                        File.separator + "s9 camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            }
                        }

                        ConfigUtils.isNotificationEnabled = true;
                        loadImage(sourcePath);
                    }

                    // For every ACTION_SEND intent outputPath is set again here with a fresh
                    // timestamp, replacing any value set in the block above.
                    if (JudgePackNameUtils.isPrimeCameraPackage(getPackageName())) {
                        if (ConfigUtils.useDefaultCameraFolder()) {
                            outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM +
                                    File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                        } else {
                            outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM +
                                    File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                        }
                    } else if (JudgePackNameUtils.isCameraPackage(getPackageName())) {
                        if (ConfigUtils.useDefaultCameraFolder()) {
                            outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM +
                                    File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                        } else {
                            outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM +
                                    File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                        }
                    } else if (JudgePackNameUtils.isOneHwCameraPackage(getPackageName())) {
                        if (ConfigUtils.useDefaultCameraFolder()) {
                            outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM +
                                    File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                        } else {
                            outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM +
                                    File.separator + "one hw camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                        }
                    } else if (JudgePackNameUtils.isCoolMiCameraPackage(getPackageName())) {
                        if (ConfigUtils.useDefaultCameraFolder()) {
                            outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM +
                                    File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                        } else {
                            outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM +
                                    File.separator + "cool mi camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                        }
                    } else if (JudgePackNameUtils.isOs13CameraPackage(getPackageName())) {
                        if (ConfigUtils.useDefaultCameraFolder()) {
                            outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM +
                                    File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                        } else {
                            outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM +
                                    File.separator + "os13 camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                        }
                    } else {
                        if (ConfigUtils.useDefaultCameraFolder()) {
                            outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM +
                                    File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                        } else {
                            outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM +
                                    File.separator + "s9 camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                        }
                    }
                    ConfigUtils.isNotificationEnabled = true;
                    loadImage(sourcePath);
                } else {
                    // Entry through start: the paths come from extras, and notifications are
                    // enabled only when the origin extra is single_image_to_edit.
                    enterFromCamera = true;
                    sourcePath = getIntent().getStringExtra("file_path");
                    outputPath = getIntent().getStringExtra("extra_output");
                    String siwyStr = getIntent().getStringExtra("image_from_where");
                    if (siwyStr != null && siwyStr.equals("single_image_to_edit")) {
                        ConfigUtils.isNotificationEnabled = true;
                    } else {
                        ConfigUtils.isNotificationEnabled = false;
                    }
                    loadImage(sourcePath);
                    // The edited file's path is stored in preferences, where other screens can
                    // read it.
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putString("edit_file_path", sourcePath).apply();
                }
            }
        } catch (Exception e) {
            finish();
        }
        // IntentFilter
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("receiver_btn_click");
        intentFilter.addAction("receiver_btn_click_fail");
        intentFilter.addAction("receiver_finish");
        intentFilter.addAction("finish_activity");
        intentFilter.addAction("receiver_show_addtagfragment");
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, intentFilter);

        getWindow().setBackgroundDrawable(null);
        // isAdEnabled acts as a flag for "nothing committed since the last save": true here and
        // after a successful save, false after any tool commit. In menu mode onBackPressed
        // finishes directly when it is true and asks for confirmation when it is false.
        ConfigUtils.isAdEnabled = true;

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 自动加载图片
     *
     * @param data 路径
     */
    private void loadImage(String data) {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new LoadBitmapTask();
        loadTask.execute(data);
    }

    /**
     * True when launched through start and false for shared images. It is passed to the share
     * screen as enter_from_camera.
     */
    boolean enterFromCamera;

    /**
     * Restores the save, prime and coin views on every back press. In a tool mode it only calls
     * that tool's backToMain. In menu mode (0) it leaves the screen, possibly after an ad, when
     * isAdEnabled is true, or asks whether to exit when there are unsaved commits.
     */
    @Override
    public void onBackPressed() {
        saveButton.setVisibility(View.VISIBLE);
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) &&
                !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false) && primeLayout != null) {
            primeLayout.setVisibility(View.VISIBLE);
        }
        if (JudgePackNameUtils.isCoolMiCameraPackage(getPackageName()) && coinLayout != null) {
            coinLayout.setVisibility(View.VISIBLE);
        }
        switch (currentMode) {
            case 1:
                stickerFragment.backToMain();
                break;
            case 2: // filter
                filterFragment.backToMain();
                break;
            case 3: // clip
                cropFragment.backToMain();
                break;
            case 4: // rotate
                rotateFragment.backToMain();
                break;
            case 5: // text
                addTextFragment.backToMain();
                break;
            case 6: // paint
                doodleFragment.backToMain();
                break;
            case 7:
                addTagFragment.backToMain();
                break;
            case 8: // frame
                frameFragment.backToMain();
                break;
            case 9:
                colorMatrixFragment.backToMain();
                break;
            case 10:
                tiltShiftFragment.backToMain();
                break;
            case 11:
                vignetteFragment.backToMain();
                break;
            case 12:
                backgroundFragment.backToMain();
                break;
            case 13:
                borderFragment.backToMain();
                break;
            default:
                if (ConfigUtils.isAdEnabled) {
                    if (JudgePackNameUtils.isPrimePackage(getPackageName()) || JudgePackNameUtils.isPrimeCameraPackage(getPackageName())) {
                        // Same one-in-n ad check as in onCreate. In every branch the activity
                        // finishes right after, so an ad dialog is shown as the editor closes.
                        if (random.nextInt(Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this)
                                .getString("fb_show_interval_times", "1"))) == 0 &&
                                !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) &&
                                !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                            //显示广告
                            if (AdManagerHelper.getInstance(getApplicationContext()).hasAd("chaye3")) {
                                CameraSAdUtils.showAdDialog(this, "chaye3", "edit");
                            } else if (AdManagerHelper.getInstance(getApplicationContext()).hasAd("chaye")) {
                                CameraSAdUtils.showAdDialog(this, "chaye", "edit");
                            } else if (AdManagerHelper.getInstance(getApplicationContext()).hasAd("chaye2")) {
                                CameraSAdUtils.showAdDialog(this, "chaye2", "edit");
                            } else {
                                AdManagerHelper.getInstance(getApplicationContext()).loadAds(this, "chaye3");
                                AdManagerHelper.getInstance(getApplicationContext()).loadAds(this, "chaye");
                                AdManagerHelper.getInstance(getApplicationContext()).loadAds(this, "chaye2");

                                // The last request time defaults to now, so on first use the
                                // computed delta is 0. The current time is then stored for the
                                // next request.
                                long ad_request_edit_time = PreferenceManager.getDefaultSharedPreferences(this).getLong("ad_request_edit_time", System.currentTimeMillis());
                                if ((System.currentTimeMillis() - ad_request_edit_time) / 1000 > 30) {
                                } else {
                                    String delta = String.valueOf((System.currentTimeMillis() - ad_request_edit_time) / 1000);
                                }
                                PreferenceManager.getDefaultSharedPreferences(this).edit()
                                        .putLong("ad_request_edit_time", System.currentTimeMillis()).apply();
                            }
                            ActivityHelper.finishWithResult(this);
                        } else {
                            ActivityHelper.finishWithResult(this);
                        }
                    } else {
                        ActivityHelper.finishWithResult(this);
                    }
                } else {
                    // The builder passes null listeners, and the real listeners are attached in
                    // onShow because the buttons exist only once the dialog is showing. Clicking
                    // Exit then finishes the activity through the same ad logic, and Cancel only
                    // dismisses.
                    AlertDialog.Builder b = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
                    b.setTitle(R.string.exit_or_save)
                            .setPositiveButton(R.string.Exit, null)
                            .setNegativeButton(R.string.cancel, null);

                    final AlertDialog d = b.create();
                    d.setOnShowListener(new DialogInterface.OnShowListener() {

                        @Override
                        public void onShow(DialogInterface dialog) {

                            Button b = d.getButton(AlertDialog.BUTTON_POSITIVE);
                            b.setTextColor(0xFFF7B735);
                            b.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    if (JudgePackNameUtils.isPrimePackage(getPackageName()) || JudgePackNameUtils.isPrimeCameraPackage(getPackageName())) {
                                        if (random.nextInt(Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(EditPhotoCamSelfie15Activity.this)
                                                .getString("fb_show_interval_times", "1"))) == 0 &&
                                                !PreferenceManager.getDefaultSharedPreferences(EditPhotoCamSelfie15Activity.this).getBoolean("is_remove_ad", false) &&
                                                !PreferenceManager.getDefaultSharedPreferences(EditPhotoCamSelfie15Activity.this).getBoolean("is_prime_month", false)) {
                                            //显示广告
                                            if (AdManagerHelper.getInstance(getApplicationContext()).hasAd("chaye3")) {
                                                CameraSAdUtils.showAdDialog(EditPhotoCamSelfie15Activity.this, "chaye3", "edit");
                                            } else if (AdManagerHelper.getInstance(getApplicationContext()).hasAd("chaye")) {
                                                CameraSAdUtils.showAdDialog(EditPhotoCamSelfie15Activity.this, "chaye", "edit");
                                            } else if (AdManagerHelper.getInstance(getApplicationContext()).hasAd("chaye2")) {
                                                CameraSAdUtils.showAdDialog(EditPhotoCamSelfie15Activity.this, "chaye2", "edit");
                                            } else {
                                                AdManagerHelper.getInstance(getApplicationContext()).loadAds(EditPhotoCamSelfie15Activity.this, "chaye3");
                                                AdManagerHelper.getInstance(getApplicationContext()).loadAds(EditPhotoCamSelfie15Activity.this, "chaye");
                                                AdManagerHelper.getInstance(getApplicationContext()).loadAds(EditPhotoCamSelfie15Activity.this, "chaye2");

                                                long ad_request_edit_time = PreferenceManager.getDefaultSharedPreferences(EditPhotoCamSelfie15Activity.this).getLong("ad_request_edit_time", System.currentTimeMillis());
                                                if ((System.currentTimeMillis() - ad_request_edit_time) / 1000 > 30) {
                                                } else {
                                                    String delta = String.valueOf((System.currentTimeMillis() - ad_request_edit_time) / 1000);
                                                }
                                                PreferenceManager.getDefaultSharedPreferences(EditPhotoCamSelfie15Activity.this).edit()
                                                        .putLong("ad_request_edit_time", System.currentTimeMillis()).apply();
                                            }
                                            ActivityHelper.finishWithResult(EditPhotoCamSelfie15Activity.this);
                                        } else {
                                            ActivityHelper.finishWithResult(EditPhotoCamSelfie15Activity.this);
                                        }
                                    } else {
                                        ActivityHelper.finishWithResult(EditPhotoCamSelfie15Activity.this);
                                    }
                                }
                            });

                            Button c = d.getButton(AlertDialog.BUTTON_NEGATIVE);
                            c.setTextColor(0xFFF7B735);
                            c.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    d.dismiss();
                                }
                            });
                        }
                    });

                    // show can throw if the window is no longer valid; the dialog is then silently
                    // skipped.
                    try {
                        d.show();
                    } catch (Exception ex) {
                    }
                }
                break;
        }

    }

    /**
     * After the early return this part runs only in mode 0 or 7. Mode 7 ends tag editing and
     * renders the tags through TagSaveTask without setting an image matrix. In mode 0, any tag
     * children are rendered with the view matrix that maps screen positions onto the bitmap.
     * Otherwise saveImage writes mainBitmap directly.
     */
    public void applyPendingEdit() {
        // A tool still open (other than tags) is committed first, as its commit button does; the
        // save then continues from setEditedBitmap once the committed picture arrives. A commit
        // that went straight back to the main menu without a new picture saves at once.
        if (currentMode != 0 && currentMode != 7) {
            saveAfterCommit = true;
            commitButton.performClick();
            // A commit that hands over its bitmap at once clears the flag in setEditedBitmap and
            // posts the save. A commit that returned to the menu without doing so is saved here by
            // recursion. Otherwise the flag stays set until an asynchronous commit calls
            // setEditedBitmap.
            if (saveAfterCommit && currentMode == 0) {
                saveAfterCommit = false;
                applyPendingEdit();
            }
            return;
        }
        switch (currentMode) {
            case 1:
                stickerFragment.backToMain();
                break;
            case 2:
                filterFragment.backToMain();
                break;
            case 3:
                cropFragment.backToMain();
                break;
            case 4:
                rotateFragment.backToMain();
                break;
            case 5:
                addTextFragment.backToMain();
                break;
            case 6:
                doodleFragment.backToMain();
                break;
            case 7:
                LogUtil.debug();
                tagStickerPanel.finishEditing();
                // The tag task takes over from here; the return skips the saveImage call at the
                // end.
                new TagSaveTask(EditPhotoCamSelfie15Activity.this).execute(mainBitmap);
                return;
            case 8:
                frameFragment.backToMain();
                break;
            case 9:
                colorMatrixFragment.backToMain();
                break;
            case 10:
                tiltShiftFragment.backToMain();
                break;
            case 11:
                vignetteFragment.backToMain();
                break;
            case 12:
                backgroundFragment.backToMain();
                break;
            case 13:
                borderFragment.backToMain();
                break;
        }
        // Tags live as child views of tagStickerPanel until they are rendered, so a non-zero child
        // count means the picture still needs them drawn in before it is written.
        if (tagStickerPanel.getChildCount() != 0 && (currentMode == 0)) {
            tagStickerPanel.finishEditing();
            TagSaveTask tagSaveTask = new TagSaveTask(EditPhotoCamSelfie15Activity.this);
            tagSaveTask.imageMatrix = mainImage.getImageViewMatrix();
            tagSaveTask.execute(mainBitmap);
        } else {
            saveImage();
        }
    }

    /**
     * Cancels any save still running so that only the latest one writes and opens the share
     * screen. The task reads saveOption and outputPath from the activity when it runs.
     */
    public final void saveImage() {
        LogUtil.debug();
        if (null != saveTask) {
            saveTask.cancel(true);
        }
        saveTask = new SaveImageTask();
        saveTask.execute(mainBitmap);
    }


    /**
     * Set by applyPendingEdit when a save waits for the open tool's commit.
     */
    private boolean saveAfterCommit;

    /**
     * The new bitmap replaces mainBitmap; the old one is not recycled here, because other views
     * may still draw it. The pending save is posted, not run inline, so the caller can finish
     * first: the rotate commit calls this and then backToMain, and the posted applyPendingEdit
     * then sees mode 0 and saves.
     */
    @Override
    public final void setEditedBitmap(Bitmap bitmap) {
        mainBitmap = bitmap;
        // The waiting save runs after the tool has gone back to the main menu.
        if (saveAfterCommit) {
            saveAfterCommit = false;
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    applyPendingEdit();
                }
            });
        }
        if (mainImage != null) {
            mainImage.setImageBitmap(mainBitmap);
            // Refitting after each commit keeps the view's matrix consistent with the new bitmap
            // size. Tasks that take getImageViewMatrix rely on that matrix.
            mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        }
    }


    /**
     * Stops both tasks, unregisters the receiver and recycles mainBitmap. It then drops the view
     * and fragment references and resets the static flags and holders, so the next editor session
     * starts without this session's crop or rotation.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }

        if (null != saveTask) {
            saveTask.cancel(true);
            saveTask = null;
        }
        if (null != actionReceiver) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }
        try {
            if (mainBitmap != null && !mainBitmap.isRecycled()) {
                mainBitmap.recycle();
                mainBitmap = null;
            }
        } catch (Exception e) {
        }
        if (bottomGallery != null) {
            bottomGallery = null;
        }
        if (pagerAdapter != null) {
            pagerAdapter = null;
        }
        if (mainImage != null) {
            // Clearing the drawable callback and the image removes the drawable's link back to the
            // view before the field is nulled.
            final Drawable dw = mainImage.getDrawable();
            if (dw != null) {
                dw.setCallback(null);
            }
            mainImage.setImageDrawable(null);
            mainImage = null;
        }

        if (compareImage != null) {
            final Drawable dw = compareImage.getDrawable();
            if (dw != null) {
                dw.setCallback(null);
            }
            compareImage.setImageDrawable(null);
            compareImage = null;
        }

        mainMenuFragment = null;
        stickerFragment = null;
        filterFragment = null;
        cropFragment = null;
        rotateFragment = null;
        addTextFragment = null;
        addTagFragment = null;
        frameFragment = null;
        doodleFragment = null;
        colorMatrixFragment = null;
        tiltShiftFragment = null;
        vignetteFragment = null;
        backgroundFragment = null;
        borderFragment = null;
        ConfigUtils.isNotificationEnabled = false;
        ConfigUtils.isAdEnabled = false;
        // RotateHolder and CropHolder are static. Clearing them matters because
        // showSaveOptionsDialog builds its resolution list from them.
        RotateHolder.clear();
        CropHolder.resetCrop();
        System.gc();
        Runtime.getRuntime().gc();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the prime entry once either purchase flag is set; this check runs on each resume,
        // so a purchase made on another screen takes effect on return.
        if ((PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) ||
                PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) && primeLayout != null) {
            primeLayout.setVisibility(View.GONE);
        }
        if (JudgePackNameUtils.isCoolMiCameraPackage(getPackageName())) {
            // Shows the stored coin balance, 20 when nothing is stored yet.
            int coin_quantity = PreferenceManager.getDefaultSharedPreferences(this)
                    .getInt("coin_quantity", 20);
            if (coinText != null) {
                coinText.setText(String.valueOf(coin_quantity));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * On gaining focus it scans the decor view's children for the one whose resource entry name is
     * navigationBarBackground, then paints the navigation bar black and stops at the first match.
     * Children without an id (-1) are skipped, because getResourceEntryName throws for ids it
     * cannot resolve.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            final ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
            if (rootView != null) {
                for (int i = 0; i < rootView.getChildCount(); i++) {
                    String packageName = rootView.getChildAt(i).getContext().getPackageName();
                    if (rootView.getChildAt(i).getId() != -1) {
                        String idStr = getResources().getResourceEntryName(rootView.getChildAt(i).getId());
                        if ("navigationBarBackground".equals(idStr)) {
                            BarUtils.setNavBarColor(EditPhotoCamSelfie15Activity.this, Color.BLACK);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Static helper shared by the back arrow and the exit button. It runs the back logic first,
     * then hides the commit bar and clears the title, even if onBackPressed has already started
     * finishing the activity.
     */
    static void exitEdit(EditPhotoCamSelfie15Activity Activity) {

        Activity.onBackPressed();
        Activity.bottomButtonLayout.setVisibility(View.GONE);
        Activity.currentEditName.setText("");
    }


    /**
     * Each keyboard is closed only when its fragment is attached. A fragment that is not yet added
     * has no view to take input from.
     */
    static void resetFragmentPanels(EditPhotoCamSelfie15Activity Activity) {
        if (Activity.addTextFragment.isAdded()) {
            Activity.addTextFragment.hideKeyboard();
        }
        if (Activity.addTagFragment.isAdded()) {
            Activity.addTagFragment.hideSoftInput();
        }
    }


    /**
     * Commits the open tool into mainBitmap, either at once or through that tool's task. Each tool
     * case then shows the save button again, sets isAdEnabled false so that leaving will ask for
     * confirmation, and restores the prime and coin entries. In menu mode (default) it only sets
     * isAdEnabled back to true.
     */
    final class CommitClickListener implements View.OnClickListener {
        private CommitClickListener() {
        }

        @Override
        public void onClick(View view) {
            switch (currentMode) {
                case 1: {
                    StirckerFragment fragment = stickerFragment;
                    // A sticker save still running is cancelled before a new one starts. The image
                    // matrix maps sticker positions on screen onto the full bitmap.
                    if (fragment.saveStickersTask != null) {
                        fragment.saveStickersTask.cancel(true);
                    }
                    fragment.saveStickersTask = new StirckerFragment.SaveStickersTask(fragment);
                    fragment.saveStickersTask.imageMatrix = fragment.activity.mainImage.getImageViewMatrix();
                    fragment.saveStickersTask.execute(fragment.activity.mainBitmap);
                    saveButton.setVisibility(View.VISIBLE);
                    ConfigUtils.isAdEnabled = false;
                    if (!PreferenceManager.getDefaultSharedPreferences(EditPhotoCamSelfie15Activity.this).getBoolean("is_remove_ad", false) &&
                            !PreferenceManager.getDefaultSharedPreferences(EditPhotoCamSelfie15Activity.this).getBoolean("is_prime_month", false) && primeLayout != null) {
                        primeLayout.setVisibility(View.VISIBLE);
                    }
                    if (JudgePackNameUtils.isCoolMiCameraPackage(getPackageName()) && coinLayout != null) {
                        coinLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                case 2:
                    filterFragment.commitFilter();
                    saveButton.setVisibility(View.VISIBLE);
                    ConfigUtils.isAdEnabled = false;
                    if (!PreferenceManager.getDefaultSharedPreferences(EditPhotoCamSelfie15Activity.this).getBoolean("is_remove_ad", false) &&
                            !PreferenceManager.getDefaultSharedPreferences(EditPhotoCamSelfie15Activity.this).getBoolean("is_prime_month", false) && primeLayout != null) {
                        primeLayout.setVisibility(View.VISIBLE);
                    }
                    if (JudgePackNameUtils.isCoolMiCameraPackage(getPackageName())) {
                        if (coinLayout != null) {
                            coinLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case 3: {
                    CropFragment fragment = cropFragment;
                    // Unlike the sticker and frame commits, an earlier crop task is not cancelled;
                    // the field is simply replaced.
                    fragment.cropTask = new CropFragment.CropTask(fragment, (byte) 0);
                    fragment.cropTask.execute(fragment.editActivity.mainBitmap);
                    saveButton.setVisibility(View.VISIBLE);
                    ConfigUtils.isAdEnabled = false;
                    if (!PreferenceManager.getDefaultSharedPreferences(EditPhotoCamSelfie15Activity.this).getBoolean("is_remove_ad", false) &&
                            !PreferenceManager.getDefaultSharedPreferences(EditPhotoCamSelfie15Activity.this).getBoolean("is_prime_month", false) && primeLayout != null) {
                        primeLayout.setVisibility(View.VISIBLE);
                    }
                    if (JudgePackNameUtils.isCoolMiCameraPackage(getPackageName())) {
                        if (coinLayout != null) {
                            coinLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                }
                case 4: {
                    RotateFragment fragment = rotateFragment;
                    try {
                        // The rotate tool draws its view into a new bitmap, clips the drawn image
                        // area given by rectF, and applies the quarter turns. If rotateView is
                        // null, the whole block is skipped and nothing changes.
                        if (fragment.rotateView != null) {
                            fragment.rotateView.setIsToSaveBitmap(true);
                            fragment.seekBar.setProgress(45);
                            // ARGB_4444 stores 4 bits per channel, which takes half the memory of
                            // ARGB_8888 but gives coarser colour.
                            Bitmap bitmap = Bitmap.createBitmap(fragment.rotateView.getWidth(), fragment.rotateView.getHeight(),
                                    Bitmap.Config.ARGB_4444);
                            Canvas canvas = new Canvas(bitmap);
                            // The view is laid out at its layout-param size before drawing, so the
                            // drawing matches the bitmap size taken from getWidth and getHeight.
                            fragment.rotateView.layout(0, 0, fragment.rotateView.getLayoutParams().width,
                                    fragment.rotateView.getLayoutParams().height);
                            fragment.rotateView.draw(canvas);
                            // The clip rectangle is rounded to whole pixels. For example, left
                            // 10.4 and width 300.6 give a clip at x 10 that is 301 wide.
                            Bitmap clipped = ImageUtils.clip(bitmap, Math.round(fragment.rectF.left),
                                    Math.round(fragment.rectF.top), Math.round(fragment.rectF.width()),
                                    Math.round(fragment.rectF.height()));
                            // quarter turns clockwise, then quarter turns back
                            int turns = fragment.rotateSteps;
                            // Only 1, 2 and 3 quarter turns are applied. Zero and any other count
                            // leave the bitmap unrotated. Example: rotateSteps 1 rotates the
                            // clip 90 degrees. If counterRotateSteps is also 1, the block below
                            // rotates it -90 degrees, so the net result is unrotated but costs two
                            // full bitmap copies.
                            if (turns == 1 || turns == 2 || turns == 3) {
                                Matrix matrix = new Matrix();
                                matrix.postRotate(90.0F * turns);
                                clipped = Bitmap.createBitmap(clipped, 0, 0, clipped.getWidth(),
                                        clipped.getHeight(), matrix, true);
                            }
                            // Counter-clockwise turns run after the clockwise ones on the already
                            // rotated clip. With rotateSteps 3 and counterRotateSteps 1, the
                            // clip is turned 270 degrees and then -90 degrees, a net 180.
                            int backTurns = fragment.counterRotateSteps;
                            if (backTurns == 1 || backTurns == 2 || backTurns == 3) {
                                Matrix matrix = new Matrix();
                                matrix.postRotate(-90.0F * backTurns);
                                clipped = Bitmap.createBitmap(clipped, 0, 0, clipped.getWidth(),
                                        clipped.getHeight(), matrix, true);
                            }
                            fragment.activity.setEditedBitmap(clipped);
                            // The holder records the net count of quarter turns. For example, 3
                            // clockwise and 1 counter-clockwise record 2.
                            RotateHolder.rotate(turns - backTurns);
                            fragment.applied = true;
                            fragment.backToMain();
                            fragment.rotateView.setIsToSaveBitmap(false);
                        }
                    } catch (Exception e) {
                        // On any failure the fragment's own unrotated bitmap is committed and the
                        // tool still closes, so the user leaves rotate mode either way.
                        fragment.activity.setEditedBitmap(fragment.bitmap);
                        fragment.applied = true;
                        fragment.backToMain();
                        fragment.rotateView.setIsToSaveBitmap(false);
                    }

                    saveButton.setVisibility(View.VISIBLE);
                    ConfigUtils.isAdEnabled = false;

                    // A recorded crop size would be out of date after a turn that changes
                    // orientation. Dropping it makes showSaveOptionsDialog use its rotation branch
                    // instead of the crop dimensions.
                    if (CropHolder.isCropped() && RotateHolder.hasOrientationChange()) {
                        CropHolder.resetCrop();
                    }

                    int cropWidth = CropHolder.width;
                    LogUtil.debug();
                    int cropHeight = CropHolder.height;
                    LogUtil.debug();

                    if (!PreferenceManager.getDefaultSharedPreferences(EditPhotoCamSelfie15Activity.this).getBoolean("is_remove_ad", false) &&
                            !PreferenceManager.getDefaultSharedPreferences(EditPhotoCamSelfie15Activity.this).getBoolean("is_prime_month", false) && primeLayout != null) {
                        primeLayout.setVisibility(View.VISIBLE);
                    }
                    if (JudgePackNameUtils.isCoolMiCameraPackage(getPackageName())) {
                        if (coinLayout != null) {
                            coinLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                }
                case 5:
                    addTextFragment.applyText();
                    saveButton.setVisibility(View.VISIBLE);
                    ConfigUtils.isAdEnabled = false;
                    if (!PreferenceManager.getDefaultSharedPreferences(EditPhotoCamSelfie15Activity.this).getBoolean("is_remove_ad", false) &&
                            !PreferenceManager.getDefaultSharedPreferences(EditPhotoCamSelfie15Activity.this).getBoolean("is_prime_month", false) && primeLayout != null) {
                        primeLayout.setVisibility(View.VISIBLE);
                    }
                    if (JudgePackNameUtils.isCoolMiCameraPackage(getPackageName())) {
                        if (coinLayout != null) {
                            coinLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case 6: {
                    DoodleFragment fragment = doodleFragment;
                    // A drawing that cannot be exported keeps the current bitmap, closes the tool
                    // and shows an error toast instead of leaving the editor in paint mode.
                    Bitmap saveBitmap = fragment.doodleView.getSaveBitmap();
                    if (saveBitmap != null) {
                        fragment.doodleView.clearDoodle();
                        fragment.activity.setEditedBitmap(saveBitmap);
                        fragment.backToMain();
                    } else {
                        fragment.activity.setEditedBitmap(fragment.activity.mainBitmap);
                        fragment.backToMain();
                        if (fragment.getActivity() != null) {
                            try {
                                ToastCompat.makeTextFromString(fragment.getActivity(), "Edit error").show();
                            } catch (Exception e) {
                            }
                        }
                    }
                    saveButton.setVisibility(View.VISIBLE);
                    ConfigUtils.isAdEnabled = false;
                    if (!PreferenceManager.getDefaultSharedPreferences(EditPhotoCamSelfie15Activity.this).getBoolean("is_remove_ad", false) &&
                            !PreferenceManager.getDefaultSharedPreferences(EditPhotoCamSelfie15Activity.this).getBoolean("is_prime_month", false) && primeLayout != null) {
                        primeLayout.setVisibility(View.VISIBLE);
                    }
                    if (JudgePackNameUtils.isCoolMiCameraPackage(getPackageName())) {
                        if (coinLayout != null) {
                            coinLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                }

                case 7:
                    // Tags are only locked here, not drawn into the bitmap. They stay as child
                    // views and are rendered at save time by applyPendingEdit, which is also why
                    // that method does not commit mode 7 first.
                    tagStickerPanel.lockAllTags();
                    addTagFragment.backToMain();
                    saveButton.setVisibility(View.VISIBLE);
                    ConfigUtils.isAdEnabled = false;
                    if (!PreferenceManager.getDefaultSharedPreferences(EditPhotoCamSelfie15Activity.this).getBoolean("is_remove_ad", false) &&
                            !PreferenceManager.getDefaultSharedPreferences(EditPhotoCamSelfie15Activity.this).getBoolean("is_prime_month", false) && primeLayout != null) {
                        primeLayout.setVisibility(View.VISIBLE);
                    }
                    if (JudgePackNameUtils.isCoolMiCameraPackage(getPackageName())) {
                        if (coinLayout != null) {
                            coinLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case 8: {
                    FrameFragment fragment = frameFragment;
                    if (fragment.saveFrameTask != null) {
                        fragment.saveFrameTask.cancel(true);
                    }
                    // The frame is composed from the frame view's canvas bitmap, and the view
                    // matrix places it over the image. Setting status to 0 returns the frame view
                    // to its idle state.
                    fragment.saveFrameTask = new FrameFragment.SaveFrameTask(fragment);
                    fragment.saveFrameTask.frameMatrix = fragment.activity.mainImage.getImageViewMatrix();
                    fragment.saveFrameTask.execute(fragment.frameView.getFrameCanvasBitmap());
                    fragment.frameView.status = 0;
                    saveButton.setVisibility(View.VISIBLE);
                    ConfigUtils.isAdEnabled = false;
                    if (!PreferenceManager.getDefaultSharedPreferences(EditPhotoCamSelfie15Activity.this).getBoolean("is_remove_ad", false) &&
                            !PreferenceManager.getDefaultSharedPreferences(EditPhotoCamSelfie15Activity.this).getBoolean("is_prime_month", false) && primeLayout != null) {
                        primeLayout.setVisibility(View.VISIBLE);
                    }
                    if (JudgePackNameUtils.isCoolMiCameraPackage(getPackageName())) {
                        if (coinLayout != null) {
                            coinLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                }
                case 9: {
                    ColorMatrixFragment fragment = colorMatrixFragment;
                    new ColorMatrixFragment.ColorMatrixTask(fragment, (byte) 0)
                            .execute(fragment.activity.mainBitmap);
                    saveButton.setVisibility(View.VISIBLE);
                    ConfigUtils.isAdEnabled = false;
                    if (!PreferenceManager.getDefaultSharedPreferences(EditPhotoCamSelfie15Activity.this).getBoolean("is_remove_ad", false) &&
                            !PreferenceManager.getDefaultSharedPreferences(EditPhotoCamSelfie15Activity.this).getBoolean("is_prime_month", false) && primeLayout != null) {
                        primeLayout.setVisibility(View.VISIBLE);
                    }
                    if (JudgePackNameUtils.isCoolMiCameraPackage(getPackageName())) {
                        if (coinLayout != null) {
                            coinLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                }
                case 10: {
                    TiltShiftFragment fragment = tiltShiftFragment;
                    new TiltShiftFragment.TiltShiftBlendTask(fragment, (byte) 0)
                            .execute(fragment.activity.mainBitmap);
                    saveButton.setVisibility(View.VISIBLE);
                    ConfigUtils.isAdEnabled = false;
                    if (!PreferenceManager.getDefaultSharedPreferences(EditPhotoCamSelfie15Activity.this).getBoolean("is_remove_ad", false) &&
                            !PreferenceManager.getDefaultSharedPreferences(EditPhotoCamSelfie15Activity.this).getBoolean("is_prime_month", false) && primeLayout != null) {
                        primeLayout.setVisibility(View.VISIBLE);
                    }
                    if (JudgePackNameUtils.isCoolMiCameraPackage(getPackageName())) {
                        if (coinLayout != null) {
                            coinLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                }
                case 11: {
                    final VignetteFragment fragment = vignetteFragment;
                    // With paint alpha already 0 the bitmap is taken at once. Otherwise alpha is
                    // zeroed and the bitmap is read 50 ms later. In that case the lines below run
                    // before the bitmap arrives, so a save waiting on saveAfterCommit continues
                    // only when the delayed setEditedBitmap call is made.
                    if (fragment.vignetteView.getPaintAlpha() == 0.0F) {
                        Bitmap originBitmap = fragment.vignetteView.getOriginBitmap();
                        if (originBitmap == null) {
                            fragment.activity.setEditedBitmap(fragment.activity.mainBitmap);
                            fragment.backToMain();
                            if (fragment.getActivity() != null) {
                                try {
                                    ToastCompat.makeTextFromString(fragment.getActivity(), "Edit error").show();
                                } catch (Exception e) {
                                }
                            }
                            // The return skips the save-button and flag updates below, so after a
                            // failed vignette commit isAdEnabled is left unchanged.
                            return;
                        }
                        fragment.activity.setEditedBitmap(originBitmap);
                        fragment.backToMain();
                    } else {
                        fragment.vignetteView.setPaintAlpha(0.0F);
                        // let the view redraw without the vignette before reading its bitmap
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap originBitmap = fragment.vignetteView.getOriginBitmap();
                                if (originBitmap == null) {
                                    fragment.activity.setEditedBitmap(fragment.activity.mainBitmap);
                                    fragment.backToMain();
                                    if (fragment.getActivity() != null) {
                                        try {
                                            ToastCompat.makeTextFromString(fragment.getActivity(), "Edit error").show();
                                        } catch (Exception e) {
                                        }
                                    }
                                    return;
                                }
                                fragment.activity.setEditedBitmap(originBitmap);
                                fragment.backToMain();
                            }
                        }, 50);
                    }
                    saveButton.setVisibility(View.VISIBLE);
                    ConfigUtils.isAdEnabled = false;
                    if (!PreferenceManager.getDefaultSharedPreferences(EditPhotoCamSelfie15Activity.this).getBoolean("is_remove_ad", false) &&
                            !PreferenceManager.getDefaultSharedPreferences(EditPhotoCamSelfie15Activity.this).getBoolean("is_prime_month", false) && primeLayout != null) {
                        primeLayout.setVisibility(View.VISIBLE);
                    }
                    if (JudgePackNameUtils.isCoolMiCameraPackage(getPackageName())) {
                        if (coinLayout != null) {
                            coinLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                }
                case 12:
                    backgroundFragment.applyBackground();
                    saveButton.setVisibility(View.VISIBLE);
                    ConfigUtils.isAdEnabled = false;
                    if (!PreferenceManager.getDefaultSharedPreferences(EditPhotoCamSelfie15Activity.this).getBoolean("is_remove_ad", false) &&
                            !PreferenceManager.getDefaultSharedPreferences(EditPhotoCamSelfie15Activity.this).getBoolean("is_prime_month", false) && primeLayout != null) {
                        primeLayout.setVisibility(View.VISIBLE);
                    }
                    if (JudgePackNameUtils.isCoolMiCameraPackage(getPackageName())) {
                        if (coinLayout != null) {
                            coinLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case 13: {
                    BorderFragment fragment = borderFragment;
                    // The border is committed at once: the composed bitmap replaces mainBitmap and
                    // the tool closes in the same call.
                    fragment.activity.setEditedBitmap(fragment.borderView.getCompoundBitmap());
                    fragment.applied = true;
                    fragment.backToMain();
                    saveButton.setVisibility(View.VISIBLE);
                    ConfigUtils.isAdEnabled = false;
                    if (!PreferenceManager.getDefaultSharedPreferences(EditPhotoCamSelfie15Activity.this).getBoolean("is_remove_ad", false) &&
                            !PreferenceManager.getDefaultSharedPreferences(EditPhotoCamSelfie15Activity.this).getBoolean("is_prime_month", false) && primeLayout != null) {
                        primeLayout.setVisibility(View.VISIBLE);
                    }
                    if (JudgePackNameUtils.isCoolMiCameraPackage(getPackageName())) {
                        if (coinLayout != null) {
                            coinLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                }
                default:
                    ConfigUtils.isAdEnabled = true;
                    break;
            }
        }
    }

    /**
     * 异步载入编辑图片,返回Bitmap图片
     */
    public final class LoadBitmapTask extends AsyncTask<String, Void, Bitmap> {
        private LoadBitmapTask() {
        }

        @Override
        public Bitmap doInBackground(String... params) {
            // Sampled decoding lands near the requested half-screen size but can stay larger. The
            // check below therefore bounds the bitmap by the full screen, twice the half values.
            Bitmap mPhoto = BitmapUtils.decodeSampledBitmap(params[0], halfScreenWidth, halfScreenHeight);
            if (mPhoto != null && !mPhoto.isRecycled()) {
                try {
                    int expectedWidth = halfScreenWidth * 2;
                    int expectedHeight = halfScreenHeight * 2;
                    int actualWidth = mPhoto.getWidth();
                    int actualHeight = mPhoto.getHeight();
                    boolean needScriptBitmap = false;
                    if (actualWidth > expectedWidth || actualHeight > expectedHeight) {
                        // The side that exceeds the bound by the larger factor is clamped and the
                        // other scaled by the same factor. Example: 2000x1500 against 1080 wide
                        // gives factor 0.54 and a result of 1080x810.
                        if (((float) actualWidth) / expectedWidth > ((float) actualHeight) / expectedHeight) {
                            actualHeight = (int) (actualHeight * (((float) expectedWidth) / actualWidth));
                            actualWidth = expectedWidth;
                        } else {
                            actualWidth = (int) (actualWidth * (((float) expectedHeight) / actualHeight));
                            actualHeight = expectedHeight;
                        }
                        needScriptBitmap = true;
                    }
                    if (needScriptBitmap) {
                        mPhoto = Bitmap.createScaledBitmap(mPhoto, actualWidth, actualHeight, true);
                    }
                } catch (OutOfMemoryError e) {
                    mPhoto = null;
                }
            } else {
                mPhoto = null;
            }
            return mPhoto;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            boolean isNeedFinishActivity = false;
            if (result != null) {
                mainBitmap = result;
                // The rotation is read from the source file, because the decoded pixels do not
                // carry EXIF orientation. A failure here marks the editor for closing, but the
                // unrotated bitmap is still shown until then.
                int rotation = ConfigUtils.getExifRotation(sourcePath);
                try {
                    mainBitmap = ConfigUtils.rotateBitmap(rotation, mainBitmap);
                } catch (Exception e) {
                    System.gc();
                    isNeedFinishActivity = true;
                } catch (OutOfMemoryError e1) {
                    System.gc();
                    isNeedFinishActivity = true;
                }

                mainImage.setImageBitmap(mainBitmap);
                mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                // The compare view gets its own bitmap object, and the compare button shows it
                // over later edits.
                compareImage.setImageBitmap(Bitmap.createBitmap(mainBitmap));
                compareImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                compareImage.setScaleEnabled(false);

            } else {
                isNeedFinishActivity = true;
            }
            if (isNeedFinishActivity) {
                try {
                    ToastCompat.makeTextFromString(EditPhotoCamSelfie15Activity.this, "Error, please try again").show();
                } catch (Exception e) {
                }
                // The delay leaves time for the toast to be read. The finish_activity broadcast
                // goes to every registered local receiver, including this activity's own, which
                // also calls finish.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        LocalBroadcastManager.getInstance(EditPhotoCamSelfie15Activity.this).sendBroadcast(new Intent("finish_activity"));
                        EditPhotoCamSelfie15Activity.this.finish();
                    }
                }, 2000);
            }
        }

    }

    /**
     * save bitmap
     */
    public final class SaveImageTask extends AsyncTask<Bitmap, Void, Boolean> {
        private Dialog progressDialog;

        private SaveImageTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            RotateLoadingDialog dialog = createLoadingDialog(EditPhotoCamSelfie15Activity.this);
            progressDialog = dialog;
            dialog.alignToView(workSpace);
            try {
                progressDialog.show();
            } catch (Exception ex) {
            }
        }

        @Override
        public Boolean doInBackground(Bitmap... params) {

            // Each missing input returns false, which onPostExecute reports with the save error
            // toast. A save started without a chosen resolution, for example when no stored
            // quality matched, ends there.
            if (TextUtils.isEmpty(outputPath)) {
                return false;
            }
            if (saveOption == null) {
                return false;
            }

            SaveResolution saveResolution = saveOption.resolution;
            if (saveResolution == null) {
                return false;
            }

            if (params[0] == null) {
                return false;
            }

            int width = saveResolution.width;
            int height = saveResolution.height;

            int currentWidth = params[0].getWidth();
            int currentHeight = params[0].getHeight();
            try {
                // "Middle" and "Normal" (compared as the localized labels SaveResolutionHelper
                // gives) keep the bitmap's own aspect ratio and use only the resolution's width.
                // Every other quality, including "Original", is scaled to exactly width x height.
                // A null quality throws here, the catch below turns it into false, and the save is
                // reported as an error.
                if (saveResolution.quality.equals(getString(R.string.Middle)) || saveResolution.quality.equals(getString(R.string.Normal))) {
                    // Example: a 4000x3000 bitmap with width 1080 gives ratio 1.333 and 1080x810.
                    // A 3000x4000 bitmap gives ratio 0.75 and 1080x1440, because the height again
                    // comes from width / ratio. A square bitmap becomes 1080x1080.
                    float ratio = currentWidth * 1.0f / currentHeight * 1.0f;
                    if (ratio > 1) {
                        int newHeight = Math.round(width / ratio);
                        resultBitmap = Bitmap.createScaledBitmap(params[0], width, newHeight, true);
                    } else if (ratio != 1) {
                        int newHeight = Math.round(width / ratio);
                        resultBitmap = Bitmap.createScaledBitmap(params[0], width, newHeight, true);
                    } else {
                        resultBitmap = Bitmap.createScaledBitmap(params[0], width, width, true);
                    }
                } else {
                    resultBitmap = Bitmap.createScaledBitmap(params[0], width, height, true);
                }
            } catch (Exception ex) {
                return false;
            } catch (OutOfMemoryError error) {
                return false;
            }
            LogUtil.debug();
            // A .png choice rewrites every ".jpg" in outputPath to ".png" and keeps the rewritten
            // path in the field. Any format other than .png and .jpg returns false.
            String format = saveOption.format;
            LogUtil.debug();
            if (resultBitmap == null) {
                return false;
            } else if (".png".equals(format)) {
                outputPath = outputPath.replace(".jpg", ".png");
                return BitmapUtils.saveAsPng(resultBitmap, outputPath);
            } else if (".jpg".equals(format)) {
                return BitmapUtils.saveAsJpeg(resultBitmap, outputPath);
            }
            return false;
        }

        /**
         * Both cancel callbacks close the loading dialog, since saveImage may cancel a running
         * save before starting another.
         */
        @Override
        protected void onCancelled(Boolean data) {
            super.onCancelled(data);
            try {
                if (progressDialog != null)
                    progressDialog.dismiss();
            } catch (Exception e) {
            }

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            try {
                if (progressDialog != null)
                    progressDialog.dismiss();
            } catch (Exception e) {
            }
        }

        /**
         * The 300 ms delay runs the follow-up on the main thread. On success it registers the file
         * and opens the share screen; on failure it shows the error toast. In both cases
         * saveOption is cleared, so the next save must choose again through the dialog or stored
         * preferences.
         */
        @Override
        protected void onPostExecute(final Boolean b) {
            super.onPostExecute(b);


            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (b) {
                        Intent it = new Intent(EditPhotoCamSelfie15Activity.this, ShowShareFileSelfie15Activity.class);
                        it.putExtra("enter_from_camera", enterFromCamera);
                        it.putExtra("extra_output", outputPath);
                        Context applicationContext = getApplicationContext();
                        String path = outputPath;
                        // register the saved file with the media store
                        try {
                            if (!TextUtils.isEmpty(path) && applicationContext != null) {
                                ContentValues values = new ContentValues(2);
                                int dotIndex;
                                String extension;
                                // The MIME type comes from the text after the last dot. "a.png"
                                // gives image/png and "a.jpg" gives image/jpg; a path with no
                                // extension gives image/jpeg.
                                if (path != null && path.length() > 0 && (dotIndex = path.lastIndexOf('.')) >= 0
                                        && dotIndex < path.length() - 1) {
                                    extension = path.substring(dotIndex + 1);
                                } else {
                                    extension = "";
                                }
                                values.put("mime_type", "image/" + (TextUtils.isEmpty(extension) ? "jpeg" : extension));
                                values.put("_data", path);
                                applicationContext.getContentResolver()
                                        .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                new FileUtil.MediaScanner(applicationContext, path);
                            }
                        } catch (Exception e) {
                        }
                        startActivity(it);
                        overridePendingTransition(R.anim.activity_in, R.anim.activity_stay_alpha_out);
                        try {
                            // The scaled copy is recycled only when it is a separate object from
                            // mainBitmap, because the editor keeps showing mainBitmap after the
                            // share screen opens.
                            if (resultBitmap != mainBitmap && resultBitmap != null && !resultBitmap.isRecycled()) {
                                resultBitmap.recycle();
                                resultBitmap = null;
                            }
                        } catch (Exception e) {
                        }
                        // After a successful save isAdEnabled is true again, so a later back press
                        // in menu mode exits without the confirmation dialog.
                        ConfigUtils.isAdEnabled = true;
                    } else {
                        resultBitmap = null;
                        try {
                            ToastCompat.makeText(EditPhotoCamSelfie15Activity.this, R.string.save_error).show();
                        } catch (Exception e) {
                        }
                    }
                    saveOption = null;
                    progressDialog.dismiss();
                }
            }, 300);


        }

    }

    /**
     * For save options
     */
    static void saveWithStoredOptions(EditPhotoCamSelfie15Activity Activity) {
        String quality = PreferenceManager.getDefaultSharedPreferences(Activity.getApplicationContext())
                .getString("edit_save_quality_without_show_save_dialog", null);
        String format = PreferenceManager.getDefaultSharedPreferences(Activity.getApplicationContext())
                .getString("edit_save_format_without_show_save_dialog", null);
        if (quality == null || format == null) {
            try {
                ToastCompat.makeText(Activity, R.string.edit_error).show();
            } catch (Exception e) {
            }
        } else {
            if (Activity.saveOption == null)
                Activity.saveOption = new SaveOption();
            ArrayList<SaveResolution> resolutions =
                    SaveResolutionHelper.getSaveResolutionsForFile(Activity.getResources(), Activity.sourcePath);
            SaveResolution saveResolution = null;
            if (resolutions != null && resolutions.size() == 3 && quality != null) {
                for (int i = 0; i < 3; i++) {
                    SaveResolution saveResolution1 = resolutions.get(i);
                    // The stored quality is "Original", "1080" or "720". "Original" matches the
                    // localized Original label; the others, parsed as an integer, match by width.
                    if ("Original".equals(quality) ? Activity.getString(R.string.Original).equals(saveResolution1.quality) : Integer.parseInt(quality) == saveResolution1.width) {
                        saveResolution = saveResolution1;
                        break;
                    }
                }
            }
            // The list comes from the source file alone, even after a crop or rotation.
            // showSaveOptionsDialog uses the holders in those cases.
            Activity.saveOption.resolution = saveResolution;
            Activity.saveOption.format = format;
            Activity.applyPendingEdit();
        }
    }

    /**
     * For show save options dialog
     */
    static void showSaveOptionsDialog(final EditPhotoCamSelfie15Activity Activity) {
        ArrayList<SaveResolution> saveResolutions;
        if (CropHolder.isCropped()) {
            LogUtil.debug();
            saveResolutions = SaveResolutionHelper.buildResolutionOptions(Activity.getResources(),
                    CropHolder.width, CropHolder.height);
        } else if (RotateHolder.isRotated()) {
            LogUtil.debug();
            Resources resources = Activity.getResources();
            String path = Activity.sourcePath;
            // inJustDecodeBounds reads the file size without loading pixels. For EXIF 90 or 270
            // the two values are swapped. Example: a 4000x3000 file with EXIF 90 gives outWidth
            // 3000 and outHeight 4000, which are passed as (4000, 3000).
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int rotation = ConfigUtils.getExifRotation(path);
            int outWidth;
            int outHeight;
            if (rotation != 90 && rotation != 270) {
                outWidth = options.outWidth;
                outHeight = options.outHeight;
            } else {
                outHeight = options.outWidth;
                outWidth = options.outHeight;
            }
            saveResolutions = SaveResolutionHelper.buildResolutionOptions(resources, outHeight, outWidth);
        } else {
            LogUtil.debug();
            saveResolutions = SaveResolutionHelper.getSaveResolutionsForFile(Activity.getResources(), Activity.sourcePath);
        }

        SaveOptionsDialogUtils utils = new SaveOptionsDialogUtils(Activity,
                "Original",
                ".jpg",
                Activity.outputPath,
                saveResolutions,
                new ISaveOptionCallback() {
                    @Override
                    public void onSaveOptionSelected(SaveOption saveOption, boolean orentationChanged) {
                        // The choice is remembered only when the dialog reports no orientation
                        // change. From then on edit_save_dialog_need_show is false and saves use
                        // the stored values.
                        if (!orentationChanged) {
                            PreferenceManager.getDefaultSharedPreferences(Activity.getApplicationContext())
                                    .edit().putBoolean("edit_save_dialog_need_show", false).apply();

                            if (saveOption == null) {
                                throw new RuntimeException("saveOption = null");
                            } else {
                                if (saveOption.resolution == null) {
                                    throw new RuntimeException("saveOption.getResolution() = null");
                                }
                                // The stored quality is "Original" for the localized Original
                                // option, otherwise "1080" or "720" by width. Any other width
                                // stores null, and saveWithStoredOptions then reports an error.
                                String quality = Activity.getString(R.string.Original).equals(saveOption.resolution.quality)
                                        ? "Original"
                                        : 1080 == saveOption.resolution.width
                                        ? "1080"
                                        : 720 == saveOption.resolution.width
                                        ? "720"
                                        : null;
                                PreferenceManager.getDefaultSharedPreferences(Activity.getApplicationContext())
                                        .edit().putString("edit_save_quality_without_show_save_dialog", quality).apply();
                                PreferenceManager.getDefaultSharedPreferences(Activity.getApplicationContext())
                                        .edit().putString("edit_save_format_without_show_save_dialog", saveOption.format).apply();
                            }
                        }
                        Activity.saveOption = saveOption;
                        Activity.applyPendingEdit();
                    }

                    @Override
                    public void onError() {
                        try {
                            ToastCompat.makeText(Activity, R.string.edit_error).show();
                        } catch (Exception e) {
                        }
                    }
                });
        // A dialog that could not be built is reported through the same callback error path, which
        // shows the edit error toast.
        if (utils.dialog != null) {
            try {
                utils.dialog.show();
            } catch (Exception e) {
            }
        } else if (utils.callback != null) {
            utils.callback.onError();
        }
    }

    /**
     * The first save shows the options dialog, because the preference defaults to true. Once a
     * choice has been remembered, later saves reuse the stored quality and format without asking.
     */
    final class SaveClickListener implements View.OnClickListener {
        private SaveClickListener() {
        }

        @Override
        public void onClick(View view) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            if (sp.getBoolean("edit_save_dialog_need_show", true)) {
                LogUtil.debug();
                showSaveOptionsDialog(EditPhotoCamSelfie15Activity.this);
            } else {
                LogUtil.debug();
                saveWithStoredOptions(EditPhotoCamSelfie15Activity.this);
            }
        }
    }

    /**
     * Maps pager positions 0 to 13 onto the fragment fields, so each position equals the mode
     * number used by the commit and back switches. The fields must be assigned before the pager
     * asks for a page.
     */
    final class EditPagerAdapter extends FragmentPagerAdapter {
        public EditPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return mainMenuFragment;
                case 1:
                    return stickerFragment;
                case 2:
                    return filterFragment;
                case 3:
                    return cropFragment;
                case 4:
                    return rotateFragment;
                case 5:
                    return addTextFragment;
                case 6:
                    return doodleFragment;
                case 7:
                    return addTagFragment;
                case 8:
                    return frameFragment;
                case 9:
                    return colorMatrixFragment;
                case 10:
                    return tiltShiftFragment;
                case 11:
                    return vignetteFragment;
                case 12:
                    return backgroundFragment;
                case 13:
                    return borderFragment;
            }
            return MainMenuFragment.getInstance();
        }

        @Override
        public int getCount() {
            return 14;
        }
    }
}

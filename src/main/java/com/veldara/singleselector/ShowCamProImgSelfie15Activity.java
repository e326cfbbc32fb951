/*
 * Shows a sideways-swiped list of photo and video paths and acts on the centred item: favourite,
 * share, delete, edit, details and rating. cardScaleHelper.position, updated when scrolling
 * settles, is the cursor every action reads. The icon refresh methods copy that item into
 * currentImagePath for the share helpers. Favourites live in
 * ImageSingleSelectorUtils.favoriteImages, loaded in onCreate and rewritten to the database in
 * onStop. Other screens are reached only through local broadcasts and shared preferences. The
 * package group reported by JudgePackNameUtils decides which ads, banners and controls appear.
 */
package com.veldara.singleselector;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.blankj.utilcode.util.AppUtils;
import com.veldara.singleselector.entry.DataHolder;
import com.veldara.singleselector.entry.Image;
import com.veldara.singleselector.p055a.CardAdapter;
import com.veldara.singleselector.db.DataBaseHelper;
import com.veldara.singleselector.utils.DensityUtil;
import com.veldara.singleselector.utils.ImageSingleSelectorUtils;
import com.veldara.singleselector.utils.RateUtil;
import com.veldara.singleselector.view.CardScaleHelper;
import com.veldara.singleselector.view.PhotoLinearLayoutManager;
import com.veldara.singleselector.view.SpeedRecyclerView;
import com.dravotix.common.AppInfo;
import com.dravotix.common.UI.RateStar.RateStarViewHelper;
import com.dravotix.common.p062c.ToastCompat;
import com.dravotix.common.p063d.AdUtils;
import com.dravotix.common.p063d.CameraDialogUtils;
import com.dravotix.common.p063d.CameraSAdUtils;
import com.dravotix.common.p063d.ConfigUtils;
import com.dravotix.common.p063d.JudgePackNameUtils;
import com.brinelin.imageeditlibrary.editimage.EditPhotoCamSelfie15Activity;
import com.brinelin.imageeditlibrary.editimage.utils.ScreenUtils;
import com.calrito.p227ad.AdManagerHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;
import java.util.TimeZone;

/**
 * The nested listener classes are inner classes, so the delete flow reads and changes this
 * instance's imagePaths, currentImagePath and adapter directly. The local receiver is registered
 * near the end of onCreate and released in onDestroy.
 */
public class ShowCamProImgSelfie15Activity extends AppCompatActivity{
    
    private Intent intent;
    /**
     * Entry source from the 'select_image_from_where' extra; null is replaced by
     * 'select_image_from_main'. Only that value and 'select_image_from_gallery' have branches in
     * onCreate. Any other string leaves the list order and the 'is_select_image_from_gallery'
     * preference as they were.
     */
    private String selectFrom;
    /**
     * Index of the item to show first, from 'select_position' with default 0. In main mode it
     * indexes the list after the reversal in onCreate. Any non-zero value hides the list until the
     * scroll state first goes idle.
     */
    private int selectPosition = 0;
    
    private RelativeLayout backUpGalleryLayout;
    private LinearLayout backToMainLayout, favoriteLayout, albumLayout;
    private LinearLayout editLayout, detailLayout, shareLayout, deleteLayout, downLayout;
    private LinearLayout shareInstagramLayout,shareTwitterLayout, shareWhatsappLayout,shareFacebookLayout, shareLinkedinLayout,shareMoreLayout;
    /**
     * Looked up only for camera X packages and null otherwise, which is why updateBeautyIcon
     * checks the same group before touching beautyIcon.
     */
    private LinearLayout beautyLayout;
    
    private LinearLayout rateLayout;
    /**
     * Slide-up panel of share targets. It starts hidden. shareLayout slides it in. downLayout, the
     * 'dismiss_share_anima' broadcast and the key handler slide it out and then may bring the
     * upgrade banner back.
     */
    private LinearLayout snackbarLayout;
    /**
     * Its doubleTapEnabled field is switched directly by the 'image_double_tab_enable' and
     * 'image_double_tab_disable' broadcasts.
     */
    SpeedRecyclerView recyclerView;
    private PhotoLinearLayoutManager layoutManager;
    /**
     * Its position field is the index of the current item for every action in this class. The
     * scroll listener recomputes it when scrolling goes idle, and prepending a new file resets it
     * to 0 before reattaching. Nothing here keeps it inside the list, so each reader compares it
     * with imagePaths.size() before use.
     */
    CardScaleHelper cardScaleHelper = null;
    
    /**
     * Shows the home or the close drawable depending on 'is_enter_from_homepage'; the click
     * handler does not read that preference.
     */
    private ImageView backToMainIcon;
    private ImageView favoriteIcon;
    /**
     * Spun once around its vertical axis on each resume by rotateAnimator.
     */
    private ImageView rateImage;
    private ImageView beautyIcon;
    
    /**
     * Assigned only for the S10 group in onCreate. onResume starts its frame animation after 500
     * ms, and onDestroy stops it.
     */
    private ImageView vipIcon;
    private AnimationDrawable vipAnimation;
    /**
     * Rebuilt on each onResume that passes the device check; onDestroy cancels whichever instance
     * was created last.
     */
    private ObjectAnimator rotateAnimator;
    private ImageView primeIcon;
    private ImageView editIcon;
    /**
     * Frame behind the edit icon. updateEditIcon sets or clears its background drawable by package
     * group and item type.
     */
    private FrameLayout editIconBg;
    /**
     * Formats the DATE_TAKEN value, read as milliseconds, for the detail dialog in the default
     * time zone.
     */
    private SimpleDateFormat dateFormat;
    /**
     * The pattern 'mm:ss' in UTC turns a duration in milliseconds into minutes and seconds with no
     * zone offset added. Hours are not in the pattern, so 3,725,000 ms (1 h 2 min 5 s) prints as
     * '02:05'.
     */
    private SimpleDateFormat format;
    /**
     * Bounds-only decode options. onCreate sets inJustDecodeBounds, so decodeFile fills outWidth
     * and outHeight for the detail dialog without allocating the pixels.
     */
    private BitmapFactory.Options options;
    /**
     * Scratch values shared between the MediaStore scan in the detail action and the dialog that
     * shows them. In the background variant they are written on the worker thread and read in
     * onPostExecute.
     */
    private String imageName, imageTime, imageWidth, imageHeight, imageSize, imagePath, imageAddress;
    private long videoDuration;
    /**
     * Set at the end of onCreate. It comes from the upper-cased network country ISO, or from the
     * default locale's country when that string is empty.
     */
    public static String countryCode;
    
    /**
     * Shown in onPreExecute and dismissed in onPostExecute of the background detail lookup. Back
     * can cancel it, but a touch outside cannot.
     */
    private ProgressDialog progressDialog;
    /**
     * Folder handed to ImageSingleSelectorUtils.openFolder when the album button is pressed
     * outside gallery mode.
     */
    String selectFolderPath;
    /**
     * Output path for an edit, chosen in the edit handler before the editor starts.
     * onActivityResult and the 'refresh_video_shoot_image' broadcast read it back. If the file is
     * missing they retry it with '.png' in place of '.jpg', then prepend it to imagePaths.
     */
    String savedImagePath;
    
    /**
     * Replaced in onCreate by DataHolder.getImagePaths() and given to the adapter. Items are
     * reversed, inserted at 0 or removed in place. Insertions and removals are followed by
     * notifyDataSetChanged so the pager shows the change.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Path of the current item. Each icon refresh and each action rewrites it from imagePaths at
     * cardScaleHelper.position. shareToApp and the delete task read it instead of recomputing the
     * index, so it has to be refreshed before they run.
     */
    String currentImagePath;
    File imageFile;
    
    CardAdapter adapter;
    
    /**
     * Written by the background scan in onCreate. Until the scan finishes, or if it throws, they
     * stay false, and the matching share button only shows the 'not installed' toast.
     */
    boolean hasFacebook, hasInstagram, hasTwitter, hasWhatsapp, hasLinkedin;
    /**
     * Upgrade controls. Only those of the package's group are looked up and the rest stay null,
     * which is why onResume and the panel-closing paths null-check them.
     */
    private LinearLayout primeLayout;
    private FrameLayout primeBannerLayout;
    private FrameLayout primeRemoveAdBanner;
    private ImageView primeBannerClose;
    private ImageView primeRemoveAdClose;
    
    /**
     * Assigned only for coin packages. coinText is filled from 'coin_quantity' in onResume.
     */
    private LinearLayout coinLayout;
    private TextView coinText;
    
    /**
     * Together with favoriteChanged, decides whether leaving in gallery mode sends
     * 'reload_image_from_sdcard'. onPause clears both, so only changes since the latest resume
     * count.
     */
    boolean reloadFlag = false;
    /**
     * True after a favourite is added and false after one is removed, so a later removal cancels
     * an earlier add for the reload decision.
     */
    private boolean favoriteChanged;
    
    private String appPackageName;
    /**
     * Debounce shared by the buttons that check it. A tap is accepted only when more than 500 ms
     * have passed since the last accepted tap on any of them. With a tap accepted at 1000 ms, taps
     * at 1400 ms and 1500 ms are ignored and one at 1501 ms is accepted.
     */
    private long lastClickTime;
    
    /**
     * Draws the ad gate. nextInt(n) == 0, with n parsed from 'fb_show_interval_times', passes
     * about once in n tries. The default '1' passes every time, and '3' passes about one time in
     * three.
     */
    private Random random = new Random();
    /**
     * Set when the user closes either banner. From then on, the share-panel dismiss paths leave
     * the banner hidden for the life of this instance.
     */
    private boolean bannerClosed = false;

    /**
     * Builds edit output names as 'IMG_' plus this pattern plus '.jpg'. The resolution is one
     * second, so two edits started in the same second get the same file name.
     */
    private SimpleDateFormat fileNameFormat = new SimpleDateFormat(
            "yyyyMMdd_HHmmss");
    
    /**
     * Screen height divided by width, used only to place the rate dialog. For 2340 x 1080 pixels
     * it is about 2.17, above 1.8, which gives a 20 dp upward offset. For 1920 x 1080 it is about
     * 1.78, which gives 45 dp.
     */
    private float screenRatio;
    
    /**
     * Assigned only inside the rate-prompt block of onCreate and reused there for today's day of
     * year and year.
     */
    private Calendar calendar;
    /**
     * Value of 'enter_production_activity_count' read in onCreate. This class only compares it
     * with 2 and 20 and never writes it.
     */
    private int enterCount;
    
    /**
     * Builds the whole screen inside one try. Any exception from view lookup, preference parsing
     * or listener setup finishes the activity and shows an 'open error' toast. Order matters: the
     * list and the favourites are loaded before the adapter and the icon refreshes use them. The
     * receiver is registered near the end, and local broadcasts sent before that are not delivered
     * to this screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            DisplayMetrics metrics = getResources().getDisplayMetrics();
            screenRatio = metrics.heightPixels * 1.0f / (metrics.widthPixels * 1.0f);
            
            // Layout chosen by package group. The camera X layout also holds the beauty views,
            // which only that group looks up.
            if (!JudgePackNameUtils.isCameraXPackage(getPackageName())) {
                setContentView(R.layout.activity_show_production_image);
            } else {
                setContentView(R.layout.activity_show_production_image_camera_x);
            }
            
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // The installed-app scan runs off the main thread. Locking on the class object
            // serialises writes to the static ConfigUtils.installedAppList when two instances
            // start together. Matching uses contains, so a package whose name includes one of the
            // five strings also sets that flag. The flags are only ever set to true.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        synchronized (ShowCamProImgSelfie15Activity.class) {
                            ConfigUtils.installedAppList = ConfigUtils
                                    .getInstalledAppList(getApplicationContext());
                            if (ConfigUtils.installedAppList.size() > 0) {
                                for (AppInfo appInfo : ConfigUtils.installedAppList) {

                                    if (appInfo.packageName
                                            .contains("com.facebook.katana")) {
                                        hasFacebook = true;
                                    }
                                    if (appInfo.packageName
                                            .contains("com.instagram.android")) {
                                        hasInstagram = true;
                                    }
                                    if (appInfo.packageName
                                            .contains("com.twitter.android")) {
                                        hasTwitter = true;
                                    }
                                    if (appInfo.packageName
                                            .contains("com.whatsapp")) {
                                        hasWhatsapp = true;
                                    }
                                    if (appInfo.packageName
                                            .contains("com.linkedin.android")) {
                                        hasLinkedin = true;
                                    }
                                }
                            }
                        }
                    } catch (Exception localException) {
                    }
                }
            }).start();

            // Created once and reused by every detail lookup. onPreExecute shows it only when it
            // is not already showing, so repeated taps do not stack dialogs.
            progressDialog = new ProgressDialog(ShowCamProImgSelfie15Activity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            format = new SimpleDateFormat("mm:ss");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            
            intent = getIntent();
            selectFrom = intent.getStringExtra("select_image_from_where");
            selectPosition = intent.getIntExtra("select_position", 0);
            selectFolderPath = intent.getStringExtra("select_image_folder_path");
            // Obtained before the main-mode reversal, which reorders this list in place.
            imagePaths = DataHolder.getImagePaths();
            // Favourites stored by an earlier run, for the heart icon and onStop's rewrite.
            ImageSingleSelectorUtils.loadFavoriteImages(this);
            
            recyclerView = findViewById(R.id.recyclerview);
            backUpGalleryLayout = findViewById(R.id.back_up_gallery);
            backToMainLayout = findViewById(R.id.back_to_main);
            backToMainIcon = findViewById(R.id.back_to_main_icon);
            favoriteLayout = findViewById(R.id.favorite);
            albumLayout = findViewById(R.id.album);
            shareLayout = findViewById(R.id.share);
            deleteLayout = findViewById(R.id.delete);
            editLayout = findViewById(R.id.edit);
            detailLayout = findViewById(R.id.detail);
            rateLayout = findViewById(R.id.rate);
            rateImage = findViewById(R.id.rate_image);
            favoriteIcon = findViewById(R.id.favorite_icon);
            // Beauty views exist only in the camera X layout, so they are looked up only for that
            // group.
            if(JudgePackNameUtils.isCameraXPackage(getPackageName())){
                beautyLayout = findViewById(R.id.beauty);
                beautyIcon = findViewById(R.id.beauty_icon);
            }
            editIcon = findViewById(R.id.edit_icon);
            editIconBg = findViewById(R.id.edit_icon_bg);
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            
            if (selectFrom == null) {
                selectFrom = "select_image_from_main";
            }
            if (selectFrom.equals("select_image_from_main")) {
                // Packages in the four groups listed here skip this whole block, including its ad
                // dialog.
                if(!JudgePackNameUtils.isEditVideoPackage(getPackageName()) 
                        && !JudgePackNameUtils.isPrimePackage(getPackageName())
                        && !JudgePackNameUtils.isS10Package(getPackageName()) 
                        && !JudgePackNameUtils.isCoinPackage(getPackageName())){
                    // Inside the allowed groups, only camera X packages reach the 'cp_for_all'
                    // dialog, and only when AdUtils.shouldShowAd agrees and 'is_remove_ad' is
                    // false. It prefers 'cp_for_all', then 'cp_for_all2'. When neither is loaded
                    // it requests both, so a later visit can show one.
                    if (JudgePackNameUtils.isCameraXPackage(getPackageName())) {
                        if (AdUtils.shouldShowAd(this)) {
                            if (!PreferenceManager.getDefaultSharedPreferences(
                                    ShowCamProImgSelfie15Activity.this).getBoolean("is_remove_ad", false)) {
                                if (AdManagerHelper.getInstance(getApplicationContext()).hasAd("cp_for_all")) {
                                    AdUtils.showAdDialog(this, "cp_for_all");
                                } else if (AdManagerHelper.getInstance(getApplicationContext()).hasAd("cp_for_all2")) {
                                    AdUtils.showAdDialog(this, "cp_for_all2");
                                } else {
                                    AdManagerHelper.getInstance(getApplicationContext()).loadAds(this, "cp_for_all");
                                    AdManagerHelper.getInstance(getApplicationContext()).loadAds(this, "cp_for_all2");
                                }
                            }
                        }
                    }
                    
                    PreferenceManager.getDefaultSharedPreferences(
                            ShowCamProImgSelfie15Activity.this).edit()
                            .putBoolean("is_select_image_from_gallery", false).apply();
                }
                
                // Second ad gate, for every package in main mode. The interval string goes through
                // Integer.valueOf and then nextInt. A non-numeric value throws
                // NumberFormatException, and '0' or a negative value throws
                // IllegalArgumentException. Either ends in the outer catch that finishes the
                // activity. Either purchase flag, 'is_remove_ad' or 'is_prime_month', blocks the
                // ad.
                if (random.nextInt(Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(ShowCamProImgSelfie15Activity.this)
                        .getString("fb_show_interval_times", "1"))) == 0 && 
                        !PreferenceManager.getDefaultSharedPreferences(
                            ShowCamProImgSelfie15Activity.this).getBoolean("is_remove_ad", false) && !PreferenceManager
                        .getDefaultSharedPreferences(ShowCamProImgSelfie15Activity.this).getBoolean(
                            "is_prime_month", false)) {
                    // Tries the placements in the order 'chaye3', 'chaye', 'chaye2' and shows the
                    // first one that is loaded, tagged 'preview'.
                    if (AdManagerHelper.getInstance(getApplicationContext()).hasAd("chaye3")) {
                        CameraSAdUtils.showAdDialog(this, "chaye3", "preview");
                    } else if (AdManagerHelper.getInstance(getApplicationContext()).hasAd("chaye")) {
                        CameraSAdUtils.showAdDialog(this, "chaye", "preview");
                    } else if (AdManagerHelper.getInstance(getApplicationContext()).hasAd("chaye2")) {
                        CameraSAdUtils.showAdDialog(this, "chaye2", "preview");
                    } else {
                        // With nothing loaded, all three placements are requested so a later gate
                        // can find one ready.
                        AdManagerHelper.getInstance(getApplicationContext()).loadAds(this, "chaye3");
                        AdManagerHelper.getInstance(getApplicationContext()).loadAds(this, "chaye");
                        AdManagerHelper.getInstance(getApplicationContext()).loadAds(this, "chaye2");
                        // Records under 'ad_request_preview_time' when the last unfilled request
                        // was made. The stored value is overwritten on every such request, and a
                        // missing value reads as now.
                        long ad_request_preview_time = PreferenceManager
                                .getDefaultSharedPreferences(ShowCamProImgSelfie15Activity.this).getLong("ad_request_preview_time",
                                        System.currentTimeMillis());
                        if (((System.currentTimeMillis() - ad_request_preview_time) / 1000) > 30) {
                            
                        } else {
                            String.valueOf((System.currentTimeMillis() - ad_request_preview_time) / 1000);
                        }
                        PreferenceManager.getDefaultSharedPreferences(ShowCamProImgSelfie15Activity.this).edit()
                                .putLong("ad_request_preview_time", System.currentTimeMillis()).apply();
                    }
                }
                
                // Main mode clears the gallery flag that onKeyDown and the album button read, so
                // leaving takes their non-gallery path.
                PreferenceManager.getDefaultSharedPreferences(
                        ShowCamProImgSelfie15Activity.this).edit()
                        .putBoolean("is_select_image_from_gallery", false).apply();
                // Main mode shows the list in reverse of the order DataHolder gave. selectPosition
                // is applied to cardScaleHelper after this, so it indexes the reversed list: with
                // paths A, B, C and position 0, the first card is C.
                Collections.reverse(imagePaths);

            } else if(selectFrom.equals("select_image_from_gallery")){
                
                // Gallery mode shows an ad only when the 'notification' preference is true and the
                // package is in one of the four groups. The ad steps mirror the main-mode gate.
                if (PreferenceManager.getDefaultSharedPreferences(
                        ShowCamProImgSelfie15Activity.this).getBoolean("notification",
                        false)) {

                    if (JudgePackNameUtils.isEditVideoPackage(getPackageName()) 
                            || JudgePackNameUtils.isPrimePackage(getPackageName())
                            || JudgePackNameUtils.isS10Package(getPackageName())
                            || JudgePackNameUtils.isCoinPackage(getPackageName())) {

                        if (random.nextInt(Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(ShowCamProImgSelfie15Activity.this)
                                .getString("fb_show_interval_times", "1"))) == 0 && 
                                !PreferenceManager.getDefaultSharedPreferences(
                                    ShowCamProImgSelfie15Activity.this).getBoolean("is_remove_ad", false) && !PreferenceManager
                                .getDefaultSharedPreferences(ShowCamProImgSelfie15Activity.this).getBoolean(
                                    "is_prime_month", false)) {
                            if (AdManagerHelper.getInstance(getApplicationContext()).hasAd("chaye3")) {
                                CameraSAdUtils.showAdDialog(this, "chaye3", "preview");
                            } else if (AdManagerHelper.getInstance(getApplicationContext()).hasAd("chaye")) {
                                CameraSAdUtils.showAdDialog(this, "chaye", "preview");
                            } else if (AdManagerHelper.getInstance(getApplicationContext()).hasAd("chaye2")) {
                                CameraSAdUtils.showAdDialog(this, "chaye2", "preview");
                            } else {
                                AdManagerHelper.getInstance(getApplicationContext()).loadAds(this, "chaye3");
                                AdManagerHelper.getInstance(getApplicationContext()).loadAds(this, "chaye");
                                AdManagerHelper.getInstance(getApplicationContext()).loadAds(this, "chaye2");
                                long ad_request_preview_time = PreferenceManager
                                        .getDefaultSharedPreferences(ShowCamProImgSelfie15Activity.this).getLong("ad_request_preview_time",
                                                System.currentTimeMillis());
                                if (((System.currentTimeMillis() - ad_request_preview_time) / 1000) > 30) {
                                    
                                } else {
                                    String.valueOf((System.currentTimeMillis() - ad_request_preview_time) / 1000);
                                }
                                PreferenceManager.getDefaultSharedPreferences(ShowCamProImgSelfie15Activity.this).edit()
                                        .putLong("ad_request_preview_time", System.currentTimeMillis()).apply();
                            }
                        }
                    }
                }
                
                // Marks gallery mode. onKeyDown and the album button then finish back and request
                // a reload instead of opening a folder.
                PreferenceManager.getDefaultSharedPreferences(
                        ShowCamProImgSelfie15Activity.this).edit()
                        .putBoolean("is_select_image_from_gallery", true).apply();
            }
            
            appPackageName = AppUtils.getAppPackageName();
            
            // Horizontal, so the cards are swiped sideways. This manager's find-visible-position
            // calls feed the index calculation in the scroll listener.
            layoutManager = new PhotoLinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            if (recyclerView == null) {
                recyclerView = findViewById(R.id.recyclerview);
            }
            recyclerView.setLayoutManager(layoutManager);
            
            adapter = new CardAdapter(this, imagePaths);
            recyclerView.setAdapter(adapter);

            cardScaleHelper = new CardScaleHelper();
            // Position is set before attaching. The prepend paths later follow the same order:
            // position 0, then attach.
            cardScaleHelper.position = selectPosition;
            cardScaleHelper.attachToRecyclerView(recyclerView);
            
            // hidden until the first scroll settles on the selected card
            if(selectPosition != 0){
                recyclerView.setAlpha(0.0f);
            }
            
            // Only newState 0 is handled. It reveals a list that was hidden for a non-zero start,
            // derives the centred index from the visible range, and refreshes the three icons,
            // which also rewrite currentImagePath. Traces: first 0 and last 0 give 0; first 0 and
            // last 1 give 1; first 4 and last 4 give 4; first 3 and last 4 give 4; first 4 and
            // last 6 give 5.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView,
                        int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    switch (newState) {
                    case 0:
                        // The callback's own recyclerView parameter hides the field, so the field
                        // is reached through the outer instance.
                        if(ShowCamProImgSelfie15Activity.this.recyclerView != null){
                            ShowCamProImgSelfie15Activity.this.recyclerView.setAlpha(1.0f);
                        }
                        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                        if(firstVisibleItemPosition == 0 && lastVisibleItemPosition == 0){
                            cardScaleHelper.position = 0;
                        } else if(firstVisibleItemPosition == 0 && lastVisibleItemPosition == 1){
                            cardScaleHelper.position = 1;
                        } else {
                            if (firstVisibleItemPosition == lastVisibleItemPosition) {
                                cardScaleHelper.position = lastVisibleItemPosition;
                            } else {
                                cardScaleHelper.position = firstVisibleItemPosition + 1;
                            }
                        }
                        updateFavoriteIcon();
                        updateBeautyIcon();
                        updateEditIcon();
                        
                        break;
                    default:
                        break;
                    }
                }
            });
            
            snackbarLayout = findViewById(R.id.my_snackbar);
            shareInstagramLayout = findViewById(
                    R.id.share_instagram);
            shareTwitterLayout = findViewById(R.id.share_twitter);
            shareWhatsappLayout = findViewById(R.id.share_whatsapp);
            shareFacebookLayout = findViewById(R.id.share_facebook);
            shareLinkedinLayout = findViewById(R.id.share_linkedin);
            shareMoreLayout = findViewById(R.id.share_more);
            downLayout = findViewById(R.id.down_btn);
            
            // The panel is made invisible, then slid down by its own height over 20 ms and set
            // GONE when the animation ends. The listener is added just after start() and still
            // receives the end, because the animation finishes on a later frame.
            snackbarLayout.setVisibility(View.INVISIBLE);
            
            ObjectAnimator animation = ObjectAnimator.ofFloat(snackbarLayout, "translationY",
                    0.0f, snackbarLayout.getHeight());
            animation.setDuration(20);
            animation.start();
            animation.addListener(new AnimatorListenerAdapter() {
               
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    snackbarLayout.setVisibility(View.GONE);
                }
            });
            
            // Upgrade controls appear only for the edit-video, prime and S10 groups. Coin packages
            // get their own control below.
            if(JudgePackNameUtils.isEditVideoPackage(getPackageName())
                    || JudgePackNameUtils.isPrimePackage(getPackageName())
                    || JudgePackNameUtils.isS10Package(getPackageName())){
                primeLayout = findViewById(R.id.prime);
                primeIcon = findViewById(R.id.prime_icon);
                if(JudgePackNameUtils.isS10Package(getPackageName())){
                    primeIcon.setImageResource(R.drawable.ic_pro_icon);
                } else {
                    primeIcon.setImageResource(R.drawable.ic_pro_icon);
                }
                
                primeLayout.setVisibility(View.VISIBLE);
                // Sends 'show_prime_view' as a local broadcast, debounced like the other buttons.
                // This activity does not register for that action, so another registered component
                // has to handle it.
                primeLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if((System.currentTimeMillis() - lastClickTime) > 500){
                            if(JudgePackNameUtils.isCameraXPackage(getPackageName())){
                                LocalBroadcastManager.getInstance(ShowCamProImgSelfie15Activity.this).sendBroadcast(
                                        new Intent("show_prime_view"));
                            } else {
                                LocalBroadcastManager.getInstance(ShowCamProImgSelfie15Activity.this).sendBroadcast(
                                        new Intent("show_prime_view"));
                            }
                            lastClickTime = System.currentTimeMillis();
                        }
                    }
                });
                // The S10 group hides the rate button and uses the remove-ad banner, while the
                // other two groups use primeBannerLayout. Only the matching banner field is
                // assigned, so the code elsewhere picks the one for its group and null-checks it.
                if(JudgePackNameUtils.isS10Package(getPackageName())){
                    rateLayout.setVisibility(View.GONE);
                    vipIcon = findViewById(R.id.vip_icon);
                    primeRemoveAdBanner = findViewById(R.id.prime_remove_ad_banner_layout);
                    primeRemoveAdClose = findViewById(R.id.prime_remove_ad_banner_close);
                    primeRemoveAdBanner.setVisibility(View.VISIBLE);
                    // Tapping the banner sends the same 'show_prime_view' broadcast, but without
                    // the debounce check.
                    primeRemoveAdBanner.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(JudgePackNameUtils.isCameraXPackage(getPackageName())){
                                LocalBroadcastManager.getInstance(ShowCamProImgSelfie15Activity.this).sendBroadcast(
                                        new Intent("show_prime_view"));
                            } else {
                                LocalBroadcastManager.getInstance(ShowCamProImgSelfie15Activity.this).sendBroadcast(
                                        new Intent("show_prime_view"));
                            }
                        }
                    });
                    primeRemoveAdClose.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Remembered so that closing the share panel later does not bring this
                            // banner back.
                            bannerClosed = true;
                            primeRemoveAdBanner.setVisibility(View.GONE);
                        }
                    });
                } else {
                    // Non-S10 groups use primeBannerLayout. Its close button sets the same
                    // bannerClosed flag.
                    primeBannerLayout = findViewById(R.id.prime_banner_layout);
                    primeBannerClose = findViewById(R.id.prime_banner_close);
                    primeBannerLayout.setVisibility(View.VISIBLE);
                    primeBannerLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(JudgePackNameUtils.isCameraXPackage(getPackageName())){
                                LocalBroadcastManager.getInstance(ShowCamProImgSelfie15Activity.this).sendBroadcast(
                                            new Intent("show_prime_view"));
                            } else {
                                LocalBroadcastManager.getInstance(ShowCamProImgSelfie15Activity.this).sendBroadcast(
                                            new Intent("show_prime_view"));
                            }
                        }
                    });
                    primeBannerClose.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bannerClosed = true;
                            primeBannerLayout.setVisibility(View.GONE);
                        }
                    });
                }
            }
            
            // Coin packages show a coin counter that is invisible at start. A tap sends
            // 'show_coin_system_view'.
            if(JudgePackNameUtils.isCoinPackage(getPackageName())){
                coinLayout = findViewById(R.id.coin_layout);
                coinText = findViewById(R.id.coin_text);
                coinLayout.setVisibility(View.INVISIBLE);
                coinLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       if((System.currentTimeMillis() - lastClickTime) > 500){
                           LocalBroadcastManager.getInstance(ShowCamProImgSelfie15Activity.this).sendBroadcast(
                               new Intent("show_coin_system_view"));
                           lastClickTime = System.currentTimeMillis();
                       }
                    }
                });
            }
            
            // Icon only. The click handler below behaves the same whichever drawable is shown.
            if (PreferenceManager.getDefaultSharedPreferences(
                    ShowCamProImgSelfie15Activity.this).getBoolean("is_enter_from_homepage", false)) {
                backToMainIcon.setImageResource(R.drawable.ic_home);
            } else {
                backToMainIcon.setImageResource(R.drawable.ic_close);
            }
            
            // Calls onBackPressed directly, which does not go through onKeyDown below. The panel
            // check, the gallery flag and the back-navigation ad there do not run for this button.
            backUpGalleryLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if((System.currentTimeMillis() - lastClickTime) > 500){
                        ShowCamProImgSelfie15Activity.this.onBackPressed();
                        lastClickTime = System.currentTimeMillis();
                    }
                }
            });
            // Leaves the viewer. With 'notification' true it broadcasts 'finish_activity',
            // finishes with the out animation, then broadcasts 'start_main_activity'. Otherwise
            // the four groups may show a back-navigation ad before the same 'finish_activity'
            // broadcast and finish.
            backToMainLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if((System.currentTimeMillis() - lastClickTime) > 500){
                        if (PreferenceManager.getDefaultSharedPreferences(
                                ShowCamProImgSelfie15Activity.this).getBoolean("notification",
                                false)) {
                            // 'start_main_activity' is sent after finish(). finish() only
                            // schedules the close, so this handler still sends it.
                            LocalBroadcastManager.getInstance(ShowCamProImgSelfie15Activity.this).sendBroadcast(
                                new Intent("finish_activity"));
                            finish();
                            ShowCamProImgSelfie15Activity.this.overridePendingTransition(0,
                                    R.anim.activity_out);
                            LocalBroadcastManager.getInstance(ShowCamProImgSelfie15Activity.this).sendBroadcast(
                                new Intent("start_main_activity"));
                        } else {
                            // Same gate as in onCreate, applied here only to the four groups: one
                            // draw from random and the two purchase flags.
                            if ((JudgePackNameUtils.isEditVideoPackage(getPackageName()) 
                                    || JudgePackNameUtils.isPrimePackage(getPackageName())
                                    || JudgePackNameUtils.isS10Package(getPackageName())
                                    || JudgePackNameUtils.isCoinPackage(getPackageName())) && 
                                    random.nextInt(Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(ShowCamProImgSelfie15Activity.this)
                                    .getString("fb_show_interval_times", "1"))) == 0 && 
                                    !PreferenceManager.getDefaultSharedPreferences(
                                        ShowCamProImgSelfie15Activity.this).getBoolean("is_remove_ad", false) && !PreferenceManager
                                    .getDefaultSharedPreferences(ShowCamProImgSelfie15Activity.this).getBoolean(
                                        "is_prime_month", false)) {
                                if (AdManagerHelper.getInstance(getApplicationContext()).hasAd("chaye3")) {
                                    CameraSAdUtils.showAdDialog(ShowCamProImgSelfie15Activity.this, "chaye3", "preview_back");
                                } else if (AdManagerHelper.getInstance(getApplicationContext()).hasAd("chaye")) {
                                    CameraSAdUtils.showAdDialog(ShowCamProImgSelfie15Activity.this, "chaye", "preview_back");
                                } else if (AdManagerHelper.getInstance(getApplicationContext()).hasAd("chaye2")) {
                                    CameraSAdUtils.showAdDialog(ShowCamProImgSelfie15Activity.this, "chaye2", "preview");
                                } else {
                                    AdManagerHelper.getInstance(getApplicationContext()).loadAds(ShowCamProImgSelfie15Activity.this, "chaye3");
                                    AdManagerHelper.getInstance(getApplicationContext()).loadAds(ShowCamProImgSelfie15Activity.this, "chaye");
                                    AdManagerHelper.getInstance(getApplicationContext()).loadAds(ShowCamProImgSelfie15Activity.this, "chaye2");
                                    // Timestamp kept under 'ad_request_preview_back_time', a key
                                    // also written by the back-key handler.
                                    long ad_request_preview_back_time = PreferenceManager
                                            .getDefaultSharedPreferences(ShowCamProImgSelfie15Activity.this).getLong(
                                                    "ad_request_preview_back_time", System.currentTimeMillis());
                                    if (((System.currentTimeMillis() - ad_request_preview_back_time) / 1000) > 30) {

                                    } else {
                                        String.valueOf((System.currentTimeMillis() - ad_request_preview_back_time) / 1000);
                                    }
                                    PreferenceManager.getDefaultSharedPreferences(ShowCamProImgSelfie15Activity.this).edit()
                                            .putLong("ad_request_preview_back_time", System.currentTimeMillis()).apply();
                                }
                            }
                            
                            // Asks the other screens listening for 'finish_activity' to close,
                            // then finishes this one with the out animation.
                            LocalBroadcastManager.getInstance(ShowCamProImgSelfie15Activity.this).sendBroadcast(
                                new Intent("finish_activity"));
                            finish();
                            ShowCamProImgSelfie15Activity.this.overridePendingTransition(0,
                                    R.anim.activity_out);
                        }
                        lastClickTime = System.currentTimeMillis();
                    }
                }
            });
            
            // Album button. In gallery mode it sets 'is_reload_image_from_sdcard', broadcasts a
            // reload only if something changed since the latest resume, and finishes. Otherwise it
            // clears that preference, opens selectFolderPath and finishes. Coin packages skip the
            // enter animation.
            albumLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if((System.currentTimeMillis() - lastClickTime) > 500){
                        if (PreferenceManager.getDefaultSharedPreferences(
                                ShowCamProImgSelfie15Activity.this).getBoolean("is_select_image_from_gallery",
                                false)) {
                            PreferenceManager.getDefaultSharedPreferences(
                                    ShowCamProImgSelfie15Activity.this).edit()
                                    .putBoolean("is_reload_image_from_sdcard", true).apply();

                            if (reloadFlag || favoriteChanged) {
                                LocalBroadcastManager.getInstance(ShowCamProImgSelfie15Activity.this).sendBroadcast(
                                    new Intent("reload_image_from_sdcard"));
                            }

                            finish();

                            ShowCamProImgSelfie15Activity.this.overridePendingTransition(0,
                                    R.anim.activity_out);
                        } else {
                            PreferenceManager.getDefaultSharedPreferences(
                                    ShowCamProImgSelfie15Activity.this).edit()
                                    .putBoolean("is_reload_image_from_sdcard", false).apply();
                            // Opens the folder view for selectFolderPath before this screen
                            // finishes; the two package branches differ only in the transition.
                            ImageSingleSelectorUtils.openFolder(
                                    ShowCamProImgSelfie15Activity.this, selectFolderPath);
                            if(JudgePackNameUtils.isCoinPackage(getPackageName())){
                                ShowCamProImgSelfie15Activity.this.finish();
                            } else {
                                ShowCamProImgSelfie15Activity.this.finish();
                                ShowCamProImgSelfie15Activity.this
                                        .overridePendingTransition(R.anim.activity_in, 0);
                            }
                        }

                        // finish() above only schedules the close, so this ad gate still runs
                        // afterwards, tagged 'album' and timed under its own
                        // 'ad_request_album_time' key.
                        if ((JudgePackNameUtils.isEditVideoPackage(getPackageName()) 
                                || JudgePackNameUtils.isPrimePackage(getPackageName())
                                || JudgePackNameUtils.isS10Package(getPackageName())
                                || JudgePackNameUtils.isCoinPackage(getPackageName())) && 
                                random.nextInt(Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(ShowCamProImgSelfie15Activity.this)
                                .getString("fb_show_interval_times", "1"))) == 0 && 
                                !PreferenceManager.getDefaultSharedPreferences(
                                    ShowCamProImgSelfie15Activity.this).getBoolean("is_remove_ad", false) && !PreferenceManager
                                .getDefaultSharedPreferences(ShowCamProImgSelfie15Activity.this).getBoolean("is_prime_month",
                                        false)) {
                            if (AdManagerHelper.getInstance(getApplicationContext()).hasAd("chaye3")) {
                                CameraSAdUtils.showAdDialog(ShowCamProImgSelfie15Activity.this, "chaye3", "album");
                            } else if (AdManagerHelper.getInstance(getApplicationContext()).hasAd("chaye")) {
                                CameraSAdUtils.showAdDialog(ShowCamProImgSelfie15Activity.this, "chaye", "album");
                            } else if (AdManagerHelper.getInstance(getApplicationContext()).hasAd("chaye2")) {
                                CameraSAdUtils.showAdDialog(ShowCamProImgSelfie15Activity.this, "chaye2", "album");
                            } else {
                                AdManagerHelper.getInstance(getApplicationContext()).loadAds(ShowCamProImgSelfie15Activity.this, "chaye3");
                                AdManagerHelper.getInstance(getApplicationContext()).loadAds(ShowCamProImgSelfie15Activity.this, "chaye");
                                AdManagerHelper.getInstance(getApplicationContext()).loadAds(ShowCamProImgSelfie15Activity.this, "chaye2");
                                long ad_request_album_time = PreferenceManager
                                        .getDefaultSharedPreferences(ShowCamProImgSelfie15Activity.this).getLong("ad_request_album_time",
                                                System.currentTimeMillis());
                                if (((System.currentTimeMillis() - ad_request_album_time) / 1000) > 30) {

                                } else {
                                    String.valueOf((System.currentTimeMillis() - ad_request_album_time) / 1000);
                                }
                                PreferenceManager.getDefaultSharedPreferences(ShowCamProImgSelfie15Activity.this).edit()
                                        .putLong("ad_request_album_time", System.currentTimeMillis()).apply();
                            }
                        }
                        lastClickTime = System.currentTimeMillis();
                    }
                    
                }
            });

            // Toggles the current item in favoriteImages. It first scans MediaStore for the item's
            // DATE_ADDED, plus DURATION for '.mp4' paths. A path already in the list is removed;
            // otherwise a new entry is appended. The list is only written to the database in
            // onStop.
            favoriteLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if((System.currentTimeMillis() - lastClickTime) > 500){
                        try {
                            // A fresh Image is built on each tap and is added only when the path
                            // is not yet a favourite.
                            Image image = new Image();

                            // An out-of-range index does nothing, and the debounce time is still
                            // updated.
                            int position = cardScaleHelper.position;
                            if (position < 0 || position >= imagePaths.size()) {

                            } else {
                                currentImagePath = imagePaths.get(position);
                                image.path = currentImagePath;

                                long time = 0, duration = 0;

                                if (currentImagePath.contains(".mp4")) {
                                    // Scans every video row and compares DATA with the path. The
                                    // last matching row wins. With no match, time and
                                    // duration stay 0.
                                    Cursor cursor = getContentResolver()
                                            .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                                    new String[] { MediaStore.Video.Media.DATA,
                                                            MediaStore.Video.Media.DURATION,
                                                            MediaStore.Video.Media.DATE_ADDED },
                                                    null, null, null);
                                    File file = new File(currentImagePath);
                                    if (cursor != null) {
                                        while (cursor.moveToNext()) {

                                            if (cursor.getString(cursor
                                                    .getColumnIndexOrThrow(MediaStore.Video.Media.DATA))
                                                    .equals(file.getPath())) {
                                                time = cursor
                                                        .getLong(cursor
                                                                .getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED));
                                                duration = cursor
                                                        .getLong(cursor
                                                                .getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                                            }
                                        }
                                        cursor.close();
                                    }

                                    if (ImageSingleSelectorUtils.favoriteImages.size() > 0) {

                                        int size = ImageSingleSelectorUtils.favoriteImages.size();

                                        // The search is by exact path. remove(i) is followed at
                                        // once by return, so the index shift after removal never
                                        // affects the loop.
                                        for (int i = 0; i < size; i++) {
                                            if (ImageSingleSelectorUtils.favoriteImages.get(
                                                    i).path
                                                    .equals(currentImagePath)) {
                                                ImageSingleSelectorUtils.favoriteImages.remove(i);

                                                favoriteIcon
                                                        .setImageResource(R.drawable.ic_favorite_default);
                                                favoriteChanged = false;
                                                // Removal returns from onClick before lastClickTime
                                                // is updated, so the 500 ms debounce does not
                                                // restart after an un-favourite.
                                                return;
                                            }
                                        }

                                        // The stored time is MediaStore's DATE_ADDED, in seconds,
                                        // and the duration is the video length in milliseconds.
                                        // Both stay 0 when no row matched the path.
                                        image.time = time;
                                        image.duration = duration;
                                        ImageSingleSelectorUtils.favoriteImages.add(image);

                                        favoriteIcon
                                                .setImageResource(R.drawable.ic_favorite_select);
                                        favoriteChanged = true;
                                        playFavoriteAnimation();
                                        ToastCompat.makeText(ShowCamProImgSelfie15Activity
                                                .this, "Added to \"My Favorites\" folder")
                                                .show();
                                    } else {
                                        image.time = time;
                                        image.duration = duration;
                                        ImageSingleSelectorUtils.favoriteImages.add(image);

                                        favoriteIcon
                                                .setImageResource(R.drawable.ic_favorite_select);
                                        favoriteChanged = true;
                                        playFavoriteAnimation();
                                        ToastCompat.makeText(ShowCamProImgSelfie15Activity
                                                .this, "Added to \"My Favorites\" folder")
                                                .show();
                                    }
                                } else {
                                    // Same toggle for paths without '.mp4'. Only DATE_ADDED is
                                    // read, and the duration is fixed at 0.
                                    Cursor cursor = getContentResolver()
                                            .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                    new String[] { MediaStore.Images.Media.DATA,
                                                            MediaStore.Images.Media.DATE_ADDED }, null,
                                                    null, null);
                                    File file = new File(currentImagePath);
                                    if (cursor != null) {
                                        while (cursor.moveToNext()) {
                                            if (cursor.getString(cursor
                                                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
                                                    .equals(file.getPath())) {
                                                time = cursor
                                                        .getLong(cursor
                                                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));
                                            }
                                        }
                                        cursor.close();
                                    }

                                    if (ImageSingleSelectorUtils.favoriteImages.size() > 0) {

                                        int size = ImageSingleSelectorUtils.favoriteImages.size();

                                        for (int i = 0; i < size; i++) {
                                            if (ImageSingleSelectorUtils.favoriteImages.get(
                                                    i).path
                                                    .equals(currentImagePath)) {
                                                ImageSingleSelectorUtils.favoriteImages.remove(i);
                                                favoriteIcon
                                                        .setImageResource(R.drawable.ic_favorite_default);
                                                favoriteChanged = false;
                                                return;
                                            }
                                        }

                                        image.time = time;
                                        image.duration = 0;
                                        ImageSingleSelectorUtils.favoriteImages.add(image);

                                        favoriteIcon
                                                .setImageResource(R.drawable.ic_favorite_select);
                                        favoriteChanged = true;
                                        playFavoriteAnimation();
                                        ToastCompat.makeText(ShowCamProImgSelfie15Activity
                                                .this, "Added to \"My Favorites\" folder")
                                                .show();
                                    } else {
                                        image.time = time;
                                        image.duration = 0;
                                        ImageSingleSelectorUtils.favoriteImages.add(image);

                                        favoriteIcon
                                                .setImageResource(R.drawable.ic_favorite_select);
                                        favoriteChanged = true;
                                        playFavoriteAnimation();
                                        ToastCompat.makeText(ShowCamProImgSelfie15Activity
                                                .this, "Added to \"My Favorites\" folder")
                                                .show();
                                    } 
                                }
                            }
                        } catch (Exception localException) {
                        }
                        
                        lastClickTime = System.currentTimeMillis();
                    }
                }
            });
            
            // Per-app share. The flag comes from the background scan. shareToApp sends
            // currentImagePath as set by the last icon refresh; the path is not re-read from the
            // position here. The other four app buttons follow the same pattern.
            shareFacebookLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if((System.currentTimeMillis() - lastClickTime) > 500){
                        if (hasFacebook) {
                            shareToApp(ShowCamProImgSelfie15Activity.this, "com.facebook.katana");
                        } else {
                            try {
                                ToastCompat.makeText(ShowCamProImgSelfie15Activity.this,
                                        "You have not installed this app").show();
                            } catch (Exception localException2) {
                            }
                        }
                        
                        lastClickTime = System.currentTimeMillis();
                    }
                }
            });
            
            shareInstagramLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if((System.currentTimeMillis() - lastClickTime) > 500){
                        if (hasInstagram) {
                            shareToApp(ShowCamProImgSelfie15Activity.this, "com.instagram.android");
                        } else {
                            try {
                                ToastCompat.makeText(ShowCamProImgSelfie15Activity.this,
                                        "You have not installed this app").show();
                            } catch (Exception localException2) {
                            }
                        }
                        
                        lastClickTime = System.currentTimeMillis();
                    }
                }
            });
            
            shareTwitterLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if((System.currentTimeMillis() - lastClickTime) > 500){
                        if (hasTwitter) {
                            shareToApp(ShowCamProImgSelfie15Activity.this, "com.twitter.android");
                        } else {
                            try {
                                ToastCompat.makeText(ShowCamProImgSelfie15Activity.this,
                                        "You have not installed this app").show();
                            } catch (Exception localException2) {
                            }
                        }
                        
                        lastClickTime = System.currentTimeMillis();
                    }
                }
            });
            
            shareWhatsappLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if((System.currentTimeMillis() - lastClickTime) > 500){
                        if (hasWhatsapp) {
                            shareToApp(ShowCamProImgSelfie15Activity.this, "com.whatsapp");
                        } else {
                            try {
                                ToastCompat.makeText(ShowCamProImgSelfie15Activity.this,
                                        "You have not installed this app").show();
                            } catch (Exception localException2) {
                            }
                        }
                        
                        lastClickTime = System.currentTimeMillis();
                    }
                }
            });
            
            shareLinkedinLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if((System.currentTimeMillis() - lastClickTime) > 500){
                        if (hasLinkedin) {
                            shareToApp(ShowCamProImgSelfie15Activity.this, "com.linkedin.android");
                        } else {
                            try {
                                ToastCompat.makeText(ShowCamProImgSelfie15Activity.this,
                                        "You have not installed this app").show();
                            } catch (Exception localException2) {
                            }
                        }
                        
                        lastClickTime = System.currentTimeMillis();
                    }
                }
            });
            
            shareMoreLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if((System.currentTimeMillis() - lastClickTime) > 500){
                        int position = cardScaleHelper.position;
                        try {
                            if (position < 0 || position >= imagePaths.size()) {
                                ToastCompat.makeText(ShowCamProImgSelfie15Activity.this, getResources().getString(R.string.error))
                                        .show();
                            } else {
                                currentImagePath = imagePaths.get(position);
                                
                                if (currentImagePath.contains(".mp4")) {
                                    Intent intent = new Intent(Intent.ACTION_SEND);
                                    File file = new File(currentImagePath);
                                    if ((file.exists()) && (file.isFile())) {
                                        // The S10 group uses the alternate authority and every
                                        // other branch uses the default one. getUriForFile throws
                                        // when the authority or the file's location is not
                                        // configured, and the surrounding catch then swallows it,
                                        // so no chooser appears.
                                        if (Build.VERSION.SDK_INT >= 24) {
                                            intent.setType("video/mp4");
                                            if(JudgePackNameUtils.isPrimePackage(getPackageName())){
                                                intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(ShowCamProImgSelfie15Activity.this, 
                                                        "com.selsavik.hd.camera.selfie.pro.fileprovider", file));
                                            } else if(JudgePackNameUtils.isCameraXPackage(getPackageName())){
                                                intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(ShowCamProImgSelfie15Activity.this, 
                                                        "com.selsavik.hd.camera.selfie.pro.fileprovider", file));
                                            } else if(JudgePackNameUtils.isS10Package(getPackageName())){
                                                intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(ShowCamProImgSelfie15Activity.this, 
                                                        "com.brivolor.fileprovider", file));
                                            } else if(JudgePackNameUtils.isNoBannerPackage(getPackageName())){
                                                intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(ShowCamProImgSelfie15Activity.this, 
                                                        "com.selsavik.hd.camera.selfie.pro.fileprovider", file));
                                            } else if(JudgePackNameUtils.isCoinPackage(getPackageName())){
                                                intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(ShowCamProImgSelfie15Activity.this, 
                                                        "com.selsavik.hd.camera.selfie.pro.fileprovider", file));
                                            } else if(JudgePackNameUtils.isRatePackage(getPackageName())){
                                                intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(ShowCamProImgSelfie15Activity.this, 
                                                        "com.selsavik.hd.camera.selfie.pro.fileprovider", file));
                                            } else {
                                                intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(ShowCamProImgSelfie15Activity.this, 
                                                        "com.selsavik.hd.camera.selfie.pro.fileprovider", file));
                                            }
                                        } else {
                                            intent.setType("video/mp4");
                                            intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
                                        }
                                    }
                                    // The subject and an empty text are added even when no stream
                                    // was attached.
                                    intent.putExtra("android.intent.extra.SUBJECT",
                                            getResources().getString(R.string.image_share));
                                    intent.putExtra("android.intent.extra.TEXT", "");
                                    intent.setFlags(268435456);
                                    startActivity(Intent.createChooser(intent,
                                            getResources().getString(R.string.image_share)));
                                } else {
                                    Intent intent = new Intent(Intent.ACTION_SEND);
                                    File file = new File(currentImagePath);
                                    if ((file.exists()) && (file.isFile())) {
                                        if (Build.VERSION.SDK_INT >= 24) {
                                            intent.setType("image/*");
                                            intent.putExtra("android.intent.extra.STREAM", getImageUri(file));
                                        } else {
                                            intent.setType("image/*");
                                            intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
                                        }
                                    }
                                    intent.putExtra("android.intent.extra.SUBJECT",
                                            getResources().getString(R.string.image_share));
                                    intent.putExtra("android.intent.extra.TEXT", "");
                                    intent.setFlags(268435456);
                                    startActivity(Intent.createChooser(intent,
                                            getResources().getString(R.string.image_share)));
                                }
                            }
                        } catch (Exception localException2) {
                        }
                        
                        lastClickTime = System.currentTimeMillis();
                    }
                }
            });
            
            // Closes the share panel over 350 ms. When the slide ends, the banner is shown again
            // unless a purchase flag is set, the package is in the no-banner group, or the user
            // closed the banner.
            downLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if((System.currentTimeMillis() - lastClickTime) > 500){
                        ObjectAnimator animation = ObjectAnimator.ofFloat(snackbarLayout, "translationY",
                                0.0f, snackbarLayout.getHeight());
                        animation.setDuration(350);
                        animation.start();
                        animation.addListener(new AnimatorListenerAdapter() {
                           
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                snackbarLayout.setVisibility(View.GONE);
                                
                                // Banner restoration rules, shared with the receiver and back-key
                                // paths: no purchase flag, not a no-banner package, banner not
                                // closed by the user, and the group's banner view exists.
                                if(!PreferenceManager.getDefaultSharedPreferences(ShowCamProImgSelfie15Activity.this).getBoolean("is_remove_ad", false)
                                        && !PreferenceManager.getDefaultSharedPreferences(ShowCamProImgSelfie15Activity.this).getBoolean("is_prime_month", false)
                                        && !JudgePackNameUtils.isNoBannerPackage(getPackageName())){
                                    if(JudgePackNameUtils.isS10Package(getPackageName())){
                                        if (!bannerClosed && primeRemoveAdBanner != null) {
                                            primeRemoveAdBanner.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        if(bannerClosed){
                                            return;
                                        }
                                        if (primeBannerLayout != null) {
                                            primeBannerLayout.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                        });
                        
                        lastClickTime = System.currentTimeMillis();
                    }
                }
            });
            
            // Opens the share panel. The group's banner is hidden first and comes back only
            // through the panel-closing paths. The panel then slides up from its own height to 0
            // over 350 ms.
            shareLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if((System.currentTimeMillis() - lastClickTime) > 500){
                        if(!PreferenceManager.getDefaultSharedPreferences(ShowCamProImgSelfie15Activity.this).getBoolean("is_remove_ad", false)
                            && !PreferenceManager.getDefaultSharedPreferences(ShowCamProImgSelfie15Activity.this).getBoolean("is_prime_month", false)
                            && !JudgePackNameUtils.isNoBannerPackage(getPackageName())){
                            // S10 hides its banner only while the user has not closed it; a closed
                            // banner is already gone.
                            if(JudgePackNameUtils.isS10Package(getPackageName())){
                                if (!bannerClosed && primeRemoveAdBanner != null) {
                                    primeRemoveAdBanner.setVisibility(View.GONE);
                                }
                            } else {
                                if(bannerClosed){

                                }else{
                                    if (primeBannerLayout != null) {
                                        primeBannerLayout.setVisibility(View.GONE);
                                    }
                                }
                            }
                       }
                       // Made visible before animating, so the slide from its height to 0 is seen.
                       snackbarLayout.setVisibility(View.VISIBLE);
                       ObjectAnimator animation = ObjectAnimator.ofFloat(snackbarLayout, "translationY",
                               snackbarLayout.getHeight(), 0.0f);
                       animation.setDuration(350);
                       animation.start();
                       
                       lastClickTime = System.currentTimeMillis();
                    }
                }
            });
            
            
            deleteLayout.setOnClickListener(new DeleteClickListener());
            JudgePackNameUtils.isCameraXPackage(getPackageName());
            
            // Edit opens only files that isImageFile accepts. The output file is named here but
            // not created; the editor receives the source and target paths. onActivityResult, for
            // request code 2, then looks for savedImagePath or its '.png' form.
            editLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if((System.currentTimeMillis() - lastClickTime) > 500){
                        try {
                            int position = cardScaleHelper.position;
                            if (position < 0 || position >= imagePaths.size()) {

                            } else {
                                currentImagePath = imagePaths.get(position);
                                // Videos and names such as 'a.jpeg' return here silently, before
                                // the debounce time is refreshed.
                                if (!isImageFile(currentImagePath)) {
                                    return;
                                }

                                // getSavePath returns null for a package name it does not test.
                                // new File(null) then throws NullPointerException, which the catch
                                // swallows, so no editor starts.
                                File savePath = new File(getSavePath(ShowCamProImgSelfie15Activity.this));
                                if (!savePath.exists()) {
                                    savePath.mkdirs();
                                }
                                String fileName = "IMG_" + fileNameFormat.format(new Date()) + ".jpg";

                                File saveFile = new File(savePath, fileName);

                                savedImagePath = saveFile.getAbsolutePath();

                                // The tag 'single_image_to_edit' is passed to the editor's start
                                // method along with the source and target paths.
                                EditPhotoCamSelfie15Activity.start(ShowCamProImgSelfie15Activity.this, currentImagePath,
                                        savedImagePath, "single_image_to_edit");
                            }
                        
                        } catch (Exception localException) {
                        }
                        
                        lastClickTime = System.currentTimeMillis();
                    }
                }
            });
            
            // Shows a detail dialog. Videos take width and height from a decoded frame and the
            // rest from MediaStore, on the main thread. Images in the prime, edit-video and S10
            // groups run their lookup, including an EXIF-based address, in a background task.
            // Other images do the lookup on the main thread, without an address.
            detailLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if((System.currentTimeMillis() - lastClickTime) > 500){
                        int position = cardScaleHelper.position;
                        try {
                            if (position < 0 || position >= imagePaths.size()) {
                                ToastCompat.makeText(ShowCamProImgSelfie15Activity.this, getResources().getString(R.string.error))
                                        .show();
                            } else {
                                currentImagePath = imagePaths.get(position);
                                
                                if (currentImagePath.contains(".mp4")) {
                                    // The retriever is released in finally even when setDataSource
                                    // throws. If getFrameAtTime returns null, bitmap.getWidth()
                                    // throws and the outer catch ends the action without a dialog.
                                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                    Bitmap bitmap;
                                    try {
                                        retriever.setDataSource(currentImagePath);
                                        bitmap = retriever.getFrameAtTime();
                                    } finally {
                                        retriever.release();
                                    }
                                    // The frame is decoded at full size only to read its
                                    // dimensions and is recycled straight after.
                                    imageWidth = String.valueOf(bitmap.getWidth());
                                    imageHeight = String.valueOf(bitmap.getHeight());
                                    bitmap.recycle();
                                    // Full scan of the video rows. The last row whose DATA equals
                                    // the path sets the fields. DATE_TAKEN is kept as a string and
                                    // parsed when the dialog is filled.
                                    Cursor cursor = getContentResolver()
                                            .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                                    new String[] { MediaStore.Video.Media._ID,
                                                            MediaStore.Video.Media.DISPLAY_NAME,
                                                            MediaStore.Video.Media.DATA,
                                                            MediaStore.Video.Media.SIZE,
                                                            MediaStore.Video.Media.WIDTH,
                                                            MediaStore.Video.Media.HEIGHT,
                                                            MediaStore.Video.Media.DURATION,
                                                            MediaStore.Video.Media.DATE_TAKEN }, null,
                                                    null, null);
                                    File file = new File(currentImagePath);
                                    
                                    if (cursor != null) {
                                        while (cursor.moveToNext()) {
                                            if (cursor.getString(cursor
                                                    .getColumnIndexOrThrow(MediaStore.Video.Media.DATA))
                                                    .equals(file.getPath())) {
                                                imageName = cursor
                                                        .getString(cursor
                                                                .getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                                                imageTime = cursor.getString(cursor
                                                        .getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN));
                                                imageSize = cursor.getString(cursor
                                                        .getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                                                videoDuration = cursor
                                                        .getLong(cursor
                                                                .getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                                                imagePath = cursor.getString(cursor
                                                        .getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                                            }
                                        }
                                        cursor.close();
                                    }

                                    // Reuses dialog_detail. For videos the address line is hidden
                                    // and the duration line is shown.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(
                                            ShowCamProImgSelfie15Activity.this);
                                    View view = View.inflate(ShowCamProImgSelfie15Activity.this,
                                            R.layout.dialog_detail, null);
                                    builder.setView(view);
                                    
                                    TextView nameText = view.findViewById(R.id.title);
                                    TextView addressText = view.findViewById(R.id.address);
                                    addressText.setVisibility(View.GONE);
                                    TextView timeText = view.findViewById(R.id.time);
                                    TextView widthText = view.findViewById(R.id.width);
                                    TextView heightText = view.findViewById(R.id.height);
                                    TextView durationText = view.findViewById(R.id.duration);
                                    durationText.setVisibility(View.VISIBLE);
                                    TextView sizeText = view.findViewById(R.id.size);
                                    TextView pathText = view.findViewById(R.id.path);
                                    LinearLayout okLayout = view.findViewById(R.id.ok);
                                    
                                    // Drops the extension from the last dot: 'clip.v2.mp4' becomes
                                    // 'clip.v2'. A name with no dot is kept as it is.
                                    if(imageName != null && imageName.contains(".")){
                                        imageName = imageName.substring(0, imageName.lastIndexOf("."));
                                    }
                                    
                                    nameText.setText(getResources().getString(R.string.image_title) + ": " + imageName);
                                    // DATE_TAKEN is read as milliseconds. A null or non-numeric
                                    // value makes Long.valueOf throw, and the line then reads
                                    // 'failure'.
                                    try {
                                        timeText.setText(getResources().getString(
                                                R.string.image_time)
                                                + ": " + dateFormat.format(Long.valueOf(imageTime)));
                                    } catch (Exception localException) {
                                        timeText.setText(getResources().getString(R.string.image_time) + ": "
                                                + "failure");
                                    }
                                    widthText.setText(getResources().getString(R.string.image_width) + ": "
                                            + imageWidth);
                                    heightText.setText(getResources().getString(
                                            R.string.image_height) + ": " + imageHeight);
                                    durationText.setText(getResources().getString(
                                            R.string.video_duration)
                                            + ": " + format.format(new Date(videoDuration)));
                                    // Sizes use integer division. 5,000,000 bytes is 4882 KB,
                                    // above 1024, so it prints 4 MB. 1,048,576 bytes is exactly
                                    // 1024 KB, not above, so it prints '1024 KB'. 800,000 bytes
                                    // prints 781 KB.
                                    if (imageSize != null) {
                                        if (Long.valueOf(imageSize) / 1024 > 1024) {
                                            sizeText.setText(getResources().getString(
                                                    R.string.image_size)
                                                    + ": " + Long.valueOf(imageSize) / 1024
                                                    / 1024 + " MB");

                                        } else {
                                            sizeText.setText(getResources().getString(
                                                    R.string.image_size)
                                                    + ": " + Long.valueOf(imageSize) / 1024
                                                    + " KB");
                                        }
                                    } else {
                                        sizeText.setText(getResources().getString(R.string.image_size)
                                                + ": " + "failure");
                                    }
                                    pathText.setText(getResources().getString(R.string.image_path) + ": "
                                            + imagePath);

                                    // OK dismisses the dialog; back cancels it; touches outside do
                                    // not.
                                    final AlertDialog alertDialog = builder.create();
                                    okLayout.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            alertDialog.dismiss();
                                        }
                                    });
                                    alertDialog.setCancelable(true);
                                    alertDialog.setCanceledOnTouchOutside(false);
                                    alertDialog.show();
                                } else {
                                    
                                    // Only these three groups show an address line. Other images
                                    // take the inline branch, which hides it.
                                    if(JudgePackNameUtils.isPrimePackage(getPackageName())
                                            || JudgePackNameUtils.isEditVideoPackage(getPackageName())
                                            || JudgePackNameUtils.isS10Package(getPackageName())){
                                        
                                        // the address lookup runs off the main thread
                                        new AsyncTask<Void, Void, Void>() {
                                            // Shows the shared progress dialog unless it is
                                            // already up; a failure to show it is ignored.
                                            @Override
                                            protected void onPreExecute() {
                                                super.onPreExecute();
                                                try {
                                                    if (progressDialog != null
                                                            && !progressDialog.isShowing()) {
                                                        progressDialog.show();
                                                    }
                                                } catch (Exception localException) {
                                                }
                                            }
                                            
                                            @Override
                                            protected Void doInBackground(Void... params) {

                                                try {

                                                    // Bounds-only decode through
                                                    // options.inJustDecodeBounds. When decoding fails,
                                                    // outWidth and outHeight are set to -1, and those
                                                    // values are shown.
                                                    BitmapFactory.decodeFile(currentImagePath, options);
                                                    imageWidth = String.valueOf(options.outWidth);
                                                    imageHeight = String.valueOf(options.outHeight);

                                                    // Columns read: display name, DATE_TAKEN, size and
                                                    // path. The last row whose path matches wins.
                                                    Cursor cursor = getContentResolver()
                                                            .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                                    new String[] {
                                                                            MediaStore.Images.Media._ID,
                                                                            MediaStore.Images.Media.DISPLAY_NAME,
                                                                            MediaStore.Images.Media.DATA,
                                                                            MediaStore.Images.Media.SIZE,
                                                                            MediaStore.Images.Media.DATE_TAKEN },
                                                                    null, null, null);
                                                    File file = new File(currentImagePath);
                                                    if (cursor != null) {
                                                        while (cursor.moveToNext()) {

                                                            String path = cursor
                                                                    .getString(cursor
                                                                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                                                            // Unlike the video scan, a row with a null DATA
                                                            // column is skipped here instead of throwing.
                                                            if (path != null && path.equals(file.getPath())) {
                                                                imageName = cursor
                                                                        .getString(cursor
                                                                                .getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                                                                imageTime = cursor
                                                                        .getString(cursor
                                                                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN));
                                                                imageSize = cursor
                                                                        .getString(cursor
                                                                                .getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                                                                imagePath = cursor
                                                                        .getString(cursor
                                                                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                                                            }
                                                        }
                                                        cursor.close();
                                                    }

                                                    // The extension is removed on the worker thread,
                                                    // before onPostExecute reads the name.
                                                    if (imageName != null && imageName.contains(".")) {
                                                        imageName = imageName.substring(0,
                                                                imageName.lastIndexOf("."));
                                                    }

                                                    try {
                                                        ExifInterface exif = new ExifInterface(currentImagePath);
                                                        float[] latLong = new float[2];
                                                        // getLatLong returns false when the EXIF data has no
                                                        // coordinates. Throwing sends that case to the catch
                                                        // that sets the address to null.
                                                        if (!exif.getLatLong(latLong)) {
                                                            throw new IllegalStateException();
                                                        }
                                                        double latitude = latLong[0];
                                                        double longitude = latLong[1];
                                                        Geocoder geocoder = new Geocoder(
                                                                ShowCamProImgSelfie15Activity.this,
                                                                Locale.getDefault());
                                                        // Asks for at most one address. The parts are joined
                                                        // with no separator, and missing parts become empty
                                                        // strings: a country 'A' and a locality 'B' with no
                                                        // admin area give 'AB'.
                                                        List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                                                        Address address = null;
                                                        if (addresses != null && addresses.size() > 0) {
                                                            address = addresses.get(0);
                                                        }
                                                        if (address == null) {
                                                            imageAddress = null;
                                                        } else {
                                                            imageAddress = Objects.toString(address.getCountryName(), "")
                                                                    + Objects.toString(address.getAdminArea(), "")
                                                                    + Objects.toString(address.getLocality(), "")
                                                                    + Objects.toString(address.getSubLocality(), "");
                                                        }
                                                    } catch (Exception localException2) {
                                                        imageAddress = null;
                                                    }

                                                } catch (Exception localException) {
                                                    imageAddress = null;
                                                }
                                                
                                                // The result travels through the fields, not through
                                                // the return value.
                                                return null;
                                            }

                                            // Runs on the main thread after the lookup. It
                                            // dismisses the progress dialog and builds the same
                                            // dialog as the other branches. The address line is
                                            // always visible here and reads 'no' when nothing was
                                            // found.
                                            @Override
                                            protected void onPostExecute(Void result) {
                                                super.onPostExecute(result);
                                                
                                                try {
                                                    if (progressDialog != null && progressDialog.isShowing()) {
                                                        progressDialog.dismiss();
                                                    }
                                                } catch (Exception localException2) {
                                                }
                                                AlertDialog.Builder builder = new AlertDialog.Builder(ShowCamProImgSelfie15Activity.this);
                                                View view = View.inflate(ShowCamProImgSelfie15Activity.this, R.layout.dialog_detail, null);
                                                builder.setView(view);

                                                TextView nameText = view.findViewById(R.id.title);
                                                TextView addressText = view.findViewById(R.id.address);
                                                TextView timeText = view.findViewById(R.id.time);
                                                TextView widthText = view.findViewById(R.id.width);
                                                TextView heightText = view.findViewById(R.id.height);
                                                TextView durationText = view.findViewById(R.id.duration);
                                                durationText.setVisibility(View.GONE);
                                                TextView sizeText = view.findViewById(R.id.size);
                                                TextView pathText = view.findViewById(R.id.path);
                                                LinearLayout okLayout = view.findViewById(R.id.ok);

                                                nameText.setText(getResources().getString(R.string.image_title) + ": " + imageName);
                                                
                                                try {
                                                    timeText.setText(getResources().getString(R.string.image_time) + ": " + dateFormat.format(Long.valueOf(imageTime)));
                                                } catch (Exception localException) {
                                                    timeText.setText(getResources().getString(R.string.image_time) + ": " + "failure");
                                                }
                                                
                                                if (imageAddress != null) {
                                                    addressText.setVisibility(View.VISIBLE);
                                                    addressText.setText(getResources().getString(R.string.image_address) + ": " + imageAddress);
                                                } else {
                                                    addressText.setVisibility(View.VISIBLE);
                                                    addressText.setText(getResources().getString(R.string.image_address) + ": " + "no");
                                                }
                                                
                                                widthText.setText(getResources().getString(R.string.image_width) + ": " + imageWidth);
                                                heightText.setText(getResources().getString(R.string.image_height) + ": " + imageHeight);

                                                if (imageSize != null) {
                                                    if (Long.valueOf(imageSize) / 1024 > 1024) {
                                                        sizeText.setText(getResources().getString(R.string.image_size) + ": "
                                                                + Long.valueOf(imageSize) / 1024 / 1024 + " MB");

                                                    } else {
                                                        sizeText.setText(getResources().getString(R.string.image_size) + ": "
                                                                + Long.valueOf(imageSize) / 1024 + " KB");
                                                    }
                                                } else {
                                                    sizeText.setText(getResources().getString(R.string.image_size) + ": " + "failure");
                                                }

                                                pathText.setText(getResources().getString(R.string.image_path) + ": " + imagePath);

                                                final AlertDialog alertDialog = builder.create();
                                                okLayout.setOnClickListener(new OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        alertDialog.dismiss();
                                                    }
                                                });
                                                alertDialog.setCancelable(true);
                                                alertDialog.setCanceledOnTouchOutside(false);
                                                // If the activity has finished by the time the task
                                                // ends, showing the dialog can throw; that is
                                                // swallowed.
                                                try {
                                                    alertDialog.show();
                                                } catch (Exception localException2) {
                                                }
                                            }
                                        }.execute();

                                        
                                    } else {
                                        // Inline variant for the remaining groups. It uses the
                                        // same bounds decode and MediaStore scan, on the main
                                        // thread, with no address line.
                                        BitmapFactory.decodeFile(currentImagePath, options);
                                        imageWidth = String.valueOf(options.outWidth);
                                        imageHeight = String.valueOf(options.outHeight);
                                        
                                        Cursor cursor = getContentResolver()
                                                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                        new String[] { MediaStore.Images.Media._ID,
                                                                MediaStore.Images.Media.DISPLAY_NAME,
                                                                MediaStore.Images.Media.DATA,
                                                                MediaStore.Images.Media.SIZE,
                                                                MediaStore.Images.Media.DATE_TAKEN }, null,
                                                        null, null);
                                        File file = new File(currentImagePath);
                                        if (cursor != null) {
                                            while (cursor.moveToNext()) {

                                                String path = cursor
                                                        .getString(cursor
                                                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                                                if (path != null && path.equals(file.getPath())) {
                                                    imageName = cursor
                                                            .getString(cursor
                                                                    .getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                                                    imageTime = cursor
                                                            .getString(cursor
                                                                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN));
                                                    imageSize = cursor
                                                            .getString(cursor
                                                                    .getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                                                    imagePath = cursor
                                                            .getString(cursor
                                                                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                                                }
                                            }
                                            cursor.close();
                                        }

                                        if(imageName != null && imageName.contains(".")){
                                            imageName = imageName.substring(0, imageName.lastIndexOf("."));
                                        }

                                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                                ShowCamProImgSelfie15Activity.this);
                                        View view = View.inflate(ShowCamProImgSelfie15Activity.this,
                                                R.layout.dialog_detail, null);
                                        builder.setView(view);
                                        
                                        TextView timeText = view.findViewById(
                                                R.id.time);
                                        TextView addressText = view.findViewById(
                                                R.id.address);
                                        TextView widthText = view.findViewById(R.id.width);
                                        TextView heightText = view.findViewById(
                                                R.id.height);
                                        TextView durationText = view.findViewById(
                                                R.id.duration);
                                        
                                        durationText.setVisibility(View.GONE);
                                        
                                        TextView sizeText = view.findViewById(R.id.size);
                                        TextView pathText = view.findViewById(R.id.path);
                                        LinearLayout okLayout = view.findViewById(R.id.ok);

                                        TextView nameText = view.findViewById(
                                                R.id.title);
                                        nameText.setText(getResources().getString(R.string.image_title) + ": " + imageName);
                                        try {
                                            timeText.setText(getResources().getString(
                                                    R.string.image_time)
                                                    + ": " + dateFormat.format(Long.valueOf(imageTime)));
                                        } catch (Exception localException) {
                                            timeText.setText(getResources().getString(R.string.image_time) + ": "
                                                    + "failure");
                                        }
                                        
                                        // The address line is hidden for the groups that do no
                                        // lookup.
                                        addressText.setVisibility(View.GONE);
                                        
                                        widthText.setText(getResources().getString(R.string.image_width) + ": "
                                                + imageWidth);
                                        heightText.setText(getResources().getString(
                                                R.string.image_height) + ": " + imageHeight);
                                        
                                        if (imageSize != null) {
                                            if (Long.valueOf(imageSize) / 1024 > 1024) {
                                                sizeText.setText(getResources().getString(
                                                        R.string.image_size)
                                                        + ": " + Long.valueOf(imageSize) / 1024
                                                        / 1024 + " MB");

                                            } else {
                                                sizeText.setText(getResources().getString(
                                                        R.string.image_size)
                                                        + ": " + Long.valueOf(imageSize) / 1024
                                                        + " KB");
                                            }
                                        } else {
                                            sizeText.setText(getResources().getString(R.string.image_size)
                                                    + ": " + "failure");
                                        }
                                        
                                        pathText.setText(getResources().getString(R.string.image_path) + ": "
                                                + imagePath);
                                        
                                        final AlertDialog alertDialog = builder.create();
                                        okLayout.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                alertDialog.dismiss();
                                            }
                                        });
                                        alertDialog.setCancelable(true);
                                        alertDialog.setCanceledOnTouchOutside(false);
                                        alertDialog.show();
                                    }

                                    
                                }
                                
                            }
                        
                        } catch (Exception localException) {
                        }
                        
                        lastClickTime = System.currentTimeMillis();
                        
                    }
                }
            });
            
            // The rate button opens the dialog with isTemp false, so pressing the dialog's rate
            // button does not set 'had_goto_google_play_rate'.
            rateLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if((System.currentTimeMillis() - lastClickTime) > 500){
                        showRateDialog(false);
                        lastClickTime = System.currentTimeMillis();
                    }
                }
            });
            
            getWindow().setBackgroundDrawable(null);
            
            // Actions handled by broadcastReceiver. LocalBroadcastManager delivers only broadcasts
            // sent through it inside this process.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("finish_production_activity");
            intentFilter.addAction("image_double_tab_enable");
            intentFilter.addAction("image_double_tab_disable");
            intentFilter.addAction("play_video");
            intentFilter.addAction("receiver_finish");
            intentFilter.addAction("dismiss_share_anima");
            intentFilter.addAction("refresh_video_shoot_image");
            LocalBroadcastManager.getInstance(ShowCamProImgSelfie15Activity.this).registerReceiver(
                    broadcastReceiver, intentFilter);
            
            // Automatic rate prompt for five package groups. It keeps the day and year of the last
            // prompt. Missing values default to today, so a first run counts as the same day.
            if(JudgePackNameUtils.isNoBannerPackage(getPackageName())
                    || JudgePackNameUtils.isCoinPackage(getPackageName())
                    || JudgePackNameUtils.isRatePackage(getPackageName())
                    || JudgePackNameUtils.isEditVideoPackage(getPackageName())
                    || JudgePackNameUtils.isS10Package(getPackageName())) {
            calendar = Calendar.getInstance();
            final int day = calendar.get(Calendar.DAY_OF_YEAR);
            final int year = calendar.get(Calendar.YEAR);
            final int save_day = PreferenceManager.getDefaultSharedPreferences(
                    ShowCamProImgSelfie15Activity.this).getInt("show_rate_dialog_day", day);
            final int save_year = PreferenceManager.getDefaultSharedPreferences(
                    ShowCamProImgSelfie15Activity.this).getInt("show_rate_dialog_year",
                    year);
            // Both flags are read before the year reset below, so that reset affects the next
            // onCreate, not this one.
            final boolean hadShowRateDialog = PreferenceManager.getDefaultSharedPreferences(
                    ShowCamProImgSelfie15Activity.this).getBoolean("had_show_rate_dialog",
                    false);
            final boolean hadGotoGooglePlayRate = PreferenceManager.getDefaultSharedPreferences(
                    ShowCamProImgSelfie15Activity.this).getBoolean("had_goto_google_play_rate",
                    false);
            // A later calendar year broadcasts a count reset, clears both flags, and stores today
            // as the prompt day and year. The local save_day keeps the old value: a saved day 364
            // and today's day 2 give 2 - 364 = -362, which takes the fewer-than-two-days branch
            // below.
            if (year > save_year) {
                LocalBroadcastManager.getInstance(ShowCamProImgSelfie15Activity.this).sendBroadcast(
                        new Intent("reset_enter_production_activity_count"));
                PreferenceManager.getDefaultSharedPreferences(
                        ShowCamProImgSelfie15Activity.this).edit()
                        .putBoolean("had_show_rate_dialog", false).apply();
                PreferenceManager.getDefaultSharedPreferences(
                        ShowCamProImgSelfie15Activity.this).edit()
                        .putBoolean("had_goto_google_play_rate", false).apply();
                PreferenceManager.getDefaultSharedPreferences(
                        ShowCamProImgSelfie15Activity.this).edit()
                    .putInt("show_rate_dialog_day", calendar.get(Calendar.DAY_OF_YEAR))
                    .apply();
                PreferenceManager.getDefaultSharedPreferences(
                        ShowCamProImgSelfie15Activity.this).edit()
                        .putInt("show_rate_dialog_year", calendar.get(Calendar.YEAR))
                        .apply();
            }

            // Once the rate button of an automatic prompt has been pressed, no further automatic
            // prompt is shown.
            if (!hadGotoGooglePlayRate) {
                enterCount = PreferenceManager.getDefaultSharedPreferences(
                        ShowCamProImgSelfie15Activity.this).getInt("enter_production_activity_count", 0);
                // Two or more days since the saved day. A count reset is broadcast and the shown
                // flag is cleared, and the prompt appears only if the count read before the reset
                // is exactly 20. In the other branch it appears only at exactly 2. With saved day
                // 100, today 101 needs a count of 2, and today 103 needs 20.
                if (day - save_day >= 2) {
                    LocalBroadcastManager.getInstance(ShowCamProImgSelfie15Activity.this).sendBroadcast(
                            new Intent("reset_enter_production_activity_count"));
                    // The stored flag is cleared before the check, but the check still uses
                    // hadShowRateDialog as read earlier.
                    PreferenceManager.getDefaultSharedPreferences(
                            ShowCamProImgSelfie15Activity.this).edit()
                            .putBoolean("had_show_rate_dialog", false).apply();
                    if (enterCount == 20 && !hadShowRateDialog) {
                        // Shown with isTemp true. The day and year are saved so the next two-day
                        // window counts from today.
                        showRateDialog(true);
                        PreferenceManager.getDefaultSharedPreferences(
                                ShowCamProImgSelfie15Activity.this).edit()
                                .putBoolean("had_show_rate_dialog", true).apply();
                        PreferenceManager.getDefaultSharedPreferences(
                                ShowCamProImgSelfie15Activity.this).edit()
                            .putInt("show_rate_dialog_day", calendar.get(Calendar.DAY_OF_YEAR))
                            .apply();
                        PreferenceManager.getDefaultSharedPreferences(
                                ShowCamProImgSelfie15Activity.this).edit()
                                .putInt("show_rate_dialog_year", calendar.get(Calendar.YEAR))
                                .apply();
                    }
                } else {
                    // Fewer than two days since the saved day, which includes the negative
                    // differences after a year change.
                    if (enterCount == 2 && !hadShowRateDialog) {
                        showRateDialog(true);
                        PreferenceManager.getDefaultSharedPreferences(
                                ShowCamProImgSelfie15Activity.this).edit()
                                .putBoolean("had_show_rate_dialog", true).apply();
                        PreferenceManager.getDefaultSharedPreferences(
                                ShowCamProImgSelfie15Activity.this).edit()
                            .putInt("show_rate_dialog_day", calendar.get(Calendar.DAY_OF_YEAR))
                            .apply();
                        PreferenceManager.getDefaultSharedPreferences(
                                ShowCamProImgSelfie15Activity.this).edit()
                                .putInt("show_rate_dialog_year", calendar.get(Calendar.YEAR))
                                .apply();
                    }
                }
            }
            }
            
            // The local named language holds the locale's country code. It is used only when the
            // network country ISO is empty.
            String language = Locale.getDefault().getCountry();
            TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(
                    Context.TELEPHONY_SERVICE));
            final String simSgrNetworkCountryIso = telephonyManager.getNetworkCountryIso()
                    .toUpperCase();
            if (simSgrNetworkCountryIso != null && simSgrNetworkCountryIso.length() > 0) {
                countryCode = simSgrNetworkCountryIso;
            } else {
                countryCode = language;
            }
            
        } catch (Exception localException) {
            ShowCamProImgSelfie15Activity.this.finish();
            ToastCompat.makeText(ShowCamProImgSelfie15Activity.this, "open error").show();
        }
    }

    /**
     * isTemp is true only for the automatic prompt in onCreate, and it decides whether pressing
     * rate records 'had_goto_google_play_rate'. When the package name equals the tested string,
     * CameraDialogUtils.showMixRateDialog takes over. Otherwise a layout is inflated here and
     * wired to its close, later and rate buttons.
     */
    public void showRateDialog(final boolean isTemp) {
        if (getPackageName().equals("com.selsavik.hd.camera.selfie.pro")) {
            CameraDialogUtils.showMixRateDialog(this, false);
        }  else if (getPackageName().equals("com.selsavik.hd.camera.selfie.pro")) {
            CameraDialogUtils.showMixRateDialog(this, false);
        } else if (getPackageName().equals("com.selsavik.hd.camera.selfie.pro")) {
            CameraDialogUtils.showMixRateDialog(this, false);
        }else {
            // Chooses the layout by exact package name. The RateStarViewHelper branch shows its
            // own UI and returns without building this dialog.
            View view = null;
            if (getPackageName().equals("com.selsavik.hd.camera.selfie.pro")) {
                view = View.inflate(this, R.layout.dialog_rate_style_one, null);
            } else if (getPackageName().equals("com.selsavik.hd.camera.selfie.pro")) {
                view = View.inflate(this, R.layout.dialog_rate_style_one, null);
            } else if (getPackageName().equals("com.selsavik.hd.camera.selfie.pro")) {
                view = View.inflate(this, R.layout.dialog_rate_style_one, null);
            }  else if(getPackageName().equals("com.nice.camera")){
                view = View.inflate(this, R.layout.nice_dialog_rate, null);
            } else if(getPackageName().equals("com.selsavik.hd.camera.selfie.pro")){
                RateStarViewHelper.showRateStar(ShowCamProImgSelfie15Activity.this);
                return;
            }
            ImageView close = view.findViewById(R.id.close);
            Button rate = view.findViewById(R.id.rate);
            TextView later = view.findViewById(R.id.later);
            TextView content = view.findViewById(R.id.content);
            
            // Loads the Roboto-Regular asset font on each call and applies it to the content text.
            Typeface typeFace=Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf" );
            content.setTypeface(typeFace);
            
            final Dialog dialog = new Dialog(ShowCamProImgSelfie15Activity.this);
            dialog.setContentView(view);
            // Transparent window background, so only the layout's own drawing shows. If the dialog
            // has a title divider view, it is made transparent too.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            View divider = dialog.findViewById(getResources().getIdentifier("android:id/titleDivider", null, null));
            if(divider != null){
                divider.setBackgroundColor(Color.TRANSPARENT);
            }
            // Close and later only dismiss; neither of them records anything.
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            later.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Builds a VIEW intent for this package's store page, restricted to the store app, and
            // passes it to RateUtil.canHandleIntent. If that refuses, it tries the web form with
            // no package. If that is refused too, it shows the no-store toast. The isTemp
            // preference is written whatever the outcome.
            rate.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowCamProImgSelfie15Activity localActivity = ShowCamProImgSelfie15Activity.this;
                    String str = localActivity.getPackageName();
                    Intent localIntent = new Intent("android.intent.action.VIEW");
                    localIntent.setFlags(268435456);
                    localIntent.setData(Uri.parse("market://details?id=" + str));
                    localIntent.setPackage("com.android.vending");
                    if (RateUtil.canHandleIntent(localActivity, localIntent)) {
                        
                    } else {
                        localIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + str));
                        localIntent.setPackage(null);
                        if (RateUtil.canHandleIntent(localActivity, localIntent)) {
                            
                        } else {
                            try {
                                ToastCompat.makeText(localActivity, localActivity.getString(R.string.no_google_play_toast)).show();
                            } catch (Exception localException2) {
                            }
                        }
                    }

                    if (isTemp) {
                        PreferenceManager.getDefaultSharedPreferences(ShowCamProImgSelfie15Activity.this).edit()
                        .putBoolean("had_goto_google_play_rate", true).apply();
                    }

                    dialog.dismiss();
                }
            });
            
            // Window attributes change after show(): 330 dp wide, wrapped height, vertically
            // centred, and lifted by 20 dp on screens taller than 1.8:1 or by 45 dp otherwise.
            // Errors here are ignored, so the dialog may keep its default size.
            try {
                dialog.show();
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.width = Math.round(DensityUtil.dpToPx(ShowCamProImgSelfie15Activity.this, 330));
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.gravity = Gravity.CENTER_VERTICAL;
                
                if(screenRatio > 1.8){
                    params.y = -Math.round(ScreenUtils.dp2px(ShowCamProImgSelfie15Activity.this, 20));
                } else {
                    params.y = -Math.round(ScreenUtils.dp2px(ShowCamProImgSelfie15Activity.this, 45));
                }
                
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setAttributes(params);
            } catch (Exception localException) {
            }
        }
    }
    
    @Override
    public void onStart() {
        super.onStart();
        
    }
    
    /**
     * Refreshes what can change while the screen is covered: the icons for the current item, the
     * purchase state of the upgrade controls, the coin count and the S10 badge animation.
     */
    @Override
    public void onResume() {
        super.onResume();
        
        // One spin of the rate image around its vertical axis over 2 s. It is skipped on SDK 24
        // and later when Build.MANUFACTURER matches the name in the check, ignoring case.
        if (Build.VERSION.SDK_INT < 24 || !Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
            rotateAnimator = ObjectAnimator.ofFloat(rateImage, "rotationY", 0, 60, 120, 180, 240, 300, 360);
            rotateAnimator.setDuration(2000);
            rotateAnimator.setRepeatCount(0);
            rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
            rotateAnimator.start();
        }

        // These refreshes also copy the current item into currentImagePath, so the share buttons
        // work on the item at the current index after a resume.
        updateFavoriteIcon();
        updateBeautyIcon();
        updateEditIcon();
        
        // Either purchase flag hides the upgrade entry and the group's banner.
        if(PreferenceManager.getDefaultSharedPreferences(ShowCamProImgSelfie15Activity.this).getBoolean("is_remove_ad", false)
                || PreferenceManager.getDefaultSharedPreferences(ShowCamProImgSelfie15Activity.this).getBoolean("is_prime_month", false)){
            
            // Non-S10 groups hide primeBannerLayout and S10 hides primeRemoveAdBanner; both hide
            // primeLayout. The null checks cover groups that never looked these views up.
            if(!JudgePackNameUtils.isS10Package(getPackageName())){
                if(primeBannerLayout != null){
                    primeBannerLayout.setVisibility(View.GONE);
                }

                if (primeLayout != null) {
                    primeLayout.setVisibility(View.GONE);
                }
            } else {
                if(primeRemoveAdBanner != null){
                    primeRemoveAdBanner.setVisibility(View.GONE);
                }

                if (primeLayout != null) {
                    primeLayout.setVisibility(View.GONE);
                }
            }
        }
        
        if(JudgePackNameUtils.isCoinPackage(getPackageName())){
            // Shows the stored coin count, or 20 when the preference is missing.
            int coinQuantity = PreferenceManager.getDefaultSharedPreferences(ShowCamProImgSelfie15Activity.this).getInt("coin_quantity", 20);
            if(coinText != null){
                coinText.setText(String.valueOf(coinQuantity));
            }
        }
        
        if(JudgePackNameUtils.isS10Package(getPackageName())){
            // Starts the badge's frame animation 500 ms after resume, setting the drawable again
            // each time. Errors while loading it, including OutOfMemoryError, are ignored.
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (vipIcon != null) {
                            vipIcon.setImageResource(R.drawable.s10_anim_vip_btn);
                            vipAnimation = (AnimationDrawable) vipIcon.getDrawable();
                            vipAnimation.start();
                        }
                    } catch (Exception localExeption) {
                    } catch (java.lang.OutOfMemoryError e) {
                    }
                }
            }, 500);
        }
    }
    
    /**
     * Sets the heart for the item at cardScaleHelper.position by a linear search of favoriteImages
     * for the exact path. An out-of-range index changes nothing, not even currentImagePath. It is
     * called from the scroll listener, from onResume and after a delete.
     */
    public final void updateFavoriteIcon(){
        if(cardScaleHelper != null){
            final int position = cardScaleHelper.position;
            if (position < 0 || position >= imagePaths.size()) {

            } else {
                currentImagePath = imagePaths.get(position);
                if (ImageSingleSelectorUtils.favoriteImages.size() > 0) {
                    int size = ImageSingleSelectorUtils.favoriteImages.size();
                    
                    for (int i = 0; i < size; i++) {
                        if (ImageSingleSelectorUtils.favoriteImages.get(i).path.equals(currentImagePath)) {
                            favoriteIcon.setImageResource(R.drawable.ic_favorite_select);
                            return;
                        }
                    }
                    favoriteIcon.setImageResource(R.drawable.ic_favorite_default);
                } else {
                    favoriteIcon.setImageResource(R.drawable.ic_favorite_default);
                }
            }
            
        }

    }
    
    /**
     * Camera X only: '.mp4' items get the disabled beauty icon, and anything else gets the normal
     * one.
     */
    public final void updateBeautyIcon(){
        if(JudgePackNameUtils.isCameraXPackage(getPackageName())){
            if(cardScaleHelper != null){
                final int position = cardScaleHelper.position;
                if (position < 0 || position >= imagePaths.size()) {

                } else {
                    currentImagePath = imagePaths.get(position);
                    if(currentImagePath.contains(".mp4")){
                        beautyIcon.setImageResource(R.drawable.beauty_icon_disabled);
                    } else {
                        beautyIcon.setImageResource(R.drawable.beauty_icon); 
                    }
                }
            }
        }
    }
    
    /**
     * Picks the edit icon and background from the item type and the package group. Videos: S10
     * gets its icon on the disabled background, and every other group gets the no-edit icon.
     * Images: camera X gets its own icon, S10 gets its icon on the enabled background, and all
     * others get the plain edit icon. Resource 0 clears the background.
     */
    public final void updateEditIcon(){
        if(cardScaleHelper != null){
            final int position = cardScaleHelper.position;
            if (position < 0 || position >= imagePaths.size()) {

            } else {
                currentImagePath = imagePaths.get(position);
                if(currentImagePath.contains(".mp4")){
                    if(JudgePackNameUtils.isEditVideoPackage(getPackageName())){
                        editIcon.setImageResource(R.drawable.unedit_icon);
                        editIconBg.setBackgroundResource(0);
                    }else if(JudgePackNameUtils.isS10Package(getPackageName())){
                        editIcon.setImageResource(R.drawable.s10_edit_icon);
                        editIconBg.setBackgroundResource(R.drawable.s10_edit_icon_unenable_bg);
                    }else{
                        editIcon.setImageResource(R.drawable.unedit_icon);
                        editIconBg.setBackgroundResource(0);
                    } 
                } else {
                    if(!JudgePackNameUtils.isCameraXPackage(getPackageName())){
                        if(JudgePackNameUtils.isS10Package(getPackageName())){
                            editIcon.setImageResource(R.drawable.s10_edit_icon);
                            editIconBg.setBackgroundResource(R.drawable.s10_edit_icon_enable_bg);
                        }else{
                            editIcon.setImageResource(R.drawable.edit_icon);
                            editIconBg.setBackgroundResource(0);
                        }
                    }else{
                        editIcon.setImageResource(R.drawable.camera_x_edit_icon);
                        editIconBg.setBackgroundResource(0);
                    }
                }
            }
        }
    }
    
    /**
     * Pulses the heart to 1.5 times its size and back on both axes together, over 500 ms. It is
     * called only when a favourite is added.
     */
    public final void playFavoriteAnimation(){
        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator anim0 = ObjectAnimator.ofFloat(favoriteIcon, "scaleX", 
                new float[]{1.0F, 1.5F, 1.0F});
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(favoriteIcon, "scaleY", 
                new float[]{1.0F, 1.5F, 1.0F});
        animSet.play(anim0).with(anim1);
        animSet.setDuration(500);
        animSet.start();
    }
    
    /**
     * Clearing both flags here means the album and back paths only see changes made since the
     * latest resume.
     */
    @Override
    public void onPause() {
        super.onPause();
        
        reloadFlag = false;
        favoriteChanged = false;
    }
    
    @Override
    public void onStop() {
        super.onStop();
        
        // Writes favoriteImages to the database on every stop. It drops and recreates
        // favorite_table, then inserts each entry. An empty list leaves the table
        // empty.
        try {
            if (ImageSingleSelectorUtils.favoriteImages != null) {
                SQLiteDatabase db = DataBaseHelper.getInstance(this).getWritableDatabase();

                // Dropping and recreating the table also removes the rows of favourites that were
                // taken out of the list.
                db.execSQL("DROP TABLE IF EXISTS " + "favorite_table");

                // SQLite gives varchar(20) text affinity without a length limit, so full paths
                // fit. favorite_path is the primary key.
                db.execSQL("CREATE TABLE "
                        + "favorite_table"
                        + " (favorite_path" + " varchar(" + 20 + ") primary key, favorite_time"
                        + " integer, " + "favorite_duration" + " integer);");

                int size = ImageSingleSelectorUtils.favoriteImages.size();
                for (int i = 0; i < size; i++) {
                    ContentValues values = new ContentValues();
                    values.put("favorite_path", ImageSingleSelectorUtils.favoriteImages.get(i).path);
                    values.put("favorite_time", ImageSingleSelectorUtils.favoriteImages.get(i).time);
                    values.put("favorite_duration",
                            ImageSingleSelectorUtils.favoriteImages.get(i).duration);
                    // insert reports a constraint failure by returning -1, so a duplicate path
                    // loses only that one entry and the loop goes on.
                    db.insert("favorite_table", null, values);
                }
            }
        } catch (Exception localException) {
        }
        
    }
    
    /**
     * Handles the local actions registered in onCreate. finish_production_activity and
     * receiver_finish both finish this screen, and receiver_finish also asks other screens to
     * finish. The double-tap actions switch the recycler view's flag.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(null != intent){
                final String action = intent.getAction();
                if(action.equals("finish_production_activity")){
                    ShowCamProImgSelfie15Activity.this.finish();
                }else if(action.equals("image_double_tab_enable")){
                    // The flag is set directly on the SpeedRecyclerView field.
                    recyclerView.doubleTapEnabled = true;
                }else if(action.equals("image_double_tab_disable")){
                    recyclerView.doubleTapEnabled = false;
                }else if(action.equals("play_video")){
                    // Opens the video screen for the current item only when its path contains
                    // '.mp4'. FLAG_ACTIVITY_CLEAR_TOP closes the screens above an instance that is
                    // already in the task instead of stacking a new one.
                    try {
                        int position = cardScaleHelper.position;
                        if (position < 0 || position >= imagePaths.size()) {

                        } else {
                            currentImagePath = imagePaths.get(position);
                            
                            if (currentImagePath.contains(".mp4")) {
                                Intent toVideoActivity = new Intent(ShowCamProImgSelfie15Activity.this, RecordVideoSelfie15Activity.class);
                                toVideoActivity.putExtra("saved_media_file", currentImagePath);
                                toVideoActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(toVideoActivity);
                                overridePendingTransition(R.anim.activity_in, 0);
                            }
                        }
                    
                    } catch (Exception localException) {
                    }
                } else if (action.equals("receiver_finish")) {
                    // Finishes first, then broadcasts 'finish_activity' for other screens;
                    // finish() does not stop this method.
                    ShowCamProImgSelfie15Activity.this.finish();
                    LocalBroadcastManager.getInstance(ShowCamProImgSelfie15Activity.this).sendBroadcast(
                            new Intent("finish_activity"));
                } else if (action.equals("dismiss_share_anima")) {
                    // Acts only while the panel is visible. It slides the panel out over 300 ms
                    // and restores the banner under the same rules as downLayout.
                    if(snackbarLayout != null && snackbarLayout.getVisibility() == View.VISIBLE){
                        ObjectAnimator animation = ObjectAnimator.ofFloat(snackbarLayout, "translationY",
                                0.0f, snackbarLayout.getHeight());
                        animation.setDuration(300);
                        animation.start();
                        animation.addListener(new AnimatorListenerAdapter() {
                            
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                snackbarLayout.setVisibility(View.GONE);
                                
                                if(!PreferenceManager.getDefaultSharedPreferences(ShowCamProImgSelfie15Activity.this).getBoolean("is_remove_ad", false)
                                        && !PreferenceManager.getDefaultSharedPreferences(ShowCamProImgSelfie15Activity.this).getBoolean("is_prime_month", false)
                                        && !JudgePackNameUtils.isNoBannerPackage(getPackageName())){
                                    if(JudgePackNameUtils.isS10Package(getPackageName())){
                                        if (!bannerClosed && primeRemoveAdBanner != null) {
                                            primeRemoveAdBanner.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        if(bannerClosed){
                                            return;
                                        }
                                        if (primeBannerLayout != null) {
                                            primeBannerLayout.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                        });
                    }
                } else if(action.equals("refresh_video_shoot_image")) {
                    // Prepends a file made elsewhere. If the given path does not exist, every
                    // '.jpg' in it becomes '.png' and that path is tried: '/d/IMG_1.jpg' becomes
                    // '/d/IMG_1.png'. The list is hidden and re-adapted. After 100 ms the position
                    // is reset to 0 and the helper reattached before the list shows again. A
                    // reload broadcast follows for any non-null path, even when neither file
                    // exists.
                    String path = intent.getStringExtra("video_shoot_image_path");
                    
                    savedImagePath = path;
                    
                    if (savedImagePath != null) {
                        imageFile = new File(savedImagePath);
                        if (imageFile.exists()) {
                            imagePaths.add(0, savedImagePath);
                            adapter.imagePaths = imagePaths;
                            adapter.notifyDataSetChanged();
                            recyclerView.setAdapter(adapter);
                            recyclerView.setAlpha(0.0f);
                            recyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    cardScaleHelper.position = 0;
                                    cardScaleHelper.attachToRecyclerView(recyclerView);
                                    recyclerView.setAlpha(1.0f);
                                }
                            }, 100);

                        } else {
                            savedImagePath = savedImagePath.replace(".jpg", ".png");
                            imageFile = new File(savedImagePath);
                            if (imageFile.exists()) {
                                imagePaths.add(0, savedImagePath);
                                adapter.imagePaths = imagePaths;
                                adapter.notifyDataSetChanged();
                                recyclerView.setAdapter(adapter);
                                recyclerView.setAlpha(0.0f);
                                recyclerView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        cardScaleHelper.position = 0;
                                        cardScaleHelper.attachToRecyclerView(recyclerView);
                                        recyclerView.setAlpha(1.0f);
                                    }
                                }, 100);
                            }
                        }

                        LocalBroadcastManager.getInstance(ShowCamProImgSelfie15Activity.this).sendBroadcast(
                                new Intent("reload_image_from_sdcard"));
                    }
                }
            }
        }
    };

    /**
     * Releases what onCreate and onResume started: the receiver, the last rotation animator and,
     * for S10, the badge animation. When vipAnimation was never set, it stops the drawable on the
     * icon instead.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        if(null != broadcastReceiver){
            LocalBroadcastManager.getInstance(ShowCamProImgSelfie15Activity.this).unregisterReceiver(broadcastReceiver);
        }
        
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
        
        if(JudgePackNameUtils.isS10Package(getPackageName())){
            try {
                if(vipAnimation != null){
                    vipAnimation.stop();
                } else {
                    if(vipIcon != null){
                        ((AnimationDrawable)vipIcon.getDrawable()).stop();
                    }
                }
            } catch(Exception localException){
                
            }
        }
        
    }
    
    /**
     * Asks for confirmation for the current item, with the video or photo message chosen by '.mp4'
     * in the path. Both buttons are created with null listeners and wired in
     * DeleteDialogShowListener, because getButton returns them only once the dialog is shown.
     */
    public final class DeleteClickListener implements View.OnClickListener {

        DeleteClickListener() {
        }

        @Override
        public final void onClick(View v) {
            if((System.currentTimeMillis() - lastClickTime) > 500){
                // The index is captured now and passed on; the delete later removes exactly this
                // index.
                final int position = cardScaleHelper.position;
                try {
                    if (position < 0 || position >= imagePaths.size()) {
                        ToastCompat.makeText(ShowCamProImgSelfie15Activity.this, getResources().getString(R.string.error))
                                .show();
                    } else {
                        currentImagePath = imagePaths.get(position);
                        final AlertDialog.Builder builder = new AlertDialog.Builder(
                                ShowCamProImgSelfie15Activity.this);
                        if (currentImagePath.contains(".mp4")) {
                            builder.setMessage(R.string.delete_video);
                        } else {
                            builder.setMessage(R.string.delete_photo);
                        }
                        builder.setPositiveButton(R.string.delete, null);
                        builder.setNegativeButton(R.string.cancel,
                                null);
                        
                        final AlertDialog alertDialog = builder.create();
                        // Gives the show listener the dialog and the captured index, so the
                        // confirm path deletes the item that was current when the dialog opened.
                        alertDialog.setOnShowListener(new DeleteDialogShowListener(alertDialog, position));
                        alertDialog.setCancelable(true);
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    }
                } catch (Exception localException) {
                }
                
                lastClickTime = System.currentTimeMillis();
            }
        }
        
        /**
         * Setting a click listener on the button replaces the one that closes the dialog, so a
         * positive click no longer dismisses by itself. DeleteDismissRunnable closes the dialog
         * after the optional ad delay.
         */
        public final class DeleteDialogShowListener implements DialogInterface.OnShowListener {

            final AlertDialog dialog;
            final int position;
            
            DeleteDialogShowListener (AlertDialog dialog, int position) {
                this.dialog = dialog;
                this.position = position;
            }
            
            @Override
            public final void onShow(DialogInterface dialogInterface) {
                Button positiveBtn = this.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                positiveBtn.setTextColor(0xFFED920F);
                positiveBtn.setOnClickListener(new DeleteConfirmListener());
                Button negativeBtn = this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                negativeBtn.setTextColor(0xFFED920F);
                // Cancel dismisses explicitly, since its replaced listener no longer closes the
                // dialog.
                negativeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            DeleteDialogShowListener.this.dialog.dismiss();
                        } catch (Exception localException) {
                        }
                    }
                }); 
            }
            
            /**
             * Decides a delay before the dismissal. For S10, prime and edit-video packages with
             * more than three items, the usual ad gate may show the 'chaye3' ad tagged 'delete',
             * and the delay becomes 300 ms. If 'chaye3' is not loaded it is only requested, and
             * the delay stays 0.
             */
            public final class DeleteConfirmListener implements View.OnClickListener {

                DeleteConfirmListener() {
                }

                @Override
                public final void onClick(View v) {
                    
                    long delay = 0;
                    
                    if (imagePaths != null && imagePaths.size() > 3
                            && (JudgePackNameUtils.isS10Package(getPackageName()) 
                                    || JudgePackNameUtils.isPrimePackage(getPackageName())
                                    || JudgePackNameUtils.isEditVideoPackage(getPackageName()))) {
                        if (random
                                .nextInt(Integer.valueOf(PreferenceManager
                                        .getDefaultSharedPreferences(
                                                ShowCamProImgSelfie15Activity.this).getString(
                                                "fb_show_interval_times", "1"))) == 0
                                && !PreferenceManager.getDefaultSharedPreferences(
                                        ShowCamProImgSelfie15Activity.this).getBoolean(
                                        "is_remove_ad", false)
                                && !PreferenceManager.getDefaultSharedPreferences(
                                        ShowCamProImgSelfie15Activity.this).getBoolean(
                                        "is_prime_month", false)) {
                            if (AdManagerHelper.getInstance(getApplicationContext()).hasAd(
                                    "chaye3")) {
                                CameraSAdUtils.showAdDialog(ShowCamProImgSelfie15Activity.this, "chaye3", "delete");
                                delay = 300;
                            } else {
                                AdManagerHelper.getInstance(getApplicationContext()).loadAds(
                                        ShowCamProImgSelfie15Activity.this, "chaye3");
                            }
                        }
                    }
                    
                    // Posted on the dialog's decor view. Even with a delay of 0, the delete runs
                    // on a later main-thread turn, after this click returns.
                    dialog.getWindow().getDecorView().postDelayed(new DeleteDismissRunnable(),
                            delay);
                    
                }
                
                /**
                 * Dismisses the dialog, then deletes off the main thread and updates the list back
                 * on the main thread.
                 */
                public final class DeleteDismissRunnable implements Runnable {

                    DeleteDismissRunnable() {
                    }

                    @Override
                    public final void run() {
                        try {
                            // Dismissed before the background delete starts; a failure to dismiss
                            // is ignored.
                            dialog.dismiss();
                        } catch (Exception localException) {
                        }
                        try {
                            // doInBackground runs on AsyncTask's executor. The list changes are
                            // made only on the main thread.
                            new AsyncTask<Void, Void, Void>() {
                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                }

                                @Override
                                protected Void doInBackground(Void... params) {

                                    try {
                                        File file = new File(currentImagePath);
                                        // Nothing happens when the file is already gone or is a
                                        // directory, and the list is then left unchanged.
                                        if ((file.exists()) && (file.isFile())) {

                                            int status = 0;

                                            if (currentImagePath.contains(".mp4")) {
                                                // Deletes MediaStore rows whose path equals
                                                // the file's path. A return value of 0
                                                // means no row matched.
                                                status = getContentResolver().delete(
                                                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                                        "_data=? ",
                                                        new String[] {
                                                                file.getAbsolutePath()
                                                        });
                                            } else {
                                                status = getContentResolver().delete(
                                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                        "_data=? ",
                                                        new String[] {
                                                                file.getAbsolutePath()
                                                        });
                                            }

                                            // No MediaStore row matched, so the file is deleted
                                            // directly and the media database is told. Videos, and
                                            // images from SDK 23 on, scan just this path through
                                            // MediaScanHelper. Older images broadcast
                                            // ACTION_MEDIA_MOUNTED for the external storage root.
                                            // status becomes 1 only when file.delete() succeeds.
                                            if (status == 0) {
                                                if (file.exists()) {
                                                    if (file.delete()) {
                                                        if (currentImagePath.contains(".mp4")) {
                                                            new MediaScanHelper(
                                                                    ShowCamProImgSelfie15Activity.this,
                                                                    file.getPath());
                                                        } else {
                                                            if (Build.VERSION.SDK_INT < 23) {
                                                                ShowCamProImgSelfie15Activity.this
                                                                        .sendBroadcast(new Intent(
                                                                                Intent.ACTION_MEDIA_MOUNTED,
                                                                                Uri.parse("file://"
                                                                                        + Environment
                                                                                                .getExternalStorageDirectory())));
                                                            } else {
                                                                new MediaScanHelper(
                                                                        ShowCamProImgSelfie15Activity.this,
                                                                        file.getPath());
                                                            }
                                                        }
                                                        status = 1;
                                                    }
                                                }
                                            }

                                            // Nothing was removed from MediaStore or from disk, so
                                            // the list is kept.
                                            if (status <= 0) {
                                                return null;
                                            }

                                            // The list change is posted to the main thread. That
                                            // post is queued before doInBackground returns, so it
                                            // runs ahead of onPostExecute, and the empty-list
                                            // check there sees the new size.
                                            ShowCamProImgSelfie15Activity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        // remove(int) removes by index. After deleting index
                                                        // 4 of 5, the size is 4 and the index is out of
                                                        // range, so the icons are not refreshed. After
                                                        // deleting index 1 of 5, the item that moved into
                                                        // index 1 gets its icons.
                                                        imagePaths.remove(position);

                                                        adapter.notifyDataSetChanged();

                                                        LocalBroadcastManager
                                                                .getInstance(
                                                                        ShowCamProImgSelfie15Activity.this)
                                                                .sendBroadcast(
                                                                        new Intent(
                                                                                "reload_image_from_sdcard"));

                                                        if (position < 0
                                                                || position >= imagePaths.size()) {

                                                        } else {
                                                            currentImagePath = imagePaths
                                                                    .get(position);
                                                            updateFavoriteIcon();
                                                            updateBeautyIcon();
                                                            updateEditIcon();
                                                        }
                                                    } catch (Exception localException) {
                                                    }
                                                }
                                            });
                                        }
                                    } catch (Exception localException) {
                                    }

                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void result) {
                                    super.onPostExecute(result);
                                    
                                    // Finishes the viewer once the last item is gone.
                                    if(imagePaths.size() == 0){
                                        finish();
                                    }

                                }
                            }.execute();
                        } catch (Exception localException) {
                        }

                    }
                }
            }
        }
    }

    /**
     * Resolves a MediaStore image content URI for a file by matching _data. When no row exists and
     * the file does, it inserts a row holding only the path and returns the new URI. Otherwise,
     * and on any exception, it returns null, which leaves the share intent without a usable
     * stream.
     */
    public final Uri getImageUri(File paramFile) {
        try {
            String path = paramFile.getAbsolutePath();
            // The query filters on _data equal to the absolute path and asks only for _ID, which
            // is appended to the external images base URI.
            Cursor localCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,new String[]{ MediaStore.Images.Media._ID },"_data=? ",new String[]{ path },null);
            if ((localCursor != null)&& (localCursor.moveToFirst())) {
                int i = localCursor.getInt(localCursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = Uri.parse("content://media/external/images/media");
                localCursor.close();
                return Uri.withAppendedPath(baseUri, String.valueOf(i));
            }
            if (localCursor != null) {
                localCursor.close();
            }
            if (paramFile.exists()) {
                ContentValues localContentValues = new ContentValues();
                localContentValues.put(MediaStore.Images.Media.DATA, path);
                // insert returns the new row's URI, or null if the provider refuses the row.
                return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,localContentValues);
            }
        } catch (Exception localExeption) {
            
        }
        return null;
    }
    
    /**
     * Shares the current item to one app: setPackage limits the target and the chooser wraps it.
     * Nothing happens while currentImagePath is null. From SDK 24, videos use a FileProvider URI
     * whose authority is the alternate one only for S10 packages that are neither prime nor camera
     * X; images use getImageUri. A missing file still sends the intent, without a stream.
     */
    static void shareToApp(ShowCamProImgSelfie15Activity showProductionImageActivity, String packageName) {
        try {
            if (showProductionImageActivity.currentImagePath != null) {
                Intent intent = new Intent("android.intent.action.SEND");
                File file = new File(showProductionImageActivity.currentImagePath);
                String pkg = showProductionImageActivity.getPackageName();
                if ((file.exists()) && (file.isFile())) {
                    if (showProductionImageActivity.currentImagePath.contains(".mp4")) {
                        intent.setType("video/mp4");
                        if (Build.VERSION.SDK_INT >= 24) {
                            intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(showProductionImageActivity,
                                    JudgePackNameUtils.isS10Package(pkg) && !JudgePackNameUtils.isPrimePackage(pkg)
                                            && !JudgePackNameUtils.isCameraXPackage(pkg)
                                            ? "com.brivolor.fileprovider" : "com.selsavik.hd.camera.selfie.pro.fileprovider", file));
                        } else {
                            intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
                        }
                    } else if (Build.VERSION.SDK_INT >= 24) {
                        intent.setType("image/*");
                        intent.putExtra("android.intent.extra.STREAM",
                                showProductionImageActivity.getImageUri(file));
                    } else {
                        intent.setType("image/*");
                        intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
                    }
                }
                // The subject here is the literal 'Share', not the localised string used by the
                // generic share button.
                intent.putExtra("android.intent.extra.SUBJECT", "Share");
                intent.putExtra("android.intent.extra.TEXT", "");
                // setPackage restricts the chooser to that one app.
                intent.setPackage(packageName);
                intent.setFlags(268435456);
                showProductionImageActivity.startActivity(Intent.createChooser(intent, "Share"));
            }
        } catch (Exception localException2) {
        }
    }

    /**
     * Scans one path. The constructor connects, onMediaScannerConnected requests the scan, and
     * onScanCompleted disconnects.
     */
    public static class MediaScanHelper implements MediaScannerConnection.MediaScannerConnectionClient {

        private String filePath;
        /**
         * Kept so the scan request and the disconnect use the same connection.
         */
        private MediaScannerConnection mediaScanConn;

        public MediaScanHelper(Context paramContext, String paramString) {
            this.filePath = paramString;
            this.mediaScanConn = new MediaScannerConnection(paramContext, this);
            // connect() returns before the connection is ready, so the scan waits for
            // onMediaScannerConnected.
            this.mediaScanConn.connect();
        }

        @Override
        public final void onMediaScannerConnected() {
            // A null MIME type lets the scanner infer the type from the file extension.
            this.mediaScanConn.scanFile(this.filePath, null);
        }

        @Override
        public final void onScanCompleted(String paramString, Uri paramUri) {
            // Disconnects after the single scan, so each helper handles one file.
            this.mediaScanConn.disconnect();
        }
    }
    
    /**
     * For key code 4 this handler always consumes the event. With the share panel visible, it only
     * slides the panel out over 400 ms and restores the banner. Otherwise, gallery mode sets the
     * reload preference, broadcasts a reload if something changed, and finishes. Main mode may
     * show a back ad, clears the preference and finishes. Other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        if (paramInt == 4) {
            if(snackbarLayout != null && snackbarLayout.getVisibility() == View.VISIBLE){
                ObjectAnimator animation = ObjectAnimator.ofFloat(snackbarLayout, "translationY",
                        0.0f, snackbarLayout.getHeight());
                animation.setDuration(400);
                animation.start();
                animation.addListener(new AnimatorListenerAdapter() {
                   
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        snackbarLayout.setVisibility(View.GONE);
                        
                        if(!PreferenceManager.getDefaultSharedPreferences(ShowCamProImgSelfie15Activity.this).getBoolean("is_remove_ad", false)
                                && !PreferenceManager.getDefaultSharedPreferences(ShowCamProImgSelfie15Activity.this).getBoolean("is_prime_month", false)
                                && !JudgePackNameUtils.isNoBannerPackage(getPackageName())){
                            
                            if(JudgePackNameUtils.isS10Package(getPackageName())){
                                if (!bannerClosed && primeRemoveAdBanner != null) {
                                    primeRemoveAdBanner.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if(bannerClosed){
                                    return;
                                }
                                if (primeBannerLayout != null) {
                                    primeBannerLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                });
                // Consumes the key without leaving, so one press closes the panel and the next
                // press leaves.
                return true;
            }
            if (PreferenceManager.getDefaultSharedPreferences(
                    ShowCamProImgSelfie15Activity.this).getBoolean("is_select_image_from_gallery",
                    false)) {
                PreferenceManager.getDefaultSharedPreferences(ShowCamProImgSelfie15Activity.this)
                        .edit().putBoolean("is_reload_image_from_sdcard", true).apply();
                if (reloadFlag || favoriteChanged) {
                    LocalBroadcastManager.getInstance(ShowCamProImgSelfie15Activity.this).sendBroadcast(
                            new Intent("reload_image_from_sdcard"));
                }

                finish();

                ShowCamProImgSelfie15Activity.this.overridePendingTransition(0,
                        R.anim.activity_out);
            } else {

                // Same four-group gate as the back-to-main button, sharing its
                // 'ad_request_preview_back_time' key.
                if ((JudgePackNameUtils.isEditVideoPackage(getPackageName()) 
                        || JudgePackNameUtils.isPrimePackage(getPackageName())
                        || JudgePackNameUtils.isS10Package(getPackageName())
                        || JudgePackNameUtils.isCoinPackage(getPackageName())) && 
                        random.nextInt(Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(ShowCamProImgSelfie15Activity.this).getString(
                                "fb_show_interval_times", "1"))) == 0 && 
                        !PreferenceManager.getDefaultSharedPreferences(ShowCamProImgSelfie15Activity.this).getBoolean(
                            "is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(
                            ShowCamProImgSelfie15Activity.this).getBoolean("is_prime_month", false)) {
                    if (AdManagerHelper.getInstance(getApplicationContext()).hasAd(
                            "chaye3")) {
                        CameraSAdUtils.showAdDialog(ShowCamProImgSelfie15Activity.this, "chaye3", "preview_back");
                    } else if (AdManagerHelper.getInstance(getApplicationContext()).hasAd("chaye")) {
                        CameraSAdUtils.showAdDialog(ShowCamProImgSelfie15Activity.this, "chaye", "preview_back");
                    } else if (AdManagerHelper.getInstance(getApplicationContext()).hasAd("chaye2")) {
                        CameraSAdUtils.showAdDialog(ShowCamProImgSelfie15Activity.this, "chaye2", "preview");
                    } else {
                        AdManagerHelper.getInstance(getApplicationContext()).loadAds(
                                ShowCamProImgSelfie15Activity.this, "chaye3");
                        AdManagerHelper.getInstance(getApplicationContext()).loadAds(
                                ShowCamProImgSelfie15Activity.this, "chaye");
                        AdManagerHelper.getInstance(getApplicationContext()).loadAds(
                                ShowCamProImgSelfie15Activity.this, "chaye2");
                        long ad_request_preview_back_time = PreferenceManager
                                .getDefaultSharedPreferences(ShowCamProImgSelfie15Activity.this)
                                .getLong("ad_request_preview_back_time",
                                        System.currentTimeMillis());
                        if (((System.currentTimeMillis() - ad_request_preview_back_time) / 1000) > 30) {

                        } else {
                            String.valueOf((System.currentTimeMillis() - ad_request_preview_back_time) / 1000);
                        }
                        PreferenceManager.getDefaultSharedPreferences(ShowCamProImgSelfie15Activity.this).edit()
                                .putLong("ad_request_preview_back_time", System.currentTimeMillis())
                                .apply();
                    }

                }

                // Unlike the back-to-main button, this path sends no 'finish_activity' broadcast.
                PreferenceManager.getDefaultSharedPreferences(ShowCamProImgSelfie15Activity.this).edit()
                        .putBoolean("is_reload_image_from_sdcard", false).apply();
                finish();

                ShowCamProImgSelfie15Activity.this.overridePendingTransition(0,
                        R.anim.activity_out);
            }
            return true;
        }
        return super.onKeyDown(paramInt, paramKeyEvent);
    }

    /**
     * Handles request code 2 only. It picks up the edited output, prepends it as the first card
     * and asks other screens to reload. Unless the result code is 17, it then asks this screen and
     * others to finish.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (2 == requestCode) {
            // Edit-video packages hand the output path over through the 'edit_video_path'
            // preference. It is cleared once read, so each path is taken once.
            if (JudgePackNameUtils.isEditVideoPackage(getPackageName())) {
                String path = PreferenceManager
                        .getDefaultSharedPreferences(ShowCamProImgSelfie15Activity.this)
                        .getString("edit_video_path", null);
                if (path != null) {
                    savedImagePath = path;

                    PreferenceManager
                            .getDefaultSharedPreferences(ShowCamProImgSelfie15Activity.this)
                            .edit().putString("edit_video_path", null).apply();
                }
            }

            // Same insertion as the 'refresh_video_shoot_image' broadcast: try the path, then its
            // '.png' form, hide the list, and reset the position to 0 after 100 ms.
            if (savedImagePath != null) {
                imageFile = new File(savedImagePath);
                if (imageFile.exists()) {
                    imagePaths.add(0, savedImagePath);
                    adapter.imagePaths = imagePaths;
                    adapter.notifyDataSetChanged();
                    recyclerView.setAdapter(adapter);
                    recyclerView.setAlpha(0.0f);
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cardScaleHelper.position = 0;
                            cardScaleHelper.attachToRecyclerView(recyclerView);
                            recyclerView.setAlpha(1.0f);
                        }
                    }, 100);

                } else {
                    savedImagePath = savedImagePath.replace(".jpg", ".png");
                    imageFile = new File(savedImagePath);
                    if (imageFile.exists()) {
                        imagePaths.add(0, savedImagePath);
                        adapter.imagePaths = imagePaths;
                        adapter.notifyDataSetChanged();
                        recyclerView.setAdapter(adapter);
                        recyclerView.setAlpha(0.0f);
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                cardScaleHelper.position = 0;
                                cardScaleHelper.attachToRecyclerView(recyclerView);
                                recyclerView.setAlpha(1.0f);
                            }
                        }, 100);
                    }
                }
                
                LocalBroadcastManager.getInstance(this).sendBroadcast(
                        new Intent("reload_image_from_sdcard"));
            }

            // Any result code other than 17 broadcasts 'finish_production_activity'. This
            // activity's own receiver handles that action too, so the screen finishes when the
            // asynchronous broadcast is delivered, along with whatever listens for
            // 'finish_activity'.
            if (resultCode == 17) {

            } else {
                LocalBroadcastManager.getInstance(this).sendBroadcast(
                        new Intent("finish_production_activity"));
                LocalBroadcastManager.getInstance(this).sendBroadcast(
                        new Intent("finish_activity"));
            }
        }
    }
    
    
    /**
     * Case-sensitive substring test against eight extensions. 'a.JPG' and 'a.png' pass, while
     * 'a.jpeg' and 'a.Jpg' fail. A path such as '/d/x.png.mp4' passes, because the match need not
     * be at the end.
     */
    static boolean isImageFile(String currentImagePath) {
        boolean isImageFile = false;
        String[] imageFormats = {".jpg", ".png", ".bmp", ".gif", ".JPG", ".PNG", ".BMP", ".GIF"};
        for (int i = 0; i < 8; i++) {
            if (currentImagePath.contains(imageFormats[i])) {
                isImageFile = true;
                break;
            }
        }
        return isImageFile;
    }
    
    /**
     * Chooses a DCIM subfolder from the package name and ConfigUtils.isXiaomiDevice(). The first
     * test whose string equals the package name decides, and the result is null when none matches.
     * The edit handler creates the folder if it is missing.
     */
    static String getSavePath(ShowCamProImgSelfie15Activity showProductionImageActivity) {
        String savePath = null;
        // Each branch chooses between DCIM/Camera and a named DCIM subfolder according to
        // ConfigUtils.isXiaomiDevice().
        if ("com.selsavik.hd.camera.selfie.pro".equals(showProductionImageActivity.getPackageName())) {
            if (ConfigUtils.isXiaomiDevice()) {
                savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera";
            } else {
                savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "s9 camera";
            }
        } else if ("com.selsavik.hd.camera.selfie.pro".equals(showProductionImageActivity.getPackageName())) {
            if (ConfigUtils.isXiaomiDevice()) {
                savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera";
            } else {
                savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera X";
            }
        } else if ("com.selsavik.hd.camera.selfie.pro".equals(showProductionImageActivity.getPackageName())) {
            if (ConfigUtils.isXiaomiDevice()) {
                savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera";
            } else {
                savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera";
            }
        } else if ("com.selsavik.hd.camera.selfie.pro".equals(showProductionImageActivity.getPackageName())) {
            if (ConfigUtils.isXiaomiDevice()) {
                savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera";
            } else {
                savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera";
            }
        } else if ("com.selsavik.hd.camera.selfie.pro".equals(showProductionImageActivity.getPackageName())) {
            if (ConfigUtils.isXiaomiDevice()) {
                savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera";
            } else {
                savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "one hw camera";
            }
        } else if ("com.selsavik.hd.camera.selfie.pro".equals(showProductionImageActivity.getPackageName())) {
            if (ConfigUtils.isXiaomiDevice()) {
                savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera";
            } else {
                savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "cool mi camera";
            }
        } else if ("com.selsavik.hd.camera.selfie.pro".equals(showProductionImageActivity.getPackageName())) {
            if (ConfigUtils.isXiaomiDevice()) {
                savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera";
            } else {
                savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "os13 camera";
            }
        }
        return savePath;
    }
}

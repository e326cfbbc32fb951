package com.veldara.singleselector;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selsavik.hd.camera.selfie.pro.R;
import com.veldara.singleselector.entry.DataHolder;
import com.veldara.singleselector.entry.Folder;
import com.veldara.singleselector.entry.Image;
import com.veldara.singleselector.p055a.ProductionFolderAdapter;
import com.veldara.singleselector.p055a.ProductionImageAdapter;
import com.veldara.singleselector.db.DataBaseHelper;
import com.veldara.singleselector.model.ImageModel;
import com.veldara.singleselector.utils.DensityUtil;
import com.veldara.singleselector.utils.ImageSingleSelectorUtils;
import com.veldara.singleselector.view.CustomViewPager;
import com.dravotix.common.p063d.AdUtils;
import com.dravotix.common.p063d.CameraSAdUtils;
import com.dravotix.common.p063d.ConfigUtils;
import com.dravotix.common.p063d.JudgePackNameUtils;
import com.brinelin.imageeditlibrary.editimage.EditPhotoCamSelfie15Activity;
import com.lhh.apst.library.AdvancedPagerSlidingTabStrip;
import com.calrito.p227ad.AdManagerHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Random;

public class ImgCameraProductionSelfie15Activity extends AppCompatActivity {

    /**
     * Request code for every permission request on this screen. checkStoragePermissionAndLoad and
     * onRequestPermissionsResult use the literal 17 instead of this constant, so all three must
     * keep the same value or results will be ignored.
     */
    static final int CAMERA_PERMISSION_REQUEST_CODE = 17;

    /**
     * Permissions returned by permissions() below Android 13. checkStoragePermissionAndLoad does
     * not use this array; it requests only the write permission on its own.
     */
    public static String[] storage_permissions = {
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Permissions returned by permissions() on Android 13 and later. requestMediaPermissions sends
     * them either alone or after CAMERA, depending on whether the camera permission is already
     * granted.
     */
    public static String[] storage_permissions_33 = {
        android.Manifest.permission.READ_MEDIA_IMAGES,
        android.Manifest.permission.READ_MEDIA_AUDIO,
        android.Manifest.permission.READ_MEDIA_VIDEO
    };

    /**
     * Folder list from the latest ImageModel.loadAllImages callback. It is assigned in that
     * callback before the UI work is posted. Index 1 is the folder shown by default on first load,
     * on reload with keepCurrentFolder and when page 0 is selected again after leaving album mode.
     */
    private ArrayList<Folder> folders;
    /**
     * Last folder passed to showFolder.
     */
    private Folder currentFolder;
    /**
     * True after a folder is tapped in the folder list. While it is set, back returns to the
     * folder page instead of leaving the screen, and the page listener locks swiping each time a
     * scroll comes to rest.
     */
    private boolean albumMode;
    private boolean isInitialized;
    private int selectedTab;
    /**
     * Set when the user taps Ok in the permission-denied dialog and is sent to the app settings
     * screen. onStart clears it and runs the permission flow again when the user comes back.
     */
    private boolean needsPermissionRetry;
    private String packageName;
    /**
     * Set when album mode is left. The next time page 0 is selected, the grid is reloaded with
     * folder index 1 and this flag is cleared, so the photo tab shows the default folder again and
     * not the album that was just closed.
     */
    private boolean returnToFolderList;
    /**
     * Shared debounce time for every button on the screen. A tap is accepted only if more than 500
     * ms have passed since the last accepted tap on any button. For example, pressing share 300 ms
     * after close does nothing.
     */
    private long lastClickTime;
    /**
     * When true, reloadImages shows folder index 1 instead of looking up the folder by name. It is
     * set when page 0 reloads the default folder, and cleared when a folder is tapped and in
     * onDestroy.
     */
    private boolean keepCurrentFolder;
    /**
     * Shared dialog for loading and deleting. The "dismiss_progressdialog" broadcast, sent by
     * showFolder after each load, closes it.
     */
    ProgressDialog progressDialog;

    RelativeLayout backButton;
    RelativeLayout closeButton;
    private FrameLayout scrollToTopButton;
    private LinearLayout primeLayout;
    private TextView coinText;
    private LinearLayout coinLayout;
    private TextView selectCountText;
    ImageView shareButton;
    ImageView deleteButton;
    ImageView favoriteButton;

    private GridLayoutManager gridLayoutManager;
    ProductionImageAdapter imageAdapter;
    private RecyclerView folderRecyclerView;
    RecyclerView photoRecyclerView;

    private CustomViewPager viewPager;
    private AdvancedPagerSlidingTabStrip tabStrip;
    /**
     * Exactly two pages, added in onCreate: index 0 is the photo grid and index 1 is the folder
     * list. PagerPageAdapter serves these same view instances, so the add order fixes the page
     * numbers used by setCurrentItem.
     */
    private ArrayList<RecyclerView> pageViews = new ArrayList<>();

    TextView folderNameText;

    /**
     * Written by reloadImages when a folder's name matches the saved folder name, and handed with
     * matchedFolderIndex to ProductionFolderAdapter. It is reset only in onPause, so during one
     * resumed period a single match also stops later reloads from falling back to folder index 1.
     */
    private boolean hasMatchedFolder = false;
    private int matchedFolderIndex = 0;
    String lastFolderPath = null;
    boolean isSelectMode = false;
    private Random adRandom = new Random();
    /**
     * Pattern for the file name that the edit screen writes to. The name has one-second
     * resolution.
     */
    private SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    /**
     * Random source for the one-in-N ad chance when the screen opens; adRandom does the same for
     * the back paths.
     */
    private Random showAdRandom = new Random();

    /**
     * Receives local broadcasts registered in onCreate and removed in onDestroy. Two actions close
     * the screen with the exit animation, one reloads the media, one sets the pager and grid back
     * to full opacity after the load paths have made them invisible, and one closes the shared
     * progress dialog.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action.equals("finish_activity") || action.equals("receiver_finish")) {
                    ImgCameraProductionSelfie15Activity.this.finish();
                    ImgCameraProductionSelfie15Activity.this.overridePendingTransition(0, R.anim.activity_out);
                } else if (action.equals("reload_image_from_sdcard")) {
                    ImgCameraProductionSelfie15Activity.this.reloadImages();
                } else if (action.equals("show_folder_image")) {
                    // The load paths set alpha to 0 so that stale content is hidden. This restores
                    // it once showFolder has put the new list into the adapter.
                    if (viewPager != null) {
                        viewPager.setAlpha(1.0F);
                    }
                    if (photoRecyclerView != null) {
                        photoRecyclerView.setAlpha(1.0F);
                    }
                } else if (action.equals("dismiss_progressdialog")) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        }
    };

    /**
     * Starts this screen with a folder path and single-selection extras. The onCreate shown here
     * reads only "notification" and the intent action, not these extras.
     */
    public static void startWithFolder(Activity activity, String folderPath) {
        Intent intent = new Intent(activity, ImgCameraProductionSelfie15Activity.class);
        intent.putExtra("max_select_count", 0);
        intent.putExtra("is_single", true);
        intent.putExtra("select_image_folder_path", folderPath);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.production_activity_image_select);

        Intent intent = getIntent();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Stores whether the screen was opened from a notification. Both the back button and the
        // back key read this flag to send "start_main_activity" instead of finishing, and
        // onDestroy sets it back to false.
        if (intent != null) {
            String notification = intent.getStringExtra("notification");
            if (notification != null && notification.equals("notification")) {
                PreferenceManager.getDefaultSharedPreferences(this).edit()
                        .putBoolean("notification", true).apply();
            } else {
                PreferenceManager.getDefaultSharedPreferences(this).edit()
                        .putBoolean("notification", false).apply();
            }
        }

        // 获取包名
        packageName = getPackageName();
        // selectedTab and isInitialized are set here and not read again in this class.
        selectedTab = 0;
        isInitialized = false;

        // 初始化进度对话框
        progressDialog = new ProgressDialog(this);
        // One dialog is reused for loading and deleting; the delete flow changes its message to
        // "Deleting...".
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        // 绑定返回按钮
        backButton = findViewById(R.id.btn_back);

        // 绑定关闭按钮
        closeButton = findViewById(R.id.btn_close);

        // 初始化两个RecyclerView页面
        photoRecyclerView = new RecyclerView(this);
        // Both pages are built in code and not inflated. The grid gets its layout manager and
        // adapter further down, and the folder list gets them in setupFolderList once folders have
        // loaded.
        folderRecyclerView = new RecyclerView(this);

        // 设置overScroll模式
        photoRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        folderRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // 添加两个页面到ViewPager
        pageViews.add(photoRecyclerView);
        // The order here fixes the page indices: the grid must go first and the folder list
        // second.
        pageViews.add(folderRecyclerView);

        // 绑定文件夹名称文本
        folderNameText = findViewById(R.id.tv_folder_name);

        // 绑定回到顶部按钮
        scrollToTopButton = findViewById(R.id.smooth_to_top);

        // 绑定分享/删除/收藏/选择数量文本
        shareButton = findViewById(R.id.share_image);
        deleteButton = findViewById(R.id.delete_image);
        favoriteButton = findViewById(R.id.favorite_image);
        selectCountText = findViewById(R.id.select_count_text);

        // 初始化ViewPager
        viewPager = findViewById(R.id.viewPager);
        // The byte argument only chooses the package-private constructor.
        viewPager.setAdapter(new PagerPageAdapter(this, (byte) 0));
        tabStrip = findViewById(R.id.tabs);
        tabStrip.setViewPager(viewPager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {
            }

            @Override
            public final void onPageScrollStateChanged(int state) {
                // State 0 is the idle state. In album mode, swiping is switched off every time a
                // scroll settles, so the user can leave only through back.
                if (state == 0 && ImgCameraProductionSelfie15Activity.this.albumMode) {
                    ImgCameraProductionSelfie15Activity.this.viewPager.setIsCanScroll(false);
                }
            }

            @Override
            public final void onPageSelected(int position) {
                // Page 0 after album mode was closed: the grid is hidden and reloaded with folder
                // index 1, and keepCurrentFolder makes later reloads stay on that folder. The grid
                // becomes visible again when showFolder sends "show_folder_image".
                if (position == 0) {
                    if (ImgCameraProductionSelfie15Activity.this.returnToFolderList
                            && ImgCameraProductionSelfie15Activity.this.folders != null
                            && ImgCameraProductionSelfie15Activity.this.folders.size() > 0) {
                        if (ImgCameraProductionSelfie15Activity.this.photoRecyclerView != null) {
                            ImgCameraProductionSelfie15Activity.this.photoRecyclerView
                                    .setAlpha(0.0F);
                        }
                        ImgCameraProductionSelfie15Activity.showFolder(
                                ImgCameraProductionSelfie15Activity.this,
                                ImgCameraProductionSelfie15Activity.this.folders.get(1));
                        ImgCameraProductionSelfie15Activity.this.returnToFolderList = false;
                        ImgCameraProductionSelfie15Activity.this.keepCurrentFolder = true;
                    }

                    // Saves the visible title so reloadImages and later screens can find this
                    // folder by name. An empty title keeps the name that was saved before.
                    if (ImgCameraProductionSelfie15Activity.this.folderNameText != null) {
                        String folderName = ImgCameraProductionSelfie15Activity.this.folderNameText
                                .getText().toString();
                        if (TextUtils.isEmpty(folderName)) {
                            return;
                        }
                        ImageSingleSelectorUtils.currentFolderName = folderName;
                    }
                } else {
                    // Moving to the folder page hides the scroll-to-top button. The tab strip is
                    // faded in after 150 ms, which undoes the alpha 0 set when album mode was
                    // closed.
                    if (ImgCameraProductionSelfie15Activity.this.scrollToTopButton != null) {
                        ImgCameraProductionSelfie15Activity.this.scrollToTopButton
                                .setVisibility(View.GONE);
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            ImgCameraProductionSelfie15Activity.this.tabStrip
                                    .setAlpha(1.0F);
                        }
                    }, 150L);
                }
            }
        });

        // 初始化Prime按钮
        if (JudgePackNameUtils.isTrialPackage(getPackageName())
                || JudgePackNameUtils.isMainPackage(getPackageName())) {
            primeLayout = findViewById(R.id.prime);
            primeLayout.setVisibility(View.VISIBLE);
            primeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (System.currentTimeMillis() - ImgCameraProductionSelfie15Activity.this.lastClickTime > 500L) {
                        if (JudgePackNameUtils.isTargetPackage(ImgCameraProductionSelfie15Activity.this.getPackageName())) {
                            LocalBroadcastManager.getInstance(ImgCameraProductionSelfie15Activity.this)
                                    .sendBroadcast(new Intent("show_prime_view"));
                        } else {
                            LocalBroadcastManager.getInstance(ImgCameraProductionSelfie15Activity.this)
                                    .sendBroadcast(new Intent("show_prime_view"));
                        }
                        ImgCameraProductionSelfie15Activity.this.lastClickTime = System.currentTimeMillis();
                    }
                }
            });
        }

        // 初始化金币按钮
        if (JudgePackNameUtils.isLitePackage(getPackageName())) {
            coinLayout = findViewById(R.id.coin_layout);
            coinText = findViewById(R.id.coin_text);
            coinLayout.setVisibility(View.INVISIBLE);
            coinLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (System.currentTimeMillis() - ImgCameraProductionSelfie15Activity.this.lastClickTime > 500L) {
                        LocalBroadcastManager.getInstance(ImgCameraProductionSelfie15Activity.this)
                                .sendBroadcast(new Intent("show_coin_system_view"));
                        ImgCameraProductionSelfie15Activity.this.lastClickTime = System.currentTimeMillis();
                    }
                }
            });
        }

        // 设置返回按钮点击事件
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (System.currentTimeMillis() - ImgCameraProductionSelfie15Activity.this.lastClickTime > 500L) {
                    // Leaving album mode moves to the folder page (index 1) and sets the tab strip
                    // to alpha 0, so onPageSelected can fade it in. Swiping is switched back on
                    // and returnToFolderList is set so the photo tab later resets to the default
                    // folder.
                    if (ImgCameraProductionSelfie15Activity.this.albumMode) {
                        // 退出相册模式，返回文件夹列表
                        ImgCameraProductionSelfie15Activity.this.tabStrip.setVisibility(View.VISIBLE);
                        ImgCameraProductionSelfie15Activity.this.tabStrip.setAlpha(0.0F);
                        ImgCameraProductionSelfie15Activity.this.viewPager.setCurrentItem(1);
                        ImgCameraProductionSelfie15Activity.this.albumMode = false;
                        ImgCameraProductionSelfie15Activity.this.viewPager.setIsCanScroll(true);
                        ImgCameraProductionSelfie15Activity.this.folderNameText.setText(
                                ImgCameraProductionSelfie15Activity.this.getResources().getString(R.string.albums));
                        ImgCameraProductionSelfie15Activity.this.returnToFolderList = true;
                    } else if (PreferenceManager.getDefaultSharedPreferences(ImgCameraProductionSelfie15Activity.this)
                            .getBoolean("notification", false)) {
                        // 从通知栏进入，广告检查
                        if ((JudgePackNameUtils.isTrialPackage(ImgCameraProductionSelfie15Activity.this.getPackageName())
                                || JudgePackNameUtils.isMainPackage(ImgCameraProductionSelfie15Activity.this.getPackageName())
                                || JudgePackNameUtils.isProVariantPackage(ImgCameraProductionSelfie15Activity.this.getPackageName())
                                || JudgePackNameUtils.isLitePackage(ImgCameraProductionSelfie15Activity.this.getPackageName()))
                                && ImgCameraProductionSelfie15Activity.this.adRandom.nextInt(
                                        Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(ImgCameraProductionSelfie15Activity.this)
                                                .getString("fb_show_interval_times", "1")).intValue()) == 0
                                && !PreferenceManager.getDefaultSharedPreferences(ImgCameraProductionSelfie15Activity.this)
                                        .getBoolean("is_remove_ad", false)
                                && !PreferenceManager.getDefaultSharedPreferences(ImgCameraProductionSelfie15Activity.this)
                                        .getBoolean("is_prime_month", false)) {
                            // Three ad keys are tried in a fixed order and the first one available
                            // is shown. If none is ready, all three are requested and the request
                            // time is saved.
                            if (AdManagerHelper.getInstance(ImgCameraProductionSelfie15Activity.this.getApplicationContext())
                                    .hasAd("chaye3")) {
                                CameraSAdUtils.showAdDialog(ImgCameraProductionSelfie15Activity.this, "chaye3", "album_back");
                            } else if (AdManagerHelper.getInstance(ImgCameraProductionSelfie15Activity.this.getApplicationContext())
                                    .hasAd("chaye")) {
                                CameraSAdUtils.showAdDialog(ImgCameraProductionSelfie15Activity.this, "chaye", "album_back");
                            } else if (AdManagerHelper.getInstance(ImgCameraProductionSelfie15Activity.this.getApplicationContext())
                                    .hasAd("chaye2")) {
                                CameraSAdUtils.showAdDialog(ImgCameraProductionSelfie15Activity.this, "chaye2", "album_back");
                            } else {
                                AdManagerHelper.getInstance(ImgCameraProductionSelfie15Activity.this.getApplicationContext())
                                        .loadAds(ImgCameraProductionSelfie15Activity.this, "chaye3");
                                AdManagerHelper.getInstance(ImgCameraProductionSelfie15Activity.this.getApplicationContext())
                                        .loadAds(ImgCameraProductionSelfie15Activity.this, "chaye");
                                AdManagerHelper.getInstance(ImgCameraProductionSelfie15Activity.this.getApplicationContext())
                                        .loadAds(ImgCameraProductionSelfie15Activity.this, "chaye2");
                                // The default is the current time, so the first measurement gives
                                // 0 seconds.
                                long requestTime = PreferenceManager.getDefaultSharedPreferences(ImgCameraProductionSelfie15Activity.this)
                                        .getLong("ad_request_album_back_time", System.currentTimeMillis());
                                if ((System.currentTimeMillis() - requestTime) / 1000L <= 30L) {
                                    String.valueOf((System.currentTimeMillis() - requestTime) / 1000L);
                                }
                                PreferenceManager.getDefaultSharedPreferences(ImgCameraProductionSelfie15Activity.this)
                                        .edit().putLong("ad_request_album_back_time", System.currentTimeMillis()).apply();
                            }
                        }
                        LocalBroadcastManager.getInstance(ImgCameraProductionSelfie15Activity.this)
                                .sendBroadcast(new Intent("start_main_activity"));
                    } else {
                        // 正常返回
                        if ((JudgePackNameUtils.isTrialPackage(ImgCameraProductionSelfie15Activity.this.getPackageName())
                                || JudgePackNameUtils.isMainPackage(ImgCameraProductionSelfie15Activity.this.getPackageName())
                                || JudgePackNameUtils.isProVariantPackage(ImgCameraProductionSelfie15Activity.this.getPackageName())
                                || JudgePackNameUtils.isLitePackage(ImgCameraProductionSelfie15Activity.this.getPackageName()))
                                && ImgCameraProductionSelfie15Activity.this.adRandom.nextInt(
                                        Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(ImgCameraProductionSelfie15Activity.this)
                                                .getString("fb_show_interval_times", "1")).intValue()) == 0
                                && !PreferenceManager.getDefaultSharedPreferences(ImgCameraProductionSelfie15Activity.this)
                                        .getBoolean("is_remove_ad", false)
                                && !PreferenceManager.getDefaultSharedPreferences(ImgCameraProductionSelfie15Activity.this)
                                        .getBoolean("is_prime_month", false)) {
                            if (AdManagerHelper.getInstance(ImgCameraProductionSelfie15Activity.this.getApplicationContext())
                                    .hasAd("chaye3")) {
                                CameraSAdUtils.showAdDialog(ImgCameraProductionSelfie15Activity.this, "chaye3", "album_back");
                            } else if (AdManagerHelper.getInstance(ImgCameraProductionSelfie15Activity.this.getApplicationContext())
                                    .hasAd("chaye")) {
                                CameraSAdUtils.showAdDialog(ImgCameraProductionSelfie15Activity.this, "chaye", "album_back");
                            } else if (AdManagerHelper.getInstance(ImgCameraProductionSelfie15Activity.this.getApplicationContext())
                                    .hasAd("chaye2")) {
                                CameraSAdUtils.showAdDialog(ImgCameraProductionSelfie15Activity.this, "chaye2", "album_back");
                            } else {
                                AdManagerHelper.getInstance(ImgCameraProductionSelfie15Activity.this.getApplicationContext())
                                        .loadAds(ImgCameraProductionSelfie15Activity.this, "chaye3");
                                AdManagerHelper.getInstance(ImgCameraProductionSelfie15Activity.this.getApplicationContext())
                                        .loadAds(ImgCameraProductionSelfie15Activity.this, "chaye");
                                AdManagerHelper.getInstance(ImgCameraProductionSelfie15Activity.this.getApplicationContext())
                                        .loadAds(ImgCameraProductionSelfie15Activity.this, "chaye2");
                                long requestTime = PreferenceManager.getDefaultSharedPreferences(ImgCameraProductionSelfie15Activity.this)
                                        .getLong("ad_request_album_back_time", System.currentTimeMillis());
                                if ((System.currentTimeMillis() - requestTime) / 1000L <= 30L) {
                                    String.valueOf((System.currentTimeMillis() - requestTime) / 1000L);
                                }
                                PreferenceManager.getDefaultSharedPreferences(ImgCameraProductionSelfie15Activity.this)
                                        .edit().putLong("ad_request_album_back_time", System.currentTimeMillis()).apply();
                            }
                        }
                        LocalBroadcastManager.getInstance(ImgCameraProductionSelfie15Activity.this)
                                .sendBroadcast(new Intent("finish_production_activity"));
                        ImgCameraProductionSelfie15Activity.this.finish();
                        ImgCameraProductionSelfie15Activity.this.overridePendingTransition(0, R.anim.activity_out);
                        PreferenceManager.getDefaultSharedPreferences(ImgCameraProductionSelfie15Activity.this)
                                .edit().putBoolean("from_homepage_edit", false).apply();
                    }
                    ImgCameraProductionSelfie15Activity.this.lastClickTime = System.currentTimeMillis();
                }
            }
        });

        // 设置关闭按钮点击事件
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (System.currentTimeMillis() - ImgCameraProductionSelfie15Activity.this.lastClickTime > 500L) {
                    ImgCameraProductionSelfie15Activity.this.backButton.setVisibility(View.VISIBLE);
                    ImgCameraProductionSelfie15Activity.this.closeButton.setVisibility(View.GONE);
                    ImgCameraProductionSelfie15Activity.this.shareButton.setVisibility(View.GONE);
                    ImgCameraProductionSelfie15Activity.this.deleteButton.setVisibility(View.GONE);
                    ImgCameraProductionSelfie15Activity.this.favoriteButton.setVisibility(View.GONE);
                    ImgCameraProductionSelfie15Activity.this.imageAdapter.selectionMode = false;
                    ImgCameraProductionSelfie15Activity.this.imageAdapter.selectedPositions = null;
                    ImgCameraProductionSelfie15Activity.this.imageAdapter.notifyDataSetChanged();
                    ImgCameraProductionSelfie15Activity.this.imageAdapter.clearSelection();
                    ImgCameraProductionSelfie15Activity.this.updateAdVisibility();
                    ImgCameraProductionSelfie15Activity.this.lastClickTime = System.currentTimeMillis();
                }
            }
        });

        // photoRecyclerView的OnScrollListener
        photoRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Any vertical movement shows the scroll-to-top button. onScrollStateChanged then
                // decides whether it stays visible.
                if (Math.abs(dy) > 0) {
                    ImgCameraProductionSelfie15Activity.this.scrollToTopButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // These positions count adapter rows, and the adapter list includes the
                // date-header rows as well as the images.
                int firstVisible = ImgCameraProductionSelfie15Activity.this.gridLayoutManager.findFirstVisibleItemPosition();
                int lastVisible = ImgCameraProductionSelfie15Activity.this.gridLayoutManager.findLastVisibleItemPosition();
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        try {
                            // Once scrolling stops, the button is hidden at the very top and is
                            // shown for 3.5 seconds once more than ten rows are in use. In
                            // between, it is left as it is.
                            if (firstVisible == 0) {
                                ImgCameraProductionSelfie15Activity.this.scrollToTopButton.setVisibility(View.GONE);
                            } else if (lastVisible > 10) {
                                ImgCameraProductionSelfie15Activity.this.scrollToTopButton.setVisibility(View.VISIBLE);
                                ImgCameraProductionSelfie15Activity.this.scrollToTopButton.postDelayed(new Runnable() {
                                    @Override
                                    public final void run() {
                                        ImgCameraProductionSelfie15Activity.this.scrollToTopButton.setVisibility(View.GONE);
                                    }
                                }, 3500L);
                            }
                            // Rebuilds selectedPositions by matching each selected path with
                            // adapter rows. For adapter rows [header, a, b, header, c] with c
                            // selected, the result is [4]. A path that appears twice adds both
                            // indices, and any exception leaves the old positions unchanged.
                            ArrayList<Integer> selectedIndices = new ArrayList<Integer>();
                            ArrayList<String> imagePaths = new ArrayList<String>();
                            ArrayList<Image> images = ImgCameraProductionSelfie15Activity.this.imageAdapter.images;
                            if (images != null && images.size() > 0) {
                                Iterator<Image> it = images.iterator();
                                while (it.hasNext()) {
                                    imagePaths.add(it.next().path);
                                }
                                int totalCount = imagePaths.size();
                                ArrayList<Image> selectedImages = ImgCameraProductionSelfie15Activity.this.imageAdapter.selectedImages;
                                if (selectedImages != null && selectedImages.size() > 0) {
                                    int selectedCount = selectedImages.size();
                                    for (int i = 0; i < selectedCount; i++) {
                                        String selectedPath = selectedImages.get(i).path;
                                        for (int j = 0; j < totalCount; j++) {
                                            if (imagePaths.get(j).equals(selectedPath)) {
                                                selectedIndices.add(Integer.valueOf(j));
                                            }
                                        }
                                    }
                                }
                                ImgCameraProductionSelfie15Activity.this.imageAdapter.selectedPositions = selectedIndices;
                            }
                        } catch (Exception e) {
                        }
                        break;
                    // While the list is being dragged or is settling, the button is shown unless
                    // the first row is visible.
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        if (firstVisible == 0) {
                            ImgCameraProductionSelfie15Activity.this.scrollToTopButton.setVisibility(View.GONE);
                        } else {
                            ImgCameraProductionSelfie15Activity.this.scrollToTopButton.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
        });

        // 设置分享按钮点击事件
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                try {
                    if (System.currentTimeMillis() - ImgCameraProductionSelfie15Activity.this.lastClickTime > 500L) {
                        ArrayList<Image> selectedImages = ImgCameraProductionSelfie15Activity.this.imageAdapter.selectedImages;
                        ArrayList<Uri> uriList = new ArrayList<Uri>();
                        if (selectedImages != null && selectedImages.size() > 0) {
                            int count = selectedImages.size();
                            for (int i = 0; i < count; i++) {
                                String path = selectedImages.get(i).path;
                                if (path.contains(".mp4")) {
                                    File file = new File(path);
                                    if (file.exists() && file.isFile()) {
                                        if (Build.VERSION.SDK_INT >= 24) {
                                            Uri uri = ImgCameraProductionSelfie15Activity.this.getContentUri(file, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                                            if (uri != null) {
                                                uriList.add(uri);
                                            }
                                        } else {
                                            uriList.add(Uri.fromFile(file));
                                        }
                                    }
                                } else {
                                    File file = new File(path);
                                    if (file.exists() && file.isFile()) {
                                        if (Build.VERSION.SDK_INT >= 24) {
                                            Uri uri = ImgCameraProductionSelfie15Activity.this.getImageContentUri(file);
                                            uriList.add(uri);
                                        } else {
                                            uriList.add(Uri.fromFile(file));
                                        }
                                    }
                                }
                            }
                        }
                        // The share chooser opens only if at least one URI was collected. If every
                        // selected file is gone, nothing happens apart from the debounce.
                        if (uriList.size() > 0) {
                            try {
                                Intent shareIntent = new Intent("android.intent.action.SEND_MULTIPLE");
                                shareIntent.setType("image/*");
                                shareIntent.putExtra("android.intent.extra.SUBJECT",
                                        ImgCameraProductionSelfie15Activity.this.getResources().getString(R.string.image_share));
                                shareIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", uriList);
                                shareIntent.addFlags(3);
                                ImgCameraProductionSelfie15Activity.this.startActivity(
                                        Intent.createChooser(shareIntent,
                                                ImgCameraProductionSelfie15Activity.this.getResources().getString(R.string.image_share)));
                            } catch (Exception e) {
                            }
                        }
                        ImgCameraProductionSelfie15Activity.this.lastClickTime = System.currentTimeMillis();
                    }
                } catch (Exception e) {
                }
            }
        });

        // 设置删除按钮点击事件
        deleteButton.setOnClickListener(new DeleteClickListener());

        // 设置收藏按钮点击事件
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (System.currentTimeMillis() - ImgCameraProductionSelfie15Activity.this.lastClickTime > 500L) {
                    ArrayList<Image> selectedImages = ImgCameraProductionSelfie15Activity.this.imageAdapter.selectedImages;
                    if (selectedImages != null && selectedImages.size() > 0) {
                        int count = selectedImages.size();
                        for (int i = 0; i < count; i++) {
                            Image favoriteImage = new Image();
                            String path = selectedImages.get(i).path;
                            favoriteImage.path = path;
                            if (path.contains(".mp4")) {
                                // 视频文件 - 查询视频表获取时间和时长
                                long date = 0L;
                                long duration = 0L;
                                Cursor cursor = ImgCameraProductionSelfie15Activity.this.getContentResolver()
                                        .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                                new String[]{"_data", "duration", "date_added"},
                                                null, null, null);
                                File file = new File(path);
                                if (cursor != null) {
                                    while (cursor.moveToNext()) {
                                        String dataPath = cursor.getString(
                                                cursor.getColumnIndexOrThrow("_data"));
                                        if (dataPath.equals(file.getPath())) {
                                            date = cursor.getLong(
                                                    cursor.getColumnIndexOrThrow("date_added"));
                                            duration = cursor.getLong(
                                                    cursor.getColumnIndexOrThrow("duration"));
                                        }
                                    }
                                    cursor.close();
                                }
                                favoriteImage.time = date;
                                favoriteImage.duration = duration;
                                ImageSingleSelectorUtils.favoriteImages.add(favoriteImage);
                            } else {
                                // 图片文件 - 查询图片表获取时间
                                try {
                                    long date = 0L;
                                    Cursor cursor = ImgCameraProductionSelfie15Activity.this.getContentResolver()
                                            .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                    new String[]{"_data", "date_added"},
                                                    null, null, null);
                                    File file = new File(path);
                                    if (cursor != null) {
                                        while (cursor.moveToNext()) {
                                            String dataPath = cursor.getString(
                                                    cursor.getColumnIndexOrThrow("_data"));
                                            if (dataPath.equals(file.getPath())) {
                                                date = cursor.getLong(
                                                        cursor.getColumnIndexOrThrow("date_added"));
                                            }
                                        }
                                        cursor.close();
                                    }
                                    favoriteImage.time = date;
                                    favoriteImage.duration = 0L;
                                    ImageSingleSelectorUtils.favoriteImages.add(favoriteImage);
                                } catch (Exception e) {
                                }
                            }
                        }
                        // After the favourites are added, the screen leaves selection mode the
                        // same way the close button does and reloads the media.
                        ImgCameraProductionSelfie15Activity.this.backButton.setVisibility(View.VISIBLE);
                        ImgCameraProductionSelfie15Activity.this.closeButton.setVisibility(View.GONE);
                        ImgCameraProductionSelfie15Activity.this.shareButton.setVisibility(View.GONE);
                        ImgCameraProductionSelfie15Activity.this.deleteButton.setVisibility(View.GONE);
                        ImgCameraProductionSelfie15Activity.this.favoriteButton.setVisibility(View.GONE);
                        ImgCameraProductionSelfie15Activity.this.updateAdVisibility();
                        ImgCameraProductionSelfie15Activity.this.imageAdapter.selectionMode = false;
                        ImgCameraProductionSelfie15Activity.this.imageAdapter.selectedPositions = null;
                        ImgCameraProductionSelfie15Activity.this.imageAdapter.notifyDataSetChanged();
                        ImgCameraProductionSelfie15Activity.this.imageAdapter.selectedImages.clear();
                        ImgCameraProductionSelfie15Activity.this.reloadImages();
                        // Drops entries that are equal under equals, keeping the first occurrence
                        // of each, and replaces the shared list with the new one.
                        ImageSingleSelectorUtils.favoriteImages = ImgCameraProductionSelfie15Activity.removeDuplicates(ImageSingleSelectorUtils.favoriteImages);
                    }
                    ImgCameraProductionSelfie15Activity.this.lastClickTime = System.currentTimeMillis();
                }
            }
        });

        // 设置回到顶部按钮点击事件
        scrollToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (System.currentTimeMillis() - ImgCameraProductionSelfie15Activity.this.lastClickTime > 500L) {
                    if (ImgCameraProductionSelfie15Activity.this.imageAdapter != null) {
                        ArrayList<Image> images = ImgCameraProductionSelfie15Activity.this.imageAdapter.images;
                        if (images != null) {
                            if (images.size() > 10) {
                                if (ImgCameraProductionSelfie15Activity.this.photoRecyclerView != null) {
                                    ImgCameraProductionSelfie15Activity.this.photoRecyclerView.scrollToPosition(10);
                                    ImgCameraProductionSelfie15Activity.this.photoRecyclerView.smoothScrollToPosition(0);
                                }
                            } else if (ImgCameraProductionSelfie15Activity.this.photoRecyclerView != null) {
                                ImgCameraProductionSelfie15Activity.this.photoRecyclerView.smoothScrollToPosition(0);
                            }
                        }
                    }
                    ImgCameraProductionSelfie15Activity.this.lastClickTime = System.currentTimeMillis();
                }
            }
        });

        // 初始化GridLayoutManager
        gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public final int getSpanSize(int position) {
                return ImgCameraProductionSelfie15Activity.this.imageAdapter.getItemViewType(position) == 0 ? 4 : 1;
            }
        });

        // 配置photoRecyclerView
        photoRecyclerView.setHasFixedSize(true);
        photoRecyclerView.setLayoutManager(gridLayoutManager);
        imageAdapter = new ProductionImageAdapter(this);
        photoRecyclerView.setAdapter(imageAdapter);
        ((SimpleItemAnimator) photoRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // 设置普通点击事件
        imageAdapter.setOnItemClickListener(new ProductionImageAdapter.ItemClickListener() {
            @Override
            public final void onItemClick(int position) {
                ImgCameraProductionSelfie15Activity.onImageClicked(
                        ImgCameraProductionSelfie15Activity.this, position);
            }
        });

        // 设置长按选择事件
        imageAdapter.setOnItemLongClickListener(new ProductionImageAdapter.ItemLongClickListener() {
            // A count above 0 shows the action buttons and the count, puts close in place of back,
            // and hides the prime and coin entries. A count of 0 only updates the text; the
            // actions stay until close, back or an action ends selection mode.
            @Override
            public final void onSelectionCountChanged(int count) {
                if (count > 0) {
                    ImgCameraProductionSelfie15Activity.this.shareButton.setVisibility(View.VISIBLE);
                    ImgCameraProductionSelfie15Activity.this.deleteButton.setVisibility(View.VISIBLE);
                    ImgCameraProductionSelfie15Activity.this.favoriteButton.setVisibility(View.VISIBLE);
                    ImgCameraProductionSelfie15Activity.this.selectCountText.setText(
                            count + " " + ImgCameraProductionSelfie15Activity.this.getResources().getString(R.string.image_selected));
                    ImgCameraProductionSelfie15Activity.this.closeButton.setVisibility(View.VISIBLE);
                    ImgCameraProductionSelfie15Activity.this.backButton.setVisibility(View.GONE);
                    ImgCameraProductionSelfie15Activity.hidePrimeAndCoin(ImgCameraProductionSelfie15Activity.this);
                } else {
                    ImgCameraProductionSelfie15Activity.this.selectCountText.setText(
                            "0 " + ImgCameraProductionSelfie15Activity.this.getResources().getString(R.string.image_selected));
                }
            }
        });

        // Favourites stored by an earlier run, so the favourites album and onStop's rewrite keep them.
        ImageSingleSelectorUtils.loadFavoriteImages(this);

        // Android 13 and later go through the media and camera permission flow; older versions
        // check the storage write permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestMediaPermissions();
        } else {
            checkStoragePermissionAndLoad();
        }

        // Removes the window background, so it is not drawn under the layout.
        getWindow().setBackgroundDrawable(null);

        // 注册广播接收器
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("finish_activity");
        intentFilter.addAction("reload_image_from_sdcard");
        intentFilter.addAction("show_folder_image");
        intentFilter.addAction("dismiss_progressdialog");
        intentFilter.addAction("receiver_finish");
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(actionReceiver, intentFilter);

        // 处理第三方Intent
        Intent pickIntent = getIntent();
        // When this screen was opened to pick content, a pref flag makes the next image tap return
        // a URI result and finish. onImageClicked clears the flag after using it.
        if (pickIntent != null) {
            String action = pickIntent.getAction();
            if (action != null) {
                if (action.equals("android.intent.action.PICK")
                        || action.equals("android.intent.action.GET_CONTENT")) {
                    PreferenceManager.getDefaultSharedPreferences(this)
                            .edit().putBoolean("deal_with_third_party_gallery_photo", true).apply();
                }
            }
        }

        // 展示行为广告
        if (JudgePackNameUtils.isTargetPackage(getPackageName())
                && AdUtils.shouldShowAd(this)
                && !PreferenceManager.getDefaultSharedPreferences(this)
                        .getBoolean("is_prime_month", false)) {
            if (AdManagerHelper.getInstance(
                    this.getApplicationContext()).hasAd("cp_for_all")) {
                AdUtils.showAdDialog(this, "cp_for_all");
            } else if (AdManagerHelper.getInstance(
                    this.getApplicationContext()).hasAd("cp_for_all2")) {
                AdUtils.showAdDialog(this, "cp_for_all2");
            } else {
                AdManagerHelper.getInstance(
                        this.getApplicationContext()).loadAds(this, "cp_for_all");
                AdManagerHelper.getInstance(
                        this.getApplicationContext()).loadAds(this, "cp_for_all2");
            }
        }

        // Main/Pro包广告展示
        if (JudgePackNameUtils.isMainPackage(getPackageName())
                || JudgePackNameUtils.isProVariantPackage(getPackageName())) {
            if (PreferenceManager.getDefaultSharedPreferences(this)
                    .getBoolean("is_need_to_show_ad", false)) {
                if (showAdRandom.nextInt(
                        Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this)
                                .getString("fb_show_interval_times", "1")).intValue()) == 0
                        && !PreferenceManager.getDefaultSharedPreferences(this)
                                .getBoolean("is_remove_ad", false)
                        && !PreferenceManager.getDefaultSharedPreferences(this)
                                .getBoolean("is_prime_month", false)) {
                    if (AdManagerHelper.getInstance(
                            this.getApplicationContext()).hasAd("chaye3")) {
                        CameraSAdUtils.showAdDialog(this, "chaye3", "enter_gallery");
                    } else {
                        AdManagerHelper.getInstance(
                                this.getApplicationContext()).loadAds(this, "chaye3");
                    }
                }
                PreferenceManager.getDefaultSharedPreferences(this)
                        .edit().putBoolean("is_need_to_show_ad", false).apply();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Coming back from the settings screen opened by the denial dialog: the flag is cleared
        // first, so the flow runs once per trip to settings.
        if (needsPermissionRetry) {
            needsPermissionRetry = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestMediaPermissions();
            } else {
                checkStoragePermissionAndLoad();
            }
        }
        // 从SD卡重新加载图片
        if (PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("is_reload_image_from_sdcard", false)) {
            reloadImages();
            PreferenceManager.getDefaultSharedPreferences(this)
                    .edit().putBoolean("is_reload_image_from_sdcard", false).apply();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void checkStoragePermissionAndLoad() {
        // The grid is hidden until showFolder sends "show_folder_image". If permission is refused,
        // it stays hidden behind the denial dialog.
        if (photoRecyclerView != null) {
            photoRecyclerView.setAlpha(0.0F);
        }
        // Runtime permissions exist from Android 6. Only the write permission is checked here, and
        // its result comes back to onRequestPermissionsResult with code 17. Older versions load at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getApplication(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                loadImageFolders();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 17);
            }
        } else {
            loadImageFolders();
        }
    }

    /**
     * If CAMERA is missing, CAMERA and the media permissions are requested together and loading
     * waits for the result. If CAMERA is granted, folders load at once and the media permissions
     * are still requested, so a granted result can load the folders a second time.
     */
    public void requestMediaPermissions() {
        // 请求相机权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // 请求媒体权限
            String[] mediaPermissions = permissions();
            // CAMERA goes to slot 0 and the media permissions follow it.
            // onRequestPermissionsResult checks only grantResults[0], which in this case is the
            // camera result.
            String[] allPermissions = new String[mediaPermissions.length + 1];
            allPermissions[0] = Manifest.permission.CAMERA;
            System.arraycopy(mediaPermissions, 0, allPermissions, 1, mediaPermissions.length);
            ActivityCompat.requestPermissions(this, allPermissions,
                    CAMERA_PERMISSION_REQUEST_CODE);
        } else {
            loadImageFolders();
            // 请求媒体权限
            ActivityCompat.requestPermissions(this, permissions(),
                    CAMERA_PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Chooses the permission set by API level: the Android 13 media permissions or the older
     * storage pair.
     */
    public static String[] permissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return storage_permissions_33;
        } else {
            return storage_permissions;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked. Depending on the request, that is the write
        // permission, CAMERA or READ_MEDIA_IMAGES.
        if (requestCode == 17) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImageFolders();
            } else {
                // The dialog cannot be dismissed by tapping outside or pressing back, so the user
                // must choose. Cancel finishes the screen; Ok opens the app's settings and sets
                // needsPermissionRetry so onStart asks again when the user returns.
                new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setTitle("Tip")
                        .setMessage("Storage read/write permission is required to save photos")
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                ImgCameraProductionSelfie15Activity.this.finish();
                            }
                        })
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                openAppSettings(ImgCameraProductionSelfie15Activity.this);
                                ImgCameraProductionSelfie15Activity.this.needsPermissionRetry = true;
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * Loads all folders and shows folder index 1 in the grid. The folders field is assigned in the
     * loader callback, and the adapter work is posted to the UI thread; setupFolderList then
     * builds the folder page.
     */
    private void loadImageFolders() {
        // 调用ImageModel加载所有图片文件夹
        ImageModel.loadAllImages(this, new ImageModel.FolderCallback() {
            @Override
            public final void onFoldersLoaded(ArrayList<Folder> folderList) {
                ImgCameraProductionSelfie15Activity.this.folders = folderList;
                ImgCameraProductionSelfie15Activity.this.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        if (ImgCameraProductionSelfie15Activity.this.folders != null
                                && !ImgCameraProductionSelfie15Activity.this.folders.isEmpty()) {
                            // 默认显示第二个文件夹
                            ImgCameraProductionSelfie15Activity.showFolder(
                                    ImgCameraProductionSelfie15Activity.this,
                                    ImgCameraProductionSelfie15Activity.this.folders.get(1));
                            // 初始化文件夹列表
                            ImgCameraProductionSelfie15Activity.setupFolderList(
                                    ImgCameraProductionSelfie15Activity.this);
                        }
                    }
                });
            }
        });
    }

    /**
     * 重新加载图片数据
     */
    public void reloadImages() {
        // Same load as loadImageFolders, but it first hides the grid and then picks which folder
        // to show: folder index 1 when keepCurrentFolder is set, otherwise the folder whose name
        // matches the saved currentFolderName.
        if (photoRecyclerView != null) {
            photoRecyclerView.setAlpha(0.0F);
        }
        ImageModel.loadAllImages(this, new ImageModel.FolderCallback() {
            @Override
            public final void onFoldersLoaded(ArrayList<Folder> folderList) {
                ImgCameraProductionSelfie15Activity.this.folders = folderList;
                ImgCameraProductionSelfie15Activity.this.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        if (ImgCameraProductionSelfie15Activity.this.folders != null
                                && !ImgCameraProductionSelfie15Activity.this.folders.isEmpty()) {
                            // A folder matches when its name equals
                            // ImageSingleSelectorUtils.currentFolderName and the running package
                            // equals the hard-coded one. Every branch below tests that same
                            // condition. The loop does not stop at a match, so with repeated names
                            // showFolder runs for each match and the last index is the one kept.
                            int folderCount = ImgCameraProductionSelfie15Activity.this.folders.size();
                            if (ImgCameraProductionSelfie15Activity.this.keepCurrentFolder) {
                                // 显示第二个文件夹
                                ImgCameraProductionSelfie15Activity.showFolder(
                                        ImgCameraProductionSelfie15Activity.this,
                                        ImgCameraProductionSelfie15Activity.this.folders.get(1));
                            } else {
                                // 查找匹配的文件夹
                                for (int i = 0; i < folderCount; i++) {
                                    String folderName = ImgCameraProductionSelfie15Activity.this.folders.get(i).name;
                                    if (folderName != null) {
                                        if (folderName.equals(ImageSingleSelectorUtils.currentFolderName)
                                                && ImgCameraProductionSelfie15Activity.this.packageName
                                                        .equals("com.selsavik.hd.camera.selfie.pro")) {
                                            ImgCameraProductionSelfie15Activity.this.hasMatchedFolder = true;
                                            ImgCameraProductionSelfie15Activity.this.matchedFolderIndex = i;
                                            ImgCameraProductionSelfie15Activity.showFolder(
                                                    ImgCameraProductionSelfie15Activity.this,
                                                    ImgCameraProductionSelfie15Activity.this.folders.get(i));
                                        } else if (folderName.equals(ImageSingleSelectorUtils.currentFolderName)
                                                && ImgCameraProductionSelfie15Activity.this.packageName
                                                        .equals("com.selsavik.hd.camera.selfie.pro")) {
                                            ImgCameraProductionSelfie15Activity.this.hasMatchedFolder = true;
                                            ImgCameraProductionSelfie15Activity.this.matchedFolderIndex = i;
                                            ImgCameraProductionSelfie15Activity.showFolder(
                                                    ImgCameraProductionSelfie15Activity.this,
                                                    ImgCameraProductionSelfie15Activity.this.folders.get(i));
                                        } else if (folderName.equals(ImageSingleSelectorUtils.currentFolderName)
                                                && ImgCameraProductionSelfie15Activity.this.packageName
                                                        .equals("com.selsavik.hd.camera.selfie.pro")) {
                                            ImgCameraProductionSelfie15Activity.this.hasMatchedFolder = true;
                                            ImgCameraProductionSelfie15Activity.this.matchedFolderIndex = i;
                                            ImgCameraProductionSelfie15Activity.showFolder(
                                                    ImgCameraProductionSelfie15Activity.this,
                                                    ImgCameraProductionSelfie15Activity.this.folders.get(i));
                                        } else if (folderName.equals(ImageSingleSelectorUtils.currentFolderName)
                                                && ImgCameraProductionSelfie15Activity.this.packageName
                                                        .equals("com.selsavik.hd.camera.selfie.pro")) {
                                            ImgCameraProductionSelfie15Activity.this.hasMatchedFolder = true;
                                            ImgCameraProductionSelfie15Activity.this.matchedFolderIndex = i;
                                            ImgCameraProductionSelfie15Activity.showFolder(
                                                    ImgCameraProductionSelfie15Activity.this,
                                                    ImgCameraProductionSelfie15Activity.this.folders.get(i));
                                        } else if (folderName.equals(ImageSingleSelectorUtils.currentFolderName)
                                                && ImgCameraProductionSelfie15Activity.this.packageName
                                                        .equals("com.selsavik.hd.camera.selfie.pro")) {
                                            ImgCameraProductionSelfie15Activity.this.hasMatchedFolder = true;
                                            ImgCameraProductionSelfie15Activity.this.matchedFolderIndex = i;
                                            ImgCameraProductionSelfie15Activity.showFolder(
                                                    ImgCameraProductionSelfie15Activity.this,
                                                    ImgCameraProductionSelfie15Activity.this.folders.get(i));
                                        } else if (folderName.equals(ImageSingleSelectorUtils.currentFolderName)
                                                && ImgCameraProductionSelfie15Activity.this.packageName
                                                        .equals("com.selsavik.hd.camera.selfie.pro")) {
                                            ImgCameraProductionSelfie15Activity.this.hasMatchedFolder = true;
                                            ImgCameraProductionSelfie15Activity.this.matchedFolderIndex = i;
                                            ImgCameraProductionSelfie15Activity.showFolder(
                                                    ImgCameraProductionSelfie15Activity.this,
                                                    ImgCameraProductionSelfie15Activity.this.folders.get(i));
                                        } else if (folderName.equals(ImageSingleSelectorUtils.currentFolderName)
                                                && ImgCameraProductionSelfie15Activity.this.packageName
                                                        .equals("com.selsavik.hd.camera.selfie.pro")) {
                                            ImgCameraProductionSelfie15Activity.this.hasMatchedFolder = true;
                                            ImgCameraProductionSelfie15Activity.this.matchedFolderIndex = i;
                                            ImgCameraProductionSelfie15Activity.showFolder(
                                                    ImgCameraProductionSelfie15Activity.this,
                                                    ImgCameraProductionSelfie15Activity.this.folders.get(i));
                                        }
                                    }
                                }
                                // Falls back to folder index 1 when nothing matched. Because
                                // hasMatchedFolder is cleared only in onPause, a match from an
                                // earlier reload in the same resumed period also skips this
                                // fallback.
                                if (!ImgCameraProductionSelfie15Activity.this.hasMatchedFolder) {
                                    ImgCameraProductionSelfie15Activity.showFolder(
                                            ImgCameraProductionSelfie15Activity.this,
                                            ImgCameraProductionSelfie15Activity.this.folders.get(1));
                                }
                            }
                            // The folder adapter is rebuilt on every reload, so it receives the
                            // new match state.
                            ImgCameraProductionSelfie15Activity.setupFolderList(
                                    ImgCameraProductionSelfie15Activity.this);
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed in every case here and has no 500 ms debounce, unlike the
        // buttons. It checks selection mode first because the back button is hidden while items
        // are selected. After that it follows the same order as the back button: album mode, then
        // notification, then a normal finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Leaving selection mode works the same way as the close button.
            if (this.imageAdapter.selectionMode) {
                // 退出选择模式
                this.backButton.setVisibility(View.VISIBLE);
                this.closeButton.setVisibility(View.GONE);
                this.shareButton.setVisibility(View.GONE);
                this.deleteButton.setVisibility(View.GONE);
                this.favoriteButton.setVisibility(View.GONE);
                this.imageAdapter.selectionMode = false;
                this.imageAdapter.selectedPositions = null;
                this.imageAdapter.notifyDataSetChanged();
                this.imageAdapter.clearSelection();
                this.updateAdVisibility();
            } else if (this.albumMode) {
                // 退出相册模式
                this.tabStrip.setVisibility(View.VISIBLE);
                this.tabStrip.setAlpha(0.0F);
                this.viewPager.setCurrentItem(1);
                this.albumMode = false;
                this.viewPager.setIsCanScroll(true);
                this.folderNameText.setText(this.getResources().getString(R.string.albums));
                this.returnToFolderList = true;
            } else if (PreferenceManager.getDefaultSharedPreferences(this)
                    .getBoolean("notification", false)) {
                // 从通知栏进入的特殊处理
                if ((JudgePackNameUtils.isTrialPackage(this.getPackageName())
                        || JudgePackNameUtils.isMainPackage(this.getPackageName())
                        || JudgePackNameUtils.isProVariantPackage(this.getPackageName())
                        || JudgePackNameUtils.isLitePackage(this.getPackageName()))
                        && this.adRandom.nextInt(
                                Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this)
                                        .getString("fb_show_interval_times", "1")).intValue()) == 0
                        && !PreferenceManager.getDefaultSharedPreferences(this)
                                .getBoolean("is_remove_ad", false)
                        && !PreferenceManager.getDefaultSharedPreferences(this)
                                .getBoolean("is_prime_month", false)) {
                    if (AdManagerHelper.getInstance(
                            this.getApplicationContext()).hasAd("chaye3")) {
                        CameraSAdUtils.showAdDialog(this, "chaye3", "album_back");
                    } else if (AdManagerHelper.getInstance(
                            this.getApplicationContext()).hasAd("chaye")) {
                        CameraSAdUtils.showAdDialog(this, "chaye", "album_back");
                    } else if (AdManagerHelper.getInstance(
                            this.getApplicationContext()).hasAd("chaye2")) {
                        CameraSAdUtils.showAdDialog(this, "chaye2", "album_back");
                    } else {
                        AdManagerHelper.getInstance(
                                this.getApplicationContext()).loadAds(this, "chaye3");
                        AdManagerHelper.getInstance(
                                this.getApplicationContext()).loadAds(this, "chaye");
                        AdManagerHelper.getInstance(
                                this.getApplicationContext()).loadAds(this, "chaye2");
                        long requestTime = PreferenceManager.getDefaultSharedPreferences(this)
                                .getLong("ad_request_album_back_time", System.currentTimeMillis());
                        if ((System.currentTimeMillis() - requestTime) / 1000L <= 30L) {
                            String.valueOf((System.currentTimeMillis() - requestTime) / 1000L);
                        }
                        PreferenceManager.getDefaultSharedPreferences(this)
                                .edit().putLong("ad_request_album_back_time", System.currentTimeMillis()).apply();
                    }
                }
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("start_main_activity"));
            } else {
                // 正常返回
                if ((JudgePackNameUtils.isTrialPackage(this.getPackageName())
                        || JudgePackNameUtils.isMainPackage(this.getPackageName())
                        || JudgePackNameUtils.isProVariantPackage(this.getPackageName())
                        || JudgePackNameUtils.isLitePackage(this.getPackageName()))
                        && this.adRandom.nextInt(
                                Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this)
                                        .getString("fb_show_interval_times", "1")).intValue()) == 0
                        && !PreferenceManager.getDefaultSharedPreferences(this)
                                .getBoolean("is_remove_ad", false)
                        && !PreferenceManager.getDefaultSharedPreferences(this)
                                .getBoolean("is_prime_month", false)) {
                    if (AdManagerHelper.getInstance(
                            this.getApplicationContext()).hasAd("chaye3")) {
                        CameraSAdUtils.showAdDialog(this, "chaye3", "album_back");
                    } else if (AdManagerHelper.getInstance(
                            this.getApplicationContext()).hasAd("chaye")) {
                        CameraSAdUtils.showAdDialog(this, "chaye", "album_back");
                    } else if (AdManagerHelper.getInstance(
                            this.getApplicationContext()).hasAd("chaye2")) {
                        CameraSAdUtils.showAdDialog(this, "chaye2", "album_back");
                    } else {
                        AdManagerHelper.getInstance(
                                this.getApplicationContext()).loadAds(this, "chaye3");
                        AdManagerHelper.getInstance(
                                this.getApplicationContext()).loadAds(this, "chaye");
                        AdManagerHelper.getInstance(
                                this.getApplicationContext()).loadAds(this, "chaye2");
                        long requestTime = PreferenceManager.getDefaultSharedPreferences(this)
                                .getLong("ad_request_album_back_time", System.currentTimeMillis());
                        if ((System.currentTimeMillis() - requestTime) / 1000L <= 30L) {
                            String.valueOf((System.currentTimeMillis() - requestTime) / 1000L);
                        }
                        PreferenceManager.getDefaultSharedPreferences(this)
                                .edit().putLong("ad_request_album_back_time", System.currentTimeMillis()).apply();
                    }
                }
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("finish_production_activity"));
                this.finish();
                this.overridePendingTransition(0, R.anim.activity_out);
                PreferenceManager.getDefaultSharedPreferences(this)
                        .edit().putBoolean("from_homepage_edit", false).apply();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Hides the prime entry once ads are removed or a prime flag is set. updateAdVisibility
        // uses the same check, so it does not show the entry again.
        if (PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("is_remove_ad", false)
                || PreferenceManager.getDefaultSharedPreferences(this)
                        .getBoolean("is_prime_month", false)) {
            if (primeLayout != null) {
                primeLayout.setVisibility(View.GONE);
            }
        }

        // While from_homepage_edit is set, every resume reloads the media, so a photo saved by the
        // edit screen appears.
        if (PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("from_homepage_edit", false)) {
            reloadImages();
        }

        // The lite variant shows the stored coin count, which defaults to 20 before anything has
        // been saved.
        if (JudgePackNameUtils.isLitePackage(getPackageName())) {
            String quantity = String.valueOf(
                    PreferenceManager.getDefaultSharedPreferences(this)
                            .getInt("coin_quantity", 20));
            if (coinText != null) {
                coinText.setText(quantity);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // 200 ms after the window gains focus, the grid scrolls back to the adapter position
            // that onImageClicked saved. The flag is cleared on both the success path and the
            // failure path, so the scroll runs once.
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    try {
                        if (PreferenceManager.getDefaultSharedPreferences(
                                ImgCameraProductionSelfie15Activity.this)
                                .getBoolean("is_select_image_from_gallery", false)) {
                            int position = PreferenceManager.getDefaultSharedPreferences(
                                    ImgCameraProductionSelfie15Activity.this)
                                    .getInt("select_photo_position", 0);
                            ImgCameraProductionSelfie15Activity.this.photoRecyclerView
                                    .scrollToPosition(position);
                            PreferenceManager.getDefaultSharedPreferences(
                                    ImgCameraProductionSelfie15Activity.this)
                                    .edit().putBoolean("is_select_image_from_gallery", false).apply();
                        }
                    } catch (Exception e) {
                        PreferenceManager.getDefaultSharedPreferences(
                                ImgCameraProductionSelfie15Activity.this)
                                .edit().putBoolean("is_select_image_from_gallery", false).apply();
                    }
                }
            }, 200L);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the match state so the next resume's reload can fall back to folder index 1
        // again.
        hasMatchedFolder = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Rewrites the whole favourites table from the static list: it drops the table, creates it
        // again and inserts every entry. An empty list skips all of this and leaves the last
        // stored table in place. Because favorite_path is the primary key, an insert with a path
        // already stored fails, and SQLiteDatabase.insert returns -1 instead of throwing, so the
        // first entry for a path is kept. Any other error is swallowed.
        try {
            if (ImageSingleSelectorUtils.favoriteImages != null
                    && ImageSingleSelectorUtils.favoriteImages.size() > 0) {
                SQLiteDatabase db = DataBaseHelper.getInstance(this).getWritableDatabase();
                db.execSQL("DROP TABLE IF EXISTS favorite_table");
                db.execSQL("CREATE TABLE favorite_table (favorite_path varchar(20) primary key, favorite_time integer, favorite_duration integer);");
                int count = ImageSingleSelectorUtils.favoriteImages.size();
                for (int i = 0; i < count; i++) {
                    ContentValues values = new ContentValues();
                    values.put("favorite_path", ImageSingleSelectorUtils.favoriteImages.get(i).path);
                    values.put("favorite_time", Long.valueOf(ImageSingleSelectorUtils.favoriteImages.get(i).time));
                    values.put("favorite_duration", Long.valueOf(ImageSingleSelectorUtils.favoriteImages.get(i).duration));
                    db.insert("favorite_table", null, values);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onCreate and clears the shared folder name, so the
        // next visit starts without a match.
        if (actionReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
        }
        ImageSingleSelectorUtils.currentFolderName = null;

        // 释放ProductionImageAdapter的广告资源
        if (imageAdapter != null && imageAdapter.adBean != null) {
            imageAdapter.adBean.destroy();
            AdManagerHelper.getInstance(imageAdapter.context.getApplicationContext())
                    .loadAds(imageAdapter.context, "banner");
            Context destroyContext = imageAdapter.context;
        }

        // Resets the state that must not carry over to the next instance: keepCurrentFolder in
        // memory and the notification flag in prefs.
        keepCurrentFolder = false;
        PreferenceManager.getDefaultSharedPreferences(this)
                .edit().putBoolean("notification", false).apply();
    }

    /**
     * Content URI for an image file in the external image collection; getContentUri does the work.
     */
    public final Uri getImageContentUri(File file) {
        return getContentUri(file, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    /**
     * Returns a content URI in collection (images or videos) for a file. It uses the MediaStore
     * row id when _data matches the absolute path. Otherwise, for an existing file, it inserts a
     * new row with that _data and returns that row's URI. It returns null when the file is missing,
     * the insert yields nothing, or anything throws, so callers must handle null.
     */
    private Uri getContentUri(File file, Uri collection) {
        // The cursor is closed on each of the three exits: found, not found, and exception.
        Cursor cursor = null;
        try {
            String filePath = file.getAbsolutePath();
            cursor = this.getContentResolver().query(
                    collection,
                    new String[]{"_id"},
                    "_data=? ",
                    new String[]{filePath},
                    null);
            // When the file is already indexed, the row id is added to the collection URI. For
            // example, a matching row with id 42 gives the collection URI followed by "/42".
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                cursor.close();
                return Uri.withAppendedPath(collection, String.valueOf(id));
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                // An unindexed file that exists gets a new row that contains only _data. The
                // insert's result URI, which may be null, is returned as it is.
                if (file.exists()) {
                    ContentValues values = new ContentValues();
                    values.put("_data", filePath);
                    return this.getContentResolver().insert(
                            collection, values);
                }
                return null;
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
    }

    /**
     * Shows again the entries that hidePrimeAndCoin hid. Prime returns only for the trial and main
     * variants and only while neither ad removal nor prime-month is set; coin always returns for
     * the lite variant.
     */
    public void updateAdVisibility() {
        if (PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("is_remove_ad", false)
                || PreferenceManager.getDefaultSharedPreferences(this)
                        .getBoolean("is_prime_month", false)) {
            // 不显示prime
        } else if (JudgePackNameUtils.isTrialPackage(this.getPackageName())
                || JudgePackNameUtils.isMainPackage(this.getPackageName())) {
            if (primeLayout != null) {
                primeLayout.setVisibility(View.VISIBLE);
            }
        }
        if (JudgePackNameUtils.isLitePackage(this.getPackageName())) {
            if (coinLayout != null) {
                coinLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Substring test, not a suffix test, covering only all-lowercase and all-uppercase extensions.
     * So "a.Jpg" and "b.jpeg" fail, while "c.jpg.mp4" passes. The loop bound 8 equals the array
     * length.
     */
    private static boolean isImageFile(String path) {
        String[] extensions = {".jpg", ".png", ".bmp", ".gif", ".JPG", ".PNG", ".BMP", ".GIF"};
        for (int i = 0; i < 8; i++) {
            if (path.contains(extensions[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens a confirmation dialog. The builder gets null button listeners, and the real handlers
     * are attached in DeleteDialogShowListener once the dialog has been shown.
     */
    final class DeleteClickListener implements View.OnClickListener {

        /**
         * getButton returns the dialog's buttons only once the dialog is showing, so the click
         * handlers are set in onShow. Setting a button's own listener replaces the dialog's
         * automatic dismiss, which is why both handlers call dismiss themselves.
         */
        final class DeleteDialogShowListener implements DialogInterface.OnShowListener {
            final AlertDialog dialog;

            DeleteDialogShowListener(AlertDialog alertDialog) {
                this.dialog = alertDialog;
            }

            @Override
            public final void onShow(DialogInterface dialogInterface) {
                // 确认删除按钮
                Button deleteButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                // Both buttons get the same packed color value.
                deleteButton.setTextColor(-1207793);
                deleteButton.setOnClickListener(new DeleteConfirmListener());

                // 取消按钮
                Button cancelButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                cancelButton.setTextColor(-1207793);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // 取消删除
                        dialog.dismiss();
                    }
                });
            }

            /**
             * Confirming shows the progress dialog, deletes the selected files on a worker thread
             * and then returns to the UI thread to end selection mode and reload.
             */
            final class DeleteConfirmListener implements View.OnClickListener {
                @Override
                public final void onClick(View v) {
                    dialog.dismiss();

                    // 显示删除进度
                    try {
                        // The dialog is shown only if it is not already visible. The
                        // "dismiss_progressdialog" broadcast that showFolder sends after the
                        // reload closes it.
                        if (progressDialog != null && !progressDialog.isShowing()) {
                            progressDialog.setMessage("Deleting...");
                            progressDialog.show();
                        }
                    } catch (Exception e) {
                    }

                    // The adapter's ads stay off during deletion. showFolder's onPostExecute turns
                    // them back on after the reload.
                    imageAdapter.adsEnabled = false;

                    // 异步删除所选图片
                    new Thread(new Runnable() {
                        @Override
                        public final void run() {
                            // The worker reads the adapter's selection list directly.
                            // clearSelection runs only after deletion, in the UI-thread block
                            // below, so the list is not cleared while it is being read.
                            ArrayList<Image> selectedImages = imageAdapter.selectedImages;
                            if (selectedImages != null) {
                                int count = selectedImages.size();
                                for (int i = 0; i < count; i++) {
                                    String path = selectedImages.get(i).path;
                                    if (path == null) {
                                        continue;
                                    }
                                    File file = new File(path);
                                    // A file gets a media scan only if it was really deleted.
                                    // Missing paths, directories and failed deletes are skipped
                                    // without any notice.
                                    if (file.exists() && file.isFile() && file.delete()) {
                                        new MediaScanner(ImgCameraProductionSelfie15Activity.this,
                                                file.getAbsolutePath());
                                    }
                                }
                            }

                            // Back on the UI thread, the screen leaves selection mode the same way
                            // as close and reloads; the reload also turns ads back on and closes
                            // the progress dialog.
                            runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    backButton.setVisibility(View.VISIBLE);
                                    closeButton.setVisibility(View.GONE);
                                    shareButton.setVisibility(View.GONE);
                                    deleteButton.setVisibility(View.GONE);
                                    favoriteButton.setVisibility(View.GONE);
                                    imageAdapter.selectionMode = false;
                                    imageAdapter.selectedPositions = null;
                                    imageAdapter.clearSelection();
                                    updateAdVisibility();
                                    reloadImages();
                                }
                            });
                        }
                    }).start();
                }
            }
        }

        @Override
        public final void onClick(View v) {
            // A tap within 500 ms of the last accepted tap does nothing. If showing the dialog
            // throws, the error is swallowed, but the debounce time is still set.
            if (System.currentTimeMillis() - lastClickTime > 500L) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        ImgCameraProductionSelfie15Activity.this);
                builder.setMessage(R.string.delete_tips)
                        .setPositiveButton(R.string.delete, null)
                        .setNegativeButton(R.string.cancel, null);
                AlertDialog alertDialog = builder.create();
                alertDialog.setOnShowListener(new DeleteDialogShowListener(alertDialog));
                alertDialog.setCancelable(true);
                alertDialog.setCanceledOnTouchOutside(false);
                try {
                    alertDialog.show();
                } catch (Exception e) {
                }
                lastClickTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Serves the two pre-built pages from pageViews, with blank titles, and gives the tab strip
     * two icon resources per tab plus a fixed icon size.
     */
    class PagerPageAdapter extends PagerAdapter implements AdvancedPagerSlidingTabStrip.InterfaceC4992a {
        @Override
        public final int getCount() {
            return ImgCameraProductionSelfie15Activity.this.pageViews.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The page view itself is the key object, which is why isViewFromObject compares with
            // ==.
            View pageView = ImgCameraProductionSelfie15Activity.this.pageViews.get(position);
            container.addView(pageView);
            return pageView;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object item) {
            super.destroyItem(container, position, item);
            container.removeView(ImgCameraProductionSelfie15Activity.this.pageViews.get(position));
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            // A single space as the title, so the tabs show only their icons.
            return " ";
        }

        @Override
        public final Rect mo1648c() {
            // Icon bounds are a square 32 dp on each side, converted to pixels for the current
            // screen density.
            int size = (int) DensityUtil.dpToPx(
                    ImgCameraProductionSelfie15Activity.this, 32.0F);
            return new Rect(0, 0, size, size);
        }

        @Override
        public final Object mo1649a(int position) {
            // Page 0 gets the photo icon with the _select suffix, and any other page gets the
            // album one.
            if (position == 0) {
                return Integer.valueOf(R.drawable.ic_gallery_photo_select);
            }
            return Integer.valueOf(R.drawable.ic_gallery_album_select);
        }

        @Override
        public final Object mo1647c(int position) {
            // Page 0 gets the photo icon without the suffix, and any other page gets the album
            // one.
            if (position == 0) {
                return Integer.valueOf(R.drawable.ic_gallery_photo);
            }
            return Integer.valueOf(R.drawable.ic_gallery_album);
        }

        private PagerPageAdapter() {
        }

        /**
         * The byte argument only separates this constructor from the private one.
         */
        PagerPageAdapter(ImgCameraProductionSelfie15Activity outerInstance, byte b) {
            this();
        }
    }

    /**
     * Scrolls the grid to the top, then builds the display list on an AsyncTask and swaps it into
     * the adapter. The task is created and executed here, so this must run on the main thread.
     * Nothing happens when the folder or the adapter is null.
     */
    static void showFolder(ImgCameraProductionSelfie15Activity activity, Folder folder) {
        if (folder != null && activity.imageAdapter != null) {
            activity.currentFolder = folder;
            activity.photoRecyclerView.scrollToPosition(0);
            final ProductionImageAdapter productionImageAdapter = activity.imageAdapter;
            final ArrayList<Image> folderImages = folder.images;

            (new AsyncTask<Void, Void, ArrayList<Image>>() {
                ProgressDialog loadingDialog;

                @Override
                protected final void onPreExecute() {
                    super.onPreExecute();
                    try {
                        int imageCount = folderImages.size();
                        // A blocking loading dialog appears only for folders with more than 10000
                        // items, and only while the adapter's ads are on. lastRefreshTime marks
                        // the start for the load timing in onPostExecute.
                        if (imageCount > 10000 && productionImageAdapter.adsEnabled) {
                            loadingDialog = new ProgressDialog(productionImageAdapter.context);
                            loadingDialog.setMessage("Loading...");
                            loadingDialog.setCancelable(true);
                            loadingDialog.setCanceledOnTouchOutside(false);
                            try {
                                loadingDialog.show();
                            } catch (Exception ex) {
                            }
                        }
                        productionImageAdapter.lastRefreshTime = System.currentTimeMillis();
                    } catch (Exception e) {
                    }
                }

                @Override
                protected final ArrayList<Image> doInBackground(Void... params) {
                    return this.load();
                }

                @Override
                protected final void onPostExecute(ArrayList<Image> result) {
                    super.onPostExecute(result);
                    try {
                        // A null result means load failed. The adapter keeps its old list and the
                        // grid keeps its alpha, but ads are turned back on and both dialogs close.
                        if (result == null) {
                            productionImageAdapter.adsEnabled = true;
                            LocalBroadcastManager.getInstance(productionImageAdapter.context)
                                    .sendBroadcast(new Intent("dismiss_progressdialog"));
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            return;
                        }
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // Swaps in the new list, and then sends broadcasts that make the grid
                        // visible again and close the shared progress dialog.
                        productionImageAdapter.images = result;
                        productionImageAdapter.notifyDataSetChanged();
                        LocalBroadcastManager.getInstance(productionImageAdapter.context)
                                .sendBroadcast(new Intent("show_folder_image"));
                        productionImageAdapter.lastLoadTime = System.currentTimeMillis();
                        long loadTime = productionImageAdapter.lastLoadTime
                                - productionImageAdapter.lastRefreshTime;
                        if (loadTime < 10000L) {
                            Context loadContext = productionImageAdapter.context;
                            String.valueOf((float) loadTime * 1.0F / 1000.0F);
                        } else {
                            Context loadContext = productionImageAdapter.context;
                        }
                        productionImageAdapter.adsEnabled = true;
                        LocalBroadcastManager.getInstance(productionImageAdapter.context)
                                .sendBroadcast(new Intent("dismiss_progressdialog"));
                    } catch (Exception e) {
                    }
                }

                // Adds a date header row the first time each day label appears, and copies each
                // item as an image row. time is in seconds, so it is multiplied by 1000. Items on
                // days A, A, B give [header A, a1, a2, header B, b1]. Input in the order A, B, A
                // gives [header A, a1, header B, b1, a2], because a label is never repeated.
                private ArrayList<Image> load() {
                    try {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd yyyy");
                        ArrayList<Image> resultList = new ArrayList<Image>();
                        resultList.clear();
                        int imageCount = folderImages.size();
                        ArrayList<String> dateLabelKeys = new ArrayList<String>();
                        dateLabelKeys.clear();

                        for (int i = 0; i < imageCount; i++) {
                            Image sourceImage = folderImages.get(i);
                            String dateLabel = dateFormat.format(
                                    new Date(sourceImage.time * 1000L));
                            if (!dateLabelKeys.contains(dateLabel)) {
                                // 添加日期标签项
                                Image dateLabelItem = new Image();
                                dateLabelItem.itemType = 0;
                                // Header rows use the path "time_item", so path comparisons
                                // elsewhere never match a header to a real file.
                                dateLabelItem.path = "time_item";
                                dateLabelItem.timeLabel = dateLabel;
                                resultList.add(dateLabelItem);
                                dateLabelKeys.add(dateLabel);
                            }
                            // 添加图片项
                            Image imageItem = new Image();
                            imageItem.itemType = 1;
                            imageItem.time = sourceImage.time;
                            imageItem.duration = sourceImage.duration;
                            imageItem.name = sourceImage.name;
                            imageItem.path = sourceImage.path;
                            resultList.add(imageItem);
                        }
                        return resultList;
                    } catch (Exception e) {
                        return null;
                    }
                }
            }).execute(new Void[0]);
        }
    }

    /**
     * Keeps the first occurrence of each element under equals and preserves order. contains makes
     * this quadratic in the list size.
     */
    static ArrayList removeDuplicates(ArrayList list) {
        ArrayList result = new ArrayList<Object>();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            if (!result.contains(item)) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * position is an adapter row index that includes headers. The path at that row is looked up in
     * the images-only list. For rows [header, a, b, header, c], position 4 gives path c, and c is
     * index 2 in [a, b, c]. Tapping a header gives index 0, because "time_item" matches no image.
     * Any exception ends the handler without action.
     */
    static void onImageClicked(ImgCameraProductionSelfie15Activity activity, int position) {
        try {
            ProductionImageAdapter imageAdapter = activity.imageAdapter;
            if (imageAdapter != null && position != -1) {
                ArrayList<Image> data = imageAdapter.images;
                String clickedPath = data.get(position).path;
                ArrayList<Image> imageItems = new ArrayList<Image>();
                Iterator<Image> iterator = data.iterator();
                while (iterator.hasNext()) {
                    Image img = iterator.next();
                    if (img.itemType == 1) {
                        imageItems.add(img);
                    }
                }
                ArrayList<String> pathList = new ArrayList<String>();
                Iterator<Image> pathIterator = imageItems.iterator();
                while (pathIterator.hasNext()) {
                    Image img = pathIterator.next();
                    pathList.add(img.path);
                }
                int clickedImageIndex = 0;
                int totalCount = imageItems.size();
                // The last image with the same path sets the index, and an image with a null path
                // resets it to 0.
                for (int i = 0; i < totalCount; i++) {
                    Image img = imageItems.get(i);
                    String imgPath = img.path;
                    if (imgPath == null) {
                        clickedImageIndex = 0;
                    } else if (imgPath.equals(clickedPath)) {
                        clickedImageIndex = i;
                    }
                }
                // 更新当前文件夹名称
                if (activity.folderNameText != null) {
                    String folderName = activity.folderNameText.getText().toString();
                    if (!TextUtils.isEmpty(folderName)) {
                        ImageSingleSelectorUtils.currentFolderName = folderName;
                    }
                }
                // 处理第三方Gallery请求
                if (PreferenceManager.getDefaultSharedPreferences(activity)
                        .getBoolean("deal_with_third_party_gallery_photo", false)) {
                    File selectedFile = new File(pathList.get(clickedImageIndex));
                    Uri contentUri = null;
                    if (Build.VERSION.SDK_INT >= 24) {
                        contentUri = activity.getImageContentUri(selectedFile);
                    } else {
                        contentUri = Uri.fromFile(selectedFile);
                    }
                    if (contentUri != null) {
                        Intent resultIntent = new Intent();
                        resultIntent.setData(contentUri);
                        activity.setResult(-1, resultIntent);
                    }
                    activity.finish();
                    PreferenceManager.getDefaultSharedPreferences(activity)
                            .edit().putBoolean("deal_with_third_party_gallery_photo", false).apply();
                } else if (PreferenceManager.getDefaultSharedPreferences(activity)
                        .getBoolean("from_homepage_edit", false)) {
                    // 从主页编辑入口
                    String imgPath = pathList.get(clickedImageIndex);
                    if (isImageFile(imgPath)) {
                        String saveFolderPath;
                        if ("com.selsavik.hd.camera.selfie.pro".equals(activity.getPackageName())) {
                            saveFolderPath = new StringBuilder()
                                    .append(Environment.getExternalStoragePublicDirectory(
                                            Environment.DIRECTORY_DCIM))
                                    .append(File.separator)
                                    .append(ConfigUtils.isSaveToSystemCamera() ? "Camera" : "s9 camera")
                                    .toString();
                        } else if ("com.selsavik.hd.camera.selfie.pro".equals(activity.getPackageName())) {
                            saveFolderPath = new StringBuilder()
                                    .append(Environment.getExternalStoragePublicDirectory(
                                            Environment.DIRECTORY_DCIM))
                                    .append(File.separator)
                                    .append(ConfigUtils.isSaveToSystemCamera() ? "Camera" : "Camera X")
                                    .toString();
                        } else if ("com.selsavik.hd.camera.selfie.pro".equals(activity.getPackageName())) {
                            ConfigUtils.isSaveToSystemCamera();
                            saveFolderPath = new StringBuilder()
                                    .append(Environment.getExternalStoragePublicDirectory(
                                            Environment.DIRECTORY_DCIM))
                                    .append(File.separator)
                                    .append("Camera")
                                    .toString();
                        } else if ("com.selsavik.hd.camera.selfie.pro".equals(activity.getPackageName())) {
                            ConfigUtils.isSaveToSystemCamera();
                            saveFolderPath = new StringBuilder()
                                    .append(Environment.getExternalStoragePublicDirectory(
                                            Environment.DIRECTORY_DCIM))
                                    .append(File.separator)
                                    .append("Camera")
                                    .toString();
                        } else if ("com.selsavik.hd.camera.selfie.pro".equals(activity.getPackageName())) {
                            saveFolderPath = new StringBuilder()
                                    .append(Environment.getExternalStoragePublicDirectory(
                                            Environment.DIRECTORY_DCIM))
                                    .append(File.separator)
                                    .append(ConfigUtils.isSaveToSystemCamera() ? "Camera" : "one hw camera")
                                    .toString();
                        } else if ("com.selsavik.hd.camera.selfie.pro".equals(activity.getPackageName())) {
                            saveFolderPath = new StringBuilder()
                                    .append(Environment.getExternalStoragePublicDirectory(
                                            Environment.DIRECTORY_DCIM))
                                    .append(File.separator)
                                    .append(ConfigUtils.isSaveToSystemCamera() ? "Camera" : "cool mi camera")
                                    .toString();
                        } else if ("com.selsavik.hd.camera.selfie.pro".equals(activity.getPackageName())) {
                            saveFolderPath = new StringBuilder()
                                    .append(Environment.getExternalStoragePublicDirectory(
                                            Environment.DIRECTORY_DCIM))
                                    .append(File.separator)
                                    .append(ConfigUtils.isSaveToSystemCamera() ? "Camera" : "os13 camera")
                                    .toString();
                        } else {
                            saveFolderPath = new StringBuilder()
                                    .append(Environment.getExternalStoragePublicDirectory(
                                            Environment.DIRECTORY_DCIM))
                                    .append(File.separator)
                                    .append("Camera")
                                    .toString();
                        }
                        File saveFolder = new File(saveFolderPath);

                        if (!saveFolder.exists()) {
                            saveFolder.mkdirs();
                        }

                        // The output name is "IMG_" followed by the yyyyMMdd_HHmmss timestamp and
                        // ".jpg". The editor receives the source path and this output path.
                        String outputFileName = new StringBuilder()
                                .append("IMG_")
                                .append(activity.fileNameFormat.format(new Date()))
                                .append(".jpg")
                                .toString();
                        File outputFile = new File(saveFolder, outputFileName);
                        String outputPath = outputFile.getAbsolutePath();
                        EditPhotoCamSelfie15Activity.start(activity, imgPath, outputPath, "single_image_to_edit");
                    }
                } else {
                    // 正常流程 - 跳转到图片预览Activity
                    DataHolder.setData(pathList);
                    Intent previewIntent = new Intent(activity, ShowCamProImgSelfie15Activity.class);
                    previewIntent.putExtra("select_image_from_where", "select_image_from_gallery");
                    previewIntent.putExtra("select_position", clickedImageIndex);
                    activity.startActivity(previewIntent);
                    activity.overridePendingTransition(R.anim.activity_in, 0);
                    PreferenceManager.getDefaultSharedPreferences(activity)
                            .edit().putInt("select_photo_position", position).apply();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Counterpart of updateAdVisibility. Prime is hidden only for the trial and main variants
     * while neither ad removal nor prime-month is set, and coin is hidden for the lite variant.
     */
    static void hidePrimeAndCoin(ImgCameraProductionSelfie15Activity activity) {
        if (!PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean("is_remove_ad", false)
                && !PreferenceManager.getDefaultSharedPreferences(activity)
                        .getBoolean("is_prime_month", false)) {
            if (JudgePackNameUtils.isTrialPackage(activity.getPackageName())
                    || JudgePackNameUtils.isMainPackage(activity.getPackageName())) {
                if (activity.primeLayout != null) {
                    activity.primeLayout.setVisibility(View.GONE);
                }
            }
        }
        if (JudgePackNameUtils.isLitePackage(activity.getPackageName())) {
            if (activity.coinLayout != null) {
                activity.coinLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens this app's system details page, where the user can grant the refused permission.
     * needsPermissionRetry then brings the user back into the permission flow.
     */
    static void openAppSettings(ImgCameraProductionSelfie15Activity activity) {
        Intent settingsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri packageUri = Uri.parse("package:" + activity.getPackageName());
        settingsIntent.setData(packageUri);
        activity.startActivity(settingsIntent);
    }

    /**
     * Builds a new layout manager and folder adapter each time it is called, passing the current
     * match state. Nothing happens when there are no folders.
     */
    static void setupFolderList(ImgCameraProductionSelfie15Activity activity) {
        ArrayList<Folder> folders = activity.folders;
        if (folders != null && !folders.isEmpty()) {
            activity.folderRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
            ProductionFolderAdapter folderAdapter = new ProductionFolderAdapter(
                    activity, activity.folders,
                    activity.hasMatchedFolder,
                    activity.matchedFolderIndex);
            final ImgCameraProductionSelfie15Activity finalActivity = activity;
            folderAdapter.setOnFolderSelectListener(new ProductionFolderAdapter.FolderSelectListener() {
                @Override
                public final void onFolderSelected(Folder folder) {
                    // Tapping a folder enters album mode: the tabs hide, the pager and grid go
                    // invisible until showFolder's broadcast, any selection is cleared, the title
                    // and saved folder name become the folder's name, and the grid page shows the
                    // folder.
                    finalActivity.tabStrip.setVisibility(View.GONE);
                    finalActivity.viewPager.setAlpha(0.0F);
                    finalActivity.photoRecyclerView.setAlpha(0.0F);
                    finalActivity.albumMode = true;
                    finalActivity.keepCurrentFolder = false;
                    finalActivity.returnToFolderList = false;
                    finalActivity.imageAdapter.selectionMode = false;
                    finalActivity.imageAdapter.selectedPositions = null;
                    finalActivity.imageAdapter.clearSelection();
                    finalActivity.imageAdapter.notifyDataSetChanged();
                    finalActivity.shareButton.setVisibility(View.GONE);
                    finalActivity.deleteButton.setVisibility(View.GONE);
                    finalActivity.favoriteButton.setVisibility(View.GONE);
                    finalActivity.closeButton.setVisibility(View.GONE);
                    finalActivity.backButton.setVisibility(View.VISIBLE);
                    finalActivity.updateAdVisibility();
                    ImageSingleSelectorUtils.currentFolderName = folder.name;
                    finalActivity.folderNameText.setText(ImageSingleSelectorUtils.currentFolderName);
                    boolean isFavorite = folder.name.equals(
                            finalActivity.getResources().getString(R.string.my_favorite));
                    finalActivity.viewPager.setCurrentItem(0);
                    ImgCameraProductionSelfie15Activity.showFolder(finalActivity, folder);
                }
            });
            activity.folderRecyclerView.setAdapter(folderAdapter);
        }
    }

    /**
     * Runs one media scan for one path: it connects when constructed, scans once connected and
     * disconnects when the scan completes. The delete worker creates one per deleted file and
     * keeps no reference to it.
     */
    static class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
        private MediaScannerConnection scanner;
        private String filePath;

        public MediaScanner(Context context, String path) {
            filePath = path;
            scanner = new MediaScannerConnection(context, this);
            scanner.connect();
        }

        @Override
        public final void onMediaScannerConnected() {
            scanner.scanFile(filePath, null);
        }

        @Override
        public final void onScanCompleted(String path, Uri uri) {
            scanner.disconnect();
        }
    }
}

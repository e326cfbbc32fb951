/*
 * Lists downloadable filter groups and lets the user download a group, unlock one through a
 * rewarded video ad, or pick a filter to apply. Group data from JsonFilterShopDataBuilder fills a
 * FilterShopAdapter. A tapped group passes a storage check, a network check and, on a mobile-only
 * connection, a confirmation; then DownloadUtil fetches its files into app storage, and the finish
 * callback marks the filter in preferences and tells the adapter. Local broadcasts ask for a
 * rewarded ad or close the screen, and the system connectivity broadcast clears selections when
 * the network drops. A reward request made with no ad loaded sets the static rewardPending flag
 * until onAdLoaded replays it, and an earned reward unlocks the group named by the static
 * rewardedFilterName.
 */
package com.brinelin.imageeditlibrary.editimage.FilterShop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.dravotix.common.network.DownloadUtil;
import com.dravotix.common.network.NetworkUtil;
import com.dravotix.common.p062c.ToastCompat;
import com.dravotix.common.p063d.JudgePackNameUtils;
import com.dravotix.common.p063d.LogUtil;
import com.dravotix.common.p063d.StorageUtils;
import com.brinelin.imageeditlibrary.editimage.p064a.p066b.p068b.FilterShopAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.util.AdMobHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Only the back button is routed through this activity's onClick; every other view gets its own
 * lambda or anonymous listener.
 */
public class FilterCamShopSelfie15Activity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView filterGroupList;
    private LinearLayoutManager layoutManager;
    private ImageView backBtn;
    /**
     * One Toast is kept and reused by the connectivity receiver and onFilterDownloaded, so a new
     * message replaces the text of the shown one rather than stacking a second toast.
     */
    private Toast toast;

    /**
     * Assigned only for the trial and main package names, so it stays null in other builds; each
     * use sits behind the same package test or a null check.
     */
    private FrameLayout primeBannerLayout;
    private ImageView primeBannerClose;
    private Random random = new Random();
    /**
     * Both ids are read from string resources in onCreate; the rewarded id feeds every
     * RewardedAd.load call.
     */
    private String rewardedAdUnitId;
    private String interstitialAdUnitId;
    /**
     * The last rewarded ad that loaded, null until the first load succeeds; onReceive uses that
     * null to choose between showing now and waiting.
     */
    private RewardedAd rewardedAd;
    /**
     * Consecutive failed loads, reset to 0 in onAdLoaded and used as the exponent of the retry
     * delay.
     */
    private int retryAttempt;
    // Holds the pending load retry, which onDestroy removes.
    private final Handler retryHandler = new Handler();
    /**
     * These statics outlive the activity and are shared by every instance. rewardedFilterName is
     * read by unlockFilter when a reward arrives, and selectedFilter keeps the chosen filter id
     * when the mix_open_filter_store preference was set.
     */
    public static String rewardedFilterName;
    public static boolean isDialogShowing = false;
    public static boolean rewardPending = false;
    public static String selectedFilter = null;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_filter_shop);

        rewardedAdUnitId = getString(R.string.rewarded_ad_unit_id);
        interstitialAdUnitId = getString(R.string.interstitial_ad_unit_id);
        // The interstitial is preloaded only for the trial, pro-variant and main package names;
        // any other package skips it.
        if (JudgePackNameUtils.isTrialPackage(getPackageName())
                || JudgePackNameUtils.isProVariantPackage(getPackageName())
                || JudgePackNameUtils.isMainPackage(getPackageName())) {
            AdMobHelper.getInstance(getApplicationContext()).loadInterstitialAd(this, interstitialAdUnitId);
        }

        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);

        // The group model is built once per onCreate and handed to the adapter; onResume only
        // calls notifyDataSetChanged on that same adapter rather than rebuilding it.
        JsonFilterShopDataBuilder data = new JsonFilterShopDataBuilder();
        FilterShopModel model = data.getFilterGroups(getApplicationContext());
        LogUtil.log();
        model.toString();
        LogUtil.log();

        filterGroupList = findViewById(R.id.filter_group_lists);
        adapter = new FilterShopAdapter(this, model);
        // Group and filter taps in the adapter reach this activity through itemListener, defined
        // further down.
        adapter.listener = itemListener;
        // Vertical and not reversed; unlockFilter later asks this same layoutManager for row views
        // by adapter position.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        filterGroupList.setLayoutManager(layoutManager);
        filterGroupList.setAdapter(adapter);

        filterGroupList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Negative dy means the list moved toward its top, and then the banner is shown
                // unless either purchase flag is set. Any other dy, 0 included, hides it: dy = -5
                // shows it for a user without a purchase, dy = 12 hides it.
                if (dy < 0) {
                    if (JudgePackNameUtils.isTrialPackage(getPackageName())
                            || JudgePackNameUtils.isMainPackage(getPackageName())) {
                        if (!PreferenceManager.getDefaultSharedPreferences(FilterCamShopSelfie15Activity.this).getBoolean("is_remove_ad", false)
                                && !PreferenceManager.getDefaultSharedPreferences(FilterCamShopSelfie15Activity.this).getBoolean("is_prime_month", false)) {
                            primeBannerLayout.setVisibility(View.VISIBLE);
                        } else {
                            primeBannerLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (JudgePackNameUtils.isTrialPackage(getPackageName())
                            || JudgePackNameUtils.isMainPackage(getPackageName())) {
                        if (primeBannerLayout != null) {
                            primeBannerLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

            }
        });

        // Banner views exist only for these packages. A banner tap sends the local broadcast
        // show_prime_view, which no filter in this class handles. The close icon only hides the
        // banner, and the next upward scroll shows it again.
        if (JudgePackNameUtils.isTrialPackage(getPackageName())
                || JudgePackNameUtils.isMainPackage(getPackageName())) {
            primeBannerLayout = findViewById(R.id.prime_banner_layout);
            primeBannerClose = findViewById(R.id.prime_banner_close);

            primeBannerLayout.setOnClickListener((v) -> {
                LocalBroadcastManager.getInstance(FilterCamShopSelfie15Activity.this).sendBroadcast(new Intent("show_prime_view"));
            });

            primeBannerClose.setOnClickListener((v) -> {
                primeBannerLayout.setVisibility(View.GONE);
            });

            // A user with either purchase flag set starts without the banner; onResume repeats
            // this check for a flag set while the screen was away.
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) ||
                    PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                primeBannerLayout.setVisibility(View.GONE);
            }
        }
        // The two local actions share shopReceiver with the connectivity action, and onReceive
        // tells them apart by the intent's action.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("show_filter_rewarded_video_ad");
        intentFilter.addAction("finish_filtershop_activity");
        // Paired with unregisterReceiver in onDestroy. Through LocalBroadcastManager only intents
        // sent with LocalBroadcastManager in this process arrive, so the system's connectivity
        // broadcast is registered with the activity itself.
        registerReceiver(shopReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        LocalBroadcastManager.getInstance(this).registerReceiver(shopReceiver, intentFilter);

        // The SDK is initialized with an empty completion callback, and nothing here waits for it
        // before loading ads.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }

    /**
     * Each intent carries one action, so at most one of these separate if blocks runs per call. A
     * change that leaves no network clears the adapter's selections and shows the network toast;
     * any change with a network available turns the download animation back on.
     */
    private BroadcastReceiver shopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                if (NetworkUtil.isNetworkUnavailable(getApplicationContext())) {
                    if (adapter != null) {
                        LogUtil.log();
                        adapter.clearSelections();
                    }
                    // Toast creation and showing are wrapped so that any exception is caught and
                    // dropped without stopping the receiver.
                    try {
                        if (toast != null) {
                            toast.setText(R.string.network_unavailable);
                        } else {
                            toast = ToastCompat.fromResource(FilterCamShopSelfie15Activity.this, R.string.network_unavailable);
                        }
                        toast.show();
                    } catch (Exception localException1) {
                    }
                } else {
                    if (adapter != null) {
                        adapter.downloadAnimEnabled = true;
                    }
                }
            }
            if (intent.getAction().equals("show_filter_rewarded_video_ad")) {
                // While a reward request is pending, further broadcasts are ignored. The flag is
                // static, so it is shared by every instance; it is cleared on reward, when an ad
                // loads, onBackPressed and onDestroy.
                if (!rewardPending) {
                    // A fresh load starts on each request, even when an ad is already held. With
                    // no ad held, the loading state is shown and rewardPending makes onAdLoaded
                    // replay this broadcast once a load succeeds.
                    loadRewardedAd();
                    if (rewardedAd != null) {
                        // Only the earned-reward callback clears the flag, hides loading and
                        // unlocks the group; closing the ad without a reward leaves the group
                        // locked, and the content callback set in onAdLoaded starts another load.
                        rewardedAd.show(FilterCamShopSelfie15Activity.this, new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                rewardPending = false;
                                if (adapter != null) {
                                    adapter.hideLoading();
                                }
                                unlockFilter();
                            }
                        });
                    } else {
                        if (adapter != null) {
                            adapter.showLoading();
                        }
                        rewardPending = true;
                    }
                }
            }
            // Lets other screens close the shop through a local broadcast.
            if (intent.getAction().equals("finish_filtershop_activity")) {
                FilterCamShopSelfie15Activity.this.finish();
            }
        }
    };

    /**
     * Requests one rewarded ad. On success the ad is stored, the retry count is reset and a
     * content callback loads again after dismissal or a failed show, so a next ad is fetched. On
     * failure it retries with a growing delay unless the activity is destroyed.
     */
    private void loadRewardedAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(this, rewardedAdUnitId, adRequest, new RewardedAdLoadCallback() {

            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {
                rewardedAd = ad;
                retryAttempt = 0;
                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        loadRewardedAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        loadRewardedAd();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                    }
                });
                // A request made while no ad was loaded is shown now that one has arrived.
                if (rewardPending) {
                    rewardPending = false;
                    // The flag is cleared first so the replayed onReceive passes its
                    // !rewardPending test and takes the show branch with the ad just stored.
                    shopReceiver.onReceive(FilterCamShopSelfie15Activity.this, new Intent("show_filter_rewarded_video_ad"));
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // A load result can come back after onDestroy; returning here stops a destroyed
                // activity from posting more retries, and onDestroy already removed those posted
                // earlier.
                if (isDestroyed()) {
                    return;
                }
                retryAttempt++;
                // The delay is 2^min(6, retryAttempt) seconds: attempt 1 waits 2 s, attempt 3
                // waits 8 s, and attempt 6 and every later one wait 64 s.
                long duration = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));
                retryHandler.postDelayed(() -> loadRewardedAd(), duration);
            }
        });
    }

    /**
     * A group tap leads to a download after the storage and network checks; a filter tap closes
     * the shop with the chosen id.
     */
    private FilterShopAdapter.OnFilterShopListener itemListener = new FilterShopAdapter.OnFilterShopListener() {
        @Override
        public void onGroupSelected(final FilterGroupInfo info) {
            final String requireStorage = info.size;
            long availableSize;
            // Free space is measured on the data directory, which holds getFilesDir where
            // downloadFilterGroup saves group files.
            availableSize = StorageUtils.getAvailableSize(Environment.getDataDirectory());
            String formatFileSize = Formatter.formatFileSize(FilterCamShopSelfie15Activity.this.getApplicationContext(), availableSize);
            LogUtil.log();
            LogUtil.log();
            // size is given in megabytes, e.g. "12M"
            float requireStorageNum = Float.parseFloat(requireStorage.split("M")[0]);
            LogUtil.log();
            // Required bytes are the megabyte figure times 1024 times 1024: "12M" needs 12582912
            // bytes, so 10 MB free fails and shows the storage dialog. A size with no leading
            // number makes parseFloat throw.
            boolean enoughExternalStorage = !(availableSize < (requireStorageNum * 1024 * 1024));
            if (!enoughExternalStorage) {
                LogUtil.log();
                showNotEnoughStorageDialog(FilterCamShopSelfie15Activity.this);
                return;
            }
            // Storage is checked before the network, so a full device shows the storage dialog
            // even when offline.
            if (NetworkUtil.isNetworkUnavailable(getApplicationContext())) {
                showNetworkUnavailableDialog(FilterCamShopSelfie15Activity.this);
            } else {
                promptMobileDownload(FilterCamShopSelfie15Activity.this, info);
            }
        }

        @Override
        public void onFilterSelected(String filterId) {
            // When mix_open_filter_store is set, the homepage is told to finish, the id is kept in
            // the static selectedFilter and the flag is cleared so the next visit takes the other
            // path. Otherwise the id goes back to the caller as the "apply_filter" extra with
            // result code 1.
            if (PreferenceManager.getDefaultSharedPreferences(FilterCamShopSelfie15Activity.this).getBoolean("mix_open_filter_store", false)) {
                LocalBroadcastManager.getInstance(FilterCamShopSelfie15Activity.this).sendBroadcast(new Intent("mix_finish_homepage_activity"));
                selectedFilter = filterId;
                PreferenceManager.getDefaultSharedPreferences(FilterCamShopSelfie15Activity.this)
                        .edit().putBoolean("mix_open_filter_store", false).apply();
                finish();
            } else {
                Intent intent = new Intent();
                intent.putExtra("apply_filter", filterId);
                FilterCamShopSelfie15Activity.this.setResult(1, intent);
                finish();
            }
        }
    };

    /**
     * Declared below the listeners that use it, which Java allows for field use inside methods; it
     * is null until onCreate builds it, so callers check for null.
     */
    private FilterShopAdapter adapter;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both registrations made in onCreate are undone. rewardPending is static, so it is reset
        // to keep a later instance from starting in the waiting state; queued retries are dropped
        // so none calls loadRewardedAd on this finished activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(shopReceiver);
        unregisterReceiver(shopReceiver);
        rewardPending = false;
        retryHandler.removeCallbacksAndMessages(null);
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("main_filter_more", false).apply();
    }

    /**
     * Needs at least one group URL; a null or empty list throws RuntimeException instead of
     * downloading nothing. Files go into a per-group folder under the app's private files
     * directory, created first when absent, and completion is reported through a new
     * FilterDownloadCallback.
     */
    public void downloadFilterGroup(final FilterGroupInfo info) {
        final String filterName = info.url;
        final String iconUrl = info.iconUrl;
        final String folderName = info.folderName;
        final String filterId = info.filterId;
        final ArrayList<String> filterUrls = FilterShop.getFilterGroupUrls(info);
        if (filterUrls == null || filterUrls.size() == 0) {
            throw new RuntimeException("filterGroupUrl = null || filterGroupUrl.size() == 0  !!!");
        }
        String destDir = getFilesDir().getAbsolutePath();
        String savePath = FilterShop.getFilterGroupDir(destDir, folderName);
        LogUtil.log();
        File saveDir = new File(savePath);
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        DownloadUtil.getInstance(getApplicationContext())
                .download(filterUrls, savePath, info.groupName, filterId, new FilterDownloadCallback());
    }

    /**
     * Reports start and finish of one group download; timestamps are taken only while
     * trackDownloadTime is true, and the finish hands over to onFilterDownloaded.
     */
    public class FilterDownloadCallback implements DownloadUtil.OnDownloadListener {
        long endTime;
        long startTime;

        private FilterDownloadCallback() {
        }

        @Override
        public final void onDownloadStarted() {
            if (trackDownloadTime) {
                startTime = System.currentTimeMillis();
            }
        }

        @Override
        public final void onDownloadFinished(final String filterName, final String filterId) {
            if (trackDownloadTime) {
                endTime = System.currentTimeMillis();
            }
            LogUtil.log();
            // runOnUiThread runs at once on the main thread and posts otherwise, so the toast and
            // adapter are touched on the main thread whichever thread DownloadUtil reports on.
            FilterCamShopSelfie15Activity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    FilterCamShopSelfie15Activity.onFilterDownloaded(FilterCamShopSelfie15Activity.this, filterName, filterId);
                    if (trackDownloadTime) {
                        // Elapsed time as milliseconds and seconds: a start of 1000 ms and an end
                        // of 3500 ms give 2500 ms and 2.5 s.
                        long deltaMs = endTime - startTime;
                        float deltaSec = (endTime - startTime) / 1000.0f;
                    }
                }
            });
        }
    }

    /**
     * The initializer runs when the activity is built, before any download callback, so timing is
     * on for every download.
     */
    boolean trackDownloadTime = true;

    @Override
    public void onClick(View v) {
        // The back button is the only view registered with this listener.
        if (v == backBtn) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // By default super.onBackPressed already finishes the activity. The trial build then
        // preloads an interstitial, the static pending flag is cleared, and the exit animation
        // runs with no enter animation.
        super.onBackPressed();
        if (JudgePackNameUtils.isTrialPackage(getPackageName())) {
            AdMobHelper.getInstance(getApplicationContext()).loadInterstitialAd(this, interstitialAdUnitId);
        }
        rewardPending = false;
        finish();
        overridePendingTransition(0, R.anim.activity_out);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row each time the screen returns to the foreground.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (JudgePackNameUtils.isTrialPackage(getPackageName())
                || JudgePackNameUtils.isMainPackage(getPackageName())) {
            // Hides the banner when a purchase flag was set while the screen was away.
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) ||
                    PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                if (primeBannerLayout != null) {
                    primeBannerLayout.setVisibility(View.GONE);
                }
            }
        }
        // Only for users without a purchase flag who pressed the rate button: more than 10 s since
        // then sets prime_is_need_to_show_rate_dialog false, 10 s or less sets it true. Back after
        // 7 s gives true, after 40 s false; a missing timestamp defaults to 0, which gives a huge
        // elapsed time and false. The click flag is then cleared so one click is handled once.
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)
                && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("prime_is_click_btn_to_rate", false)) {
                long pastTimeSeconds = (System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(this).getLong("prime_click_btn_to_rate_time", 0)) / 1000;
                if (pastTimeSeconds <= 300) {
                    String.valueOf(pastTimeSeconds);
                }
                if (pastTimeSeconds > 10) {
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("prime_is_need_to_show_rate_dialog", false).apply();
                } else {
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("prime_is_need_to_show_rate_dialog", true).apply();
                }
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("prime_is_click_btn_to_rate", false).apply();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The download animation is switched off even when no dialog can appear. The dialog shows only
     * while the activity holds window focus and cannot be dismissed with back; Settings opens the
     * Wi-Fi settings, both buttons cancel it, and any failure to show is caught and dropped.
     */
    static void showNetworkUnavailableDialog(FilterCamShopSelfie15Activity activity) {
        if (activity.adapter != null) {
            activity.adapter.disableDownloadAnim();
        }
        if (activity.hasWindowFocus()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);
            builder.setTitle(R.string.network_unavailable).setCancelable(false).setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    dialog.cancel();
                }
            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            try {
                builder.create().show();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Follows the network dialog's pattern, but without window focus it returns at once; the
     * positive button opens the internal storage settings.
     */
    static void showNotEnoughStorageDialog(FilterCamShopSelfie15Activity activity) {
        if (!activity.hasWindowFocus()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);
        builder.setTitle(R.string.have_not_enough_storage).setCancelable(false).setPositiveButton(R.string.clean, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                activity.startActivity(new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS));
                dialog.cancel();
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        try {
            builder.create().show();
        } catch (Exception ignored) {
        }
    }

    /**
     * On a mobile-only connection the user must confirm, and without window focus no dialog
     * appears and nothing downloads. Otherwise the group downloads at once. Both paths set
     * userConfirmed before starting the download.
     */
    static void promptMobileDownload(FilterCamShopSelfie15Activity activity, final FilterGroupInfo info) {

        boolean onlyMobileNetwork = NetworkUtil.isOnlyMobileNetwork(activity.getApplicationContext());
        LogUtil.log();
        if (onlyMobileNetwork) {
            if (activity.hasWindowFocus()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);
                builder.setTitle(R.string.download_by_data).setCancelable(false).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        info.userConfirmed = true;
                        activity.downloadFilterGroup(info);
                    }
                }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                try {
                    builder.create().show();
                } catch (Exception ignored) {
                }
            }
        } else {
            info.userConfirmed = true;
            activity.downloadFilterGroup(info);
        }
    }

    /**
     * Shows the "finished" message on the shared toast with any exception dropped, unlocks the id
     * in the adapter, and stores int 1 under the filter id itself as the preference key.
     */
    static void onFilterDownloaded(FilterCamShopSelfie15Activity activity, String filterName, String filterId) {
        try {
            if (activity.toast == null) {
                activity.toast = ToastCompat.fromText(activity, filterName + " finished ！");
            } else {
                activity.toast.setText(filterName + " finished !");
            }
            activity.toast.show();
        } catch (Exception ignored) {
        }
        if (activity.adapter != null) {
            activity.adapter.onFilterUnlocked(filterId);
        }
        LogUtil.log();
        PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit().putInt(filterId, 1).apply();
    }

    // Stores the unlock flag of the pending filter group and clicks the free button of its list item
    private void unlockFilter() {
        // Maps "filter_N" to preference "unlock_filter_N" and list position N-1, e.g. "filter_3"
        // sets "unlock_filter_3" and clicks the free button at position 2. Other ids change
        // nothing. rewardedFilterName must be set before a reward arrives, since switching on a null
        // String throws NullPointerException. findViewByPosition only returns attached views, so a
        // row off screen is not clicked and shows its unlock when it is bound again.
        switch (rewardedFilterName) {
            // The cases differ only in their number N: the preference key suffix and position N-1,
            // so a new group needs a new case with both.
            case "filter_1": {
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("unlock_filter_1", true).apply();
                if (layoutManager != null) {
                    View v = layoutManager.findViewByPosition(0);
                    if (v != null) {
                        // performClick runs whatever listener is attached to the row's free
                        // button, so the adapter reacts as it would to a user tap.
                        v.findViewById(R.id.free).performClick();
                    }
                }
            }
            break;
            case "filter_2": {
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("unlock_filter_2", true).apply();
                if (layoutManager != null) {
                    View v = layoutManager.findViewByPosition(1);
                    if (v != null) {
                        v.findViewById(R.id.free).performClick();
                    }
                }
            }
            break;
            case "filter_3": {
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("unlock_filter_3", true).apply();
                if (layoutManager != null) {
                    View v = layoutManager.findViewByPosition(2);
                    if (v != null) {
                        v.findViewById(R.id.free).performClick();
                    }
                }
            }
            break;
            case "filter_4": {
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("unlock_filter_4", true).apply();
                if (layoutManager != null) {
                    View v = layoutManager.findViewByPosition(3);
                    if (v != null) {
                        v.findViewById(R.id.free).performClick();
                    }
                }
            }
            break;
            case "filter_5": {
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("unlock_filter_5", true).apply();
                if (layoutManager != null) {
                    View v = layoutManager.findViewByPosition(4);
                    if (v != null) {
                        v.findViewById(R.id.free).performClick();
                    }
                }
            }
            break;
            case "filter_6": {
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("unlock_filter_6", true).apply();
                if (layoutManager != null) {
                    View v = layoutManager.findViewByPosition(5);
                    if (v != null) {
                        v.findViewById(R.id.free).performClick();
                    }
                }
            }
            break;
            case "filter_7": {
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("unlock_filter_7", true).apply();
                if (layoutManager != null) {
                    View v = layoutManager.findViewByPosition(6);
                    if (v != null) {
                        v.findViewById(R.id.free).performClick();
                    }
                }
            }
            break;
            case "filter_8": {
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("unlock_filter_8", true).apply();
                if (layoutManager != null) {
                    View v = layoutManager.findViewByPosition(7);
                    if (v != null) {
                        v.findViewById(R.id.free).performClick();
                    }
                }
            }
            break;
        }

    }

}

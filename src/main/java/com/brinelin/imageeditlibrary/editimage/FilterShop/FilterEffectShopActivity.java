/*
 * Presents a two-page shop, filters and stickers, where each page is a RecyclerView built in code
 * and placed into a ViewPager with a tab strip. One receiver handles local broadcasts and the
 * system connectivity broadcast. A rewarded ad starts loading on create and retries with backoff.
 * When a broadcast asks for it, the ad is shown, or a pending flag is set so the load callback
 * shows it once ready; earning the reward writes an unlock preference for the filter named in the
 * static rewardedFilterName. Picking a group checks free storage, then network, then asks for
 * confirmation on mobile data before downloadFilterGroup starts a download whose listener reports
 * back on the UI thread.
 */
package com.brinelin.imageeditlibrary.editimage.FilterShop;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selsavik.hd.camera.selfie.pro.R;
import com.astuetz.PagerSlidingTabStrip;
import com.blankj.utilcode.util.Utils;
import com.dravotix.common.network.DownloadUtil;
import com.dravotix.common.network.NetworkUtil;
import com.dravotix.common.p062c.ToastCompat;
import com.dravotix.common.p063d.LogUtil;
import com.dravotix.common.p063d.StorageUtils;
import com.brinelin.imageeditlibrary.editimage.p064a.p066b.p068b.FilterShopAdapter;
import com.brinelin.imageeditlibrary.editimage.p064a.p066b.p068b.FilterShopStickerAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.calrito.p227ad.AdBean;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Only the back button is routed through onClick; every other interaction arrives through the
 * adapter listener or the receiver.
 */
public class FilterEffectShopActivity extends Activity implements View.OnClickListener {

    private ImageView backButton;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;

    private RecyclerView filterRecyclerView;
    private FilterShopAdapter filterAdapter;
    private LinearLayoutManager filterLayoutManager;

    private RecyclerView stickerRecyclerView;
    private com.brinelin.imageeditlibrary.editimage.p064a.p066b.p068b.FilterShopStickerAdapter stickerAdapter;
    private LinearLayoutManager stickerLayoutManager;

    /**
     * Index 0 is the filter list and index 1 the sticker list, matching pageTitles;
     * ViewPagerAdapter takes its count from pageTitles and looks up views here, so both must stay
     * the same length and order.
     */
    private ArrayList<RecyclerView> pageViews = new ArrayList<>();
    private String[] pageTitles = { "Filters", "Stickers" };

    /**
     * A single Toast is reused so a new message replaces the text of the current one instead of
     * queuing another toast.
     */
    private Toast toast;
    private AdBean adBean;

    /**
     * The same receiver is registered both locally and with the system, so each branch checks the
     * action itself rather than assuming which registration delivered it.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (NetworkUtil.isNetworkUnavailable(getApplicationContext())) {
                    // When the network drops, any selection in the filter list is cleared before
                    // the user is told.
                    if (filterAdapter != null) {
                        filterAdapter.clearSelections();
                    }
                    try {
                        if (FilterEffectShopActivity.this.toast != null) {
                            FilterEffectShopActivity.this.toast.setText(R.string.network_unavailable);
                        } else {
                            // The toast is created only once; later notices just change its text.
                            toast = ToastCompat.makeText(FilterEffectShopActivity.this, R.string.network_unavailable);
                        }
                        FilterEffectShopActivity.this.toast.show();
                    } catch (Exception ignored) {
                    }
                } else if (filterAdapter != null) {
                    // When the network is back, download animation is switched on again, undoing
                    // disableDownloadAnim from showNoNetworkDialog.
                    filterAdapter.downloadAnimEnabled = true;
                }
            }

            if (intent.getAction().equals("show_filter_rewarded_video_ad")) {
                // While a request is already pending, further show requests are ignored, so
                // repeated broadcasts do not stack loading states.
                if (!rewardPending) {
                    if (adBean != null) {
                        // When adBean is set, its ad replaces the one stored by loadRewardedAd.
                        rewardedAd = (RewardedAd) adBean.getAd();
                    }
                    if (rewardedAd != null) {
                        rewardedAd.show(FilterEffectShopActivity.this, new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                rewardPending = false;
                                if (filterAdapter != null) {
                                    filterAdapter.hideLoading();
                                }
                                unlockFilter();
                            }
                        });
                    } else {
                        // With no ad ready yet, the loading state is shown and rewardPending is
                        // set; onAdLoaded checks that flag and shows the ad as soon as a load
                        // succeeds.
                        if (filterAdapter != null) {
                            filterAdapter.showLoading();
                        }
                        rewardPending = true;
                    }
                }
            }

            // Lets other components close this screen by broadcast.
            if (intent.getAction().equals("finish_filter_effect_shop_activity")) {
                finish();
            }
        }
    };

    /**
     * Written by the load callback and read by both show paths.
     */
    private RewardedAd rewardedAd;
    /**
     * Set while a load request is in flight so loadRewardedAd does not start a second one.
     */
    private boolean isAdLoading;
    /**
     * Counts consecutive failed loads to size the retry delay; a successful load resets it to
     * zero.
     */
    private int retryAttempt;
    private final Handler retryHandler = new Handler();
    /**
     * Both fields are static and shared by every instance. rewardPending is reset in onDestroy and
     * onBackPressed so a stale request does not outlive the screen. rewardedFilterName must be
     * non-null and look like "filter_N" when unlockFilter runs.
     */
    public static boolean rewardPending = false;
    public static String rewardedFilterName;
    public static boolean isDialogShowing = false;
    /**
     * Gates whether DownloadProgressListener records its start and end timestamps.
     */
    boolean timingEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_filter_effect_shop);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);

        new JsonFilterShopDataBuilder();
        // Loading starts before the lists are built so an ad may be ready by the time the user
        // asks for one.
        loadRewardedAd();
        filterAdapter = new FilterShopAdapter(this, JsonFilterShopDataBuilder.getFilterGroups(this.getApplicationContext()));
        // The listener is attached before the list is shown, so group and filter selections always
        // reach adapterListener.
        filterAdapter.listener = adapterListener;
        stickerAdapter = new com.brinelin.imageeditlibrary.editimage.p064a.p066b.p068b.FilterShopStickerAdapter(this);
        filterLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        stickerLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        filterRecyclerView = new RecyclerView(this);
        // These lists are created directly rather than inflated, so ViewPagerAdapter can add and
        // remove the same instances each time.
        filterRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        filterRecyclerView.setVerticalScrollBarEnabled(false);
        filterRecyclerView.setLayoutManager(filterLayoutManager);
        filterRecyclerView.setAdapter(filterAdapter);

        stickerRecyclerView = new RecyclerView(this);
        stickerRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        stickerRecyclerView.setVerticalScrollBarEnabled(false);
        stickerRecyclerView.setLayoutManager(stickerLayoutManager);
        stickerRecyclerView.setAdapter(stickerAdapter);

        pageViews.add(filterRecyclerView);
        pageViews.add(stickerRecyclerView);

        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new ViewPagerAdapter());
        viewPager.setCurrentItem(0);

        tabStrip = findViewById(R.id.tabs);
        tabStrip.setTextSize(getTabTextSize());
        // -1 is the int colour 0xFFFFFFFF, opaque white.
        tabStrip.setTextColor(-1);
        tabStrip.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ColorTube-2.otf"), 0);
        tabStrip.setViewPager(viewPager);


        TextView title = findViewById(R.id.title);
        title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ColorTube-2.otf"));

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("show_filter_rewarded_video_ad");
        intentFilter.addAction("finish_filter_effect_shop_activity");
        // The two custom actions are sent only through LocalBroadcastManager, so they are
        // registered there.
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, intentFilter);
        // The system's connectivity broadcast never reaches LocalBroadcastManager.
        registerReceiver(actionReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Converts 11sp to pixels and rounds to nearest by adding 0.5 before truncating; with
     * scaledDensity 2.625, 11 × 2.625 = 28.875, plus 0.5 is 29.375, giving 29.
     */
    public static int getTabTextSize() {
        return (int) (11.0F * Utils.getApp().getResources().getDisplayMetrics().scaledDensity + 0.5F);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both registrations from onCreate are removed, local first and then the system one.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
        unregisterReceiver(actionReceiver);
        // The flag is static, so it is cleared here or a later instance would see a stale pending
        // request.
        rewardPending = false;
        // Drops any scheduled retry so loadRewardedAd is not called on a destroyed activity.
        retryHandler.removeCallbacksAndMessages(null);
        if (adBean != null) {
            adBean.destroy();
        }
        // Every destroy writes false under this key, whatever value it held before.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("main_filter_more", false).apply();
    }

    /**
     * Requires at least one URL for the group and creates a directory keyed by the group folder
     * under the app files dir.
     */
    public void downloadFilterGroup(FilterGroupInfo filter) {
        String url = filter.url;
        String title = filter.groupName;
        String version = filter.folderName;
        String flag = filter.filterId;
        // The list of URLs comes from FilterShop; an empty or null list ends in the
        // RuntimeException below, which propagates out of whichever dialog click or listener
        // callback invoked this method.
        ArrayList<String> dest = FilterShop.getFilterGroupUrls(filter);
        if (dest != null && dest.size() != 0) {
            String path = FilterShop.getFilterGroupDir(this.getFilesDir().getAbsolutePath(), version);
            File dir = new File(path);
            // The mkdirs result is ignored, so the download is started even if the directory could
            // not be created.
            if (!dir.exists()) {
                //noinspection ResultOfMethodCallIgnored
                dir.mkdirs();
            }
            // The group name and filterId passed here come back as groupName and flag in
            // DownloadProgressListener.onDownloadFinished.
            DownloadUtil.getInstance(this.getApplicationContext())
                    .download(dest, path, title, flag, new DownloadProgressListener());
        } else {
            throw new RuntimeException("filterGroupUrl = null || filterGroupUrl.size() == 0  !!!");
        }
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        rewardPending = false;
        finish();
        // Replaces the exit animation: 0 means no enter animation for the screen underneath, and
        // activity_out plays for this one.
        overridePendingTransition(0, R.anim.activity_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds every row so unlock and download state written to preferences while paused shows
        // up on return.
        if (filterAdapter != null) {
            filterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void loadRewardedAd() {
        if (isAdLoading) {
            return;
        }
        isAdLoading = true;
        AdRequest adRequest = new AdRequest.Builder().build();

        // The ad unit id comes from a string resource; the callback runs later and may arrive
        // after the user has asked for the ad.
        RewardedAd.load(this, getString(R.string.admob_rewarded), adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {
                rewardedAd = ad;
                isAdLoading = false;
                retryAttempt = 0;

                // A request made while no ad was ready is fulfilled here, refreshing the list
                // before showing the ad.
                if (rewardPending && rewardedAd != null) {
                    if (filterAdapter != null) {
                        filterAdapter.notifyDataSetChanged();
                    }
                    showRewardedAd();
                    rewardPending = false;
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                isAdLoading = false;
                // A destroyed activity stops the retry chain; isAdLoading is cleared first so the
                // flag is never left set.
                if (isDestroyed()) {
                    return;
                }
                // Delay is 2^min(6, attempt) seconds: first failure 2 s, third 8 s, sixth and
                // every later one 64 s.
                retryAttempt++;
                // Exponential backoff, capped at 64 seconds
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));
                // The retry runs on the main thread, and onDestroy removes it.
                retryHandler.postDelayed(() -> loadRewardedAd(), delayMillis);
            }
        });
    }

    /**
     * Unlike the broadcast path, this reward listener refreshes the whole list rather than hiding
     * the loading state.
     */
    private void showRewardedAd() {
        if (rewardedAd != null) {
            rewardedAd.show(this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    if (filterAdapter != null) {
                        filterAdapter.notifyDataSetChanged();
                    }
                    unlockFilter();
                }
            });
        } else {
            // Nếu vẫn chưa có reward ad, gọi load lại
            loadRewardedAd();
        }
    }

    /**
     * Runs after a reward is earned; rewardedFilterName must already hold the name of the filter
     * being unlocked.
     */
    private void unlockFilter() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();

        // Only filter_1 to filter_8 write an unlock key; any other name writes nothing but still
        // reaches the row lookup below.
        switch (rewardedFilterName) {
            case "filter_1":
                editor.putBoolean("unlock_filter_1", true).apply();
                break;
            case "filter_2":
                editor.putBoolean("unlock_filter_2", true).apply();
                break;
            case "filter_3":
                editor.putBoolean("unlock_filter_3", true).apply();
                break;
            case "filter_4":
                editor.putBoolean("unlock_filter_4", true).apply();
                break;
            case "filter_5":
                editor.putBoolean("unlock_filter_5", true).apply();
                break;
            case "filter_6":
                editor.putBoolean("unlock_filter_6", true).apply();
                break;
            case "filter_7":
                editor.putBoolean("unlock_filter_7", true).apply();
                break;
            case "filter_8":
                editor.putBoolean("unlock_filter_8", true).apply();
                break;
            default:
                break;
        }

        if (filterLayoutManager != null) {
            // The number after the underscore is one-based, so "filter_3" splits to "3" and gives
            // adapter position 2; a name without a numeric part after "_" throws here.
            int positionUnlock = Integer.parseInt(rewardedFilterName.split("_")[1]) - 1;
            View view = filterLayoutManager.findViewByPosition(positionUnlock);
            // Reuses the row's own click handling on its free view instead of repeating that logic
            // here. A row off screen has no view; it shows its unlock when it is bound again.
            if (view != null) {
                View freeIndicator = view.findViewById(R.id.free);
                freeIndicator.performClick();
            }
        }
    }


    /**
     * Pages are the two prebuilt RecyclerViews kept in pageViews, so instantiateItem only attaches
     * an existing view and destroyItem only detaches it.
     */
    private class ViewPagerAdapter extends PagerAdapter {
        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            View pageView = pageViews.get(position);
            container.addView(pageView);
            return pageView;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }

        @Override
        public final int getCount() {
            return pageTitles.length;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }

        @Override
        public final boolean isViewFromObject(View view, Object obj) {
            // The key returned by instantiateItem is the page view itself, so identity comparison
            // is enough.
            return view == obj;
        }
    }

    private FilterShopAdapter.OnFilterShopListener adapterListener = new FilterShopAdapter.OnFilterShopListener() {
        @Override
        public final void onGroupSelected(FilterGroupInfo filterGroupInfo) {
            String size = filterGroupInfo.size;
            File dataDirectory = Environment.getDataDirectory();
            long availableSize = StorageUtils.getAvailableSize(dataDirectory);
            String availableSizeFormat = Formatter.formatFileSize(getApplicationContext(), availableSize);
            LogUtil.log();
            LogUtil.log();
            // The size text is expected as a number followed by "M", e.g. "2.5M" gives 2.5 and a
            // need of 2.5 × 1024 × 1024 = 2,621,440 bytes; text without "M" is parsed whole, and
            // non-numeric text throws NumberFormatException.
            float groupSize = Float.parseFloat(size.split("M")[0]);
            LogUtil.log();
            // Free space on the data partition is compared in bytes after conversion to float.
            if ((float) availableSize < groupSize * 1024.0F * 1024.0F) {
                LogUtil.log();
                showLowStorageDialog(FilterEffectShopActivity.this);
            } else if (NetworkUtil.isNetworkUnavailable(getApplicationContext())) {
                showNoNetworkDialog(FilterEffectShopActivity.this);
            } else {
                confirmAndDownload(FilterEffectShopActivity.this, filterGroupInfo);
            }
        }

        @Override
        public final void onFilterSelected(String flag) {
            // Returns the chosen filter's flag under "apply_filter" with result code 1 and closes
            // the screen.
            Intent intent = new Intent();
            intent.putExtra("apply_filter", flag);
            setResult(1, intent);
            finish();
        }
    };

    /**
     * Static and given the activity, so the button callbacks use that reference; without window
     * focus nothing is shown and the selection simply ends.
     */
    static void showLowStorageDialog(FilterEffectShopActivity activity) {
        if (activity.hasWindowFocus()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);
            builder.setTitle(R.string.have_not_enough_storage).setCancelable(false).setPositiveButton(R.string.clean, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    // Opens the system internal storage settings so the user can free space.
                    activity.startActivity(new Intent("android.settings.INTERNAL_STORAGE_SETTINGS"));
                    dialog.cancel();
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            // A failure to show the dialog is swallowed, leaving the screen as it was.
            try {
                builder.create().show();
            } catch (Exception e) {
                return;
            }
        }

    }

    static void showNoNetworkDialog(FilterEffectShopActivity activity) {
        // Download animation is turned off before the focus check, so it stops even when no dialog
        // appears.
        if (activity.filterAdapter != null) {
            activity.filterAdapter.disableDownloadAnim();
        }
        if (activity.hasWindowFocus()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);
            builder.setTitle(R.string.network_unavailable).setCancelable(false).setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    // Opens the system Wi-Fi settings.
                    activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                    dialog.cancel();
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            try {
                builder.create().show();
            } catch (Exception e) {
                return;
            }
        }

    }

    static void confirmAndDownload(FilterEffectShopActivity activity, FilterGroupInfo filterGroupInfo) {
        // On mobile data the user must confirm first, while any other network downloads straight
        // away. In both paths userConfirmed is set before downloadFilterGroup runs.
        if (NetworkUtil.isOnlyMobileNetwork(activity.getApplicationContext())) {
            // Without window focus on mobile data nothing is shown and no download starts;
            // choosing no only dismisses the dialog and leaves userConfirmed unchanged.
            if (activity.hasWindowFocus()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);
                builder.setTitle(R.string.download_by_data).setCancelable(false).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        filterGroupInfo.userConfirmed = true;
                        activity.downloadFilterGroup(filterGroupInfo);
                    }
                });
                builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                try {
                    builder.create().show();
                } catch (Exception e) {
                    return;
                }
            }

        } else {
            filterGroupInfo.userConfirmed = true;
            activity.downloadFilterGroup(filterGroupInfo);
        }

    }

    /**
     * Called on the UI thread from DownloadProgressListener; it notifies the user, updates the
     * adapter and records the download in preferences.
     */
    static void onDownloadFinished(FilterEffectShopActivity activity, String groupName, String flag) {
        try {
            Toast currentToast = activity.toast;
            if (currentToast == null) {
                // The first toast is created with this text; later ones reuse it and only change
                // the text.
                activity.toast = ToastCompat.makeText(activity, groupName + " finished ！");
            } else {
                currentToast.setText(groupName + " finished !");
            }

            activity.toast.show();
        } catch (Exception ignored) {
        }

        FilterShopAdapter adapter = activity.filterAdapter;
        if (adapter != null) {
            // Tells the adapter which flag finished so the matching row can change state.
            adapter.onFilterUnlocked(flag);
        }

        LogUtil.log();
        SharedPreferences flagPref = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        // The flag string itself is the preference key, with value 1 recording a completed
        // download for that flag.
        flagPref.edit().putInt(flag, 1).apply();
    }

    /**
     * An inner class so it can read timingEnabled and call runOnUiThread on the owning activity.
     */
    public class DownloadProgressListener implements DownloadUtil.OnDownloadListener {
        long startTime;
        long endTime;

        @Override
        public final void onDownloadStarted() {
            if (timingEnabled) {
                // Timestamps are taken only while timingEnabled is true; otherwise startTime keeps
                // its previous value.
                startTime = System.currentTimeMillis();
            }
        }

        @Override
        public final void onDownloadFinished(final String groupName, final String flag) {
            if (timingEnabled) {
                endTime = System.currentTimeMillis();
            }

            // Hands off to the main thread so toast and adapter work runs there whichever thread
            // DownloadUtil reports from.
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    FilterEffectShopActivity.onDownloadFinished(FilterEffectShopActivity.this, groupName, flag);
                }
            });
        }
    }
}

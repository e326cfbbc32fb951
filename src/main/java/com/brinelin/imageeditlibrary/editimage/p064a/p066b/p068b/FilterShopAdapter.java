/*
 * Runs a RecyclerView list of filter group cards for a filter shop. Each card is built from a
 * FilterShopModel's group list, with artwork taken by position from drawableIds. At construction
 * it reads eleven saved int flags from the default SharedPreferences into unlockedFlags and marks
 * the matching groups downloaded. Binding then picks one of three button states (Free badge,
 * downloading animation, Apply) from those flags, each group's isDownloading and isDownloaded
 * fields, several saved booleans and package-name checks. Taps select a filter, start a group
 * download, open a reward-video dialog, request the prime view by local broadcast or show a rate
 * dialog, and report through OnFilterShopListener. The host pushes outside events back in through
 * onFilterUnlocked, clearSelections, disableDownloadAnim and the dialog loading methods.
 */
package com.brinelin.imageeditlibrary.editimage.p064a.p066b.p068b;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.dravotix.common.loading.RotateLoading;
import com.dravotix.common.p063d.CameraDialogUtils;
import com.dravotix.common.p063d.JudgePackNameUtils;
import com.dravotix.common.p063d.LogUtil;
import com.brinelin.editlibrary.RecyclingTransitionView;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterCamShopSelfie15Activity;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterEffectShopActivity;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterGroupInfo;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShopModel;
import com.brinelin.imageeditlibrary.editimage.FilterShop.json.JsonFilterData;
import com.brinelin.imageeditlibrary.editimage.utils.DensityUtils;

import java.util.ArrayList;

/**
 * 滤镜商店适配器
 */
public final class FilterShopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Both view-type codes are static and only read inside this class. getItemViewType hands out
     * groupViewType for every position, so each row is bound as a group card.
     */
    private static int groupViewType = 1; // 选项item类型
    private static int bannerViewType = 0; // 图片item类型
    /**
     * Receives selection and download events. Every call site checks it for null, so events are
     * silently dropped until the host assigns it.
     */
    public OnFilterShopListener listener;
    /**
     * Gates the downloading animation in onBindViewHolder and onViewAttachedToWindow. Once
     * disableDownloadAnim clears it, a group still marked downloading binds as Apply if it is
     * downloaded, and as Free otherwise.
     */
    public boolean downloadAnimEnabled = true;
    private final int modelCount; // 卡片item个数
    /**
     * Row count reported to RecyclerView, taken from model.groupCount. Every position below it
     * indexes filterGroups, drawableIds and unlockedFlags, so it must not exceed 11 or the size of
     * the model's group list.
     */
    private final int itemCount; // 滤镜分组聚合item个数
    /**
     * Card artwork by position: row i shows drawableIds[i]. The order here must match the order of
     * the model's groups and the order of the preference keys read into unlockedFlags in the
     * constructor.
     */
    private int[] drawableIds = new int[]{R.drawable.filter_store_outside_r,
            R.drawable.filter_store_blackwhite, R.drawable.filter_store_life, R.drawable.filter_store_portrait_b,
            R.drawable.filter_store_portrait_beauty, R.drawable.filter_store_seaside_a, R.drawable.filter_store_foodie_a,
            R.drawable.filter_store_stillife_c, R.drawable.filter_store_architecture_m, R.drawable.filter_store_outside_v,
            R.drawable.filter_store_outside_season}; // Item图
    /**
     * Sized from drawableIds, so it has 11 slots. A value of 1 means unlocked; anything else,
     * including the default 0, means locked. The constructor fills it from preferences, and
     * onFilterUnlocked sets slots in memory without writing them back.
     */
    private int[] unlockedFlags = new int[drawableIds.length]; // 分组滤镜是否解锁
    private Typeface typeface;
    /**
     * Asset-relative font path, loaded once in the constructor into the typeface that every card's
     * text views share.
     */
    private String fontPath = "google_font/Roboto-Regular.ttf";
    private ArrayList<JsonFilterData> jsonFilters; // 滤镜json信息
    private ArrayList<FilterGroupInfo> filterGroups; // 分组聚合信息
    /**
     * Groups whose download was started from a card tap and has not yet finished. onFilterUnlocked
     * removes one entry, and clearSelections removes all of them. Whether it is empty is the
     * early-exit test in onViewAttachedToWindow.
     */
    private ArrayList<FilterGroupInfo> selectedGroups = new ArrayList<>(); // 下载中的分组
    private Context context;
    private FilterShopModel model;
    /**
     * This and the dialog view fields below are assigned each time showPrimeVideoDialog runs, so
     * they always refer to the most recently built dialog. They are null before the first dialog,
     * which is why dismissDialog, showLoading and hideLoading check each one.
     */
    private Dialog primeDialog;
    private ImageView closeButton;
    private ImageView thumbImage;
    private LinearLayout watchVideoButton;
    private LinearLayout primeButton;
    private LinearLayout loadingLayout;
    private RotateLoading loadingView;

    /**
     * Keeps the context for the preference reads, package-name checks and broadcasts that the
     * click handlers make later.
     */
    public FilterShopAdapter(Context context, FilterShopModel model) {
        this.context = context;
        typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
        this.model = model;
        // The lists are the model's own references, not copies. isDownloaded and isDownloading
        // changes made by this adapter are therefore visible to anything else holding the model.
        jsonFilters = model.jsonFilterDatas;
        filterGroups = model.groupInfos;
        modelCount = model.modelCount;
        itemCount = model.groupCount;
        // 读取已解锁的分组信息
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Each slot reads its own key with default 0, so with nothing stored every group starts
        // locked. The slot order must follow drawableIds and the group order.
        unlockedFlags[0] = sharedPreferences.getInt("outside_r", 0);
        unlockedFlags[1] = sharedPreferences.getInt("blackwhite", 0);
        unlockedFlags[2] = sharedPreferences.getInt("life", 0);
        unlockedFlags[3] = sharedPreferences.getInt("portrait_b", 0);
        unlockedFlags[4] = sharedPreferences.getInt("portrait_m", 0);
        unlockedFlags[5] = sharedPreferences.getInt("seaside_a", 0);
        unlockedFlags[6] = sharedPreferences.getInt("foodie_a", 0);
        unlockedFlags[7] = sharedPreferences.getInt("stilllife_c", 0);
        unlockedFlags[8] = sharedPreferences.getInt("architecture_m", 0);
        unlockedFlags[9] = sharedPreferences.getInt("outside_v", 0);
        unlockedFlags[10] = sharedPreferences.getInt("season", 0);

        // Only the first itemCount slots are copied onto groups. A group is marked downloaded when
        // its flag is exactly 1; otherwise it keeps whatever the model set, because this loop
        // never resets the field to false. Example: with itemCount 11 and the "life" key stored as
        // 1, filterGroups.get(2).isDownloaded becomes true.
        for (int i = 0; i < itemCount; i++) {
            if (unlockedFlags[i] == 1) {
                filterGroups.get(i).isDownloaded = true;
            } // 设置滤镜解锁状态
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        // viewType is whatever getItemViewType returned. The card layout is inflated with
        // attachToRoot false so that RecyclerView adds the view to the parent itself.
        if (viewType == bannerViewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout
                    .item_filter_shop_banner, viewGroup, false);
            holder = new BannerViewHolder(view);
        } else { // viewType == groupViewType
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout
                    .item_filter_shop_group, viewGroup, false);
            holder = new GroupViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int i) {
        // With groupViewType 1 and bannerViewType 0 this test holds, so every holder passed in is
        // cast to and bound as a GroupViewHolder.
        if (groupViewType != bannerViewType) {
            final GroupViewHolder groupHolder = (GroupViewHolder) holder;
            // A null or empty group list leaves the holder unbound instead of indexing into the
            // list.
            if (filterGroups == null || filterGroups.size() == 0) {
                LogUtil.log();
                return;
            }
            // filterGroupInfo and i are captured by the two click listeners set further down, so
            // each tap acts on the group and position bound in this call.
            final FilterGroupInfo filterGroupInfo = filterGroups.get(i);
            LogUtil.log();
            groupHolder.downloadView.setTag(i);
            // drawableIds has 11 entries, so positions 0 to 10 are the only ones with artwork.
            groupHolder.backgroundImage.setImageResource(drawableIds[i]);
            groupHolder.classText.setText(filterGroupInfo.groupClass);
            groupHolder.nameText.setText(filterGroupInfo.groupName);
            // The size is wrapped in parentheses; for example, a size of 12 shows as (12).
            groupHolder.sizeText.setText("(" + filterGroupInfo.size + ")");
            // The "new" badge appears on the first three cards (positions 0, 1 and 2) unless
            // isProVariantPackage accepts the package name. Every other card has the badge set to
            // GONE.
            if (i < 3 && !JudgePackNameUtils.isProVariantPackage(context.getPackageName())) {
                groupHolder.newIcon.setVisibility(View.VISIBLE);
            } else {
                groupHolder.newIcon.setVisibility(View.GONE);
            }
            // Badge precedence: either the is_remove_ad or is_prime_month preference shows the
            // free selector. Failing that, a per-group unlock_filter_N key does the same, where N
            // is the position plus one, so row 0 reads unlock_filter_1. Only after both checks
            // fail do the package-name tests choose between the prime badge and the free-to-use
            // badge.
            if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean
                    ("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences
                    (context).getBoolean("is_prime_month", false)) {
                groupHolder.freeIcon.setImageResource(R.drawable.selector_filter_store_free);
            } else {
                if (PreferenceManager.getDefaultSharedPreferences(context)
                        .getBoolean("unlock_filter_" + (i + 1), false)) {
                    groupHolder.freeIcon.setImageResource(R.drawable.selector_filter_store_free);
                } else {
                    // This condition recurs throughout the class. It holds when the package is
                    // neither main nor trial and is either not the pro variant or has the
                    // is_the_user_show_prime_view flag set. Example: a pro-variant package with
                    // that flag false fails it and gets filter_store_free_to_use.
                    if (!JudgePackNameUtils.isMainPackage(context
                            .getPackageName()) && !JudgePackNameUtils
                            .isTrialPackage(context.getPackageName()) && (!JudgePackNameUtils
                            .isProVariantPackage(context.getPackageName()) ||
                            PreferenceManager.getDefaultSharedPreferences(context).getBoolean
                                    ("is_the_user_show_prime_view", false))) {
                        // Inside that branch, the prime badge is drawn for plain, lite or free
                        // packages, and for the pro variant when the prime-view flag is set.
                        if (JudgePackNameUtils.isPlainPackage(context.getPackageName()) ||
                                JudgePackNameUtils.isLitePackage(context.getPackageName()) ||
                                JudgePackNameUtils.isFreePackage(context.getPackageName()) ||
                                (JudgePackNameUtils.isProVariantPackage(context.getPackageName()) &&
                                        PreferenceManager.getDefaultSharedPreferences(context)
                                                .getBoolean("is_the_user_show_prime_view", false))) {
                            groupHolder.freeIcon.setImageResource(R.drawable.selector_filter_store_prime);
                        }
                    } else {
                        groupHolder.freeIcon.setImageResource(R.drawable.filter_store_free_to_use);
                    }
                }
            }
            // First pass at the button state. It is driven by the in-memory unlock flag and runs
            // through the same preference and package checks used for the badge.
            if (unlockedFlags[i] == 1) { // 已解锁状态
                if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean
                        ("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences
                        (context).getBoolean("is_prime_month", false)) {
                    showApplyState(groupHolder); // 切换为Apply应用按钮
                } else {
                    if (PreferenceManager.getDefaultSharedPreferences(context)
                            .getBoolean("unlock_filter_" + (i + 1), false)) {
                        showApplyState(groupHolder); // 切换为Apply应用按钮
                    } else {
                        if (!JudgePackNameUtils.isMainPackage(context
                                .getPackageName()) && !JudgePackNameUtils
                                .isTrialPackage(context.getPackageName()) && (!JudgePackNameUtils
                                .isProVariantPackage(context.getPackageName()) ||
                                PreferenceManager.getDefaultSharedPreferences(context).getBoolean
                                        ("is_the_user_show_prime_view", false))) {
                            if (JudgePackNameUtils.isPlainPackage(context.getPackageName()) ||
                                    JudgePackNameUtils.isLitePackage(context.getPackageName()) ||
                                    JudgePackNameUtils.isFreePackage(context.getPackageName()) ||
                                    (JudgePackNameUtils.isProVariantPackage(context
                                            .getPackageName()) && PreferenceManager.getDefaultSharedPreferences
                                            (context).getBoolean
                                            ("is_the_user_show_prime_view", false))) {
                                showApplyState(groupHolder);
                            }
                        } else {
                            showApplyState(groupHolder);
                        }
                    }
                }
            } else {
                showFreeState(groupHolder); // 切换为Free下载按钮
            }
            // 更新下载加载动画状态
            if (filterGroupInfo.isDownloading && downloadAnimEnabled) {
                LogUtil.log();
                showDownloading(groupHolder); // 切换为下载中动画状态
            } else if (filterGroupInfo.isDownloaded) { //  切换为已下载状态
                if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean
                        ("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences
                        (context).getBoolean("is_prime_month", false)) {
                    showApplyState(groupHolder); // 切换为Apply应用按钮
                } else {
                    if (PreferenceManager.getDefaultSharedPreferences(context)
                            .getBoolean("unlock_filter_" + (i + 1), false)) {
                        showApplyState(groupHolder); // 切换为Apply应用按钮
                    } else {
                        if (!JudgePackNameUtils.isMainPackage(context
                                .getPackageName()) && !JudgePackNameUtils
                                .isTrialPackage(context.getPackageName()) && (!JudgePackNameUtils
                                .isProVariantPackage(context.getPackageName()) ||
                                PreferenceManager.getDefaultSharedPreferences(context).getBoolean
                                        ("is_the_user_show_prime_view", false))) {
                            if (JudgePackNameUtils.isPlainPackage(context.getPackageName()) ||
                                    JudgePackNameUtils.isLitePackage(context.getPackageName()) ||
                                    JudgePackNameUtils.isFreePackage(context.getPackageName()) ||
                                    (JudgePackNameUtils.isProVariantPackage(context
                                            .getPackageName()) && PreferenceManager.getDefaultSharedPreferences
                                            (context).getBoolean
                                            ("is_the_user_show_prime_view", false))) {
                                showApplyState(groupHolder);
                            }
                        } else {
                            showApplyState(groupHolder);
                        }
                    }
                }
            } else {
                showFreeState(groupHolder); // 切换为Free下载按钮
            }
            // 点击应用状态按钮的时候
            groupHolder.applyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean
                            ("main_filter_more", false)) {
                        // Each position maps to exactly one filter action; for example, position 2
                        // sends click_filter_festive and position 10 sends click_filter_season. A
                        // position past 10 sends no filter action but still reaches the two finish
                        // broadcasts.
                        switch (i) {
                            case 0:
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new
                                        Intent("click_filter_retro"));
                                break;
                            case 1:
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new
                                        Intent("click_filter_classic"));
                                break;
                            case 2:
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new
                                        Intent("click_filter_festive"));
                                break;
                            case 3:
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new
                                        Intent("click_filter_blonde"));
                                break;
                            case 4:
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new
                                        Intent("click_filter_mellow"));
                                break;
                            case 5:
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new
                                        Intent("click_filter_seaside"));
                                break;
                            case 6:
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new
                                        Intent("click_filter_foodie"));
                                break;
                            case 7:
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new
                                        Intent("click_filter_chromatic"));
                                break;
                            case 8:
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new
                                        Intent("click_filter_minimumism"));
                                break;
                            case 9:
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new
                                        Intent("click_filter_vibrant"));
                                break;
                            case 10:
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new
                                        Intent("click_filter_season"));
                                break;
                            default:
                                break;
                        }
                        // For every position, the request to close both shop screens goes out
                        // after the filter action.
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new
                                Intent("finish_filtershop_activity"));
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new
                                Intent("finish_filter_effect_shop_activity"));
                    } else {
                        // This is the same package condition used for the badge. When it holds,
                        // the filter is reported at once with no rate-dialog check.
                        if (!JudgePackNameUtils.isMainPackage(context.getPackageName
                                ()) && !JudgePackNameUtils.isTrialPackage(context.getPackageName
                                ()) && (!JudgePackNameUtils.isProVariantPackage(context
                                .getPackageName()) || PreferenceManager.getDefaultSharedPreferences
                                (context)
                                .getBoolean("is_the_user_show_prime_view", false))) {
                            String.valueOf(i + 1);
                            if (listener != null) {
                                listener.onFilterSelected(filterGroupInfo.filterId);
                            }
                        } else {
                            // Users with either the remove-ad or the monthly-prime preference also
                            // skip the rate dialog and get the filter directly.
                            if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean
                                    ("is_remove_ad", false) || PreferenceManager
                                    .getDefaultSharedPreferences(context).getBoolean
                                            ("is_prime_month", false)) {
                                String.valueOf(i + 1);
                                if (listener != null) {
                                    listener.onFilterSelected(filterGroupInfo.filterId);
                                }
                            } else {
                                // prime_is_need_to_show_rate_dialog defaults to true, so a user
                                // with no stored value goes through the counter below.
                                if (PreferenceManager.getDefaultSharedPreferences(context)
                                        .getBoolean("prime_is_need_to_show_rate_dialog", true)) {
                                    // CameraDialogUtils.dialogCount is a static counter advanced
                                    // by this click and by the card click alike. On the fifth
                                    // count, the seconds elapsed since show_prime_rate_dialog_time
                                    // decide the outcome, and the counter returns to 0 either way.
                                    // Example: the counter is at 4. If the last dialog was 700
                                    // seconds ago, 700 > 600, so the rate dialog shows and this
                                    // tap reports nothing. If it was 300 seconds ago, the filter
                                    // is reported.
                                    CameraDialogUtils.dialogCount++;
                                    if (CameraDialogUtils.dialogCount == 5) {
                                        // The millisecond difference divided by 1000 gives whole
                                        // seconds. With no stored time, the default 0 makes the
                                        // difference the full current epoch time, far above 600,
                                        // so a fifth tap then shows the dialog.
                                        long showPrimeTime = (System.currentTimeMillis()
                                                - PreferenceManager.getDefaultSharedPreferences
                                                (context).getLong("show_prime_rate_dialog_time", 0))
                                                / 1000;
                                        if (showPrimeTime > 60 * 10) {
                                            CameraDialogUtils.dialogCount = 0;
                                            CameraDialogUtils.showPrimeRateDialog(context);
                                            // Marks that the rate dialog was shown from this path
                                            // and stamps the time that the next 600-second
                                            // comparison measures from.
                                            PreferenceManager.getDefaultSharedPreferences(context).edit
                                                    ().putBoolean("prime_other_show_mix_rate_dialog", true)
                                                    .apply();
                                            PreferenceManager.getDefaultSharedPreferences(context).edit
                                                    ().putLong("show_prime_rate_dialog_time",
                                                    System.currentTimeMillis()).apply();
                                        } else {
                                            CameraDialogUtils.dialogCount = 0;
                                            String.valueOf(i + 1);
                                            if (listener != null) {
                                                listener.onFilterSelected(filterGroupInfo.filterId);
                                            }
                                        }
                                    } else {
                                        // Counts one through four just advance the counter and
                                        // report the filter as usual.
                                        String.valueOf(i + 1);
                                        if (listener != null) {
                                            listener.onFilterSelected(filterGroupInfo.filterId);
                                        }
                                    }
                                } else {
                                    String.valueOf(i + 1);
                                    if (listener != null) {
                                        listener.onFilterSelected(filterGroupInfo.filterId);
                                    }
                                }
                            }
                        }
                    }
                }
            });

            // 点击分组卡片的时候
            groupHolder.backgroundImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (filterGroupInfo.isDownloaded) { // 判断滤镜是否已下载
                        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean
                                ("main_filter_more", false)) {
                            // This uses the same position-to-action mapping as the Apply button,
                            // again followed by both finish broadcasts.
                            switch (i) {
                                case 0:
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(new
                                            Intent("click_filter_retro"));
                                    break;
                                case 1:
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(new
                                            Intent("click_filter_classic"));
                                    break;
                                case 2:
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(new
                                            Intent("click_filter_festive"));
                                    break;
                                case 3:
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(new
                                            Intent("click_filter_blonde"));
                                    break;
                                case 4:
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(new
                                            Intent("click_filter_mellow"));
                                    break;
                                case 5:
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(new
                                            Intent("click_filter_seaside"));
                                    break;
                                case 6:
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(new
                                            Intent("click_filter_foodie"));
                                    break;
                                case 7:
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(new
                                            Intent("click_filter_chromatic"));
                                    break;
                                case 8:
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(new
                                            Intent("click_filter_minimumism"));
                                    break;
                                case 9:
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(new
                                            Intent("click_filter_vibrant"));
                                    break;
                                case 10:
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(new
                                            Intent("click_filter_season"));
                                    break;
                                default:
                                    break;
                            }
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new
                                    Intent("finish_filtershop_activity"));
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new
                                    Intent("finish_filter_effect_shop_activity"));
                        } else {
                            if (!JudgePackNameUtils.isMainPackage(context.getPackageName
                                    ()) && !JudgePackNameUtils.isTrialPackage(context.getPackageName
                                    ()) && (!JudgePackNameUtils.isProVariantPackage(context
                                    .getPackageName()) || PreferenceManager.getDefaultSharedPreferences
                                    (context)
                                    .getBoolean("is_the_user_show_prime_view", false))) {
                                String.valueOf(i + 1);
                                if (listener != null) {
                                    listener.onFilterSelected(filterGroupInfo.filterId);
                                }
                            } else {
                                if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_remove_ad", false) || PreferenceManager
                                        .getDefaultSharedPreferences(context).getBoolean("is_prime_month", false)) {
                                    String.valueOf(i + 1);
                                    if (listener != null) {
                                        listener.onFilterSelected(filterGroupInfo.filterId);
                                    }
                                } else {
                                    if (PreferenceManager.getDefaultSharedPreferences(context)
                                            .getBoolean("prime_is_need_to_show_rate_dialog", true)) {
                                        CameraDialogUtils.dialogCount++;
                                        if (CameraDialogUtils.dialogCount == 5) {
                                            long showPrimeTime = (System.currentTimeMillis()
                                                    - PreferenceManager.getDefaultSharedPreferences
                                                    (context).getLong("show_prime_rate_dialog_time", 0))
                                                    / 1000;
                                            if (showPrimeTime > 60 * 10) {
                                                CameraDialogUtils.dialogCount = 0;
                                                CameraDialogUtils.showPrimeRateDialog(context);
                                                PreferenceManager.getDefaultSharedPreferences(context).edit
                                                        ().putBoolean("prime_other_show_mix_rate_dialog", true)
                                                        .apply();
                                                PreferenceManager.getDefaultSharedPreferences(context).edit
                                                        ().putLong("show_prime_rate_dialog_time",
                                                        System.currentTimeMillis()).apply();
                                            } else {
                                                CameraDialogUtils.dialogCount = 0;
                                                String.valueOf(i + 1);
                                                if (listener != null) {
                                                    listener.onFilterSelected(filterGroupInfo.filterId);
                                                }
                                            }
                                        } else {
                                            String.valueOf(i + 1);
                                            if (listener != null) {
                                                listener.onFilterSelected(filterGroupInfo.filterId);
                                            }
                                        }
                                    } else {
                                        String.valueOf(i + 1);
                                        if (listener != null) {
                                            listener.onFilterSelected(filterGroupInfo.filterId);
                                        }
                                    }
                                }
                            }
                        }
                    } else { // 如果未下载则提示下载
                        // Holds only for a pro-variant package that is not plain, lite or free and
                        // whose user lacks the is_the_user_show_prime_view flag. The else branch
                        // at the bottom of this handler covers every other package.
                        if (!JudgePackNameUtils.isPlainPackage(context.getPackageName()) &&
                                !JudgePackNameUtils.isLitePackage(context.getPackageName()) &&
                                !JudgePackNameUtils.isFreePackage(context.getPackageName()) &&
                                JudgePackNameUtils.isProVariantPackage(context.getPackageName()) &&
                                !PreferenceManager.getDefaultSharedPreferences(context)
                                        .getBoolean("is_the_user_show_prime_view", false)) {
                            // Users with remove-ad or monthly prime may start downloading any
                            // group from here.
                            if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean
                                    ("is_remove_ad", false) || PreferenceManager
                                    .getDefaultSharedPreferences(context).getBoolean
                                            ("is_prime_month", false)) {
                                // Starting a download takes three steps in order: record the group
                                // in selectedGroups, switch the card to the animation at once,
                                // then hand the group to the listener. The guard reads
                                // isDownloading; within this adapter that field is only cleared,
                                // by onFilterUnlocked and clearSelections.
                                if (!filterGroupInfo.isDownloading) { // 未在下载中
                                    selectedGroups.add(filterGroupInfo);
                                    showDownloading(groupHolder); // 切换为下载中动画状态
                                    if (listener != null) {
                                        listener.onGroupSelected(filterGroupInfo);
                                    }
                                } else {
                                    String filterId = filterGroupInfo.filterId;
                                    LogUtil.log();
                                }
                            } else {
                                // A group unlocked individually through its unlock_filter_N key (N
                                // is the position plus one) may also start downloading.
                                if (PreferenceManager.getDefaultSharedPreferences(context)
                                        .getBoolean("unlock_filter_" + (i + 1), false)) {
                                    if (!filterGroupInfo.isDownloading) { // 未在下载中
                                        selectedGroups.add(filterGroupInfo);
                                        showDownloading(groupHolder); // 切换为下载中动画状态
                                        if (listener != null) {
                                            listener.onGroupSelected(filterGroupInfo);
                                        }
                                    } else {
                                        String filterId = filterGroupInfo.filterId;
                                        LogUtil.log();
                                    }
                                } else {
                                    // For packages that isTargetPackage accepts, a locked group
                                    // opens the reward-video dialog. The row position is passed
                                    // along because it picks the dialog's thumbnail and the reward
                                    // name.
                                    if (JudgePackNameUtils.isTargetPackage(context.getPackageName())) {
                                        // 显示看视频或Prime解锁的对话框
                                        showPrimeVideoDialog(FilterShopAdapter.this, context, i);
                                    } else {
                                        if (!JudgePackNameUtils.isMainPackage(context
                                                .getPackageName()) && !JudgePackNameUtils
                                                .isTrialPackage(context.getPackageName()) && (!JudgePackNameUtils
                                                .isProVariantPackage(context.getPackageName()) ||
                                                PreferenceManager.getDefaultSharedPreferences(context).getBoolean
                                                        ("is_the_user_show_prime_view", false))) {
                                            // The prime view is requested by local broadcast;
                                            // whichever screen registered for show_prime_view
                                            // handles it.
                                            LocalBroadcastManager.getInstance(context)
                                                    .sendBroadcast(new Intent("show_prime_view"));
                                        } else {
                                            if (PreferenceManager.getDefaultSharedPreferences(context)
                                                    .getBoolean("is_remove_ad", false) || PreferenceManager
                                                    .getDefaultSharedPreferences(context).getBoolean
                                                            ("is_prime_month", false)) {
                                                if (!filterGroupInfo.isDownloading) { // 未在下载中
                                                    selectedGroups.add(filterGroupInfo);
                                                    showDownloading(groupHolder); // 切换为下载中动画状态
                                                    if (listener != null) {
                                                        listener.onGroupSelected(filterGroupInfo);
                                                    }
                                                }
                                            } else {
                                                // Here the rate-dialog gate applies. The first time,
                                                // with no prime_first_show_mix_rate_dialog flag, the
                                                // dialog shows and the tap does nothing else. Later
                                                // taps go through the five-count, 600-second rule
                                                // and start the download whenever the dialog is not
                                                // shown.
                                                if (PreferenceManager.getDefaultSharedPreferences(context)
                                                        .getBoolean("prime_is_need_to_show_rate_dialog", true)) {
                                                    if (PreferenceManager.getDefaultSharedPreferences(context)
                                                            .getBoolean("prime_first_show_mix_rate_dialog", false)) {
                                                        CameraDialogUtils.dialogCount++;
                                                        if (CameraDialogUtils.dialogCount == 5) {
                                                            long showPrimeTime = (System.currentTimeMillis()
                                                                    - PreferenceManager.getDefaultSharedPreferences
                                                                    (context).getLong
                                                                            ("show_prime_rate_dialog_time", 0))
                                                                    / 1000;
                                                            if (showPrimeTime > 60 * 10) {
                                                                CameraDialogUtils.dialogCount = 0;
                                                                CameraDialogUtils.showPrimeRateDialog(context);
                                                                PreferenceManager.getDefaultSharedPreferences(context)
                                                                        .edit()
                                                                        .putBoolean("prime_other_show_mix_rate_dialog",
                                                                                true).apply();
                                                                PreferenceManager.getDefaultSharedPreferences(context)
                                                                        .edit().putLong("show_prime_rate_dialog_time",
                                                                        System.currentTimeMillis()).apply();
                                                            } else {
                                                                CameraDialogUtils.dialogCount = 0;
                                                                if (!filterGroupInfo.isDownloading) {
                                                                    // 未在下载中
                                                                    selectedGroups.add(filterGroupInfo);
                                                                    showDownloading(groupHolder); // 切换为下载中动画状态
                                                                    if (listener != null) {
                                                                        listener.onGroupSelected(filterGroupInfo);
                                                                    }
                                                                }
                                                            }
                                                        } else {
                                                            if (!filterGroupInfo.isDownloading) { // 未在下载中
                                                                selectedGroups.add(filterGroupInfo);
                                                                showDownloading(groupHolder); // 切换为下载中动画状态
                                                                if (listener != null) {
                                                                    listener.onGroupSelected(filterGroupInfo);
                                                                }
                                                            }
                                                        }
                                                    } else {
                                                        // 首次弹出评分对话框
                                                        CameraDialogUtils.showPrimeRateDialog(context);
                                                        // Setting the first-show flag sends every later tap
                                                        // to the counter branch, and the stamped time starts
                                                        // the 600-second window.
                                                        PreferenceManager.getDefaultSharedPreferences(context)
                                                                .edit().putBoolean("prime_first_show_mix_rate_dialog",
                                                                true).apply();
                                                        PreferenceManager.getDefaultSharedPreferences(context).edit
                                                                ().putLong("show_prime_rate_dialog_time",
                                                                System.currentTimeMillis()).apply();
                                                    }
                                                } else {
                                                    if (!filterGroupInfo.isDownloading) { // 未在下载中
                                                        selectedGroups.add(filterGroupInfo);
                                                        showDownloading(groupHolder); // 切换为下载中动画状态
                                                        if (listener != null) {
                                                            listener.onGroupSelected(filterGroupInfo);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // Outside the pro-variant case above, users without remove-ad or
                            // monthly prime are sent to the prime view by broadcast, while those
                            // with either preference start the download directly.
                            if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean
                                    ("is_remove_ad", false) && !PreferenceManager
                                    .getDefaultSharedPreferences(context).getBoolean
                                            ("is_prime_month", false)) {
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("show_prime_view"));
                            } else {
                                if (!filterGroupInfo.isDownloading) {
                                    // 未在下载中
                                    selectedGroups.add(filterGroupInfo);
                                    showDownloading(groupHolder); // 切换为下载中动画状态
                                    if (listener != null) {
                                        listener.onGroupSelected(filterGroupInfo);
                                    }
                                } else {
                                    String filterId = filterGroupInfo.filterId;
                                    LogUtil.log();
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 显示看视频或Prime解锁的对话框
     */
    static void showPrimeVideoDialog(final FilterShopAdapter adapter, final Context context, final int i) {
        // Builds a new dialog on every call and stores its views in the adapter's fields. This
        // lets dismissDialog, showLoading and hideLoading reach the latest dialog later;
        // references to an earlier dialog are overwritten. The method is static and receives the
        // adapter explicitly.
        View view = View.inflate(context, R.layout.dialog_filter_primevideo, null);
        adapter.closeButton = view.findViewById(R.id.close);
        adapter.thumbImage = view.findViewById(R.id.logo);
        adapter.watchVideoButton = view.findViewById(R.id.watch_video);
        adapter.primeButton = view.findViewById(R.id.prime);
        adapter.loadingLayout = view.findViewById(R.id.loading_layout);
        adapter.loadingView = view.findViewById(R.id.loading);
        adapter.primeDialog = new Dialog(context);
        adapter.primeDialog.setContentView(view);
        // A transparent window background lets the layout's own drawing show instead of the
        // default dialog frame.
        adapter.primeDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // getIdentifier looks the platform id up by name, and the null check covers a window that
        // has no such view. Colour 0 is fully transparent in ARGB.
        View titleDivider = adapter.primeDialog.findViewById(context.getResources()
                .getIdentifier("android:id/titleDivider", null, null));
        if (titleDivider != null) {
            titleDivider.setBackgroundColor(0); // 隐藏标题分割线
        }
        // Only positions 0 to 7 have a thumbnail. Other positions keep whatever image the layout
        // declares for the logo view.
        switch (i) {
            case 0:
                adapter.thumbImage.setImageResource(R.drawable.ic_filter_videoad_thum1);
                break;
            case 1:
                adapter.thumbImage.setImageResource(R.drawable.ic_filter_videoad_thum2);
                break;
            case 2:
                adapter.thumbImage.setImageResource(R.drawable.ic_filter_videoad_thum3);
                break;
            case 3:
                adapter.thumbImage.setImageResource(R.drawable.ic_filter_videoad_thum4);
                break;
            case 4:
                adapter.thumbImage.setImageResource(R.drawable.ic_filter_videoad_thum5);
                break;
            case 5:
                adapter.thumbImage.setImageResource(R.drawable.ic_filter_videoad_thum6);
                break;
            case 6:
                adapter.thumbImage.setImageResource(R.drawable.ic_filter_videoad_thum7);
                break;
            case 7:
                adapter.thumbImage.setImageResource(R.drawable.ic_filter_videoad_thum8);
                break;
            default:
                break;
        }
        // Dismissing here also fires the dismiss listener set below, which clears the same two
        // flags.
        adapter.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.primeDialog.dismiss();
                FilterCamShopSelfie15Activity.isDialogShowing = false;
                FilterEffectShopActivity.isDialogShowing = false;
            }
        });
        adapter.watchVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reward name is filter_ followed by the position plus one, so position 0
                // gives filter_1. It is written to both shop activities' static fields before the
                // broadcast asks for the rewarded video. Positions past 7 leave the previously
                // stored name in place.
                switch (i) {
                    case 0:
                        FilterCamShopSelfie15Activity.rewardedFilterName = "filter_1";
                        FilterEffectShopActivity.rewardedFilterName = "filter_1";
                        break;
                    case 1:
                        FilterCamShopSelfie15Activity.rewardedFilterName = "filter_2";
                        FilterEffectShopActivity.rewardedFilterName = "filter_2";
                        break;
                    case 2:
                        FilterCamShopSelfie15Activity.rewardedFilterName = "filter_3";
                        FilterEffectShopActivity.rewardedFilterName = "filter_3";
                        break;
                    case 3:
                        FilterCamShopSelfie15Activity.rewardedFilterName = "filter_4";
                        FilterEffectShopActivity.rewardedFilterName = "filter_4";
                        break;
                    case 4:
                        FilterCamShopSelfie15Activity.rewardedFilterName = "filter_5";
                        FilterEffectShopActivity.rewardedFilterName = "filter_5";
                        break;
                    case 5:
                        FilterCamShopSelfie15Activity.rewardedFilterName = "filter_6";
                        FilterEffectShopActivity.rewardedFilterName = "filter_6";
                        break;
                    case 6:
                        FilterCamShopSelfie15Activity.rewardedFilterName = "filter_7";
                        FilterEffectShopActivity.rewardedFilterName = "filter_7";
                        break;
                    case 7:
                        FilterCamShopSelfie15Activity.rewardedFilterName = "filter_8";
                        FilterEffectShopActivity.rewardedFilterName = "filter_8";
                        break;
                    default:
                        break;
                }
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("show_filter_rewarded_video_ad"));
            }
        });
        adapter.primeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prime view is requested before the dialog closes, and the dismissal then
                // clears the showing flags through the listener below.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("show_prime_view"));
                adapter.primeDialog.dismiss();
            }
        });
        // Clears the showing flags on every dismissal, whether it comes from the close button, the
        // prime button or dismissDialog.
        adapter.primeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                FilterCamShopSelfie15Activity.isDialogShowing = false;
                FilterEffectShopActivity.isDialogShowing = false;
            }
        });
        // Sizing is applied after show(). The window is 306 dp wide, converted by
        // DensityUtils.dpToPx and rounded to whole pixels, wraps its content in height and is
        // centred vertically. Back presses and outside touches cannot close it, so within this
        // class only the close button, the prime button or dismissDialog dismiss it.
        try {
            adapter.primeDialog.show();
            WindowManager.LayoutParams attributes = adapter.primeDialog.getWindow().getAttributes();
            attributes.width = Math.round(DensityUtils.dpToPx(context, 306.0F));
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.CENTER_VERTICAL;
            adapter.primeDialog.setCancelable(false);
            adapter.primeDialog.setCanceledOnTouchOutside(false);
            adapter.primeDialog.getWindow().setAttributes(attributes);
        } catch (Exception e) {
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // With nothing in selectedGroups, no card can need its animation restarted, so the method
        // returns before looking up any group.
        if (selectedGroups.size() == 0) {
            LogUtil.log();
            return;
        }
        // The holder's current adapter position picks the group, so the check follows the row the
        // card shows now rather than the one it was first bound to.
        int position = holder.getAdapterPosition();
        LogUtil.log();
        FilterGroupInfo info = filterGroups.get(position);
        if (info != null) {
            GroupViewHolder groupHolder = (GroupViewHolder) holder;
            // Restarts the animation on a card that returns to the screen while its group is still
            // downloading, provided downloadAnimEnabled has not been cleared.
            if (groupHolder != null && info.isDownloading && downloadAnimEnabled) {
                LogUtil.log();
                showDownloading(groupHolder);
            }
        }

    }

    @Override
    public int getItemCount() {
        // Uses the model's group count rather than filterGroups.size(), so the model must supply
        // at least this many groups.
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is reported as a group card, whatever its index.
        return groupViewType;
    }

    private static void showFreeState(GroupViewHolder groupHolder){
        // Free state: only the badge is visible. All three state helpers set all three controls,
        // so the last helper called on a holder fully decides what the card shows.
        groupHolder.freeIcon.setVisibility(View.VISIBLE); // 切换为Free下载按钮
        groupHolder.downloadView.stopTransition(); // 隐藏动画
        groupHolder.applyView.setVisibility(View.GONE); // 隐藏应用完成按钮
        groupHolder.downloadView.setVisibility(View.GONE); // 隐藏循环动画
    }

    public static void showDownloading(GroupViewHolder groupHolder){
        // Public so that code outside the adapter can put a card into the downloading state
        // directly. The transition is started only after its view has been made visible.
        groupHolder.freeIcon.setVisibility(View.GONE); // 隐藏Free下载按钮
        groupHolder.downloadView.setVisibility(View.VISIBLE); // 显示循环动画
        groupHolder.downloadView.startTransition(); // 开启动画
        groupHolder.applyView.setVisibility(View.GONE); // 隐藏使用按钮
    }

    private static void showApplyState(GroupViewHolder groupHolder){
        groupHolder.freeIcon.setVisibility(View.GONE); // 隐藏Free下载按钮
        // Apply state: the transition is stopped before its view is hidden, so a card switching
        // from downloading to Apply does not leave the animation running.
        groupHolder.downloadView.stopTransition(); // 隐藏动画
        groupHolder.downloadView.setVisibility(View.GONE); // 隐藏循环动画
        groupHolder.applyView.setVisibility(View.VISIBLE); // 显示应用完成按钮
    }

    /**
     * @param filterId 调用该函数可更新适配器的解锁状态和Free按钮的点击状态
     */
    public void onFilterUnlocked(String filterId) {
        // Finds the first group whose filterId matches, marks it finished and downloaded, sets its
        // slot in unlockedFlags, drops it from selectedGroups and stops searching. filterId must
        // not be null, because equals is called on it. The whole list is redrawn even when nothing
        // matched. Example: unlocking row 4's filterId sets unlockedFlags[4] to 1, so that row's
        // next bind can show Apply. The flag is held in memory only.
        for (int position = 0; position < filterGroups.size(); position++) {
            FilterGroupInfo group = filterGroups.get(position);
            if (group != null && filterId.equals(group.filterId)) {
                group.isDownloading = false; // 更新下载状态
                group.isDownloaded = true; // 解锁已下载的滤镜组
                unlockedFlags[position] = 1; // 记录滤镜解锁状态
                selectedGroups.remove(group); // 下载完成后从列表中移除
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 禁用下载动画
     */
    public void disableDownloadAnim() {
        // Redrawing after the switch moves any card still marked downloading to Apply or Free.
        // From then on onViewAttachedToWindow no longer restarts the animation.
        downloadAnimEnabled = false;
        notifyDataSetChanged();
    }

    /**
     * 清除下载状态
     */
    public void clearSelections() {
        // Resets the downloading mark on every group, not only those in selectedGroups, then
        // redraws so each card leaves the animation.
        selectedGroups.clear();
        for (FilterGroupInfo groupInfo : filterGroups) {
            groupInfo.isDownloading = false;
        }
        notifyDataSetChanged();
    }

    public void dismissDialog() {
        // Acts on the most recent dialog built by showPrimeVideoDialog and does nothing before the
        // first one exists. Its dismiss listener then clears both shop activities' showing flags.
        if (primeDialog != null) {
            primeDialog.dismiss();
        }
    }

    public void showLoading() {
        // Swaps the watch-video button for the spinner on the current dialog. Each view is checked
        // for null because none exist before the first dialog is built.
        if (watchVideoButton != null) {
            watchVideoButton.setVisibility(View.GONE);
        }
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        if (loadingView != null) {
            loadingView.startLoading();
        }
    }

    /**
     * Reverses showLoading: the watch button comes back, the loading layout hides and the spinner
     * stops.
     */
    public void hideLoading() {
        if (watchVideoButton != null) {
            watchVideoButton.setVisibility(View.VISIBLE);
        }
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (loadingView != null) {
            loadingView.stopLoading();
        }
    }

    /**
     * Callbacks from card and Apply taps. onFilterSelected reports a group that can be applied.
     * onGroupSelected reports a download start and arrives after the card has already switched to
     * the downloading animation and the group has been added to selectedGroups.
     */
    public interface OnFilterShopListener {
        /**
         * 选中滤镜事件
         *
         * @param filterId 滤镜Id
         */
        void onFilterSelected(String filterId);

        /**
         * 下载分组事件
         *
         * @param groupInfo 滤镜分组数据
         */
        void onGroupSelected(FilterGroupInfo groupInfo);
    }

    /**
     * An inner, non-static class, so its constructor can read the adapter's typeface; only
     * onCreateViewHolder creates it.
     */
    public class GroupViewHolder extends RecyclerView.ViewHolder {
        public ImageView backgroundImage;
        public ImageView freeIcon;
        public ImageView applyView;
        public RecyclingTransitionView downloadView;
        public TextView classText;
        public TextView nameText;
        public TextView sizeText;
        public ImageView newIcon;

        public GroupViewHolder(View itemView) {
            super(itemView);
            backgroundImage = itemView.findViewById(R.id.background);
            classText = itemView.findViewById(R.id.tv_filter_group_class);
            nameText = itemView.findViewById(R.id.tv_filter_group_name);
            sizeText = itemView.findViewById(R.id.tv_filter_group_size);
            downloadView = itemView.findViewById(R.id.download);
            freeIcon = itemView.findViewById(R.id.free);
            applyView = itemView.findViewById(R.id.apply);
            newIcon = itemView.findViewById(R.id.filter_new);
            // The Free download button starts the group the way a tap on its card does; the
            // shops' unlockFilter clicks it once a reward has unlocked the group.
            freeIcon.setOnClickListener(v -> backgroundImage.performClick());
            // Each card's three text views share the single typeface the adapter loaded from
            // assets in its constructor.
            classText.setTypeface(typeface);
            nameText.setTypeface(typeface);
            sizeText.setTypeface(typeface);
        }
    }

    /**
     * Holds the banner layout's image and class label; onCreateViewHolder builds it when asked for
     * bannerViewType.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView bannerImage;
        TextView groupClassText;

        public BannerViewHolder(View itemView) {
            super(itemView);
            bannerImage = itemView.findViewById(R.id.banner);
            groupClassText = itemView.findViewById(R.id.group_class);
        }
    }
}

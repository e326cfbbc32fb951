/*
 * Lets the user pick a photo filter from category tabs, previews the choices in per-category
 * adapters built over one shared thumbnail, and renders the chosen filter onto the host activity's
 * image. setupInitialView must run on entry: it caches mainBitmap as sourceBitmap, creates
 * adapterMap and opens any pendingFilter tab. Each selection callback sets currentMode and
 * selectedIndex, then either runs an AsyncTask or draws a LayerDrawable; the output becomes
 * filteredBitmap and resultBitmap, and the alpha slider blends it over the source. commitFilter
 * hands resultBitmap to the activity. backToMain, called directly or through the 'edit error'
 * broadcast, resets everything.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.dravotix.common.easylut.Filter;
import com.dravotix.common.helper.RecyclerViewHelper;
import com.dravotix.common.helper.SpeedLinearLayoutManager;
import com.dravotix.common.loading.RotateLoading;
import com.dravotix.common.loading.RotateLoadingDialog;
import com.dravotix.common.p062c.ToastCompat;
import com.dravotix.common.p063d.ConfigUtils;
import com.dravotix.common.p063d.LogUtil;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterCamShopSelfie15Activity;
import com.brinelin.imageeditlibrary.editimage.fliter.IFilterEvent;
import com.brinelin.imageeditlibrary.editimage.fliter.PhotoProcessing;
import com.brinelin.imageeditlibrary.editimage.p064a.p066b.p067a.ArtFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.p064a.p066b.p067a.FruitFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.p064a.p066b.p067a.HaloFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.p064a.p066b.p067a.IFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.p064a.p066b.p067a.VintageFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.p064a.p066b.p068b.ArchitectureMFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.p064a.p066b.p068b.BlackWhiteFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.p064a.p066b.p068b.FoodieAFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.p064a.p066b.p068b.LifeFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.p064a.p066b.p068b.OutsideRFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.p064a.p066b.p068b.OutsideVFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.p064a.p066b.p068b.PortraitBFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.p064a.p066b.p068b.PortraitMFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.p064a.p066b.p068b.SeasideAFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.p064a.p066b.p068b.SeasonFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.p064a.p066b.p068b.StilllifeCFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.resource.download.IResourceDownloadCallback;
import com.brinelin.imageeditlibrary.editimage.resource.download.ResourceDownloadHelper;
import com.brinelin.imageeditlibrary.editimage.util.resource.FiltersResourceUtils;
import com.brinelin.imageeditlibrary.editimage.view.imagezoom.ImageViewTouchBase;
import com.filter.photofilters.imageprocessors.FilterChain;
import com.filter.photofilters.imageprocessors.NativeImageProcessor;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

/**
 * Serves both as click listener for the fixed tabs and buttons and as the IFilterEvent sink that
 * adapters call with each tapped item. The show methods and the inline fruit and vintage code pass
 * this instance as the adapters' last constructor argument.
 */
public class FilterListFragment extends BaseCommonFragment implements View.OnClickListener, IFilterEvent {

    /**
     * Static, so it outlives instances. A group name placed here is read and cleared by the next
     * setupInitialView, which clicks the matching tab if that tab's view has been set up. A value
     * matching no group opens nothing.
     */
    public static String pendingFilter = "";

    public static final String CLASS_NAME = "com.brinelin.imageeditlibrary.editimage.fragment.FilterListFragment";

    // 主要几个组件
    private RecyclerView filtersList; // 滤镜列表RecyclerView

    public LinearLayout seekBarContainer; // 包含滤镜方向和透明度SeekBar的容器
    public SeekBar alphaSeekBar; // 透明度调节SeekBar
    public TextView alphaLabel; // 透明度百分比显示
    public FrameLayout touchOverlay; // 用于拦截触摸事件的覆盖层

    // 原图、缩略图和滤镜效果图
    private Bitmap resultBitmap;
    private Bitmap scaledBitmap; // 小图 用作查看滤镜效果
    private Bitmap blendBitmap; // 透明度调整时使用的合成图
    private Paint paint; // 透明度合成用画笔
    private Canvas blendCanvas; // 透明度合成用画布
    private Bitmap filteredBitmap; // 已设置滤镜后的效果图

    // UI组件
    private FrameLayout seasideALayout, foodieALayout, portraitBLayout, portraitMLayout;
    /**
     * Purchasable tabs stay null until their setup method assigns them; for outside_r, blackwhite
     * and life, the inline blocks in onActivityCreated do this instead. This is why
     * onActivityResult and setupInitialView test the chosen view for null before clicking it.
     */
    private FrameLayout stillLifeCLayout, architectureMLayout, outsideVLayout,  vintageLayout;
    private FrameLayout fruitLayout, artLayout, haloLayout;
    private FrameLayout outsideRLayout, blackWhiteLayout, lifeLayout;
    private FrameLayout seasonLayout;
    /**
     * Panel holding the item list. Category taps make it visible; backToMain and the back-to-type
     * button hide it again without clearing the adapter set on filtersList.
     */
    private LinearLayout filtersLayout;
    /**
     * Spinners shown only while art or halo resources download: started in onStart, stopped in
     * both onSuccess and onFailure.
     */
    private RotateLoading haloLoading, artLoading;

    // 适配器和任务类
    private VintageFilterAdapter vintageAdapter;
    /**
     * The most recent adapter per category. Each opening of a category replaces its field with a
     * new adapter over the current thumbnail. backToMain and clearAdapterSelection act on whatever
     * adapter a field holds at that moment.
     */
    private FruitFilterAdapter fruitAdapter;
    private ArtFilterAdapter artAdapter;
    private HaloFilterAdapter haloAdapter;
    private PortraitBFilterAdapter portraitBAdapter;
    private PortraitMFilterAdapter portraitMAdapter;
    private SeasideAFilterAdapter seasideAAdapter;
    private FoodieAFilterAdapter foodieAAdapter;
    private StilllifeCFilterAdapter stillLifeCAdapter;
    private ArchitectureMFilterAdapter architectureMAdapter;
    private OutsideVFilterAdapter outsideVAdapter;
    private SeasonFilterAdapter seasonAdapter;
    private OutsideRFilterAdapter outsideRAdapter;
    private BlackWhiteFilterAdapter blackWhiteAdapter;
    private LifeFilterAdapter lifeAdapter;

    /**
     * Null until setupInitialView and again after backToMain; every put checks for null.
     */
    private ArrayMap<FilterMode, IFilterAdapter> adapterMap;

    // 滤镜处理任务
    private PhotoProcessTask photoProcessTask;
    /**
     * Handles to the latest task of each kind. photoProcessTask, processorTask and filterApplyTask
     * are cancelled and nulled by backToMain; applyTask is started only by commitFilter.
     */
    private ProcessorTask processorTask;
    private FilterApplyTask filterApplyTask;
    private ApplyResultTask applyTask;

    /**
     * Created once in onCreateView. setupInitialView casts it to RotateLoadingDialog to align it,
     * and each processing task shows it before its work and dismisses it when a result arrives.
     */
    private Dialog loadingDialog;

    // 根布局
    private View rootView;

    // UI组件
    private ImageView artDownloadButton, haloDownloadButton;
    private ImageView filterShopButton, backToTypeButton;

    /**
     * Together with currentMode it identifies the active item. A second tap on that item toggles
     * the seek bar instead of reprocessing, and a rebuilt adapter for the active category is given
     * this index to highlight.
     */
    private int selectedIndex = -1; // -1表示无滤镜，0表示原图，其他为滤镜索引
    /**
     * Holds None outside a selection, both initially and after backToMain. logFilterStatistics
     * throws for None, so every selection handler assigns its mode before calling it.
     */
    private FilterMode currentMode = FilterMode.None;

    /**
     * Set in setupInitialView to the very same object as editActivity.mainBitmap, not a copy. The
     * thumbnail, PhotoProcessTask and ProcessorTask work on copies, FilterApplyTask passes it to
     * Filter.apply, and blendAlpha draws it as the base layer.
     */
    private Bitmap sourceBitmap; // 从编辑编辑界面传过来的原图

    public static FilterListFragment newInstance() {
        return new FilterListFragment();
    }

    /**
     * Registers the status receiver against getActivity(), so the fragment must already be
     * attached; onDestroy unregisters through the same call. One receiver serves both the
     * download-complete action and the edit-error action.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 注册广播接收器
        IntentFilter intentFilter = new IntentFilter();
        // 'all_download_successful' carries a 'flag' extra naming the downloaded group; 'edit
        // error' is the broadcast that sendEditError sends.
        intentFilter.addAction("all_download_successful");
        intentFilter.addAction("edit error");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(statusReceiver, intentFilter);
    }

    /**
     * 发送编辑错误消息
     */
    public final void sendEditError() {
        // Delivered to statusReceiver in this same fragment, so every failure path ends in the
        // toast plus the delayed dismissLoading and backToMain. Callers return right after
        // it and leave the cleanup to that reset.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("edit error"));
    }

    /**
     * 广播接收器 - 处理资源下载成功和编辑错误
     */
    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The group to reveal is taken from the 'flag' extra and passed to
            // showSavedFilterLayout.
            if ("all_download_successful".equals(action)) {
                String urlGroupName = intent.getStringExtra("urlGroupName");
                String flag = intent.getStringExtra("flag");
                LogUtil.log();
                LogUtil.log();
                showSavedFilterLayout(flag);
            } else if ("edit error".equals(action)) {
                // Toast failures are swallowed so that the reset below is still scheduled.
                if (getActivity() != null) {
                    try {
                        ToastCompat.fromResource(getActivity(), R.string.edit_error).show();
                    } catch (Exception e) {
                    }
                }
                // new Handler() binds to the looper of the thread running onReceive, which is the
                // main thread for LocalBroadcastManager deliveries. The dialog dismissal and
                // backToMain therefore run on the UI thread about 1000 ms after the toast.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        dismissLoading();
                        backToMain();
                    }
                }, 1000);
            }
        }
    };

    /**
     * Reveals a group tab after a download. The default preferences hold an int under the group's
     * own name; 0, which is also the result for a missing key, means not available, and nothing
     * happens. Eight names are recognised; others, including outside_r, blackwhite and life, fall
     * through. Unlike onActivityCreated, which needs exactly 1, any non-zero value counts here.
     * Calling it again for a group already shown finds the same view and replaces its click
     * listener.
     */
    private void showSavedFilterLayout(String urlGroupName) {
        int savedValue = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext())
                .getInt(urlGroupName, 0);
        if (savedValue == 0) {
            return;
        }

        if (urlGroupName.equals("foodie_a")) {
            setupFoodieAFilterLayout();
            foodieALayout.setVisibility(View.VISIBLE);
        } else if (urlGroupName.equals("portrait_b")) {
            setupPortraitBFilterLayout();
            portraitBLayout.setVisibility(View.VISIBLE);
        } else if (urlGroupName.equals("portrait_m")) {
            setupPortraitMFilterLayout();
            portraitMLayout.setVisibility(View.VISIBLE);
        } else if (urlGroupName.equals("seaside_a")) {
            setupSeasideAFilterLayout();
            seasideALayout.setVisibility(View.VISIBLE);
        } else if (urlGroupName.equals("stilllife_c")) {
            setupStillLifeCFilterLayout();
            stillLifeCLayout.setVisibility(View.VISIBLE);
        } else if (urlGroupName.equals("architecture_m")) {
            setupArchitectureMFilterLayout();
            architectureMLayout.setVisibility(View.VISIBLE);
        } else if (urlGroupName.equals("outside_v")) {
            setupOutsideVFilterLayout();
            outsideVLayout.setVisibility(View.VISIBLE);
        } else if (urlGroupName.equals("season")) {
            setupSeasonFilterLayout();
            seasonLayout.setVisibility(View.VISIBLE);
        }
    }

    // 滤镜模式枚举
    public enum FilterMode {
        /**
         * None is the no-selection state. Each other constant matches one category with its own
         * adapter field and selection handler, and logFilterStatistics maps each one to a
         * statistics key.
         */
        None,
        Vintage,
        Fruit,
        Art,
        Halo,
        Outside_r,
        BlackWhite,
        Life,
        Portrait_b,
        Portrait_m,
        Foodie_a,
        Seaside_a,
        Stilllife_c,
        Architecture_m,
        Outside_v,
        Season
    }

    /**
     * Inflates only once and returns the same rootView on later calls, so the view fields filled
     * from rootView keep referring to the displayed views. The loading dialog is also built once
     * here, before onActivityCreated and setupInitialView use it.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // 复用布局以提高性能
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_edit_image_fliter, container, false);
        }
        if (loadingDialog == null) {
            loadingDialog = new RotateLoadingDialog(getActivity());
        }
        return rootView;
    }

    /**
     * Pulls the seek bar, its container, the percentage label and the touch overlay from the host
     * activity; if editActivity is null they stay null, and the helpers that use them check for
     * null. It then wires the four built-in tabs and the two buttons, sets up the list, and
     * reveals each purchasable tab whose preference reads exactly 1.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 从主编辑页面获取引用
        if (editActivity != null) {
            seekBarContainer = editActivity.filterSeekbarLayout;
            touchOverlay = editActivity.filterAlphaTouchLayout;
            alphaLabel = editActivity.filterAlphaText;
            alphaSeekBar = editActivity.filterAlphaSeekbar;
        }

        // 初始化UI组件
        filtersLayout = rootView.findViewById(R.id.filters_layout);
        backToTypeButton = rootView.findViewById(R.id.filters_back_to_type);
        filterShopButton = rootView.findViewById(R.id.filter_shop);
        vintageLayout = rootView.findViewById(R.id.filters_vintage);
        fruitLayout = rootView.findViewById(R.id.filters_fruit);
        artLayout = rootView.findViewById(R.id.filters_art);
        haloLayout = rootView.findViewById(R.id.filters_halo);
        artLoading = rootView.findViewById(R.id.loading_art);
        haloLoading = rootView.findViewById(R.id.loading_halo);
        artDownloadButton = rootView.findViewById(R.id.download_art);
        haloDownloadButton = rootView.findViewById(R.id.download_halo);

        // 初始化下载按钮状态
        boolean isArtDownloaded = FiltersResourceUtils.isArtFiltersReady(getContext().getApplicationContext());
        boolean isHaloDownloaded = FiltersResourceUtils.isHaloFiltersReady(getContext().getApplicationContext());

        // The built-in art and halo tabs hide their download buttons when the resources are
        // already on disk; otherwise the button stays until a download starts.
        if (isArtDownloaded) {
            artDownloadButton.setVisibility(View.GONE);
        }
        if (isHaloDownloaded) {
            haloDownloadButton.setVisibility(View.GONE);
        }

        // 设置点击监听器
        fruitLayout.setOnClickListener(this);
        artLayout.setOnClickListener(this);
        vintageLayout.setOnClickListener(this);
        haloLayout.setOnClickListener(this);
        filterShopButton.setOnClickListener(this);
        backToTypeButton.setOnClickListener(this);

        // 设置触摸拦截层，将事件转发到SeekBar
        if (touchOverlay != null) {
            // Turns any touch on the overlay into a touch on the seek bar. y is pinned to the
            // bar's vertical centre; x is taken in the overlay's coordinates, reduced by the bar's
            // left edge, and clamped to 0..width. Example with left 40 and width 600: x 20 gives
            // 0, x 340 gives 300, x 700 gives 600. Down time, event time, action and meta state
            // are kept, so a drag continues as one gesture.
            touchOverlay.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Rect barBounds = new Rect();
                    alphaSeekBar.getHitRect(barBounds);
                    float centerY = barBounds.top + (barBounds.height() / 2);
                    float offsetX = event.getX() - barBounds.left;

                    // 钳制X坐标在有效范围内
                    if (offsetX < 0) {
                        offsetX = 0;
                    } else if (offsetX > barBounds.width()) {
                        offsetX = barBounds.width();
                    }

                    // 构造SeekBar可识别的触摸事件
                    MotionEvent seekBarEvent = MotionEvent.obtain(
                            event.getDownTime(),
                            event.getEventTime(),
                            event.getAction(),
                            offsetX, centerY,
                            event.getMetaState()
                    );

                    return forwardAndRecycle(alphaSeekBar, seekBarEvent);
                }
            });
        }

        // 初始化RecyclerView和布局管理器
        filtersList = rootView.findViewById(R.id.filters_list);
        filtersList.setHasFixedSize(true);
        SpeedLinearLayoutManager layoutManager = new SpeedLinearLayoutManager(getContext(), (byte) 0);
        filtersList.setLayoutManager(layoutManager);

        // 从SharedPreferences读取滤镜可见性设置
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());
        // Each purchasable group is gated by an int in the default shared preferences under its
        // group name; a missing key reads 0 and keeps the tab hidden.
        int outsideRFilterEnabled = prefs.getInt("outside_r", 0);
        int blackWhiteFilterEnabled = prefs.getInt("blackwhite", 0);
        int lifeFilterEnabled = prefs.getInt("life", 0);
        int portraitBFilterEnabled = prefs.getInt("portrait_b", 0);
        int portraitMFilterEnabled = prefs.getInt("portrait_m", 0);
        int seasideAFilterEnabled = prefs.getInt("seaside_a", 0);
        int foodieAFilterEnabled = prefs.getInt("foodie_a", 0);
        int stillLifeCFilterEnabled = prefs.getInt("stilllife_c", 0);
        int architectureMFilterEnabled = prefs.getInt("architecture_m", 0);
        int outsideVFilterEnabled = prefs.getInt("outside_v", 0);
        int seasonFilterEnabled = prefs.getInt("season", 0);

        "\u00e6\u02dc\u00af\u00e5\u0090\u00a6\u00e4\u00b8\u2039\u00e8\u00bd\u00bd\u00e4\u00ba\u2020\u00ef\u00bc\u0161 portrait_b - "
                .concat(String.valueOf(portraitBFilterEnabled));
        LogUtil.log();
        "\u00e6\u02dc\u00af\u00e5\u0090\u00a6\u00e4\u00b8\u2039\u00e8\u00bd\u00bd\u00e4\u00ba\u2020\u00ef\u00bc\u0161 portrait_m - "
                .concat(String.valueOf(portraitMFilterEnabled));
        LogUtil.log();
        "\u00e6\u02dc\u00af\u00e5\u0090\u00a6\u00e4\u00b8\u2039\u00e8\u00bd\u00bd\u00e4\u00ba\u2020\u00ef\u00bc\u0161 foodie_a - "
                .concat(String.valueOf(seasideAFilterEnabled));
        LogUtil.log();
        "\u00e6\u02dc\u00af\u00e5\u0090\u00a6\u00e4\u00b8\u2039\u00e8\u00bd\u00bd\u00e4\u00ba\u2020\u00ef\u00bc\u0161 seaside_a - "
                .concat(String.valueOf(foodieAFilterEnabled));
        LogUtil.log();
        "\u00e6\u02dc\u00af\u00e5\u0090\u00a6\u00e4\u00b8\u2039\u00e8\u00bd\u00bd\u00e4\u00ba\u2020\u00ef\u00bc\u0161 stilllife_c - "
                .concat(String.valueOf(stillLifeCFilterEnabled));
        LogUtil.log();
        "\u00e6\u02dc\u00af\u00e5\u0090\u00a6\u00e4\u00b8\u2039\u00e8\u00bd\u00bd\u00e4\u00ba\u2020\u00ef\u00bc\u0161 architecture_m - "
                .concat(String.valueOf(architectureMFilterEnabled));
        LogUtil.log();
        "\u00e6\u02dc\u00af\u00e5\u0090\u00a6\u00e4\u00b8\u2039\u00e8\u00bd\u00bd\u00e4\u00ba\u2020\u00ef\u00bc\u0161 outside_v - "
                .concat(String.valueOf(outsideVFilterEnabled));
        LogUtil.log();
        "\u00e6\u02dc\u00af\u00e5\u0090\u00a6\u00e4\u00b8\u2039\u00e8\u00bd\u00bd\u00e4\u00ba\u2020\u00ef\u00bc\u0161 outside_season - "
                .concat(String.valueOf(seasonFilterEnabled));
        LogUtil.log();

        // 根据启用状态显示对应的滤镜布局
        if (outsideRFilterEnabled == 1) {
            // outside_r, blackwhite and life are wired inline rather than through a setup method.
            // Their fields are assigned only here, and showSavedFilterLayout cannot reveal them
            // later in the session.
            outsideRLayout = rootView.findViewById(R.id.filters_outside_r);
            outsideRLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOutsideRFilters();
                    filtersLayout.setVisibility(View.VISIBLE);
                    getContext();
                }
            });
            outsideRLayout.setVisibility(View.VISIBLE);
        }

        if (blackWhiteFilterEnabled == 1) {
            blackWhiteLayout = rootView.findViewById(R.id.filters_blackwhite);
            blackWhiteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBlackWhiteFilters();
                    filtersLayout.setVisibility(View.VISIBLE);
                    getContext();
                }
            });
            blackWhiteLayout.setVisibility(View.VISIBLE);
        }

        if (lifeFilterEnabled == 1) {
            lifeLayout = rootView.findViewById(R.id.filters_life);
            lifeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLifeFilters();
                    filtersLayout.setVisibility(View.VISIBLE);
                    getContext();
                }
            });
            lifeLayout.setVisibility(View.VISIBLE);
        }

        if (portraitBFilterEnabled == 1) {
            // The setup method looks up the tab and attaches its listener; visibility is set
            // separately. showSavedFilterLayout repeats the same two steps after a download.
            setupPortraitBFilterLayout();
            portraitBLayout.setVisibility(View.VISIBLE);
        }

        if (portraitMFilterEnabled == 1) {
            setupPortraitMFilterLayout();
            portraitMLayout.setVisibility(View.VISIBLE);
        }

        if (seasideAFilterEnabled == 1) {
            setupSeasideAFilterLayout();
            seasideALayout.setVisibility(View.VISIBLE);
        }

        if (foodieAFilterEnabled == 1) {
            setupFoodieAFilterLayout();
            foodieALayout.setVisibility(View.VISIBLE);
        }

        if (stillLifeCFilterEnabled == 1) {
            setupStillLifeCFilterLayout();
            stillLifeCLayout.setVisibility(View.VISIBLE);
        }

        if (architectureMFilterEnabled == 1) {
            setupArchitectureMFilterLayout();
            architectureMLayout.setVisibility(View.VISIBLE);
        }

        if (outsideVFilterEnabled == 1) {
            setupOutsideVFilterLayout();
            outsideVLayout.setVisibility(View.VISIBLE);
        }

        if (seasonFilterEnabled == 1) {
            setupSeasonFilterLayout();
            seasonLayout.setVisibility(View.VISIBLE);
        }

        // 更新透明度标签
        if (alphaLabel != null) {
            // defaultProgress is declared near the end of the class, but field initializers run at
            // construction, so it already holds 100 here.
            alphaLabel.setText(String.valueOf(defaultProgress));
        }

        // 设置透明度SeekBar监听器
        if (alphaSeekBar != null) {
            // A new listener is created on each onActivityCreated call; its alpha scale is cached
            // from the bar's max on the first user change.
            alphaSeekBar.setOnSeekBarChangeListener(new AlphaSeekListener());
        }
    }

    /**
     * 准备缩略图用于滤镜预览
     */
    private void prepareScaledBitmap() {
        // 如果已经有缩略图，直接返回
        if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
            // One thumbnail is shared by every adapter created after it. backToMain and the
            // back button recycle it without clearing the field, and this isRecycled check is what
            // makes the next call rebuild it.
            return;
        }

        // 检查原图有效性
        if (sourceBitmap == null || sourceBitmap.isRecycled()) {
            // Without a usable source, the error broadcast is queued and scaledBitmap is left as
            // it was. statusReceiver resets the screen about a second later.
            sendEditError();
            return;
        }

        int imageWidth = sourceBitmap.getWidth();
        int imageHeight = sourceBitmap.getHeight();
        // A square image counts as portrait, so its scale comes from the width.
        boolean isLandscape = imageWidth > imageHeight;

        // 计算缩放尺寸 - 使用显示尺寸的2倍以保证质量
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The target is 46 by 60 dp, doubled, with truncation to int before doubling. At density
        // 3.0 that is 138*2 = 276 by 180*2 = 360 pixels.
        int thumbWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46, metrics) * 2;
        int thumbHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, metrics) * 2;

        // 计算缩放比例
        float scaleFactor = 1.0f;
        // Only one side drives the factor, so the other side may end up larger than its target.
        // Example at density 3.0: a 4000x3000 landscape gives 360/3000 = 0.12 and a 480x360
        // thumbnail; a 3000x4000 portrait gives 276/3000 = 0.092, about 276x368. A 200x500
        // portrait exceeds the height, but 276/200 = 1.38 is not below 1, so it is copied at full
        // size rather than upscaled.
        if (imageWidth > thumbWidth || imageHeight > thumbHeight) {
            scaleFactor = isLandscape ?
                    (1.0f * thumbHeight) / imageHeight :  // 横向图用高度缩放
                    (1.0f * thumbWidth) / imageWidth;     // 纵向图用宽度缩放
        }

        try {
            // Both branches produce a bitmap separate from sourceBitmap. This matters because the
            // thumbnail is later recycled by backToMain, the back button and onDestroy, and
            // recycling the shared source would destroy the activity's main image.
            if (scaleFactor < 1.0f) {
                // 需要缩小
                Matrix matrix = new Matrix();
                matrix.postScale(scaleFactor, scaleFactor);
                scaledBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, imageWidth, imageHeight, matrix, true);
            } else {
                // 不需要缩小，复制原图以允许操作它
                scaledBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
            }
        } catch (Exception | OutOfMemoryError e) {
            // OutOfMemoryError is an Error, not an Exception, so it has to be named to be caught.
            // On failure scaledBitmap keeps its previous value.
            sendEditError();
        }
    }

    /**
     * Finds the tab and sets its click listener, leaving visibility to the caller. The seven setup
     * methods below do the same for their own groups.
     */
    private void setupFoodieAFilterLayout() {
        foodieALayout = rootView.findViewById(R.id.filters_foodie_a);
        foodieALayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFoodieAFilters();
                filtersLayout.setVisibility(View.VISIBLE);
                getContext();
            }
        });
    }

    private void setupPortraitBFilterLayout() {
        portraitBLayout = rootView.findViewById(R.id.filters_portrait_b);
        portraitBLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPortraitBFilters();
                filtersLayout.setVisibility(View.VISIBLE);
                getContext();
            }
        });
    }

    private void setupPortraitMFilterLayout() {
        portraitMLayout = rootView.findViewById(R.id.filters_portrait_m);
        portraitMLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPortraitMFilters();
                filtersLayout.setVisibility(View.VISIBLE);
                getContext();
            }
        });
    }

    private void setupSeasideAFilterLayout() {
        seasideALayout = rootView.findViewById(R.id.filters_seaside_a);
        seasideALayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSeasideAFilters();
                filtersLayout.setVisibility(View.VISIBLE);
                getContext();
            }
        });
    }

    private void setupStillLifeCFilterLayout() {
        stillLifeCLayout = rootView.findViewById(R.id.filters_stilllife_c);
        stillLifeCLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStillLifeCFilters();
                filtersLayout.setVisibility(View.VISIBLE);
                getContext();
            }
        });
    }

    private void setupArchitectureMFilterLayout() {
        architectureMLayout = rootView.findViewById(R.id.filters_architecture_m);
        architectureMLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showArchitectureMFilters();
                filtersLayout.setVisibility(View.VISIBLE);
                getContext();
            }
        });
    }

    private void setupOutsideVFilterLayout() {
        outsideVLayout = rootView.findViewById(R.id.filters_outside_v);
        outsideVLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOutsideVFilters();
                filtersLayout.setVisibility(View.VISIBLE);
                getContext();
            }
        });
    }

    private void setupSeasonFilterLayout() {
        seasonLayout = rootView.findViewById(R.id.filters_season);
        seasonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSeasonFilters();
                filtersLayout.setVisibility(View.VISIBLE);
                getContext();
            }
        });
    }

    public final void showArtFilters() {
        prepareScaledBitmap();
        // Each call builds a new adapter over the shared thumbnail and overwrites the field.
        // adapterMap is null before setupInitialView and after backToMain; in those windows
        // the adapter is simply not recorded.
        artAdapter = new ArtFilterAdapter(getContext(), scaledBitmap, this);
        artAdapter.overlayView = editActivity.compareIcon;
        artAdapter.overlayLayout = editActivity.compareButton;

        if (adapterMap != null) {
            adapterMap.put(FilterMode.Art, artAdapter);
        }

        // When the category being opened owns the current selection, the new adapter receives
        // selectedIndex and redraws, so the highlight survives the rebuild. For other categories
        // this method marks nothing.
        if (currentMode == FilterMode.Art) {
            artAdapter.selectedPosition = selectedIndex;
            artAdapter.notifyDataSetChanged();
        }

        // Replaces the list's adapter. The adapter shown before stays referenced by its field and,
        // if recorded, by adapterMap, until backToMain or the back button releases it.
        filtersList.setAdapter(artAdapter);
    }

    /**
     * Same flow as showArtFilters; this adapter exposes indicatorView, previewLayout and
     * selectedIndex instead.
     */
    public final void showHaloFilters() {
        prepareScaledBitmap();
        haloAdapter = new HaloFilterAdapter(getContext(), scaledBitmap, this);
        haloAdapter.indicatorView = editActivity.compareIcon;
        haloAdapter.previewLayout = editActivity.compareButton;

        if (adapterMap != null) {
            adapterMap.put(FilterMode.Halo, haloAdapter);
        }

        if (currentMode == FilterMode.Halo) {
            haloAdapter.selectedIndex = selectedIndex;
            haloAdapter.notifyDataSetChanged();
        }

        filtersList.setAdapter(haloAdapter);
    }

    /**
     * From here on, the category adapters take the compare icon through setMaskView and the
     * selection through setSelectedPosition. This class calls no notifyDataSetChanged for them.
     */
    public final void showOutsideRFilters() {
        prepareScaledBitmap();
        outsideRAdapter = new OutsideRFilterAdapter(getContext(), scaledBitmap, this);
        outsideRAdapter.setMaskView(editActivity.compareIcon);
        outsideRAdapter.overlayLayout = editActivity.compareButton;

        if (adapterMap != null) {
            adapterMap.put(FilterMode.Outside_r, outsideRAdapter);
        }

        if (currentMode == FilterMode.Outside_r) {
            outsideRAdapter.setSelectedPosition(selectedIndex);
        }

        filtersList.setAdapter(outsideRAdapter);
    }

    /**
     * 显示黑白滤镜
     */
    public final void showBlackWhiteFilters() {
        prepareScaledBitmap();
        blackWhiteAdapter = new BlackWhiteFilterAdapter(getContext(), scaledBitmap, this);
        blackWhiteAdapter.setMaskView(editActivity.compareIcon);
        blackWhiteAdapter.overlayLayout = editActivity.compareButton;

        if (adapterMap != null) {
            adapterMap.put(FilterMode.BlackWhite, blackWhiteAdapter);
        }

        if (currentMode == FilterMode.BlackWhite) {
            blackWhiteAdapter.setSelectedPosition(selectedIndex);
        }

        filtersList.setAdapter(blackWhiteAdapter);
    }

    public final void showLifeFilters() {
        prepareScaledBitmap();
        lifeAdapter = new LifeFilterAdapter(getContext(), scaledBitmap, this);
        lifeAdapter.setMaskView(editActivity.compareIcon);
        lifeAdapter.overlayLayout = editActivity.compareButton;

        if (adapterMap != null) {
            adapterMap.put(FilterMode.Life, lifeAdapter);
        }

        if (currentMode == FilterMode.Life) {
            lifeAdapter.setSelectedPosition(selectedIndex);
        }

        filtersList.setAdapter(lifeAdapter);
    }

    public final void showFoodieAFilters() {
        LogUtil.log();
        prepareScaledBitmap();
        foodieAAdapter = new FoodieAFilterAdapter(getContext(), scaledBitmap, this);
        foodieAAdapter.setMaskView(editActivity.compareIcon);
        foodieAAdapter.overlayLayout = editActivity.compareButton;

        if (adapterMap != null) {
            adapterMap.put(FilterMode.Foodie_a, foodieAAdapter);
        }

        if (currentMode == FilterMode.Foodie_a) {
            foodieAAdapter.setSelectedPosition(selectedIndex);
        }

        filtersList.setAdapter(foodieAAdapter);
    }

    /**
     * 显示人像滤镜
     */
    public final void showPortraitBFilters() {
        prepareScaledBitmap();
        portraitBAdapter = new PortraitBFilterAdapter(getContext(), scaledBitmap, this);
        portraitBAdapter.setMaskView(editActivity.compareIcon);
        portraitBAdapter.overlayLayout = editActivity.compareButton;

        if (adapterMap != null) {
            adapterMap.put(FilterMode.Portrait_b, portraitBAdapter);
        }

        if (currentMode == FilterMode.Portrait_b) {
            portraitBAdapter.setSelectedPosition(selectedIndex);
        }

        filtersList.setAdapter(portraitBAdapter);
    }

    /**
     * 显示人像滤镜
     */
    public final void showPortraitMFilters() {
        prepareScaledBitmap();
        portraitMAdapter = new PortraitMFilterAdapter(getContext(), scaledBitmap, this);
        portraitMAdapter.setMaskView(editActivity.compareIcon);
        portraitMAdapter.overlayLayout = editActivity.compareButton;

        if (adapterMap != null) {
            adapterMap.put(FilterMode.Portrait_m, portraitMAdapter);
        }

        if (currentMode == FilterMode.Portrait_m) {
            portraitMAdapter.setSelectedPosition(selectedIndex);
        }

        filtersList.setAdapter(portraitMAdapter);
    }

    public final void showSeasideAFilters() {
        prepareScaledBitmap();
        seasideAAdapter = new SeasideAFilterAdapter(getContext(), scaledBitmap, this);
        seasideAAdapter.setMaskView(editActivity.compareIcon);
        seasideAAdapter.overlayLayout = editActivity.compareButton;

        if (adapterMap != null) {
            adapterMap.put(FilterMode.Seaside_a, seasideAAdapter);
        }

        if (currentMode == FilterMode.Seaside_a) {
            seasideAAdapter.setSelectedPosition(selectedIndex);
        }

        filtersList.setAdapter(seasideAAdapter);
    }

    /**
     * 显示静物滤镜
     */
    public final void showStillLifeCFilters() {
        prepareScaledBitmap();
        stillLifeCAdapter = new StilllifeCFilterAdapter(getContext(), scaledBitmap, this);
        stillLifeCAdapter.setMaskView(editActivity.compareIcon);
        stillLifeCAdapter.overlayLayout = editActivity.compareButton;

        if (adapterMap != null) {
            adapterMap.put(FilterMode.Stilllife_c, stillLifeCAdapter);
        }

        if (currentMode == FilterMode.Stilllife_c) {
            stillLifeCAdapter.setSelectedPosition(selectedIndex);
        }

        filtersList.setAdapter(stillLifeCAdapter);
    }

    /**
     * 显示建筑滤镜
     */
    public final void showArchitectureMFilters() {
        prepareScaledBitmap();
        architectureMAdapter = new ArchitectureMFilterAdapter(getContext(), scaledBitmap, this);
        architectureMAdapter.setMaskView(editActivity.compareIcon);
        architectureMAdapter.overlayLayout = editActivity.compareButton;

        if (adapterMap != null) {
            adapterMap.put(FilterMode.Architecture_m, architectureMAdapter);
        }

        if (currentMode == FilterMode.Architecture_m) {
            architectureMAdapter.setSelectedPosition(selectedIndex);
        }

        filtersList.setAdapter(architectureMAdapter);
    }

    public final void showOutsideVFilters() {
        prepareScaledBitmap();
        outsideVAdapter = new OutsideVFilterAdapter(getContext(), scaledBitmap, this);
        outsideVAdapter.setMaskView(editActivity.compareIcon);
        outsideVAdapter.overlayLayout = editActivity.compareButton;

        if (adapterMap != null) {
            adapterMap.put(FilterMode.Outside_v, outsideVAdapter);
        }

        if (currentMode == FilterMode.Outside_v) {
            outsideVAdapter.setSelectedPosition(selectedIndex);
        }

        filtersList.setAdapter(outsideVAdapter);
    }

    /**
     * 显示季节滤镜
     */
    public final void showSeasonFilters() {
        prepareScaledBitmap();
        seasonAdapter = new SeasonFilterAdapter(getContext(), scaledBitmap, this);
        seasonAdapter.setMaskView(editActivity.compareIcon);
        seasonAdapter.overlayLayout = editActivity.compareButton;

        if (adapterMap != null) {
            adapterMap.put(FilterMode.Season, seasonAdapter);
        }

        if (currentMode == FilterMode.Season) {
            seasonAdapter.setSelectedPosition(selectedIndex);
        }

        filtersList.setAdapter(seasonAdapter);
    }

    /**
     * Adapters call this when an item is tapped. isShown is false while any ancestor is hidden, so
     * the visibility call can also run when the button itself is already VISIBLE.
     */
    @Override
    public final void onFilterClick() {
        if (editActivity.compareButton != null && !editActivity.compareButton.isShown()) {
            editActivity.compareButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 重置滤镜状态，返回到主界面
     */
    public final void backToMain() {
        // 释放图片引用 - scaledBitmap 可以回收，sourceBitmap 是主编辑页面的原图引用，不在这里回收
        recycleBitmap(scaledBitmap);
        // Only references are dropped here. resultBitmap may be mainBitmap or blendBitmap, and
        // after a commit filteredBitmap may be the very bitmap just passed to setEditedBitmap.
        // Recycling either would destroy an image still in use.
        resultBitmap = null;
        filteredBitmap = null;

        // With mode None and index -1, the next tap in any category counts as a new selection
        // rather than a re-tap.
        currentMode = FilterMode.None;
        selectedIndex = -1;

        if (filtersLayout != null) {
            filtersLayout.setVisibility(View.GONE);
        }

        // 取消异步任务
        if (photoProcessTask != null) {
            // AsyncTask skips onPostExecute for a cancelled task, so late results cannot repaint
            // the main image after the reset. PhotoProcessTask also dismisses the dialog in its
            // onCancelled overrides.
            photoProcessTask.cancel(true);
            photoProcessTask = null;
        }

        if (processorTask != null) {
            processorTask.cancel(true);
            processorTask = null;
        }

        if (filterApplyTask != null) {
            filterApplyTask.cancel(true);
            filterApplyTask = null;
        }

        // 清除适配器选择状态
        clearAdapterSelection();

        // 隐藏透明度调节UI
        hideSeekBarContainer();
        if (alphaLabel != null) {
            alphaLabel.setVisibility(View.GONE);
        }

        // 释放适配器资源
        if (vintageAdapter != null) {
            // Selections were cleared above, while the adapters were still intact. Each adapter is
            // then released and its field nulled, so the next category opening builds a fresh one.
            vintageAdapter.release();
            vintageAdapter = null;
        }
        if (fruitAdapter != null) {
            fruitAdapter.release();
            fruitAdapter = null;
        }
        if (artAdapter != null) {
            artAdapter.release();
            artAdapter = null;
        }
        if (haloAdapter != null) {
            haloAdapter.release();
            haloAdapter = null;
        }
        if (portraitBAdapter != null) {
            portraitBAdapter.release();
            portraitBAdapter = null;
        }
        if (portraitMAdapter != null) {
            portraitMAdapter.release();
            portraitMAdapter = null;
        }
        if (seasideAAdapter != null) {
            seasideAAdapter.release();
            seasideAAdapter = null;
        }
        if (foodieAAdapter != null) {
            foodieAAdapter.release();
            foodieAAdapter = null;
        }
        if (stillLifeCAdapter != null) {
            stillLifeCAdapter.release();
            stillLifeCAdapter = null;
        }
        if (architectureMAdapter != null) {
            architectureMAdapter.release();
            architectureMAdapter = null;
        }
        if (outsideVAdapter != null) {
            outsideVAdapter.release();
            outsideVAdapter = null;
        }
        if (seasonAdapter != null) {
            seasonAdapter.release();
            seasonAdapter = null;
        }
        // 清除适配器Map
        if (adapterMap != null) {
            adapterMap.clear();
            adapterMap = null;
        }

        // 恢复编辑主界面到原始状态
        if (editActivity != null) {
            // Puts the activity back in its non-filter state: mainBitmap on screen, mode 0, first
            // bottom item, zoom enabled, and the bottom button bar and compare views hidden.
            editActivity.mainImage.setImageBitmap(editActivity.mainBitmap);
            editActivity.currentMode = 0;
            editActivity.bottomGallery.setCurrentItem(0);
            editActivity.mainImage.setScaleEnabled(true);
            editActivity.bottomButtonLayout.setVisibility(View.GONE);
            editActivity.currentEditName.setText("");
            editActivity.compareIcon.setVisibility(View.GONE);
            editActivity.compareImage.setVisibility(View.GONE);
            editActivity.compareButton.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches by view identity. Fruit and vintage first pass a native-library check and build
     * their adapters inline. Art and halo open at once only when their resources exist, and may
     * otherwise download them. The shop button starts the shop for a result, and the back button
     * closes the item list.
     */
    @Override
    public void onClick(View v) {
        // 创意滤镜点击事件
        if (fruitLayout == v) {
            // An unsupported tab shows a toast and returns before the panel opens or any adapter
            // is built.
            if (!isFilterSupported(fruitLayout)) {
                if (getActivity() != null) {
                    try {
                        ToastCompat.fromResource(getActivity(), R.string.unsupport_so_file).show();
                    } catch (Exception e) {
                    }
                }
                return;
            }

            // 点击时初始化Fruit滤镜
            filtersLayout.setVisibility(View.VISIBLE);
            prepareScaledBitmap();
            fruitAdapter = new FruitFilterAdapter(getContext(), scaledBitmap, this);
            fruitAdapter.overlayView = editActivity.compareIcon;
            fruitAdapter.overlayLayout = editActivity.compareButton;
            if (adapterMap != null) {
                adapterMap.put(FilterMode.Fruit, fruitAdapter);
            }
            if (currentMode == FilterMode.Fruit) {
                fruitAdapter.selectedPosition = selectedIndex;
                fruitAdapter.notifyDataSetChanged();
            }
            filtersList.setAdapter(fruitAdapter);

            getContext();
        } else if (artLayout == v) {
            // Art resources: if present, the list opens now. Otherwise, without a network, only a
            // toast appears; with one, the zip is downloaded into the art directory and the list
            // opens from onSuccess. Index 0 of downloadUrls and resourceKeys belongs to art and
            // index 1 to halo; each must stay paired with its own directory and zip name.
            if (FiltersResourceUtils.isArtFiltersReady(getContext().getApplicationContext())) {
                LogUtil.log();
                filtersLayout.setVisibility(View.VISIBLE);
                showArtFilters();
            } else if (!ConfigUtils.isNetworkAvailable(getContext().getApplicationContext())) { // 检查网络连接
                if (getActivity() != null) {
                    try {
                        ToastCompat.fromText(getActivity(), "No network").show();
                    } catch (Exception e) {
                    }
                }
            } else {
                // 下载艺术滤镜资源
                ResourceDownloadHelper.download(getContext().getApplicationContext(), FiltersResourceUtils.downloadUrls[0],
                        FiltersResourceUtils.getArtFiltersDir(getContext().getApplicationContext()), "ArtFilters.zip",
                        FiltersResourceUtils.resourceKeys[0], new IResourceDownloadCallback() {
                            @Override
                            public void onStart() {
                                // 下载开始，显示加载动画，隐藏下载按钮
                                artLoading.startLoading();
                                artDownloadButton.setVisibility(View.GONE);
                            }

                            @Override
                            public void onSuccess() {
                                // 下载成功，停止加载动画并显示滤镜
                                artLoading.stopLoading();
                                // isVisible is false once the fragment is hidden or detached. A
                                // download that completes after the user has left therefore only
                                // stops the spinner and does not open the list.
                                if (FilterListFragment.this.isVisible()) {
                                    filtersLayout.setVisibility(View.VISIBLE);
                                    showArtFilters();
                                }
                            }

                            @Override
                            public void onFailure() {
                                // 下载失败，显示错误并重置UI
                                if (getActivity() != null) {
                                    try {
                                        ToastCompat.fromText(getActivity(), "error!").show();
                                    } catch (Exception e) {
                                    }
                                }
                                artLoading.stopLoading();
                                // The download button comes back after a failure so the download
                                // can be started again.
                                artDownloadButton.setVisibility(View.VISIBLE);
                            }
                        });
            }

            getContext();
        } else if (vintageLayout == v) {
            if (!isFilterSupported(vintageLayout)) {
                if (getActivity() != null) {
                    try {
                        ToastCompat.fromResource(getActivity(), R.string.unsupport_so_file).show();
                    } catch (Exception e) {
                    }
                }
                return;
            }

            // 点击时初始化Vintage滤镜
            filtersLayout.setVisibility(View.VISIBLE);
            prepareScaledBitmap();
            vintageAdapter = new VintageFilterAdapter(getContext(), scaledBitmap, this);
            vintageAdapter.indicatorView = editActivity.compareIcon;
            vintageAdapter.previewLayout = editActivity.compareButton;
            if (adapterMap != null) {
                adapterMap.put(FilterMode.Vintage, vintageAdapter);
            }
            if (currentMode == FilterMode.Vintage) {
                vintageAdapter.selectedIndex = selectedIndex;
                vintageAdapter.notifyDataSetChanged();
            }
            filtersList.setAdapter(vintageAdapter);

            getContext();
        } else if (haloLayout == v) {
            // Same flow as art, using index 1 and the halo directory and zip.
            if (FiltersResourceUtils.isHaloFiltersReady(getContext().getApplicationContext())) {
                LogUtil.log();
                filtersLayout.setVisibility(View.VISIBLE);
                showHaloFilters();
            } else if (!ConfigUtils.isNetworkAvailable(getContext().getApplicationContext())) { // 检查网络连接
                if (getActivity() != null) {
                    try {
                        ToastCompat.fromText(getActivity(), "No network").show();
                    } catch (Exception e) {
                    }
                }
            } else {
                // 下载发光滤镜资源
                ResourceDownloadHelper.download(getContext().getApplicationContext(), FiltersResourceUtils.downloadUrls[1],
                        FiltersResourceUtils.getHaloFiltersDir(getContext().getApplicationContext()), "HaloFilters.zip",
                        FiltersResourceUtils.resourceKeys[1], new IResourceDownloadCallback() {
                            @Override
                            public void onStart() {
                                // 下载开始，显示加载动画，隐藏下载按钮
                                haloLoading.startLoading();
                                haloDownloadButton.setVisibility(View.GONE);
                            }

                            @Override
                            public void onSuccess() {
                                // 下载成功，停止加载动画并显示滤镜
                                haloLoading.stopLoading();
                                if (FilterListFragment.this.isVisible()) {
                                    filtersLayout.setVisibility(View.VISIBLE);
                                    showHaloFilters();
                                }
                            }

                            @Override
                            public void onFailure() {
                                // 下载失败，显示错误并重置UI
                                if (getActivity() != null) {
                                    try {
                                        ToastCompat.fromText(getActivity(), "error!").show();
                                    } catch (Exception e) {
                                    }
                                }
                                haloLoading.stopLoading();
                                haloDownloadButton.setVisibility(View.VISIBLE);
                            }
                        });
            }

            getContext();
        } else if (v == filterShopButton) {
            // Request code 1 must match the check in onActivityResult. The transition override
            // needs getActivity() to return the host activity.
            Intent intent = new Intent(getActivity(), FilterCamShopSelfie15Activity.class);
            startActivityForResult(intent, 1);

            Activity activity = getActivity();
            activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_stay_alpha_out);
            getContext();
        } else if (v == backToTypeButton) {
            if (filtersLayout != null) {
                filtersLayout.setVisibility(View.GONE);
            }

            // Unlike backToMain, this leaves currentMode, selectedIndex and the main image alone.
            // The filtered result stays on screen, and reopening the same category restores its
            // highlight.
            clearAdapterSelection();
            // 隐藏透明度调节UI（返回到滤镜主界面时要隐藏）
            hideSeekBarContainer();

            // 存在多个适配器时，释放当前模式的适配器并尝试从Map中移除
            if (adapterMap != null && adapterMap.size() > 1) {
                // Adapters are collected first and removed afterwards through values().removeAll,
                // because removing while iterating the entrySet would modify the map under the
                // iterator. Example: with Art and Halo opened and Halo current, Halo's adapter is
                // released and dropped, leaving Art. With only one entry, nothing is released.
                ArrayList<IFilterAdapter> toRemove = new ArrayList<>();

                for (Map.Entry<FilterMode, IFilterAdapter> entry : adapterMap.entrySet()) {
                    if (currentMode.equals(entry.getKey())) {
                        // 当前模式的适配器，需要释放资源
                        IFilterAdapter adapter = entry.getValue();
                        toRemove.add(adapter);
                        adapter.release();
                    }
                }

                // 从Map中移除
                if (adapterMap != null) {
                    adapterMap.values().removeAll(toRemove);
                    toRemove.clear();
                }
            }

            recycleBitmap(scaledBitmap);
        }
    }

    /**
     * 检查滤镜是否受支持（检查.so文件等）
     */
    private boolean isFilterSupported(View filterView) {
        // Gates the fruit and vintage tabs on a native-library check each; any view other than
        // those two passes.
        if (fruitLayout == filterView) {
            return PhotoProcessing.isLibraryLoaded();
        }

        if (vintageLayout == filterView) {
            return NativeImageProcessor.m3507a();
        }

        return true;
    }

    /**
     * Acts only on request code 1 with result code 1 (the value of Activity.RESULT_FIRST_USER) and
     * a non-null intent. The 'apply_filter' extra names a group whose tab is clicked as if tapped,
     * and the tab strip then scrolls to that tab's left edge. Eight group names are matched here;
     * an unknown name, or a tab never set up, leaves view null and nothing happens.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 处理从滤镜商店返回的结果（返回1表示用户应用了滤镜）
        if (1 == resultCode && 1 == requestCode && data != null) {
            String filterName = data.getStringExtra("apply_filter");
            "\u00e6\u017d\u00a5\u00e5\u008f\u2014\u00e5\u02c6\u00b0\u00e7\u0161\u201e apply_filter\u00ef\u00bc\u0161"
                    .concat(String.valueOf(filterName));
            LogUtil.log();
            View view = null;

            if ("portrait_b".equals(filterName)) {
                view = portraitBLayout;
            } else if ("portrait_m".equals(filterName)) {
                view = portraitMLayout;
            } else if ("seaside_a".equals(filterName)) {
                view = seasideALayout;
            } else if ("foodie_a".equals(filterName)) {
                view = foodieALayout;
            } else if ("stilllife_c".equals(filterName)) {
                view = stillLifeCLayout;
            } else if ("architecture_m".equals(filterName)) {
                view = architectureMLayout;
            } else if ("outside_v".equals(filterName)) {
                view = outsideVLayout;
            } else if ("season".equals(filterName)) {
                view = seasonLayout;
            }

            if (view != null) {
                view.performClick();

                if (rootView != null) {
                    ((HorizontalScrollView) rootView.findViewById(R.id.filter_tab_layout)).scrollTo(view.getLeft(), 0);
                }
            }
        }
    }

    /**
     * 滚动滤镜列表到指定索引
     */
    private void scrollFilterListTo(int index) {
        RecyclerViewHelper.scrollToPosition(filtersList, index);
    }

    /**
     * Every selection handler follows one pattern. A repeated tap on the same non-zero item of the
     * active category only toggles the seek bar. Otherwise the category becomes current, the index
     * is stored, the bar is reset, the choice is logged, and position 0 shows the original while
     * other positions start the filter work. Example: tapping fruit item 3 twice runs
     * ProcessorTask once, and the second tap hides the seek bar that its result showed.
     */
    @Override
    public final void onFruitSelected(FilterChain filterChain, int postion, String filterName) {
        // 检查是否选择了同一滤镜，若是则切换SeekBar可见性
        if (currentMode == FilterMode.Fruit && selectedIndex == postion && postion != 0) {
            toggleSeekBarContainer();
            return;
        }

        // 如果模式不同，更新模式并重置滤镜
        if (currentMode != FilterMode.Fruit) {
            currentMode = FilterMode.Fruit;
        }
        Objects.toString(currentMode);
        LogUtil.log();

        selectedIndex = postion;
        // Resets the bar to full strength for the new choice; as resetSeekProgress explains, this
        // draws nothing itself.
        resetSeekProgress();
        // Runs after the mode is set above, since logFilterStatistics throws for None.
        logFilterStatistics(filterName);

        if (postion == 0) {
            // 显示原图
            showOriginalImage();
        } else {
            // 执行滤镜处理
            processorTask = new ProcessorTask(filterChain);
            // The adapter's FilterChain is applied to a copy of sourceBitmap on a worker thread.
            // The list scrolls to the item right away, before the result arrives.
            processorTask.execute(postion);
            scrollFilterListTo(postion);
        }
    }

    @Override
    public final void onSeasonFilterSelected(Filter filter, int postion, String filterName) {
        // 检查是否选择了同一滤镜，若是则切换SeekBar可见性
        if (currentMode == FilterMode.Season && selectedIndex == postion && postion != 0) {
            toggleSeekBarContainer();
            return;
        }

        // 如果模式不同，更新模式并重置滤镜
        if (currentMode != FilterMode.Season) {
            currentMode = FilterMode.Season;
        }
        Objects.toString(currentMode);
        LogUtil.log();

        selectedIndex = postion;
        resetSeekProgress();
        logFilterStatistics(filterName);

        if (postion == 0) {
            // 显示原图
            showOriginalImage();
        } else {
            // 执行滤镜处理
            filterApplyTask = new FilterApplyTask();
            // Season entries are Filter objects applied through FilterApplyTask, like the
            // purchasable categories below.
            filterApplyTask.execute(filter);
            scrollFilterListTo(postion);
        }
    }

    /**
     * The list position itself is passed to PhotoProcessing.filterPhoto as the filter type, so the
     * vintage list order must follow that numbering; position 0 never reaches it.
     */
    @Override
    public final void onVintageSelected(int postion, String filterName) {
        // 检查是否选择了同一滤镜，若是则切换SeekBar可见性
        if (currentMode == FilterMode.Vintage && selectedIndex == postion && postion != 0) {
            toggleSeekBarContainer();
            return;
        }

        // 如果模式不同，更新模式并重置滤镜
        if (currentMode != FilterMode.Vintage) {
            currentMode = FilterMode.Vintage;
        }
        Objects.toString(currentMode);
        LogUtil.log();

        selectedIndex = postion;
        resetSeekProgress();
        logFilterStatistics(filterName);

        if (postion == 0) {
            // 显示原图
            showOriginalImage();
        } else {
            // 执行滤镜处理
            photoProcessTask = new PhotoProcessTask();
            photoProcessTask.execute(postion);
            scrollFilterListTo(postion);
        }
    }

    /**
     * Art renders on the UI thread rather than in a task. The adapter's LayerDrawable is drawn
     * into a new bitmap the size of the image's on-screen rectangle, not the source size. Example:
     * a 4000x3000 source fitted to a 1080x810 rect gives a 1080x810 result, which blendAlpha later
     * stretches back to 4000x3000. A missing rect or a failed allocation sends the edit error.
     */
    @Override
    public final void onArtSelected(LayerDrawable filter, int postion, String filterName) {
        // 检查是否选择了同一滤镜，若是则切换SeekBar可见性
        if (currentMode == FilterMode.Art && selectedIndex == postion && postion != 0) {
            toggleSeekBarContainer();
            return;
        }

        // 如果模式不同，更新模式并重置滤镜
        if (currentMode != FilterMode.Art) {
            currentMode = FilterMode.Art;
        }
        Objects.toString(currentMode);
        LogUtil.log();

        selectedIndex = postion;
        resetSeekProgress();
        logFilterStatistics(filterName);

        if (postion == 0) {
            // 显示原图
            showOriginalImage();
        } else {
            // 应用艺术滤镜drawable效果
            RectF bounds = editActivity.mainImage.getBitmapRect();
            if (bounds != null) {
                Bitmap appliedBitmap = drawableToBitmap(filter, (int) bounds.width(), (int) bounds.height());
                if (appliedBitmap != null) {
                    filteredBitmap = appliedBitmap;
                    editActivity.mainImage.setImageBitmap(filteredBitmap);
                    resultBitmap = filteredBitmap;
                    showSeekBarContainer();
                    scrollFilterListTo(postion);
                    return;
                }
            }
            sendEditError();
        }
    }

    /**
     * Handles the halo list: sets FilterMode.Halo and otherwise matches onArtSelected.
     */
    @Override
    public final void onLayerFilterSelected(LayerDrawable filter, int postion, String filterName) {
        // 检查是否选择了同一滤镜，若是则切换SeekBar可见性
        if (currentMode == FilterMode.Halo && selectedIndex == postion && postion != 0) {
            toggleSeekBarContainer();
            return;
        }

        // 如果模式不同，更新模式并重置滤镜
        if (currentMode != FilterMode.Halo) {
            currentMode = FilterMode.Halo;
        }
        Objects.toString(currentMode);
        LogUtil.log();

        selectedIndex = postion;
        resetSeekProgress();
        logFilterStatistics(filterName);

        if (postion == 0) {
            // 显示原图
            showOriginalImage();
        } else {
            // 应用发光滤镜drawable效果
            RectF bounds = editActivity.mainImage.getBitmapRect();
            if (bounds != null) {
                Bitmap appliedBitmap = drawableToBitmap(filter, (int) bounds.width(), (int) bounds.height());
                if (appliedBitmap != null) {
                    filteredBitmap = appliedBitmap;
                    editActivity.mainImage.setImageBitmap(filteredBitmap);
                    resultBitmap = filteredBitmap;
                    showSeekBarContainer();
                    scrollFilterListTo(postion);
                    return;
                }
            }
            sendEditError();
        }
    }

    /**
     * This handler and the nine that follow differ only in their FilterMode and in whether they
     * log the mode; each applies its Filter through FilterApplyTask.
     */
    @Override
    public final void onOutsideRFilterSelected(Filter filter, int postion, String filterName) {
        if (currentMode == FilterMode.Outside_r && selectedIndex == postion && postion != 0) {
            toggleSeekBarContainer();
            return;
        }

        if (currentMode != FilterMode.Outside_r) {
            currentMode = FilterMode.Outside_r;
        }

        selectedIndex = postion;
        resetSeekProgress();
        logFilterStatistics(filterName);

        if (postion == 0) {
            // 显示原图
            showOriginalImage();
        } else {
            // 执行滤镜处理
            filterApplyTask = new FilterApplyTask();
            filterApplyTask.execute(filter);
            scrollFilterListTo(postion);
        }
    }

    @Override
    public final void onBlackWhiteFilterSelected(Filter filter, int postion, String filterName) {
        if (currentMode == FilterMode.BlackWhite && selectedIndex == postion && postion != 0) {
            toggleSeekBarContainer();
            return;
        }

        if (currentMode != FilterMode.BlackWhite) {
            currentMode = FilterMode.BlackWhite;
        }

        selectedIndex = postion;
        resetSeekProgress();
        logFilterStatistics(filterName);

        if (postion == 0) {
            // 显示原图
            showOriginalImage();
        } else {
            // 执行滤镜处理
            filterApplyTask = new FilterApplyTask();
            filterApplyTask.execute(filter);
            scrollFilterListTo(postion);
        }
    }

    @Override
    public final void onLifeFilterSelected(Filter filter, int postion, String filterName) {
        if (currentMode == FilterMode.Life && selectedIndex == postion && postion != 0) {
            toggleSeekBarContainer();
            return;
        }

        if (currentMode != FilterMode.Life) {
            currentMode = FilterMode.Life;
        }

        selectedIndex = postion;
        resetSeekProgress();
        logFilterStatistics(filterName);

        if (postion == 0) {
            // 显示原图
            showOriginalImage();
        } else {
            // 执行滤镜处理
            filterApplyTask = new FilterApplyTask();
            filterApplyTask.execute(filter);
            scrollFilterListTo(postion);
        }
    }

    @Override
    public final void onFoodieAFilterSelected(Filter filter, int postion, String filterName) {
        if (currentMode == FilterMode.Foodie_a && selectedIndex == postion && postion != 0) {
            toggleSeekBarContainer();
            return;
        }

        if (currentMode != FilterMode.Foodie_a) {
            currentMode = FilterMode.Foodie_a;
        }
        Objects.toString(currentMode);
        LogUtil.log();

        selectedIndex = postion;
        resetSeekProgress();
        logFilterStatistics(filterName);

        if (postion == 0) {
            // 显示原图
            showOriginalImage();
        } else {
            // 执行滤镜处理
            filterApplyTask = new FilterApplyTask();
            filterApplyTask.execute(filter);
            scrollFilterListTo(postion);
        }
    }

    @Override
    public final void onPortraitBFilterSelected(Filter filter, int postion, String filterName) {
        if (currentMode == FilterMode.Portrait_b && selectedIndex == postion && postion != 0) {
            toggleSeekBarContainer();
            return;
        }

        if (currentMode != FilterMode.Portrait_b) {
            currentMode = FilterMode.Portrait_b;
        }
        Objects.toString(currentMode);
        LogUtil.log();

        selectedIndex = postion;
        resetSeekProgress();
        logFilterStatistics(filterName);

        if (postion == 0) {
            // 显示原图
            showOriginalImage();
        } else {
            // 执行滤镜处理
            filterApplyTask = new FilterApplyTask();
            filterApplyTask.execute(filter);
            scrollFilterListTo(postion);
        }
    }

    @Override
    public final void onPortraitMFilterSelected(Filter filter, int postion, String filterName) {
        if (currentMode == FilterMode.Portrait_m && selectedIndex == postion && postion != 0) {
            toggleSeekBarContainer();
            return;
        }

        if (currentMode != FilterMode.Portrait_m) {
            currentMode = FilterMode.Portrait_m;
        }
        Objects.toString(currentMode);
        LogUtil.log();

        selectedIndex = postion;
        resetSeekProgress();
        logFilterStatistics(filterName);

        if (postion == 0) {
            // 显示原图
            showOriginalImage();
        } else {
            // 执行滤镜处理
            filterApplyTask = new FilterApplyTask();
            filterApplyTask.execute(filter);
            scrollFilterListTo(postion);
        }
    }

    @Override
    public final void onSeasideAFilterSelected(Filter filter, int postion, String filterName) {
        if (currentMode == FilterMode.Seaside_a && selectedIndex == postion && postion != 0) {
            toggleSeekBarContainer();
            return;
        }

        if (currentMode != FilterMode.Seaside_a) {
            currentMode = FilterMode.Seaside_a;
        }
        Objects.toString(currentMode);
        LogUtil.log();

        selectedIndex = postion;
        resetSeekProgress();
        logFilterStatistics(filterName);

        if (postion == 0) {
            // 显示原图
            showOriginalImage();
        } else {
            // 执行滤镜处理
            filterApplyTask = new FilterApplyTask();
            filterApplyTask.execute(filter);
            scrollFilterListTo(postion);
        }
    }

    @Override
    public final void onStilllifeCFilterSelected(Filter filter, int postion, String filterName) {
        if (currentMode == FilterMode.Stilllife_c && selectedIndex == postion && postion != 0) {
            toggleSeekBarContainer();
            return;
        }

        if (currentMode != FilterMode.Stilllife_c) {
            currentMode = FilterMode.Stilllife_c;
        }
        Objects.toString(currentMode);
        LogUtil.log();

        selectedIndex = postion;
        resetSeekProgress();
        logFilterStatistics(filterName);

        if (postion == 0) {
            // 显示原图
            showOriginalImage();
        } else {
            // 执行滤镜处理
            filterApplyTask = new FilterApplyTask();
            filterApplyTask.execute(filter);
            scrollFilterListTo(postion);
        }
    }

    @Override
    public final void onArchitectureMFilterSelected(Filter filter, int postion, String filterName) {
        if (currentMode == FilterMode.Architecture_m && selectedIndex == postion && postion != 0) {
            toggleSeekBarContainer();
            return;
        }

        if (currentMode != FilterMode.Architecture_m) {
            currentMode = FilterMode.Architecture_m;
        }
        Objects.toString(currentMode);
        LogUtil.log();

        selectedIndex = postion;
        resetSeekProgress();
        logFilterStatistics(filterName);

        if (postion == 0) {
            // 显示原图
            showOriginalImage();
        } else {
            // 执行滤镜处理
            filterApplyTask = new FilterApplyTask();
            filterApplyTask.execute(filter);
            scrollFilterListTo(postion);
        }
    }

    @Override
    public final void onOutsideVFilterSelected(Filter filter, int postion, String filterName) {
        if (currentMode == FilterMode.Outside_v && selectedIndex == postion && postion != 0) {
            toggleSeekBarContainer();
            return;
        }

        if (currentMode != FilterMode.Outside_v) {
            currentMode = FilterMode.Outside_v;
        }
        Objects.toString(currentMode);
        LogUtil.log();

        selectedIndex = postion;
        resetSeekProgress();
        logFilterStatistics(filterName);

        if (postion == 0) {
            // 显示原图
            showOriginalImage();
        } else {
            // 执行滤镜处理
            filterApplyTask = new FilterApplyTask();
            filterApplyTask.execute(filter);
            scrollFilterListTo(postion);
        }
    }

    /**
     * 显示原图（恢复到未处理的原始状态）
     */
    private void showOriginalImage() {
        // resultBitmap becomes mainBitmap itself, which commitFilter recognises by reference as
        // nothing to apply. filteredBitmap is kept and not recycled.
        editActivity.mainImage.setImageBitmap(editActivity.mainBitmap);
        resultBitmap = editActivity.mainBitmap;
        hideSeekBarContainer();

        // The compare button stays hidden while the original is shown; onFilterClick shows it
        // again.
        if (editActivity.compareButton != null && editActivity.compareButton.isShown()) {
            editActivity.compareButton.setVisibility(View.GONE);
        }
    }

    /**
     * 将Drawable转换为Bitmap
     */
    private static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        try {
            // Non-opaque drawables get ARGB_4444 to keep their transparency; opaque ones get
            // RGB_565, which has no alpha channel. Both use two bytes per pixel. A zero or
            // negative size makes createBitmap throw, and that comes back as null.
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_4444 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * 应用滤镜并返回编辑主界面
     */
    public final void commitFilter() {
        // 如果结果图就是原图，直接返回不需要应用
        if (resultBitmap == editActivity.mainBitmap) {
            // Compared by reference. resultBitmap is mainBitmap after entry, after choosing
            // position 0, and after the slider reaches alpha 0; in those cases nothing is applied
            // and the screen is simply reset.
            backToMain();
        } else {
            // Anything else, whether a filter output or the shared blendBitmap, goes to
            // ApplyResultTask. Its empty background step leads to setEditedBitmap and backToMain
            // on the UI thread.
            applyTask = new ApplyResultTask();
            applyTask.execute(resultBitmap);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.log();
    }

    /**
     * Unregisters the receiver through getActivity() and recycles the filter output, the thumbnail
     * and the blend buffer. sourceBitmap belongs to the activity and is left alone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // 取消广播注册
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(statusReceiver);

        // 回收Bitmap
        recycleBitmap(filteredBitmap);
        recycleBitmap(scaledBitmap);
        recycleBitmap(blendBitmap);

        LogUtil.log();
    }

    /**
     * 记录滤镜统计数据
     */
    private void logFilterStatistics(String filterName) {
        // Maps the current mode to a statistics key; for None the switch throws, so callers set
        // the mode first. filterName must be non-null because it is lower-cased.
        String statKey;
        switch (currentMode) {
            case Fruit:
                statKey = "filter_fruit_select_para";
                break;
            case Vintage:
                statKey = "filter_vintage_select_para";
                break;
            case Art:
                statKey = "filter_art_select_para";
                break;
            case Halo:
                statKey = "filter_halo_select_para";
                break;
            case Outside_r:
                statKey = "filter_outside_r_select_para";
                break;
            case BlackWhite:
                statKey = "filter_blackwhite_select_para";
                break;
            case Life:
                statKey = "filter_life_select_para";
                break;
            case Portrait_b:
                statKey = "filter_portrait_b_select_para";
                break;
            case Portrait_m:
                statKey = "filter_portrait_m_select_para";
                break;
            case Foodie_a:
                statKey = "filter_foodie_a_select_para";
                break;
            case Seaside_a:
                statKey = "filter_seaside_a_select_para";
                break;
            case Stilllife_c:
                statKey = "filter_stilllife_c_select_para";
                break;
            case Architecture_m:
                statKey = "filter_architecture_m_select_para";
                break;
            case Outside_v:
                statKey = "filter_outside_v_select_para";
                break;
            case Season:
                statKey = "filter_season_select_para";
                break;
            default:
                throw new RuntimeException("filterStatistical(): mode upexception!");
        }

        currentMode.toString().toLowerCase();
        filterName.toLowerCase();
        "key: ".concat(statKey);
        LogUtil.log();
        LogUtil.log();
        getContext();
    }

    /**
     * 显示透明度SeekBar容器
     */
    public void showSeekBarContainer() {
        if (seekBarContainer != null) {
            seekBarContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏透明度SeekBar容器
     */
    private void hideSeekBarContainer() {
        if (seekBarContainer != null) {
            seekBarContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 切换SeekBar容器可见性
     */
    private void toggleSeekBarContainer() {
        // Flips the container between VISIBLE and GONE when the active item is tapped again; with
        // no container, a re-tap does nothing.
        if (seekBarContainer != null) {
            if (seekBarContainer.getVisibility() == View.VISIBLE) {
                hideSeekBarContainer();
            } else {
                showSeekBarContainer();
            }
        }
    }

    /**
     * 重置SeekBar进度
     */
    private void resetSeekProgress() {
        // A setProgress call from code reaches onProgressChanged with fromUser false, which only
        // resets the label text. No blend is drawn here, so the next filter result is shown
        // unblended.
        if (alphaSeekBar != null) {
            alphaSeekBar.setProgress(defaultProgress);
        }
    }

    /**
     * 清除适配器的选择状态
     */
    private void clearAdapterSelection() {
        if (fruitAdapter != null) {
            fruitAdapter.clearSelection();
        }
        if (artAdapter != null) {
            artAdapter.clearSelection();
        }
        if (haloAdapter != null) {
            haloAdapter.clearSelection();
        }
        if (vintageAdapter != null) {
            vintageAdapter.clearSelection();
        }
        if (foodieAAdapter != null) {
            foodieAAdapter.clearSelection();
        }
        if (portraitBAdapter != null) {
            portraitBAdapter.clearSelection();
        }
        if (portraitMAdapter != null) {
            portraitMAdapter.clearSelection();
        }
        if (seasideAAdapter != null) {
            seasideAAdapter.clearSelection();
        }
        if (stillLifeCAdapter != null) {
            stillLifeCAdapter.clearSelection();
        }
        if (architectureMAdapter != null) {
            architectureMAdapter.clearSelection();
        }
        if (outsideVAdapter != null) {
            outsideVAdapter.clearSelection();
        }
        if (seasonAdapter != null) {
            seasonAdapter.clearSelection();
        }
    }

    /**
     * Bitmap回收辅助方法
     */
    public static void recycleBitmap(Bitmap bitmap) {
        // Null and already-recycled bitmaps are skipped and exceptions from recycle are swallowed.
        // It can therefore be called repeatedly on the same bitmap, as backToMain, the back button
        // and onDestroy do with scaledBitmap.
        if (bitmap != null) {
            try {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Used as both the seek bar reset value and the label default. It means full strength only if
     * the bar's max is also 100; with a max of 200, progress 100 would give alpha (int)(1.275*100)
     * = 127.
     */
    private int defaultProgress = 100; // 默认进度为100
    /**
     * Posted 500 ms after a drag ends. onProgressChanged removes it and clears any running fade,
     * so touching the bar again within that window keeps the label visible.
     */
    private Runnable hideAlphaLabel = new Runnable() {
        @Override
        public void run() {
            AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
            fadeOut.setDuration(500); // 动画时长 500 毫秒
            if (alphaLabel != null) {
                alphaLabel.startAnimation(fadeOut);
                alphaLabel.setVisibility(View.GONE);
            }
        }
    };

    /**
     * 透明度SeekBar滑动监听器
     * 根据进度动态更新透明度混合
     */
    class AlphaSeekListener implements SeekBar.OnSeekBarChangeListener {

        /**
         * Cached from the bar's max on the first user change. 0 marks "not yet computed", since
         * 255 divided by any positive max is non-zero.
         */
        private float alphaScale; // 初始化为 0 表示尚未计算

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Changes made by code, such as resetSeekProgress, only reset the label and never
            // blend.
            if (!fromUser) {
                // 如果不是用户触发的进度变化，则显示默认值
                if (alphaLabel != null) {
                    alphaLabel.setText(String.valueOf(defaultProgress)); // 显示默认值
                }
                return;
            }

            // 只需计算一次 alphaScale
            if (alphaScale == 0) {
                alphaScale = 255f / seekBar.getMax(); // 初次计算
            }

            // Example with max 100: the scale is 2.55, so progress 50 gives (int)127.5 = 127.
            // Progress 0 gives 0, which blendAlpha treats as "show the original".
            int alpha = (int) (alphaScale * progress);
            LogUtil.log();
            blendAlpha(FilterListFragment.this, alpha); // 按透明度混合原图和滤镜效果图

            if (alphaLabel != null) {
                // 取消前一个延迟任务，防止闪烁
                alphaLabel.removeCallbacks(hideAlphaLabel);

                // 清除动画，防止动画残留
                alphaLabel.clearAnimation();

                // 显示透明度标签
                if (alphaLabel.getVisibility() == View.GONE) {
                    alphaLabel.setVisibility(View.VISIBLE);
                }
                alphaLabel.setText(String.valueOf(progress)); // 更新透明度显示
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // 不需要实现此方法
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // 500毫秒后执行隐藏动画
            if (alphaLabel != null) {
                alphaLabel.postDelayed(hideAlphaLabel, 500);
            }
        }
    }

    /**
     * 透明度混合方法
     * 将滤镜效果图与原图按透明度混合
     */
    static void blendAlpha(FilterListFragment fragment, int alpha) {
        // 如果透明度为0，显示原图
        if (alpha == 0) {
            LogUtil.log();
            // Alpha 0 skips the buffer entirely and shows mainBitmap. resultBitmap then equals
            // mainBitmap, so commitFilter applies nothing.
            fragment.resultBitmap = fragment.editActivity.mainBitmap;
            fragment.editActivity.mainImage.setImageBitmap(fragment.resultBitmap);
            return;
        }

        // 确保原图存在且有效
        if (fragment.sourceBitmap == null || fragment.sourceBitmap.isRecycled()) {
            fragment.sendEditError();
            return;
        }

        // 初始化合成画布等资源（如果需要）
        if (fragment.blendCanvas == null) {
            try {
                // Created once, sized from sourceBitmap at the first non-zero blend. It is kept
                // across backToMain, and only onDestroy recycles it.
                fragment.blendBitmap = Bitmap.createBitmap(fragment.sourceBitmap.getWidth(),
                        fragment.sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                fragment.paint = new Paint();
                fragment.blendCanvas = new Canvas(fragment.blendBitmap);
            } catch (Exception | OutOfMemoryError e) {
                fragment.sendEditError();
                return;
            }
        }

        // 准备绘制区域
        Rect drawArea = new Rect(0, 0, fragment.sourceBitmap.getWidth(), fragment.sourceBitmap.getHeight());

        // 先绘制原图（不透明）
        fragment.paint.setAlpha(alpha);
        fragment.blendCanvas.drawBitmap(fragment.sourceBitmap, null, drawArea, null);

        // 根据透明度绘制滤镜效果图
        if (fragment.filteredBitmap != null && !fragment.filteredBitmap.isRecycled()) {
            // Without a usable filter output, the buffer holds just the source.
            fragment.blendCanvas.drawBitmap(fragment.filteredBitmap, null, drawArea, fragment.paint);
        }

        // 更新显示结果
        fragment.editActivity.mainImage.setImageBitmap(fragment.blendBitmap);
        // The same buffer is redrawn in place on every move and set on the view again.
        // resultBitmap points at the buffer itself, so a commit hands over that object.
        fragment.resultBitmap = fragment.blendBitmap;
    }


    /**
     * 应用透明度处理结果给编辑主界面
     * 将最终效果图传回主界面
     */
    public final class ApplyResultTask extends AsyncTask<Bitmap, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Bitmap... params) {
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // try-catch包装：确保回调执行安全
            try {
                if (result) {
                    // Order matters: backToMain puts editActivity.mainBitmap back on the
                    // main image and recycles the thumbnail, so it runs only after the result has
                    // been handed to the activity.
                    editActivity.setEditedBitmap(resultBitmap);
                    backToMain();
                }
            } catch (Exception e) {
                // 异常被忽略以保持UI稳定
            }
        }
    }

    /**
     * 滤镜效果图异步任务
     * 在后台线程中用Filter渲染效果图
     */
    public final class FilterApplyTask extends AsyncTask<Filter, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background step, so the dialog covers the whole
            // filter run.
            showLoading();
        }

        @Override
        public Bitmap doInBackground(Filter... params) {
            Filter filter = params[0];
            // sourceBitmap is read on the worker thread. A null filter, an unusable source or an
            // exception from apply all return null, which onPostExecute turns into the error
            // broadcast.
            if (filter != null && sourceBitmap != null && !sourceBitmap.isRecycled()) {
                try {
                    Bitmap resultBitmap = filter.apply(sourceBitmap);
                    return resultBitmap;
                } catch (Exception e) {
                    return null;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // try-catch包装：防止异步任务异常导致应用崩溃
            try {
                dismissLoading();
                if (result != null) {
                    // The previous output is recycled only once a new one exists, so a failed run
                    // keeps it. On failure the view is put back to mainBitmap before the error
                    // broadcast.
                    recycleBitmap(filteredBitmap);
                    filteredBitmap = result;
                    editActivity.mainImage.setImageBitmap(filteredBitmap);
                    resultBitmap = filteredBitmap;
                    showSeekBarContainer();
                } else {
                    editActivity.mainImage.setImageBitmap(editActivity.mainBitmap);
                    sendEditError();
                }
            } catch (Exception e) {
                // 异常被忽略以保持UI稳定
            }
        }
    }

    /**
     * 照片处理异步任务
     * 在后台线程中用PhotoProcessing处理照片
     */
    public final class PhotoProcessTask extends AsyncTask<Integer, Void, Bitmap> {
        private Bitmap inputBitmap;

        @Override
        protected void onPreExecute() {
            showLoading();
        }

        @Override
        public Bitmap doInBackground(Integer... params) {
            int filterType = params[0];
            if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                try {
                    // Copied as mutable, so the native filter works on its own pixels and never on
                    // the activity's main bitmap. A failed copy returns null before filterPhoto is
                    // called.
                    inputBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
                } catch (Exception | OutOfMemoryError e) {
                    return null;
                }
            }
            // 调用静态方法应用滤镜
            return PhotoProcessing.filterPhoto(inputBitmap, filterType);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // try-catch包装：防止异步任务异常导致应用崩溃
            try {
                dismissLoading();
                if (result != null) {
                    recycleBitmap(filteredBitmap);
                    filteredBitmap = result;
                    editActivity.mainImage.setImageBitmap(filteredBitmap);
                    resultBitmap = filteredBitmap;
                    showSeekBarContainer();
                } else {
                    editActivity.mainImage.setImageBitmap(editActivity.mainBitmap);
                    sendEditError();
                }
            } catch (Exception e) {
                // 异常被忽略以保持UI稳定
            }
        }

        /**
         * Both cancel callbacks dismiss the dialog, because a task cancelled by backToMain never
         * reaches onPostExecute.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            dismissLoading();
        }

        @Override
        protected void onCancelled(Bitmap result) {
            super.onCancelled(result);
            dismissLoading();
        }
    }

    /**
     * 图像处理器异步任务
     * 在后台线程中用处理器处理图像
     */
    public final class ProcessorTask extends AsyncTask<Integer, Void, Bitmap> {
        private FilterChain processor;
        private Bitmap copiedBitmap;

        /**
         * Keeps the chain from onFruitSelected; a null chain makes doInBackground return null,
         * which becomes the error broadcast.
         */
        public ProcessorTask(FilterChain processor) {
            this.processor = processor;
        }

        @Override
        protected void onPreExecute() {
            showLoading();
        }

        @Override
        public Bitmap doInBackground(Integer... params) {
            int filterIndex = params[0];

            // 基础校验：处理器不存在则返回null
            if (processor == null) {
                return null;
            }

            // 回收上一次复制的图
            recycleBitmap(copiedBitmap);

            // A null or recycled source makes copy throw, and memory exhaustion raises
            // OutOfMemoryError; both become a null result.
            try {
                // 复制源图用于处理（错误时抛出异常）
                copiedBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
                return processor.apply(copiedBitmap);
            } catch (Exception | OutOfMemoryError e) {
                // OOM 或格式异常时返回null，避免应用崩溃
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // try-catch包装：防止异步任务异常导致应用崩溃
            try {
                dismissLoading();
                if (result != null) {
                    recycleBitmap(filteredBitmap);
                    filteredBitmap = result;
                    editActivity.mainImage.setImageBitmap(filteredBitmap);
                    resultBitmap = filteredBitmap;
                    showSeekBarContainer();
                } else {
                    editActivity.mainImage.setImageBitmap(editActivity.mainBitmap);
                    sendEditError();
                }
            } catch (Exception e) {
                // 异常被忽略以保持UI稳定
            }
        }
    }

    /**
     * 初始化视图和UI组件
     */
    public final void setupInitialView() {
        // 初始化图像视图状态
        resultBitmap = editActivity.mainBitmap;
        // Mode 2 marks the filter screen for the activity; backToMain sets it back to 0.
        editActivity.currentMode = 2;
        // The main and compare views both show mainBitmap fitted to the screen. Only the main view
        // zooms, and the compare view starts hidden.
        editActivity.mainImage.setImageBitmap(editActivity.mainBitmap);
        editActivity.mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        editActivity.mainImage.setScaleEnabled(true);
        editActivity.compareImage.setImageBitmap(editActivity.mainBitmap);
        editActivity.compareImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        editActivity.compareImage.setScaleEnabled(false);
        editActivity.compareImage.setVisibility(View.GONE);

        editActivity.compareIcon.setVisibility(View.GONE);
        editActivity.compareButton.setVisibility(View.GONE);

        // 隐藏透明度标签
        if (alphaLabel != null) {
            alphaLabel.setVisibility(View.GONE);
        }

        // The cast relies on loadingDialog being the RotateLoadingDialog made in onCreateView, so
        // the view must have been created before this runs.
        if (editActivity != null) {
            ((RotateLoadingDialog) loadingDialog).alignToView(editActivity.workSpace);
        }

        // 缓存原图引用
        if (editActivity.mainBitmap == null || editActivity.mainBitmap.isRecycled()) {
            // On an unusable mainBitmap the error is broadcast but the method continues, so the
            // map and the pending tab are still set up before the delayed reset.
            sendEditError();
        } else {
            try {
                // A plain reference, so any later task that writes pixels must copy it first.
                sourceBitmap = editActivity.mainBitmap;
            } catch (Exception | OutOfMemoryError e) {
                sendEditError();
            }
        }

        // 初始化适配器Map
        adapterMap = new ArrayMap<>();

        // 处理从滤镜商店接收的待处理滤镜
        View tab = null;
        // A fresh map is created on every entry, so adapters recorded before a reset are not
        // carried over. pendingFilter is matched against the shop's eleven group names and is used once.
        // A tab is clicked only if its layout was set up in onActivityCreated or
        // showSavedFilterLayout.
        if ("portrait_b".equals(pendingFilter)) {
            tab = portraitBLayout;
        } else if ("portrait_m".equals(pendingFilter)) {
            tab = portraitMLayout;
        } else if ("seaside_a".equals(pendingFilter)) {
            tab = seasideALayout;
        } else if ("foodie_a".equals(pendingFilter)) {
            tab = foodieALayout;
        } else if ("stilllife_c".equals(pendingFilter)) {
            tab = stillLifeCLayout;
        } else if ("architecture_m".equals(pendingFilter)) {
            tab = architectureMLayout;
        } else if ("outside_v".equals(pendingFilter)) {
            tab = outsideVLayout;
        } else if ("season".equals(pendingFilter)) {
            tab = seasonLayout;
        } else if ("outside_r".equals(pendingFilter)) {
            tab = outsideRLayout;
        } else if ("blackwhite".equals(pendingFilter)) {
            tab = blackWhiteLayout;
        } else if ("life".equals(pendingFilter)) {
            tab = lifeLayout;
        }
        pendingFilter = "";

        if (tab != null) {
            // performClick runs the tab's listener at once. It comes after the map is created, so
            // the adapter built by that click gets recorded.
            tab.performClick();

            if (rootView != null) {
                ((HorizontalScrollView) rootView.findViewById(R.id.filter_tab_layout)).scrollTo(tab.getLeft(), 0);
            }
        }
    }

    /**
     * 关闭加载对话框
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 显示加载对话框
     */
    private void showLoading() {
        // Dialog.show can throw when the host window is gone; the exception is dropped and the
        // task carries on.
        try {
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            // 显示失败时忽略异常
        }
    }

}

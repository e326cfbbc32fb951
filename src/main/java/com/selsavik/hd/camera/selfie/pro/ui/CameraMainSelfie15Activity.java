/*
 * Drives the camera screen around a CameraView that owns the camera engine, the GL renderer and
 * the overlay canvas. onCreate finds the views, builds CameraView, MainUI, the orientation helper,
 * the collage helper and the more menu, and wires the buttons, gestures and effect panels.
 * onResume opens the camera and starts the sensors and sleep timer; onPause ends any recording,
 * closes the camera and pauses the GL view. Facing, mode, ratio and pro-mode changes all go
 * through restartCamera, whose onCameraOpened rebuilds flash, exposure, scene and white-balance
 * state from the new camera. Local broadcasts arrive in onLocalBroadcast, and the static instance
 * lets static helpers reach the live screen.
 */
package com.selsavik.hd.camera.selfie.pro.ui;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.selsavik.hd.camera.selfie.pro.ui.module.CollageIndicatorView;
import com.selsavik.hd.camera.selfie.pro.ui.p226b.FaceWrapper;
import com.selsavik.hd.camera.selfie.pro.ui.module.TakePhotoButton;
import com.selsavik.hd.camera.selfie.pro.ui.p225a.SceneAdapter;
import com.selsavik.hd.camera.selfie.pro.ui.p225a.WhiteBalanceAdapter;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterCamShopSelfie15Activity;
import com.brivolor.library.code.filter.helper.FilterResourceHelper;
import com.brivolor.library.code.filter.helper.FilterType;
import com.brivolor.library.code.glessential.CameraView;
import com.brivolor.library.code.glessential.GLRender;
import com.brivolor.library.code.glessential.GLRootView;
import com.brivolor.library.code.indicator.IndicatorUtils;
import com.brivolor.library.code.p182a.CameraEngine;
import com.brivolor.library.code.p187e.DownloadEffectAdapter;
import com.brivolor.library.code.p187e.EffectAdapter;
import com.brivolor.library.code.p187e.OnlineEffectAdapter;
import com.brivolor.library.code.p187e.OnlineFrameEffectAdapter;
import com.brivolor.library.code.p187e.OnlineGlassesEffectAdapter;
import com.brivolor.library.code.p187e.OnlineNewEffectAdapter;
import com.brivolor.library.code.p187e.OnlineScenesEffectAdapter;
import com.brivolor.library.code.p187e.p189b.EffectFilterLoader;
import com.brivolor.library.code.p187e.p190c.DemoConstants;
import com.brivolor.library.code.p187e.p190c.HardCodeData;
import com.brivolor.library.code.p187e.p191d.p194c.p195a.GPUImageFilterGroupBase;
import com.brivolor.library.code.sticker.StickerView;
import com.brivolor.library.code.util.LocationUtils;
import com.brivolor.library.code.util.MediaStorage;
import com.brivolor.library.code.util.ScreenUtils2;
import com.dravotix.common.loading.RotateLoading;
import com.dravotix.common.p063d.ConfigUtils;
import com.veldara.singleselector.ImgCameraProductionSelfie15Activity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The main camera screen: the GL preview of the device camera with its on-screen controls (mode
 * strip, flash, ratio, timer, grid, tap to focus, pinch zoom, pro-mode scene/white-balance lists,
 * exposure, collage, tilt-shift) and the buttons to the settings and gallery screens. Photos are
 * taken through CameraView's engine; the renderer saves them and calls openPhotoReview.
 */
public class CameraMainSelfie15Activity extends AppCompatActivity {

    /**
     * Request code for the location permission. onRequestPermissionsResult starts location updates
     * only for this code, and only when the first result is granted.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 21;
    /**
     * Idle time before the sleep mode closes the camera.
     */
    private static final long SLEEP_DELAY_MS = 3 * 60 * 1000L;
    /**
     * Intervals of the automatic collage shots; 0 is the manual mode (one shot per press).
     */
    private static final long[] AUTO_COLLAGE_INTERVALS = {500L, 2000L, 125L, 0L};
    /**
     * Icon for the entry of AUTO_COLLAGE_INTERVALS at the same index. The auto-collage button
     * steps both arrays with one index, so they must keep the same length and order.
     */
    private static final int[] AUTO_COLLAGE_ICONS = {R.drawable.ic_auto_collage_500ms,
            R.drawable.ic_auto_collage_2s, R.drawable.ic_auto_collage_125ms, R.drawable.ic_auto_collage_manual};

    /**
     * The screen while it exists, for code that has no reference to it.
     */
    public static CameraMainSelfie15Activity instance;
    /**
     * A recording started from the photo mode may be paused: set when CameraView sends
     * enable_pause_record_video, cleared by CameraView.stopRecording.
     */
    public static boolean isFrontCamera;
    /**
     * The current recording is paused.
     */
    public static boolean isGridEnabled;
    /**
     * The camera is open and the shutter takes touches.
     */
    public static boolean canStartRecording;
    /**
     * The photo position of the mode strip shows the full screen ratio rather than 4:3.
     */
    public static boolean fullScreen;
    /**
     * Screen height over width, for example 2340 / 1080 = 2.17.
     */
    public static double screenAspectRatio;
    /**
     * Bounds of the focus-shoot icon DrawPreview draws after a focus; a tap inside takes the
     * photo. All zero when there is none.
     */
    public static float focusAreaLeft;
    /**
     * Top bound of the focus-shoot hit test in onPreviewTap; the bottom bound used there is
     * brightnessLevel.
     */
    public static float focusAreaTop;
    /**
     * onPreviewTap runs the hit test only when this is greater than focusAreaLeft, so the all-zero
     * state never matches a tap.
     */
    public static float focusAreaRight;
    /**
     * Read by onPreviewTap as the lower edge of the focus-shoot hit area.
     */
    public static float brightnessLevel;
    /**
     * Free space in the save folder, updated on resume; recording needs 10 MB.
     */
    public static long freeStorageMb = Long.MAX_VALUE;

    /**
     * Lays out and turns the controls. OrientationHelper writes orientationOffset into it, and
     * restartCamera and applyProModeVisibility ask it to update the layout.
     */
    public MainUI mainUi;
    /**
     * Owns the camera engine, the renderer, the overlay canvas and the capability lists (flash
     * modes, scenes, white balances, exposure range) that are read after each camera open.
     */
    public CameraView cameraView;
    /**
     * The renderer of cameraView. Its isFrontCamera chooses which camera startCamera and
     * restartCamera open, and its paused flag follows onResume and onPause.
     */
    public GLRender glRender;
    public GLRootView glSurfaceView;
    /**
     * Resolves the save folder, scans new photos into the media store and finds the newest item
     * for the gallery button.
     */
    public MediaStorage storage;
    /**
     * The save folder setting as a path ("Camera" is DCIM/Camera).
     */
    public File saveLocation;
    /**
     * Enabled in onResume only when the device can detect orientation, and disabled in onPause.
     */
    public OrientationHelper orientationHelper;
    /**
     * Reads each item's state through the ItemStateProvider built in onCreate.
     * notifyDataSetChanged therefore follows every change the menu displays.
     */
    public MoreAdapter moreAdapter;
    /**
     * Runs the collage layout and the automatic collage shots; onPause resets it.
     */
    public CollageUtils collageUtils;

    public View previewContainer;
    public View flashOverlay;
    public View hdrWaitView;
    public RotateLoading hdrLoadingView;
    public TakePhotoButton shutterButton;
    /**
     * The "more" button; selected while the more menu is shown.
     */
    public View modeButton;
    public View galleryButton;
    public View settingsButton;
    public View effectButton;
    /**
     * The button shown while recording: stop, or pause/resume for a recording started in the
     * photo mode.
     */
    public ImageView galleryThumbnail;
    public AnimatorSet countdownAnimator;
    public AnimatorSet primaryAnimator;
    /**
     * Cancelled both by onCaptureFinished and by the end_record_video broadcast.
     */
    public ObjectAnimator loadingAnimator;

    /**
     * A video position of the mode strip is selected.
     */
    public boolean captureBusy;
    /**
     * An effect panel covers the preview.
     */
    public boolean isActive;
    /**
     * Set by onRecordingStarted once CameraView has started recording, and cleared by
     * stopVideoRecording and by the end_record_video broadcast. While it is set, selectMode,
     * switchCamera and nextRatio do nothing.
     */
    public boolean isRecording;
    /**
     * The preview shows something the camera's JPEG lacks, so the shot is taken from the GL
     * frame.
     */
    public boolean isLocked;
    /**
     * A face effect is applied.
     */
    public boolean autoClickEnabled;
    /**
     * No save is running (the gallery button does not pulse).
     */
    public boolean galleryPulsePaused = true;
    /**
     * Set once the gallery button shows a photo, either just saved or the newest item from the
     * media store.
     */
    public boolean galleryImageSet;
    /**
     * A collage layout is chosen in the photo mode.
     */
    public boolean collageEnabled;
    /**
     * When the running timer fires, in milliseconds since the epoch.
     */
    public long lastTapTime;
    /**
     * Level angles for the straighten guide, from the accelerometer: distance from level and the
     * device rotation around the screen axis, in degrees.
     */
    public double latitude;
    public double longitude;

    /**
     * Default shared preferences, holding the timer, grid, sound, straighten, scene, white
     * balance, filter and sticker tab settings.
     */
    private SharedPreferences preferences;
    /**
     * Main-thread handler for the message-hide, countdown and sleep runnables; onDestroy removes
     * all its callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept so showToast can cancel the previous toast before showing the next.
     */
    private Toast currentToast;
    private TextView messageView;
    private TextView countdownText;
    private TextView modeText;
    private ImageView flashButton;
    private ImageView ratioButton;
    private ImageView autoCollageButton;
    private View moreLayout;
    private View collagePanel;
    private View collageIndicatorLayout;
    private View proModeLayout;
    private View exposureLayout;
    private SeekBar exposureBar;
    private View sleepTip;
    private RecyclerView sceneList;
    private RecyclerView whiteBalanceList;
    /**
     * Built on the first pulse and reused for every later save.
     */
    private ValueAnimator galleryPulseAnimator;
    /**
     * The countdown runnable. It is non-null exactly while a timer shot is pending, which is what
     * isToneTaskRunning reports.
     */
    private Runnable toneTask;
    private boolean hdrOn;
    /**
     * 0 off, 1 round, 2 linear.
     */
    private int tiltShiftMode;
    /**
     * Last collage layout chosen. onCameraOpened applies it to CameraView after each open while
     * collageEnabled is set.
     */
    private int collageType;
    /**
     * Index into AUTO_COLLAGE_INTERVALS and AUTO_COLLAGE_ICONS; it starts at 0, the 500 ms
     * interval.
     */
    private int autoCollageIndex;
    /**
     * Flash setting kept across camera opens. onCameraOpened falls back to flash_off when the new
     * camera does not support it.
     */
    private String flashMode = "flash_off";
    private boolean savingState;
    /**
     * True from construction until onResume, and again from onPause. restartCamera, enterSleep and
     * startSleepTimer do nothing while it is set.
     */
    private boolean paused = true;
    /**
     * True while sleepRunnable is posted. leaveSleepTimerIdle restarts the idle time only in that
     * case, so a timer stopped by stop_sleep_timer stays stopped until start_sleep_timer,
     * leaveSleep or onResume starts it again.
     */
    private boolean sleepTimerRunning;

    /**
     * Posted by showMessage one second after each message. Reposting replaces the pending post, so
     * the last message always gets a full second.
     */
    private final Runnable hideMessageRunnable = new Runnable() {
        @Override
        public void run() {
            if (messageView != null) {
                messageView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Posted SLEEP_DELAY_MS after the last restart of the sleep timer.
     */
    private final Runnable sleepRunnable = new Runnable() {
        @Override
        public void run() {
            enterSleep();
        }
    };

    /**
     * Follows the device orientation, rounded to 0, 90, 180 or 270. The recorder uses it as the
     * video's orientation hint, and the controls turn with it to stay upright.
     */
    public static final class OrientationHelper extends OrientationEventListener {
        /**
         * Last rounded orientation, starting at 0. The views turn only when the rounded value
         * changes, not on every small movement.
         */
        public int orientation;
        private final CameraMainSelfie15Activity activity;

        OrientationHelper(CameraMainSelfie15Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public void onOrientationChanged(int degrees) {
            // ORIENTATION_UNKNOWN arrives, for example, while the device lies flat; the previous
            // orientation is kept so the controls do not jump.
            if (degrees == ORIENTATION_UNKNOWN) {
                return;
            }
            // Rounds to the nearest multiple of 90: 44 gives 0 and 45 gives 90. For 316, (316 +
            // 45) / 90 * 90 = 360, and the modulo turns that into 0.
            int rounded = ((degrees + 45) / 90 * 90) % 360;
            if (rounded != this.orientation) {
                this.orientation = rounded;
                if (activity.mainUi != null) {
                    activity.mainUi.orientationOffset = rounded;
                    activity.mainUi.rotateViews();
                }
            }
        }
    }

    /**
     * Feeds the straighten guide: longitude is the device's roll from the accelerometer, latitude
     * its distance from the nearest level position.
     */
    private final SensorEventListener levelListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // atan2 of the x and y accelerations gives the roll in degrees; it is 0 when gravity
            // lies along y, that is, when the device stands upright.
            double roll = Math.toDegrees(Math.atan2(event.values[0], event.values[1]));
            longitude = roll;
            // Distance from the nearest multiple of 90. A roll of 93 gives 93 - 90 = 3; a roll of
            // -47 divides to -0.52, which rounds to -1 and gives -47 + 90 = 43.
            latitude = roll - Math.round(roll / 90.0) * 90.0;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Receives the actions registered in onCreate. Intents without an action are dropped here,
     * because a switch on a null string throws.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            onLocalBroadcast(action);
        }
    };

    /**
     * Null before the first onCreate and after onDestroy of the screen that set it.
     */
    public static CameraMainSelfie15Activity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else so static helpers such as isIndicatorInactive and
        // requestLocationPermission reach this screen; onResume sets it again.
        instance = this;
        setContentView(R.layout.camera_preview);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        screenAspectRatio = (double) ScreenUtils2.getScreenHeight() / (double) ScreenUtils2.getScreenWidth();
        storage = new MediaStorage(this);
        // onResume reads the folder again, so it is refreshed each time the screen comes back.
        saveLocation = new File(storage.getSaveLocation());
        // The strip starts at the photo position. captureBusy false matches it, since only video
        // positions set that flag.
        IndicatorUtils.setCurrentIndex(IndicatorUtils.INDEX_PHOTO);
        captureBusy = false;

        previewContainer = findViewById(R.id.preview);
        flashOverlay = findViewById(R.id.take_photo_flash_view);
        hdrWaitView = findViewById(R.id.hdr_wait_view);
        hdrLoadingView = findViewById(R.id.hdr_loading_view);
        shutterButton = findViewById(R.id.tpb);
        modeButton = findViewById(R.id.ib_more);
        galleryButton = findViewById(R.id.civ_gallery);
        settingsButton = findViewById(R.id.btn_setting);
        effectButton = findViewById(R.id.ib_sticker);
        galleryThumbnail = findViewById(R.id.ib_video_pause);
        messageView = findViewById(R.id.show_message);
        countdownText = findViewById(R.id.take_photo_count);
        modeText = findViewById(R.id.tv_camera_mode);
        flashButton = findViewById(R.id.ib_flash);
        ratioButton = findViewById(R.id.ib_ratio);
        moreLayout = findViewById(R.id.rl_more);
        collagePanel = findViewById(R.id.fragment_collage);
        collageIndicatorLayout = findViewById(R.id.rl_collage_indicator);
        autoCollageButton = findViewById(R.id.ib_auto_collage);
        proModeLayout = findViewById(R.id.pro_mode);
        exposureLayout = findViewById(R.id.rl_exposure);
        exposureBar = findViewById(R.id.sb_exposure);
        sleepTip = findViewById(R.id.sleep_tip);
        sceneList = findViewById(R.id.rv_scene);
        whiteBalanceList = findViewById(R.id.rv_white_balance);

        glSurfaceView = findViewById(R.id.surface_view);
        // CameraView builds the camera engine and renderer on the GL surface. The rest of the
        // screen reaches them through cameraView and glRender rather than holding its own.
        cameraView = new CameraView(this, glSurfaceView);
        glRender = cameraView.renderer;
        // The facing comes from preference_default_camera, rear when unset. The renderer's flag is
        // what later decides which camera opens.
        glRender.isFrontCamera = "default_front_camera".equals(preferences.getString("preference_default_camera", "default_rear_camera"));
        mainUi = new MainUI(this);
        orientationHelper = new OrientationHelper(this);
        collageUtils = new CollageUtils(this, (CollageIndicatorView) findViewById(R.id.collage_indicator_view));

        // The more menu asks this screen for each item's on, enabled and label state, so its rows
        // reflect the current preferences and fields.
        moreAdapter = new MoreAdapter(this, new MoreAdapter.ItemStateProvider() {
            @Override
            public boolean isItemOn(String item) {
                return isMoreItemOn(item);
            }

            @Override
            public boolean isItemEnabled(String item) {
                return isMoreItemEnabled(item);
            }

            @Override
            public String getItemLabel(String item) {
                // The timer row shows its seconds followed by the seconds unit, for example "5".
                // Null is returned for every other item and when the timer is off.
                if (MoreAdapter.ITEM_TIMER.equals(item)) {
                    String timer = preferences.getString("preference_timer", "0");
                    if (!"0".equals(timer)) {
                        return timer + getString(R.string.preference_unit_s);
                    }
                }
                return null;
            }
        });
        moreAdapter.setOnItemClickListener(new MoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String item) {
                onMoreItemClick(item);
            }
        });
        RecyclerView moreList = findViewById(R.id.rv_more);
        if (moreList != null) {
            moreList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            moreList.setAdapter(moreAdapter);
        }

        // Order matters: buttons and panels need the views found above, and updateModeViews then
        // sets the mode text and ratio icon for the photo position.
        setUpButtons();
        setUpEffectPanels();
        setUpCameraGestures();
        updateModeViews();

        IntentFilter filter = new IntentFilter();
        filter.addAction("show_prime_view");
        filter.addAction("show_coin_system_view");
        filter.addAction("start_main_activity");
        filter.addAction("restart_main_activity");
        filter.addAction("remove_scenes_effect_when_not_full_mode");
        filter.addAction("is_not_support_flash");
        filter.addAction("update_hdr_state");
        filter.addAction("enable_pause_record_video");
        filter.addAction("stop_sleep_timer");
        filter.addAction("start_sleep_timer");
        filter.addAction("end_record_video");
        filter.addAction("close_gallery_animation");
        filter.addAction("show_review_picture");
        filter.addAction("face_detector_failed");
        // Unregistered in onDestroy, together with stickerStateReceiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    private void setUpButtons() {
        if (shutterButton != null) {
            shutterButton.setOnClickListener(new TakePhotoButton.ClickListener() {
                @Override
                public void onClick() {
                    onShutterClick();
                }
            });
            shutterButton.setOnLongClickListener(new TakePhotoButton.LongClickListener() {
                @Override
                public void onLongClickStart() {
                    // A long press in the photo mode records while the finger stays down.
                    if (!captureBusy && !isRecording && IndicatorUtils.getCurrentMode() == IndicatorUtils.MODE_PHOTO) {
                        startVideoRecording();
                    }
                }

                @Override
                public void onLongClickEnd() {
                    // Only a recording started by the long press ends here. In a video position
                    // captureBusy is set, and the shutter's click stops the recording instead.
                    if (!captureBusy && isRecording) {
                        stopVideoRecording();
                        enableMoreButton();
                        // Stopping alone leaves the controls hidden; onCaptureFinished gives them
                        // back, and the more button is enabled again.
                        onCaptureFinished(CameraMainSelfie15Activity.this);
                    }
                }
            });
            shutterButton.setScrollListener(new TakePhotoButton.ScrollListener() {
                @Override
                public void onScroll(float percent) {
                    // Dragging the shutter sideways zooms.
                    if (cameraView != null && cameraView.engine != null) {
                        // percent comes from the drag on the shutter. The message then shows the
                        // resulting zoom ratio as formatted by ZoomFormatter.
                        cameraView.engine.adjustZoom(percent);
                        showMessage("x " + com.brivolor.library.code.util.ZoomFormatter.format(cameraView.getZoomRatio()));
                    }
                }

                @Override
                public void onScrollEnd() {
                }
            });
        }
        FloatingCameraButton floatingButton = findViewById(R.id.floating_camera_button);
        if (floatingButton != null) {
            floatingButton.setOnFloatingCBClickListener(new FloatingCameraButton.FloatingClickListener() {
                @Override
                public void onFloatingClick() {
                    // The floating button acts exactly like a tap on the shutter.
                    onShutterClick();
                }
            });
        }
        setClick(settingsButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSettings();
            }
        });
        setClick(galleryButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery();
            }
        });
        setClick(findViewById(R.id.switch_camera), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchCamera();
            }
        });
        setClick(flashButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextFlashMode();
            }
        });
        setClick(ratioButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextRatio();
            }
        });
        // The more menu opens after the interstitial stand-in closes (InterstitialCloseListener).
        setClick(modeButton, new InterstitialClickListener(this));
        setClick(galleryThumbnail, new RecordButtonClickListener(this));
        setClick(findViewById(R.id.ib_exposure), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExposureBar();
            }
        });
        setClick(findViewById(R.id.cancel_pro_mode), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setProModeVisible(false);
            }
        });
        setClick(findViewById(R.id.ll_scene), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProList(sceneList);
            }
        });
        setClick(findViewById(R.id.ll_white_balance), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProList(whiteBalanceList);
            }
        });
        setClick(sleepTip, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leaveSleep();
            }
        });
        setClick(findViewById(R.id.prime_banner_close), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(findViewById(R.id.prime_banner_layout), View.GONE);
            }
        });
        setClick(findViewById(R.id.coin_layout), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(v, View.GONE);
            }
        });
        setClick(autoCollageButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps through 500 ms, 2 s, 125 ms, manual, and back to 500 ms.
                autoCollageIndex = (autoCollageIndex + 1) % AUTO_COLLAGE_INTERVALS.length;
                autoCollageButton.setImageResource(AUTO_COLLAGE_ICONS[autoCollageIndex]);
            }
        });
        if (collagePanel != null) {
            int[] collageButtons = {R.id.ib_ratio_1x1, R.id.ib_collage_1x2, R.id.ib_collage_2x1, R.id.ib_collage_2x2,
                    R.id.ib_collage_1x3, R.id.ib_collage_3x1, R.id.ib_collage_3x3};
            // CollageUtils numbers the layouts 1 two columns, 2 two rows, 3 2x2, 4 three
            // columns, 5 three rows, 6 3x3; the first button turns collage off.
            for (int i = 0; i < collageButtons.length; i++) {
                // i is both the button's index and the collage type, so the order of
                // collageButtons must match the CollageUtils numbering.
                final int type = i;
                setClick(collagePanel.findViewById(collageButtons[i]), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setCollageType(type);
                    }
                });
            }
        }
        if (exposureBar != null) {
            exposureBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags change the exposure. The setProgress in onCameraOpened also
                    // fires this listener, but with fromUser false.
                    if (fromUser && cameraView != null && cameraView.engine != null) {
                        // Progress 0 maps to the lowest compensation index, cameraView.saturation.
                        // With saturation -12 and progress 15, the index is 3.
                        int exposure = cameraView.saturation + progress;
                        if (cameraView.engine.setExposureCompensation(exposure)) {
                            // The value shown is the index times exposureStep; with a step of 1/6,
                            // index 3 shows "+0.5". Only a successful change is shown, and
                            // negative values carry their own minus sign.
                            showMessage((exposure > 0 ? "+" : "") + String.format(java.util.Locale.US, "%.1f", exposure * cameraView.exposureStep));
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
    }

    /**
     * Skips a null view, so a layout without a given control still sets up.
     */
    private static void setClick(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    private static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    private void setUpCameraGestures() {
        // A tap on the preview goes to onPreviewTap with its view coordinates.
        cameraView.touchListener = new CameraView.TouchListener() {
            @Override
            public void onTouch2(MotionEvent event) {
                onPreviewTap(event.getX(), event.getY());
            }

            @Override
            public void onClick2() {
            }
        };
        cameraView.gestureListener = new CameraView.GestureListener() {
            @Override
            public void onSwipeRightQuick() {
                // Swipes move one step along the mode strip, and quick and ordinary swipes act
                // alike. selectMode ignores a step past either end.
                selectMode(IndicatorUtils.getCurrentIndex() - 1);
            }

            @Override
            public void onSwipeLeftQuick() {
                selectMode(IndicatorUtils.getCurrentIndex() + 1);
            }

            @Override
            public void onSwipeRight() {
                selectMode(IndicatorUtils.getCurrentIndex() - 1);
            }

            @Override
            public void onSwipeLeft() {
                selectMode(IndicatorUtils.getCurrentIndex() + 1);
            }

            @Override
            public void onSwipeDown() {
                // A vertical swipe in either direction switches between front and rear camera.
                switchCamera();
            }

            @Override
            public void onSwipeUp() {
                switchCamera();
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        instance = this;
        paused = false;
        // These two flags are set to the opposite of their onPause values before the GL view
        // resumes.
        cameraView.visible = false;
        glRender.paused = false;
        if (glSurfaceView != null) {
            glSurfaceView.onResume();
        }
        if (orientationHelper.canDetectOrientation()) {
            orientationHelper.enable();
        }
        SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) {
            // SENSOR_DELAY_UI feeds the straighten guide; onPause unregisters the same listener.
            sensorManager.registerListener(levelListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_UI);
        }
        saveLocation = new File(storage.getSaveLocation());
        updateFreeStorage();
        // Location updates start only when a location feature is on and coarse location is already
        // granted; no permission is requested here.
        if (preferences.getBoolean("preference_location_tags", false) || preferences.getBoolean("preference_photo_location_watermark", false)) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                LocationUtils.startLocationUpdates(this);
            }
        }
        // While the sleep tip is showing, the camera stays closed until the tip is tapped.
        if (sleepTip == null || sleepTip.getVisibility() != View.VISIBLE) {
            startCamera();
        }
        mainUi.refreshFloatingCameraButton();
        mainUi.rotateViews();
        // Each resume starts a fresh idle period.
        startSleepTimer();
    }

    @Override
    protected void onPause() {
        paused = true;
        stopSleepTimer();
        stopToneTask();
        // A running recording is finished and the controls restored before the camera closes
        // underneath it.
        if (isRecording) {
            stopVideoRecording();
            onCaptureFinished(this);
        }
        collageUtils.reset();
        // The camera is released on every pause and reopened by onResume through startCamera.
        closeCamera();
        cameraView.visible = true;
        glRender.paused = true;
        if (glSurfaceView != null) {
            glSurfaceView.onPause();
        }
        orientationHelper.disable();
        SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            sensorManager.unregisterListener(levelListener);
        }
        LocationUtils.stopLocationUpdates();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Both local receivers are removed, pending handler posts are dropped and the pulse stops,
        // so nothing touches the views after destruction.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stickerStateReceiver);
        handler.removeCallbacksAndMessages(null);
        if (galleryPulseAnimator != null) {
            galleryPulseAnimator.cancel();
        }
        // Cleared only while it still points at this screen, so a newer screen that has set it is
        // kept.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Opens the camera of the chosen facing and starts its preview, then restores the screen's
     * flash choice and the lists that depend on the camera.
     */
    public final void startCamera() {
        CameraEngine engine = cameraView.engine;
        if (engine == null) {
            return;
        }
        // A camera the engine already holds is reused rather than opened twice.
        if (engine.camera == null) {
            engine.openCamera(glRender.isFrontCamera);
        }
        if (engine.camera == null) {
            // With no camera, onShutterClick returns at once because canStartRecording is false.
            canStartRecording = false;
            showToast(getString(R.string.failed_to_open_camera));
            return;
        }
        // canStartRecording turns true only after the preview has started.
        engine.startCapture();
        canStartRecording = true;
        onCameraOpened();
    }

    public final void closeCamera() {
        CameraEngine engine = cameraView.engine;
        // Cleared first so no shot can start while the camera shuts down.
        canStartRecording = false;
        if (engine != null) {
            engine.stopPreview();
            engine.closeCamera();
        }
    }

    private void onCameraOpened() {
        if (flashButton != null) {
            // The flash button is disabled for a camera that reports no flash modes.
            flashButton.setEnabled(cameraView.supportedFlashModes != null && !cameraView.supportedFlashModes.isEmpty());
        }
        if (!cameraView.isFlashModeSupported(flashMode)) {
            flashMode = "flash_off";
        }
        cameraView.engine.applyFlashMode(flashMode);
        updateFlashIcon();
        // Collage mode 0 is sent when collage is off.
        cameraView.setCollageMode(collageEnabled ? collageType : 0);
        if (exposureBar != null) {
            // The bar spans from cameraView.saturation to cameraView.sharpness. With -12 and 12
            // the max is 24, and a current compensation of 0 puts the thumb at 12. Math.max keeps
            // the max at 0 when the camera gives no range.
            exposureBar.setMax(Math.max(cameraView.sharpness - cameraView.saturation, 0));
            exposureBar.setProgress(cameraView.engine.getExposureCompensation() - cameraView.saturation);
        }
        if (sceneList != null) {
            // The adapters are rebuilt on each open because the lists come from the camera just
            // opened. A missing list gives an empty row.
            final List<String> scenes = cameraView.sceneModes != null ? cameraView.sceneModes : new ArrayList<String>();
            SceneAdapter sceneAdapter = new SceneAdapter(this, scenes);
            sceneAdapter.setOnItemClickListener(new SceneAdapter.SceneItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // position indexes the same list the adapter shows, captured when the adapter
                    // was built.
                    setSceneMode(scenes.get(position));
                }
            });
            sceneList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            sceneList.setAdapter(sceneAdapter);
        }
        if (whiteBalanceList != null) {
            final List<String> whiteBalances = cameraView.whiteBalances != null ? cameraView.whiteBalances : new ArrayList<String>();
            WhiteBalanceAdapter whiteBalanceAdapter = new WhiteBalanceAdapter(this, whiteBalances);
            whiteBalanceAdapter.setOnItemClickListener(new WhiteBalanceAdapter.WhiteBalanceItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    setWhiteBalance(whiteBalances.get(position));
                }
            });
            whiteBalanceList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            whiteBalanceList.setAdapter(whiteBalanceAdapter);
        }
        // Items such as HDR depend on the new camera's capabilities, so the menu is refreshed.
        moreAdapter.notifyDataSetChanged();
    }

    /**
     * Reopens the camera so a new facing, mode or ratio takes effect.
     */
    public final void restartCamera() {
        // The camera is released while paused, and onResume reopens it.
        if (paused) {
            return;
        }
        cameraView.engine.restartCamera();
        // Whether the engine managed to reopen decides whether the shutter works.
        canStartRecording = cameraView.engine.camera != null;
        if (canStartRecording) {
            onCameraOpened();
        } else {
            showToast(getString(R.string.failed_to_open_camera));
        }
        // Called in both cases, so the preview layout follows the new ratio or mode.
        mainUi.updateLayout();
    }

    public final void switchCamera() {
        if (isRecording) {
            return;
        }
        // The facing flag flips even while paused; restartCamera then returns, and onResume's
        // startCamera opens the new facing.
        glRender.isFrontCamera = !glRender.isFrontCamera;
        restartCamera();
    }

    private void nextFlashMode() {
        List<String> modes = cameraView.supportedFlashModes;
        if (modes == null || modes.isEmpty()) {
            return;
        }
        // A mode the camera lacks gives index -1, and so the first supported mode. Otherwise the
        // list wraps: the last entry is followed by the first.
        int index = modes.indexOf(flashMode);
        flashMode = modes.get((index + 1) % modes.size());
        cameraView.engine.applyFlashMode(flashMode);
        updateFlashIcon();
    }

    private void updateFlashIcon() {
        if (flashButton == null) {
            return;
        }
        // Several modes share an icon; any mode not listed, flash_off included, shows the off
        // icon.
        switch (flashMode) {
            case "flash_auto":
                flashButton.setImageResource(R.drawable.ic_flash_auto);
                break;
            case "flash_on":
            case "flash_frontscreen_on":
                flashButton.setImageResource(R.drawable.ic_flash_on);
                break;
            case "flash_torch":
            case "flash_red_eye":
                flashButton.setImageResource(R.drawable.ic_flash_torch);
                break;
            default:
                flashButton.setImageResource(R.drawable.ic_flash_off);
        }
    }

    /**
     * The ratio button cycles full screen, 4:3 and 1:1 (the square position of the strip).
     */
    private void nextRatio() {
        // The ratio cannot change in video positions or while recording; updateModeViews also
        // hides the button in video positions.
        if (captureBusy || isRecording) {
            return;
        }
        // From photo in full screen, the button goes to 4:3. From 4:3 it goes to the square
        // position when a 1:1 preview size exists, otherwise straight to full screen. From the
        // square position it returns to photo in full screen.
        int index = IndicatorUtils.getCurrentIndex();
        if (index == IndicatorUtils.INDEX_PHOTO && fullScreen) {
            fullScreen = false;
            restartCamera();
        } else if (index == IndicatorUtils.INDEX_PHOTO) {
            if (cameraView.hasPreviewSizeForRatio("1x1")) {
                selectMode(IndicatorUtils.INDEX_SQUARE);
            } else {
                fullScreen = true;
                restartCamera();
            }
        } else {
            fullScreen = true;
            // fullScreen is set before selectMode, so the restart that selectMode triggers already
            // uses it.
            selectMode(IndicatorUtils.INDEX_PHOTO);
        }
        updateRatioIcon();
    }

    private void updateRatioIcon() {
        if (ratioButton == null) {
            return;
        }
        if (IndicatorUtils.getCurrentIndex() == IndicatorUtils.INDEX_SQUARE) {
            ratioButton.setImageResource(R.drawable.ic_ratio_1x1);
        } else if (fullScreen) {
            ratioButton.setImageResource(R.drawable.ic_ratio_full);
        } else {
            ratioButton.setImageResource(R.drawable.ic_ratio_4x3);
        }
    }

    /**
     * Selects a position of the mode strip. Positions past either end are ignored; nothing
     * changes while recording.
     */
    public final void selectMode(int index) {
        // The current position is ignored as well, so reselecting it does not restart the camera.
        if (isRecording || index < 0 || index > IndicatorUtils.INDEX_MANUAL || index == IndicatorUtils.getCurrentIndex()) {
            return;
        }
        // A pending timer shot is cancelled so it does not fire in the new mode.
        stopToneTask();
        IndicatorUtils.setCurrentIndex(index);
        // captureBusy follows whether the new position records video.
        captureBusy = IndicatorUtils.isVideoIndex(index);
        // Collage works only in the photo position, so leaving it turns collage off before the
        // restart.
        if (index != IndicatorUtils.INDEX_PHOTO && collageEnabled) {
            setCollageType(0);
        }
        // Only the manual position shows the pro panel. applyProModeVisibility is used because
        // restartCamera follows below anyway.
        applyProModeVisibility(index == IndicatorUtils.INDEX_MANUAL);
        updateModeViews();
        restartCamera();
    }

    private void updateModeViews() {
        int index = IndicatorUtils.getCurrentIndex();
        if (modeText != null) {
            int[] names = {R.string.camera_short_video, R.string.camera_video, R.string.camera_square,
                    R.string.camera_take_photo, R.string.camera_manual};
            // Math.min keeps an index past the table on its last name.
            modeText.setText(names[Math.min(index, names.length - 1)]);
        }
        // The ratio button is hidden in video positions, where captureBusy is set.
        setVisibility(ratioButton, captureBusy ? View.GONE : View.VISIBLE);
        updateRatioIcon();
    }

    /**
     * A tap on the preview: inside the focus-shoot icon it takes the photo, elsewhere it focuses
     * and meters on the tapped point.
     */
    private void onPreviewTap(float x, float y) {
        leaveSleepTimerIdle();
        // The focusAreaRight > focusAreaLeft test rules out the all-zero state, so without a
        // focus-shoot icon no tap takes a photo.
        if (focusAreaRight > focusAreaLeft && x >= focusAreaLeft && x <= focusAreaRight && y >= focusAreaTop && y <= brightnessLevel) {
            onShutterClick();
            return;
        }
        CameraEngine engine = cameraView.engine;
        if (engine == null || engine.camera == null) {
            return;
        }
        // The inverse of the camera-to-view focus matrix gives the tap in camera coordinates
        // (-1000..1000); the area is 100 wide around it, kept inside that range.
        cameraView.updateFocusMatrix();
        Matrix inverse = new Matrix();
        cameraView.focusMatrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        // Clamped to ±950 so the 100-wide area stays within ±1000. A tap that maps to 990 gives a
        // centre of 950 and an area from 900 to 1000.
        int centerX = Math.max(-950, Math.min(950, (int) point[0]));
        int centerY = Math.max(-950, Math.min(950, (int) point[1]));
        List<Camera.Area> areas = new ArrayList<>();
        // A single area with a weight of 1000.
        areas.add(new Camera.Area(new Rect(centerX - 50, centerY - 50, centerX + 50, centerY + 50), 1000));
        try {
            // A camera that rejects focus areas throws. The exception is swallowed, and autofocus
            // below still runs.
            engine.setFocusAreas(areas);
        } catch (RuntimeException ignored) {
        }
        // The focus ring is drawn around the tapped point.
        cameraView.previewWidth = (int) x;
        cameraView.previewHeight = (int) y;
        cameraView.focusRequested = true;
        cameraView.triggerAutoFocus();
    }

    /**
     * The shutter: in a video position it starts or stops recording; otherwise it takes a photo,
     * after the countdown when a timer is set, or starts the automatic collage shots.
     */
    public final void onShutterClick() {
        leaveSleepTimerIdle();
        // Nothing happens without an open camera.
        if (!canStartRecording) {
            return;
        }
        // In a video position the shutter toggles recording. Stopping also restores the controls,
        // as the long-press release does.
        if (captureBusy) {
            if (isRecording) {
                stopVideoRecording();
                enableMoreButton();
                onCaptureFinished(this);
            } else {
                startVideoRecording();
            }
            return;
        }
        // A second press during the countdown cancels the timer instead of taking a photo.
        if (isToneTaskRunning()) {
            stopToneTask();
            showToast(getString(R.string.cancelled_timer));
            return;
        }
        int seconds = 0;
        try {
            // An unreadable timer value counts as no timer.
            seconds = Integer.parseInt(preferences.getString("preference_timer", "0"));
        } catch (NumberFormatException ignored) {
        }
        if (seconds > 0) {
            startToneTask(seconds);
        } else {
            takePhotoNow();
        }
    }

    private void takePhotoNow() {
        CameraEngine engine = cameraView.engine;
        if (engine == null || engine.camera == null) {
            return;
        }
        // With a collage and a non-zero interval, the press starts the automatic shots instead of
        // one capture. The manual entry 0 falls through to a single shot.
        if (collageEnabled && IndicatorUtils.getCurrentMode() == IndicatorUtils.MODE_PHOTO
                && AUTO_COLLAGE_INTERVALS[autoCollageIndex] > 0) {
            collageUtils.startTimer(AUTO_COLLAGE_INTERVALS[autoCollageIndex]);
            return;
        }
        // The gallery button pulses until openPhotoReview or one of the save broadcasts stops it.
        setGalleryPulse(true);
        engine.prepareCapture();
    }

    private void startToneTask(int seconds) {
        // lastTapTime holds the deadline, so the countdown follows the clock even when posts run
        // late.
        lastTapTime = System.currentTimeMillis() + seconds * 1000L;
        toneTask = new Runnable() {
            @Override
            public void run() {
                long left = lastTapTime - System.currentTimeMillis();
                if (left <= 0) {
                    // Cleared before the shot, so isToneTaskRunning is already false while the
                    // photo is taken.
                    toneTask = null;
                    hideCountdownText();
                    takePhotoNow();
                    return;
                }
                if (countdownText != null) {
                    countdownText.setVisibility(View.VISIBLE);
                    // Rounds up: 2500 ms left shows 3 and 1 ms shows 1, so 0 is never displayed.
                    countdownText.setText(String.valueOf((left + 999) / 1000));
                }
                cameraView.canvasView.invalidate();
                // Waits at most a second. With 2500 ms left the next run comes 1000 ms later; with
                // 300 ms left it comes exactly at the deadline.
                handler.postDelayed(this, Math.min(left, 1000L));
            }
        };
        // The first run is posted at once, so the count appears immediately.
        handler.post(toneTask);
    }

    public final boolean isToneTaskRunning() {
        return toneTask != null;
    }

    public final void stopToneTask() {
        if (toneTask != null) {
            // Removing the posted runnable is what stops the countdown; clearing the field alone
            // would not.
            handler.removeCallbacks(toneTask);
            toneTask = null;
        }
        hideCountdownText();
    }

    public final void hideCountdownText() {
        if (countdownText != null) {
            countdownText.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the renderer when a saved photo is ready: scans it into the media store, shows it
     * on the gallery button and opens the review screen on it.
     */
    public final void openPhotoReview(final String path) {
        // Posted to the main thread because it touches views and starts an activity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The pulse stops even when path is null and nothing else follows.
                setGalleryPulse(false);
                if (path == null) {
                    return;
                }
                File file = new File(path);
                storage.scanMedia(file);
                galleryImageSet = true;
                updateGalleryThumbnail(path);
                Intent intent = new Intent(CameraMainSelfie15Activity.this, CamPhotoShowSelfie15Activity.class);
                intent.putExtra("saved_image_file", path);
                // The review screen receives the path and the EXIF rotation read from the saved
                // file.
                intent.putExtra("saved_image_rotation", ConfigUtils.getExifRotation(path));
                startActivity(intent);
            }
        });
    }

    private void updateGalleryThumbnail(String path) {
        if (!(galleryButton instanceof ImageView)) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at one eighth of each side, so a 4000x3000 photo gives a 500x375 thumbnail. A
        // failed decode leaves the old image.
        options.inSampleSize = 8;
        Bitmap thumbnail = BitmapFactory.decodeFile(path, options);
        if (thumbnail != null) {
            ((ImageView) galleryButton).setImageBitmap(thumbnail);
        }
    }

    /**
     * The renderer marks a photo save as running, so the gallery button pulses until it ends.
     */
    public final void setSavingState(final boolean saving) {
        savingState = saving;
        setGalleryPulse(saving);
    }

    public final void setGalleryPulse(final boolean pulse) {
        // Calls from other threads are re-posted to the main thread, where the animator and views
        // run.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setGalleryPulse(pulse);
                }
            });
            return;
        }
        // Recorded even when the button is missing, so galleryPulsePaused always reflects the
        // requested state.
        galleryPulsePaused = !pulse;
        if (galleryButton == null) {
            return;
        }
        if (pulse) {
            if (galleryPulseAnimator == null) {
                // Scales 1 to 0.85 and back every 600 ms until cancelled.
                galleryPulseAnimator = ValueAnimator.ofFloat(1.0f, 0.85f, 1.0f);
                galleryPulseAnimator.setDuration(600);
                galleryPulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
                galleryPulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float scale = (float) animation.getAnimatedValue();
                        galleryButton.setScaleX(scale);
                        galleryButton.setScaleY(scale);
                    }
                });
            }
            // isStarted keeps a second pulse request from restarting a pulse already running.
            if (!galleryPulseAnimator.isStarted()) {
                galleryPulseAnimator.start();
            }
        } else {
            if (galleryPulseAnimator != null) {
                galleryPulseAnimator.cancel();
            }
            // Cancelling leaves the last animated scale, so the size is reset to 1 explicitly.
            galleryButton.setScaleX(1.0f);
            galleryButton.setScaleY(1.0f);
        }
    }

    /**
     * The white flash over the preview for a shot taken from the GL frame (collage).
     */
    public final void playShutterFlash() {
        if (flashOverlay == null) {
            return;
        }
        // Shown at full opacity, faded to 0 over 150 ms, then hidden.
        flashOverlay.setVisibility(View.VISIBLE);
        flashOverlay.setAlpha(1.0f);
        flashOverlay.animate().alpha(0.0f).setDuration(150).withEndAction(new Runnable() {
            @Override
            public void run() {
                flashOverlay.setVisibility(View.INVISIBLE);
            }
        }).start();
    }

    /**
     * HDR shoots a bracketed burst; it needs exposure compensation (CameraView.frontCamera holds
     * the camera's exposureCompensationSupported).
     */
    public final boolean isHdrOn() {
        return hdrOn && !captureBusy && cameraView.frontCamera;
    }

    public final boolean isProModeVisible() {
        return proModeLayout != null && proModeLayout.getVisibility() == View.VISIBLE;
    }

    public final boolean isTiltShiftOn() {
        return tiltShiftMode == 1;
    }

    public final boolean isTiltLineShift() {
        return tiltShiftMode == 2;
    }

    /**
     * A video position is selected; the tilt-shift overlays ignore touches then.
     */
    public final boolean isRecordSelected() {
        return captureBusy;
    }

    /**
     * Stickers are placed on the preview; the renderer draws them over the photo.
     */
    public final boolean isOverlayEnabled() {
        // True only when the sticker view is visible and holds at least one sticker.
        StickerView stickerView = findViewById(R.id.sticker_view);
        return stickerView != null && stickerView.getVisibility() == View.VISIBLE
                && stickerView.getBank() != null && !stickerView.getBank().isEmpty();
    }

    /**
     * A face effect is applied to the preview.
     */
    public final boolean hasActiveEffect() {
        return autoClickEnabled;
    }

    /**
     * True while the mode strip is hidden behind an effect panel; the shot then comes from the GL
     * frame, which shows the effect.
     */
    public static boolean isIndicatorInactive() {
        // False when no screen exists.
        CameraMainSelfie15Activity activity = instance;
        if (activity == null) {
            return false;
        }
        View indicatorLayout = activity.findViewById(R.id.indicator_layout);
        return indicatorLayout != null && indicatorLayout.getVisibility() != View.VISIBLE;
    }

    public final void startVideoRecording() {
        // Ignored while recording or without an open camera. Free space is refreshed first, so the
        // 10 MB check sees the current value.
        if (isRecording || cameraView.engine == null || cameraView.engine.camera == null) {
            return;
        }
        updateFreeStorage();
        cameraView.startRecording();
    }

    /**
     * CameraView.startRecording reports here once it has set the buttons for recording.
     */
    public final void onRecordingStarted() {
        // isRecording is set here rather than in startVideoRecording, so it turns true only once
        // recording has really started.
        isRecording = true;
        isGridEnabled = false;
        // While recording, the mode strip is hidden and the more menu closed; onCaptureFinished
        // shows the strip again.
        setVisibility(findViewById(R.id.indicator_layout), View.INVISIBLE);
        setVisibility(moreLayout, View.GONE);
        if (galleryThumbnail != null) {
            galleryThumbnail.setImageResource(R.drawable.ic_record_end);
            galleryThumbnail.setVisibility(View.VISIBLE);
        }
        if (cameraView.canvasView != null) {
            // Starts the canvas refresh while recording; stopVideoRecording removes the same
            // runnable.
            cameraView.canvasView.handler.post(cameraView.canvasView.refreshRunnable);
        }
    }

    public final void stopVideoRecording() {
        if (!isRecording) {
            return;
        }
        // Cleared before stopping, so a repeated call returns at the guard above.
        isRecording = false;
        cameraView.stopRecording();
        if (cameraView.canvasView != null) {
            cameraView.canvasView.handler.removeCallbacks(cameraView.canvasView.refreshRunnable);
            // A final invalidate redraws the overlay once the refresh stops.
            cameraView.canvasView.invalidate();
        }
    }

    /**
     * Gives the controls back after a recording: the buttons CameraView.startRecording disabled or
     * hid, the shutter image and the mode strip.
     */
    public static void onCaptureFinished(CameraMainSelfie15Activity activity) {
        if (activity == null) {
            return;
        }
        isGridEnabled = false;
        if (activity.loadingAnimator != null) {
            activity.loadingAnimator.cancel();
        }
        View videoTime = activity.findViewById(R.id.ll_video_time);
        if (videoTime != null) {
            videoTime.setAlpha(1.0f);
        }
        if (activity.shutterButton != null) {
            activity.shutterButton.setEnabled(true);
            // Screens taller than 1.8 times their width get the tall icon: 2340 / 1080 = 2.17
            // does, 1920 / 1080 = 1.78 does not.
            activity.shutterButton.setImageResource(activity.getResources().getDisplayMetrics().heightPixels * 1.0f
                    / activity.getResources().getDisplayMetrics().widthPixels > 1.8f ? R.drawable.ic_take_photo_s8 : R.drawable.ic_take_photo);
        }
        setVisibility(activity.galleryButton, View.VISIBLE);
        setVisibility(activity.settingsButton, View.VISIBLE);
        setVisibility(activity.effectButton, View.VISIBLE);
        // The recording button is hidden again.
        setVisibility(activity.galleryThumbnail, View.GONE);
        setVisibility(activity.findViewById(R.id.indicator_layout), View.VISIBLE);
    }

    public final void enableMoreButton() {
        if (modeButton != null) {
            modeButton.setEnabled(true);
        }
    }

    /**
     * Shows the more menu; the interstitial stand-in has closed by then.
     */
    public static void showAdThenRevealMore(CameraMainSelfie15Activity activity) {
        if (activity == null || activity.moreLayout == null) {
            return;
        }
        // Refreshed before showing, so item states match the current settings.
        activity.moreAdapter.notifyDataSetChanged();
        activity.moreLayout.setVisibility(View.VISIBLE);
        // The more button stays selected while the menu is open; resetMoreMenu clears it.
        activity.modeButton.setSelected(true);
    }

    /**
     * Closes the panels that share the space of the more menu before it opens.
     */
    public final void hideMoreMenuLayout() {
        setVisibility(exposureLayout, View.GONE);
        setVisibility(collagePanel, View.GONE);
        setVisibility(sceneList, View.GONE);
        setVisibility(whiteBalanceList, View.GONE);
    }

    public final void resetMoreMenu() {
        setVisibility(moreLayout, View.GONE);
        if (modeButton != null) {
            modeButton.setSelected(false);
        }
    }

    private boolean isMoreItemOn(String item) {
        // Any item not named below reports whether the pro panel is showing.
        switch (item) {
            case MoreAdapter.ITEM_TIMER:
                return !"0".equals(preferences.getString("preference_timer", "0"));
            case MoreAdapter.ITEM_GRID:
                return "preference_grid_3x3".equals(preferences.getString("preference_grid", "preference_grid_none"));
            case MoreAdapter.ITEM_HDR:
                return hdrOn;
            case MoreAdapter.ITEM_TILT_SHIFT:
                return tiltShiftMode != 0;
            case MoreAdapter.ITEM_COLLAGE:
                return collageEnabled;
            case MoreAdapter.ITEM_SOUND:
                return preferences.getBoolean("preference_shutter_sound", false);
            case MoreAdapter.ITEM_STRAIGHTEN:
                return preferences.getBoolean("preference_straighten", false);
            default:
                return isProModeVisible();
        }
    }

    private boolean isMoreItemEnabled(String item) {
        switch (item) {
            case MoreAdapter.ITEM_HDR:
                // HDR is offered only when cameraView.frontCamera is set and outside video
                // positions, the same test isHdrOn uses.
                return cameraView.frontCamera && !captureBusy;
            case MoreAdapter.ITEM_COLLAGE:
                // Collage needs the photo mode.
                return IndicatorUtils.getCurrentMode() == IndicatorUtils.MODE_PHOTO;
            case MoreAdapter.ITEM_TILT_SHIFT:
            case MoreAdapter.ITEM_TIMER:
                return !captureBusy;
            default:
                return true;
        }
    }

    private void onMoreItemClick(String item) {
        switch (item) {
            case MoreAdapter.ITEM_TIMER: {
                // 0 (off), 3, 5 and 10 seconds in turn.
                String[] values = {"0", "3", "5", "10"};
                String current = preferences.getString("preference_timer", "0");
                int index = 0;
                // The last match wins, and an unknown stored value leaves index 0, so the next
                // value is 3. Likewise 5 goes to 10, and 10 wraps to 0.
                for (int i = 0; i < values.length; i++) {
                    if (values[i].equals(current)) {
                        index = i;
                    }
                }
                preferences.edit().putString("preference_timer", values[(index + 1) % values.length]).apply();
                break;
            }
            case MoreAdapter.ITEM_GRID:
                // The grid toggles only between none and 3x3. Any other stored grid counts as off
                // and becomes 3x3.
                preferences.edit().putString("preference_grid", isMoreItemOn(item) ? "preference_grid_none" : "preference_grid_3x3").apply();
                break;
            case MoreAdapter.ITEM_HDR:
                hdrOn = !hdrOn;
                break;
            case MoreAdapter.ITEM_TILT_SHIFT:
                // Cycles off, round, linear, and back to off.
                setTiltShiftMode((tiltShiftMode + 1) % 3);
                break;
            case MoreAdapter.ITEM_COLLAGE:
                // The collage panel replaces the more menu, and a second selection hides it.
                resetMoreMenu();
                setVisibility(collagePanel, collagePanel != null && collagePanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case MoreAdapter.ITEM_SOUND:
                preferences.edit().putBoolean("preference_shutter_sound", !isMoreItemOn(item)).apply();
                break;
            case MoreAdapter.ITEM_STRAIGHTEN:
                preferences.edit().putBoolean("preference_straighten", !isMoreItemOn(item)).apply();
                break;
            default:
                // Any item not named above closes the menu and toggles the pro panel.
                resetMoreMenu();
                setProModeVisible(!isProModeVisible());
                break;
        }
        // Every click refreshes the menu and redraws the overlay canvas.
        moreAdapter.notifyDataSetChanged();
        if (cameraView.canvasView != null) {
            cameraView.canvasView.invalidate();
        }
    }

    /**
     * 0 off, 1 round blur, 2 linear blur.
     */
    public final void setTiltShiftMode(int mode) {
        tiltShiftMode = mode;
        // At most one blur overlay shows; mode 0 hides both.
        cameraView.setRoundBlurVisible(mode == 1);
        cameraView.setLineBlurVisible(mode == 2);
    }

    /**
     * Chooses a collage layout for the photo mode (CollageUtils numbering; 0 turns collage off).
     */
    public final void setCollageType(int type) {
        collageType = type;
        // Both fields are set before selectMode, so the restart it triggers applies the new layout
        // in onCameraOpened. selectMode to the photo position does not clear collage.
        collageEnabled = type != 0;
        if (collageEnabled && IndicatorUtils.getCurrentIndex() != IndicatorUtils.INDEX_PHOTO) {
            selectMode(IndicatorUtils.INDEX_PHOTO);
        }
        collageUtils.setCollageType(type);
        cameraView.setCollageMode(type);
        // The collage indicator shows only while a layout is active.
        setVisibility(collageIndicatorLayout, collageEnabled ? View.VISIBLE : View.GONE);
        moreAdapter.notifyDataSetChanged();
    }

    public final void setProModeVisible(boolean visible) {
        if (applyProModeVisibility(visible)) {
            // The engine applies the stored scene, white balance and ISO only in pro mode.
            restartCamera();
        }
    }

    /**
     * Shows or hides the pro-mode panel; true when that changed.
     */
    private boolean applyProModeVisibility(boolean visible) {
        // Nothing changes when the layout is missing or already in the requested state.
        if (proModeLayout == null || isProModeVisible() == visible) {
            return false;
        }
        proModeLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            setVisibility(sceneList, View.GONE);
            setVisibility(whiteBalanceList, View.GONE);
        }
        // MainUI repositions the video time layout for the new panel state.
        mainUi.updateVideoTimeLayout();
        return true;
    }

    private void showProList(View list) {
        if (list == null) {
            return;
        }
        // Tapping the open list closes it, and tapping the other list switches to it, so at most
        // one list is visible.
        boolean show = list.getVisibility() != View.VISIBLE;
        setVisibility(sceneList, View.GONE);
        setVisibility(whiteBalanceList, View.GONE);
        list.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void toggleExposureBar() {
        if (exposureLayout == null) {
            return;
        }
        // Opens only when the camera gives a non-empty range, with sharpness above saturation. A
        // tap while the bar is open closes it.
        boolean show = exposureLayout.getVisibility() != View.VISIBLE && cameraView.sharpness > cameraView.saturation;
        exposureLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Keeps the chosen scene in "preference_scene" and applies it to the open camera.
     */
    public final void setSceneMode(String scene) {
        // The preference is saved even when no camera is open or the camera rejects the value.
        preferences.edit().putString("preference_scene", scene).apply();
        applyCameraParameter(true, scene);
    }

    /**
     * Keeps the chosen white balance in "preference_white_balance" and applies it.
     */
    public final void setWhiteBalance(String whiteBalance) {
        preferences.edit().putString("preference_white_balance", whiteBalance).apply();
        applyCameraParameter(false, whiteBalance);
    }

    private void applyCameraParameter(boolean scene, String value) {
        Camera camera = cameraView.engine.camera;
        if (camera == null) {
            return;
        }
        try {
            // Parameters are read, changed and written back. An unsupported value makes the call
            // throw, and the error toast is shown.
            Camera.Parameters parameters = camera.getParameters();
            if (scene) {
                parameters.setSceneMode(value);
            } else {
                parameters.setWhiteBalance(value);
            }
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            showToast(getString(R.string.camera_set_para_error));
        }
    }

    private void openSettings() {
        Intent intent = new Intent(this, SettingsCamSelfie15Activity.class);
        // The settings screen gets the current facing and whether collage is on.
        intent.putExtra("isCameraFacingFront", glRender.isFrontCamera);
        intent.putExtra("isCollageMode", collageEnabled);
        startActivity(intent);
    }

    private void openGallery() {
        startActivity(new Intent(this, ImgCameraProductionSelfie15Activity.class));
    }

    /**
     * Asks for the location permission the location tags and watermark need.
     */
    public static void requestLocationPermission() {
        CameraMainSelfie15Activity activity = instance;
        if (activity == null) {
            return;
        }
        // Coarse and fine location are requested together; the answer arrives in
        // onRequestPermissionsResult with REQUEST_LOCATION_PERMISSION.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which in that request is coarse location.
        if (requestCode == REQUEST_LOCATION_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            LocationUtils.startLocationUpdates(this);
        }
    }

    public final void showMessage(final String message) {
        // Posted to the main thread, so it can be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (messageView == null) {
                    return;
                }
                messageView.setText(message);
                messageView.setVisibility(View.VISIBLE);
                handler.removeCallbacks(hideMessageRunnable);
                // Each message resets the hide timer. Two messages 600 ms apart leave the second
                // one shown for a full second.
                handler.postDelayed(hideMessageRunnable, 1000L);
            }
        });
    }

    private void showToast(String text) {
        // The previous toast is cancelled first, so repeated errors do not queue up.
        cancelToast();
        currentToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        currentToast.show();
    }

    public final void cancelToast() {
        if (currentToast != null) {
            currentToast.cancel();
            currentToast = null;
        }
    }

    private void startSleepTimer() {
        // Any pending post is removed first, so each call restarts the full idle delay.
        handler.removeCallbacks(sleepRunnable);
        sleepTimerRunning = false;
        // preference_sleep_mode defaults to on.
        if (!paused && preferences.getBoolean("preference_sleep_mode", true)) {
            handler.postDelayed(sleepRunnable, SLEEP_DELAY_MS);
            sleepTimerRunning = true;
        }
    }

    private void stopSleepTimer() {
        handler.removeCallbacks(sleepRunnable);
        sleepTimerRunning = false;
    }

    /**
     * Any use of the camera restarts the idle time.
     */
    private void leaveSleepTimerIdle() {
        if (sleepTimerRunning) {
            startSleepTimer();
        }
    }

    private void enterSleep() {
        sleepTimerRunning = false;
        // Paused, recording or a missing tip cancel the sleep for this round.
        if (paused || isRecording || sleepTip == null) {
            return;
        }
        // The camera closes but the screen stays. onResume also keeps it closed while the tip
        // shows.
        closeCamera();
        sleepTip.setVisibility(View.VISIBLE);
    }

    private void leaveSleep() {
        setVisibility(sleepTip, View.GONE);
        // Reopens through startCamera, then starts a fresh idle period.
        startCamera();
        startSleepTimer();
    }

    private void onLocalBroadcast(String action) {
        switch (action) {
            case "show_prime_view":
                // No purchase is possible here, so prime users are told they have it and others
                // see the prime banner.
                if (preferences.getBoolean("is_remove_ad", false) || preferences.getBoolean("is_prime_month", false)) {
                    showToast(getString(R.string.prime_user_toast));
                } else {
                    setVisibility(findViewById(R.id.prime_banner_layout), View.VISIBLE);
                }
                break;
            case "show_coin_system_view": {
                TextView coinText = findViewById(R.id.coin_text);
                if (coinText != null) {
                    // Shows the stored coin count, or 20 when none is stored.
                    coinText.setText(String.valueOf(preferences.getInt("coin_quantity", 20)));
                }
                setVisibility(findViewById(R.id.coin_layout), View.VISIBLE);
                break;
            }
            case "start_main_activity": {
                Intent intent = new Intent(this, CameraMainSelfie15Activity.class);
                // REORDER_TO_FRONT brings an existing instance of this screen forward instead of
                // stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
            }
            case "restart_main_activity":
                // recreate runs setup again, so the facing, the stored filter and the other
                // settings are read anew.
                recreate();
                break;
            case "remove_scenes_effect_when_not_full_mode":
                // Scene effects fill the full screen only; outside it the applied effect is
                // dropped.
                if (autoClickEnabled) {
                    autoClickEnabled = false;
                    if (cameraView.canvasView != null) {
                        cameraView.canvasView.invalidate();
                    }
                }
                break;
            case "is_not_support_flash":
                // Flash is forced off and the button disabled; the next onCameraOpened enables it
                // again when the camera reports flash modes.
                flashMode = "flash_off";
                updateFlashIcon();
                if (flashButton != null) {
                    flashButton.setEnabled(false);
                }
                break;
            case "update_hdr_state":
                if (!cameraView.frontCamera) {
                    // HDR is switched off when the current camera no longer allows it.
                    hdrOn = false;
                }
                moreAdapter.notifyDataSetChanged();
                break;
            case "enable_pause_record_video":
                // The recording button switches to the play image and becomes visible.
                isFrontCamera = true;
                isGridEnabled = false;
                if (galleryThumbnail != null) {
                    galleryThumbnail.setImageResource(R.drawable.ic_video_play);
                    galleryThumbnail.setVisibility(View.VISIBLE);
                }
                break;
            case "stop_sleep_timer":
                stopSleepTimer();
                break;
            case "start_sleep_timer":
                startSleepTimer();
                break;
            case "end_record_video":
                // Recording state is cleared here without calling stopVideoRecording. The timer
                // animation is cancelled and its layout hidden.
                isRecording = false;
                isGridEnabled = false;
                if (loadingAnimator != null) {
                    loadingAnimator.cancel();
                }
                setVisibility(findViewById(R.id.ll_video_time), View.GONE);
                break;
            case "close_gallery_animation":
            case "show_review_picture":
                // Sent when a save ends without this screen's reference; the pulse stops and the
                // newest photo is shown on the gallery button.
                setGalleryPulse(false);
                if (storage != null) {
                    // The newest media item from storage replaces the thumbnail when there is one.
                    MediaStorage.MediaItem latest = storage.getLatestMedia(false);
                    if (latest != null && galleryButton instanceof ImageView) {
                        ((ImageView) galleryButton).setImageURI(latest.uri);
                        galleryImageSet = true;
                    }
                }
                break;
            case "face_detector_failed":
                if (autoClickEnabled && cameraView.canvasView != null) {
                    cameraView.canvasView.invalidate();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The layout ratio of a video size setting: "1x1" for the square size, "4x3" for VGA and
     * "fs" for the 16:9 sizes.
     */
    public static String ratioFromVideoSizeKey(String key) {
        // Null and any unknown key give 4x3; for example, video_size_fhd gives fs.
        if (key == null) {
            return "4x3";
        }
        switch (key) {
            case "video_size_1_1":
                return "1x1";
            case "video_size_uhd":
            case "video_size_fhd":
            case "video_size_hd":
                return "fs";
            default:
                return "4x3";
        }
    }

    /**
     * The layout ratio of a view given as "height width": "1x1" when square, "4x3" when the long
     * side is 4/3 of the short one and "fs" otherwise (all within 0.05). Anything else unreadable
     * gives "4x3".
     */
    public static String ratioFromPreviewSize(String size) {
        try {
            // Splits on single spaces. "1080 1440" gives 1.333 and 4x3, "1080 2340" gives 2.17 and
            // fs, and "1080 1100" gives 1.019 and 1x1.
            String[] parts = size.trim().split(" ");
            double first = Double.parseDouble(parts[0]);
            double second = Double.parseDouble(parts[1]);
            if (first <= 0 || second <= 0) {
                return "4x3";
            }
            // Long side over short side, so the order of the two numbers does not matter.
            double ratio = Math.max(first, second) / Math.min(first, second);
            if (Math.abs(ratio - 1.0) < 0.05) {
                return "1x1";
            }
            if (Math.abs(ratio - 4.0 / 3.0) < 0.05) {
                return "4x3";
            }
            return "fs";
        } catch (RuntimeException e) {
            return "4x3";
        }
    }

    private void updateFreeStorage() {
        try {
            // The folder is created when missing; if that fails, its parent is measured instead.
            File dir = MediaStorage.resolveStorageDir(saveLocation.getPath());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File probe = dir.exists() ? dir : dir.getParentFile();
            // Usable bytes in whole MB: 5,368,709,120 bytes gives 5120. No folder and no parent
            // gives 0.
            freeStorageMb = probe != null ? probe.getUsableSpace() / (1024L * 1024L) : 0L;
        } catch (RuntimeException e) {
            freeStorageMb = 0L;
        }
    }

    private FilterAdapter filterAdapter;
    private StickerTabAdapter stickerTabAdapter;
    /**
     * Replaced on each sticker tab; its selection is cleared when a sticker is deleted from the
     * preview.
     */
    private StickerListAdapter stickerListAdapter;
    /**
     * The adapter of the last effect tab shown, kept so stickerStateReceiver can refresh the
     * downloaded tab.
     */
    private RecyclerView.Adapter effectListAdapter;
    /**
     * Hands face-effect filter groups to the renderer.
     */
    public FaceWrapper faceWrapper;

    /**
     * Tells the "my" tab that downloaded effects were deleted in the manage screen.
     */
    private final BroadcastReceiver stickerStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only refreshed while the downloaded tab is the one shown.
            if (effectListAdapter instanceof DownloadEffectAdapter) {
                ((DownloadEffectAdapter) effectListAdapter).updateEffectNames(downloadedEffectNames());
            }
        }
    };

    /**
     * The filter button opens the filter list, the sticker button the tabs of face effects and
     * stickers; the chosen filter is kept in the preferences and set again when the screen starts.
     */
    private void setUpEffectPanels() {
        faceWrapper = new FaceWrapper(this, glRender);
        // The built-in effect list must be filled before tab 1 builds its adapter from it.
        HardCodeData.initEffectList();
        final RecyclerView filterList = findViewById(R.id.filter_list);
        filterAdapter = new FilterAdapter(this, Arrays.asList(FilterType.values()));
        filterAdapter.setOnFilterChangeListener(new FilterAdapter.OnFilterChangeListener() {
            @Override
            public void onFilterSelected(int position, FilterType filterType) {
                // The STORE entry opens the filter shop instead of applying a filter.
                if (filterType == FilterType.STORE) {
                    startActivity(new Intent(CameraMainSelfie15Activity.this, FilterCamShopSelfie15Activity.class));
                } else {
                    setCameraFilter(filterType);
                }
            }

            @Override
            public void onFilterPositionChanged(int position) {
            }
        });
        filterList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        filterList.setAdapter(filterAdapter);
        FilterType kept = FilterType.NONE;
        try {
            // The stored name is looked up among the FilterType constants, with NONE when nothing
            // is stored.
            kept = FilterType.valueOf(preferences.getString("camera_filter", FilterType.NONE.name()));
        } catch (IllegalArgumentException e) {
            // a name no entry has: start without a filter
        }
        setCameraFilter(kept);
        // The list holds every FilterType, so the restored filter always has a position.
        filterAdapter.setSelectedPosition(filterAdapter.filters.indexOf(kept));

        stickerTabAdapter = new StickerTabAdapter(this);
        stickerTabAdapter.setOnItemClickListener(new StickerTabAdapter.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index, String path) {
                showEffectTab(index, path);
            }
        });
        RecyclerView tabList = findViewById(R.id.sticker_tab_list);
        tabList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tabList.setAdapter(stickerTabAdapter);
        ((RecyclerView) findViewById(R.id.effect_list)).setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ((RecyclerView) findViewById(R.id.online_effect_list)).setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ((RecyclerView) findViewById(R.id.sticker_list)).setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ((StickerView) findViewById(R.id.sticker_view)).setOnDeleteSticker(new StickerView.OnStickerDeleteListener() {
            @Override
            public void onStickerDeleted() {
                if (stickerListAdapter != null) {
                    stickerListAdapter.clearSelection();
                }
            }
        });
        setClick(findViewById(R.id.ib_filter), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEffectPanel(filterList.getVisibility() != View.VISIBLE, false);
            }
        });
        setClick(effectButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean open = findViewById(R.id.sticker_tab_list).getVisibility() != View.VISIBLE;
                showEffectPanel(false, open);
                if (open) {
                    int tab = preferences.getInt("sticker_tab_click_index", 0);
                    // A stored tab above 7 falls back to 0, because the tabs past 7 need a folder
                    // path and null is passed here.
                    stickerTabAdapter.setSelectedIndex(tab <= 7 ? tab : 0);
                    showEffectTab(tab <= 7 ? tab : 0, null);
                }
            }
        });
        // Unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(stickerStateReceiver, new IntentFilter("update_sticker_state"));
    }

    /**
     * The camera filter is drawn in the renderer's effect slot 1, under the face effects.
     */
    public final void setCameraFilter(FilterType filterType) {
        glRender.filterType = filterType;
        glRender.setFilter(1, FilterResourceHelper.createFilter(filterType), null);
        preferences.edit().putString("camera_filter", filterType.name()).apply();
    }

    private void showEffectPanel(boolean filters, boolean effects) {
        // The panels sit over the preview, just above the bar of the beauty, filter and sticker
        // buttons (placed by MainUI); the effect lists above the row of sticker tabs.
        View bar = findViewById(R.id.bottom_bar);
        // Space from the bar's top to the bottom of its parent: a parent 2000 px high with the bar
        // at 1800 gives 200.
        int aboveBar = ((View) bar.getParent()).getHeight() - bar.getTop();
        // 40 dp in pixels, which is 120 at density 3. The effect and sticker lists, index 2
        // onward, sit this much higher, above the tab row.
        int tabRow = Math.round(40 * getResources().getDisplayMetrics().density);
        int[] panels = {R.id.filter_list, R.id.sticker_tab_list, R.id.effect_list, R.id.online_effect_list, R.id.sticker_list};
        for (int i = 0; i < panels.length; i++) {
            View panel = findViewById(panels[i]);
            ((android.widget.RelativeLayout.LayoutParams) panel.getLayoutParams()).bottomMargin = aboveBar + (i >= 2 ? tabRow : 0);
            panel.requestLayout();
        }
        setVisibility(findViewById(R.id.filter_list), filters ? View.VISIBLE : View.GONE);
        setVisibility(findViewById(R.id.sticker_tab_list), effects ? View.VISIBLE : View.GONE);
        if (!effects) {
            // Closing the effects panel also hides whichever effect list was open.
            setVisibility(findViewById(R.id.effect_list), View.GONE);
            setVisibility(findViewById(R.id.online_effect_list), View.GONE);
            setVisibility(findViewById(R.id.sticker_list), View.GONE);
        }
        // isActive is true while either panel is open.
        isActive = filters || effects;
    }

    /**
     * Tab 0 lists the downloaded effects (its first tile opens the manage screen), 1 the built-in
     * effects, 2 to 6 the online ones, 7 the sticker images of the assets and 8, 9 the downloaded
     * sticker folder path.
     */
    private void showEffectTab(int index, String path) {
        RecyclerView effectList = findViewById(R.id.effect_list);
        RecyclerView onlineList = findViewById(R.id.online_effect_list);
        RecyclerView stickerList = findViewById(R.id.sticker_list);
        // Tab 1 uses effect_list, tabs 0 and 2 to 6 share online_effect_list, and tab 7 and above
        // use sticker_list.
        effectList.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        onlineList.setVisibility(index != 1 && index < 7 ? View.VISIBLE : View.GONE);
        stickerList.setVisibility(index >= 7 ? View.VISIBLE : View.GONE);
        if (index >= 7) {
            final ArrayList<String> files = new ArrayList<>();
            try {
                if (path == null) {
                    // With no path, the asset folder sticker is listed. Each name gets the folder
                    // prefix so getAssets().open finds it.
                    for (String name : getAssets().list("sticker")) {
                        files.add("sticker/" + name);
                    }
                } else {
                    // listFiles gives null for a missing folder. The NullPointerException from
                    // iterating it is caught, and the list stays empty.
                    for (File file : new File(path).listFiles()) {
                        files.add(file.getPath());
                    }
                }
            } catch (IOException | NullPointerException e) {
                // nothing to list
            }
            stickerListAdapter = new StickerListAdapter(this, files);
            // The adapter loads from assets only when no path was given.
            stickerListAdapter.useAssets = path == null;
            stickerListAdapter.remoteUrls = files;
            stickerListAdapter.setOnItemClickListener(new StickerListAdapter.OnStickerSelectListener() {
                @Override
                public void onStickerSelected(int i) {
                    Bitmap bitmap = null;
                    try {
                        if (path == null) {
                            // Asset stickers are streamed, and the stream closes after decoding.
                            try (InputStream in = getAssets().open(files.get(i))) {
                                bitmap = BitmapFactory.decodeStream(in);
                            }
                        } else {
                            bitmap = BitmapFactory.decodeFile(files.get(i));
                        }
                    } catch (IOException e) {
                        // not readable: nothing is added
                    }
                    // Each selection adds a new sticker to the preview.
                    if (bitmap != null) {
                        ((StickerView) findViewById(R.id.sticker_view)).addSticker(bitmap);
                    }
                }

                @Override
                public void onSelectedStickerTapped() {
                    // Tapping the selected tile again adds another copy of it.
                    onStickerSelected(stickerListAdapter.selectedPosition);
                }
            });
            stickerList.setAdapter(stickerListAdapter);
            return;
        }
        // Kept so stickerStateReceiver can refresh the downloaded tab.
        effectListAdapter = effectTabAdapter(index);
        (index == 1 ? effectList : onlineList).setAdapter(effectListAdapter);
    }

    private RecyclerView.Adapter effectTabAdapter(int index) {
        switch (index) {
            case 0: {
                DownloadEffectAdapter adapter = new DownloadEffectAdapter(this, downloadedEffectNames());
                adapter.setOnEffectChangeListener(this::applyEffect);
                return adapter;
            }
            case 1: {
                EffectAdapter adapter = new EffectAdapter(this, HardCodeData.effectList);
                // Built-in effects are loaded with the context, the downloaded and online ones
                // from the item alone.
                adapter.setOnEffectChangeListener(item -> applyEffectGroup(EffectFilterLoader.load(this, item)));
                return adapter;
            }
            case 2: {
                OnlineNewEffectAdapter adapter = new OnlineNewEffectAdapter(this);
                adapter.setOnEffectChangeListener(this::applyEffect);
                return adapter;
            }
            case 3: {
                OnlineEffectAdapter adapter = new OnlineEffectAdapter(this);
                adapter.setOnEffectChangeListener(this::applyEffect);
                return adapter;
            }
            case 4: {
                OnlineGlassesEffectAdapter adapter = new OnlineGlassesEffectAdapter(this);
                adapter.setOnEffectChangeListener(this::applyEffect);
                return adapter;
            }
            case 5: {
                OnlineScenesEffectAdapter adapter = new OnlineScenesEffectAdapter(this);
                adapter.setOnEffectChangeListener(this::applyEffect);
                return adapter;
            }
            // Tab 6, and any other index not handled above, gets the frame adapter.
            default: {
                OnlineFrameEffectAdapter adapter = new OnlineFrameEffectAdapter(this);
                adapter.setOnEffectChangeListener(this::applyEffect);
                return adapter;
            }
        }
    }

    /**
     * The downloaded effect folders; the first entry stands for the manage tile.
     */
    private ArrayList<String> downloadedEffectNames() {
        ArrayList<String> names = new ArrayList<>();
        // A placeholder at position 0 for the manage tile; the folder names follow in sorted
        // order.
        names.add("null");
        // list gives null when the folder is missing, which leaves only the placeholder.
        String[] folders = new File(DemoConstants.getOnlineEffectDir()).list();
        if (folders != null) {
            Arrays.sort(folders);
            names.addAll(Arrays.asList(folders));
        }
        return names;
    }

    private void applyEffect(HardCodeData.StickerItem2 item) {
        applyEffectGroup(EffectFilterLoader.load(item));
    }

    /**
     * The effect's filters go to the renderer through the face wrapper; an unreadable package
     * takes the effect off.
     */
    private void applyEffectGroup(GPUImageFilterGroupBase group) {
        // A null group from an unreadable package clears the flag, so hasActiveEffect and the
        // face-detector redraw follow.
        autoClickEnabled = group != null;
        faceWrapper.applyFilterGroup(group);
    }
}

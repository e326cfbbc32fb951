/*
 * Sets up process-wide state for the app. Every process registers the ad helper, the activity
 * callbacks and a process lifecycle observer. Only the main process fills the static context and
 * memory fields, starts the utility libraries and a background service, and replaces the default
 * uncaught-exception handler. The activity callbacks keep currentActivity pointing at the latest
 * created or started activity unless an app-open ad is on screen. Each time the process comes to
 * the foreground, onStart asks AppOpenAdManager to show a cached ad on that activity.
 * AppOpenAdManager holds at most one AppOpenAd and loads a new one after a show ends or when none
 * is usable.
 */
package com.selsavik.hd.camera.selfie.pro.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.selsavik.hd.camera.selfie.pro.R;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.brivolor.library.code.util.ScreenUtils2;
import com.calrito.ad.service.Cam12AdIntentService;
import com.util.AdmobHelp;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeoutException;

public class CameraApplication extends Application implements Application.ActivityLifecycleCallbacks,
        DefaultLifecycleObserver {

    /**
     * Set only by main-process onCreate; in any other process it stays null, so getInstance
     * returns null there.
     */
    public static CameraApplication instance;
    /**
     * Device RAM in megabytes from MemoryInfo.totalMem, e.g. 4294967296 bytes / 1024 / 1024 =
     * 4096; zero until main-process onCreate runs.
     */
    public static long totalMemoryMb;
    private long lastTotalMemoryMb;
    private ActivityManager.MemoryInfo memoryInfo;
    private ActivityManager activityManager;
    /**
     * The handler that was installed before onCreate replaced it; the replacement forwards every
     * throwable except a TimeoutException to it.
     */
    private Thread.UncaughtExceptionHandler defaultExceptionHandler;

    private AppOpenAdManager appOpenAdManager;
    /**
     * context holds the Application strongly, and appContextRef holds getApplicationContext()
     * weakly; both remain null outside the main process.
     */
    private static Application context;
    private static WeakReference<Context> appContextRef;
    /**
     * The latest activity seen by onActivityCreated or onActivityStarted while no app-open ad was
     * showing; foreground ads are shown on it and it is the context for reloads after a miss.
     */
    private Activity currentActivity;

    public static boolean hasCameraPermission;
    public static boolean isCameraOpen;
    public static List<Camera.Size> supportedPreviewSizes;
    public static boolean isFirstLaunch;
    public static boolean isAdEnabled;
    public static boolean isFlashOn;
    public static boolean isGridEnabled;
    public static boolean isInterstitialShown;
    public static boolean isSplashDone;
    public static boolean isRatingShown;
    public static boolean isDebugMode;
    /**
     * isSoundEnabled is the only flag here that starts true; the other statics start false, null
     * or zero.
     */
    public static boolean isSoundEnabled = true;
    public static boolean isSaveToGallery;
    public static String appPackageName;
    @Override
    public void onCreate() {
        super.onCreate();
        // These four steps run in every process, before the main-process check, so
        // AppOpenAdManager and the callbacks exist everywhere.
        AdmobHelp.init(this);
        registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        appOpenAdManager = new AppOpenAdManager();

        // isMainProcess falls back to true when the process name can't be found, so an unknown
        // process is treated as main.
        if (isMainProcess()){
            instance = this;
            context = this;
            appContextRef = new WeakReference<>(getApplicationContext());

            activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // Converts bytes to megabytes by two integer divisions; the instance copy and the
            // static copy start equal.
            lastTotalMemoryMb = memoryInfo.totalMem / 1024 / 1024;
            totalMemoryMb = lastTotalMemoryMb;

            // Failures here, including Errors, are printed and skipped, so appPackageName stays
            // null if an earlier step in the block throws.
            try {
                Utils.init(this);
                ScreenUtils2.initAdaptation(this);
                appPackageName = AppUtils.getAppPackageName();
                SamsungEmergencyFixCallbacks.install(this);
            }catch (Error | Exception e){
                e.printStackTrace();
            }

            // ScreenUtils2.isSpecialDevice decides from the package name whether the service
            // starts; a failure to start it is rethrown unchecked and propagates out of onCreate.
            if (!ScreenUtils2.isSpecialDevice(appPackageName)) {
                try {
                    Cam12AdIntentService.start(this);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            // Reflectively calls the static getInstance(Context) of a vendor clipboard class,
            // passing the application; on devices without that class or method the exception is
            // swallowed.
            String className = "android.sec.clipboard.ClipboardUIManager";
            String methodName = "getInstance";
            try {
                Class<?> clazz2 = Class.forName(className);
                Method method = clazz2.getDeclaredMethod(methodName, Context.class);
                method.setAccessible(true);
                method.invoke(null, this);
            } catch (Exception ignored) {
            }

            // Captured before the replacement is installed so the new handler can delegate to it.
            defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            // A TimeoutException ends the process quietly; everything else goes to the previous handler.
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public final void uncaughtException(Thread thread, Throwable e) {
                    // A null throwable is passed on unchanged; the later branch would forward it
                    // too, since null is not a TimeoutException.
                    if (e == null) {
                        defaultExceptionHandler.uncaughtException(thread, null);
                        return;
                    }
                    if (!(e instanceof TimeoutException)) {
                        defaultExceptionHandler.uncaughtException(thread, e);
                    } else {
                        // killProcess normally ends the process; System.exit(0) follows as a
                        // second exit if control ever returns.
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                }
            });

        }else {
            try {
                // From Android P, processes may not share one WebView data directory, so non-main
                // processes use a fixed suffix; the method exists only from API 28, hence the
                // version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    WebView.setDataDirectorySuffix("com.brivolor.web");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public static CameraApplication getInstance() {
        return instance;
    }

    public static long getTotalMemory() {
        return totalMemoryMb;
    }

    /**
     * Scans the running processes for this pid; when several entries match, the last one wins, and
     * null is returned when none matches.
     */
    private String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        return processName;
    }

    /**
     * Compares the process name with the package name, which is the default name of the main
     * process; a null name or any exception yields true.
     */
    private boolean isMainProcess() {
        try {
            if (getCurrentProcessName() != null) return getApplicationContext().getPackageName().equals(getCurrentProcessName());
        } catch (Exception ignored) {
        }
        return true;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Returns null before main-process onCreate has run, in any other process, or once the weak
     * reference has been cleared.
     */
    public static Context getAppContext() {
        return appContextRef !=null ? appContextRef.get() : null;
    }

    /**
     * ProcessLifecycleOwner calls this when the app as a whole moves to the foreground; the ad
     * goes to whichever activity was recorded last.
     */
    @Override
    public void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
        appOpenAdManager.showAdIfAvailable(currentActivity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Activities that start while an ad is showing are not recorded, so the app activity stays
        // the target for later shows and reloads.
        if (!appOpenAdManager.isShowingAd) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (!appOpenAdManager.isShowingAd) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    /**
     * Lets a caller wait for the ad: the listener runs at once if no ad is usable, or after the ad
     * is dismissed or fails to show; if an ad is already showing, this call never invokes it.
     */
    public void showAdIfAvailable(Activity activity, OnShowAdCompleteListener listener) {
        appOpenAdManager.showAdIfAvailable(activity, listener);
    }

    /**
     * Starts a load unless one is already in flight or a fresh ad is cached.
     */
    public void loadAd(Activity activity) {
        appOpenAdManager.loadAd(activity);
    }

    /**
     * isLoadingAd blocks overlapping loads, isShowingAd blocks overlapping shows, and loadTime
     * dates the cached ad for expiry.
     */
    private class AppOpenAdManager {

        private static final String LOG_TAG = "AppOpenAdManager";
        /**
         * Read from resources when the manager is built in onCreate, which happens after
         * super.onCreate.
         */
        String AD_UNIT_ID = getString(R.string.OpenAppAds);
        private AppOpenAd appOpenAd = null;
        private boolean isLoadingAd = false;
        private boolean isShowingAd = false;
        /**
         * Zero until the first load succeeds.
         */
        private long loadTime = 0;

        public AppOpenAdManager() {
        }

        private void loadAd(Context context) {
            if (!isLoadingAd && !isAdAvailable()) {
                isLoadingAd = true;
                AdRequest request;
                request = new AdRequest.Builder().build();
                AppOpenAd.load(
                        context, AD_UNIT_ID, request,
                        new AppOpenAd.AppOpenAdLoadCallback() {
                            @Override
                            public void onAdLoaded(AppOpenAd ad) {
                                // Caches the ad and stamps loadTime so isAdAvailable can expire it
                                // after four hours.
                                appOpenAd = ad;
                                isLoadingAd = false;
                                loadTime = (new Date()).getTime();
                                Log.d(LOG_TAG, "onAdLoaded.");
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                // Only the loading flag is reset; no retry is scheduled here, so
                                // the next attempt waits for another showAdIfAvailable or loadAd
                                // call.
                                isLoadingAd = false;
                                Log.d(LOG_TAG, "onAdFailedToLoad: " + loadAdError.getMessage());
                            }
                        }
                );
            }
        }

        /**
         * Example: numHours 4 gives a limit of 14,400,000 ms; an ad loaded 3 hours (10,800,000 ms)
         * ago passes, while one loaded 5 hours ago does not.
         */
        private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
            long dateDifference = (new Date()).getTime() - this.loadTime;
            long numMilliSecondsPerHour = 3600000;
            return (dateDifference < (numMilliSecondsPerHour * numHours));
        }

        private boolean isAdAvailable() {
            return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
        }

        /**
         * Used by onStart with a no-op listener, since nothing waits on foreground ads.
         */
        private void showAdIfAvailable(Activity activity) {
            showAdIfAvailable(
                    activity,
                    new OnShowAdCompleteListener() {
                        @Override
                        public void onShowAdComplete() {
                        }
                    });
        }

        private void showAdIfAvailable(
                Activity activity, OnShowAdCompleteListener onShowAdCompleteListener) {

            // Returns without calling the listener, so a caller waiting on it is not released by
            // this call.
            if (isShowingAd) {
                Log.d(LOG_TAG, "The app open ad is already showing.");
                return;
            }

            // The listener fires at once so the caller isn't held up, then a load starts against
            // currentActivity rather than the passed activity.
            if (!isAdAvailable()) {
                Log.d(LOG_TAG, "The app open ad is not ready yet.");
                onShowAdCompleteListener.onShowAdComplete();
                loadAd(currentActivity);
                return;
            }

            Log.d(LOG_TAG, "Will show ad.");

            // The callback is set before show so that dismissal and failure both clear the ad,
            // drop the showing flag, release the listener and preload the next ad.
            appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            appOpenAd = null;
                            isShowingAd = false;

                            Log.d(LOG_TAG, "onAdDismissedFullScreenContent.");
                            onShowAdCompleteListener.onShowAdComplete();
                            loadAd(activity);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            appOpenAd = null;
                            isShowingAd = false;

                            Log.d(LOG_TAG, "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                            onShowAdCompleteListener.onShowAdComplete();
                            loadAd(activity);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d(LOG_TAG, "onAdShowedFullScreenContent.");
                        }
                    });
            // Set before show so that activity callbacks fired while the ad opens leave
            // currentActivity alone.
            isShowingAd = true;
            appOpenAd.show(activity);
        }
    }

    public interface OnShowAdCompleteListener {

        void onShowAdComplete();
    }

    /**
     * Installed only from main-process onCreate, and only when the manufacturer string matches
     * exactly and the SDK is at most N (API 24).
     */
    public static class SamsungEmergencyFixCallbacks implements ActivityLifecycleCallbacks {

        public static void install(Application app) {
            if (Build.MANUFACTURER.equals("samsung") && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                app.registerActivityLifecycleCallbacks(new SamsungEmergencyFixCallbacks(app));
            }
        }

        private Application application;

        private SamsungEmergencyFixCallbacks(Application application) {
            this.application = application;
        }

        /**
         * If sInstance has not been created yet it is null, so setting mContext on it throws and
         * is swallowed; the callback still unregisters afterwards.
         */
        @Override
        public final void onActivityDestroyed(Activity activity) {
            // Point the emergency manager singleton at the application context instead of an activity
            try {
                Class<?> manager = Class.forName("com.samsung.android.emergencymode.SemEmergencyManager");
                Field instance = manager.getDeclaredField("sInstance");
                instance.setAccessible(true);
                Object instanceValue = instance.get(null);
                Field context = manager.getDeclaredField("mContext");
                context.setAccessible(true);
                context.set(instanceValue, application);
            } catch (Exception ignore) {
            }
            // Only intercept on the first call, we don't need to do this every time
            application.unregisterActivityLifecycleCallbacks(this);
        }

        @Override
        public final void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public final void onActivityStarted(Activity activity) {
        }

        @Override
        public final void onActivityResumed(Activity activity) {
        }

        @Override
        public final void onActivityPaused(Activity activity) {
        }

        @Override
        public final void onActivityStopped(Activity activity) {
        }

        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }
    }
}

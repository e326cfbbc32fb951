/*
 * Screen helpers that read the screen size, detect navigation bars and display notches, and
 * rescale the system display metrics so the screen width equals 360 dp. initAdaptation must run
 * first: it stores the base density and scaled density in static fields and keeps the scaled
 * density current when the font scale changes. adaptDensity then reads systemMetrics and those
 * bases. Notch detection tries vendor checks through reflection and the platform DisplayCutout in
 * a fixed order, and treats any failure as no notch.
 */
package com.brivolor.library.code.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.selsavik.hd.camera.selfie.pro.ui.CameraApplication;

import java.lang.reflect.Method;

/**
 * 屏幕工具类
 */
public final class ScreenUtils2 {
    /**
     * Assigned in initAdaptation; if adaptDensity runs before that, reading it throws inside the
     * try and no adaptation happens.
     */
    private static DisplayMetrics systemMetrics;
    /**
     * Zero means not yet initialised, and it serves as the run-once guard in initAdaptation.
     */
    private static float baseDensity;
    private static float baseScaledDensity;
    public static boolean isScaleApplied;

    /**
     * 初始化屏幕密度适配
     * 在Application中调用
     */
    public static void initAdaptation(Application application) {
        // systemMetrics is refreshed on every call, while the base values are captured only once.
        systemMetrics = Resources.getSystem().getDisplayMetrics();
        if (baseDensity == 0) {
            try {
            baseDensity = systemMetrics.density;
            baseScaledDensity = systemMetrics.scaledDensity;
            // Registered only once because of the guard; it refreshes only the scaled density, so
            // the font ratio used in adaptDensity follows the user's font size while baseDensity
            // stays fixed.
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    if (newConfig != null && newConfig.fontScale > 0) {
                        baseScaledDensity = Resources.getSystem().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {
                }
            });} catch (Error | Exception e){}
        }
    }

    public static boolean hasNavigationBar(Context context) {
        try {
            boolean showNavigationBar = false;
            Resources res = context.getResources();
            // The framework bool resource gives the default; a resourceId of 0 means it was not
            // found.
            int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
            if (resourceId > 0) {
                showNavigationBar = res.getBoolean(resourceId);
            }
            // SystemProperties is a hidden class reached by reflection. qemu.hw.mainkeys overrides
            // the resource: "1" means no bar, "0" means a bar, and anything else keeps the
            // resource value.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method isHideNavigationKeys = systemProperties.getMethod("get", String.class);
            String state = (String) isHideNavigationKeys.invoke(systemProperties, "qemu.hw.mainkeys");
            if ("1".equals(state)) {
                return false;
            } else if ("0".equals(state)) {
                return true;
            }
            return showNavigationBar;
        } catch (Exception e) {
        }
        // Any reflection failure reports no navigation bar, even when the resource said true.
        return false;
    }

    /**
     * 获取正确的屏幕宽度
     */
    public static int getScreenWidth() {
        try {
            
            // Reads the default display's metrics through the application instance; if that
            // instance or the window service is unavailable, the exception falls back to the
            // system resources' metrics.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            Context context = CameraApplication.getInstance();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.widthPixels;
        } catch (Exception e) {
            
            return Resources.getSystem().getDisplayMetrics().widthPixels;
        }
    }

    /**
     * 获取正确的屏幕高度
     */
    public static int getScreenHeight() {
        try {
            
            // Same approach as getScreenWidth, returning the height instead.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            Context context = CameraApplication.getInstance();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.heightPixels;
        } catch (Exception e) {
            
            return Resources.getSystem().getDisplayMetrics().heightPixels;
        }
    }

    /**
     * 判断屏幕是否有刘海
     * 
     * @param activity Activity对象
     * @return 是否有刘海
     */
    public static boolean hasNotch(Activity activity) {
        // 小米设备检测
        if (getSystemPropertyInt("ro.miui.notch", activity) == 1) {
            // A property value of 1 counts as a notch; the helper returns 0 on other
            // manufacturers.
            return true;
        }

        // 华为设备检测
        if (hasHuaweiNotch(activity)) {
            return true;
        }

        // VIVO设备检测
        if (hasVivoNotch(activity)) {
            return true;
        }

        // Vendor checks run before the platform cutout. The cutout is read only on API 28+ and
        // only when root insets exist, which getRootWindowInsets provides only for an attached
        // view.
        View decorView = activity.getWindow().getDecorView();
        
        DisplayCutout cutout = null;
        if (decorView != null && Build.VERSION.SDK_INT >= 28) {
            WindowInsets insets = decorView.getRootWindowInsets();
            if (insets != null) {
                cutout = insets.getDisplayCutout();
            }
        }

        // Android P 官方方案
        if (cutout != null) {
            return true;
        }

        // OPPO设备检测
        if (hasOppoNotch(activity)) {
            return true;
        }

        // Last resort, limited to devices matched by isXiaomiDevice: on API 26+ any positive
        // status bar height counts as a notch.
        if (hasStatusBarNotch(activity)) {
            return true;
        }

        return false;
    }

    /**
     * 获取系统属性值
     */
    private static int getSystemPropertyInt(String key, Activity activity) {
        // Only devices matched by isXiaomiDevice query the property; all others, and any
        // reflection failure, get 0.
        if (isXiaomiDevice()) {
            try {
                ClassLoader classLoader = activity.getClassLoader();
                @SuppressWarnings("rawtypes")
                Class SystemProperties = classLoader.loadClass("android.os.SystemProperties");
                // 参数类型
                @SuppressWarnings("unchecked")
                Method getInt = SystemProperties.getMethod("getInt", String.class, int.class);
                // The 0 passed here is what getInt returns when the property is unset.
                Object invoke = getInt.invoke(SystemProperties, new String(key), 0);
                return (Integer) invoke;
            } catch (Exception e) {
            }
        }

        return 0;
    }

    /**
     * 小米设备: 状态栏高度大于0时视为有刘海
     */
    private static boolean hasStatusBarNotch(Context context) {
        boolean ret = false;
        try {
            if (!isXiaomiDevice()) {
                return false;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //8.0及以上
                Resources res = context.getResources();
                @SuppressLint("DiscouragedApi")
                int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
                int statusBarHeight = 0;
                if (resourceId > 0) {
                    statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
                }
                // statusBarHeight stays 0 when the dimen resource is missing, which gives false.
                ret = statusBarHeight > 0;
            }
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 判断华为设备是否有刘海
     */
    private static boolean hasHuaweiNotch(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            // loadClass throws on devices that lack this class, and the catch turns that into
            // false.
            Class<?> HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            if (get != null) {
                ret = (boolean) get.invoke(HwNotchSizeUtil);
            }
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 判断VIVO设备是否有刘海
     */
    private static boolean hasVivoNotch(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class<?> FtFeature = cl.loadClass("android.util.FtFeature");
            Method[] methods = FtFeature.getDeclaredMethods();
            if (methods != null) {
                for (Method method : methods) {
                    // Only the first declared method whose name matches isFeatureSupport, ignoring
                    // case, is invoked, with a fixed flag argument.
                    if (method != null && method.getName().equalsIgnoreCase("isFeatureSupport")) {
                        ret = (boolean) method.invoke(FtFeature, 0x00000020);
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 判断OPPO设备是否有刘海
     */
    private static boolean hasOppoNotch(Context context) {
        boolean ret = false;
        try {
            // A plain system feature lookup with no reflection; an unknown feature gives false.
            ret = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 是否是小米设备
     */
    private static boolean isXiaomiDevice() {
        // Exact, case-sensitive match on Build.MANUFACTURER.
        return "Xiaomi".equals(Build.MANUFACTURER);
    }

    /**
     * 是否存在虚拟键
     */
    public static boolean hasNavigationBarBackground(Activity activity) {
        try {
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            if (decorView == null) {
                return false;
            }
            // Only direct children of the decor view are searched for an id whose entry name is
            // navigationBarBackground.
            for (int i = 0; i < decorView.getChildCount(); i++) {
                decorView.getChildAt(i).getContext().getPackageName();
                // Children without an id are skipped because getResourceEntryName throws for
                // NO_ID.
                if (decorView.getChildAt(i).getId() != View.NO_ID) {
                    if ("navigationBarBackground".equals(activity.getResources().getResourceEntryName(decorView.getChildAt(i).getId()))) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 屏幕适配工具
     * 按360dp的屏幕宽度调整系统屏幕密度
     */
    public static void adaptDensity(Activity activity) {
        try {
            // Worked example: a 1080 px width with base density 3.0 and base scaled density 3.3
            // gives density 3.0, fontScale 3.3/3.0*3.0 = 3.3 and densityDpi 480; a 1440 px width
            // gives 4.0, 4.4 and 640.
            int screenWidth = systemMetrics.widthPixels;
            float density = safeDivide(screenWidth, 360f);
            // Keeps the user's font ratio (scaled over plain density) on top of the new density.
            float fontScale = baseScaledDensity / baseDensity * density;
            // 160 dpi is Android's baseline for density 1.0.
            int densityDpi = (int) (density * 160);
            DisplayMetrics metricsOnCreate = Resources.getSystem().getDisplayMetrics();
            // Metrics are left unchanged when any derived value is not positive, such as a zero
            // screen width, or when a navigation bar is reported; the activity is used only for
            // that check.
            if (density <= 0 || densityDpi <= 0 || fontScale <= 0 || hasNavigationBar(activity)) {
                //之后跳过屏幕密度适配
            } else {
                metricsOnCreate.density = density;
                metricsOnCreate.densityDpi = densityDpi;
                metricsOnCreate.scaledDensity = fontScale;
            }
        } catch (Exception e) {
            
        }
    }

    private static float safeDivide(float a, float b) {
        // Returns 0 instead of dividing by zero, which makes adaptDensity skip adaptation because
        // the density is not positive.
        return b != 0 ? a / b : 0;
    }

    /**
     * Ignores the model and always returns false.
     */
    public static boolean isSpecialDevice(String model) {
        return false;
    }
}

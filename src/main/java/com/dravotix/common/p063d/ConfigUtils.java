/*
 * Holds app-wide static settings and product lists, plus small helpers for devices, images and
 * storage. getInstalledAppList scans user-installed apps under a class-level lock, and is the only
 * helper that synchronizes on shared state. getExifRotation turns a photo's EXIF orientation into
 * degrees; SaveResolutionHelper uses it to correct image bounds, and rotateBitmap can apply it to
 * pixels. The remaining helpers answer quick yes/no questions about the network, the device maker,
 * the save location and whether the OS uses scoped storage.
 */
package com.dravotix.common.p063d;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;

import com.selsavik.hd.camera.selfie.pro.R;
import com.dravotix.common.AppInfo;
import com.selsavik.hd.camera.selfie.pro.ui.CameraApplication;

import java.util.ArrayList;
import java.util.List;

public class ConfigUtils {
    public static Application application;
    public static boolean isProVersion;
    public static boolean isFirstLaunch;
    public static boolean isDebugBuild;
    public static int selectedAppIndex;
    public static int appVersionCode;
    public static int productCount;
    public static String currentProductName = "";
    public static String[] productPackageNames = {"com.example.hd.camera.selfie.pro", "com.example.hd.camera.selfie.pro"};
    public static String[] productNames = {"Camera X", "S9 Camera"};
    public static int[] productIconResIds = {R.drawable.product_icon_camera_x, R.drawable.product_icon_s9_camera};
    public static int selectedProductIndex = 0;
    /**
     * A separate static list. getInstalledAppList builds and returns a new list and does not fill
     * this one.
     */
    public static ArrayList<AppInfo> installedAppList = new ArrayList<>();
    public static boolean isAdEnabled = false;
    public static boolean isRateEnabled = false;
    public static boolean isShareEnabled = false;
    public static boolean isMoreAppsEnabled = false;
    public static boolean isSaveDialogShown = false;
    public static boolean isTabletLayout = false;
    public static boolean isNotificationEnabled = false;
    public static boolean isPermissionGranted = false;
    public static boolean isLogEnabled = false;
    public static boolean isNetworkReady = false;

    /**
     * Each call returns a new list. A failure on one app, including OutOfMemoryError while loading
     * its icon, drops only that app. A failure of the whole query returns whatever was gathered so
     * far, which may be empty.
     */
    public static ArrayList<AppInfo> getInstalledAppList(Context context) {
        ArrayList<AppInfo> result = new ArrayList<>();

        try {
            // Locking on the class makes concurrent scans run one after another.
            synchronized (ConfigUtils.class) {
                PackageManager packageManager = context.getPackageManager();
                packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
                List<ApplicationInfo> applicationInfos = packageManager.getInstalledApplications(PackageManager.GET_SHARED_LIBRARY_FILES);

                for (ApplicationInfo appInfo : applicationInfos) {
                    try {
                        // Skip system apps unless they were updated by the user
                        if ((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0 &&
                                (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                            continue;
                        }
                        AppInfo info = new AppInfo();
                        info.icon = appInfo.loadIcon(packageManager);
                        info.appName = appInfo.loadLabel(packageManager).toString();
                        info.packageName = appInfo.packageName;
                        result.add(info);
                    } catch (Exception | OutOfMemoryError ignored) {
                    }
                }
            }
        } catch (Exception ignored) {
        }

        return result;
    }

    /**
     * Rotates about the origin. createBitmap then fits the output to the rotated bounds, so a
     * 4000x3000 source turned 90 degrees becomes 3000x4000. The filter flag smooths the
     * resampling, and the source bitmap is not recycled.
     */
    public static Bitmap rotateBitmap(int degrees, Bitmap source) {
        Matrix matrix = new Matrix();
        matrix.postRotate((float) degrees);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Only the three plain rotations map to degrees. Normal, mirrored or missing orientations, and
     * any read error, return 0.
     */
    public static int getExifRotation(String filePath) {
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception ignored) {
            return 0;
        }
    }

    /**
     * Returns false for a null context or when there is no active network. Otherwise it reports
     * isAvailable of the active network.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

    public static boolean isXiaomiDevice() {
        // Exact, case-sensitive comparison with the manufacturer string.
        return "Xiaomi".equals(Build.MANUFACTURER);
    }

    /** True when photos go to the system camera folder (DCIM/Camera), the default save location. */
    public static boolean isSaveToSystemCamera() {
        // With no application instance the method answers true, the same as the default setting.
        Context context = CameraApplication.getInstance();
        return context == null || "Camera".equals(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("preference_save_location", "Camera"));
    }

    /**
     * Same answer as isSaveToSystemCamera.
     */
    public static boolean useDefaultCameraFolder() {
        return isSaveToSystemCamera();
    }

    /** From Android 10 apps write shared storage through MediaStore rather than file paths. */
    public static boolean isScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}

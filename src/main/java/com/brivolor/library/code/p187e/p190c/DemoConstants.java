/*
 * Builds the directory paths used for local effects, online effects and stickers. Each of the
 * three getters uses the app-specific external files directory when external storage reports
 * "mounted" and otherwise the internal files directory, always under an "Xcamera" subfolder. The
 * three static fields are computed once, when the class loads, under the internal files directory
 * with an "S10camera" subfolder, so a field and its matching getter name different directories.
 * Both the getters and the class loading depend on CameraApplication.getInstance() returning a
 * live application.
 */
package com.brivolor.library.code.p187e.p190c;

import android.os.Environment;

import com.selsavik.hd.camera.selfie.pro.ui.CameraApplication;

import java.io.File;

public final class DemoConstants {

    /**
     * Set once in the static block, for example "<filesDir>/S10camera/LocalEffect", and never
     * recomputed.
     */
    public static final String localEffectPath;
    public static final String onlineEffectPath;
    public static final String stickerPath;

    /**
     * Computes the path on every call, so a change in storage state between calls can move the
     * result between external and internal storage.
     */
    public static String getLocalEffectDir() {
        try {
            try {
                // "mounted" is the value of Environment.MEDIA_MOUNTED, meaning external storage is
                // readable and writable.
                if (Environment.getExternalStorageState().equals("mounted")) {
                    try {
                        return CameraApplication.getInstance().getExternalFilesDir(null) + File.separator + "Xcamera" + File.separator + "LocalEffect";
                    } catch (Exception e) {
                        // falls back to internal storage below
                    }
                }
                // Reached when storage is not mounted or when the external branch threw; yields
                // "<filesDir>/Xcamera/LocalEffect".
                return CameraApplication.getInstance().getFilesDir() + File.separator + "Xcamera" + File.separator + "LocalEffect";
            } catch (Exception e) {
                // Any exception from the storage-state query or the internal-path lookup also ends
                // in the internal path.
                return CameraApplication.getInstance().getFilesDir() + File.separator + "Xcamera" + File.separator + "LocalEffect";
            }
        } catch (ExceptionInInitializerError error) {
            return CameraApplication.getInstance().getFilesDir() + File.separator + "Xcamera" + File.separator + "LocalEffect";
        }
    }

    /**
     * Same storage choice as getLocalEffectDir; only the last path segment, "OnlineEffect",
     * differs.
     */
    public static String getOnlineEffectDir() {
        try {
            try {
                if (Environment.getExternalStorageState().equals("mounted")) {
                    try {
                        return CameraApplication.getInstance().getExternalFilesDir(null) + File.separator + "Xcamera" + File.separator + "OnlineEffect";
                    } catch (Exception e) {
                        // falls back to internal storage below
                    }
                }
                return CameraApplication.getInstance().getFilesDir() + File.separator + "Xcamera" + File.separator + "OnlineEffect";
            } catch (Exception e) {
                return CameraApplication.getInstance().getFilesDir() + File.separator + "Xcamera" + File.separator + "OnlineEffect";
            }
        } catch (ExceptionInInitializerError error) {
            return CameraApplication.getInstance().getFilesDir() + File.separator + "Xcamera" + File.separator + "OnlineEffect";
        }
    }

    /**
     * Same storage choice as the other getters, ending in "Sticker".
     */
    public static String getStickerDir() {
        try {
            try {
                if (Environment.getExternalStorageState().equals("mounted")) {
                    try {
                        return CameraApplication.getInstance().getExternalFilesDir(null) + File.separator + "Xcamera" + File.separator + "Sticker";
                    } catch (Exception e) {
                        // falls back to internal storage below
                    }
                }
                return CameraApplication.getInstance().getFilesDir() + File.separator + "Xcamera" + File.separator + "Sticker";
            } catch (Exception e) {
                return CameraApplication.getInstance().getFilesDir() + File.separator + "Xcamera" + File.separator + "Sticker";
            }
        } catch (ExceptionInInitializerError error) {
            return CameraApplication.getInstance().getFilesDir() + File.separator + "Xcamera" + File.separator + "Sticker";
        }
    }

    static {
        // Runs once per class load, so each field is fixed for the life of the process.
        String str = CameraApplication.getInstance().getFilesDir() + File.separator + "S10camera" + File.separator + "LocalEffect";
        localEffectPath = str;
        str = CameraApplication.getInstance().getFilesDir() + File.separator + "S10camera" + File.separator + "OnlineEffect";
        onlineEffectPath = str;
        str = CameraApplication.getInstance().getFilesDir() + File.separator + "S10camera" + File.separator + "Sticker";
        stickerPath = str;
    }
}

/*
 * Works with media files on disk: copies an asset into app storage once, builds timestamped image
 * and video names, and registers videos with the system gallery. Registration inserts a MediaStore
 * row whose MIME type comes from getFileExtension. It then creates a MediaScanner that connects,
 * scans the path and disconnects when the scan completes. insertVideoToMediaStore and
 * scanVideoFile take the same steps.
 */
package com.brivolor.library.code.util;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dravotix.common.p063d.SecretUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class MediaFileUtils {
    private static String packageName = "com.example.hd.camera.selfie.pro";
    private static String keyPart1 = "";
    private static String keyPart2 = "";
    private static String keyPart3 = "";

    public interface OnPathReadyListener {
        void onPathReady(String path);
    }



    //将assets文件夹下某个文件拷贝到程序内部
    public static void copyAsset(Context context, String dataFilePath, String fileName, String assetsFile) {
        File dataFile = new File(dataFilePath, fileName);
        try {
            // An existing target is never overwritten, so later calls are no-ops even if the asset
            // has changed.
            if (dataFile.exists()) return;
            if (!dataFile.getParentFile().exists())
                dataFile.getParentFile().mkdirs();
            dataFile.createNewFile();
            try (InputStream myInput = context.getResources().getAssets().open(assetsFile);
                 FileOutputStream myOutput = new FileOutputStream(dataFile)) {
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at end of stream, so the loop stops on any non-positive count.
                while ((length = myInput.read(buffer)) > 0)
                    myOutput.write(buffer, 0, length);
            }
        } catch (IOException e) {
            // Removing the possibly partial file makes the next call retry the copy instead of
            // returning early on exists().
            dataFile.delete();
        }
    }

    public static String getImageFileName() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        // The leading separator lets the name be appended straight to a directory path; two names
        // made in the same second are identical.
        return File.separator + "IMG_" + sdf.format(new Date()) + ".jpg";
    }

    public static String getVideoFileName() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return   File.separator + "VID_" + sdf.format(new Date()) + ".mp4";
    }


    /**
     * 获取文件后缀
     */
    public static String getFileExtension(String path) {
        if (path == null || path.length() <= 0) {
            return "";
        }

        int lastIndex = path.lastIndexOf('.');
        // No dot, or a dot as the last character, means no extension: "clip." gives "" while
        // "clip.mp4" gives "mp4".
        if (lastIndex < 0 || lastIndex >= path.length() - 1) {
            return "";
        }

        return path.substring(lastIndex + 1);
    }

    /**
     * 将视频插入到系统相册
     */
    public static void insertVideoToMediaStore(Context context, String filePath) {
        if (TextUtils.isEmpty(filePath) || context == null) {
            return;
        }
        try {
            ContentValues values = new ContentValues(2);
            String fileExtension = getFileExtension(filePath);
            // With no extension the type falls back to video/mp4; "clip.webm" gives video/webm.
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/" + (TextUtils.isEmpty(fileExtension) ? "mp4" :
                    fileExtension));
            values.put(MediaStore.Video.Media.DATA, filePath);
            context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            // The scanner is not stored; its connection callbacks drive the scan and the
            // disconnect.
            new MediaScanner(context, filePath);
        } catch (Exception e) {
            
        }
    }

    /**
     * Connects on construction, scans filePath once connected, and releases the connection in
     * onScanCompleted.
     */
    static class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

        private MediaScannerConnection scanner;
        private String filePath;

        public MediaScanner(Context context, String filePath) {
            this.filePath = filePath;
            scanner = new MediaScannerConnection(context, this);
            scanner.connect();
        }

        /**
         * Passing a null MIME type lets the scanner infer the type from the file.
         */
        public void onMediaScannerConnected() {
            if (scanner != null) {
                scanner.scanFile(filePath, null);
            }
        }

        /**
         * Disconnects after the single scan so the connection is not kept open.
         */
        public void onScanCompleted(String path, Uri uri) {
            if (scanner != null) {
                scanner.disconnect();
            }
        }
    }

    /**
     * 将视频文件插入到系统相册
     */
    public static void scanVideoFile(Context context, String filePath) {
        // Same steps as insertVideoToMediaStore: a null context or empty path returns without
        // work, and any exception is swallowed.
        if (TextUtils.isEmpty(filePath) || context == null) {
            return;
        }
        try {
            ContentValues values = new ContentValues(2);
            String fileExtension = getFileExtension(filePath);
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/" + (TextUtils.isEmpty(fileExtension) ? "mp4" :
                    fileExtension));
            values.put(MediaStore.Video.Media.DATA, filePath);
            context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            new MediaScanner(context, filePath);
        } catch (Exception e) {
        }
    }

    /**
     * Returns true when the concatenated encodings differ from the argument.
     */
    public static boolean checkSecret(String secretPart1) {
        String checkCode = SecretUtils.encode(packageName)
                + SecretUtils.encode(keyPart1)
                + SecretUtils.encode(keyPart2)
                + SecretUtils.encode(keyPart3)
                + SecretUtils.encode(keyPart1);
        return !checkCode.equals(secretPart1);
    }
}

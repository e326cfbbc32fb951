/*
 * Finds where the camera saves media, builds output files there, registers new files with the
 * media scanner and looks up the newest image or video in the shared gallery. getSaveLocation
 * reads the configured folder and resolveStorageDir turns it into a directory. Both getOutputFile
 * and getLatestMedia go through that pair, so a change to the path rules affects both. The scan
 * callback casts the context to Activity, so an instance that scans files must be built with an
 * Activity.
 */
package com.brivolor.library.code.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;

import com.dravotix.common.p063d.ConfigUtils;

import java.io.File;
import java.io.IOException;

public final class MediaStorage {
  final Context context;
  /**
   * Written from the scanner callback, which may run on another thread, so volatile lets readers
   * on other threads see the update.
   */
  public volatile boolean scanning;
  public Uri savedUri;

  public MediaStorage(Context context) {
    this.context = context;
  }

  public void scanMedia(File file) {
    if (file.isDirectory()) {
      return;
    }
    // True from the request until the scanner reports back; a directory returns before this and
    // leaves the flag untouched.
    scanning = true;
    MediaScannerConnection.scanFile(
        context,
        new String[] {file.getAbsolutePath()},
        null,
        (path, uri) -> {
          scanning = false;
          Activity activity = (Activity) context;
          // When the activity was started for a video-capture intent, the scanned file's content
          // URI is returned as the result and the activity closes.
          if (MediaStore.ACTION_VIDEO_CAPTURE.equals(activity.getIntent().getAction())) {
            Intent intent = new Intent();
            intent.setData(uri);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
          }
        });
  }

  /** 存储目录解析。去掉末尾的 '/'；绝对路径直接使用，否则视为 DCIM 下的相对路径。 */
  public static File resolveStorageDir(String configuredPath) {
    // Strips one trailing slash: "Camera/" becomes the DCIM subfolder Camera, while
    // "/storage/Pics/" is used as /storage/Pics.
    if (configuredPath.length() > 0 && configuredPath.lastIndexOf('/') == configuredPath.length() - 1) {
      configuredPath = configuredPath.substring(0, configuredPath.length() - 1);
    }
    if (configuredPath.startsWith("/")) {
      return new File(configuredPath);
    } else {
      return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), configuredPath);
    }
  }

  /** 是否为受限存储路径，恒返回 false。 */
  public static boolean isRestricted(String saveLocation) {
    return false;
  }

  /** getLatestMedia returns the latest video (video == true) or image from the gallery. */
  public MediaItem getLatestMedia(boolean video) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // check for permission first, so we don't risk crashing
      try {
        if (Build.VERSION.SDK_INT >= 30) {
          // Without read access to external storage, the method returns null rather than querying.
          if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return null;
          }
        } else {
          if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return null;
          }
        }
      } catch (Exception exp) {
        // ignore any exceptions from the permission check
        return null;
      }
    }

    MediaItem media = null;
    Uri baseUri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    String[] projection = video ? new String[] {MediaStore.Video.VideoColumns._ID, MediaStore.Video.VideoColumns.DATE_TAKEN, MediaStore.Video.VideoColumns.DATA,} : new String[] {MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.ORIENTATION,};
    // Images are limited to JPEG and PNG; videos are not filtered.
    String selection = video ? null : MediaStore.Images.ImageColumns.MIME_TYPE + "=? or " + MediaStore.Images.ImageColumns.MIME_TYPE + "=?";
    String[] selectionArgs = video ? null : new String[] {"image/jpeg", "image/png",};
    // Newest date taken comes first, with higher ids breaking ties.
    String sortOrder = MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC," + MediaStore.Images.ImageColumns._ID + " DESC";

    try (Cursor cursor = context.getContentResolver().query(baseUri, projection, selection, selectionArgs, sortOrder)) {
      if (cursor != null && cursor.moveToFirst()) {
        // 优先返回路径包含当前保存目录、且拍摄时间不晚于当前时间加容差的条目；
        // 都不满足时退回第一条。
        String path = resolveStorageDir(getSaveLocation()).getAbsolutePath() + File.separator;
        final long now = System.currentTimeMillis();
        // 48 hours in milliseconds is 172,800,000; entries dated further in the future than this
        // are passed over.
        final long skew = 2 * 24 * 60 * 60 * 1000L; // 48小时容差
        boolean found = false;
        do {
          String candidatePath = cursor.getString(2);
          if ((path == null || (candidatePath != null && candidatePath.contains(path)))
              && cursor.getLong(1) <= now + skew) {
            found = true;
            break;
          }
        } while (cursor.moveToNext());
        if (!found) {
          // No row matched, so the newest row by sort order is used.
          cursor.moveToFirst();
        }

        long id = cursor.getLong(0);
        long dateTaken = cursor.getLong(1);
        // The orientation column exists only in the image projection, so videos report 0.
        int orientation = video ? 0 : cursor.getInt(3);
        media = new MediaItem(id, video, ContentUris.withAppendedId(baseUri, id), dateTaken, orientation);
      }
    } catch (Exception exception) {
      // 查询失败时返回已得到的结果
    }
    return media;
  }

  /**
   * Immutable record of one gallery entry; uri is the collection's content URI with the row id
   * appended.
   */
  public static class MediaItem {
    public final long id;
    public final boolean isVideo;
    public final Uri uri;
    public final long dateTaken;
    public final int orientation;

    MediaItem(long id, boolean isVideo, Uri uri, long dateTaken, int orientation) {
      this.id = id;
      this.isVideo = isVideo;
      this.uri = uri;
      this.dateTaken = dateTaken;
      this.orientation = orientation;
    }
  }

  /** 在当前保存目录下生成输出文件；目录不存在时先创建。 */
  public File getOutputFile(String postfix) {
    File saveLocation = MediaStorage.resolveStorageDir(getSaveLocation());
    if (!saveLocation.exists()) {
      // A failed mkdirs is only logged, and the file is still returned.
      if (!saveLocation.mkdirs()) {
        try {
          throw new IOException();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      scanMedia(saveLocation);
    }
    // postfix is the whole file name: save folder Camera and IMG_1.jpg give DCIM/Camera/IMG_1.jpg.
    String path = saveLocation.getPath() + File.separator + postfix;
    return new File(path);
  }

  public String getSaveLocation() {
    String folder_name;
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    // Both branches read preference_save_location with the default Camera, which resolveStorageDir
    // places under DCIM.
    if (ConfigUtils.isXiaomiDevice()) {
      folder_name = sharedPreferences.getString("preference_save_location", "Camera");
    } else {
      folder_name = sharedPreferences.getString("preference_save_location", "Camera");
    }
    return folder_name;
  }
}

package com.veldara.singleselector;

import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowLooper;

/**
 * The device's media store in the gallery tests: Robolectric's FakeMediaProvider under "media".
 * Two things the real MediaProvider does and the fake does not are added here: the images and video
 * tables list only their own rows, and a scan of a path whose file is gone drops its row (what the
 * app's MediaScannerConnection relies on after deleting a file).
 */
public class MediaStoreRows extends ContentProvider {
    private FakeMediaProvider store;

    public static void install() {
        Robolectric.setupContentProvider(MediaStoreRows.class, MediaStore.AUTHORITY);
    }

    /** A row plus a real file of that picture (a w x h JPEG of one colour) or video (the bytes given). */
    public static String add(boolean video, String relativePath, String name, long dateAdded, int color, byte[] videoBytes)
            throws Exception {
        Uri table = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
        Uri row = RuntimeEnvironment.getApplication().getContentResolver().insert(table, values);
        String path = path(row);
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (video) {
                out.write(videoBytes);
            } else {
                Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(color);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        }
        ContentValues scanned = new ContentValues();
        scanned.put(MediaStore.MediaColumns.DATE_ADDED, dateAdded);
        scanned.put(MediaStore.MediaColumns.DATE_TAKEN, dateAdded * 1000L);
        scanned.put(MediaStore.MediaColumns.SIZE, file.length());
        if (video) {
            scanned.put(MediaStore.Video.VideoColumns.DURATION, 2000L);
        }
        RuntimeEnvironment.getApplication().getContentResolver().update(row, scanned, null, null);
        return path;
    }

    public static String path(Uri row) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(row, new String[] {MediaStore.MediaColumns.DATA}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    /** How many rows of the table have this file path. */
    public static int rows(boolean video, String path) {
        Uri table = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(table, null, "_data=?", new String[] {path}, null)) {
            return cursor.getCount();
        }
    }

    /** Runs the main looper until the condition holds; the app loads and deletes on threads of its own. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", condition.call());
    }

    @Override
    public boolean onCreate() {
        store = new FakeMediaProvider();
        store.attachInfo(getContext(), null);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String path = uri.getPath();
        String type = path.endsWith("/images/media") ? "image/%" : path.endsWith("/video/media") ? "video/%" : null;
        if (type != null) {
            String only = "mime_type LIKE '" + type + "'";
            selection = selection == null ? only : only + " AND (" + selection + ")";
        }
        return store.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if ("scan_file".equals(method) && !new File(arg).exists()) {
            store.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[] {arg});
        }
        return new Bundle();
    }

    @Override
    public String getType(Uri uri) {
        return store.getType(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return store.insert(uri, values);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return store.delete(uri, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return store.update(uri, values, selection, selectionArgs);
    }
}

package com.veldara.singleselector;

import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.veldara.singleselector.db.DataBaseHelper;
import com.veldara.singleselector.entry.DataHolder;
import com.veldara.singleselector.utils.ImageSingleSelectorUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device's media store in the gallery tests: Robolectric's FakeMediaProvider under "media".
 * What the real MediaProvider does and the fake does not is added here: the images and video tables
 * list only their own rows, deleting a row deletes its file, and a scan of a path whose file is gone
 * drops its row (what the app's MediaScannerConnection relies on after deleting a file).
 */
public class MediaStoreRows extends ContentProvider {
    private FakeMediaProvider store;

    /** A fresh media store, and the gallery's statics as a new process has them. */
    public static void install() {
        Robolectric.setupContentProvider(MediaStoreRows.class, MediaStore.AUTHORITY);
        newProcess();
    }

    /** The gallery's statics as a new process starts with them (the app's files stay). */
    public static void newProcess() {
        ImageSingleSelectorUtils.favoriteImages = new ArrayList<>();
        ImageSingleSelectorUtils.currentFolderName = null;
        ReflectionHelpers.setStaticField(ImageSingleSelectorUtils.class, "favoritesLoaded", false);
        ReflectionHelpers.setStaticField(DataBaseHelper.class, "instance", null);
        DataHolder.setData(null);
        // MediaScannerConnection scans on the system's background thread, which an earlier test
        // may have left quit; the next use starts a new one
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(MediaStoreRows.class.getClassLoader(),
                "com.android.internal.os.BackgroundThread"), "sInstance", null);
    }

    /**
     * A row as the media scanner leaves it, with its file: a 40x30 JPEG of one colour, or for a name
     * ending in .mp4 the 2 s test clip. dateAdded is in seconds. Returns the file's path.
     */
    public static String add(String relativePath, String name, long dateAdded, int color) throws Exception {
        boolean video = name.endsWith(".mp4");
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
        Uri row = RuntimeEnvironment.getApplication().getContentResolver().insert(table(video), values);
        String path;
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(row, new String[] {MediaStore.MediaColumns.DATA}, null, null, null)) {
            cursor.moveToFirst();
            path = cursor.getString(0);
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        if (video) {
            Files.copy(Paths.get("src/test/data/clip.mp4"), file.toPath());
        } else {
            try (FileOutputStream out = new FileOutputStream(file)) {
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

    /** The content URI of the row for this file, or null when it has none. */
    public static Uri uri(String path) {
        boolean video = path.endsWith(".mp4");
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(table(video), new String[] {MediaStore.MediaColumns._ID}, "_data=?", new String[] {path}, null)) {
            return cursor.moveToFirst() ? ContentUris.withAppendedId(table(video), cursor.getLong(0)) : null;
        }
    }

    private static Uri table(boolean video) {
        return video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    /** Runs the main looper until the condition holds; the app loads and deletes on threads of its own. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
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
            delete(MediaStore.Files.getContentUri("external"), "_data=?", new String[] {arg});
        }
        return new Bundle();
    }

    /** As MediaProvider does, deleting a row deletes its file (the fake deletes by row URI only). */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        try (Cursor cursor = query(uri, new String[] {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA},
                selection, selectionArgs, null)) {
            while (cursor.moveToNext()) {
                new File(cursor.getString(1)).delete();
                count += store.delete(ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"),
                        cursor.getLong(0)), null, null);
            }
        }
        return count;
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
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return store.update(uri, values, selection, selectionArgs);
    }
}

package com.brivolor.library.code.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brivolor.library.code.worker.IWorkerCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads bitmaps from the assets and writes pictures to files. Saves run one after another on a
 * single worker thread, and the callback is told on that thread.
 */
public final class BitmapSaver {
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    private BitmapSaver() {
    }

    /**
     * Decodes an asset such as "effects/thumbs/1.png"; null when it is missing or not an image.
     */
    public static Bitmap loadFromAssets(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * Creates the parent folders and an empty file at path, replacing an older file there.
     * Returns false when the file cannot be created.
     */
    public static boolean prepareFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            if (file.exists()) {
                file.delete();
            }
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Writes bitmap to path in the background: PNG for a ".png" path, otherwise JPEG at quality
     * 100. The callback gets null on success or the failure.
     */
    public static void saveBitmap(final Bitmap bitmap, final String path, final IWorkerCallback callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                Exception failure = null;
                try {
                    writeBitmap(bitmap, path);
                } catch (Exception e) {
                    failure = e;
                }
                if (callback != null) {
                    callback.onComplete(failure);
                }
            }
        });
    }

    /**
     * Writes bitmap to path on the calling thread.
     */
    public static void writeBitmap(Bitmap bitmap, String path) throws IOException {
        if (bitmap == null) {
            throw new IOException("no picture to save");
        }
        prepareFile(path);
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(path)) {
            if (!bitmap.compress(format, 100, out)) {
                throw new IOException("cannot encode " + path);
            }
            out.flush();
        }
    }
}

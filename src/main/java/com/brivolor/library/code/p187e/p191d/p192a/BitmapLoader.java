/*
 * Decodes a Bitmap either from a filesystem path or from the application's assets. Both methods
 * return null instead of throwing when the source is missing or cannot be opened. BitmapFactory
 * also returns null for data it cannot decode.
 */
package com.brivolor.library.code.p187e.p191d.p192a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selsavik.hd.camera.selfie.pro.ui.CameraApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapLoader {
    public static Bitmap loadFromFile(String filePath) {
        // Checking existence first means a missing path returns null without calling the decoder.
        if (new File(filePath).exists()) {
            try {
                return BitmapFactory.decodeFile(filePath);
            } catch (Exception exception) {
                return null;
            }
        } else {
            return null;
        }
    }

    public static Bitmap loadFromAssets(String assetPath) {
        // try-with-resources closes the asset stream after decoding; if the open fails with an
        // IOException, the method returns null.
        try (InputStream in = CameraApplication.getInstance().getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}

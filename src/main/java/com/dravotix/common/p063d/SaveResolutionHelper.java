/*
 * Builds the list of save-size choices for an image file. It reads the image's bounds without
 * decoding pixels and swaps width and height when EXIF says the image is rotated a quarter turn.
 * It then offers the original size plus two fixed widths, 1080 and 720. Heights for the fixed
 * widths keep the corrected aspect ratio.
 */
package com.dravotix.common.p063d;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.selsavik.hd.camera.selfie.pro.R;
import com.dravotix.common.model.SaveResolution;

import java.util.ArrayList;

public final class SaveResolutionHelper {
    public static ArrayList<SaveResolution> getSaveResolutionsForFile(Resources resources, String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds, decodeFile only fills outWidth and outHeight and allocates no
        // bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        int rotation = ConfigUtils.getExifRotation(filePath);
        int imageWidth;
        int imageHeight;

        // Rotated images have width and height swapped
        if (rotation == 90 || rotation == 270) {
            // Example: a file stored as 4000x3000 with rotation 90 is treated as 3000 wide and
            // 4000 tall.
            imageHeight = options.outWidth;
            imageWidth = options.outHeight;
        } else {
            imageWidth = options.outWidth;
            imageHeight = options.outHeight;
        }

        return buildResolutionOptions(resources, imageWidth, imageHeight);
    }

    /**
     * The three branches cover every int width, so the list always has three entries: the original
     * size plus the 1080 and 720 widths. Only the labels change by branch.
     */
    public static ArrayList<SaveResolution> buildResolutionOptions(Resources resources,
                                                                   int originalWidth,
                                                                   int originalHeight) {
        // Derived heights are truncated by the int cast. For example, 1920x1080 gives a ratio of
        // about 1.778, and 1080 / 1.778 = 607.5 becomes 607.
        float aspectRatio = (originalWidth * 1.0f) / (originalHeight * 1.0f);
        ArrayList<SaveResolution> resolutionOptions = new ArrayList<>();

        if (originalWidth >= 1080) {
            resolutionOptions.add(new SaveResolution(resources.getString(R.string.Original), originalWidth, originalHeight));
            // Example: 3000x4000 has a ratio of 0.75, giving Middle 1080x1440 and Normal 720x960.
            resolutionOptions.add(new SaveResolution(resources.getString(R.string.Middle), 1080, (int) (1080.0f / aspectRatio)));
            resolutionOptions.add(new SaveResolution(resources.getString(R.string.Normal), 720, (int) (720.0f / aspectRatio)));
        } else if (originalWidth >= 720 && originalWidth < 1080) {
            resolutionOptions.add(new SaveResolution(resources.getString(R.string.Original), originalWidth, originalHeight));
            // For widths from 720 to 1079, the 1080 choice is larger than the original. Example:
            // 800x600 gives High 1080x810 and Normal 720x540.
            resolutionOptions.add(new SaveResolution(resources.getString(R.string.High), 1080, (int) (1080.0f / aspectRatio)));
            resolutionOptions.add(new SaveResolution(resources.getString(R.string.Normal), 720, (int) (720.0f / aspectRatio)));
        } else if (originalWidth < 720) {
            resolutionOptions.add(new SaveResolution(resources.getString(R.string.Original), originalWidth, originalHeight));
            resolutionOptions.add(new SaveResolution(resources.getString(R.string.High), 1080, (int) (1080.0f / aspectRatio)));
            resolutionOptions.add(new SaveResolution(resources.getString(R.string.Middle), 720, (int) (720.0f / aspectRatio)));
        }

        return resolutionOptions;
    }
}

package com.brinelin.imageeditlibrary.editimage.resource.download;

import android.content.Context;

import java.io.File;

/**
 * The fonts of the text and tag pages, by list position. Positions 0 and 1 are bundled in the
 * assets (fonts/); the others are downloaded into getFontDirectory.
 */
public final class TypefaceResourceUtils {
    public static final String[] fontFileNames = {
            "brookes8.ttf",
            "firstcrush.ttf",
            "agentletouch.ttf",
            "agnezlovely.ttf",
            "beneathyourbeautiful.ttf",
            "bpilialena.ttf",
            "cool.ttf",
            "crusogp.ttf",
            "cutiepatootiehollow.ttf",
            "cutiepatootieskinny.ttf",
            "deltahey.ttf",
            "eutemia.ttf"
    };
    public static final String[] fontUrls = new String[fontFileNames.length];

    static {
        for (int i = 0; i < fontFileNames.length; i++) {
            fontUrls[i] = ResourceDownloadHelper.getResourceUrl("fonts/" + fontFileNames[i]);
        }
    }

    private TypefaceResourceUtils() {
    }

    public static String getFontDirectory(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "Scamera" + File.separator + "Font";
    }

    /**
     * Path of the downloaded font at position index.
     */
    public static String getTypeface(Context context, int index) {
        return getFontDirectory(context) + File.separator + fontFileNames[index];
    }

    public static boolean isTypefaceDownloaded(Context context, int position) {
        if (position < 2) {
            return true;
        }
        return new File(getTypeface(context, position)).isFile();
    }
}

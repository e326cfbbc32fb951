package com.brinelin.imageeditlibrary.editimage.util.resource;

import android.content.Context;

import com.brinelin.imageeditlibrary.editimage.resource.download.ResourceDownloadHelper;

import java.io.File;

/**
 * The tag backgrounds of the tag page, by picker position. Positions 0 to 3 are built into the
 * app; the others are nine-patch PNGs (compiled, so they carry their chunk) downloaded into
 * getTagDownloadDir.
 */
public final class TagResourceUtils {
    private static final int BUILT_IN = 4;
    public static final String[] tagFileNames = {
            "tag_1.png", "tag_2.png", "tag_4.png", "tag_6.png", "tag_7.png",
            "tag_9.png", "tag_10.png", "tag_11.png", "tag_12.png", "tag_13.png",
            "tag_14.png", "tag_15.png", "tag_16.png", "tag_19.png", "tag_20.png"
    };
    public static final String[] tagUrls = new String[tagFileNames.length];

    static {
        for (int i = 0; i < tagFileNames.length; i++) {
            tagUrls[i] = ResourceDownloadHelper.getResourceUrl("tags/" + tagFileNames[i]);
        }
    }

    private TagResourceUtils() {
    }

    public static String getTagDownloadDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "Scamera" + File.separator + "Tag";
    }

    public static String getTagPath(Context context, int position) {
        return getTagDownloadDir(context) + File.separator + tagFileNames[position];
    }

    public static boolean isTagDownloaded(Context context, int position) {
        if (position < 0 || position >= tagFileNames.length) {
            return false;
        }
        return position < BUILT_IN || new File(getTagPath(context, position)).isFile();
    }

    /**
     * Deletes partial downloads left in the tag folder.
     */
    public static void clearCache(Context context) {
        File[] files = new File(getTagDownloadDir(context)).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().endsWith(".part")) {
                file.delete();
            }
        }
    }
}

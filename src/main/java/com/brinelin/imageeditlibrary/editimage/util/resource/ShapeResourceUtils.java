package com.brinelin.imageeditlibrary.editimage.util.resource;

import android.content.Context;

import com.brinelin.imageeditlibrary.editimage.resource.download.ResourceDownloadHelper;

import java.io.File;

/**
 * The frame and texture packs of the shape page. Index 0 of downloadUrls and downloadChecksums
 * is the frame zip, index 1 the texture zip. A pack holds shape_frame_NN.png (or
 * shape_texture_NN.png) and, for frames, the _left/_right/_top/_bottom pieces FrameHelper reads.
 */
public final class ShapeResourceUtils {
    public static final String[] downloadUrls = {
            ResourceDownloadHelper.getResourceUrl("shape/ShapeFrame.zip"),
            ResourceDownloadHelper.getResourceUrl("shape/ShapeTexture.zip")
    };
    /**
     * The download keys of the two packs.
     */
    public static final String[] downloadChecksums = {"ShapeFrame", "ShapeTexture"};

    private ShapeResourceUtils() {
    }

    public static String getFrameDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "Scamera" + File.separator + "Shape" + File.separator + "Frame";
    }

    public static String getTextureDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "Scamera" + File.separator + "Shape" + File.separator + "Texture";
    }

    public static boolean isFrameDownloaded(Context context) {
        return ResourceDownloadHelper.hasFiles(new File(getFrameDir(context)));
    }

    public static boolean isTextureDownloaded(Context context) {
        return ResourceDownloadHelper.hasFiles(new File(getTextureDir(context)));
    }
}

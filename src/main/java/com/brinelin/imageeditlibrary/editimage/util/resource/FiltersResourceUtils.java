package com.brinelin.imageeditlibrary.editimage.util.resource;

import android.content.Context;

import com.brinelin.imageeditlibrary.editimage.resource.download.ResourceDownloadHelper;

import java.io.File;

/**
 * The art and halo overlay packs of the filter page. Index 0 of downloadUrls and resourceKeys is
 * the art pack, index 1 the halo pack; each zip is unpacked into its own folder.
 */
public final class FiltersResourceUtils {
    public static final String[] downloadUrls = {
            ResourceDownloadHelper.getResourceUrl("filters/ArtFilters.zip"),
            ResourceDownloadHelper.getResourceUrl("filters/HaloFilters.zip")
    };
    public static final String[] resourceKeys = {"ArtFilters", "HaloFilters"};

    private FiltersResourceUtils() {
    }

    public static String getArtFiltersDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "Scamera" + File.separator + "ArtFilters";
    }

    public static String getHaloFiltersDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "Scamera" + File.separator + "HaloFilters";
    }

    public static boolean isArtFiltersReady(Context context) {
        return ResourceDownloadHelper.hasFiles(new File(getArtFiltersDir(context)));
    }

    public static boolean isHaloFiltersReady(Context context) {
        return ResourceDownloadHelper.hasFiles(new File(getHaloFiltersDir(context)));
    }
}

package com.veldara.singleselector.utils;

import android.app.Activity;
import android.content.Context;

import com.veldara.singleselector.ImgCameraProductionSelfie15Activity;
import com.veldara.singleselector.db.DataBaseHelper;
import com.veldara.singleselector.entry.Image;

import java.util.ArrayList;

/**
 * State the gallery screens share while the process lives: the favourites (mirrored to
 * favorite_table, counted by the album list's first row) and the name of the album last shown.
 */
public final class ImageSingleSelectorUtils {
    public static ArrayList<Image> favoriteImages = new ArrayList<>();
    public static String currentFolderName;

    private static boolean favoritesLoaded;

    private ImageSingleSelectorUtils() {
    }

    /**
     * Reads the favourites stored by an earlier run into favoriteImages, once per process, so the
     * onStop rewrite of favorite_table keeps them. Entries already in memory stay first.
     */
    public static synchronized void loadFavoriteImages(Context context) {
        if (favoritesLoaded) {
            return;
        }
        favoritesLoaded = true;
        try {
            ArrayList<Image> stored = DataBaseHelper.getInstance(context).getFavoriteImages();
            for (Image image : stored) {
                if (!favoriteImages.contains(image)) {
                    favoriteImages.add(image);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens the gallery for the folder at folderPath.
     */
    public static void openFolder(Activity activity, String folderPath) {
        ImgCameraProductionSelfie15Activity.startWithFolder(activity, folderPath);
    }
}

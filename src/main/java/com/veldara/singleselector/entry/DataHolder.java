package com.veldara.singleselector.entry;

import java.util.ArrayList;

/**
 * Hands the list of paths to the card viewer: the opener stores it, the viewer takes the same list
 * object (an intent extra would copy it and has a size limit).
 */
public class DataHolder {
    private static ArrayList<String> imagePaths = new ArrayList<>();

    public static void setData(ArrayList<String> paths) {
        imagePaths = paths != null ? paths : new ArrayList<String>();
    }

    public static ArrayList<String> getImagePaths() {
        return imagePaths;
    }
}

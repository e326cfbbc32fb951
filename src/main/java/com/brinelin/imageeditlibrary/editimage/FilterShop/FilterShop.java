package com.brinelin.imageeditlibrary.editimage.FilterShop;

import com.brinelin.imageeditlibrary.editimage.FilterShop.json.JsonFilterData;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Where the shop's filter groups live. A group is downloaded into
 * &lt;files dir&gt;/filter_shop/&lt;folder&gt;/: each LUT image under its own name, and its
 * thumbnail under the same name with "_thumb" before the extension.
 */
public final class FilterShop {
    public static final String SHOP_DIR = "filter_shop";
    private static final String THUMB_SUFFIX = "_thumb";

    private FilterShop() {
    }

    public static String getFilterGroupDir(String filesDir, String folderName) {
        return filesDir + File.separator + SHOP_DIR + File.separator + folderName;
    }

    /**
     * Addresses of every file of the group: each LUT image followed by its thumbnail.
     */
    public static ArrayList<String> getFilterGroupUrls(FilterGroupInfo info) {
        ArrayList<String> urls = new ArrayList<>();
        if (info == null || info.url == null) {
            return urls;
        }
        for (JsonFilterData data : info.filters) {
            urls.add(info.url + "/" + data.file);
            urls.add(info.url + "/" + thumbnailName(data.file));
        }
        return urls;
    }

    /**
     * Paths of the group's LUT images on the device, sorted by name; empty when the group has not
     * been downloaded.
     */
    public static String[] getFilterFiles(String filesDir, String folderName) {
        File dir = new File(getFilterGroupDir(filesDir, folderName));
        String[] names = dir.list();
        if (names == null) {
            return new String[0];
        }
        Arrays.sort(names);
        ArrayList<String> paths = new ArrayList<>();
        for (String name : names) {
            if (!isThumbnail(name) && !name.endsWith(".part")) {
                paths.add(new File(dir, name).getAbsolutePath());
            }
        }
        return paths.toArray(new String[0]);
    }

    /**
     * Thumbnail paths in the same order as getFilterFiles, so index i of both is one filter.
     */
    public static String[] getThumbnailFiles(String filesDir, String folderName) {
        String[] files = getFilterFiles(filesDir, folderName);
        String[] thumbs = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            File file = new File(files[i]);
            thumbs[i] = new File(file.getParentFile(), thumbnailName(file.getName())).getAbsolutePath();
        }
        return thumbs;
    }

    static String thumbnailName(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? fileName + THUMB_SUFFIX : fileName.substring(0, dot) + THUMB_SUFFIX + fileName.substring(dot);
    }

    private static boolean isThumbnail(String fileName) {
        int dot = fileName.lastIndexOf('.');
        String stem = dot < 0 ? fileName : fileName.substring(0, dot);
        return stem.endsWith(THUMB_SUFFIX);
    }
}

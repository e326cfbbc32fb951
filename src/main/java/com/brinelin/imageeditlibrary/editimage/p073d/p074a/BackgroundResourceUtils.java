package com.brinelin.imageeditlibrary.editimage.p073d.p074a;

import android.content.Context;

import com.brinelin.imageeditlibrary.editimage.resource.download.ResourceDownloadHelper;

import java.io.File;
import java.util.Arrays;

/**
 * The downloadable background packs: index 0 of typeUrls and typeNames is type one, 1 type three,
 * 2 type four (type two is the built-in colours). Each zip is unpacked into its own folder.
 */
public final class BackgroundResourceUtils {
    public static final String[] typeNames = {"ByTypeOne", "ByTypeThree", "ByTypeFour"};
    public static String[] typeUrls = buildUrls(null);

    private BackgroundResourceUtils() {
    }

    /**
     * Builds typeUrls again from the given context's resource server setting.
     */
    public static void init(Context context) {
        typeUrls = buildUrls(context);
    }

    private static String[] buildUrls(Context context) {
        String base = ResourceDownloadHelper.getServerUrl(context);
        String[] urls = new String[typeNames.length];
        for (int i = 0; i < typeNames.length; i++) {
            urls[i] = base + "/background/" + typeNames[i] + ".zip";
        }
        return urls;
    }

    private static String typeDir(Context context, int index) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "Scamera" + File.separator + "Background"
                + File.separator + typeNames[index];
    }

    public static String typeOneDir(Context context) {
        return typeDir(context, 0);
    }

    public static String typeThreeDir(Context context) {
        return typeDir(context, 1);
    }

    public static String typeFourDir(Context context) {
        return typeDir(context, 2);
    }

    public static boolean isTypeOneDownloaded(Context context) {
        return ResourceDownloadHelper.hasFiles(new File(typeOneDir(context)));
    }

    public static boolean isTypeThreeDownloaded(Context context) {
        return ResourceDownloadHelper.hasFiles(new File(typeThreeDir(context)));
    }

    public static boolean isTypeFourDownloaded(Context context) {
        return ResourceDownloadHelper.hasFiles(new File(typeFourDir(context)));
    }

    /**
     * The image files of a pack folder, sorted by name, with "" in front for the white fill at
     * position 0.
     */
    public static String[] listFills(String dir) {
        File[] files = new File(dir).listFiles();
        String[] names = new String[files == null ? 1 : files.length + 1];
        names[0] = "";
        int count = 1;
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.isFile() && !file.getName().endsWith(".part")) {
                    names[count++] = file.getName();
                }
            }
        }
        return Arrays.copyOf(names, count);
    }
}

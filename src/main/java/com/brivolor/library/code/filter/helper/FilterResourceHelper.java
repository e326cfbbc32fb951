package com.brivolor.library.code.filter.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Names, thumbnails and store categories of the camera filters, read off the FilterType entries.
 * A filter's name is its entry name in title case (SKIN_WHITEN is "Skin Whiten"); its thumbnail is
 * the asset filter/thumbs/&lt;entry name in lower case&gt;.png. A filter of a store category is an
 * entry whose name starts with the category key in upper case and "_" (OUTSIDE_R_1 is in
 * "outside_r").
 */
public final class FilterResourceHelper {
    /**
     * The store categories, in the order the filter list appends them.
     */
    static final String[] CATEGORIES = {"outside_r", "blackwhite", "life", "portrait_b", "portrait_m", "seaside_a", "foodie_a", "stilllife_c", "architecture_m", "outside_v", "season"};

    private FilterResourceHelper() {
    }

    public static String getFilterName(FilterType type) {
        StringBuilder name = new StringBuilder();
        for (String word : type.name().split("_")) {
            if (word.isEmpty()) {
                continue;
            }
            if (name.length() > 0) {
                name.append(' ');
            }
            name.append(word.charAt(0)).append(word.substring(1).toLowerCase(Locale.US));
        }
        return name.toString();
    }

    /**
     * True for a filter of a store category, i.e. one the user downloads.
     */
    public static boolean isDownloadedFilter(FilterType type) {
        for (String category : CATEGORIES) {
            if (inCategory(type, category)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The filters of a store category, in entry order; empty when it has none.
     */
    public static List<FilterType> getCategoryFilters(String category) {
        List<FilterType> filters = new ArrayList<>();
        for (FilterType type : FilterType.values()) {
            if (inCategory(type, category)) {
                filters.add(type);
            }
        }
        return filters;
    }

    /**
     * The filter's thumbnail from the assets, or null when there is none.
     */
    public static Bitmap getFilterThumbnail(Context context, FilterType type) {
        try (InputStream in = context.getAssets().open("filter/thumbs/" + type.name().toLowerCase(Locale.US) + ".png")) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    private static boolean inCategory(FilterType type, String category) {
        return type.name().startsWith(category.toUpperCase(Locale.US) + "_");
    }
}

package com.brivolor.library.code.filter.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brivolor.library.code.p187e.p191d.p194c.p195a.GPUImageFilter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Names, thumbnails and store categories of the camera filters, read off the FilterType entries.
 * A filter's name is its entry name in title case (SKIN_WHITEN is "Skin Whiten"; NONE is
 * "Original"); its thumbnail is
 * the asset filter/thumbs/&lt;entry name in lower case&gt;.png. A filter of a store category is an
 * entry whose name starts with the category key in upper case and "_" (OUTSIDE_R_1 is in
 * "outside_r").
 */
public final class FilterResourceHelper {
    static final String VERTEX_SHADER = "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n"
            + "varying highp vec2 textureCoordinate;\nvoid main()\n{\n    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n}";
    /**
     * The store categories, in the order the filter list appends them.
     */
    static final String[] CATEGORIES = {"outside_r", "blackwhite", "life", "portrait_b", "portrait_m", "seaside_a", "foodie_a", "stilllife_c", "architecture_m", "outside_v", "season"};

    private FilterResourceHelper() {
    }

    public static String getFilterName(FilterType type) {
        if (type == FilterType.NONE) {
            return "Original";
        }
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

    /**
     * The renderer's filter for a colour filter entry: each output channel is the dot product of
     * the input colour with its matrix row plus the row's offset. Null for NONE and STORE.
     */
    public static GPUImageFilter createFilter(FilterType type) {
        float[] m = type.colorMatrix;
        if (m.length != 20) {
            return null;
        }
        StringBuilder rows = new StringBuilder();
        for (int row = 0; row < 4; row++) {
            rows.append(String.format(Locale.US, "%sdot(color, vec4(%f, %f, %f, %f)) + %f", row > 0 ? ", " : "",
                    m[row * 5], m[row * 5 + 1], m[row * 5 + 2], m[row * 5 + 3], m[row * 5 + 4]));
        }
        return new GPUImageFilter(VERTEX_SHADER, "varying highp vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "void main()\n{\n"
                + "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
                + "    gl_FragColor = clamp(vec4(" + rows + "), 0.0, 1.0);\n}");
    }

    private static boolean inCategory(FilterType type, String category) {
        return type.name().startsWith(category.toUpperCase(Locale.US) + "_");
    }
}

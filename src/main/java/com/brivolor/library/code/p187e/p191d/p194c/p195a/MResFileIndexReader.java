/*
 * Turns the inherited entries map of name to (offset, length) pairs into two arrays indexed by a
 * three-digit number parsed from each name, then decodes bitmaps straight from the buffer by that
 * number. buildIndex must run before loadBitmap, which reads the arrays it fills.
 */
package com.brivolor.library.code.p187e.p191d.p194c.p195a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;

import com.selsavik.hd.camera.selfie.pro.ui.CameraApplication;

import java.util.Map;

public final class MResFileIndexReader extends MResFileReaderBase {

    /**
     * Slot value -1 means no entry parsed to that number.
     */
    int[] offsets;
    int[] lengths;

    public MResFileIndexReader(String str, String str2) {
        super(str, str2);
    }

    @Override
    public final void buildIndex() {
        super.buildIndex();
        int i = 0;
        for (String indexKey : entries.keySet()) {
            i = Math.max(parseIndexKey(indexKey), i);
        }
        // One past the largest parsed number, so keys parsing to 3 and 12 give arrays of length
        // 13.
        int i2 = i + 1;
        offsets = new int[i2];
        lengths = new int[i2];
        for (i = 0; i < offsets.length; i++) {
            offsets[i] = -1;
            lengths[i] = -1;
        }
        for (Map.Entry next : entries.entrySet()) {
            i = parseIndexKey((String) next.getKey());
            // Negative parses are skipped; names that fail to parse all land in slot 0, the last
            // one iterated winning.
            if (i >= 0 && i < offsets.length) {
                offsets[i] = ((Integer) ((Pair) next.getValue()).first).intValue();
                lengths[i] = ((Integer) ((Pair) next.getValue()).second).intValue();
            }
        }
    }

    // Reads the three digits that precede the last four characters of the key.
    private static int parseIndexKey(String str) {
        try {
            // For example "img042.png" gives "042.png", then "042", so 42.
            return Integer.parseInt(str.substring(str.length() - 7).substring(0, 3));
        } catch (Exception e) {
            return 0;
        }
    }

    public final Bitmap loadBitmap(int i) {
        try {
            if (i >= 0) {
                if (i < offsets.length) {
                    int i2 = offsets[i];
                    i = lengths[i];
                    if (i2 != -1) {
                        if (i != -1) {
                            // Adds arrayOffset so the offset holds when the buffer starts partway
                            // into its backing array.
                            return BitmapFactory.decodeByteArray(buffer.array(), buffer.arrayOffset() + i2, i);
                        }
                    }
                    return null;
                }
            }
            return null;
        } catch (ArrayIndexOutOfBoundsException unused) {
            return null;
        } catch (OutOfMemoryError unused2) {
            CameraApplication.getInstance();
            return null;
        }
    }
}

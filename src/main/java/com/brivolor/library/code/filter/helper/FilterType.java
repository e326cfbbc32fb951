package com.brivolor.library.code.filter.helper;

/**
 * Entries of the camera's filter list, in list order. NONE draws the camera frame unchanged (the list's
 * "Original"); STORE is the list entry that opens the filter store instead of filtering. Every
 * other entry is a colour filter given by its colour matrix: four rows (red, green, blue, alpha
 * out) of five values (red, green, blue, alpha in, offset), offsets in 0..1.
 */
public enum FilterType {
    STORE,
    NONE,
    NOSTALGIA(0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0, 0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0),
    PINK(1, 0, 0, 0, 0.08f, 0, 0.9f, 0, 0, 0, 0, 0, 0.95f, 0, 0.06f, 0, 0, 0, 1, 0),
    OSLO(0.9f, 0, 0, 0, 0, 0, 1, 0, 0, 0.02f, 0, 0, 1.1f, 0, 0.05f, 0, 0, 0, 1, 0),
    ROCOCO(1.1f, 0, 0, 0, 0.03f, 0, 1, 0, 0, 0.02f, 0, 0, 0.85f, 0, 0, 0, 0, 0, 1, 0),
    RISE(1.05f, 0, 0, 0, 0.06f, 0, 1.05f, 0, 0, 0.05f, 0, 0, 1, 0, 0.03f, 0, 0, 0, 1, 0),
    ROSY(1.1f, 0, 0, 0, 0.05f, 0, 0.95f, 0, 0, 0, 0, 0, 1, 0, 0.02f, 0, 0, 0, 1, 0),
    ROMANCE(1.05f, 0.05f, 0, 0, 0.04f, 0, 0.95f, 0.05f, 0, 0, 0.05f, 0, 0.95f, 0, 0.03f, 0, 0, 0, 1, 0),
    SKIN_WHITEN(1, 0, 0, 0, 0.1f, 0, 1, 0, 0, 0.1f, 0, 0, 1, 0, 0.1f, 0, 0, 0, 1, 0),
    SWEETS(1.05f, 0, 0, 0, 0.05f, 0, 1, 0, 0, 0.03f, 0, 0, 1.05f, 0, 0.06f, 0, 0, 0, 1, 0),
    SAKURA(1, 0, 0, 0, 0.08f, 0, 0.92f, 0, 0, 0.02f, 0, 0, 0.98f, 0, 0.07f, 0, 0, 0, 1, 0);

    /**
     * Empty for NONE and STORE.
     */
    public final float[] colorMatrix;

    FilterType(float... colorMatrix) {
        this.colorMatrix = colorMatrix;
    }
}

package com.brivolor.library.code.p187e.p191d.p194c.p200f;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * A makeup effect: one textured region per face, each a triangle list over the face landmarks.
 */
public class MakeupData {
    /**
     * 1 draws the regions inverted.
     */
    public int mode;
    /**
     * How many faces get a region.
     */
    public int regionCount;
    public List<Region> regions = new ArrayList<>();

    public static class Region {
        /**
         * Image of the region in the package directory.
         */
        public String fileName;
        public boolean enabled = true;
        /**
         * Landmark indices, three per triangle. From 106 on they name the extra points.
         */
        public int[] indices;
        /**
         * The landmarks as they lie in the region image, in its texture coordinates.
         */
        public PointF[] points;
        /**
         * Built from points by MakeUpFilter.
         */
        public PointF[] extraPoints;
        public List<Anchor> anchors = new ArrayList<>();
    }

    /**
     * Moves landmark targetIndex toward startIndex by startWeight, then toward endIndex by
     * endWeight.
     */
    public static class Anchor {
        public int targetIndex;
        public int startIndex;
        public int endIndex;
        public float startWeight;
        public float endWeight;
    }
}

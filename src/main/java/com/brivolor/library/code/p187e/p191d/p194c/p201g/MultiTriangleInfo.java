package com.brivolor.library.code.p187e.p191d.p194c.p201g;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * A triangle-net effect: one group per face. Indices below 200 are face landmarks; index 200 + i
 * is a point made from landmark transformIndices[i] moved by offsets[i].
 */
public class MultiTriangleInfo {
    public List<TriangleGroup> groups = new ArrayList<>();

    public static class TriangleGroup {
        /**
         * Image of the group in the package directory.
         */
        public String fileName;
        /**
         * Vertex indices, three per triangle.
         */
        public int[] indices;
        /**
         * The indices whose place in the image is given by landmarkPoints.
         */
        public int[] landmarkIndices;
        public PointF[] landmarkPoints;
        /**
         * Two landmarks whose distance scales the offsets.
         */
        public int[] distanceIndices;
        public int[] transformIndices;
        /**
         * In units of the distance of the two distanceIndices landmarks, in the upright face.
         */
        public PointF[] offsets;
    }
}

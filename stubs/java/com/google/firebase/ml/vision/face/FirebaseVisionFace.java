/* Stand-in for Firebase ML Vision's FirebaseVisionFace (not served here): a found face and its contours by type. */
package com.google.firebase.ml.vision.face;

import com.google.firebase.ml.vision.common.FirebaseVisionPoint;

import java.util.Collections;
import java.util.Map;

public class FirebaseVisionFace {
    private final Map<Integer, FirebaseVisionFaceContour> contours;

    public FirebaseVisionFace(Map<Integer, FirebaseVisionFaceContour> contours) {
        this.contours = contours;
    }

    public FirebaseVisionFaceContour getContour(int contourType) {
        FirebaseVisionFaceContour contour = contours.get(contourType);
        return contour != null ? contour : new FirebaseVisionFaceContour(Collections.<FirebaseVisionPoint>emptyList());
    }
}

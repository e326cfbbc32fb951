/* Stand-in for Firebase ML Vision's FirebaseVisionFaceDetectorOptions (not served here): performance and contour modes. */
package com.google.firebase.ml.vision.face;

public class FirebaseVisionFaceDetectorOptions {
    private final int performanceMode;
    private final int contourMode;

    private FirebaseVisionFaceDetectorOptions(int performanceMode, int contourMode) {
        this.performanceMode = performanceMode;
        this.contourMode = contourMode;
    }

    public static class Builder {
        private int performanceMode = 1;
        private int contourMode = 1;

        public Builder setPerformanceMode(int performanceMode) {
            this.performanceMode = performanceMode;
            return this;
        }

        public Builder setContourMode(int contourMode) {
            this.contourMode = contourMode;
            return this;
        }

        /**
         * Unlike the library's builder, this one has no landmark, classification,
         * minimum-face-size or tracking setting.
         */
        public FirebaseVisionFaceDetectorOptions build() {
            return new FirebaseVisionFaceDetectorOptions(performanceMode, contourMode);
        }
    }
}

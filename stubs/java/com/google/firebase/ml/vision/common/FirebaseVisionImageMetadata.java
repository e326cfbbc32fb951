/* Stand-in for Firebase ML Vision's FirebaseVisionImageMetadata (not served here): frame width, height and rotation. */
package com.google.firebase.ml.vision.common;

public class FirebaseVisionImageMetadata {
    private final int width;
    private final int height;
    private final int rotation;

    private FirebaseVisionImageMetadata(int width, int height, int rotation) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    public static class Builder {
        private int width;
        private int height;
        private int rotation;

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setRotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        /**
         * Unlike the library, this builder has no setFormat and the built metadata has no getters.
         */
        public FirebaseVisionImageMetadata build() {
            return new FirebaseVisionImageMetadata(width, height, rotation);
        }
    }
}

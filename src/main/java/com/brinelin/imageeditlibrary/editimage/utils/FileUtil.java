package com.brinelin.imageeditlibrary.editimage.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * File helpers of the editor.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /**
     * Hands one saved file to the media scanner as soon as it is created, and disconnects when the
     * scan is done.
     */
    public static final class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
        private final MediaScannerConnection connection;
        private final String path;

        public MediaScanner(Context context, String path) {
            this.path = path;
            this.connection = new MediaScannerConnection(context, this);
            this.connection.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            connection.scanFile(path, null);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            connection.disconnect();
        }
    }
}

package com.dravotix.common.p063d;

import android.os.StatFs;

import java.io.File;

/**
 * Free space of a storage volume.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    /**
     * Bytes available to the app on the volume holding directory, or 0 when it cannot be read.
     */
    public static long getAvailableSize(File directory) {
        try {
            StatFs statFs = new StatFs(directory.getPath());
            return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
        } catch (RuntimeException e) {
            return 0;
        }
    }
}

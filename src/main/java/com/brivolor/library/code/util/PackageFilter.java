package com.brivolor.library.code.util;

/**
 * Package-name check: a build running under another package name than this app's is filtered.
 */
public final class PackageFilter {
    private static final String expectedPackageName = "com.selsavik.hd.camera.selfie.pro";

    private PackageFilter() {
    }

    /**
     * True when packageName is null or differs from this app's package name.
     */
    public static boolean isFiltered(String packageName) {
        return packageName == null || !packageName.equals(expectedPackageName);
    }
}

package com.brivolor.library.code.util;

/**
 * Package-name check: a build running under another package name than the one the code expects
 * is filtered.
 */
public final class PackageFilter {
    private static final String expectedPackageName = "com.example.hd.camera.selfie.pro";

    private PackageFilter() {
    }

    /**
     * True when packageName is null or differs from the expected package name.
     */
    public static boolean isFiltered(String packageName) {
        return packageName == null || !packageName.equals(expectedPackageName);
    }
}

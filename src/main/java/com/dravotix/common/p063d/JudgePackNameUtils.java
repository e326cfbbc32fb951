package com.dravotix.common.p063d;

/**
 * Each predicate calls equals on a fixed name, so packageName must be non-null. All of them
 * currently return the same result for a given input.
 */
public final class JudgePackNameUtils {
    private static String targetPackageName = "com.example.hd.camera.selfie.pro";

    public static boolean isCameraXPackage(String packageName) {
        return packageName.equals(targetPackageName);
    }

    public static boolean isCoinPackage(String packageName) {
        return packageName.equals("com.example.hd.camera.selfie.pro");
    }

    public static boolean isEditVideoPackage(String packageName) {
        return packageName.equals("com.example.hd.camera.selfie.pro");
    }

    public static boolean isNoBannerPackage(String packageName) {
        return packageName.equals("com.example.hd.camera.selfie.pro");
    }

    public static boolean isPrimePackage(String packageName) {
        return packageName.equals("com.example.hd.camera.selfie.pro");
    }

    public static boolean isRatePackage(String packageName) {
        return packageName.equals("com.example.hd.camera.selfie.pro");
    }

    public static boolean isS10Package(String packageName) {
        return packageName.equals("com.example.hd.camera.selfie.pro");
    }
}

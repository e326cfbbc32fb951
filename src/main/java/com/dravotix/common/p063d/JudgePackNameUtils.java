package com.dravotix.common.p063d;

/**
 * Each predicate calls equals on a fixed name, so packageName must be non-null. All of them
 * currently return the same result for a given input.
 */
public final class JudgePackNameUtils {
    private static String targetPackageName = "com.example.hd.camera.selfie.pro";

    public static boolean isTargetPackage(String packageName) {
        return packageName.equals(targetPackageName);
    }

    public static boolean isMainPackage(String packageName) {
        return packageName.equals("com.example.hd.camera.selfie.pro");
    }

    public static boolean isProVariantPackage(String packageName) {
        return packageName.equals("com.example.hd.camera.selfie.pro");
    }

    public static boolean isTrialPackage(String packageName) {
        return packageName.equals("com.example.hd.camera.selfie.pro");
    }

    public static boolean isFreePackage(String packageName) {
        return packageName.equals("com.example.hd.camera.selfie.pro");
    }

    public static boolean isLitePackage(String packageName) {
        return packageName.equals("com.example.hd.camera.selfie.pro");
    }

    public static boolean isPlainPackage(String packageName) {
        return packageName.equals("com.example.hd.camera.selfie.pro");
    }
}

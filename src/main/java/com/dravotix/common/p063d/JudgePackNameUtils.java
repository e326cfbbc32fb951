/*
 * Answers package-name questions by comparing the given name with fixed strings using equals.
 * Callers pass getPackageName() from a context. There are seven base checks, and twelve alias
 * methods that each only delegate to one of them. Changing a base check therefore changes every
 * alias mapped to it. A null argument throws NullPointerException in every method, because equals
 * is called on it.
 */
package com.dravotix.common.p063d;

public final class JudgePackNameUtils {
    /**
     * Not final, and isTargetPackage reads it on each call.
     */
    private static String targetPackageName = "com.selsavik.hd.camera.selfie.pro";

    public static boolean isTargetPackage(String packageName) {
        return packageName.equals(targetPackageName);
    }

    public static boolean isMainPackage(String packageName) {
        return packageName.equals("com.selsavik.hd.camera.selfie.pro");
    }

    public static boolean isProVariantPackage(String packageName) {
        return packageName.equals("com.selsavik.hd.camera.selfie.pro");
    }

    public static boolean isTrialPackage(String packageName) {
        return packageName.equals("com.selsavik.hd.camera.selfie.pro");
    }

    public static boolean isFreePackage(String packageName) {
        return packageName.equals("com.selsavik.hd.camera.selfie.pro");
    }

    public static boolean isLitePackage(String packageName) {
        return packageName.equals("com.selsavik.hd.camera.selfie.pro");
    }

    public static boolean isPlainPackage(String packageName) {
        return packageName.equals("com.selsavik.hd.camera.selfie.pro");
    }

    // The gallery and the editor ask the same seven checks under these names.

    public static boolean isCameraXPackage(String packageName) {
        // isCameraXPackage is the only alias of isTargetPackage.
        return isTargetPackage(packageName);
    }

    public static boolean isCoinPackage(String packageName) {
        // isCoinPackage and isCameraPackage both map to isMainPackage.
        return isMainPackage(packageName);
    }

    public static boolean isEditVideoPackage(String packageName) {
        // isEditVideoPackage and isOneHwCameraPackage both map to isProVariantPackage.
        return isProVariantPackage(packageName);
    }

    public static boolean isNoBannerPackage(String packageName) {
        // isNoBannerPackage and isPrimeCameraPackage both map to isTrialPackage.
        return isTrialPackage(packageName);
    }

    public static boolean isPrimePackage(String packageName) {
        return isFreePackage(packageName);
    }

    public static boolean isRatePackage(String packageName) {
        // isRatePackage and isCoolMiCameraPackage both map to isLitePackage.
        return isLitePackage(packageName);
    }

    public static boolean isS10Package(String packageName) {
        // isS10Package and isOs13CameraPackage both map to isPlainPackage.
        return isPlainPackage(packageName);
    }

    public static boolean isCameraPackage(String packageName) {
        return isMainPackage(packageName);
    }

    public static boolean isPrimeCameraPackage(String packageName) {
        return isTrialPackage(packageName);
    }

    public static boolean isOneHwCameraPackage(String packageName) {
        return isProVariantPackage(packageName);
    }

    public static boolean isCoolMiCameraPackage(String packageName) {
        return isLitePackage(packageName);
    }

    public static boolean isOs13CameraPackage(String packageName) {
        return isPlainPackage(packageName);
    }
}

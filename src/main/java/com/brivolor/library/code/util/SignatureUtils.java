package com.brivolor.library.code.util;

/**
 * The signing check under the name the share item of the settings screen calls it by; the check
 * itself is TextureUtils.isSignatureInvalid (the package must be signed with the app's expected
 * certificate).
 */
public final class SignatureUtils {

    private SignatureUtils() {
    }

    public static boolean isSignatureInvalid(String packageName) {
        return TextureUtils.isSignatureInvalid(packageName);
    }
}

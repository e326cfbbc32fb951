package com.dravotix.common.p063d;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Hidden strings. This build holds no key for them: decrypt and decode hand the hidden text back
 * unchanged, so a load from it fails into the caller's error path.
 */
public final class SecretUtils {
    private SecretUtils() {
    }

    public static String decrypt(String hidden) {
        return hidden;
    }

    public static String decode(String hidden) {
        return hidden;
    }

    public static String encode(String plain) {
        return Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}

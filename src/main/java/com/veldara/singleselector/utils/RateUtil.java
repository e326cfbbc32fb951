package com.veldara.singleselector.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public final class RateUtil {

    private RateUtil() {
    }

    /**
     * Starts the intent and returns true when an app takes it; returns false when none does, so
     * the caller can try another intent.
     */
    public static boolean canHandleIntent(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}

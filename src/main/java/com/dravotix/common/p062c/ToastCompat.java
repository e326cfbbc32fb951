/*
 * Wraps a LENGTH_SHORT Toast from Toast.makeText inside a ToastCompat. Every factory method ends
 * in makeText(Context, CharSequence), which on API 25 also swaps the context of that toast's view
 * by reflection. show and the overridden setters act on the wrapped toast, not on the
 * ToastCompat's own base Toast.
 */
package com.dravotix.common.p062c;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * A short Toast that cannot crash the app: on API 25, where showing a Toast after its window token
 * died throws BadTokenException, the Toast's view gets a SafeToastContext that drops that failure.
 */
public final class ToastCompat extends Toast {
    /**
     * The toast that is actually shown and configured. The base Toast built by super(context) only
     * gives the class its type.
     */
    private final Toast toast;

    private ToastCompat(Context context, Toast toast) {
        super(context);
        this.toast = toast;
    }

    public static ToastCompat makeText(Context context, CharSequence text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // The swap is needed only on API 25, and only a toast that has a view can take it.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1 && toast.getView() != null) {
            setContext(toast.getView(), new SafeToastContext(context, toast));
        }
        // The ToastCompat is returned whether or not the swap happened, so callers use it the same
        // way on every API level.
        return new ToastCompat(context, toast);
    }

    public static ToastCompat makeText(Context context, int resId) {
        // The text is read from resources and then takes the same path as plain text, including
        // the API 25 guard.
        return makeText(context, context.getResources().getText(resId));
    }

    public static ToastCompat fromText(Context context, CharSequence text) {
        return makeText(context, text);
    }

    public static ToastCompat fromResource(Context context, int resId) {
        return makeText(context, resId);
    }

    public static ToastCompat makeTextFromString(Context context, String text) {
        return makeText(context, text);
    }

    public static ToastCompat m5887a(Context context, String text) {
        return makeText(context, text);
    }

    /**
     * Sets View.mContext by reflection. If the field is missing or cannot be written, the failure
     * is swallowed, and the toast keeps its original context and still shows.
     */
    private static void setContext(View view, Context context) {
        try {
            Field field = View.class.getDeclaredField("mContext");
            field.setAccessible(true);
            field.set(view, context);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void show() {
        toast.show();
    }

    @Override
    public void setView(View view) {
        toast.setView(view);
    }

    @Override
    public void setDuration(int duration) {
        toast.setDuration(duration);
    }

    @Override
    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    @Override
    public void setText(CharSequence text) {
        toast.setText(text);
    }
}

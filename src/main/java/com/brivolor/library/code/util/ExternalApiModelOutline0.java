/*
 * Static wrappers that build a NotificationChannel, build an ExifInterface from a stream, or
 * forward a permission request to the given activity; the two no-argument methods do nothing.
 */
package com.brivolor.library.code.util;

import android.app.NotificationChannel;
import android.media.ExifInterface;

import com.selsavik.hd.camera.selfie.pro.ui.Permisions_activity;

import java.io.IOException;
import java.io.InputStream;

public final class ExternalApiModelOutline0
{

    public static NotificationChannel m(String s, CharSequence charsequence, int i)
    {
        return new NotificationChannel(s, charsequence, i);
    }

    public static ExifInterface m(InputStream inputstream)
        throws IOException
    {
        return new ExifInterface(inputstream);
    }

    public static void m()
    {
    }

    /**
     * The result comes back to the activity's onRequestPermissionsResult with request code i.
     */
    public static void m(Permisions_activity permisions_activity, String as[], int i)
    {
        permisions_activity.requestPermissions(as, i);
    }

    public static void m$1()
    {
    }
}

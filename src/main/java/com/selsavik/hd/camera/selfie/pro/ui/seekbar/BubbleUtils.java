/*
 * isMiui checks for a key in the system build.prop, which is loaded once and cached. The other two
 * helpers turn dp or sp sizes into pixels using the system display metrics.
 */
package com.selsavik.hd.camera.selfie.pro.ui.seekbar;

import android.content.res.Resources;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

final class BubbleUtils {

  private static Properties buildProperties;

  private static final File buildPropFile = new File(Environment.getRootDirectory(), "build.prop");
  private static final Object lock = new Object();

  private static Properties loadBuildProperties() {
    synchronized (lock) {
      // The field is assigned before loading, so a failed read stays cached and is never retried.
      if (buildProperties == null) {
        buildProperties = new Properties();
        try (FileInputStream stream = new FileInputStream(buildPropFile)) {
          buildProperties.load(stream);
        } catch (Throwable ignored) {
          // an unreadable build.prop leaves the properties empty or partly loaded
        }
      }
      return buildProperties;
    }
  }

  public static boolean isMiui() {
    Properties properties = loadBuildProperties();
    return properties.containsKey("ro.miui.ui.version.name");
  }

  public static int dpToPx(int dp) {
    DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
    // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, and the cast truncates: 3 dp at density 2.625 gives
    // 7.875, returned as 7.
    float px = TypedValue.applyDimension(1, (float) dp, displayMetrics);
    return (int) px;
  }

  public static int spToPx(int sp) {
    DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
    // Unit 2 is COMPLEX_UNIT_SP, so the system font scale also applies, and the result truncates
    // the same way.
    float px = TypedValue.applyDimension(2, (float) sp, displayMetrics);
    return (int) px;
  }
}

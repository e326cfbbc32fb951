package com.dravotix.common;

import android.graphics.drawable.Drawable;

/** One installed app, as ConfigUtils.getInstalledAppList lists it. */
public class AppInfo {
    public Drawable icon;
    public String appName;
    public String packageName;
}

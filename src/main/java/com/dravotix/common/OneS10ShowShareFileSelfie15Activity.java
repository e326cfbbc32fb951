/*
 * Shows a saved photo and lets the user share it, open it full screen, or open a store listing.
 * onCreate picks a layout by screen density, takes the image path from the launching intent (or
 * from a saved preference), loads it with Glide, and starts a background thread that scans
 * installed apps to set four flags used by the share buttons. Every tap in onClick passes a 500 ms
 * debounce kept in lastClickTime. Share taps build an ACTION_SEND intent; its stream uri comes
 * from getMediaStoreUri on API 24 and above and is a file uri below that. onDestroy clears the
 * flags and detaches the image's drawable.
 */
package com.dravotix.common;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selsavik.hd.camera.selfie.pro.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dravotix.common.imageanim.PhotoShowCamViewSelfie15Activity;
import com.dravotix.common.p062c.ToastCompat;
import com.dravotix.common.p063d.ConfigUtils;
import com.dravotix.common.p063d.DialogUtils;
import com.dravotix.common.p063d.JudgePackNameUtils;

import java.io.File;

public class OneS10ShowShareFileSelfie15Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Written by the background scan started in onCreate and read in onClick. Each stays false
     * until the scan finds a matching package, so a tap that lands before the scan finishes shows
     * the not-installed toast. All four are reset to false in onDestroy.
     */
    boolean hasInstagram, hasTwitter, hasWhatsapp, hasFacebook;
    /**
     * Path of the image that is shown and shared. It stays null when neither the intent extra nor
     * the saved preference supplies one; a targeted share then does nothing, and the more-share
     * button shows an error toast.
     */
    private String outputPath;
    private LinearLayout instagramLayout, twitterLayout, whatsappLayout, facebookLayout, moreShareLayout, cameraXLayout, s9CameraLayout, mixCameraLayout, oneS10CameraLayout;
    private ImageView profileImage, backToHomeButton, backButton;
    /**
     * Defaults to true when the extra is absent. It only chooses which icon backToHomeButton
     * shows.
     */
    private boolean enterFromCamera;
    /**
     * Time of the last accepted tap, in milliseconds. A tap counts only if more than 500 ms have
     * passed since then. For example, with a last tap at 1000, a tap at 1400 is ignored and a tap
     * at 1501 is accepted. Because the field starts at 0, the first tap passes.
     */
    private long lastClickTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screens at or below DENSITY_HIGH (240 dpi) get the low-density layout; denser screens
        // get the regular one.
        if (getResources().getDisplayMetrics().densityDpi <= DisplayMetrics.DENSITY_HIGH) {
            setContentView(R.layout.activity_ones10_share_low);
        } else {
            setContentView(R.layout.activity_ones10_share);
        }
        outputPath = getIntent().getStringExtra("extra_output");

        enterFromCamera = getIntent().getBooleanExtra("enter_from_camera", true);
        backButton = findViewById(R.id.back_up);
        backToHomeButton = findViewById(R.id.back_to_home);
        if (enterFromCamera) {
            backToHomeButton.setImageResource(R.drawable.selector_share_back_to_camera);
        } else {
            backToHomeButton.setImageResource(R.drawable.selector_share_close);
        }
        profileImage = findViewById(R.id.profile_image);
        instagramLayout = findViewById(R.id.instagram);
        twitterLayout = findViewById(R.id.twitter);
        whatsappLayout = findViewById(R.id.whatsapp);
        facebookLayout = findViewById(R.id.facebook);
        moreShareLayout = findViewById(R.id.more_share);

        cameraXLayout = findViewById(R.id.camera_x);
        s9CameraLayout = findViewById(R.id.s9_camera);
        mixCameraLayout = findViewById(R.id.mix_camera);
        oneS10CameraLayout = findViewById(R.id.one_s10_camera);
        // Exactly one of the three store-entry buttons is hidden, depending on which package check
        // matches. The check that follows can then hide the one-S10 entry and force the S9 entry
        // visible again, undoing the hide from the last branch.
        if (JudgePackNameUtils.isMainPackage(getPackageName())) {
            mixCameraLayout.setVisibility(View.GONE);
        } else if (JudgePackNameUtils.isTargetPackage(getPackageName())) {
            cameraXLayout.setVisibility(View.GONE);
        } else {
            s9CameraLayout.setVisibility(View.GONE);
        }
        if (JudgePackNameUtils.isProVariantPackage(getPackageName())) {
            oneS10CameraLayout.setVisibility(View.GONE);
            s9CameraLayout.setVisibility(View.VISIBLE);
        }
        if (outputPath != null) {
            // skipMemoryCache and DiskCacheStrategy.NONE make Glide read the file again on every
            // load, so an image rewritten at the same path is never shown from a stale cache.
            Glide.with(this).load(outputPath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().into(profileImage);
        } else {
            // Fall back to the last edited output path
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(OneS10ShowShareFileSelfie15Activity.this);
            // If the preference key is also missing, outputPath stays null and no image is loaded.
            outputPath = preferences.getString("edit_extra_output", null);
            if (outputPath != null) {
                Glide.with(this).load(outputPath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().into(profileImage);
            }
        }

        backButton.setOnClickListener(this);
        backToHomeButton.setOnClickListener(this);
        profileImage.setOnClickListener(this);
        instagramLayout.setOnClickListener(this);
        twitterLayout.setOnClickListener(this);
        whatsappLayout.setOnClickListener(this);
        facebookLayout.setOnClickListener(this);
        moreShareLayout.setOnClickListener(this);
        cameraXLayout.setOnClickListener(this);
        s9CameraLayout.setOnClickListener(this);
        mixCameraLayout.setOnClickListener(this);
        oneS10CameraLayout.setOnClickListener(this);
        // Listing installed apps runs off the main thread. The lock on the class object keeps two
        // instances from writing the shared static installedAppList at the same time. Any
        // exception is swallowed, which leaves the flags false.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (OneS10ShowShareFileSelfie15Activity.class) {
                        ConfigUtils.installedAppList = ConfigUtils.getInstalledAppList(getApplicationContext());
                        if (ConfigUtils.installedAppList.size() > 0) {
                            for (AppInfo appInfo : ConfigUtils.installedAppList) {
                                // The match uses contains rather than equals, so any package whose
                                // name includes this text also sets the flag.
                                if (appInfo.packageName.contains("com.facebook.katana")) {
                                    hasFacebook = true;
                                }
                                if (appInfo.packageName.contains("com.instagram.android")) {
                                    hasInstagram = true;
                                }
                                if (appInfo.packageName.contains("com.twitter.android")) {
                                    hasTwitter = true;
                                }
                                if (appInfo.packageName.contains("com.whatsapp")) {
                                    hasWhatsapp = true;
                                }
                            }
                        }
                    }
                } catch (Exception ignored) {

                }
            }
        }).start();
        // The window background is cleared, so only the layout's own backgrounds are drawn.
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    public void onClick(View view) {
        // Each branch compares the clicked view by identity against the fields filled in onCreate.
        // A view that matches none of them is ignored.
        if (view == backButton) {
            if (System.currentTimeMillis() - lastClickTime > 500L) {
                OneS10ShowShareFileSelfie15Activity.this.finish();
                overridePendingTransition(0, R.anim.activity_out);
                lastClickTime = System.currentTimeMillis();
            }
        } else if (view == backToHomeButton) {
            if (System.currentTimeMillis() - lastClickTime > 500L) {
                // The local "receiver_finish" broadcast is sent before finishing. Only receivers
                // registered in this process for that action get it.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("receiver_finish"));
                OneS10ShowShareFileSelfie15Activity.this.finish();
                overridePendingTransition(0, R.anim.activity_out);
                lastClickTime = System.currentTimeMillis();
            }
        } else if (view == profileImage) {
            if (System.currentTimeMillis() - lastClickTime > 500L) {
                // The thumbnail's on-screen bounds and scale type are passed along with the path.
                // overridePendingTransition(0, 0) then turns off the default activity transition.
                Intent intent = new Intent(OneS10ShowShareFileSelfie15Activity.this, PhotoShowCamViewSelfie15Activity.class);
                intent.putExtra("image_file", outputPath);
                Rect rect = new Rect();
                profileImage.getGlobalVisibleRect(rect);
                intent.putExtra("rect", rect);
                intent.putExtra("scaleType", profileImage.getScaleType());
                OneS10ShowShareFileSelfie15Activity.this.startActivity(intent);
                overridePendingTransition(0, 0);
                lastClickTime = System.currentTimeMillis();
            }
        } else if (view == instagramLayout) {
            if (System.currentTimeMillis() - lastClickTime > 500L) {
                // The not-installed toast is wrapped in try, so a failure to show it is silently
                // ignored.
                if (hasInstagram) {
                    shareToPackage("com.instagram.android");
                } else {
                    try {
                        ToastCompat.makeText(OneS10ShowShareFileSelfie15Activity.this, "You have not installed this app").show();
                    } catch (Exception ignored) {

                    }
                }
                lastClickTime = System.currentTimeMillis();
            }
        } else if (view == twitterLayout) {
            if (System.currentTimeMillis() - lastClickTime > 500L) {
                if (hasTwitter) {
                    shareToPackage("com.twitter.android");
                } else {
                    try {
                        ToastCompat.makeText(OneS10ShowShareFileSelfie15Activity.this, "You have not installed this app").show();
                    } catch (Exception ignored) {

                    }
                }
                lastClickTime = System.currentTimeMillis();
            }
        } else if (view == whatsappLayout) {
            if (System.currentTimeMillis() - lastClickTime > 500L) {
                if (hasWhatsapp) {
                    shareToPackage("com.whatsapp");
                } else {
                    try {
                        ToastCompat.makeText(OneS10ShowShareFileSelfie15Activity.this, "You have not installed this app").show();
                    } catch (Exception ignored) {

                    }
                }
                lastClickTime = System.currentTimeMillis();
            }
        } else if (view == facebookLayout) {
            if (System.currentTimeMillis() - lastClickTime > 500L) {
                if (hasFacebook) {
                    shareToPackage("com.facebook.katana");
                } else {
                    try {
                        ToastCompat.makeText(OneS10ShowShareFileSelfie15Activity.this, "You have not installed this app").show();
                    } catch (Exception ignored) {

                    }
                }
                lastClickTime = System.currentTimeMillis();
            }
        } else if (view == moreShareLayout) {
            if (System.currentTimeMillis() - lastClickTime > 500L) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                // A null path, a missing file or a path that is not a regular file gives an
                // "Error!" toast instead of opening the chooser.
                File file = outputPath != null ? new File(outputPath) : null;
                if (file == null || (!file.exists()) || (!file.isFile())) {
                    try {
                        ToastCompat.makeText(OneS10ShowShareFileSelfie15Activity.this, "Error!").show();
                    } catch (Exception ignored) {

                    }
                } else {
                    if (Build.VERSION.SDK_INT >= 24) {
                        intent.setType("image/*");
                        Uri uri = getMediaStoreUri(file);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                    } else {
                        intent.setType("image/*");
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    }
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                    intent.putExtra(Intent.EXTRA_TEXT, "");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(Intent.createChooser(intent, "Share"));
                }
                lastClickTime = System.currentTimeMillis();
            }
        } else if (view == cameraXLayout) {
            if (System.currentTimeMillis() - lastClickTime > 500L) {
                // All four store-entry buttons open the same listing through openGooglePlay.
                openGooglePlay(this, "com.example.hd.camera.selfie.pro");
                lastClickTime = System.currentTimeMillis();
            }
        } else if (view == s9CameraLayout) {
            if (System.currentTimeMillis() - lastClickTime > 500L) {
                openGooglePlay(this, "com.example.hd.camera.selfie.pro");
                lastClickTime = System.currentTimeMillis();
            }
        } else if (view == mixCameraLayout) {
            if (System.currentTimeMillis() - lastClickTime > 500L) {
                openGooglePlay(this, "com.example.hd.camera.selfie.pro");
                lastClickTime = System.currentTimeMillis();
            }
        } else if (view == oneS10CameraLayout) {
            if (System.currentTimeMillis() - lastClickTime > 500L) {
                openGooglePlay(this, "com.example.hd.camera.selfie.pro");
                lastClickTime = System.currentTimeMillis();
            }
        }
    }

    // Looks up the file's MediaStore content uri, inserting it if not yet indexed
    private Uri getMediaStoreUri(File mediaFile) {
        String photo_path = mediaFile.getAbsolutePath();
        ContentResolver resolver = getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns._ID},
                MediaStore.Images.ImageColumns.DATA + "=? ",
                new String[]{photo_path}, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            cursor.close();
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // Inserts a new row with only the DATA column set and returns whatever insert gives
            // back. If the file no longer exists, the method returns null, and the caller then
            // puts a null stream extra.
            if (mediaFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.DATA, photo_path);
                return resolver.insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        values);
            } else {
                return null;
            }
        }
    }

    /**
     * First tries a market: uri restricted to the Play Store app. If that cannot start, it retries
     * with the web URL and no package, so any browser can handle it. If both fail, it shows a
     * toast.
     */
    private static void openGooglePlay(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + packageName));
        intent.setPackage("com.android.vending");
        if (!tryStartActivity(context, intent)) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            intent.setPackage(null);
            if (!tryStartActivity(context, intent)) {
                try {
                    ToastCompat.makeText(context, context.getString(R.string.no_google_play_toast)).show();
                } catch (Exception ignored) {

                }
            }
        }
    }

    /**
     * Returns false on any exception from startActivity, such as ActivityNotFoundException when no
     * app handles the intent.
     */
    private static boolean tryStartActivity(Context context, Intent aIntent) {
        boolean result = true;
        try {
            context.startActivity(aIntent);
        } catch (Exception ex) {
            result = false;
        }
        return result;
    }

    /**
     * Shares to one app by setting its package on the ACTION_SEND intent, then wraps that intent
     * in a chooser. Unlike the more-share branch, a missing file does not stop the send; the
     * intent just goes out without a stream. A null path does nothing. Any failure is swallowed.
     */
    private void shareToPackage(String packageName) {
        try {
            if (outputPath != null) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                File file = new File(outputPath);
                if ((file.exists()) && (file.isFile())) {
                    if (Build.VERSION.SDK_INT >= 24) {
                        intent.setType("image/*");
                        Uri uri = getMediaStoreUri(file);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                    } else {
                        intent.setType("image/*");
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    }
                }
                intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                intent.putExtra(Intent.EXTRA_TEXT, "");
                intent.setPackage(packageName);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(intent, "Share"));
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with the same exit animation as the back button, but without the
        // debounce and without the local broadcast.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            OneS10ShowShareFileSelfie15Activity.this.finish();
            overridePendingTransition(0, R.anim.activity_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        String packageName = OneS10ShowShareFileSelfie15Activity.this.getPackageName();
        // Only for the two listed package names, each onStart raises the shared static counter;
        // short-circuiting keeps it unchanged for other packages. When the counter reaches exactly
        // 20 and the user has neither rated nor chosen later, the rate dialog is shown and the
        // counter goes back to 0.
        if (("com.nice.photo.editor".equals(packageName) || "com.photo.collage.photo.grid".equals(packageName))
                && ++DialogUtils.rateDismissCount == 20 && !DialogUtils.hasRated && !DialogUtils.rateLaterClicked) {
            DialogUtils.showRateDialog(OneS10ShowShareFileSelfie15Activity.this);
            DialogUtils.rateDismissCount = 0;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flags means a later instance does not inherit them before its own scan
        // runs.
        hasInstagram = false;
        hasTwitter = false;
        hasWhatsapp = false;
        hasFacebook = false;
        // Removing the drawable's callback and the background, then nulling the field, breaks the
        // references from the image to the destroyed view.
        if (profileImage != null) {
            Drawable drawable = profileImage.getDrawable();
            if (drawable != null) {
                drawable.setCallback(null);
            }
            profileImage.setBackground(null);
            profileImage = null;
        }
    }
}

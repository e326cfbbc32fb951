/*
 * Shows the photo that was just saved, with buttons to view it full screen, share it to one of
 * four apps or through the system chooser, go back, or start again. onCreate reads the image path
 * from the intent, falling back to a stored preference, and loads it with Glide. It then wires
 * every control to onClick and starts a background scan that sets the four installed flags the
 * share buttons check. Depending on which package the build runs as, it may also show an
 * interstitial, schedule a delayed banner, show a prime entry, or add one coin. onClick, the prime
 * and coin listeners share lastClickTime, so any accepted tap blocks the others for 500 ms.
 * onDestroy sets destroyed so the pending banner task does nothing.
 */
package com.dravotix.common;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selsavik.hd.camera.selfie.pro.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dravotix.common.imageanim.PhotoShowCamViewSelfie15Activity;
import com.dravotix.common.p062c.ToastCompat;
import com.dravotix.common.p063d.CameraSAdUtils;
import com.dravotix.common.p063d.ConfigUtils;
import com.dravotix.common.p063d.DialogUtils;
import com.dravotix.common.p063d.JudgePackNameUtils;
import com.calrito.p227ad.AdBean;
import com.calrito.p227ad.AdBeanListenerImp;
import com.calrito.p227ad.AdManagerHelper;

import java.io.File;
import java.util.Random;

public class ShowShareFileSelfie15Activity extends AppCompatActivity implements View.OnClickListener {
    private ImageView backUpButton;
    private ImageView backToHomeButton;
    private ImageView profileImage;
    private LinearLayout instagramButton;
    private LinearLayout twitterButton;
    private LinearLayout whatsappButton;
    private LinearLayout facebookButton;
    private LinearLayout moreShareButton;
    private FrameLayout frameAdLayout;
    private LinearLayout adLayout;
    /**
     * Banner returned by AdManagerHelper.showAd in the delayed task; onDestroy destroys it and
     * requests a new banner.
     */
    private AdBean bannerAd;
    /**
     * Absolute path of the image to show and share; null when neither the intent extra nor the
     * "edit_extra_output" preference holds one.
     */
    private String outputPath;
    /**
     * Defaults to true when the intent has no "enter_from_camera" extra; only affects which icon
     * the back-to-home button shows.
     */
    private boolean enterFromCamera;
    private LinearLayout primeLayout;

    private LinearLayout removeAdLayout;
    private LinearLayout coinLayout;
    private LinearLayout makeAgainLayout;
    private TextView coinText;
    private ImageView makeAgainIcon;

    /**
     * Written by the background scan started in onCreate and read by onClick; they stay false
     * until the scan finds a match, and onDestroy clears them.
     */
    boolean facebookInstalled, instagramInstalled, twitterInstalled, whatsappInstalled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The interstitial path runs only for trial, main or pro-variant packages, and only before
        // the layout is set.
        if (JudgePackNameUtils.isTrialPackage(this.getPackageName()) || JudgePackNameUtils.isMainPackage(this.getPackageName()) || JudgePackNameUtils.isProVariantPackage(this.getPackageName())) {
            // random.nextInt(n) == 0 gives a one-in-n chance, where n comes from
            // "fb_show_interval_times" and must parse to a positive integer. With the default "1"
            // the ad is always tried; with "3" about one entry in three. Users with "is_remove_ad"
            // or "is_prime_month" set are skipped.
            if ((random.nextInt(Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this).getString("fb_show_interval_times", "1"))) == 0) && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                // Ad units are tried in a fixed order, "chaye3", then "chaye", then "chaye2"; the
                // first one that is ready is shown with the "save_back" tag.
                if (AdManagerHelper.getInstance(getApplicationContext()).hasAd("chaye3")) {
                    CameraSAdUtils.showAdDialog(this, "chaye3", "save_back");
                } else if (AdManagerHelper.getInstance(getApplicationContext()).hasAd("chaye")) {
                    CameraSAdUtils.showAdDialog(this, "chaye", "save_back");
                } else if (AdManagerHelper.getInstance(getApplicationContext()).hasAd("chaye2")){
                    CameraSAdUtils.showAdDialog(this, "chaye2", "save_back");
                } else {
                    // Nothing is ready, so all three units are requested so that a later entry may
                    // find one loaded.
                    AdManagerHelper.getInstance(getApplicationContext()).loadAds(this, "chaye3");
                    AdManagerHelper.getInstance(getApplicationContext()).loadAds(this, "chaye");
                    AdManagerHelper.getInstance(getApplicationContext()).loadAds(this, "chaye2");

                    long now = System.currentTimeMillis();
                    // With no stored time the default is now, so the first delta is 0 seconds; the
                    // new request time is then stored.
                    long lastRequestTime = PreferenceManager.getDefaultSharedPreferences(this).getLong("ad_request_save_back_time", now);
                    long delta = now - lastRequestTime;
                    long seconds = delta / 1000;

                    if (seconds <= 30) {
                        String.valueOf(seconds);
                    }

                    PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("ad_request_save_back_time", now).apply();
                }
            }
        }

        // Portrait is requested before the content view is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_share);

        outputPath = getIntent().getStringExtra("extra_output");
        enterFromCamera = getIntent().getBooleanExtra("enter_from_camera", true);
        backUpButton = findViewById(R.id.back_up);
        backToHomeButton = findViewById(R.id.back_to_home);
        // For this package the icon depends only on ConfigUtils.isLogEnabled. Other packages check
        // the homepage flag first, then enterFromCamera, and otherwise use a close icon.
        if (getPackageName().equals("com.selsavik.hd.camera.selfie.pro")) {
            if (!ConfigUtils.isLogEnabled) {
                backToHomeButton.setImageResource(R.drawable.selector_share_back_to_camera);
            } else {
                backToHomeButton.setImageResource(R.drawable.selector_tab_home);
            }
        } else {
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_enter_from_homepage", false)) {
                backToHomeButton.setImageResource(R.drawable.selector_tab_home);
            } else if (enterFromCamera){
                backToHomeButton.setImageResource(R.drawable.selector_share_back_to_camera);
            } else {
                backToHomeButton.setImageResource(R.drawable.selector_share_close);
            }
        }

        profileImage = findViewById(R.id.profile_image);
        instagramButton = findViewById(R.id.instagram);
        twitterButton = findViewById(R.id.twitter);
        whatsappButton = findViewById(R.id.whatsapp);
        facebookButton = findViewById(R.id.facebook);
        moreShareButton = findViewById(R.id.more_share);
        frameAdLayout = findViewById(R.id.frame_ad_layout);
        adLayout = findViewById(R.id.ad_layout);

        // primeLayout is looked up only for trial and main packages and stays null otherwise,
        // which is why onResume null-checks it.
        if (JudgePackNameUtils.isTrialPackage(this.getPackageName()) || JudgePackNameUtils.isMainPackage(this.getPackageName())) {
            primeLayout = findViewById(R.id.prime);
            primeLayout.setVisibility(View.VISIBLE);
            primeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps within 500 ms of the last accepted tap on any control are ignored; the
                    // time is stored only after the broadcast is sent.
                    if (System.currentTimeMillis() - lastClickTime <= 500) {
                        return;
                    }
                    LocalBroadcastManager.getInstance(ShowShareFileSelfie15Activity.this).sendBroadcast(new Intent("show_prime_view"));
                    lastClickTime = System.currentTimeMillis();
                }
            });
        }

        // coinLayout and coinText exist only for the lite package; other builds leave them null.
        if (JudgePackNameUtils.isLitePackage(this.getPackageName())) {
            coinLayout = findViewById(R.id.coin_layout);
            coinText = findViewById(R.id.coin_text);
            coinLayout.setVisibility(View.VISIBLE);
            coinLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (System.currentTimeMillis() - lastClickTime <= 500) {
                        return;
                    }
                    LocalBroadcastManager.getInstance(ShowShareFileSelfie15Activity.this).sendBroadcast(new Intent("show_coin_system_view"));
                    lastClickTime = System.currentTimeMillis();
                }
            });

            // Each creation of this screen adds one coin. With no stored value the default 20
            // becomes 21, which is saved and shown.
            int coinQuantity = PreferenceManager.getDefaultSharedPreferences(this).getInt("coin_quantity", 20);
            coinQuantity = coinQuantity + 1;
            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("coin_quantity", coinQuantity).apply();
            coinText.setText(String.valueOf(coinQuantity));
        }

        removeAdLayout = findViewById(R.id.remove_ad);
        makeAgainLayout = findViewById(R.id.make_again);
        makeAgainIcon = findViewById(R.id.make_again_icon);
        // The make-again icon follows the same homepage flag as the back-to-home icon.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_enter_from_homepage", false)) {
            makeAgainIcon.setImageResource(R.drawable.ic_make_again_home);
        } else {
            makeAgainIcon.setImageResource(R.drawable.ic_make_again);
        }

        if (outputPath != null) {
            // Memory and disk caching are turned off, so an image rewritten at the same path is
            // decoded fresh instead of showing a cached bitmap.
            Glide.with(this)
                    .load(outputPath)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .dontAnimate()
                    .into(profileImage);
        } else {
            // Falls back to the path stored under "edit_extra_output"; if that is also null the
            // image view stays empty and outputPath stays null.
            outputPath = PreferenceManager.getDefaultSharedPreferences(this).getString("edit_extra_output", null);

            if (outputPath != null) {
                Glide.with(this)
                        .load(outputPath)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .dontAnimate()
                        .into(profileImage);
            }
        }

        backUpButton.setOnClickListener(this);
        backToHomeButton.setOnClickListener(this);
        profileImage.setOnClickListener(this);
        instagramButton.setOnClickListener(this);
        twitterButton.setOnClickListener(this);
        whatsappButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        moreShareButton.setOnClickListener(this);
        removeAdLayout.setOnClickListener(this);
        makeAgainLayout.setOnClickListener(this);

        // The banner is attempted 2000 ms after creation, only for trial and main packages;
        // destroyed stops it running after onDestroy.
        if (JudgePackNameUtils.isTrialPackage(this.getPackageName()) || JudgePackNameUtils.isMainPackage(this.getPackageName())) {
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (destroyed) {
                        return;
                    }
                    // Ad-free users, with "is_remove_ad" or "is_prime_month" set, never get a
                    // banner, and the frame keeps its layout visibility.
                    if (!PreferenceManager.getDefaultSharedPreferences(ShowShareFileSelfie15Activity.this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(ShowShareFileSelfie15Activity.this).getBoolean("is_prime_month", false)) {
                        if (AdManagerHelper.getInstance(getApplicationContext()).hasAd("banner")) {
                            // Old children are cleared before showAd fills adLayout; the click
                            // listener passed in hides the whole frame when the ad's close control
                            // is used.
                            adLayout.removeAllViews();
                            bannerAd = AdManagerHelper.getInstance(getApplicationContext()).showAd(ShowShareFileSelfie15Activity.this, "banner", adLayout, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    frameAdLayout.setVisibility(View.GONE);
                                }
                            });
                            if (bannerAd != null) {
                                frameAdLayout.setVisibility(View.VISIBLE);
                                // showAd may return a bean without adding a view; with no child
                                // the frame is hidden so no empty box shows.
                                if (adLayout.getChildCount() == 0) {
                                    frameAdLayout.setVisibility(View.GONE);
                                }
                                bannerAd.setAdListener(new AdBeanListenerImp() {
                                    @Override
                                    public void onAdLoaded(AdBean adBean) {
                                        super.onAdLoaded(adBean);
                                    }
                                });
                            } else {
                                frameAdLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // No banner is ready, so the frame is hidden and one is requested; the
                            // time is stored under "ad_request_download_sticker_time", with the
                            // same default-to-now rule as the interstitial path.
                            frameAdLayout.setVisibility(View.GONE);
                            AdManagerHelper.getInstance(getApplicationContext()).loadAds(ShowShareFileSelfie15Activity.this, "banner");
                            long now = System.currentTimeMillis();
                            long lastRequestTime = PreferenceManager.getDefaultSharedPreferences(ShowShareFileSelfie15Activity.this).getLong("ad_request_download_sticker_time", now);
                            long delta = now - lastRequestTime;
                            long seconds = delta / 1000;

                            if (seconds <= 30) {
                                String.valueOf(seconds);
                            }

                            PreferenceManager.getDefaultSharedPreferences(ShowShareFileSelfie15Activity.this).edit().putLong("ad_request_download_sticker_time", now).apply();
                        }
                    }
                }
            }, 2000);
        }

        // Package scanning runs off the main thread. Locking on the class stops two instances
        // writing ConfigUtils.installedAppList at once. A share tap that comes before the scan
        // ends sees false and gets the not-installed toast.
        Thread installedAppListThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (ShowShareFileSelfie15Activity.class) {
                        ConfigUtils.installedAppList = ConfigUtils.getInstalledAppList(getApplicationContext());

                        if (ConfigUtils.installedAppList.size() > 0) {
                            for (AppInfo appInfo : ConfigUtils.installedAppList) {
                                // contains is a substring test, so any package name that includes
                                // the given string also sets the flag.
                                if (appInfo.packageName.contains("com.facebook.katana")) {
                                    facebookInstalled = true;
                                }
                                if (appInfo.packageName.contains("com.instagram.android")) {
                                    instagramInstalled = true;
                                }
                                if (appInfo.packageName.contains("com.twitter.android")) {
                                    twitterInstalled = true;
                                }
                                if (appInfo.packageName.contains("com.whatsapp")) {
                                    whatsappInstalled = true;
                                }
                            }
                        }
                    }
                }
                catch (Exception e) {}
            }
        });
        installedAppListThread.start();

        // Removing the window background means the layout alone paints the screen.
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    public void onClick(View v) {
        // Every branch uses the shared 500 ms debounce and records lastClickTime only once its
        // action has run.
        if (v == backUpButton) {
            if (System.currentTimeMillis() - lastClickTime <= 500) {
                return;
            }
            finish();
            overridePendingTransition(0, R.anim.activity_out);
            lastClickTime = System.currentTimeMillis();
        } else if (v == backToHomeButton) {
            if (System.currentTimeMillis() - lastClickTime <= 500) {
                return;
            }
            // "receiver_finish" asks listening screens to close before this one finishes;
            // "start_main_activity" is sent only when the "notification" preference is true.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("receiver_finish"));
            finish();

            overridePendingTransition(0, R.anim.activity_out);
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("notification", false)) {
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("start_main_activity"));
            }
            lastClickTime = System.currentTimeMillis();
        } else if (v == profileImage) {
            if (System.currentTimeMillis() - lastClickTime <= 500) {
                return;
            }
            // The viewer receives the path, the thumbnail's on-screen bounds and its scale type;
            // the window transition is turned off.
            Intent intent = new Intent(this, PhotoShowCamViewSelfie15Activity.class);
            intent.putExtra("image_file", outputPath);

            Rect rect = new Rect();
            profileImage.getGlobalVisibleRect(rect);
            intent.putExtra("rect", rect);
            intent.putExtra("scaleType", profileImage.getScaleType());
            startActivity(intent);
            overridePendingTransition(0, 0);
            lastClickTime = System.currentTimeMillis();
        } else if (v == instagramButton) {
            if (System.currentTimeMillis() - lastClickTime <= 500) {
                return;
            }

            // The flag comes from the background scan; when it is false a toast is shown instead
            // of an intent. A toast failure is swallowed.
            if (instagramInstalled) {
                shareToApp("com.instagram.android");
            } else {
                try {
                    ToastCompat.makeText(this, "You have not installed this app").show();
                } catch (Exception e) {}
            }

            lastClickTime = System.currentTimeMillis();
        } else if (v == twitterButton) {
            if (System.currentTimeMillis() - lastClickTime <= 500) {
                return;
            }

            if (twitterInstalled) {
                shareToApp("com.twitter.android");
            } else {
                try {
                    ToastCompat.makeText(this, "You have not installed this app").show();
                } catch (Exception e) {}
            }

            lastClickTime = System.currentTimeMillis();
        } else if (v == whatsappButton) {
            if (System.currentTimeMillis() - lastClickTime <= 500) {
                return;
            }

            if (whatsappInstalled) {
                shareToApp("com.whatsapp");
            } else {
                try {
                    ToastCompat.makeText(this, "You have not installed this app").show();
                } catch (Exception e) {}
            }

            lastClickTime = System.currentTimeMillis();
        } else if (v == facebookButton) {
            if (System.currentTimeMillis() - lastClickTime <= 500) {
                return;
            }

            if (facebookInstalled) {
                shareToApp("com.facebook.katana");
            } else {
                try {
                    ToastCompat.makeText(this, "You have not installed this app").show();
                } catch (Exception e) {}
            }

            lastClickTime = System.currentTimeMillis();
        } else if (v == moreShareButton) {
            if (System.currentTimeMillis() - lastClickTime <= 500) {
                return;
            }

            Intent intent = new Intent(Intent.ACTION_SEND);
            try {
                // A null outputPath makes new File throw; the outer catch swallows it, so the tap
                // gives no toast and only updates lastClickTime.
                File file = new File(outputPath);
                if (file.exists() && file.isFile()) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.setType("image/*");
                            Uri uri = toShareUri(file);
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                        } else {
                            intent.setType("image/*");
                            Uri uri = Uri.fromFile(file);
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                        }
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                        intent.putExtra(Intent.EXTRA_TEXT, "");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(Intent.createChooser(intent, "Share"));
                    } catch (Exception e) {
                        try {
                            ToastCompat.makeText(this, "Error!").show();
                        }
                        catch (Exception e1) {}
                    }
                } else {
                    ToastCompat.makeText(this, "Error!").show();
                }
            } catch (Exception e) {}

            lastClickTime = System.currentTimeMillis();
        } else if (v == removeAdLayout) {
            // For the lite package the remove-ad button opens the coin view and returns early;
            // other builds open the prime view.
            if (JudgePackNameUtils.isLitePackage(this.getPackageName())) {
                if (System.currentTimeMillis() - lastClickTime <= 500) {
                    return;
                }

                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("show_coin_system_view"));

                lastClickTime = System.currentTimeMillis();

                return;
            }

            if (System.currentTimeMillis() - lastClickTime <= 500) {
                return;
            }

            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("show_prime_view"));

            lastClickTime = System.currentTimeMillis();
        } else if (v == makeAgainLayout) {
            if (System.currentTimeMillis() - lastClickTime <= 500) {
                return;
            }

            // Make-again does the same close, finish and optional main-activity broadcast as the
            // back-to-home button.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("receiver_finish"));
            finish();

            overridePendingTransition(0, R.anim.activity_out);
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("notification", false)) {
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("start_main_activity"));
            }

            lastClickTime = System.currentTimeMillis();
        }
    }

    /**
     * Turns a file into a content Uri: first the MediaStore row whose DATA column equals the
     * absolute path, otherwise the app's FileProvider. Any exception leaves the result null.
     */
    private Uri toShareUri(File file) {
        Uri uri = null;
        try {
            String filePath = file.getAbsolutePath();
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] { MediaStore.Images.Media._ID },
                    MediaStore.Images.Media.DATA + "=? ",
                    new String[] { filePath }, null);
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = Uri.parse("content://media/external/images/media");
                uri = Uri.withAppendedPath(baseUri, "" + id);
                cursor.close();
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                // The FileProvider branch also needs the file to exist; otherwise null is returned
                // and the share intent carries a null stream.
                if (file.exists()) {
                    // Not indexed yet: the app's FileProvider serves it (a row with only DATA set
                    // may not be inserted).
                    uri = FileProvider.getUriForFile(this, "com.selsavik.hd.camera.selfie.pro.fileprovider", file);
                }
            }
        }
        catch (Exception e) {}
        return uri;
    }

    /**
     * Field initializers run when the object is constructed, so random and lastClickTime are ready
     * before onCreate, even though they are declared after it.
     */
    private final Random random = new Random();
    // Time of the last handled click, used to ignore taps within 500 ms of it.
    private long lastClickTime;
    // Set in onDestroy so the delayed banner task does nothing afterwards.
    private boolean destroyed;

    /**
     * Sends the image to one app. setPackage limits the intent to packageName, and the chooser
     * wraps it. A null outputPath sends nothing. A path that is not an existing file still sends
     * the intent, with no stream extra. Exceptions are swallowed.
     */
    private void shareToApp(String packageName) {
        try {
            if (outputPath != null) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                File file = new File(outputPath);
                if (file.exists() && file.isFile()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setType("image/*");
                        Uri uri = toShareUri(file);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                    } else {
                        intent.setType("image/*");
                        Uri uri = Uri.fromFile(file);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                    }
                }
                intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                intent.putExtra(Intent.EXTRA_TEXT, "");
                intent.setPackage(packageName);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(intent, "Share"));
            }
        } catch (Exception e) {}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does what the back-up button does, finish with the exit animation, but without the
        // debounce, and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.activity_out);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();

        try {
            String packageName = getPackageName();
            // Only for the two listed package names, because && short-circuits, the rate counter
            // is incremented on each start. On the 20th start the dialog opens if the user has not
            // rated or chosen later, and the counter resets to 0.
            if (("com.nice.photo.editor".equals(packageName) || "com.photo.collage.photo.grid".equals(packageName))
                    && ++DialogUtils.rateDismissCount == 20 && !DialogUtils.hasRated && !DialogUtils.rateLaterClicked) {
                DialogUtils.showRateDialog(this);
                DialogUtils.rateDismissCount = 0;
            }
        }
        catch (Exception e) {}
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-checked on every resume, so the prime entry disappears once an ad-free flag is set
        // while this screen is in the background.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
            if (primeLayout != null) {
                primeLayout.setVisibility(View.GONE);
            }
        }

        if (JudgePackNameUtils.isLitePackage(this.getPackageName())) {
            // Reloads the stored coin count, since the coin view opened from here may have changed
            // it; coinText is null outside the lite package.
            int coinQuantity = PreferenceManager.getDefaultSharedPreferences(this).getInt("coin_quantity", 20);
            if (coinText != null) {
                coinText.setText(String.valueOf(coinQuantity));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set first, so a banner task still queued on the decor view returns without touching
        // views or ads.
        destroyed = true;

        facebookInstalled = false;
        instagramInstalled = false;
        twitterInstalled = false;
        whatsappInstalled = false;

        if (profileImage != null) {
            // Detaching the drawable's callback and clearing the background stops the drawable
            // holding a reference to the destroyed view.
            Drawable drawable = profileImage.getDrawable();
            if (drawable != null) {
                drawable.setCallback(null);
            }
            profileImage.setBackground(null);
            profileImage = null;
        }

        if (JudgePackNameUtils.isTrialPackage(this.getPackageName()) || JudgePackNameUtils.isMainPackage(this.getPackageName())) {
            // The banner is destroyed only if one was shown, and a new one is requested straight
            // away for the next screen that wants it.
            if (bannerAd != null) {
                bannerAd.destroy();
                AdManagerHelper.getInstance(getApplicationContext()).loadAds(this, "banner");
            }
        }
    }
}

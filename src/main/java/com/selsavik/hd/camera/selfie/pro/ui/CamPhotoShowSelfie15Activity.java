/*
 * Shows a just-taken photo full size and lets the user keep it, edit it, share it or throw it
 * away. onCreate decodes the file named by the launching intent, picks one of three layouts from
 * its width-to-height ratio, and rotates the pixels by the EXIF orientation. It then wires the
 * buttons, the sliding share panel and an orientation listener that turns the shown bitmap as the
 * device turns. The saved flag links the actions: keep sets it and, after a short delay through
 * finishHandler, hands the path to the share screen, while back or cancel with the flag still
 * false deletes the file and its media-store row on a background task before closing. A background
 * thread fills the installed-app flags that the per-app share buttons read, and a local broadcast
 * with action receiver_finish closes the screen.
 */
package com.selsavik.hd.camera.selfie.pro.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selsavik.hd.camera.selfie.pro.R;
import com.dravotix.common.AppInfo;
import com.dravotix.common.ShowShareFileSelfie15Activity;
import com.dravotix.common.p062c.ToastCompat;
import com.dravotix.common.p063d.ConfigUtils;
import com.brinelin.imageeditlibrary.editimage.EditPhotoCamSelfie15Activity;
import com.dravotix.common.loading.RotateLoading;
import com.brivolor.library.code.util.AnimationUtils;
import com.brivolor.library.code.util.ScreenUtils2;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

public class CamPhotoShowSelfie15Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Path of the photo from the intent extra "saved_image_file"; it is displayed, shared, edited,
     * passed on at keep, or deleted on exit without keep. When the extra is absent it is null and
     * nothing is decoded.
     */
    private String imagePath;
    ImageView photoView;
    /**
     * Bitmap now on screen; the orientation listener replaces it with each turn, and onDestroy
     * recycles it.
     */
    Bitmap photoBitmap;
    private LinearLayout buttonLayout;
    private LinearLayout cancelLayout;
    private FrameLayout saveLayout;
    private LinearLayout editLayout;
    private ImageView cancelButton;
    private ImageView saveButton;
    private ImageView editButton;
    private RotateLoading progressLoading;
    /**
     * Set once keep is tapped; while false, back and cancel delete the photo instead of only
     * closing.
     */
    private boolean saved;
    /**
     * True only for the full-screen layout, which is chosen for ratios other than 1, 4:3 and 3:4;
     * that layout also uses white labels and a bottom-bar background.
     */
    private boolean fullScreen=false;
    private FrameLayout bottomLayout;
    private FrameLayout rootLayout;
    /**
     * Builds the timestamp in the edited copy's name, so the name is IMG_ plus a 15-character
     * yyyyMMdd_HHmmss stamp. It is used only from onClick on the UI thread, which matters because
     * SimpleDateFormat is not thread-safe.
     */
    private SimpleDateFormat fileNameFormat=new SimpleDateFormat("yyyyMMdd_HHmmss");
    /**
     * Created on the main thread together with the activity, so the no-argument constructor binds
     * it to the main looper and its handler may touch views. It acts only on what == 0, which the
     * keep click posts with a 500 ms delay.
     */
    private Handler finishHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0){
                if (progressLoading != null) {
                    progressLoading.stopLoading();
                }

                if (saveButton != null){
                    saveButton.setVisibility(View.VISIBLE);
                    if (fullScreen) {
                        saveButton.setImageResource(R.drawable.bg_showpic_download);
                    } else {
                        saveButton.setImageResource(R.drawable.bg_showpic_download);
                    }
                }
                // The share screen receives the photo path and a flag saying it came from the
                // camera; this screen then finishes, so going back from there does not return
                // here.
                Intent intent = new Intent(CamPhotoShowSelfie15Activity.this, ShowShareFileSelfie15Activity.class);
                intent.putExtra("enter_from_camera", true);
                intent.putExtra("extra_output", imagePath);
                startActivity(intent);
                finish();
                // Called after finish so the next screen slides in with activity_in while this one
                // gets no exit animation.
                overridePendingTransition(R.anim.activity_in, 0);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Locks the window to portrait before layout; the orientation listener below still reports
        // the physical angle, which is how the image turns while the window stays fixed.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Any exception or OutOfMemoryError during setup, such as one from decoding a very large
        // photo, ends in finish instead of a crash. Fields after the failing step stay null, and
        // the try blocks in onResume and onPause absorb that.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_show_picture);

            IntentFilter finishFilter=new IntentFilter();
            finishFilter.addAction("receiver_finish");
            // Registered here and unregistered in onDestroy; field initialisers run before
            // onCreate, so the receiver is already non-null.
            LocalBroadcastManager.getInstance(this).registerReceiver(this.finishReceiver, finishFilter);

            // Shown by deleteAndExit while the file is removed; back can cancel it, but a touch
            // outside cannot.
            this.exitDialog=new ProgressDialog(this);
            this.exitDialog.setMessage("Exiting...");
            this.exitDialog.setCancelable(true);
            this.exitDialog.setCanceledOnTouchOutside(false);

            this.imagePath=this.getIntent().getStringExtra("saved_image_file");
            // Both rotation fields start from the extra, default 0. For 90 or 270 only
            // currentRotation is reset to 0, so the listener can still tell these captures apart;
            // an extra of 270 gives initialRotation 270 and currentRotation 0.
            this.initialRotation=this.currentRotation=this.getIntent().getIntExtra("saved_image_rotation", 0);
            if (initialRotation==270) {
                this.currentRotation=0;
            } else if (initialRotation==90) {
                this.currentRotation=0;
            }

            rootLayout = findViewById(R.id.root_view);
            bottomLayout = findViewById(R.id.bottom_layout);

            photoView = findViewById(R.id.image);
            buttonLayout = findViewById(R.id.btn_layout);
            cancelLayout = findViewById(R.id.cancel_layout);
            saveLayout = findViewById(R.id.save_layout);
            editLayout = findViewById(R.id.edit_layout);
            cancelButton = findViewById(R.id.btn_cancel);
            saveButton = findViewById(R.id.btn_save);
            editButton = findViewById(R.id.btn_edit);
            progressLoading = findViewById(R.id.progress_bar);
            backText = findViewById(R.id.back_text);
            saveText = findViewById(R.id.save_text);
            editText = findViewById(R.id.edit_text);

            rootLayout.setOnClickListener(this);
            cancelLayout.setOnClickListener(this);
            saveLayout.setOnClickListener(this);
            editLayout.setOnClickListener(this);
            findViewById(R.id.share_layout).setOnClickListener(this);

            AnimationUtils.fadeIn(buttonLayout, this);

            // Without a path nothing is decoded and the view stays empty, but every button is
            // still wired below.
            if (this.imagePath != null) {
                Bitmap image = BitmapFactory.decodeFile(this.imagePath);
                if (image != null){
                    // Width over height of the decoded pixels, before any EXIF rotation. For
                    // example, 3000x3000 gives 1 (square layout), 4000x3000 gives 1.3333334f and
                    // 3000x4000 gives 0.75f (3:4 layout), and 1080x1920 gives 0.5625 (full-screen
                    // layout).
                    float aspectRatio=((float)image.getWidth())*1f/((float)image.getHeight())*1f;
                    // Square: the box is screen width on both sides, the image is fitted inside,
                    // with dark icons and black labels on white.
                    if (aspectRatio == 1) {
                        this.photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        FrameLayout.LayoutParams params0=(FrameLayout.LayoutParams)this.photoView.getLayoutParams();
                        params0.width=ScreenUtils2.getScreenWidth();
                        params0.height=ScreenUtils2.getScreenWidth();
                        this.photoView.setLayoutParams(params0);
                        this.cancelButton.setImageResource(R.drawable.bg_exit_video);
                        this.saveButton.setImageResource(R.drawable.bg_showpic_download);
                        this.editButton.setImageResource(R.drawable.bg_edit_picture);
                        this.rootLayout.setBackgroundColor(Color.WHITE);
                        this.bottomLayout.setBackground(null);
                        this.backText.setTextColor(Color.BLACK);
                        this.saveText.setTextColor(Color.BLACK);
                        this.editText.setTextColor(Color.BLACK);
                        this.fullScreen=false;
                    }else{
                        // Exact float comparison: 4000f/3000f rounds to the same float as the
                        // literal 1.33333337f, so true 4:3 and 3:4 sizes match here. Any other
                        // ratio, even one very close to 4:3, takes the full-screen branch.
                        if (aspectRatio != 1.33333337f && aspectRatio != 0.75f){
                            // Full screen: the image is cropped to fill the whole screen, with
                            // light icons and white labels over the ic_bottom_bg bar.
                            this.photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            FrameLayout.LayoutParams params0=(FrameLayout.LayoutParams)this.photoView.getLayoutParams();
                            params0.width=ScreenUtils2.getScreenWidth();
                            params0.height=ScreenUtils2.getScreenHeight();
                            this.photoView.setLayoutParams(params0);
                            this.cancelButton.setImageResource(R.drawable.bg_exit_video_fs);
                            this.saveButton.setImageResource(R.drawable.bg_showpic_download);
                            this.editButton.setImageResource(R.drawable.bg_edit_picture_fs);
                            this.rootLayout.setBackgroundColor(Color.WHITE);
                            this.bottomLayout.setBackgroundResource(R.drawable.ic_bottom_bg);
                            this.backText.setTextColor(Color.WHITE);
                            this.saveText.setTextColor(Color.WHITE);
                            this.editText.setTextColor(Color.WHITE);
                            this.fullScreen=true;
                        } else {
                        // 4:3 either way: the box is screen width wide and four thirds of it tall,
                        // so a 1080-pixel width gives Math.round(1080/3*4) = 1440. A landscape
                        // 4000x3000 photo also gets this portrait box and is fitted inside it.
                        this.photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        FrameLayout.LayoutParams params0=(FrameLayout.LayoutParams)this.photoView.getLayoutParams();
                        params0.width=ScreenUtils2.getScreenWidth();
                        params0.height=Math.round(((float)ScreenUtils2.getScreenWidth())/3f*4f);
                        this.photoView.setLayoutParams(params0);
                        this.cancelButton.setImageResource(R.drawable.bg_exit_video);
                        this.saveButton.setImageResource(R.drawable.bg_showpic_download);
                        this.editButton.setImageResource(R.drawable.bg_edit_picture);
                        this.rootLayout.setBackgroundColor(Color.WHITE);
                        this.bottomLayout.setBackground(null);
                        this.backText.setTextColor(Color.BLACK);
                        this.saveText.setTextColor(Color.BLACK);
                        this.editText.setTextColor(Color.BLACK);
                        this.fullScreen=false;
                        }
                    }

                    int exifRotation;
                    try {
                        // Reads the orientation tag from the file itself; when reading fails, the
                        // IOException path yields 0, which the switch below treats as no rotation.
                        ExifInterface exif = new ExifInterface(this.imagePath);
                        exifRotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    } catch (IOException e) {
                        exifRotation = 0;
                    }

                    int rotationAngle;

                    // Only 90, 180 and 270 are mapped. The flip and transpose values, and
                    // the 0 used after a read failure all fall to the default of no rotation.
                    switch (exifRotation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            rotationAngle = 90;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            rotationAngle = 270;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            rotationAngle = 180;
                            break;
                        default:
                            rotationAngle = 0;
                            break;
                    }

                    Matrix matrix = new Matrix();
                    // The matrix holds only the EXIF angle, with no scaling.
                    matrix.postRotate(rotationAngle);

                    // Makes a new bitmap with the rotation applied and filtering on; at 90 or 270
                    // the sides swap, so 4000x3000 becomes 3000x4000. The layout above was still
                    // chosen from the unrotated size.
                    this.photoBitmap = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);

                    if(this.photoBitmap!=null && !this.photoBitmap.isRecycled()) {
                        this.photoView.setImageBitmap(this.photoBitmap);
                    }
                }
            }

            // The share panel and its buttons. The panel starts visible, slides down by its own
            // height and becomes GONE when the animation ends; the share_layout click brings it
            // back.
            this.snackbarLayout = findViewById(R.id.my_snackbar);
            this.instagramShareButton = findViewById(R.id.share_instagram);
            this.twitterShareButton = findViewById(R.id.share_twitter);
            this.whatsappShareButton = findViewById(R.id.share_whatsapp);
            this.facebookShareButton = findViewById(R.id.share_facebook);
            this.linkedinShareButton = findViewById(R.id.share_linkedin);
            this.moreShareButton = findViewById(R.id.share_more);
            this.downButton = findViewById(R.id.down_btn);
            this.snackbarLayout.setVisibility(View.VISIBLE);
            ObjectAnimator anim = ObjectAnimator.ofFloat(this.snackbarLayout, "translationY", new float[]{0.0f, this.snackbarLayout.getHeight()});
            anim.setDuration(20L);
            anim.start();
            anim.addListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    snackbarLayout.setVisibility(View.GONE);
                }
            });

            // Package lookup runs off the UI thread. Until it finishes, every installed flag is
            // still false, so an early tap on an app button shows the not-installed toast.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        checkInstalledApps();
                    }catch(Exception ignored){
                    }
                }
            }).start();

            // Each app button shares straight to one fixed package when the background scan found
            // it, and otherwise shows a toast; a failing toast is swallowed.
            this.facebookShareButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (facebookInstalled) {
                        CamPhotoShowSelfie15Activity.shareToPackage(CamPhotoShowSelfie15Activity.this, "com.facebook.katana");
                    } else {
                        try{
                            ToastCompat.makeText(CamPhotoShowSelfie15Activity.this, "You have not installed this app").show();
                        }catch(Exception ignored){
                        }
                    }
                }
            });

            this.instagramShareButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (instagramInstalled) {
                        CamPhotoShowSelfie15Activity.shareToPackage(CamPhotoShowSelfie15Activity.this, "com.instagram.android");
                    } else {
                        try{
                            ToastCompat.makeText(CamPhotoShowSelfie15Activity.this, "You have not installed this app").show();
                        }catch(Exception ignored){
                        }
                    }
                }
            });

            this.twitterShareButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (twitterInstalled) {
                        CamPhotoShowSelfie15Activity.shareToPackage(CamPhotoShowSelfie15Activity.this, "com.twitter.android");
                    } else {
                        try{
                            ToastCompat.makeText(CamPhotoShowSelfie15Activity.this, "You have not installed this app").show();
                        }catch(Exception ignored){
                        }
                    }
                }
            });

            this.whatsappShareButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (whatsappInstalled) {
                        CamPhotoShowSelfie15Activity.shareToPackage(CamPhotoShowSelfie15Activity.this, "com.whatsapp");
                    } else {
                        try{
                            ToastCompat.makeText(CamPhotoShowSelfie15Activity.this, "You have not installed this app").show();
                        }catch(Exception ignored){
                        }
                    }
                }
            });

            this.linkedinShareButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (linkedinInstalled) {
                        CamPhotoShowSelfie15Activity.shareToPackage(CamPhotoShowSelfie15Activity.this, "com.linkedin.android");
                    } else {
                        try{
                            ToastCompat.makeText(CamPhotoShowSelfie15Activity.this, "You have not installed this app").show();
                        }catch(Exception ignored){
                        }
                    }
                }
            });

            // More shares through the system chooser with no package restriction. The stream and
            // type are attached only when the path is an existing regular file, and the subject
            // comes from the image_share string.
            this.moreShareButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent("android.intent.action.SEND");
                        File file = new File(imagePath);
                        if (file.exists() && file.isFile()) {
                            if (Build.VERSION.SDK_INT >= 24) {
                                intent.setType("image/*");
                                intent.putExtra("android.intent.extra.STREAM", getMediaUri(file));
                            } else {
                                intent.setType("image/*");
                                intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
                            }
                        }
                        intent.putExtra("android.intent.extra.SUBJECT", getResources().getString(R.string.image_share));
                        intent.putExtra("android.intent.extra.TEXT", "");
                        intent.setFlags(268435456);
                        startActivity(Intent.createChooser(intent, getResources().getString(R.string.image_share)));
                    } catch (Resources.NotFoundException e) {
                    }
                }
            });

            // Down slides the panel by its height over 350 ms and hides it at the end, just as a
            // root tap or back does.
            this.downButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ObjectAnimator anim = ObjectAnimator.ofFloat(snackbarLayout, "translationY", new float[]{0.0f, snackbarLayout.getHeight()});
                    anim.setDuration(350L);
                    anim.start();
                    anim.addListener(new AnimatorListenerAdapter() {
                        public void onAnimationEnd(Animator animator) {
                            super.onAnimationEnd(animator);
                            snackbarLayout.setVisibility(View.GONE);
                        }
                    });
                }
            });

            // Created here, but it is enabled in onResume and disabled in onPause, so sensor
            // callbacks arrive only while the screen is in front.
            this.orientationListener=new OrientationEventListener(this) {
                @Override
                public void onOrientationChanged(int orientation) {
                    try {
                        if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
                            // Angular distance to the last snapped angle, folded into 0..180
                            // across the 0/360 seam. For example, 350 against 0 gives 350, folded
                            // to 10, which is too small to act on.
                            int diff = Math.abs(orientation - CamPhotoShowSelfie15Activity.this.lastOrientation);
                            if (diff > 180) {
                                diff = 360 - diff;
                            }
                            // A change needs a turn of more than 60 degrees from the last snapped
                            // angle, so readings that wobble near a boundary do not keep flipping
                            // the image.
                            if (diff > 60) {
                                // Snap to the nearest multiple of 90 degrees
                                orientation = (orientation + 45) / 90 * 90;
                                // Folds 360 back to 0: a reading of 359 snaps to (359+45)/90*90 =
                                // 360 and then 0, while 275 snaps to 270.
                                orientation = orientation % 360;
                                if (orientation != CamPhotoShowSelfie15Activity.this.lastOrientation) {
                                    CamPhotoShowSelfie15Activity.this.lastOrientation = orientation;
                                    int rotationAngle;
                                    int degrees=0;
                                    // The display's own rotation is added to the sensor angle, so
                                    // the result is the device angle relative to the natural
                                    // screen position.
                                    switch (CamPhotoShowSelfie15Activity.this.getWindowManager().getDefaultDisplay().getRotation()) {
                                        case Surface.ROTATION_0:
                                            degrees = 0;
                                            break;
                                        case Surface.ROTATION_90:
                                            degrees = 90;
                                            break;
                                        case Surface.ROTATION_180:
                                            degrees = 180;
                                            break;
                                        case Surface.ROTATION_270:
                                            degrees = 270;
                                            break;
                                    }
                                    // These two lines turn the device angle into the
                                    // counter-rotation for the image. A snapped 270 with display
                                    // rotation 0 gives (270+0)%360 = 270, then (360-270)%360 = 90;
                                    // a snapped 180 stays 180, and 0 stays 0.
                                    rotationAngle=(CamPhotoShowSelfie15Activity.this.lastOrientation+degrees)%360;
                                    rotationAngle=(360-rotationAngle)%360;
                                    // Only results of 0 and 180 rotate the bitmap. For 90 and 270,
                                    // only the scale-type lines further down run, and
                                    // currentRotation keeps its value.
                                    if (rotationAngle != 90 && rotationAngle != 270) {
                                        // For captures whose initial rotation is not 90 or 270:
                                        // rotate by the difference from the last applied angle and
                                        // record the new angle. With currentRotation 0 and
                                        // rotationAngle 180, the bitmap turns by 180 and 180 is
                                        // stored.
                                        if (CamPhotoShowSelfie15Activity.this.initialRotation != 90 && CamPhotoShowSelfie15Activity.this.initialRotation != 270) {
                                            CamPhotoShowSelfie15Activity.this.photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                            Matrix matrix=new Matrix();
                                            matrix.postRotate(rotationAngle-CamPhotoShowSelfie15Activity.this.currentRotation);
                                            if (CamPhotoShowSelfie15Activity.this.photoBitmap!=null && !CamPhotoShowSelfie15Activity.this.photoBitmap.isRecycled()) {
                                                // Built from the current bitmap, not the decoded
                                                // original, so only the difference against
                                                // currentRotation is applied, never the absolute
                                                // angle.
                                                CamPhotoShowSelfie15Activity.this.photoBitmap=Bitmap.createBitmap(CamPhotoShowSelfie15Activity.this.photoBitmap, 0, 0, CamPhotoShowSelfie15Activity.this.photoBitmap.getWidth(), CamPhotoShowSelfie15Activity.this.photoBitmap.getHeight(), matrix, true);
                                                CamPhotoShowSelfie15Activity.this.photoView.setImageBitmap(CamPhotoShowSelfie15Activity.this.photoBitmap);
                                            }
                                            CamPhotoShowSelfie15Activity.this.currentRotation=rotationAngle;
                                        }
                                        // Runs for every 0 or 180 result. When the block above
                                        // ran, currentRotation already equals rotationAngle, so
                                        // this turn is by 0. For captures with initial rotation 90
                                        // or 270 this is the only place the bitmap turns, for
                                        // example by 180 from 0 to 180.
                                        CamPhotoShowSelfie15Activity.this.photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                        Matrix matrix=new Matrix();
                                        matrix.postRotate(rotationAngle-CamPhotoShowSelfie15Activity.this.currentRotation);
                                        if (CamPhotoShowSelfie15Activity.this.photoBitmap!=null) {
                                            CamPhotoShowSelfie15Activity.this.photoBitmap=Bitmap.createBitmap(CamPhotoShowSelfie15Activity.this.photoBitmap, 0, 0, CamPhotoShowSelfie15Activity.this.photoBitmap.getWidth(), CamPhotoShowSelfie15Activity.this.photoBitmap.getHeight(), matrix, true);
                                            CamPhotoShowSelfie15Activity.this.photoView.setImageBitmap(CamPhotoShowSelfie15Activity.this.photoBitmap);
                                        }
                                        CamPhotoShowSelfie15Activity.this.currentRotation=rotationAngle;
                                    }
                                    // These lines change only the scale type, and they may record
                                    // a 0 or 180 angle in currentRotation.
                                    if (CamPhotoShowSelfie15Activity.this.initialRotation != 90 && CamPhotoShowSelfie15Activity.this.initialRotation != 270) {
                                        CamPhotoShowSelfie15Activity.this.photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                        new Matrix().postRotate(rotationAngle-CamPhotoShowSelfie15Activity.this.currentRotation);
                                        if (rotationAngle != 90 && rotationAngle != 270) { CamPhotoShowSelfie15Activity.this.currentRotation=rotationAngle; }
                                    }
                                    // Runs last, so after any snapped change the image ends in
                                    // CENTER_CROP, whichever branch ran before.
                                    CamPhotoShowSelfie15Activity.this.photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    new Matrix().postRotate(rotationAngle-CamPhotoShowSelfie15Activity.this.currentRotation);
                                    if (rotationAngle != 90 && rotationAngle != 270) { CamPhotoShowSelfie15Activity.this.currentRotation=rotationAngle; }
                                }
                            }
                        }
                    }catch(Exception ignored){
                    }
                }
            };

            // Clears the window's own background; the root layout paints white behind the photo
            // instead.
            this.getWindow().setBackgroundDrawable(null);
        }catch(Exception | OutOfMemoryError ignored){
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_layout:
                // Before keep, cancel removes the photo file and its media row on a background
                // task and then closes; after keep it only closes, with the activity_out
                // animation.
                if (!this.saved) {
                    deleteAndExit();
                } else {
                    finish();
                    overridePendingTransition(0, R.anim.activity_out);
                }
                break;
            case R.id.edit_layout:
                // Only paths containing a known image extension open the editor; any other path
                // makes the tap do nothing.
                if (isImageFile(this.imagePath)){
                    String folderPath=null;
                    // Both branches give the same DCIM/Camera folder; mkdirs is tried if it is
                    // missing, and its result is not checked.
                    if (ConfigUtils.isXiaomiDevice()){
                        folderPath=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)+ File.separator+"Camera";
                    }else{
                        folderPath=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)+ File.separator+"Camera";
                    }
                    File dir=new File(folderPath);
                    if(!dir.exists()){
                        dir.mkdirs();
                    }
                    // The editor receives the source path, a new IMG_ output path in that folder
                    // and the mode string single_image_to_edit; this screen stays open underneath.
                    EditPhotoCamSelfie15Activity.start(this, this.imagePath, new File(dir, "IMG_"+this.fileNameFormat.format(new Date())+".jpg").getAbsolutePath(), "single_image_to_edit");
                }
                break;
            case R.id.root_view:
                // A tap on the root only hides the share panel when it is showing, and does
                // nothing otherwise.
                if (this.snackbarLayout != null && this.snackbarLayout.getVisibility() == View.VISIBLE) {
                    ObjectAnimator anim = ObjectAnimator.ofFloat(this.snackbarLayout, "translationY", new float[]{0.0f, this.snackbarLayout.getHeight()});
                    anim.setDuration(350L);
                    anim.start();
                    anim.addListener(new AnimatorListenerAdapter() {
                        public void onAnimationEnd(Animator animator) {
                            super.onAnimationEnd(animator);
                            snackbarLayout.setVisibility(View.GONE);
                        }
                    });
                    break;
                }
                break;
            case R.id.save_layout:
                // Keep writes nothing itself. It marks the photo as kept so exit will not delete
                // it, disables the button against a second tap, swaps the icon for the spinner,
                // and posts message 0, whose handler opens the share screen 500 ms later.
                this.saved = true;
                saveLayout.setEnabled(false);
                this.saveButton.setVisibility(View.GONE);
                progressLoading.startLoading();
                finishHandler.sendEmptyMessageDelayed(0, 500);
                break;
            case R.id.share_layout:
                // The panel is made visible first so that its slide from its own height down to 0
                // can be seen; it stays open until down, a root tap or back closes it.
                this.snackbarLayout.setVisibility(View.VISIBLE);
                ObjectAnimator anim = ObjectAnimator.ofFloat(this.snackbarLayout, "translationY", new float[]{this.snackbarLayout.getHeight(), 0.0f});
                anim.setDuration(350L);
                anim.start();
                break;
        }
    }

    /**
     * Substring test, not a suffix test: "a.jpg.tmp" matches, mixed case such as ".Jpg" does not,
     * and a null path throws inside the try and returns false.
     */
    private static boolean isImageFile(String path) {
        try {
            String[] imageExtensions=new String[]{".jpg", ".png", ".bmp", ".gif", ".JPG", ".PNG", ".BMP", ".GIF"};
            for (String extension:imageExtensions) {
                if (path.contains(extension)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Closes this screen with the activity_out animation when a local broadcast with action
     * receiver_finish arrives; a null intent or a null action is ignored.
     */
    private BroadcastReceiver finishReceiver=new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent!=null) {
                String action=intent.getAction();
                if (action!=null) {
                    if (action.equals("receiver_finish")) {
                        CamPhotoShowSelfie15Activity.this.finish();
                        CamPhotoShowSelfie15Activity.this.overridePendingTransition(0, R.anim.activity_out);
                    }
                }
            }
        }
    };

    private LinearLayout snackbarLayout;
    private LinearLayout instagramShareButton;
    private LinearLayout twitterShareButton;
    private LinearLayout whatsappShareButton;
    private LinearLayout facebookShareButton;
    private LinearLayout linkedinShareButton;
    private LinearLayout moreShareButton;
    private LinearLayout downButton;
    private ProgressDialog exitDialog;
    /**
     * Last snapped device angle in degrees (0, 90, 180 or 270), starting at 0; each sensor reading
     * is compared against it.
     */
    int lastOrientation;
    /**
     * Rotation the listener last applied to photoBitmap, in degrees; the next turn rotates only by
     * the difference from it.
     */
    float currentRotation;
    /**
     * Rotation extra from the intent; a value of 90 or 270 changes which listener branch turns the
     * bitmap.
     */
    float initialRotation;
    /**
     * These five flags are written by checkInstalledApps on a worker thread and read by the share
     * buttons on the UI thread; each stays false until the scan finds its package.
     */
    private boolean instagramInstalled;
    private boolean twitterInstalled;
    private boolean whatsappInstalled;
    private boolean facebookInstalled;
    private boolean linkedinInstalled;
    private TextView backText;
    private TextView saveText;
    private TextView editText;
    private OrientationEventListener orientationListener;

    /**
     * Replaces the shared static ConfigUtils.installedAppList, then sets each of five flags when
     * its package name appears as a substring of some installed package name. The class lock
     * serialises this with any other code locking the class; an empty list leaves every flag
     * false, and any exception is swallowed.
     */
    public final void checkInstalledApps() {
        try {
            synchronized(CamPhotoShowSelfie15Activity.class) {
                ConfigUtils.installedAppList = ConfigUtils.getInstalledAppList(this.getApplicationContext());

                if (ConfigUtils.installedAppList.size() > 0) {
                    Iterator iterator = ConfigUtils.installedAppList.iterator();

                    while(iterator.hasNext()) {
                        AppInfo s = (AppInfo)iterator.next();
                        if (s.packageName.contains("com.facebook.katana")) {
                            this.facebookInstalled = true;
                        }

                        if (s.packageName.contains("com.instagram.android")) {
                            this.instagramInstalled = true;
                        }

                        if (s.packageName.contains("com.twitter.android")) {
                            this.twitterInstalled = true;
                        }

                        if (s.packageName.contains("com.whatsapp")) {
                            this.whatsappInstalled = true;
                        }

                        if (s.packageName.contains("com.linkedin.android")) {
                            this.linkedinInstalled = true;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Asks the media scanner to scan one path. The constructor connects; the connected callback
     * requests the scan with a null MIME type, so the scanner infers it from the extension;
     * completion disconnects.
     */
    public static class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
        private MediaScannerConnection scannerConnection;
        private String filePath;

        public MediaScanClient(Context context, String path) {
            this.filePath = path;
            this.scannerConnection = new MediaScannerConnection(context, this);
            this.scannerConnection.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            this.scannerConnection.scanFile(this.filePath, (String)null);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            this.scannerConnection.disconnect();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Turns rotation tracking on each time the screen comes to the front; if onCreate
            // failed before creating the listener, the resulting null is caught here.
            this.orientationListener.enable();
        } catch (Exception ignored) {
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            // Stops sensor callbacks while the screen is not in front.
            this.orientationListener.disable();
        } catch (Exception ignored) {
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters the receiver and recycles the displayed bitmap. It also drops any pending
        // keep message, so the share screen is not opened after this screen is gone.
        try {
            if (this.finishReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(this.finishReceiver);
            }

            if (this.photoBitmap!=null && !this.photoBitmap.isRecycled()) {
                this.photoBitmap.recycle();
                this.photoBitmap=null;
            }

            if (this.finishHandler != null) {
                this.finishHandler.removeCallbacksAndMessages((Object)null);
            }
        } catch (Exception ignored) {
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Code 4 is KEYCODE_BACK. Back first closes the share panel if it is showing, then follows
        // the cancel rule: delete an unsaved photo, or simply close after keep. Either way the key
        // is consumed.
        if (keyCode == 4) {
            if (this.snackbarLayout != null && this.snackbarLayout.getVisibility() == View.VISIBLE) {
                ObjectAnimator anim = ObjectAnimator.ofFloat(this.snackbarLayout, "translationY", new float[]{0.0F, this.snackbarLayout.getHeight()});
                anim.setDuration(350L);
                anim.start();
                anim.addListener(new AnimatorListenerAdapter() {
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        CamPhotoShowSelfie15Activity.this.snackbarLayout.setVisibility(View.GONE);
                    }
                });
            } else if (!this.saved) {
                this.deleteAndExit();
            } else {
                this.finish();
                this.overridePendingTransition(0, R.anim.activity_out);
            }

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Sends the photo to one package: setPackage limits the chooser to that app's share targets.
     * If the file is missing, no stream or type is added and the intent goes out with only subject
     * and text; any exception is swallowed.
     */
    static void shareToPackage(CamPhotoShowSelfie15Activity activity, String packageName) {
        try {
            Intent intent = new Intent("android.intent.action.SEND");
            File file = new File(activity.imagePath);
            if (file.exists() && file.isFile()) {
                if (Build.VERSION.SDK_INT >= 24) {
                    intent.setType("image/*");
                    intent.putExtra("android.intent.extra.STREAM", activity.getMediaUri(file));
                } else {
                    intent.setType("image/*");
                    intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
                }
            }

            intent.putExtra("android.intent.extra.SUBJECT", "Share");
            intent.putExtra("android.intent.extra.TEXT", "");
            intent.setPackage(packageName);
            intent.setFlags(268435456); // FLAG_ACTIVITY_NEW_TASK
            activity.startActivity(Intent.createChooser(intent, "Share"));
        } catch (Exception ignored) {
        }

    }

    /**
     * Looks the file up by its _data path. If there is no row but the file exists, it returns the
     * app's FileProvider uri for it (a row with only _data set may not be inserted). It returns
     * null when the file does not exist.
     */
    public final Uri getMediaUri(File file) {
        String filePath = file.getAbsolutePath();
        Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{filePath}, (String)null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            cursor.close();
            return Uri.withAppendedPath(baseUri, String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }
        if (file.exists()) {
            // FileProvider.getUriForFile throws IllegalArgumentException when the file lies
            // outside the paths configured for this authority.
            return FileProvider.getUriForFile(this, "com.selsavik.hd.camera.selfie.pro.fileprovider", file);
        } else {
            return null;
        }
    }

    /**
     * Deletes the unsaved photo, then closes. The dialog shows on the UI thread, the delete runs
     * on a worker thread, and dismissal and finish run back on the UI thread after it returns.
     */
    private void deleteAndExit() {
        (new AsyncTask<Void, Void, Void>() {
            protected void onPreExecute() {
                super.onPreExecute();

                try {
                    if (CamPhotoShowSelfie15Activity.this.exitDialog != null && !CamPhotoShowSelfie15Activity.this.exitDialog.isShowing()) {
                        CamPhotoShowSelfie15Activity.this.exitDialog.show();
                    }
                } catch (Exception ignored) {
                }

            }

            protected Void doInBackground(Void... params) {
                return this.deleteImage();
            }

            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                try {
                    if (CamPhotoShowSelfie15Activity.this.exitDialog != null && CamPhotoShowSelfie15Activity.this.exitDialog.isShowing()) {
                        CamPhotoShowSelfie15Activity.this.exitDialog.dismiss();
                    }
                } catch (Exception ignored) {
                }

                // finish runs whether or not the delete worked, because deleteImage swallows its
                // own failures and always returns null.
                CamPhotoShowSelfie15Activity.this.finish();
                CamPhotoShowSelfie15Activity.this.overridePendingTransition(0, R.anim.activity_out);
            }

            private Void deleteImage() {
                try {
                    File file = new File(CamPhotoShowSelfie15Activity.this.imagePath);
                    if (file.exists()) {
                        // Queries every external image row with no selection and walks them until
                        // the _data column equals the file path exactly, then deletes that single
                        // row by _id; with an empty table or no match, nothing is deleted.
                        Cursor cursor = CamPhotoShowSelfie15Activity.this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "_data"}, (String)null, (String[])null, (String)null);
                        if (cursor != null) {
                            while(cursor.moveToNext()) {
                                String photoPath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                                if (photoPath != null && photoPath.equals(file.getPath())) {
                                    CamPhotoShowSelfie15Activity.this.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=" + String.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("_id"))), (String[])null);
                                    break;
                                }
                            }

                            cursor.close();
                        }

                        // Starts a media scan of the path and then deletes the file; the scan
                        // request itself is sent only when the scanner connection calls back.
                        new MediaScanClient(CamPhotoShowSelfie15Activity.this.getApplicationContext(), file.getPath());
                        file.delete();
                    }
                } catch (Exception ignored) {
                }

                return null;
            }
        }).execute(new Void[0]);
    }
}

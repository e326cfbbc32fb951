/*
 * Plays a just-recorded video on a loop inside a frame sized to the clip, and lets the user keep
 * it, throw it away, share it or turn it into a GIF. The intent supplies the file path and a
 * duration that the GIF code treats as seconds. The saved and gifRunning flags decide what the
 * cancel, save, share and back actions do: while a GIF is being built they only show a tip. The
 * player is rebuilt shortly after onResume or onRestart and released in onPause and onDestroy.
 * Slow work runs off the main thread in three places: app detection, GifCreateTask and the delete
 * task.
 */
package com.selsavik.hd.camera.selfie.pro.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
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
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.selsavik.hd.camera.selfie.pro.R;
import com.dravotix.common.AppInfo;
import com.dravotix.common.p062c.ToastCompat;
import com.dravotix.common.p063d.ConfigUtils;
import com.brinelin.imageeditlibrary.editimage.view.CropImageView;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.dravotix.common.loading.RotateLoading;
import com.brivolor.library.code.gif.BitmapExtractor;
import com.brivolor.library.code.gif.GIFEncoder;
import com.brivolor.library.code.util.AnimationUtils;
import com.brivolor.library.code.util.MediaFileUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * The SurfaceHolder callback lets a running player be put back onto a freshly created surface, and
 * the player listener handles looping and playback errors.
 */
public class ShowVideoCamSelfie15Activity extends AppCompatActivity implements SurfaceHolder.Callback, Player.EventListener {
    private FrameLayout videoFrame;
    private LinearLayout decorateToolLayout;
    private SurfaceView surfaceView;

    /**
     * Parsed straight from the file path string, then read by preparePlayer each time the player
     * is rebuilt; onDestroy clears it.
     */
    private Uri mediaUri;
    String mediaPath;
    /**
     * Held so onDestroy can cancel a GIF build that is still running.
     */
    private GifCreateTask gifTask;

    private FrameLayout cancelLayout;
    private FrameLayout saveLayout;
    private FrameLayout shareLayout;
    private FrameLayout gifLayout;

    /**
     * Becomes true on the first save tap; from then on, cancel, save and back just close the
     * screen instead of deleting the file.
     */
    private boolean saved;
    /**
     * Set by the GIF click and cleared in onPostExecute; while it is true, cancel, share, save and
     * back show the video_to_gif_tip message instead of acting.
     */
    private boolean gifRunning;
    /**
     * Taken from the first decoded frame; if no frame is decoded both stay 0, and createGif then
     * falls back to the full frame size.
     */
    private int videoWidth;
    private int videoHeight;
    private RotateLoading saveProgress;
    private RotateLoading gifProgress;
    private ImageView saveVideoButton;
    private ImageView gifButton;
    private SimpleExoPlayer player;
    private LinearLayout snackbar;
    private LinearLayout facebookButton, instagramButton, twitterButton, whatsappButton, linkedinButton,
            moreButton,
            downButton;
    /**
     * Written by the detection thread and read by the share buttons; until that thread has set a
     * flag, its button shows the not-installed toast.
     */
    boolean facebookInstalled, instagramInstalled, twitterInstalled, whatsappInstalled, linkedinInstalled;
    /**
     * DCIM/Camera folder plus the video's file name with "mp4" swapped for "gif"; createGif writes
     * here and the media scanner is pointed at it after success.
     */
    private String gifPath;
    /**
     * Duration in seconds, with 0 when the extra is missing. With 0, createGif samples no frames
     * and fails at frames.get(0).
     */
    private int videoTime;
    private LinearLayout rootView;
    /**
     * Shown by the delete task while the file is removed and dismissed just before the screen
     * closes.
     */
    private ProgressDialog exitDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any exception during setup, such as a missing saved_media_file extra making new
        // File(null) throw, finishes the activity instead of leaving a half-built screen.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_show_video);
            exitDialog = new ProgressDialog(ShowVideoCamSelfie15Activity.this);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            exitDialog.setMessage(("Exiting..."));
            exitDialog.setCancelable(true);
            exitDialog.setCanceledOnTouchOutside(false);
            mediaPath = getIntent().getStringExtra("saved_media_file");
            File outputFile = new File(mediaPath);
            String outputFileName = outputFile.getName();
            // String.replace changes every "mp4" in the name, so "VID_1.mp4" becomes "VID_1.gif".
            outputFileName = outputFileName.replace("mp4", "gif");
            String storagePath;
            if (ConfigUtils.isXiaomiDevice()) {
                storagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera";
            } else {
                storagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera";
            }
            File storagePathFile = new File(storagePath);
            // mkdirs makes the DCIM/Camera folder if needed, so the GIF encoder has a folder to
            // write into.
            if (!storagePathFile.exists()) {
                storagePathFile.mkdirs();
            }
            gifPath = storagePath + File.separator + outputFileName;
            videoTime = getIntent().getIntExtra("video_time", 0);
            // The plain path is used as a URI, and the ExoPlayer data source opens it as a local
            // file.
            mediaUri = Uri.parse(mediaPath);
            videoFrame = findViewById(R.id.video_frame);
            surfaceView = findViewById(R.id.surface_view);
            rootView = findViewById(R.id.root_view);
            decorateToolLayout = findViewById(R.id.rl_frag_decorate_tool);
            AnimationUtils.fadeIn(decorateToolLayout, this);
            cancelLayout = findViewById(R.id.cancel_layout);
            saveLayout = findViewById(R.id.save_layout);
            shareLayout = findViewById(R.id.share_layout);
            gifLayout = findViewById(R.id.gif_layout);
            saveVideoButton = findViewById(R.id.btn_frag_save_video);
            gifButton = findViewById(R.id.btn_gif_video);
            saveProgress = findViewById(R.id.progress_bar);
            gifProgress = findViewById(R.id.gif_progress_bar);
            saveLayout.setClickable(true);
            gifLayout.setClickable(true);

            snackbar = findViewById(R.id.my_snackbar);
            instagramButton = findViewById(R.id.share_instagram);
            twitterButton = findViewById(R.id.share_twitter);
            whatsappButton = findViewById(R.id.share_whatsapp);
            facebookButton = findViewById(R.id.share_facebook);
            linkedinButton = findViewById(R.id.share_linkedin);
            moreButton = findViewById(R.id.share_more);
            downButton = findViewById(R.id.down_btn);

            // The share panel starts hidden: it is made invisible, slid down by its own height in
            // 20 ms, and set to GONE when the slide ends, so later show animations start from
            // below.
            snackbar.setVisibility(View.INVISIBLE);
            ObjectAnimator dismissingAnimation = ObjectAnimator.ofFloat(snackbar, "translationY", 0, snackbar.getHeight());
            dismissingAnimation.setDuration(20);
            dismissingAnimation.start();
            dismissingAnimation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    snackbar.setVisibility(View.GONE);
                }
            });

            // Detect which share targets are installed
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Holds the same class-wide lock as deleteVideoFromStorage, so app
                        // detection and file deletion never run at the same time.
                        synchronized (ShowVideoCamSelfie15Activity.class) {
                            ConfigUtils.installedAppList = ConfigUtils.getInstalledAppList(getApplicationContext());
                            if (ConfigUtils.installedAppList.size() > 0) {
                                // Each package name is matched with contains, so a package whose
                                // name includes a target name also sets that flag.
                                for (AppInfo appInfo : ConfigUtils.installedAppList) {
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
                                    if (appInfo.packageName.contains("com.linkedin.android")) {
                                        linkedinInstalled = true;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }).start();

            facebookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each of the five app buttons follows this pattern: share straight to that
                    // package if detection found it, otherwise show a toast.
                    if (facebookInstalled) {
                        shareToPackage(ShowVideoCamSelfie15Activity.this, "com.facebook.katana");
                    } else {
                        try {
                            ToastCompat.makeText(ShowVideoCamSelfie15Activity.this, ("You have not installed this app")).show();
                        } catch (Exception ignored) {
                        }
                    }
                }
            });
            instagramButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (instagramInstalled) {
                        shareToPackage(ShowVideoCamSelfie15Activity.this, "com.instagram.android");
                    } else {
                        try {
                            ToastCompat.makeText(ShowVideoCamSelfie15Activity.this, ("You have not installed this app")).show();
                        } catch (Exception ignored) {
                        }
                    }
                }
            });
            twitterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (twitterInstalled) {
                        shareToPackage(ShowVideoCamSelfie15Activity.this, "com.twitter.android");
                    } else {
                        try {
                            ToastCompat.makeText(ShowVideoCamSelfie15Activity.this, ("You have not installed this app")).show();
                        } catch (Exception ignored) {
                        }
                    }
                }
            });
            whatsappButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (whatsappInstalled) {
                        shareToPackage(ShowVideoCamSelfie15Activity.this, "com.whatsapp");
                    } else {
                        try {
                            ToastCompat.makeText(ShowVideoCamSelfie15Activity.this, ("You have not installed this app")).show();
                        } catch (Exception ignored) {
                        }
                    }
                }
            });
            linkedinButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (linkedinInstalled) {
                        shareToPackage(ShowVideoCamSelfie15Activity.this, "com.linkedin.android");
                    } else {
                        try {
                            ToastCompat.makeText(ShowVideoCamSelfie15Activity.this, ("You have not installed this app")).show();
                        } catch (Exception ignored) {
                        }
                    }
                }
            });
            // Share through any app the system offers
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null package leaves the share intent open, so the chooser lists every app
                    // that accepts video.
                    shareToPackage(ShowVideoCamSelfie15Activity.this, null);
                }
            });

            downButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Slides the panel down by its height over 350 ms and sets it to GONE at the
                    // end, the same hide used by the root click and the back key.
                    ObjectAnimator dismissingAnimation = ObjectAnimator.ofFloat(snackbar, "translationY", 0, snackbar.getHeight());
                    dismissingAnimation.setDuration(350);
                    dismissingAnimation.start();
                    dismissingAnimation.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            snackbar.setVisibility(View.GONE);
                        }
                    });
                }
            });

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            // Reads one frame only to learn the video's pixel size; the frame is not shown.
            retriever.setDataSource(mediaPath);
            Bitmap bitmap = retriever.getFrameAtTime();
            retriever.release();
            if (bitmap != null) {
                videoWidth = bitmap.getWidth();
                videoHeight = bitmap.getHeight();
                // Width is fixed at 260 dp and height follows the frame's ratio: a 1080x1920 frame
                // gives a height of 260 dp times 1920/1080, about 462 dp in pixels.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoFrame.getLayoutParams();// keep the video's aspect ratio
                params.width = CropImageView.dpToPx(260.0f);
                params.height = Math.round(CropImageView.dpToPx(260.0f) * (videoHeight * 1.0f / (videoWidth * 1.0f)));
                videoFrame.setLayoutParams(params);
            }

            // surfaceCreated is called once the surface exists, so a player built before then can
            // be attached to it.
            surfaceView.getHolder().addCallback(this);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping anywhere on the root hides the share panel only when it is visible;
                    // otherwise the tap does nothing.
                    if (snackbar != null && snackbar.getVisibility() == View.VISIBLE) {
                        ObjectAnimator dismissingAnimation = ObjectAnimator.ofFloat(snackbar, "translationY", 0, snackbar.getHeight());
                        dismissingAnimation.setDuration(350);
                        dismissingAnimation.start();
                        dismissingAnimation.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                snackbar.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            });
            cancelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!gifRunning) {
                        // An unsaved recording is deleted before the screen closes; a saved one is
                        // kept, and the screen simply closes.
                        if (!saved) {
                            deleteVideoAndExit();
                        } else {
                            ShowVideoCamSelfie15Activity.this.finish();
                            ShowVideoCamSelfie15Activity.this.overridePendingTransition(0, R.anim.activity_out);
                        }
                    } else {
                        try {
                            ToastCompat.makeText(ShowVideoCamSelfie15Activity.this, getResources().getString(R.string.video_to_gif_tip)).show();
                        } catch (Exception ignored) {
                        }
                    }
                }
            });

            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!gifRunning) {
                        snackbar.setVisibility(View.VISIBLE);
                        // Slides the panel up from its own height to its resting place; it was set
                        // VISIBLE first so the slide can be seen.
                        ObjectAnimator showAnimation = ObjectAnimator.ofFloat(snackbar, "translationY", snackbar.getHeight(), 0);
                        showAnimation.setDuration(350);
                        showAnimation.start();
                    } else {
                        try {
                            ToastCompat.makeText(ShowVideoCamSelfie15Activity.this, getResources().getString(R.string.video_to_gif_tip)).show();
                        } catch (Exception ignored) {
                        }
                    }
                }
            });
            gifLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout is disabled right away so a second tap cannot start another task;
                    // it is enabled again only if the build fails.
                    gifTask = new GifCreateTask();
                    gifTask.execute();
                    gifLayout.setEnabled(false);
                    gifRunning = true;
                }
            });
            saveLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!gifRunning) {
                        if (!saved) {
                            // The save itself is a media scan of the existing file. The spinner
                            // and the 500 ms message to the handler only time the return of the
                            // done icon, and the layout is disabled until then.
                            saveLayout.setEnabled(false);
                            saved = true;
                            saveVideoButton.setVisibility(View.GONE);
                            MediaFileUtils.scanVideoFile(getApplicationContext(), mediaPath);
                            saveProgress.startLoading();
                            handler.sendEmptyMessageDelayed(0, 500);
                        } else {
                            ShowVideoCamSelfie15Activity.this.finish();
                            ShowVideoCamSelfie15Activity.this.overridePendingTransition(0, R.anim.activity_out);
                        }
                    } else {
                        try {
                            ToastCompat.makeText(ShowVideoCamSelfie15Activity.this, getResources().getString(R.string.video_to_gif_tip)).show();
                        } catch (Exception ignored) {
                        }
                    }
                }
            });
            getWindow().setBackgroundDrawable(null);
        } catch (Exception ex) {
            finish();
        }
    }

    /**
     * Recreates the player and starts playing the recorded video from the beginning.
     * @param activity ShowVideoCamSelfie15Activity
     */
    static void preparePlayer(ShowVideoCamSelfie15Activity activity) {
        // Any old player is released first, so calling this twice in a row, as onRestart and
        // onResume do, leaves just one player.
        activity.releasePlayer();
        activity.player = new SimpleExoPlayer.Builder(activity).build();
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(activity,
                Util.getUserAgent(activity, activity.getPackageName()));
        MediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(activity.mediaUri);
        activity.player.prepare(videoSource);
        activity.player.addListener(activity);
        // If the surface is not ready yet, surfaceCreated attaches it again later.
        activity.player.setVideoSurface(activity.surfaceView.getHolder().getSurface());
        // Always starts from the first frame with autoplay on, so returning to the screen restarts
        // the clip.
        activity.player.seekTo(0);
        activity.player.setPlayWhenReady(true);
    }


    /**
     * Only message 0 is handled. It marks the end of a save: spinner stopped, done icon shown,
     * save layout enabled again.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (saveProgress != null) {
                    saveProgress.stopLoading();
                }
                if (saveVideoButton != null) {
                    saveVideoButton.setVisibility(View.VISIBLE);
                    saveVideoButton.setImageResource(R.drawable.bg_save_video_done);
                }
                if (saveLayout != null) {
                    saveLayout.setEnabled(true);
                }
            }
        }
    };

    /**
     * Converts the recorded video into a GIF in the background.
     */
    class GifCreateTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Runs createGif off the main thread; onPostExecute gets its result on the main thread.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            return createGif();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Swaps the GIF icon for a spinner before the background work starts.
            gifButton.setVisibility(View.GONE);
            gifProgress.startLoading();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Cleared on both outcomes so the other buttons work again.
            gifRunning = false;
            if (result) {
                // On success the layout stays disabled, so each screen makes a GIF at most once;
                // the file is then handed to the media scanner so galleries can list it.
                gifButton.setVisibility(View.VISIBLE);
                gifButton.setImageResource(R.drawable.ic_video_gif_done);
                gifProgress.stopLoading();
                try {
                    ToastCompat.makeText(ShowVideoCamSelfie15Activity.this, getResources().getString(R.string.video_to_gif_done)).show();
                } catch (Exception exception) {
                }
                MediaScannerConnection.scanFile(ShowVideoCamSelfie15Activity.this, new String[]{gifPath}, null, null);
            } else {
                // On failure the original icon comes back and the layout is enabled so the user
                // can try again.
                gifButton.setVisibility(View.VISIBLE);
                gifButton.setImageResource(R.drawable.bg_gif_video);
                gifProgress.stopLoading();
                gifLayout.setEnabled(true);
            }
        }

        /**
         * Grabs frames at four per second over the whole duration, shrinks each to a quarter of
         * the video size, and encodes them into the file at gifPath. Any Error, such as running
         * out of memory, or any Exception returns false.
         */
        private Boolean createGif() {
            try {
                BitmapExtractor extractor = new BitmapExtractor();
                extractor.frameRate = 4;
                extractor.startTime = 0;
                extractor.endTime = videoTime;
                // A 1080x1920 video gives 270x480 frames. If the size is unknown (0), the check
                // below keeps each frame's own size.
                extractor.width = videoWidth / 4;
                extractor.height = videoHeight / 4;
                String videoPath = mediaPath;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(videoPath);
                try {

                // Sample frames (in microseconds) at the frame rate between start and end time
                int delayMs = 1000000 / extractor.frameRate;
                // Times are in microseconds: delayMs is 1000000/4 = 250000, so a 3 second clip
                // samples 0, 250000 and so on up to 2750000, which is 12 frames.
                for (long time = extractor.startTime * 1000000; time < (extractor.endTime * 1000000);
                     time += delayMs) {

                    // OPTION_CLOSEST asks for the frame nearest the time given instead of the
                    // nearest key frame; frames that cannot be decoded come back null and are
                    // skipped.
                    Bitmap rawBitmap = retriever.getFrameAtTime(time, MediaMetadataRetriever.OPTION_CLOSEST);
                    if (rawBitmap != null) {
                        rawBitmap = Bitmap.createScaledBitmap(rawBitmap, extractor.width > 0
                                        ? extractor.width : rawBitmap.getWidth(),
                                extractor.height > 0 ? extractor.height : rawBitmap.getHeight(), true);
                        extractor.frames.add(rawBitmap);
                    }
                }
                } finally {
                    // Released in finally so the retriever is freed even if frame grabbing throws.
                    retriever.release();
                }

                ArrayList<Bitmap> frames = extractor.frames;
                GIFEncoder gifEncoder = new GIFEncoder();
                // The first frame starts the encoder and the loop adds the rest from index 1; an
                // empty list throws here and the method returns false.
                gifEncoder.start(frames.get(0));
                gifEncoder.setOutput(gifPath);
                for (int i = 1, size = frames.size(); i < size; i++) {
                    gifEncoder.addFrame(frames.get(i));
                }
                gifEncoder.finish();

                return true;
            } catch (Error outOfMemoryError) {
                return false;
            } catch (Exception ignore) {
                return false;
            }
        }
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        // The 200 ms delay lets the player that onResume schedules exist before the new surface is
        // attached; if there is still no player, nothing happens.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (player != null) {
                    player.setVideoSurface(holder.getSurface());
                    player.seekTo(0);
                    player.setPlayWhenReady(true);
                }
            }
        }, 200);
    }

    @Override
    public final void onPlayerError(ExoPlaybackException error) {
        // The broken player is dropped; a new one is built only on the next resume or restart.
        releasePlayer();
        ToastCompat.makeText(this, "error").show();
    }

    @Override
    public final void onPlaybackStateChanged(int repeatMode) {
        // The value is the player's playback state. Only 4, Player.STATE_ENDED, acts: it seeks
        // back to 0 and plays again, which makes the clip loop.
        switch (repeatMode) {
            case 0:
                break;
            case 3:
                break;
            case 4:
                if (player != null) {
                    player.seekTo(0);
                    player.setPlayWhenReady(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Schedules a player rebuild 200 ms later; onResume, which follows, schedules another, and
        // preparePlayer's release step keeps that safe.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                preparePlayer(ShowVideoCamSelfie15Activity.this);
            }
        }, 200);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is freed whenever the screen leaves the foreground and is rebuilt on return.
        releasePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Delayed by 200 ms like the surface callback, so the layout and surface can settle before
        // playback starts.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                preparePlayer(ShowVideoCamSelfie15Activity.this);
            }
        }, 200);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the GIF task and clearing the handler's queue stop late callbacks from
        // touching views after the screen is gone.
        releasePlayer();
        mediaUri = null;
        if (gifTask != null) {
            gifTask.cancel(true);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Releases the player, detaches this listener and clears the field, so later null checks skip
     * playback calls.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player.removeListener(this);
            player = null;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }

    /**
     * Back key hides the share panel if it is showing, otherwise leaves the screen.
     * @param i int
     * @param keyEvent KeyEvent
     * @return boolean
     */
    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // 4 is KeyEvent.KEYCODE_BACK. The back key is always consumed: it hides the panel, warns
        // during GIF work, deletes an unsaved video, or closes the screen.
        if (i == 4) {
            if (snackbar != null && snackbar.getVisibility() == View.VISIBLE) {
                ObjectAnimator dismissingAnimation = ObjectAnimator.ofFloat(snackbar, "translationY", 0, snackbar.getHeight());
                dismissingAnimation.setDuration(350);
                dismissingAnimation.start();
                dismissingAnimation.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        snackbar.setVisibility(View.GONE);
                    }
                });
            } else {
                if (gifRunning) {
                    try {
                        ToastCompat.makeText(ShowVideoCamSelfie15Activity.this, getResources().getString(R.string.video_to_gif_tip)).show();
                    } catch (Exception ignored) {
                    }
                } else if (!saved) {
                    deleteVideoAndExit();
                } else {
                    finish();
                    overridePendingTransition(0, R.anim.activity_out);
                }
            }
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }

    /**
     * Deletes the unsaved video from storage and the media store, then closes the screen.
     */
    public void deleteVideoAndExit() {
        // Runs the delete in the background with a progress dialog, then closes the screen with
        // the same exit animation as the other paths.
        AsyncTask<Void, Void, Void> myTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void[] param) {
                return deleteVideoFromStorage();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                try {
                    // The dialog is shown only if it exists and is not already up; any window
                    // error is ignored so the delete still runs.
                    if ((ShowVideoCamSelfie15Activity.this.exitDialog != null) && (!ShowVideoCamSelfie15Activity.this.exitDialog.isShowing())) {
                        ShowVideoCamSelfie15Activity.this.exitDialog.show();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                try {
                    if ((ShowVideoCamSelfie15Activity.this.exitDialog != null) && ShowVideoCamSelfie15Activity.this.exitDialog.isShowing()) {
                        ShowVideoCamSelfie15Activity.this.exitDialog.dismiss();
                    }
                } catch (Exception e) {

                }
                // The screen closes after the delete task ends, even if deleting failed inside it.
                ShowVideoCamSelfie15Activity.this.finish();
                ShowVideoCamSelfie15Activity.this.overridePendingTransition(0, R.anim.activity_out);
            }

            private Void deleteVideoFromStorage() {
                // Shares a lock with the app detection thread. A missing file skips all work, and
                // the cursor is closed in finally whatever happens.
                synchronized (ShowVideoCamSelfie15Activity.class) {
                    Cursor cursor = null;
                    try {
                        final File file = new File(mediaPath);
                        if (file.exists()) {
                            String fileId;
                            String filePath;
                            // Reads the ID and path of every video in the media store and walks
                            // the rows to find the one whose path matches this file.
                            cursor = ShowVideoCamSelfie15Activity.this.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.VideoColumns._ID, MediaStore.Video.Media.DATA},
                                    null, null, null);
                            if (cursor != null) {
                                while (cursor.moveToNext()) {
                                    filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                                    if (filePath != null && filePath.equals(file.getPath())) {
                                        fileId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns._ID));
                                        // Removes only the matching row by its ID and stops
                                        // looking after the first match.
                                        ShowVideoCamSelfie15Activity.this.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                                MediaStore.Video.VideoColumns._ID + "=" + String.valueOf(fileId), null);
                                        break;
                                    }
                                }
                            }
                            // A scan of the path is started before the file is deleted; the scan
                            // completes asynchronously through MediaScanner's callbacks.
                            new MediaScanner(ShowVideoCamSelfie15Activity.this.getApplicationContext(), file.getPath());
                            file.delete();
                        }
                    } catch (Exception e) {

                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    return null;
                }
            }
        };
        myTask.execute();
    }

    /**
     * Shares the recorded video, restricted to the given package when one is set.
     * @param activity ShowVideoCamSelfie15Activity
     * @param packageName String
     */
    static void shareToPackage(ShowVideoCamSelfie15Activity activity, String packageName) {
        try {
            // Builds a single-item send intent for the video; if the file is missing, no stream is
            // attached and the chooser still opens.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            File vidoeFile = new File(activity.mediaPath);
            if (vidoeFile.exists() && vidoeFile.isFile()) {
                // From Android N onward the file goes out as a content URI through the
                // FileProvider authority, and older versions pass a file URI directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    shareIntent.setType("video/*");
                    Uri uri = FileProvider.getUriForFile(activity, "com.brivolor.fileprovider", vidoeFile);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                } else {
                    shareIntent.setType("video/*");
                    Uri uri = Uri.fromFile(vidoeFile);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                }
            }
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "");
            // A package name limits the chooser to that app, and null leaves every match.
            shareIntent.setPackage(packageName);
            // NEW_TASK lets the chooser start as a new task; any failure, such as no matching app,
            // is ignored.
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(Intent.createChooser(shareIntent, "Share"));
        } catch (Exception e) {
        }
    }

    /**
     * Scans one path through its own MediaScannerConnection. The constructor connects, the
     * connected callback starts the scan, and the completion callback disconnects.
     */
    public static class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
        private String path;
        private MediaScannerConnection connection;

        public MediaScanner(Context context, String path) {
            this.path = path;
            this.connection = new MediaScannerConnection(context, this);
            // Connecting is asynchronous, so the scan cannot start here and waits for
            // onMediaScannerConnected.
            this.connection.connect();
        }

        @Override
        public final void onMediaScannerConnected() {
            // A null MIME type lets the scanner work out the type from the file.
            this.connection.scanFile(this.path, null);
        }

        @Override
        public final void onScanCompleted(String path, Uri uri) {
            // Disconnects after the single scan, so each MediaScanner instance handles one path.
            this.connection.disconnect();
        }
    }
}

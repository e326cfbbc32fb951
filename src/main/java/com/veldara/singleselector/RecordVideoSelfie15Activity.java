/*
 * Plays the video file named by the "saved_media_file" extra in an ExoPlayer drawn onto a
 * SurfaceView, sized to the video's aspect ratio, with play/pause, loop, seek and six speed
 * controls. Playback state lives in the playing and playbackEnded flags, which the button
 * handlers, lifecycle callbacks and onPlaybackStateChanged all read and write. A Handler polls the
 * player position to move the seek bar and position text. The shoot button grabs a frame into a
 * dialog and writes it as a JPEG registered with MediaStore; the dialog's buttons keep, share or
 * delete that file, and dismissing without a button deletes it.
 */
package com.veldara.singleselector;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selsavik.hd.camera.selfie.pro.R;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.dravotix.common.p062c.ToastCompat;
import com.dravotix.common.p063d.ConfigUtils;
import com.brinelin.imageeditlibrary.editimage.view.CropImageView;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Implements SurfaceHolder.Callback so the player gets its output surface only once one exists,
 * and Player.EventListener so end-of-clip, ready and error states drive the UI and the progress
 * poller.
 */
public class RecordVideoSelfie15Activity extends AppCompatActivity implements SurfaceHolder.Callback, Player.EventListener {
    private FrameLayout videoFrame;
    private SurfaceView surfaceView;

    private ImageView playButton, loopButton, shootButton;
    private SeekBar seekBar;
    private TextView positionText, durationText;

    private TextView speed05Text, speed075Text, speed1Text, speed125Text, speed15Text, speed2Text;

    private String mediaFilePath;
    private Uri mediaUri;
    private SimpleExoPlayer player;
    /**
     * Starts true because surfaceCreated starts playback. playbackEnded is true only after a
     * non-looping clip reached its end; the play handler, onPause and onResume check it before
     * playing, so a finished clip restarts from 0 rather than resuming at the end.
     */
    private boolean playing = true;
    private boolean playbackEnded, loopEnabled;
    private SimpleDateFormat dateTimeFormat;
    private SimpleDateFormat timeFormat;

    private ImageView cancelButton;
    private ImageView infoButton;

    /**
     * Pixel size of the frame decoded in onCreate; used to size the video frame and shown in the
     * info dialog.
     */
    private float videoWidth;
    private float videoHeight;

    /**
     * Filled by the info button from the matching MediaStore row. If no row matches, they keep
     * their earlier values, which are null or 0 before the first match.
     */
    private String mediaDisplayName;
    private String mediaDateTaken;
    private String mediaSize;
    private long mediaDuration;
    private String mediaPath;

    /**
     * Builds the grabbed-frame file name, giving IMG_ plus yyyyMMdd_HHmmss plus .jpg.
     */
    private SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    /**
     * Set true by each of the dialog's three buttons before they dismiss it. The dismiss listener
     * resets it to false and deletes the grabbed file only when it is still false, that is, when
     * the dialog was closed without a button.
     */
    private boolean shootSaved = false;
    /**
     * Written only by saveFrameToFile, which runs as the grab dialog opens, before any dialog
     * button can be pressed. It is null before the first grab.
     */
    private String shootImagePath;

    /**
     * All setup sits in one try; any exception during it, such as a frame that can't be decoded,
     * ends in finish() rather than a half-built screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_video);

            Intent intent = getIntent();
            mediaFilePath = intent.getStringExtra("saved_media_file");

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            // The same string is used both as a Uri for the player and as a plain path for
            // MediaMetadataRetriever and File below.
            mediaUri = Uri.parse(mediaFilePath);
            videoFrame = findViewById(R.id.video_frame);
            surfaceView = findViewById(R.id.surface_view);

            // timeFormat uses UTC so a millisecond count prints as elapsed time: 75000 ms gives
            // 01:15. Under a local time zone the offset would be added. The mm field is minute of
            // hour, so 3660000 ms (61 minutes) shows 01:00.
            dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            timeFormat = new SimpleDateFormat("mm:ss");
            timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            cancelButton = findViewById(R.id.btn_cancel);
            infoButton = findViewById(R.id.btn_info);
            playButton = findViewById(R.id.btn_play);
            loopButton = findViewById(R.id.btn_loop);
            shootButton = findViewById(R.id.btn_shoot);

            seekBar = findViewById(R.id.video_sb);
            positionText = findViewById(R.id.video_position_text);
            durationText = findViewById(R.id.video_duration_text);

            speed05Text = findViewById(R.id.speed_0_5);
            speed075Text = findViewById(R.id.speed_0_75);
            speed1Text = findViewById(R.id.speed_1);
            speed125Text = findViewById(R.id.speed_1_25);
            speed15Text = findViewById(R.id.speed_1_5);
            speed2Text = findViewById(R.id.speed_2);

            // A decoded frame supplies the video's pixel size. The retriever is released in
            // finally even if decoding throws. A null frame makes getWidth throw, which reaches
            // the outer catch and finishes the activity.
            MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
            Bitmap thumbnail;
            try {
                metadataRetriever.setDataSource(mediaFilePath);
                thumbnail = metadataRetriever.getFrameAtTime();
            } finally {
                metadataRetriever.release();
            }

            videoWidth = thumbnail.getWidth() * 1.0f;
            videoHeight = thumbnail.getHeight() * 1.0f;

            // Height over width: a 1080x1920 frame gives 1.777…, so on a 1080 px wide screen the
            // frame becomes round(1080 × 1.777…) = 1920 px high, matching the video's proportions.
            float whRatio = videoHeight / videoWidth;

            // The cast holds only while video_frame's parent is a RelativeLayout; any other parent
            // throws and the activity finishes.
            RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) videoFrame.getLayoutParams();
            imageLayoutParams.width = ScreenUtils.getScreenWidth();
            imageLayoutParams.height = Math.round(ScreenUtils.getScreenWidth() * whRatio);

            videoFrame.setLayoutParams(imageLayoutParams);

            // Playback does not start here: surfaceCreated attaches the surface and calls play, so
            // the player is prepared now but only shows output once the surface exists.
            surfaceView.getHolder().addCallback(this);

            // A progressive source reads the file from mediaUri; prepare only loads it, and
            // addListener lets onPlaybackStateChanged and onPlayerError receive its state changes.
            player = new SimpleExoPlayer.Builder(this).build();
            MediaSource mediaSource = new ProgressiveMediaSource.
                    Factory(
                    new DefaultDataSourceFactory(this,
                            Util.getUserAgent(this, getPackageName()))).
                    createMediaSource(mediaUri);

            player.prepare(mediaSource);
            player.addListener(this);

            // Closes with the same exit animation the back key uses in onKeyDown.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                    overridePendingTransition(0, R.anim.activity_out);
                }
            });

            infoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Every video row is fetched with no selection, and the match is done in
                        // Java by comparing DATA with the file path. If several rows match, the
                        // last one's values are kept.
                        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]
                                {
                                        MediaStore.MediaColumns._ID,
                                        MediaStore.MediaColumns.DISPLAY_NAME,
                                        MediaStore.MediaColumns.DATA,
                                        MediaStore.MediaColumns.SIZE,
                                        MediaStore.Images.ImageColumns.WIDTH,
                                        MediaStore.Images.ImageColumns.HEIGHT,
                                        MediaStore.Video.VideoColumns.DURATION,
                                        MediaStore.Video.Media.DATE_TAKEN
                                }, null, null, null);
                        File currentFile = new File(mediaFilePath);
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                                // A row whose DATA is null simply does not match.
                                if (currentFile.getPath().equals(path)) {
                                    mediaDisplayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));
                                    mediaDateTaken = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN));
                                    mediaSize = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));
                                    mediaDuration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION));
                                    mediaPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                                }
                            }
                            cursor.close();
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(RecordVideoSelfie15Activity.this);
                        View view2 = View.inflate(RecordVideoSelfie15Activity.this, R.layout.dialog_detail, null);
                        builder.setView(view2);
                        TextView title = view2.findViewById(R.id.title);
                        TextView address = view2.findViewById(R.id.address);
                        address.setVisibility(View.GONE);
                        TextView time = view2.findViewById(R.id.time);
                        TextView width = view2.findViewById(R.id.width);
                        TextView height = view2.findViewById(R.id.height);
                        TextView duration = view2.findViewById(R.id.duration);
                        duration.setVisibility(View.VISIBLE);
                        TextView size = view2.findViewById(R.id.size);
                        TextView path2 = view2.findViewById(R.id.path);
                        LinearLayout ok = view2.findViewById(R.id.ok);

                        // Drops the extension for display, so "clip.mp4" shows as "clip". A name
                        // without a dot is shown as is.
                        if (mediaDisplayName != null && mediaDisplayName.contains(".")) {
                            mediaDisplayName = mediaDisplayName.substring(0, mediaDisplayName.lastIndexOf("."));
                        }

                        title.setText(getResources().getString(R.string.image_title) + ": " + mediaDisplayName);

                        // DATE_TAKEN is read as a string of epoch milliseconds. A null or
                        // non-numeric value makes Long.valueOf throw, and the catch shows
                        // "failure" instead.
                        try {
                            time.setText(getResources().getString(R.string.image_time) + ": " + dateTimeFormat.format(Long.valueOf(mediaDateTaken)));
                        } catch (Exception ex) {
                            time.setText(getResources().getString(R.string.image_time) + ": " + "failure");
                        }

                        width.setText(getResources().getString(R.string.image_width) + ": " + Math.round(videoWidth));
                        height.setText(getResources().getString(R.string.image_height) + ": " + Math.round(videoHeight));
                        // MediaStore duration in milliseconds, printed through the UTC mm:ss
                        // format, so 95000 gives 01:35.
                        duration.setText(getResources().getString(R.string.video_duration) + ": " + timeFormat.format(new Date(mediaDuration)));

                        if (mediaSize != null) {
                            // Integer division picks the unit: 1572864 bytes is 1536 KB, which is
                            // over 1024, so it shows "1 MB". 500000 bytes is 488 KB and shows "488
                            // KB". Exactly 1024 KB still shows as KB.
                            if (Long.valueOf(mediaSize) / 1024 > 1024) {
                                size.setText(getResources().getString(R.string.image_size) + ": " + Long.valueOf(mediaSize) / 1024 / 1024 + " MB");
                            } else {
                                size.setText(getResources().getString(R.string.image_size) + ": " + Long.valueOf(mediaSize) / 1024 + " KB");
                            }
                        } else {
                            size.setText(getResources().getString(R.string.image_size) + ": " + "failure");
                        }
                        path2.setText(getResources().getString(R.string.image_path) + ": " + mediaPath);
                        // The OK button dismisses the dialog. Back also closes it, but a touch
                        // outside does not.
                        AlertDialog create = builder.create();
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                create.dismiss();
                            }
                        });
                        create.setCancelable(true);
                        create.setCanceledOnTouchOutside(false);
                        create.show();
                    } catch (Exception e) {
                    }
                }
            });

            // Three-way toggle. If the clip has ended, it restarts from 0 and plays; if playing,
            // it pauses; otherwise it resumes. The icon follows the state: video_play is shown
            // while playing and video_pause while paused, the same pairing used everywhere in this
            // class.
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (playbackEnded) {
                        playbackEnded = false;
                        playing = true;

                        if (player != null) {
                            player.seekTo(0);
                            player.setPlayWhenReady(true);
                        }

                        if (playButton != null) {
                            playButton.setImageResource(R.drawable.video_play);
                        }
                    } else if (playing) {
                        playing = false;
                        if (player != null) {
                            player.setPlayWhenReady(false);
                        }

                        if (playButton != null) {
                            playButton.setImageResource(R.drawable.video_pause);
                        }
                    } else {
                        playing = true;
                        if (player != null) {
                            player.setPlayWhenReady(true);
                        }

                        if (playButton != null) {
                            playButton.setImageResource(R.drawable.video_play);
                        }
                    }
                }
            });

            // Only changes what onPlaybackStateChanged does at STATE_ENDED; it has no effect on
            // the player itself.
            loopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!loopEnabled) {
                        loopEnabled = true;
                        loopButton.setImageResource(R.drawable.ic_video_loop_select);
                    } else {
                        loopEnabled = false;
                        loopButton.setImageResource(R.drawable.ic_video_loop);
                    }
                }
            });

            // showShootDialog takes milliseconds and converts them to microseconds itself.
            shootButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The frame time passed is in milliseconds: the clip length once playback has
                    // ended, the current position otherwise.
                    if (player != null) {
                        if (playbackEnded) {
                            showShootDialog(mediaFilePath, player.getDuration());
                        } else {
                            showShootDialog(mediaFilePath, player.getCurrentPosition());
                        }
                    }
                }
            });

            // Progress is in milliseconds, because STATE_READY sets the maximum to the clip
            // duration. Only user drags seek. The poller's own setProgress calls arrive with
            // fromUser false, so they never cause a seek.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser && player != null) {
                        player.seekTo(progress);
                        player.setPlayWhenReady(true);
                        playing = true;
                        playbackEnded = false;

                        if (playButton != null) {
                            playButton.setImageResource(R.drawable.video_play);
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            // Each of the six speed labels works the same way: it sets the playback speed,
            // restarts the clip from 0 and plays, clears playbackEnded, and recolors all six
            // labels so that only the chosen one differs. All six require a live player; after an
            // error has released it, the taps do nothing.
            speed05Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (player != null) {
                        PlaybackParameters params = new PlaybackParameters(0.5f);
                        player.setPlaybackParameters(params);
                        player.seekTo(0);
                        player.setPlayWhenReady(true);

                        playing = true;
                        playbackEnded = false;
                        speed05Text.setTextColor(0xfff7b735);
                        speed075Text.setTextColor(0xffffffff);
                        speed1Text.setTextColor(0xffffffff);
                        speed125Text.setTextColor(0xffffffff);
                        speed15Text.setTextColor(0xffffffff);
                        speed2Text.setTextColor(0xffffffff);
                    }
                }
            });

            speed075Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (player != null) {
                        PlaybackParameters params = new PlaybackParameters(0.75f);
                        player.setPlaybackParameters(params);
                        player.seekTo(0);
                        player.setPlayWhenReady(true);

                        playing = true;
                        playbackEnded = false;
                        speed05Text.setTextColor(0xffffffff);
                        speed075Text.setTextColor(0xfff7b735);
                        speed1Text.setTextColor(0xffffffff);
                        speed125Text.setTextColor(0xffffffff);
                        speed15Text.setTextColor(0xffffffff);
                        speed2Text.setTextColor(0xffffffff);
                    }
                }
            });

            speed1Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (player != null) {
                        PlaybackParameters params = new PlaybackParameters(1.0f);
                        player.setPlaybackParameters(params);
                        player.seekTo(0);
                        player.setPlayWhenReady(true);

                        playing = true;
                        playbackEnded = false;
                        speed05Text.setTextColor(0xffffffff);
                        speed075Text.setTextColor(0xffffffff);
                        speed1Text.setTextColor(0xfff7b735);
                        speed125Text.setTextColor(0xffffffff);
                        speed15Text.setTextColor(0xffffffff);
                        speed2Text.setTextColor(0xffffffff);
                    }
                }
            });

            speed125Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (player != null) {
                        PlaybackParameters params = new PlaybackParameters(1.25f);
                        player.setPlaybackParameters(params);
                        player.seekTo(0);
                        player.setPlayWhenReady(true);

                        playing = true;
                        playbackEnded = false;
                        speed05Text.setTextColor(0xffffffff);
                        speed075Text.setTextColor(0xffffffff);
                        speed1Text.setTextColor(0xffffffff);
                        speed125Text.setTextColor(0xfff7b735);
                        speed15Text.setTextColor(0xffffffff);
                        speed2Text.setTextColor(0xffffffff);
                    }
                }
            });

            speed15Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (player != null) {
                        PlaybackParameters params = new PlaybackParameters(1.5f);
                        player.setPlaybackParameters(params);
                        player.seekTo(0);
                        player.setPlayWhenReady(true);

                        playing = true;
                        playbackEnded = false;
                        speed05Text.setTextColor(0xffffffff);
                        speed075Text.setTextColor(0xffffffff);
                        speed1Text.setTextColor(0xffffffff);
                        speed125Text.setTextColor(0xffffffff);
                        speed15Text.setTextColor(0xfff7b735);
                        speed2Text.setTextColor(0xffffffff);
                    }
                }
            });

            speed2Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (player != null) {
                        PlaybackParameters params = new PlaybackParameters(2f);
                        player.setPlaybackParameters(params);
                        player.seekTo(0);
                        player.setPlayWhenReady(true);

                        playing = true;
                        playbackEnded = false;
                        speed05Text.setTextColor(0xffffffff);
                        speed075Text.setTextColor(0xffffffff);
                        speed1Text.setTextColor(0xffffffff);
                        speed125Text.setTextColor(0xffffffff);
                        speed15Text.setTextColor(0xffffffff);
                        speed2Text.setTextColor(0xfff7b735);
                    }
                }
            });

            // Drops the window background drawable once the layout is in place.
            getWindow().setBackgroundDrawable(null);
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Grabs the frame at the given time and offers it in a dialog. The millisecond time is
     * multiplied by 1000 because getFrameAtTime takes microseconds: 2500 ms becomes 2500000 µs.
     * OPTION_CLOSEST_SYNC returns the nearest sync frame, which may differ from the one on screen.
     * A null frame shows nothing and writes no file. Any exception is swallowed.
     */
    public void showShootDialog(String path, long duration) {
        try {
            final MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            final Bitmap frameAtTime;
            try {
                mediaMetadataRetriever.setDataSource(path);
                frameAtTime = mediaMetadataRetriever
                        .getFrameAtTime(duration * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            } finally {
                mediaMetadataRetriever.release();
            }
            if (frameAtTime != null) {
                View dialogView2 = View.inflate(this, R.layout.dialog_shoot, null);
                ImageView image = dialogView2.findViewById(R.id.shoot_image);
                ImageView delete = dialogView2.findViewById(R.id.shoot_delete);
                ImageView save = dialogView2.findViewById(R.id.shoot_save);
                ImageView share = dialogView2.findViewById(R.id.shoot_share);

                // The dialog window is made transparent so only the inflated layout shows. The
                // platform title divider is looked up by name and cleared only if it exists.
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(dialogView2);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                int dividerId = getResources().getIdentifier("android:id/titleDivider", null, null);
                View divider = dialog.findViewById(dividerId);
                if (divider != null) {
                    divider.setBackgroundColor(Color.TRANSPARENT);
                }

                image.setImageBitmap(frameAtTime);

                // Sets shootSaved first so the dismiss listener does not repeat this deletion. It
                // then removes the MediaStore row whose DATA equals the file path, matched in Java
                // and deleted by _ID, requests a rescan, and deletes the file. If the file is
                // already gone, it only dismisses.
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shootSaved = true;

                        try {
                            File mFile = new File(shootImagePath);
                            if (mFile.exists()) {
                                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA,}, null, null, null);
                                if (cursor != null) {
                                    while (cursor.moveToNext()) {
                                        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                                        if (path != null) {
                                            if (path.equals(mFile.getPath())) {
                                                String id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID));
                                                getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=" + id, null);
                                                break;
                                            }
                                        }
                                    }
                                    cursor.close();
                                }
                                new MediaScanner(getApplicationContext(), mFile.getPath());
                                mFile.delete();
                            }
                        } catch (Exception e) {
                        }
                        dialog.dismiss();
                    }
                });

                // The JPEG is already on disk and registered. Saving only keeps it, by setting
                // shootSaved, and announces its path through a local broadcast with action
                // "refresh_video_shoot_image" to receivers in this process.
                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shootSaved = true;

                        Intent intent = new Intent();
                        intent.setAction("refresh_video_shoot_image");
                        intent.putExtra("video_shoot_image_path", shootImagePath);
                        LocalBroadcastManager.getInstance(RecordVideoSelfie15Activity.this).sendBroadcast(intent);
                        dialog.dismiss();
                    }
                });

                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shootSaved = true;

                        try {
                            Intent intent1 = new Intent("android.intent.action.SEND");
                            File file = new File(shootImagePath);
                            if (file.exists() && file.isFile()) {
                                if (Build.VERSION.SDK_INT >= 24) {
                                    intent1.setType("image/*");
                                    String imageContentUri = file.getAbsolutePath(); // 已经保存的图片路径
                                    Uri contentUri;
                                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{imageContentUri}, null);
                                    if (cursor != null && cursor.moveToFirst()) {
                                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                                        Uri baseUri = Uri.parse("content://media/external/images/media");
                                        contentUri = Uri.withAppendedPath(baseUri, "" + id);
                                        cursor.close();
                                    } else {
                                        if (cursor != null) {
                                            cursor.close();
                                        }
                                        if (file.exists()) {
                                            ContentValues values = new ContentValues();
                                            values.put(MediaStore.Images.Media.DATA, imageContentUri);
                                            contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                        } else {
                                            contentUri = null;
                                        }
                                    }
                                    intent1.putExtra(Intent.EXTRA_STREAM, contentUri); //把文件的Uri传递过去
                                } else {
                                    intent1.setType("image/*");
                                    intent1.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(shootImagePath))); // 把文件的Uri传递过去
                                }
                            }
                            intent1.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.image_share));
                            intent1.putExtra(Intent.EXTRA_TEXT, "");
                            // NEW_TASK is set on the intent passed to createChooser.
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(Intent.createChooser(intent1, getResources().getString(R.string.image_share)));
                        } catch (Exception e) {
                        }

                        Intent intent2 = new Intent();
                        intent2.setAction("refresh_video_shoot_image");
                        intent2.putExtra("video_shoot_image_path", shootImagePath);
                        LocalBroadcastManager.getInstance(RecordVideoSelfie15Activity.this).sendBroadcast(intent2);
                        dialog.dismiss();
                    }
                });

                // Runs on every dismissal, including those started by the three buttons, so
                // shootSaved is what tells them apart. When it is false (back key or any other
                // dismissal without a button), the grabbed file and its MediaStore row are
                // removed, using the same steps as the delete button.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (shootSaved) {
                            shootSaved = false;
                        } else {
                            try {
                                File mFile = new File(shootImagePath);
                                if (mFile.exists()) {
                                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA,}, null, null, null);
                                    if (cursor != null) {
                                        while (cursor.moveToNext()) {
                                            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                                            if (path != null) {
                                                if (path.equals(mFile.getPath())) {
                                                    String id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID));
                                                    getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=" + id, null);
                                                    break;
                                                }
                                            }
                                        }
                                        cursor.close();
                                    }
                                    new MediaScanner(getApplicationContext(), mFile.getPath());
                                    mFile.delete();
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                });

                // Width is set after show() on the live window: screen width minus 30 dp, with
                // height wrapping the content. Back cancels the dialog, which leads to the delete
                // path in the dismiss listener; an outside touch does not.
                try {
                    dialog.show();
                    int screenWidth = ScreenUtils.getScreenWidth();
                    int dialogWidth = screenWidth - CropImageView.dp2px(30.0f);
                    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                    lp.width = dialogWidth;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    lp.gravity = Gravity.CENTER_VERTICAL;
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.getWindow().setAttributes(lp);
                } catch (Exception e) {
                }

                // The JPEG is written after the dialog is already showing. From then on the file
                // exists even if no button is pressed, and the dismiss listener decides whether it
                // stays. It is written here on the main thread, so no button press can come first.
                saveFrameToFile(RecordVideoSelfie15Activity.this, frameAtTime);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Static writer that takes the activity to reach its context, fileNameFormat and
     * shootImagePath. It picks a folder under public DCIM, based on the package name and a device
     * check in ConfigUtils, creates it if needed, and writes the bitmap as a quality-100 JPEG. It
     * records the path in shootImagePath before writing, then inserts a MediaStore row and starts
     * a scan. Exceptions are swallowed, so shootImagePath can name a file that was never fully
     * written.
     */
    static void saveFrameToFile(RecordVideoSelfie15Activity RecordVideoSelfie15Activity, Bitmap bitmap) {
        String filePath = null;
        if ("com.selsavik.hd.camera.selfie.pro".equals(RecordVideoSelfie15Activity.getPackageName())) {
            if (ConfigUtils.isXiaomiDevice()) {
                filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera";
            } else {
                filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "s9 camera";
            }
        } else if ("com.selsavik.hd.camera.selfie.pro".equals(RecordVideoSelfie15Activity.getPackageName())) {
            if (ConfigUtils.isXiaomiDevice()) {
                filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera";
            } else {
                filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera X";
            }
        } else if ("com.selsavik.hd.camera.selfie.pro".equals(RecordVideoSelfie15Activity.getPackageName())) {
            if (ConfigUtils.isXiaomiDevice()) {
                filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera";
            } else {
                filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera";
            }
        } else if ("com.selsavik.hd.camera.selfie.pro".equals(RecordVideoSelfie15Activity.getPackageName())) {
            if (ConfigUtils.isXiaomiDevice()) {
                filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera";
            } else {
                filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera";
            }
        } else if ("com.selsavik.hd.camera.selfie.pro".equals(RecordVideoSelfie15Activity.getPackageName())) {
            if (ConfigUtils.isXiaomiDevice()) {
                filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera";
            } else {
                filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "one hw camera";
            }
        } else if ("com.selsavik.hd.camera.selfie.pro".equals(RecordVideoSelfie15Activity.getPackageName())) {
            if (ConfigUtils.isXiaomiDevice()) {
                filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera";
            } else {
                filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "cool mi camera";
            }
        } else if ("com.selsavik.hd.camera.selfie.pro".equals(RecordVideoSelfie15Activity.getPackageName())) {
            if (ConfigUtils.isXiaomiDevice()) {
                filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera";
            } else {
                filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "os13 camera";
            }
        }

        // mkdirs also creates missing parent folders, and its result is not checked; a failure
        // shows up as an exception from FileOutputStream, which the catch absorbs.
        File filePathFolder = new File(filePath);
        if (!filePathFolder.exists()) {
            filePathFolder.mkdirs();
        }

        File file = new File(filePathFolder, "IMG_" + RecordVideoSelfie15Activity.fileNameFormat.format(new Date()) + ".jpg");
        // Set before the write so the dialog buttons and the dismiss listener, which run later on
        // the same thread, find the path even if writing fails.
        RecordVideoSelfie15Activity.shootImagePath = file.getAbsolutePath();

        try {
            FileOutputStream outStream = new FileOutputStream(RecordVideoSelfie15Activity.shootImagePath);
            try {
                // The stream is closed in finally whether or not compress throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                outStream.flush();
            } finally {
                outStream.close();
            }

            Context context = RecordVideoSelfie15Activity.getApplicationContext();
            final String path = RecordVideoSelfie15Activity.shootImagePath;
            if (!TextUtils.isEmpty(path) && context != null) {
                ContentValues values = new ContentValues(2);
                // For the ".jpg" names produced here, getSuffix returns "jpg", so the MIME type
                // stored is "image/jpg".
                values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/" + getSuffix(path));
                values.put(MediaStore.Images.ImageColumns.DATA, path);
                context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                new MediaScanner(context, path);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the text after the last dot in the path. A null or empty path, a path with no dot,
     * or a path ending in a dot all yield "jpeg". For example, "/x/IMG_a.png" gives "png" and
     * "/x/IMG_a." gives "jpeg".
     */
    private static String getSuffix(String path) {
        String suffix = "";
        if (path != null && path.length() > 0) {
            int dot_pos = path.lastIndexOf('.');
            if (0 <= dot_pos && dot_pos < path.length() - 1) {
                suffix = path.substring(dot_pos + 1);
            }
        }
        if (TextUtils.isEmpty(suffix)) {
            suffix = "jpeg";
        }
        return suffix;
    }

    /**
     * Polls playback progress. Message 0 copies the player position into the position text and the
     * seek bar, removes any pending 0 and posts a new one 1 ms later, so at most one is queued
     * after each run. The loop is started by STATE_READY and stopped by STATE_ENDED (100 ms
     * later), by onDestroy, or when the player is null.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0: {
                    if (player != null) {
                        long atTime = player.getCurrentPosition();
                        positionText.setText(timeFormat.format(new Date(atTime)));
                        // The cast to int is exact for positions up to Integer.MAX_VALUE ms, about
                        // 24.8 days.
                        seekBar.setProgress((int) atTime);

                        progressHandler.removeMessages(0);
                        progressHandler.sendEmptyMessageDelayed(0, 1);
                    }
                }
                break;
            }
        }
    };

    /**
     * Runs each time the surface is (re)created. It binds the player to it and restarts from 0,
     * resetting the position text to 00:00.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            player.setVideoSurface(holder.getSurface());
            player.seekTo(0);
            player.setPlayWhenReady(true);
            positionText.setText(timeFormat.format(new Date(0)));
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * Releases the player so later handlers see null and do nothing, then shows a short "error"
     * toast.
     */
    @Override
    public final void onPlayerError(ExoPlaybackException error) {
        releasePlayer();
        ToastCompat.makeText(this, "error").show();
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        switch (playbackState) {
            // With loop on, the clip restarts from 0 and the flags return to playing. With loop
            // off, it marks the clip ended, shows the paused icon and stops the progress poller
            // 100 ms later, leaving the seek bar wherever the last poll put it.
            case Player.STATE_ENDED: {
                if (loopEnabled) {
                    if (player != null) {
                        player.seekTo(0);
                        player.setPlayWhenReady(true);
                    }

                    if (playButton != null) {
                        playButton.setImageResource(R.drawable.video_play);
                    }

                    playing = true;
                    playbackEnded = false;
                } else {
                    if (playButton != null) {
                        playButton.setImageResource(R.drawable.video_pause);
                    }

                    playbackEnded = true;
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (progressHandler != null) {
                                progressHandler.removeMessages(0);
                            }
                        }
                    }, 100);
                }
            }
            break;
            // READY carries the known duration, so the seek bar's maximum becomes the clip length
            // in milliseconds: a 95000 ms clip gives max 95000 and text 01:35. It also starts the
            // poller; READY recurs after seeks, and the poller's removeMessages keeps repeats from
            // piling up.
            case Player.STATE_READY: {
                if (player != null) {
                    long duration = player.getDuration();
                    long contentBufferedPosition = player.getCurrentPosition();
                    positionText.setText(timeFormat.format(new Date(contentBufferedPosition)));
                    durationText.setText(timeFormat.format(new Date(duration)));
                    seekBar.setMax((int) duration);
                    seekBar.setProgress((int) contentBufferedPosition);
                    progressHandler.sendEmptyMessageDelayed(0, 0);
                }
            }
            break;
            default: {

            }
            break;
        }
    }

    /**
     * Coming back from stopped, the old player is released and a fresh one is built from mediaUri,
     * bound to the existing surface, and started from 0. A new player starts at normal speed
     * whatever speed label is colored.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        releasePlayer();

        player = new SimpleExoPlayer.Builder(this).build();
        MediaSource mediaSource = new ProgressiveMediaSource.
                Factory(
                new DefaultDataSourceFactory(this,
                        Util.getUserAgent(this, getPackageName()))).
                createMediaSource(mediaUri);

        player.prepare(mediaSource);
        player.addListener(this);
        player.setVideoSurface(surfaceView.getHolder().getSurface());
        player.seekTo(0);
        player.setPlayWhenReady(true);
        playing = true;
        playbackEnded = false;
    }

    /**
     * Pauses only a clip that has not ended. The playing flag is left unchanged, and onResume
     * starts playback again in either case.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if (playbackEnded) {
                return;
            }

            if (player != null) {
                player.setPlayWhenReady(false);
            }

            if (playButton != null) {
                playButton.setImageResource(R.drawable.video_pause);
            }
        } catch (java.lang.OutOfMemoryError error) {
        }
    }

    /**
     * An ended clip restarts from 0; otherwise playback resumes from the current position, even if
     * the user had paused before leaving.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (playbackEnded) {
            if (player != null) {
                player.seekTo(0);
                player.setPlayWhenReady(true);
            }

            playing = true;
            playbackEnded = false;

            if (playButton != null) {
                playButton.setImageResource(R.drawable.video_play);
            }
        } else {
            if (player != null) {
                player.setPlayWhenReady(true);
            }

            if (playButton != null) {
                playButton.setImageResource(R.drawable.video_play);
            }
        }
    }

    /**
     * Releases the player and stops the poller so no message 0 runs after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
        mediaUri = null;

        if (progressHandler != null) {
            progressHandler.removeMessages(0);
        }
    }

    /**
     * Setting player to null is what turns every later player != null check into a no-op.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player.removeListener(this);
            player = null;
        }
    }

    /**
     * Back closes the screen with the exit animation instead of the default transition.
     */
    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.activity_out);
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }

    /**
     * On gaining focus, it scans the decor view's direct children for the view whose resource
     * entry name is navigationBarBackground and, when found, colors the navigation bar black
     * through BarUtils. Children with id -1 (View.NO_ID) are skipped because they have no resource
     * name to look up.
     */
    @Override
    public void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);

        if (z) {
            ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
            if (viewGroup == null) return;

            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                viewGroup.getChildAt(i).getContext().getPackageName();

                if (!(viewGroup.getChildAt(i).getId() == -1) && "navigationBarBackground".equals(getResources().getResourceEntryName(viewGroup.getChildAt(i).getId()))) {
                    BarUtils.setNavBarColor(this, 0xff000000);
                    return;
                }
            }
        }
    }

    /**
     * One-shot scan request. The constructor connects; once the connection is up, the stored path
     * is scanned with no MIME type, and the connection is dropped when that scan completes.
     * Callers keep no reference to it, so its only job is to trigger the single scan.
     */
    public static class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
        private String filePath;
        private MediaScannerConnection scannerConnection;

        public MediaScanner(Context context, String filePath) {
            this.filePath = filePath;
            scannerConnection = new MediaScannerConnection(context, this);
            scannerConnection.connect();
        }

        @Override
        public final void onMediaScannerConnected() {
            this.scannerConnection.scanFile(this.filePath, null);
        }

        @Override
        public final void onScanCompleted(String path, Uri uri) {
            this.scannerConnection.disconnect();
        }
    }
}

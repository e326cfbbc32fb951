package com.brivolor.library.code.p187e.p191d.p194c.p195a;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLES20;

import com.selsavik.hd.camera.selfie.pro.ui.CameraApplication;
import com.brivolor.library.code.engine.graphics.filter.gl.OpenGlUtils;
import com.brivolor.library.code.engine.media.player.FMediaPlayer;
import com.brivolor.library.code.p187e.p191d.p192a.BitmapLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A face effect filter. The input is drawn as one quad (the base pass), then drawTriangles draws
 * the effect over the faces. Face points are in pixels of a width x height frame; mapPoint turns
 * them into vertex positions for a quad drawn with texture v = 0 at its top (position y = 1).
 * Resource images loaded with loadResource sit on texture units 1, 2, ... as the uniforms
 * inputImageTexture2, inputImageTexture3, ... An effect may carry a sound or video (videoUri),
 * played while the effect animates.
 */
public class GPUImageFilterE extends GPUImageFilter {
    protected final String resourcePath;
    public String stickerName;
    /**
     * Frame size the face points are given in.
     */
    protected int width;
    protected int height;
    /**
     * Set by the renderer: the frame is mirrored (front camera), and the frame is already turned
     * upright so no mirroring of y is needed.
     */
    public boolean isMirrored;
    public boolean isRotated;
    public boolean invertedMode;
    public Uri videoUri;
    public boolean looping;
    public MediaPlayer mediaPlayer;
    /**
     * 0 no player, 1 preparing, 2 prepared and not playing, 3 playing.
     */
    public int state;
    public final FramePlayer player = new FramePlayer();
    private final List<Bitmap> resources = new ArrayList<>();
    private int[] resourceTextures = new int[0];
    private int[] resourceLocations = new int[0];

    public GPUImageFilterE(String vertexShader, String fragmentShader) {
        this(null, vertexShader, fragmentShader);
    }

    public GPUImageFilterE(String resourcePath, String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
        this.resourcePath = resourcePath;
    }

    /**
     * Adds the image at path as the next resource texture; a missing or unreadable file gives the
     * placeholder image. Textures are made in onInit.
     */
    public final void loadResource(String path) {
        Bitmap bitmap = BitmapLoader.loadFromFile(path);
        resources.add(bitmap != null ? bitmap : placeholderBitmap);
    }

    /**
     * Compiles this filter's program; subclasses may build it from other shader sources.
     */
    public int buildProgram() {
        return super.createProgram();
    }

    @Override
    protected final int createProgram() {
        return buildProgram();
    }

    @Override
    public void onInit() {
        super.onInit();
        resourceTextures = new int[resources.size()];
        resourceLocations = new int[resources.size()];
        for (int i = 0; i < resources.size(); i++) {
            resourceTextures[i] = OpenGlUtils.loadTexture(resources.get(i), -1, false);
            resourceLocations[i] = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture" + (i + 2));
        }
        onInitialized();
    }

    /**
     * Runs once the program and the resource textures exist.
     */
    public void onInitialized() {
    }

    @Override
    public PointF[][] updateFaceData(int count, PointF[][] points, int width, int height) {
        return transformPoints(count, points, width, height);
    }

    /**
     * Takes the faces of the current frame; subclasses may add points of their own and hand the
     * extended rows on. Returns the rows the filter draws with.
     */
    public PointF[][] transformPoints(int count, PointF[][] points, int width, int height) {
        super.updateFaceData(count, points, width, height);
        this.width = width;
        this.height = height;
        player.position = count;
        return points;
    }

    /**
     * Frame pixel (x, y) as a vertex position: (0, 0) is the top left (-1, 1).
     */
    public final PointF mapPoint(float x, float y) {
        return new PointF(2.0f * x / width - 1.0f, 1.0f - 2.0f * y / height);
    }

    public int getFrameCount() {
        return 0;
    }

    /**
     * Runs before each draw, before the program is in use.
     */
    public void onDrawFrame() {
    }

    @Override
    public final void onPreDraw() {
        onDrawFrame();
    }

    @Override
    public final void onDrawArraysPre(int textureId) {
        super.onDrawArraysPre(textureId);
        for (int i = 0; i < resourceTextures.length; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, resourceTextures[i]);
            if (resourceLocations[i] != -1) {
                GLES20.glUniform1i(resourceLocations[i], i + 1);
            }
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        onPreDraw(textureId);
    }

    /**
     * Runs with the program in use, right before the base pass.
     */
    public void onPreDraw(int textureId) {
    }

    @Override
    public final void onDrawArraysAfter(int textureId) {
        drawTriangles(textureId);
    }

    /**
     * Draws the effect over the faces, after the base pass.
     */
    public void drawTriangles(int textureId) {
    }

    /**
     * Starts the effect's media, or goes on toward it: the first call prepares the player, a call
     * once it is prepared starts it.
     */
    public final void startPlayback() {
        if (videoUri == null || paused) {
            return;
        }
        if (state == 0) {
            final FMediaPlayer newPlayer = new FMediaPlayer();
            try {
                newPlayer.setDataSource(CameraApplication.getInstance(), videoUri);
                newPlayer.setLooping(looping);
                newPlayer.setOnPreparedListener(prepared -> runOnDraw(() -> {
                    if (mediaPlayer == newPlayer && state == 1) {
                        state = 2;
                    }
                }));
                newPlayer.prepareAsync();
                mediaPlayer = newPlayer;
                state = 1;
            } catch (Exception e) {
                // Unplayable media: the effect runs without it.
                newPlayer.release();
                videoUri = null;
            }
        } else if (state == 2) {
            mediaPlayer.start();
            state = 3;
        }
    }

    public final void pausePlayback() {
        if (mediaPlayer != null && state == 3) {
            mediaPlayer.pause();
            state = 2;
        }
    }

    /**
     * Stops the media at its start and the animation with it.
     */
    public void resetPlayback() {
        pausePlayback();
        if (mediaPlayer != null && state == 2) {
            mediaPlayer.seekTo(0);
        }
        player.playing = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayback();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            if (state != 1) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        state = 0;
        for (int texture : resourceTextures) {
            OpenGlUtils.deleteTexture(texture);
        }
        resourceTextures = new int[0];
        resourceLocations = new int[0];
    }

    /**
     * The animation's play state: position is the number of faces in the current frame.
     */
    public static final class FramePlayer {
        public int position;
        boolean playing;

        /**
         * Plays once a face is there.
         */
        public void advance() {
            if (position > 0) {
                playing = true;
            }
        }

        public boolean isReady() {
            return playing;
        }

        public boolean isPlaying() {
            return playing;
        }
    }
}

/*
 * Animates a frame-by-frame sticker on top of the GPU filter base, choosing the frame from elapsed
 * wall-clock time. Frames come first from an indexed resource reader and, failing that, from
 * numbered PNG files in the sticker folder. Each decoded frame goes into one GL texture. The
 * timer, last-drawn frame and texture id are shared between onDrawFrame, resetPlayback and
 * destroy, and -1 marks each of them as unset.
 */
package com.brivolor.library.code.p187e.p191d.p194c.p198d;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Pair;

import com.selsavik.hd.camera.selfie.pro.ui.CameraApplication;
import com.brivolor.library.code.p187e.p191d.p192a.BitmapLoader;
import com.brivolor.library.code.p187e.p191d.p194c.p195a.GPUImageFilterE;
import com.brivolor.library.code.p187e.p191d.p194c.p195a.MResFileIndexReader;
import com.brivolor.library.code.p187e.p191d.p194c.p195a.MResFileReaderBase;
import com.brivolor.library.code.engine.graphics.filter.gl.OpenGlUtils;
import com.brivolor.library.code.engine.util.common.MiscUtils;

public class DynamicStickerBase extends GPUImageFilterE {
    int lastFrame;
    int playState; // 1 after playback was started, 0 otherwise
    long startTimeMs;
    MResFileIndexReader indexReader;
    protected int textureId;
    String stickerPath;
    DstickerDataBean dataBean;

    /**
     * sourcePath must be at least seven characters long, or substring throws. The index reader is
     * built only when getResFileNames returns a pair for the stripped path, so indexReader stays
     * null otherwise.
     */
    public DynamicStickerBase(DstickerDataBean dstickerDataBean, String sourcePath, String vertexShader, String fragmentShader) {

        super(vertexShader, fragmentShader);
        // substring(7) strips the "file://" prefix
        Pair<String, String> mresInfo = MResFileReaderBase.getResFileNames(sourcePath.substring(7));

        indexReader = null;
        lastFrame = -1;
        startTimeMs = -1;
        playState = 0;

        stickerPath = sourcePath;
        dataBean = dstickerDataBean;
        this.stickerName = dstickerDataBean.name;

        String localPath = stickerPath.substring(7);
        if (MResFileReaderBase.getResFileNames(localPath) != null) {
            indexReader = new MResFileIndexReader(localPath + "/" + mresInfo.first, localPath + "/" + mresInfo.second);
        }

    }

    @Override
    public void onInit() {
        super.onInit();

        if (indexReader != null) {
            indexReader.buildIndex();
        }
        // onDrawFrame and destroy treat -1 as meaning no texture has been loaded yet.
        textureId = -1;

        if (!MiscUtils.isEmpty(dataBean.mediaFile) && stickerPath.startsWith("file://")) {
            videoUri = Uri.parse(stickerPath.substring(7) + "/" + this.dataBean.mediaFile);
            looping = dataBean.looping;
        }

    }

    @Override
    public final int getFrameCount() {
        return dataBean.frameCount;
    }


    @Override
    public final void resetPlayback() {
        super.resetPlayback();

        // With both values cleared, the next draw restarts timing at frame 0 and reloads the
        // texture, even if it was already showing frame 0.
        startTimeMs = -1;
        lastFrame = -1;
    }


    @Override
    public final void onDrawFrame() {
        super.onDrawFrame();
        // A non-positive player position pauses playback and clears the timer. The draw then ends
        // here unless isFirstLaunch is set.
        if (player.position <= 0) {
            startTimeMs = -1;
            pausePlayback();

            if (!CameraApplication.isFirstLaunch)
                return;
        }

        if (1 == dataBean.playMode && player.isReady()) {
            // ready: nothing to advance
        } else if (0 == dataBean.playMode) {
            player.advance();
        }

        boolean isplaying = player.isPlaying();
        // Playback stops and the clock resets only when idle play is off. An idle player keeps
        // playing if playState was already 1. Otherwise it pauses but keeps its start time.
        if (!isplaying && !dataBean.playWhenIdle) {
            playState = 0;
            pausePlayback();
            startTimeMs = -1;
        } else if (!isplaying && playState == 1) {
            playState = 1;
            startPlayback();
        } else if (isplaying) {
            playState = 1;
            startPlayback();
        } else {
            playState = 0;
            pausePlayback();
        }

        if (startTimeMs == -1)
            startTimeMs = System.currentTimeMillis();

        // For example, 130 ms elapsed with a frameDuration of 40 gives frame 3.
        int frame_index = (int) ((System.currentTimeMillis() - startTimeMs) / dataBean.frameDuration);
        // A non-looping sticker drops its texture and state here. If it doesn't return, it falls
        // through and restarts at frame 0, just as a looping one does.
        if (frame_index >= dataBean.animationFrames) {
            if (!dataBean.looping) {
                startTimeMs = -1;
                OpenGlUtils.deleteTexture(textureId);
                textureId = -1;
                lastFrame = -1;
                playState = 0;

                if (!CameraApplication.isFirstLaunch)
                    return;

            }

            startTimeMs = System.currentTimeMillis();
            frame_index = 0;
        }

        if (frame_index < 0)
            frame_index = 0;

        // If the frame is unchanged, the texture is left as it is and nothing is decoded.
        if (lastFrame == frame_index) {
            return;
        }

        // When restartMedia is set, reaching frame 0 seeks the media back to the start, provided a
        // mediaPlayer exists and state equals 3.
        if (frame_index == 0 && dataBean.restartMedia) {
            if (mediaPlayer != null && 3 == state) {
                mediaPlayer.seekTo(0);
            }
        }

        Bitmap bitmap = null;
        String filename;

        if (indexReader != null) {
            bitmap = indexReader.loadBitmap(frame_index);
        }

        if (null == bitmap) {
            // For example, the name "star" with frame 7 gives "star_007.png".
            filename = String.format(dataBean.name + "_%03d.png", frame_index);
            if (stickerPath.startsWith("file://")) {
                bitmap = BitmapLoader.loadFromFile(stickerPath.substring(7) + "/" + filename);
            }
        }

        // A failed load clears lastFrame, so the next draw tries the same frame again.
        if (bitmap != null) {
            textureId = OpenGlUtils.loadTexture(bitmap, textureId, true);
            lastFrame = frame_index;
        } else {
            OpenGlUtils.deleteTexture(textureId);
            textureId = -1;
            lastFrame = -1;
        }

    }

    @Override
    public final void destroy() {
        // The texture is deleted before the base class tears down.
        OpenGlUtils.deleteTexture(textureId);
        textureId = -1;

        super.destroy();
    }

}

package com.brivolor.library.code.glessential;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.selsavik.hd.camera.selfie.pro.ui.CameraApplication;
import com.selsavik.hd.camera.selfie.pro.ui.CameraMainSelfie15Activity;
import com.selsavik.hd.camera.selfie.pro.ui.ShowVideoCamSelfie15Activity;
import com.brivolor.library.code.constant.Rotation;
import com.brivolor.library.code.filter.helper.FilterType;
import com.brivolor.library.code.filter.p208a.AbsFilter;
import com.brivolor.library.code.filter.p208a.PassThroughFilter;
import com.brivolor.library.code.filter.p216d.BlurredFrameEffect;
import com.brivolor.library.code.filter.tiltshift.LineTiltShiftFilter;
import com.brivolor.library.code.filter.tiltshift.RoundTiltShiftFilter;
import com.brivolor.library.code.indicator.IndicatorUtils;
import com.brivolor.library.code.p182a.CameraEngine;
import com.brivolor.library.code.p183b.MediaEncoder;
import com.brivolor.library.code.p183b.MediaMuxerWrapper;
import com.brivolor.library.code.p187e.p188a.FaceDetector;
import com.brivolor.library.code.p187e.p191d.p194c.p195a.GPUImageFilter;
import com.brivolor.library.code.sticker.StickerItem2;
import com.brivolor.library.code.sticker.StickerView;
import com.brivolor.library.code.util.BitmapSaver;
import com.brivolor.library.code.util.BufferUtils;
import com.brivolor.library.code.util.FastBlur;
import com.brivolor.library.code.util.MediaFileUtils;
import com.brivolor.library.code.util.ScreenUtils2;
import com.brivolor.library.code.util.ShaderUtils;
import com.brivolor.library.code.util.TextureUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the camera preview on the GLRootView: the camera frame, the tilt-shift blur, the framed
 * square look and the face effects, in that order. It also takes the pictures (from the camera's
 * JPEG through PictureTakenHandler, or from the drawn frame) and saves them, and feeds the preview frames
 * to a running recording.
 *
 * Where GL draws nothing (no surface yet, or a renderer that does no drawing), the frame is made
 * on the CPU from the last preview frame of the camera, with the same rotation, mirroring,
 * tilt-shift and framing.
 */
public class GLRender implements GLSurfaceView.Renderer {
    private static final String OES_VERTEX_SHADER = ""
            + "uniform mat4 uTexMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec2 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "    gl_Position = aPosition;\n"
            + "    vTextureCoord = (uTexMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;\n"
            + "}\n";
    private static final String OES_FRAGMENT_SHADER = ""
            + "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform samplerExternalOES sTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
            + "}\n";
    private static final float[] CUBE = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    private static final float[] TEXTURE = {0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f};
    private static final int FACE_POINT_COUNT = 106;

    public CameraMainSelfie15Activity activity;
    public CameraEngine engine;
    public boolean isFrontCamera;
    /**
     * The preview is drawn mirrored (front camera); recordings and focus areas follow it.
     */
    public boolean mirrored;
    public boolean paused;
    public FilterType filterType = FilterType.NONE;
    public int effectMode;
    public File outputFile;
    public File latestFile;
    public String latestThumbnailPath;
    public int viewWidth;
    public int viewHeight;

    // tilt-shift, in 0..1 of the view with y up
    public float focusX = 0.5f;
    public float focusY = 0.5f;
    public float roundRadius = 0.4f;
    public float lineBandSize = 0.3f;
    public RoundTiltShiftFilter roundFilter;
    public LineTiltShiftFilter lineFilter;
    private boolean roundVisible;
    private boolean lineVisible;

    // recording
    public String outputPath;
    public MediaMuxerWrapper muxerWrapper;
    public MediaEncoder.MediaEncoderListener encoderListener = new EncoderListener();

    // faces
    public int faceCount;
    private FaceDetector faceDetector;
    /**
     * One row per face slot; the makeup effect reads five rows (MakeUpFilter.transformPoints).
     */
    private final PointF[][] facePoints = new PointF[5][FACE_POINT_COUNT];
    private final TreeMap<Integer, GPUImageFilter> effectFilters = new TreeMap<>();
    private volatile int pendingEffects;

    // last camera preview frame (NV21)
    private final Object frameLock = new Object();
    private byte[] lastFrame;
    private int previewWidth;
    private int previewHeight;
    private int lastFrameLength = -1;

    // GL state, only touched on the GL thread
    private volatile boolean surfaceReady;
    private Thread glThread;
    private SurfaceTexture surfaceTexture;
    private int oesTexture;
    private CameraInputFilter cameraInput;
    private PassThroughFilter screenFilter;
    private BlurredFrameEffect frameEffect;
    private final int[] frameBuffers = new int[2];
    private final int[] frameTextures = new int[2];
    private final float[] texMatrix = new float[16];
    private final FloatBuffer cubeBuffer = BufferUtils.toFloatBuffer(CUBE);
    private final FloatBuffer textureBuffer = BufferUtils.toFloatBuffer(TEXTURE);
    private final List<Runnable> afterFrameTasks = new ArrayList<>();

    /**
     * Told the JPEG of a shot (onPictureTaken), or that a shot ended without one and the drawn
     * frame is the picture (onCaptureFinished).
     */
    public interface PictureCallback {
        void onPictureTaken(byte[] jpeg);

        void onCaptureFinished();
    }

    /**
     * Told the JPEGs of an exposure bracket: darker shots, the base shot, brighter shots.
     */
    public interface BurstListener {
        void onBurstCaptured(List<byte[]> frames);
    }

    /**
     * Pixels of a drawn frame, ARGB, rows from the top.
     */
    public static class Frame {
        public final int width;
        public final int height;
        public final int[] pixels;

        public Frame(int width, int height, int[] pixels) {
            this.width = width;
            this.height = height;
            this.pixels = pixels;
        }
    }

    public GLRender(CameraMainSelfie15Activity activity, CameraEngine engine) {
        this.activity = activity;
        this.engine = engine;
        this.roundFilter = new RoundTiltShiftFilter(activity);
        this.lineFilter = new LineTiltShiftFilter(activity);
        this.cameraInput = new CameraInputFilter();
        this.screenFilter = new PassThroughFilter(activity);
        for (PointF[] face : this.facePoints) {
            for (int i = 0; i < FACE_POINT_COUNT; i++) {
                face[i] = new PointF();
            }
        }
        if (engine != null) {
            engine.photoCallback = new PictureTakenHandler(this);
            engine.burstCallback = this::onBurstCaptured;
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        this.glThread = Thread.currentThread();
        this.oesTexture = TextureUtils.createOesTexture();
        if (this.surfaceTexture != null) {
            this.surfaceTexture.release();
        }
        this.surfaceTexture = new SurfaceTexture(this.oesTexture);
        this.surfaceTexture.setOnFrameAvailableListener(this.engine);
        this.engine.surfaceTexture = this.surfaceTexture;
        this.cameraInput.onInit();
        this.roundFilter.onInit();
        this.lineFilter.onInit();
        this.screenFilter.onInit();
        this.frameEffect = new BlurredFrameEffect(this.activity);
        this.frameEffect.onInit();
        for (GPUImageFilter filter : this.effectFilters.values()) {
            filter.init();
        }
        this.surfaceReady = true;
        // A camera opened before the surface existed is restarted on the new texture.
        if (this.engine.camera != null) {
            this.engine.stopPreview();
            this.engine.startCapture();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        GLES20.glViewport(0, 0, width, height);
        this.cameraInput.onSizeChanged(width, height);
        this.roundFilter.onSizeChanged(width, height);
        this.lineFilter.onSizeChanged(width, height);
        this.screenFilter.onSizeChanged(width, height);
        this.frameEffect.onSizeChanged(width, height);
        for (GPUImageFilter filter : this.effectFilters.values()) {
            filter.onOutputSizeChanged(width, height);
        }
        if (this.frameTextures[0] != 0) {
            GLES20.glDeleteFramebuffers(2, this.frameBuffers, 0);
            GLES20.glDeleteTextures(2, this.frameTextures, 0);
        }
        GLES20.glGenFramebuffers(2, this.frameBuffers, 0);
        for (int i = 0; i < 2; i++) {
            this.frameTextures[i] = TextureUtils.createTexture(width, height);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.frameBuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, this.frameTextures[i], 0);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (this.paused) {
            return;
        }
        this.engine.updateTextureTimestamp(this.texMatrix);
        this.cameraInput.setTransform(this.texMatrix);
        drawFrame();
        List<Runnable> tasks;
        synchronized (this.afterFrameTasks) {
            tasks = new ArrayList<>(this.afterFrameTasks);
            this.afterFrameTasks.clear();
        }
        for (Runnable task : tasks) {
            task.run();
        }
    }

    /**
     * Draws the current camera texture through the active effects onto the screen buffer.
     */
    private void drawFrame() {
        if (!this.surfaceReady || this.viewWidth <= 0 || this.viewHeight <= 0) {
            return;
        }
        this.mirrored = this.isFrontCamera;
        this.cameraInput.setOrientation(this.engine.displayOrientation, this.isFrontCamera);
        int index = 0;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.frameBuffers[0]);
        this.cameraInput.onDraw(this.oesTexture);
        int current = this.frameTextures[0];
        for (AbsFilter filter : activeFilters()) {
            index = 1 - index;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.frameBuffers[index]);
            filter.onDraw(current);
            current = this.frameTextures[index];
        }
        for (GPUImageFilter filter : this.effectFilters.values()) {
            if (!filter.initialized) {
                continue;
            }
            index = 1 - index;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.frameBuffers[index]);
            GLES20.glViewport(0, 0, this.viewWidth, this.viewHeight);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            filter.onDraw(current, this.cubeBuffer, this.textureBuffer);
            current = this.frameTextures[index];
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        this.screenFilter.onDraw(current);
    }

    private List<AbsFilter> activeFilters() {
        List<AbsFilter> filters = new ArrayList<>();
        if (this.roundVisible) {
            filters.add(this.roundFilter);
        }
        if (this.lineVisible) {
            filters.add(this.lineFilter);
        }
        if (isFrameEffectOn() && this.frameEffect != null) {
            filters.add(this.frameEffect);
        }
        return filters;
    }

    /**
     * The square mode shows the picture framed on a blurred copy of itself, unless it is saved
     * to the gallery as it is.
     */
    private static boolean isFrameEffectOn() {
        return IndicatorUtils.getIndicatorMode() == 2 && !CameraApplication.isSaveToGallery;
    }

    /**
     * Draws the frame again now (GL thread only); used before reading it back.
     */
    public final void renderFrame() {
        if (this.surfaceReady && Thread.currentThread() == this.glThread) {
            drawFrame();
        }
    }

    /**
     * The frame as drawn, read back from GL. When GL has drawn nothing, it is made on the CPU
     * from the last preview frame; null when there is no frame at all.
     */
    public final Frame getCurrentFrame() {
        if (this.surfaceReady && Thread.currentThread() == this.glThread && this.viewWidth > 0 && this.viewHeight > 0) {
            Frame frame = readPixels(this.viewWidth, this.viewHeight);
            if (frame != null) {
                return frame;
            }
        }
        Bitmap bitmap = previewFrameBitmap(true);
        if (bitmap == null) {
            return null;
        }
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new Frame(bitmap.getWidth(), bitmap.getHeight(), pixels);
    }

    public final Bitmap frameToBitmap(Frame frame) {
        if (frame == null) {
            return null;
        }
        return Bitmap.createBitmap(frame.pixels, frame.width, frame.height, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * RGBA rows of the bound framebuffer, bottom-up, into an ARGB frame; null when GL returned
     * nothing (every byte 0, which no drawn frame gives since its alpha is 255).
     */
    private static Frame readPixels(int width, int height) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        byte[] rgba = new byte[width * height * 4];
        buffer.position(0);
        buffer.get(rgba);
        boolean empty = true;
        for (byte b : rgba) {
            if (b != 0) {
                empty = false;
                break;
            }
        }
        if (empty) {
            return null;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int src = (height - 1 - y) * width * 4;
            int dst = y * width;
            for (int x = 0; x < width; x++) {
                int i = src + x * 4;
                pixels[dst + x] = ((rgba[i + 3] & 0xFF) << 24) | ((rgba[i] & 0xFF) << 16) | ((rgba[i + 1] & 0xFF) << 8) | (rgba[i + 2] & 0xFF);
            }
        }
        return new Frame(width, height, pixels);
    }

    /**
     * Runs task on the GL thread; with no GL view it runs at once.
     */
    public final void runOnGlThread(Runnable task) {
        GLSurfaceView view = this.activity != null ? this.activity.glSurfaceView : null;
        if (view != null) {
            view.queueEvent(task);
        } else {
            task.run();
        }
    }

    /**
     * Runs a capture handler on the GL thread right after the next frame is drawn, so it reads
     * a fresh frame. Without a drawing surface it is queued on the GL thread at once.
     */
    public final void asyncClb(Runnable task) {
        if (this.surfaceReady && !this.paused && this.activity != null && this.activity.glSurfaceView != null) {
            synchronized (this.afterFrameTasks) {
                this.afterFrameTasks.add(task);
            }
            this.activity.glSurfaceView.requestRender();
        } else {
            runOnGlThread(task);
        }
    }

    public final void setRoundVisible(boolean visible) {
        this.roundVisible = visible;
        if (visible) {
            this.roundFilter.setCenter(this.focusX, this.focusY);
            this.roundFilter.radius = this.roundRadius;
        }
    }

    public final void setLineVisible(boolean visible) {
        this.lineVisible = visible;
        if (visible) {
            this.lineFilter.setCenter(this.focusX, this.focusY);
            this.lineFilter.bandSize = this.lineBandSize;
        }
    }

    /**
     * Puts filter in effect slot slot (null empties it); slots are drawn in rising order after the
     * tilt-shift. The change happens on the GL thread, then onSet runs there.
     */
    public final void setFilter(final int slot, final GPUImageFilter filter, final Runnable onSet) {
        synchronized (this.effectFilters) {
            this.pendingEffects++;
        }
        runOnGlThread(() -> {
            GPUImageFilter old = this.effectFilters.get(slot);
            if (old != null && old != filter && old.initialized) {
                old.destroy();
            }
            if (filter == null) {
                synchronized (this.effectFilters) {
                    this.effectFilters.remove(slot);
                }
            } else {
                synchronized (this.effectFilters) {
                    this.effectFilters.put(slot, filter);
                }
                if (this.surfaceReady && Thread.currentThread() == this.glThread) {
                    if (!filter.initialized) {
                        filter.init();
                    }
                    filter.onOutputSizeChanged(this.viewWidth, this.viewHeight);
                }
            }
            synchronized (this.effectFilters) {
                this.pendingEffects--;
            }
            if (onSet != null) {
                onSet.run();
            }
        });
    }

    /**
     * True while an effect change has not reached the GL thread yet.
     */
    public final boolean isEffectPending() {
        return this.pendingEffects > 0;
    }

    /**
     * Takes one NV21 preview frame: kept for CPU pictures, handed to the face detector when
     * faces are needed, and to the video encoder while recording. rotation is the frame's
     * rotation in degrees.
     */
    public final void updatePreviewFrame(int rotation, byte[] data, Camera camera) {
        if (data == null) {
            return;
        }
        this.mirrored = this.isFrontCamera;
        synchronized (this.frameLock) {
            if (data.length != this.lastFrameLength || this.previewWidth <= 0) {
                try {
                    Camera.Size size = camera.getParameters().getPreviewSize();
                    this.previewWidth = size.width;
                    this.previewHeight = size.height;
                } catch (RuntimeException e) {
                    return;
                }
                this.lastFrameLength = data.length;
            }
            if (this.lastFrame == null || this.lastFrame.length != data.length) {
                this.lastFrame = new byte[data.length];
            }
            System.arraycopy(data, 0, this.lastFrame, 0, data.length);
        }
        MediaMuxerWrapper muxer = this.muxerWrapper;
        if (muxer != null && muxer.videoEncoder != null) {
            muxer.videoEncoder.encodeFrame(data, this.previewWidth, this.previewHeight);
        }
        boolean needFaces = !this.effectFilters.isEmpty() || (this.activity != null && this.activity.autoClickEnabled);
        if (needFaces) {
            if (this.faceDetector == null) {
                this.faceDetector = new FaceDetector(this::onFaceFrameProcessed);
                this.faceDetector.start();
            }
            this.faceDetector.detect(this.previewWidth, this.previewHeight, Rotation.fromInt(rotation), this.isFrontCamera, data);
        } else if (this.faceDetector != null) {
            this.faceDetector.stop();
            this.faceDetector = null;
            this.faceCount = 0;
        }
    }

    private void onFaceFrameProcessed() {
        FaceDetector detector = this.faceDetector;
        if (detector == null) {
            return;
        }
        int height = this.viewHeight > 0 ? this.viewHeight : ScreenUtils2.getScreenHeight();
        this.faceCount = detector.fillContourPoints(this.facePoints, height, this.viewWidth, this.viewHeight);
        synchronized (this.effectFilters) {
            for (GPUImageFilter filter : this.effectFilters.values()) {
                filter.updateFaceData(this.faceCount, this.facePoints, this.viewWidth, this.viewHeight);
            }
        }
    }

    /**
     * The last preview frame as the preview shows it: turned upright by the camera's display
     * orientation and mirrored for the front camera. With withEffects the tilt-shift and the
     * square framing are applied too. Null before the first frame.
     */
    public final Bitmap previewFrameBitmap(boolean withEffects) {
        int width;
        int height;
        int[] pixels;
        synchronized (this.frameLock) {
            if (this.lastFrame == null || this.previewWidth <= 0 || this.previewHeight <= 0
                    || this.lastFrame.length < this.previewWidth * this.previewHeight * 3 / 2) {
                return null;
            }
            width = this.previewWidth;
            height = this.previewHeight;
            pixels = nv21ToArgb(this.lastFrame, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        Matrix matrix = new Matrix();
        matrix.postRotate(this.engine != null ? this.engine.displayOrientation : 0);
        if (this.isFrontCamera) {
            matrix.postScale(-1.0f, 1.0f);
        }
        Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        if (!withEffects) {
            return upright;
        }
        if (this.roundVisible) {
            upright = this.roundFilter.applyTo(upright);
        }
        if (this.lineVisible) {
            upright = this.lineFilter.applyTo(upright);
        }
        if (isFrameEffectOn()) {
            upright = applyFrameEffect(upright);
        }
        return upright;
    }

    /**
     * The CPU form of BlurredFrameEffect: a strongly blurred copy fills the picture and the
     * picture itself sits on it at 0.6 of its size (its height shrunk a further 1.45 times while
     * framing applies, as ScalingFilter does).
     */
    private static Bitmap applyFrameEffect(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, width / 8), Math.max(1, height / 8), true);
        Bitmap blurredSmall = FastBlur.blur(small.copy(Bitmap.Config.ARGB_8888, false), 4);
        Bitmap result = Bitmap.createScaledBitmap(blurredSmall != null ? blurredSmall : small, width, height, true)
                .copy(Bitmap.Config.ARGB_8888, true);
        float scaledWidth = width * 0.6f;
        float scaledHeight = height * 0.6f / 1.45f;
        float left = (width - scaledWidth) / 2.0f;
        float top = (height - scaledHeight) / 2.0f;
        new Canvas(result).drawBitmap(source, null, new android.graphics.RectF(left, top, left + scaledWidth, top + scaledHeight),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    static int[] nv21ToArgb(byte[] nv21, int width, int height) {
        int frameSize = width * height;
        int[] argb = new int[frameSize];
        for (int y = 0; y < height; y++) {
            int uvRow = frameSize + (y >> 1) * width;
            for (int x = 0; x < width; x++) {
                int luma = Math.max(0, (nv21[y * width + x] & 0xFF) - 16);
                int uvIndex = uvRow + (x & ~1);
                int v = (nv21[uvIndex] & 0xFF) - 128;
                int u = (nv21[uvIndex + 1] & 0xFF) - 128;
                int y1192 = 1192 * luma;
                int r = clamp((y1192 + 1634 * v) >> 10);
                int g = clamp((y1192 - 833 * v - 400 * u) >> 10);
                int b = clamp((y1192 + 2066 * u) >> 10);
                argb[y * width + x] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
        return argb;
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }

    /**
     * The picture of a shot: the given bitmap, else the decoded JPEG turned upright by its EXIF
     * orientation, else (no usable JPEG) the last preview frame.
     */
    final Bitmap pictureBitmap(byte[] jpeg, Bitmap bitmap) {
        if (bitmap != null) {
            return bitmap;
        }
        Bitmap decoded = decodeJpeg(jpeg);
        if (decoded != null) {
            return decoded;
        }
        return previewFrameBitmap(false);
    }

    private static Bitmap decodeJpeg(byte[] jpeg) {
        if (jpeg == null || jpeg.length == 0) {
            return null;
        }
        return upright(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length), jpeg);
    }

    /**
     * The decoded picture turned upright by the EXIF orientation of the JPEG; null when nothing
     * decoded.
     */
    private static Bitmap upright(Bitmap decoded, byte[] jpeg) {
        if (decoded == null) {
            return null;
        }
        int rotation = exifRotation(jpeg);
        if (rotation == 0) {
            return decoded;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
    }

    private static int exifRotation(byte[] jpeg) {
        try {
            ExifInterface exif = new ExifInterface(new ByteArrayInputStream(jpeg));
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                return 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                return 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                return 270;
            }
        } catch (IOException | RuntimeException ignored) {
        }
        return 0;
    }

    /**
     * The picture flipped left to right; null when there is none.
     */
    public static Bitmap mirrorBitmap(byte[] jpeg, Bitmap bitmap, File file) {
        Bitmap source = bitmap != null ? bitmap : decodeJpeg(jpeg);
        if (source == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(-1.0f, 1.0f);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * The decoded small picture turned upright by the EXIF orientation of the JPEG; null when
     * nothing decoded.
     */
    public static Bitmap createThumbnail(Bitmap decoded, byte[] jpeg, File file) {
        return upright(decoded, jpeg);
    }

    /**
     * Draws the stickers placed on the preview over the picture, scaled from the sticker view to
     * the picture.
     */
    public final Bitmap applyOverlay(byte[] jpeg, Bitmap bitmap, File file) {
        Bitmap picture = pictureBitmap(jpeg, bitmap);
        if (picture == null || this.activity == null) {
            return picture;
        }
        StickerView stickerView = this.activity.findViewById(R.id.sticker_view);
        if (stickerView == null || stickerView.getWidth() <= 0 || stickerView.getHeight() <= 0 || stickerView.getBank() == null) {
            return picture;
        }
        Bitmap result = picture.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        canvas.scale((float) result.getWidth() / stickerView.getWidth(), (float) result.getHeight() / stickerView.getHeight());
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        for (Map.Entry<Integer, StickerItem2> entry : stickerView.getBank().entrySet()) {
            StickerItem2 item = entry.getValue();
            if (item != null && item.bitmap != null && item.matrix != null) {
                canvas.drawBitmap(item.bitmap, item.matrix, paint);
            }
        }
        return result;
    }

    /**
     * Draws the date and/or time of the shot in the bottom right corner, in the formats chosen in
     * the settings (none chosen: the picture is left as is).
     */
    public final Bitmap applyTimeStamp(byte[] jpeg, Bitmap bitmap, File file, Date date) {
        Bitmap picture = pictureBitmap(jpeg, bitmap);
        if (picture == null) {
            return null;
        }
        String text = stampText(PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()), date);
        if (text.isEmpty()) {
            return picture;
        }
        return drawText(picture, text, 0, true);
    }

    /**
     * Draws the place found by LocationUtils in the bottom left corner, one line higher when a
     * time stamp is there too.
     */
    public final Bitmap applyLocationWatermark(byte[] jpeg, Bitmap bitmap, File file, boolean stamp) {
        Bitmap picture = pictureBitmap(jpeg, bitmap);
        if (picture == null) {
            return null;
        }
        String text = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance())
                .getString("location_watermark_info", "no location info");
        return drawText(picture, text, stamp ? 1 : 0, false);
    }

    /**
     * Draws the app's name in the bottom left corner, above the location line and the time stamp
     * line.
     */
    public final Bitmap applyWatermark(byte[] jpeg, Bitmap bitmap, File file, boolean stamp) {
        Bitmap picture = pictureBitmap(jpeg, bitmap);
        if (picture == null) {
            return null;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance());
        int line = (stamp ? 1 : 0) + (preferences.getBoolean("preference_photo_location_watermark", false) ? 1 : 0);
        return drawText(picture, CameraApplication.getInstance().getString(R.string.app_name), line, false);
    }

    /**
     * The stamp text for the date and time format settings; empty when both are "none".
     */
    static String stampText(SharedPreferences preferences, Date date) {
        String dateFormat = preferences.getString("preference_stamp_dateformat", "preference_stamp_dateformat_none");
        String timeFormat = preferences.getString("preference_stamp_timeformat", "preference_stamp_timeformat_none");
        StringBuilder text = new StringBuilder();
        String datePattern = null;
        if (dateFormat.equals("preference_stamp_dateformat_yyyymmdd")) {
            datePattern = "yyyy/MM/dd";
        } else if (dateFormat.equals("preference_stamp_dateformat_ddmmyyyy")) {
            datePattern = "dd/MM/yyyy";
        } else if (dateFormat.equals("preference_stamp_dateformat_mmddyyyy")) {
            datePattern = "MM/dd/yyyy";
        } else if (!dateFormat.equals("preference_stamp_dateformat_none")) {
            datePattern = "yyyy-MM-dd";
        }
        if (datePattern != null) {
            text.append(new SimpleDateFormat(datePattern, Locale.getDefault()).format(date));
        }
        String timePattern = null;
        if (timeFormat.equals("preference_stamp_timeformat_12hour")) {
            timePattern = "hh:mm:ss a";
        } else if (!timeFormat.equals("preference_stamp_timeformat_none")) {
            timePattern = "HH:mm:ss";
        }
        if (timePattern != null) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(new SimpleDateFormat(timePattern, Locale.getDefault()).format(date));
        }
        return text.toString();
    }

    /**
     * White text with a dark shadow near the bottom edge; line 0 is the lowest line.
     */
    private static Bitmap drawText(Bitmap picture, String text, int line, boolean right) {
        Bitmap result = picture.isMutable() ? picture : picture.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float textSize = Math.max(12.0f, Math.min(result.getWidth(), result.getHeight()) / 25.0f);
        paint.setTextSize(textSize);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(textSize / 8.0f, 0.0f, 0.0f, Color.BLACK);
        paint.setTextAlign(right ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float margin = textSize;
        float x = right ? result.getWidth() - margin : margin;
        float y = result.getHeight() - margin - line * textSize * 1.4f;
        canvas.drawText(text, x, y, paint);
        return result;
    }

    /**
     * Finishes a picture and saves it: filters or effects drawn in GL go over it, then (with
     * stampPending) the time stamp and watermarks the settings ask for; then it is saved as a new
     * file and opens in review.
     */
    final void processPicture(byte[] jpeg, Bitmap bitmap, File tempFile, boolean stampPending) {
        Bitmap picture = pictureBitmap(jpeg, bitmap);
        if (tempFile != null) {
            tempFile.delete();
        }
        if (picture == null) {
            finishSaving();
            return;
        }
        picture = filterBitmap(picture);
        if (stampPending) {
            picture = applyStamps(picture);
        }
        savePicture(picture);
    }

    /**
     * Saves the frame as drawn (the preview's look: tilt-shift, framing, effects), e.g. for shots
     * the camera delivers no JPEG for. For the front camera the preview is mirrored; the picture
     * is flipped back unless the mirror setting is on.
     */
    final void saveDrawnFrame() {
        Bitmap picture = frameToBitmap(getCurrentFrame());
        if (picture == null) {
            finishSaving();
            return;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance());
        if (this.isFrontCamera && !preferences.getBoolean("preference_f_camera_mirror", true)) {
            picture = mirrorBitmap(null, picture, null);
        }
        savePicture(applyStamps(picture));
    }

    private Bitmap applyStamps(Bitmap picture) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance());
        boolean stamp = !stampText(preferences, new Date()).isEmpty();
        if (stamp) {
            picture = applyTimeStamp(null, picture, null, new Date());
        }
        if (preferences.getBoolean("preference_photo_location_watermark", false)) {
            picture = applyLocationWatermark(null, picture, null, stamp);
        }
        if (preferences.getBoolean("preference_photo_watermark", false)) {
            picture = applyWatermark(null, picture, null, stamp);
        }
        return picture;
    }

    /**
     * Draws the picture through the face effects in GL, when there are any and GL draws here;
     * otherwise the picture is returned as it is.
     */
    private Bitmap filterBitmap(Bitmap picture) {
        if (this.effectFilters.isEmpty() || !this.surfaceReady || Thread.currentThread() != this.glThread) {
            return picture;
        }
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] framebuffer = new int[1];
        int[] textures = new int[3];
        GLES20.glGenFramebuffers(1, framebuffer, 0);
        textures[0] = com.brivolor.library.code.engine.graphics.filter.gl.OpenGlUtils.loadTexture(picture, -1, false);
        textures[1] = TextureUtils.createTexture(width, height);
        textures[2] = TextureUtils.createTexture(width, height);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer[0]);
        GLES20.glViewport(0, 0, width, height);
        int current = textures[0];
        int target = 1;
        FloatBuffer texCoords = BufferUtils.toFloatBuffer(new float[]{0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        for (GPUImageFilter filter : this.effectFilters.values()) {
            if (!filter.initialized) {
                continue;
            }
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textures[target], 0);
            filter.onOutputSizeChanged(width, height);
            filter.onDraw(current, this.cubeBuffer, texCoords);
            filter.onOutputSizeChanged(this.viewWidth, this.viewHeight);
            current = textures[target];
            target = 3 - target;
            texCoords = this.textureBuffer;
        }
        // The framebuffer still holds the last effect's output; none drawn leaves the picture.
        Frame frame = current != textures[0] ? readPixels(width, height) : null;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glDeleteFramebuffers(1, framebuffer, 0);
        GLES20.glDeleteTextures(3, textures, 0);
        GLES20.glViewport(0, 0, this.viewWidth, this.viewHeight);
        return frame != null ? frameToBitmap(frame) : picture;
    }

    private void savePicture(Bitmap picture) {
        if (this.activity == null || this.activity.storage == null) {
            return;
        }
        this.outputFile = this.activity.storage.getOutputFile(MediaFileUtils.getImageFileName());
        BitmapSaver.saveBitmap(picture, this.outputFile.getAbsolutePath(), new PictureSavedCallback(this));
        setLatestFile(this.outputFile);
        float scale = 100.0f / picture.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        setLatestThumbnail(this.outputFile.getAbsolutePath(),
                Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true));
        finishSaving();
    }

    private void finishSaving() {
        if (this.activity != null) {
            this.activity.setSavingState(false);
        }
    }

    /**
     * Fuses an exposure bracket into one picture: each pixel is the average of the shots,
     * weighted towards the shots where it is neither dark nor blown out. Saved like a normal
     * picture.
     */
    final void onBurstCaptured(List<byte[]> frames) {
        List<Bitmap> shots = new ArrayList<>();
        for (byte[] jpeg : frames) {
            Bitmap shot = decodeJpeg(jpeg);
            if (shot != null && (shots.isEmpty()
                    || (shot.getWidth() == shots.get(0).getWidth() && shot.getHeight() == shots.get(0).getHeight()))) {
                shots.add(shot);
            }
        }
        if (this.activity != null) {
            this.activity.setSavingState(true);
        }
        if (shots.isEmpty()) {
            processPicture(null, null, null, true);
            return;
        }
        int width = shots.get(0).getWidth();
        int height = shots.get(0).getHeight();
        int[][] pixels = new int[shots.size()][width * height];
        for (int s = 0; s < shots.size(); s++) {
            shots.get(s).getPixels(pixels[s], 0, width, 0, 0, width, height);
        }
        int[] fused = new int[width * height];
        for (int i = 0; i < fused.length; i++) {
            float r = 0;
            float g = 0;
            float b = 0;
            float total = 0;
            for (int[] shot : pixels) {
                int c = shot[i];
                float luma = (0.299f * ((c >> 16) & 0xFF) + 0.587f * ((c >> 8) & 0xFF) + 0.114f * (c & 0xFF)) / 255.0f - 0.5f;
                float weight = (float) Math.exp(-luma * luma / 0.08f) + 0.001f;
                r += weight * ((c >> 16) & 0xFF);
                g += weight * ((c >> 8) & 0xFF);
                b += weight * (c & 0xFF);
                total += weight;
            }
            fused[i] = 0xFF000000 | (clamp(Math.round(r / total)) << 16) | (clamp(Math.round(g / total)) << 8) | clamp(Math.round(b / total));
        }
        processPicture(null, Bitmap.createBitmap(fused, width, height, Bitmap.Config.ARGB_8888), null, true);
    }

    public final void setLatestFile(File file) {
        this.latestFile = file;
    }

    /**
     * Keeps the newest picture's thumbnail and shows it on the gallery button.
     */
    public final void setLatestThumbnail(String path, final Bitmap thumbnail) {
        this.latestThumbnailPath = path;
        final CameraMainSelfie15Activity screen = this.activity;
        if (screen == null || thumbnail == null) {
            return;
        }
        screen.runOnUiThread(() -> {
            if (screen.galleryButton instanceof ImageView) {
                ((ImageView) screen.galleryButton).setImageBitmap(thumbnail);
            }
        });
    }

    /**
     * Stops the running recording; once its file is complete the video review opens on it.
     */
    public final void finishRecording() {
        MediaMuxerWrapper muxer = this.muxerWrapper;
        this.muxerWrapper = null;
        if (muxer != null) {
            muxer.stopRecording();
        }
    }

    private void onRecordingFinished(MediaMuxerWrapper muxer) {
        final CameraMainSelfie15Activity screen = this.activity;
        final String path = muxer.getOutputPath();
        if (screen == null || path == null || !new File(path).exists()) {
            return;
        }
        final int seconds = (int) Math.max(1L, Math.round(muxer.getDurationUs() / 1000000.0));
        screen.runOnUiThread(() -> {
            Intent intent = new Intent(screen, ShowVideoCamSelfie15Activity.class);
            intent.putExtra("saved_media_file", path);
            intent.putExtra("video_time", seconds);
            screen.startActivity(intent);
        });
    }

    /**
     * Opens the video review when the last track of a recording has stopped.
     */
    class EncoderListener implements MediaEncoder.MediaEncoderListener {
        @Override
        public void onPrepared(MediaEncoder encoder) {
        }

        @Override
        public void onStopped(MediaEncoder encoder) {
            MediaMuxerWrapper muxer = encoder.getMuxer();
            if (muxer.isFinished()) {
                onRecordingFinished(muxer);
            }
        }
    }

    /**
     * Draws the camera's external texture upright: turned by the display orientation and mirrored
     * for the front camera.
     */
    static class CameraInputFilter extends AbsFilter {
        private int program;
        private int positionHandle;
        private int texCoordHandle;
        private int texMatrixHandle;
        private int textureHandle;
        private final float[] transform = new float[16];
        private int orientation = -1;
        private boolean mirror;

        CameraInputFilter() {
            android.opengl.Matrix.setIdentityM(this.transform, 0);
        }

        final void setTransform(float[] matrix) {
            System.arraycopy(matrix, 0, this.transform, 0, 16);
        }

        /**
         * Texture coordinates for the quad corners (bottom left, bottom right, top left, top
         * right), turned by degrees and flipped left to right when mirror is set.
         */
        final void setOrientation(int degrees, boolean mirror) {
            if (degrees == this.orientation && mirror == this.mirror) {
                return;
            }
            this.orientation = degrees;
            this.mirror = mirror;
            float[] coords = {0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f};
            double angle = Math.toRadians(degrees);
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            for (int i = 0; i < 4; i++) {
                float x = coords[i * 2] - 0.5f;
                float y = coords[i * 2 + 1] - 0.5f;
                if (mirror) {
                    x = -x;
                }
                coords[i * 2] = Math.round((x * cos - y * sin + 0.5f) * 1000.0f) / 1000.0f;
                coords[i * 2 + 1] = Math.round((x * sin + y * cos + 0.5f) * 1000.0f) / 1000.0f;
            }
            this.plane.setTexCoords(coords);
        }

        @Override
        public void onInit() {
            this.program = ShaderUtils.createProgram(OES_VERTEX_SHADER, OES_FRAGMENT_SHADER);
            this.positionHandle = GLES20.glGetAttribLocation(this.program, "aPosition");
            this.texCoordHandle = GLES20.glGetAttribLocation(this.program, "aTextureCoord");
            this.texMatrixHandle = GLES20.glGetUniformLocation(this.program, "uTexMatrix");
            this.textureHandle = GLES20.glGetUniformLocation(this.program, "sTexture");
        }

        @Override
        public void onDestroy() {
            GLES20.glDeleteProgram(this.program);
        }

        @Override
        public void onDraw(int textureId) {
            onBindTextures();
            GLES20.glUseProgram(this.program);
            this.plane.uploadVertexBuffer(this.positionHandle);
            this.plane.uploadTexCoordBuffer(this.texCoordHandle);
            GLES20.glUniformMatrix4fv(this.texMatrixHandle, 1, false, this.transform, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
            GLES20.glUniform1i(this.textureHandle, 0);
            GLES20.glViewport(0, 0, this.surfaceWidth, this.surfaceHeight);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }
    }
}

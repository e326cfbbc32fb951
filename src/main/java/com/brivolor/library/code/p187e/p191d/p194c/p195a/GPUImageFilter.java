/*
 * Base render pass. It compiles a vertex and fragment shader pair into a GL program, and onDraw
 * binds the input texture and draws a four-vertex triangle strip from the caller's position and
 * texture-coordinate buffers. Subclasses extend it through onInit, onPreDraw, onDrawArraysPre,
 * onDrawArraysAfter and onDestroy. Work posted from any thread with runOnDraw waits in a locked
 * queue and runs on the rendering thread at the start of each onDraw and in destroy. The class
 * also keeps the latest face landmarks, frame size and output size for subclasses to use. GLES20
 * calls need a current GL context, so init, onDraw and destroy belong on the GL thread, and init
 * must come before drawing.
 */
package com.brivolor.library.code.p187e.p191d.p194c.p195a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.opengl.GLES20;

import com.selsavik.hd.camera.selfie.pro.R;
import com.selsavik.hd.camera.selfie.pro.ui.CameraApplication;
import com.brivolor.library.code.engine.render.face.FaceData;
import com.brivolor.library.code.util.ShaderUtils;

import java.nio.FloatBuffer;
import java.util.Iterator;
import java.util.LinkedList;

public class GPUImageFilter {
    /**
     * Decoded once when the class loads, from an application drawable; this needs
     * CameraApplication.getInstance() to be ready at that moment.
     */
    protected static final Bitmap placeholderBitmap;
    private int surfaceWidthLocation;
    private int surfaceHeightLocation;
    protected int textureLocation;
    private int needFlipLocation;
    protected int texCoordLocation;
    /**
     * frameWidth and frameHeight come from updateFaceData; getFaceY uses frameHeight when it
     * mirrors a point.
     */
    protected int frameWidth;
    protected int frameHeight;
    private String vertexShader;
    protected String fragmentShader;
    protected FaceData faceData;
    protected boolean flipHorizontal;
    protected boolean flipVertical;
    /**
     * Set by onOutputSizeChanged and uploaded as the surfaceWidth and surfaceHeight uniforms when
     * the shader declares them.
     */
    public int outputWidth;
    public int outputHeight;
    public boolean initialized;
    protected int rotation;
    protected boolean paused;
    protected String tag;
    protected int unusedX;
    protected int unusedY;
    protected int unusedZ;
    private int isAndroidLocation;
    private FloatBuffer floatBuffer;
    /**
     * Scratch list that lets queued tasks run after the runQueue lock is released.
     */
    private LinkedList pendingRunnables;
    /**
     * Reused two-float array, so setPointVec2 allocates nothing per call.
     */
    private float[] pointBuffer;
    /**
     * Guarded by its own monitor; runOnDraw appends to it and runPendingOnDrawTasks empties it.
     */
    private final LinkedList<Runnable> runQueue;
    protected int program;
    protected int positionLocation;

    public GPUImageFilter() {
        // Default shaders pass the vertex position through and sample the input texture unchanged.
        this("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying highp vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
    }

    public GPUImageFilter(String vertexShader, String fragmentShader) {
        this.faceData = new FaceData();
        this.flipHorizontal = false;
        this.flipVertical = false;
        this.rotation = 1;
        this.paused = false;
        this.tag = null;
        this.unusedX = 0;
        this.unusedY = 0;
        this.unusedZ = 0;
        this.pendingRunnables = new LinkedList();
        this.pointBuffer = new float[2];
        this.runQueue = new LinkedList();
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    /**
     * onInit in this class also sets initialized; setting it here keeps the flag true even for
     * overrides that do not.
     */
    public final void init() {
        this.onInit();
        this.initialized = true;
    }

    protected int createProgram() {
        return ShaderUtils.loadProgram(this.vertexShader, this.fragmentShader);
    }

    public final void setFlipHorizontal(boolean flipHorizontal) {
        this.flipHorizontal = flipHorizontal;
    }

    public final void setFlipVertical(boolean flipVertical) {
        this.flipVertical = flipVertical;
    }

    public final float getFaceX(int faceIndex, int pointIndex) {
        return this.faceData.facePoints[faceIndex][pointIndex].x;
    }

    /**
     * When flipHorizontal is set, y is mirrored about the frame height: with height 720, a y of
     * 100 becomes 620.
     */
    public final float getFaceY(int faceIndex, int pointIndex) {
        return !this.flipHorizontal ? this.faceData.facePoints[faceIndex][pointIndex].y : (float) this.frameHeight - this.faceData.facePoints[faceIndex][pointIndex].y;
    }

    /**
     * glGetUniformLocation returns -1 for uniforms the shader does not declare; onDrawArraysPre
     * checks for -1, so custom shaders may leave out any of these optional uniforms.
     */
    public void onInit() {
        this.program = this.createProgram();
        this.positionLocation = GLES20.glGetAttribLocation(this.program, "position");
        this.textureLocation = GLES20.glGetUniformLocation(this.program, "inputImageTexture");
        this.texCoordLocation = GLES20.glGetAttribLocation(this.program, "inputTextureCoordinate");
        this.isAndroidLocation = GLES20.glGetUniformLocation(this.program, "isAndroid");
        this.surfaceWidthLocation = GLES20.glGetUniformLocation(this.program, "surfaceWidth");
        this.surfaceHeightLocation = GLES20.glGetUniformLocation(this.program, "surfaceHeight");
        this.needFlipLocation = GLES20.glGetUniformLocation(this.program, "needFlip");
        this.initialized = true;
    }

    /**
     * Stores references to the caller's arrays rather than copies and returns the same array it
     * was given.
     */
    public PointF[][] updateFaceData(int count, PointF[][] points, int width, int height) {
        this.faceData.faceCount = count;
        this.faceData.facePoints = points;
        this.frameWidth = width;
        this.frameHeight = height;
        return points;
    }

    public void onPause() {
        this.paused = true;
    }

    public void onResume() {
        this.paused = false;
    }

    public void destroy() {
        // Queued tasks run before the program is deleted, so work posted just before teardown
        // still runs with a valid program.
        this.runPendingOnDrawTasks();
        this.initialized = false;
        GLES20.glDeleteProgram(this.program);
        this.onDestroy();
    }

    public void onOutputSizeChanged(int width, int height) {
        this.outputWidth = width;
        this.outputHeight = height;
    }

    public void onDraw(int textureId, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        // onPreDraw runs before the program is bound and before queued tasks run.
        this.onPreDraw();
        GLES20.glUseProgram(this.program);
        this.runPendingOnDrawTasks();
        // When not initialized, queued tasks have still run but nothing is drawn.
        if (this.initialized) {
            vertexBuffer.position(0);
            // Two floats per vertex, tightly packed; 5126 is GL_FLOAT.
            GLES20.glVertexAttribPointer(this.positionLocation, 2, 5126, false, 0, vertexBuffer);
            GLES20.glEnableVertexAttribArray(this.positionLocation);
            texCoordBuffer.position(0);
            GLES20.glVertexAttribPointer(this.texCoordLocation, 2, 5126, false, 0, texCoordBuffer);
            GLES20.glEnableVertexAttribArray(this.texCoordLocation);
            // A textureId of -1 skips binding, leaving whatever texture is already bound to the
            // sampler.
            if (textureId != -1) {
                // 33984 is GL_TEXTURE0 and 3553 is GL_TEXTURE_2D; the sampler is pointed at unit
                // 0.
                GLES20.glActiveTexture(33984);
                GLES20.glBindTexture(3553, textureId);
                GLES20.glUniform1i(this.textureLocation, 0);
            }

            this.onDrawArraysPre(textureId);
            // 5 is GL_TRIANGLE_STRIP; four vertices draw a full quad as two triangles.
            GLES20.glDrawArrays(5, 0, 4);
            GLES20.glDisableVertexAttribArray(this.positionLocation);
            GLES20.glDisableVertexAttribArray(this.texCoordLocation);
            this.onDrawArraysAfter(textureId);
            // Unbinding happens after onDrawArraysAfter, so that subclass hook still sees the
            // input texture bound.
            GLES20.glBindTexture(3553, 0);
        }
    }

    public void onDrawArraysPre(int textureId) {
        if (-1 != this.isAndroidLocation) {
            GLES20.glUniform1i(this.isAndroidLocation, 1);
        }

        if (-1 != this.surfaceWidthLocation) {
            GLES20.glUniform1i(this.surfaceWidthLocation, this.outputWidth);
        }

        if (-1 != this.surfaceHeightLocation) {
            GLES20.glUniform1i(this.surfaceHeightLocation, this.outputHeight);
        }

        if (-1 != this.needFlipLocation) {
            // needFlip receives flipHorizontal as 1 or 0.
            GLES20.glUniform1i(this.needFlipLocation, this.flipHorizontal ? 1 : 0);
        }

    }

    public void onDrawArraysAfter(int textureId) {
    }

    /**
     * Returns the same triangle-strip constant, 5, that onDraw uses.
     */
    public int getDrawMode() {
        return 5;
    }

    public boolean isReady() {
        return true;
    }

    public void onPrepare() {
    }

    public void onRelease() {
    }

    public void onDestroy() {
    }

    public void onPreDraw() {
    }

    /**
     * Tasks are moved out under the lock and run after it is released, in FIFO order; a task that
     * posts more work adds to runQueue, and that work waits for the next drain.
     */
    public final void runPendingOnDrawTasks() {
        synchronized (this.runQueue) {
            Iterator iterator = this.runQueue.iterator();

            while (iterator.hasNext()) {
                Runnable runnable = (Runnable) iterator.next();
                this.pendingRunnables.add(runnable);
            }

            this.runQueue.clear();
        }

        while (!this.pendingRunnables.isEmpty()) {
            ((Runnable) this.pendingRunnables.removeFirst()).run();
        }

    }

    public final int getProgram() {
        return this.program;
    }

    public final void setFloatVec2(int location, float[] data) {
        // Wraps the caller's array on every call and uploads a single vec2 from its first two
        // values.
        this.floatBuffer = FloatBuffer.wrap(data);
        GLES20.glUniform2fv(location, 1, this.floatBuffer);
    }

    public final void setPointVec2(int location, PointF point) {
        this.pointBuffer[0] = point.x;
        this.pointBuffer[1] = point.y;
        GLES20.glUniform2fv(location, 1, this.pointBuffer, 0);
    }

    /**
     * Example: the points (0,0) and (3,4) give 5.0; the squares are summed in float before the
     * double square root is taken.
     */
    public static double distance(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        return Math.sqrt((double) (dx * dx + dy * dy));
    }

    /**
     * Can be called from any thread; the task runs at the next onDraw or destroy on the rendering
     * thread.
     */
    public final void runOnDraw(Runnable runnable) {
        synchronized (this.runQueue) {
            this.runQueue.addLast(runnable);
        }
    }

    static {
        placeholderBitmap = BitmapFactory.decodeResource(CameraApplication.getInstance().getResources(), R.drawable.filter_res_hold);
    }
}

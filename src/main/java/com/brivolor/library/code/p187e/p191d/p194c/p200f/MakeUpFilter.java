/*
 * Draws makeup masks over detected faces with OpenGL ES 2.0. The constructor sizes three vertex
 * buffers from the largest region index list and loads each region's file. It also derives eight
 * extra mask points per region from that region's stored points. transformPoints extends each
 * face's 106 landmarks with anchored adjustments and the same eight extra points, then hands them
 * to the base class. drawTriangles reads them back from faceData.facePoints. Rendering runs a base
 * pass with drawMask at 0, then one triangle pass per paired face and region with drawMask at the
 * index plus one.
 */
package com.brivolor.library.code.p187e.p191d.p194c.p200f;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.selsavik.hd.camera.selfie.pro.ui.CameraApplication;
import com.brivolor.library.code.p187e.p191d.p194c.p195a.GPUImageFilterE;
import com.brivolor.library.code.util.ShaderUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Iterator;

public final class MakeUpFilter extends GPUImageFilterE {
    /**
     * The order of these indices fixes slots 106 to 113, where the extra points sit in both the
     * per-face point arrays and each region's extraPoints.
     */
    static final int[] keyPointIndices = new int[]{34, 6, 12, 16, 20, 26, 41, 43};
    String resourceDir;
    /**
     * Each of the three buffers holds two floats per vertex and is rewritten from position 0 for
     * every region drawn.
     */
    FloatBuffer positionBuffer;
    FloatBuffer texCoordBuffer;
    FloatBuffer maskCoordBuffer;
    MakeupData makeupData;
    /**
     * The uniform location of drawMask, which is set to 0 for the base pass and to the face index
     * plus one for each mask pass.
     */
    int drawMaskLocation;
    int maskCoordLocation;

    @Override
    public final int buildProgram() {
        // Without the application instance no shader asset can be read, so 0 is returned in place
        // of a program id.
        if (CameraApplication.getInstance() == null) {
            return 0;
        }
        String vertexShader = ShaderUtils.loadShaderSource(CameraApplication.getInstance(), "filter/vsh/fu/two_texture_filter.glsl");
        String fragmentShader = ShaderUtils.loadShaderSource(CameraApplication.getInstance(), "filter/fsh/fu/MakeUpFilter.glsl");
        return ShaderUtils.createProgram(vertexShader, fragmentShader);
    }

    public MakeUpFilter(String resourceDir, MakeupData makeupData) {
        super(resourceDir, "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
        this.resourceDir = resourceDir;
        this.makeupData = makeupData;
        // Mode 1 switches on the base class's invertedMode; any other mode leaves that flag as the
        // base class set it.
        if (makeupData.mode == 1) {
            this.invertedMode = true;
        }

        int maxPoints = 0;
        Iterator iterator = this.makeupData.regions.iterator();

        while(iterator.hasNext()) {
            MakeupData.Region region = (MakeupData.Region)iterator.next();
            if (region.indices.length > maxPoints) {
                maxPoints = region.indices.length;
            }
        }
        // The size is maxPoints * 8 bytes, which is two 4-byte floats per vertex, so the largest
        // region fits. With no regions the capacity is zero.
        this.positionBuffer = ByteBuffer.allocateDirect(maxPoints * 8).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.texCoordBuffer = ByteBuffer.allocateDirect(maxPoints * 8).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.maskCoordBuffer = ByteBuffer.allocateDirect(maxPoints * 8).order(ByteOrder.nativeOrder()).asFloatBuffer();
        iterator = this.makeupData.regions.iterator();

        int temp = 0;

        while(iterator.hasNext()) {
            MakeupData.Region maskBase = (MakeupData.Region)iterator.next();
            // Each region's file is loaded from resourceDir joined with "/", in region order.
            this.loadResource(this.resourceDir + "/" + maskBase.fileName);
        }

        // Extra mask points lie on the rays from point 46 through each key point; the last one reaches further out.
        for (MakeupData.Region maskBase : this.makeupData.regions) {
            maskBase.extraPoints = new PointF[keyPointIndices.length];
            // Each region's points must include index 46 and every key index. For example, with
            // point 46 at (10,10) and a key point at (14,13), scale 2 gives (18,16), and the last
            // key point's scale 3 would give (22,19).
            PointF leftBrow1 = maskBase.points[46];
            
            for(temp = 0; temp < keyPointIndices.length; ++temp) {
                PointF leftBrow2 = maskBase.points[keyPointIndices[temp]];
                
                float scale = temp == keyPointIndices.length - 1 ? 3.0F : 2.0F;
                
                float coordX = leftBrow1.x + scale * (leftBrow2.x - leftBrow1.x);
                float coordY = leftBrow1.y + scale * (leftBrow2.y - leftBrow1.y);
                
                maskBase.extraPoints[temp] = new PointF(coordX, coordY);
            }
        }

    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        this.maskCoordLocation = GLES20.glGetAttribLocation(this.getProgram(), "inputTextureCoordinate2");
        this.drawMaskLocation = GLES20.glGetUniformLocation(this.getProgram(), "drawMask");
    }

    @Override
    public final PointF[][] transformPoints(int pointFacecount, PointF[][] faceAllPoints, int currentTimeMillis, int unused) {
        // With no faces, the base still receives the untouched points, and those same arrays are
        // returned.
        if (pointFacecount == 0) {
            super.transformPoints(pointFacecount, faceAllPoints, currentTimeMillis, unused);
            return faceAllPoints;
        }

        // Entries 0..105 are the face landmarks, the entries after them hold the extra points.
        final PointF[][] mirrorFacePoints = new PointF[5][114];

        // Face i is paired with region i, so only the first min(face count, regionCount) faces get
        // anchors and extra points. The other faces keep (0,0) in slots 106 to 113.
        int regionLimit = Math.min(pointFacecount, this.makeupData.regionCount);
        int temp;

        // All five face slots are copied, so faceAllPoints must hold five arrays of at least 106
        // points. The eight extra slots start at (0,0).
        for(temp = 0; temp < 5; ++temp) {
            for(int i = 0; i < 106; ++i) {
                mirrorFacePoints[temp][i] = new PointF(faceAllPoints[temp][i].x, faceAllPoints[temp][i].y);
            }

            for(int i = 0; i < keyPointIndices.length; ++i) {
                mirrorFacePoints[temp][106 + i] = new PointF(0.0F, 0.0F);
            }
        }

        for(temp = 0; temp < regionLimit; ++temp) {
            // Each anchor moves its target landmark by startWeight toward the start landmark, then
            // by endWeight toward the end landmark, reading positions from faceAllPoints. For
            // example, target x 0 and start x 10 at weight 0.5 give 5; end x 20 at weight 0.5 then
            // gives 12.5.
            for (MakeupData.Anchor anchor : this.makeupData.regions.get(temp).anchors) {
                PointF anchoredPoint = new PointF(faceAllPoints[temp][anchor.targetIndex].x, faceAllPoints[temp][anchor.targetIndex].y);
                anchoredPoint.x += anchor.startWeight * (faceAllPoints[temp][anchor.startIndex].x - anchoredPoint.x);
                anchoredPoint.y += anchor.startWeight * (faceAllPoints[temp][anchor.startIndex].y - anchoredPoint.y);
                anchoredPoint.x += anchor.endWeight * (faceAllPoints[temp][anchor.endIndex].x - anchoredPoint.x);
                anchoredPoint.y += anchor.endWeight * (faceAllPoints[temp][anchor.endIndex].y - anchoredPoint.y);
                mirrorFacePoints[temp][anchor.targetIndex] = anchoredPoint;
            }

            // This is the same ray construction as in the constructor, applied to the live
            // landmarks so the extra points follow the face.
            PointF centerPoint = faceAllPoints[temp][46];
            
            for(int i = 0; i < keyPointIndices.length; ++i) {
                PointF keyPoint = faceAllPoints[temp][keyPointIndices[i]];
                
                float scale = i == keyPointIndices.length - 1 ? 3.0F : 2.0F;
                
                float offsetX = scale * (keyPoint.x - centerPoint.x);
                float extraX = centerPoint.x + offsetX;
                float offsetY = scale * (keyPoint.y - centerPoint.y);
                float extraY = centerPoint.y + offsetY;
                
                mirrorFacePoints[temp][106 + i].x = extraX;
                mirrorFacePoints[temp][106 + i].y = extraY;
            }
        }

        // drawTriangles later reads indices from 106 upward out of faceData.facePoints, so the
        // extended arrays are the ones passed here.
        super.transformPoints(pointFacecount, mirrorFacePoints, currentTimeMillis, unused);
        // The loop ends with isFuEnabled true whenever any region is enabled: a true first region
        // stays true, and a false one flips at the first enabled region. With every region
        // disabled, the caller gets the input arrays back.
        boolean isFuEnabled = this.makeupData.regions.get(0).enabled;

        for(temp = 1; temp < this.makeupData.regions.size(); ++temp) {
            MakeupData.Region uniData = this.makeupData.regions.get(temp);
            if (isFuEnabled != uniData.enabled) {
                isFuEnabled = true;
                break;
            }
        }
        if (!isFuEnabled) {
            return faceAllPoints;
        } else if (isFuEnabled) {
            return mirrorFacePoints;
        } else {
            final PointF[][] barCodeFacePoints = new PointF[5][114];

            for(temp = 0; temp < 5; ++temp) {
                PointF[] barCodePoint = faceAllPoints[temp];
                PointF[] adjustedPoints = mirrorFacePoints[temp];
                boolean useAdjusted = false;
                
                int i;
                if (this.makeupData.regions.size() > temp && this.makeupData.regions.get(temp).enabled) {
                    useAdjusted = true;
                }

                for(i = 0; i < faceAllPoints[temp].length; ++i) {
                    if (useAdjusted) {
                        barCodeFacePoints[temp][i] = new PointF(adjustedPoints[i].x, adjustedPoints[i].y);
                    } else {
                        barCodeFacePoints[temp][i] = new PointF(barCodePoint[i].x, barCodePoint[i].y);
                    }
                }
            }

            return barCodeFacePoints;
        }
    }

    @Override
    public final void onPreDraw(int textureId) {
        super.onPreDraw(textureId);
        // drawMask 0 marks the base image pass, which runs before the per-region mask passes.
        GLES20.glUniform1i(this.drawMaskLocation, 0);
    }

    @Override
    public final void drawTriangles(int textureId) {
        super.drawTriangles(textureId);
        if (this.faceData.faceCount == 0) {
            return;
        }
        // Only faces that have a region at the same index get a mask pass.
        int regionLimit = Math.min(this.faceData.faceCount, this.makeupData.regionCount);

        for (int faceIndex = 0; faceIndex < regionLimit; ++faceIndex) {
            // Pass values start at 1, so they never collide with the base pass's 0.
            GLES20.glUniform1i(this.drawMaskLocation, faceIndex + 1);

            MakeupData.Region boolFacePointRegion = this.makeupData.regions.get(faceIndex);
            int[] intFacePointAl = boolFacePointRegion.indices;
            this.positionBuffer.position(0);

            PointF mappedPoint;

            for(int i = 0; i < intFacePointAl.length; ++i) {
                // In mirrored, unrotated frames y is flipped to height minus y before mapPoint
                // turns the point into a vertex position.
                if (!this.isMirrored || this.isRotated) {
                    PointF facePoint = this.faceData.facePoints[faceIndex][intFacePointAl[i]];
                    mappedPoint = this.mapPoint(facePoint.x, facePoint.y);
                    this.positionBuffer.put(mappedPoint.x).put(mappedPoint.y);
                } else {
                    PointF facePoint = this.faceData.facePoints[faceIndex][intFacePointAl[i]];
                    mappedPoint = this.mapPoint(facePoint.x, this.height - facePoint.y);
                    this.positionBuffer.put(mappedPoint.x).put(mappedPoint.y);
                }
            }

            this.texCoordBuffer.position(0);
            this.maskCoordBuffer.position(0);
            int[] pointIndices = intFacePointAl;

            for(int i = 0; i < pointIndices.length; ++i) {
                int temp = pointIndices[i];

                // Texture coordinates are the landmark divided by the frame size, with y flipped
                // in mirrored frames. For example, y 300 in a height of 1000 gives 0.3, or 0.7
                // when mirrored.
                if (!this.isMirrored) {
                    this.texCoordBuffer.put(this.faceData.facePoints[faceIndex][temp].x / this.width).put(this.faceData.facePoints[faceIndex][temp].y / this.height);
                } else {
                    PointF facePoint = this.faceData.facePoints[faceIndex][temp];
                    this.texCoordBuffer.put(facePoint.x / this.width).put(1.0F - facePoint.y / this.height);
                }

                // Indices from 106 up select the region's extra point at index minus 106, and
                // lower indices select the region's own points. Each face vertex is thereby paired
                // with its spot in the mask.
                if (intFacePointAl[i] >= 106) {
                    PointF extraPoint = boolFacePointRegion.extraPoints[intFacePointAl[i] - 106];
                    this.maskCoordBuffer.put(extraPoint.x).put(extraPoint.y);
                } else {
                    PointF maskPoint = boolFacePointRegion.points[temp];
                    this.maskCoordBuffer.put(maskPoint.x).put(maskPoint.y);
                }
            }

            // The puts left the position at the end, and glVertexAttribPointer reads from the
            // buffer's current position, so it is reset first.
            this.texCoordBuffer.position(0);
            GLES20.glVertexAttribPointer(this.texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, this.texCoordBuffer);
            GLES20.glEnableVertexAttribArray(this.texCoordLocation);
            // A textureId of -1 skips binding and leaves whatever texture is already bound on unit
            // 0.
            if (textureId != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                GLES20.glUniform1i(this.textureLocation, 0);
            }

            this.positionBuffer.position(0);
            GLES20.glVertexAttribPointer(this.positionLocation, 2, GLES20.GL_FLOAT, false, 0, this.positionBuffer);
            GLES20.glEnableVertexAttribArray(this.positionLocation);
            this.maskCoordBuffer.position(0);
            GLES20.glVertexAttribPointer(this.maskCoordLocation, 2, GLES20.GL_FLOAT, false, 0, this.maskCoordBuffer);
            GLES20.glEnableVertexAttribArray(this.maskCoordLocation);
            // GL_TRIANGLES reads each three consecutive vertices as one triangle, so a region's
            // index list is taken in triples.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, intFacePointAl.length);
            // The three arrays are disabled after each pass, so none stays enabled past this
            // region's draw.
            GLES20.glDisableVertexAttribArray(this.texCoordLocation);
            GLES20.glDisableVertexAttribArray(this.positionLocation);
            GLES20.glDisableVertexAttribArray(this.maskCoordLocation);
        }
    }
}

/*
 * Keeps nine floats in a private array that the constructor and getValues both copy, so no
 * caller's array is shared with the matrix. determinant expands along the first row, and
 * inverseMatrix divides the adjugate by it.
 */
package com.brinelin.imageeditlibrary.editimage.util;

/**
 * A 3x3 matrix held as nine floats in row-major order, the layout of
 * android.graphics.Matrix.getValues.
 */
public final class Matrix3 {
    private final float[] data;

    public Matrix3() {
        data = new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1};
    }

    public Matrix3(float[] values) {
        data = new float[9];
        // values needs at least nine entries; fewer throws ArrayIndexOutOfBoundsException.
        System.arraycopy(values, 0, data, 0, 9);
    }

    public float[] getValues() {
        float[] values = new float[9];
        System.arraycopy(data, 0, values, 0, 9);
        return values;
    }

    public float determinant() {
        return data[0] * (data[4] * data[8] - data[5] * data[7])
                - data[1] * (data[3] * data[8] - data[5] * data[6])
                + data[2] * (data[3] * data[7] - data[4] * data[6]);
    }

    /**
     * The inverse by the adjugate over the determinant. A singular matrix gives the identity.
     */
    public Matrix3 inverseMatrix() {
        float det = determinant();
        // Only an exact zero counts as singular; a tiny determinant still divides and gives very
        // large entries.
        if (det == 0) {
            return new Matrix3();
        }
        float[] m = data;
        float[] inv = new float[9];
        // Each entry is the cofactor of the transposed position: for a scale by 2, {2,0,0, 0,2,0,
        // 0,0,1}, det is 4 and inv[0] = 2/4 = 0.5.
        inv[0] = (m[4] * m[8] - m[5] * m[7]) / det;
        inv[1] = (m[2] * m[7] - m[1] * m[8]) / det;
        inv[2] = (m[1] * m[5] - m[2] * m[4]) / det;
        inv[3] = (m[5] * m[6] - m[3] * m[8]) / det;
        inv[4] = (m[0] * m[8] - m[2] * m[6]) / det;
        inv[5] = (m[2] * m[3] - m[0] * m[5]) / det;
        inv[6] = (m[3] * m[7] - m[4] * m[6]) / det;
        inv[7] = (m[1] * m[6] - m[0] * m[7]) / det;
        inv[8] = (m[0] * m[4] - m[1] * m[3]) / det;
        return new Matrix3(inv);
    }
}

/*
 * Keeps a 4×4 matrix and its inverse as 16-float arrays in the layout of android.opengl.Matrix. On
 * read, it recomputes whichever side is flagged dirty by inverting the other.
 */
package com.alsadex.modules.map.gl.draw;

import android.opengl.Matrix;

public class TransformMatrix {
    protected boolean matrixDirty;
    protected boolean inverseDirty;
    protected float[] matrix = new float[16];
    protected float[] inverse = new float[16];

    public TransformMatrix() {
        Matrix.setIdentityM(matrix, 0);
        Matrix.setIdentityM(inverse, 0);
    }

    /**
     * The inverse is rebuilt from matrix only after invalidateInverse has flagged it stale.
     */
    public float[] getInverse() {
        if (inverseDirty) {
            Matrix.invertM(inverse, 0, matrix, 0);
            inverseDirty = false;
        }
        return inverse;
    }

    public float[] getMatrix() {
        if (matrixDirty) {
            Matrix.invertM(matrix, 0, inverse, 0);
            matrixDirty = false;
        }
        return matrix;
    }

    public void invalidateInverse(boolean invalidate) {
        // Marks the inverse as stale, so the next getInverse recomputes it from matrix.
        inverseDirty = true;
    }

    public void setMatrix(float[] modelMatrix) {
        // Keeps the caller's array itself, so later changes to that array show up here too.
        matrix = modelMatrix;
    }
}

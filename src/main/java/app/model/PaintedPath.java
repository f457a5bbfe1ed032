/*
 * Holds one stroke as a path with its matrix and paint. The three-argument constructor copies each
 * object, so later changes to the caller's path, matrix or paint do not alter the stored stroke;
 * the empty constructor leaves all three null.
 */
package app.model;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class PaintedPath {
    public Paint paint;
    public Path path;
    public Matrix matrix;

    public PaintedPath() {};
    public PaintedPath(Path path, Matrix matrix, Paint paint) {
        this.path = new Path(path);
        this.matrix = new Matrix(matrix);
        this.paint = new Paint(paint);
    }

};

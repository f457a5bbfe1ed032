/*
 * Custom view that draws its bitmap at the top-left, unscaled, with the user's finger trace on top
 * as a dashed white outline. onTouchEvent builds the Path and a parallel list of integer Points,
 * one per touch event, then redraws. getPoints hands that list out, first dropping it if
 * selectionPath has been emptied from outside.
 */
package com.solvolor.tajmahalphotoframes.Utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a bitmap and lets the user trace a shape on it with a finger. The traced shape is
 * selectionPath, and its points are getPoints().
 */
public class CropingView extends View {
    public Bitmap bitmap;
    public Path selectionPath = new Path();
    public List<Point> points = new ArrayList<>();
    /** Whether the cut-out gets a soft edge. */
    public boolean featherEnabled = false;
    /** Where the last cut-out was saved. */
    public String savedFilePath;
    public Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropingView(Context context) {
        super(context);
        pathPaint.setStyle(Paint.Style.STROKE);
        // Dashes run 10 pixels on and 10 off along a 5-pixel white stroke.
        pathPaint.setStrokeWidth(5);
        pathPaint.setColor(Color.WHITE);
        pathPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    /** The traced points: empty until the user traces, and again once the trace is cleared. */
    public List<Point> getPoints() {
        if (selectionPath.isEmpty()) {
            points.clear();
        }
        return points;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            // The bitmap is drawn at its own size with no scaling, so any fitting to the screen
            // has to happen before setBitmap.
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        canvas.drawPath(selectionPath, pathPaint);
    }

    /** Each touch starts a new trace; the path follows the finger. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new press discards the old trace and its points.
                selectionPath.reset();
                points.clear();
                selectionPath.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
            // The lift point extends the line too, so a down, two moves and an up give four
            // points.
            case MotionEvent.ACTION_UP:
                selectionPath.lineTo(x, y);
                break;
            default:
                // Other actions, such as a second finger or a cancel, add no point and are not
                // consumed.
                return false;
        }
        // The cast drops fractions: 20.7 becomes 20.
        points.add(new Point((int) x, (int) y));
        invalidate();
        return true;
    }
}

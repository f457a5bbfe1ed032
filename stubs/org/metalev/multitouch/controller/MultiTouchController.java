package org.metalev.multitouch.controller;

import android.view.MotionEvent;

import java.lang.reflect.Method;

/**
 * Stand-in for the touch library's controller: one finger drags the object under it where the
 * canvas allows dragging; two fingers move it with their midpoint, scale it with their spread and
 * turn it with the line between them. Each change is measured from where the gesture (or its
 * last change in finger count) began, so steps do not add up errors.
 */
public class MultiTouchController<T> {

    /** The canvas whose objects the controller moves. */
    public interface MultiTouchObjectCanvas<T> {
        /** The object at the point, or null. */
        T getDraggableObjectAtPoint(PointInfo touchPoint);

        /** Writes the object's position, scale and angle into the holder. */
        void getPositionAndScale(T object, PositionAndScale objectPosition);

        /** Moves the object to the new position, scale and angle. */
        boolean setPositionAndScale(T object, PositionAndScale newPosition, PointInfo touchPoint);

        /** The object a gesture has taken, or null when it lets go. */
        void bringToFront(Object object, PointInfo touchPoint);

        boolean isDragEnabled();
    }

    /** Where the fingers are: the first one, or for two, their midpoint, spread and angle. */
    public static class PointInfo {
        public float x, y, spread, angle;

        public void set(PointInfo other) {
            x = other.x;
            y = other.y;
            spread = other.spread;
            angle = other.angle;
        }

        public void set(int count, float[] xs, float[] ys) {
            if (count >= 2) {
                float dx = xs[1] - xs[0], dy = ys[1] - ys[0];
                x = (xs[0] + xs[1]) / 2;
                y = (ys[0] + ys[1]) / 2;
                spread = (float) Math.hypot(dx, dy);
                angle = (float) Math.atan2(dy, dx);
            } else {
                x = xs[0];
                y = ys[0];
                spread = 0;
                angle = 0;
            }
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }
    }

    /** An object's centre, scale and angle (radians). */
    public static class PositionAndScale {
        public float xOff, yOff, scaleX, scaleY, angle;

        public void set(float xOff, float yOff, float scaleX, float scaleY, float angle) {
            this.xOff = xOff;
            this.yOff = yOff;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.angle = angle;
        }
    }

    public static final int MODE_NOTHING = 0, MODE_DRAG = 1, MODE_PINCH = 2;
    public static final int MAX_POINTERS = 20;

    // MotionEvent's multi-touch methods, looked up once so callers can read any pointer.
    public static boolean multiTouchSupported;
    public static Method getPointerCountMethod, getPointerIdMethod, getPressureMethod, getHistoricalXMethod,
            getHistoricalYMethod, getHistoricalPressureMethod, getXMethod, getYMethod;
    public static int actionPointerUp = MotionEvent.ACTION_POINTER_UP;
    public static int actionPointerIndexShift = MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    public static final int[] pointerIds = new int[MAX_POINTERS];
    public static final float[] xVals = new float[MAX_POINTERS];
    public static final float[] yVals = new float[MAX_POINTERS];
    public static final float[] pressureVals = new float[MAX_POINTERS];

    static {
        try {
            getPointerCountMethod = MotionEvent.class.getMethod("getPointerCount");
            getPointerIdMethod = MotionEvent.class.getMethod("getPointerId", Integer.TYPE);
            getPressureMethod = MotionEvent.class.getMethod("getPressure", Integer.TYPE);
            getHistoricalXMethod = MotionEvent.class.getMethod("getHistoricalX", Integer.TYPE, Integer.TYPE);
            getHistoricalYMethod = MotionEvent.class.getMethod("getHistoricalY", Integer.TYPE, Integer.TYPE);
            getHistoricalPressureMethod = MotionEvent.class.getMethod("getHistoricalPressure", Integer.TYPE, Integer.TYPE);
            getXMethod = MotionEvent.class.getMethod("getX", Integer.TYPE);
            getYMethod = MotionEvent.class.getMethod("getY", Integer.TYPE);
            multiTouchSupported = true;
        } catch (Exception e) {
            multiTouchSupported = false;
        }
    }

    public MultiTouchObjectCanvas<T> objectCanvas;
    public int mode = MODE_NOTHING;
    /**
     * Never read here, so one finger still drags; the library's controller skips single-finger
     * touches when this is false.
     */
    public boolean handleSingleTouch = true;
    public T selectedObject;
    public PointInfo currentPoint = new PointInfo();
    public PointInfo startPoint = new PointInfo();
    public PositionAndScale startPosition = new PositionAndScale();
    public PositionAndScale newPosition = new PositionAndScale();

    public MultiTouchController(MultiTouchObjectCanvas<T> objectCanvas) {
        this.objectCanvas = objectCanvas;
    }

    /**
     * Takes one touch sample: pointerCount points, whether a finger is still down, and acts on
     * the object under the fingers.
     */
    public void decodeTouchEvent(int pointerCount, float[] x, float[] y, float[] pressure, int[] pointerIds,
                                 int action, boolean down, long eventTime) {
        // Pressure, pointer ids, action and event time go unused here. The library's controller
        // records them and waits a short settle time after the finger count changes before moving
        // the object again.
        currentPoint.set(pointerCount, x, y);
        if (!down) {
            if (mode != MODE_NOTHING) {
                mode = MODE_NOTHING;
                selectedObject = null;
                objectCanvas.bringToFront(null, currentPoint);
            }
            return;
        }
        int wanted = pointerCount >= 2 ? MODE_PINCH : MODE_DRAG;
        if (mode == MODE_NOTHING) {
            selectedObject = objectCanvas.getDraggableObjectAtPoint(currentPoint);
            if (selectedObject == null) {
                return;
            }
            objectCanvas.bringToFront(selectedObject, currentPoint);
            anchor(wanted);
        } else if (mode != wanted) {
            anchor(wanted);
        } else if (mode == MODE_PINCH) {
            float ratio = startPoint.spread > 0 ? currentPoint.spread / startPoint.spread : 1;
            newPosition.set(startPosition.xOff + currentPoint.x - startPoint.x,
                    startPosition.yOff + currentPoint.y - startPoint.y,
                    startPosition.scaleX * ratio, startPosition.scaleY * ratio,
                    startPosition.angle + currentPoint.angle - startPoint.angle);
            objectCanvas.setPositionAndScale(selectedObject, newPosition, currentPoint);
        } else if (objectCanvas.isDragEnabled()) {
            newPosition.set(startPosition.xOff + currentPoint.x - startPoint.x,
                    startPosition.yOff + currentPoint.y - startPoint.y,
                    startPosition.scaleX, startPosition.scaleY, startPosition.angle);
            objectCanvas.setPositionAndScale(selectedObject, newPosition, currentPoint);
        }
    }

    /** Starts measuring the gesture from here. */
    private void anchor(int newMode) {
        mode = newMode;
        startPoint.set(currentPoint);
        objectCanvas.getPositionAndScale(selectedObject, startPosition);
    }
}

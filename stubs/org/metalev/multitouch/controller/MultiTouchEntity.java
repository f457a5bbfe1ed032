package org.metalev.multitouch.controller;

/**
 * Stand-in for the touch library's movable object: where it sits (its centre), how it is scaled
 * and turned, and the bounds that follow from them.
 */
public abstract class MultiTouchEntity {
    /** Size before scaling. */
    public int width, height;
    public float centerX, centerY;
    public float scaleX = 1, scaleY = 1;
    /** Turn in radians. */
    public float angle;
    /** Bounds of the scaled, unturned object. */
    public float minX, maxX, minY, maxY;

    /**
     * Places the object with its centre at (x, y), kept within the area of the given size, and
     * computes its bounds.
     */
    public void setPosition(float x, float y, float scaleX, float scaleY, float angle, int areaWidth, int areaHeight) {
        centerX = Math.max(0, Math.min(x, areaWidth));
        centerY = Math.max(0, Math.min(y, areaHeight));
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.angle = angle;
        float halfWidth = width * scaleX / 2, halfHeight = height * scaleY / 2;
        minX = centerX - halfWidth;
        maxX = centerX + halfWidth;
        minY = centerY - halfHeight;
        maxY = centerY + halfHeight;
    }

    public boolean contains(float x, float y) {
        return x >= minX && x <= maxX && y >= minY && y <= maxY;
    }
}

package org.metalev.multitouch.controller;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

/**
 * Stand-in for the touch library's image object: a bitmap drawn through its drawable.
 */
public class ImageEntity extends MultiTouchEntity {
    public Bitmap bitmap;
    public Drawable drawable;
    /** True until the caller has placed the image for the first time. */
    public boolean firstLoad = true;
    public int displayWidth, displayHeight;

    /** The caller loads it (see load) before placing it. */
    public ImageEntity(Bitmap bitmap, Resources resources) {
        this.bitmap = bitmap;
    }

    /** Reads the display size and makes the drawable with the bitmap's size. */
    public void load(Resources resources) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        displayWidth = metrics.widthPixels;
        displayHeight = metrics.heightPixels;
        drawable = new BitmapDrawable(resources, bitmap);
        width = drawable.getIntrinsicWidth();
        height = drawable.getIntrinsicHeight();
    }
}

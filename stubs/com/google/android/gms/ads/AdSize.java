package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for a banner size in dp.
 */
public class AdSize {
    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** An anchored banner as wide as the given width in dp, at the standard banner height. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Fixed 50 height; the SDK computes an adaptive one.
        return new AdSize(width, 50);
    }
}

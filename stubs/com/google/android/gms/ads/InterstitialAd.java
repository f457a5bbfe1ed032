package com.google.android.gms.ads;

/**
 * Stand-in for the interstitial ad, which no screen creates: it never loads, so there is nothing
 * to show.
 */
public class InterstitialAd {
    /** Whether an ad has loaded: never, in the stand-in. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows the loaded ad; with none loaded, nothing is shown. */
    public void show() {
    }
}

package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for the rewarded video ad.
 */
public interface RewardedVideoAd {
    /** Whether an ad has loaded and can be shown. */
    boolean isLoaded();

    /** Loads an ad for the unit id. */
    void loadAd(String adUnitId, AdRequest request);

    /** Sets the listener that hears of the ad's events. */
    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    /** Shows the loaded ad. */
    void show();
}

package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.StandInRewardedVideoAd;

/**
 * Stand-in for the Mobile Ads SDK, which is not served here: it keeps the app id and reaches no
 * ad service.
 */
public class MobileAds {
    public static String appId;

    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
    }

    /** A rewarded video ad: the stand-in, which loads no ad. */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // A new object per call; the SDK returns one shared instance.
        return new StandInRewardedVideoAd();
    }
}

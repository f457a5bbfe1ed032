package com.helpers.ads.rewarded;

import android.content.Context;

import b.e.b.b.g.a.nd;

/**
 * Stand-in for the ad SDK's factory of rewarded video ads: it hands out the stand-in ad.
 */
public class RewardedAdLoader {
    public static nd createRewardedAd(Context context) {
        return new nd();
    }
}

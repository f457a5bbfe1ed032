package com.google.android.gms.ads.reward;

/**
 * Stand-in for the rewarded video listener.
 */
public interface RewardedVideoAdListener {
    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoAdClosed();

    /** The user left the app from the ad. */
    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoCompleted();

    void onRewardedVideoAdLoaded();

    /** The user earned the reward. */
    void onRewarded(RewardItem rewardItem);
}

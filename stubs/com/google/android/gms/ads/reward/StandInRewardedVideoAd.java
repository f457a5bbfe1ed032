package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

/**
 * Ad stand-in: the rewarded video ad MobileAds hands out. It shows no ad and gives no reward:
 * every load reports a failure. Only a test's own call to deliverForTest makes it deliver, and
 * then a load reports the ad loaded, and show reports the reward and then the ad closed. Events
 * come on the main looper, as the SDK's do.
 */
public class StandInRewardedVideoAd implements RewardedVideoAd {
    /** The SDK's "no fill" error code. */
    public static final int ERROR_NO_FILL = 3;

    /**
     * Static, so it applies to every instance and stays set until reset.
     */
    private static boolean deliver = false;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public RewardedVideoAdListener listener;
    public boolean loaded = false;

    /** For tests only: whether later loads deliver an ad and its reward. */
    public static void deliverForTest(boolean on) {
        deliver = on;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void loadAd(String adUnitId, AdRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (deliver) {
                    loaded = true;
                    listener.onRewardedVideoAdLoaded();
                } else {
                    listener.onRewardedVideoAdFailedToLoad(ERROR_NO_FILL);
                }
            }
        });
    }

    @Override
    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only reward and close are reported; the SDK also calls opened and started first.
                listener.onRewarded(new RewardItem("reward", 1));
                listener.onRewardedVideoAdClosed();
            }
        });
    }
}

package com.google.android.gms.ads.reward;

/**
 * Stand-in for the reward a rewarded video gives.
 */
public class RewardItem {
    public final String type;
    public final int amount;

    public RewardItem(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }
}

/*
 * Extends View; the SDK's AdView is a ViewGroup holding the ad's views.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the banner view: the screens add it to their ad container, but it loads and shows
 * no ad. It keeps what it was given, so a screen's setup can be checked.
 */
public class AdView extends View {
    public String adUnitId;
    public AdSize adSize;
    public AdRequest request;

    public AdView(Context context) {
        super(context);
    }

    /** With no ad loaded it takes no room, as an empty banner does. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /** No ad service is reached: the request is only kept. */
    public void loadAd(AdRequest request) {
        this.request = request;
    }
}

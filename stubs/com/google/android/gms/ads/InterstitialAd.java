/*
 * Stand-in for Google Mobile Ads' InterstitialAd (pre-20 API): a load answers once on the main
 * thread (see AdRequest) and makes it ready.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.answer(context, adListener, () -> loaded = true);
    }

    public boolean isLoaded() {
        return loaded;
    }
}

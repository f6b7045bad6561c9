/*
 * Each method makes the ad object, sets the unit id and the listener, calls loadAd and returns the
 * object at once. The ad fills in later and the listener hears whether the load worked.
 */
package com.ixrefen.weather.forecast.utils;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/** Starts AdMob loads; the listener hears the answer. */
public class AdsLoader {

    public static InterstitialAd loadInterstitial(Context context, String adUnitId, AdListener listener) {
        InterstitialAd ad = new InterstitialAd(context);
        ad.setAdUnitId(adUnitId);
        // The listener is set before loadAd so that it is in place for the load's callbacks.
        ad.setAdListener(listener);
        ad.loadAd(new AdRequest.Builder().build());
        return ad;
    }

    public static AdView loadMediumBanner(Context context, String adUnitId, AdListener listener) {
        return loadBanner(context, adUnitId, listener, AdSize.MEDIUM_RECTANGLE);
    }

    public static AdView loadBanner(Context context, String adUnitId, AdListener listener) {
        return loadBanner(context, adUnitId, listener, AdSize.BANNER);
    }

    /**
     * The size is set before loading; BANNER is 320x50 dp and MEDIUM_RECTANGLE is 300x250 dp.
     */
    private static AdView loadBanner(Context context, String adUnitId, AdListener listener, AdSize size) {
        AdView view = new AdView(context);
        view.setAdSize(size);
        view.setAdUnitId(adUnitId);
        view.setAdListener(listener);
        view.loadAd(new AdRequest.Builder().build());
        return view;
    }
}

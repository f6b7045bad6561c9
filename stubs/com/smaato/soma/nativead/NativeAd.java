/*
 * Stand-in for the Smaato SDK's native ad (an ad service, not rebuilt): a load answers exactly once, on the main
 * thread, with a placeholder ad whose texts name the placement.
 */
package com.smaato.soma.nativead;

import android.os.Handler;
import android.os.Looper;

public class NativeAd {

    public interface Listener {
        void onAdLoaded(NativeAd ad);
    }

    public final String placementId;
    public String title;
    public String text;
    public String callToAction;

    public NativeAd(String placementId) {
        this.placementId = placementId;
    }

    public void load(Listener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            title = "Ad " + placementId;
            text = "Sponsored";
            callToAction = "Open";
            listener.onAdLoaded(this);
        });
    }
}

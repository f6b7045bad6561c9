// Stand-in for StartApp's StartAppAd: a full-screen ad answered on the main thread (noFill makes every
// load fail); ready until shown; a show reports displayed, then hidden (or, with showFails, not displayed).
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {
    public enum AdMode { AUTOMATIC, VIDEO, OFFERWALL }

    public static boolean noFill = false;
    public static boolean showFails = false;

    public StartAppAd(Context context) {
    }

    /**
     * Does nothing here; StartApp's disableSplash turns off its splash ad.
     */
    public static void disableSplash() {
    }

    public boolean isReady() {
        return "READY".equals(state);
    }

    public boolean loadAd(AdMode mode, final AdEventListener listener) {
        final boolean fill = !noFill;
        state = "PROCESSING";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    state = "READY";
                    listener.onReceiveAd(StartAppAd.this);
                } else {
                    state = "UN_INITIALIZED";
                    listener.onFailedToReceiveAd(StartAppAd.this);
                }
            }
        });
        return true;
    }

    public boolean showAd(final AdDisplayListener listener) {
        if (!isReady()) {
            return false;
        }
        state = "UN_INITIALIZED";
        final boolean fails = showFails;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fails) {
                    listener.adNotDisplayed(StartAppAd.this);
                    return;
                }
                listener.adDisplayed(StartAppAd.this);
                listener.adHidden(StartAppAd.this);
            }
        });
        return true;
    }
}

// Stand-in for ironSource's IronSource (mediation SDK): init, one interstitial and banners, answered on the
// main thread (a destroyed banner is not answered); noFill makes every load fail.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {
    public static boolean noFill = false;
    private static InterstitialListener interstitialListener;
    private static boolean interstitialReady;

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void shouldTrackNetworkState(Context context, boolean track) {
    }

    /**
     * Always null in this stub; ironSource's returns the device's advertising id.
     */
    public static String getAdvertiserId(Context context) {
        return null;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setUserId(String userId) {
    }

    /**
     * Does nothing here, unlike ironSource's init, which starts the SDK for the app key.
     */
    public static void init(Activity activity, String appKey) {
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void loadInterstitial() {
        final boolean fill = !noFill;
        post(new Runnable() {
            @Override
            public void run() {
                interstitialReady = fill;
                if (fill) {
                    interstitialListener.onInterstitialAdReady();
                } else {
                    interstitialListener.onInterstitialAdLoadFailed(new IronSourceError("No fill"));
                }
            }
        });
    }

    public static void showInterstitial(String placementName) {
        if (!interstitialReady) {
            return;
        }
        interstitialReady = false;
        post(new Runnable() {
            @Override
            public void run() {
                // Opened then closed at once; ironSource also calls onInterstitialAdShowSucceeded
                // after the ad opens, which this stub never does.
                interstitialListener.onInterstitialAdOpened();
                interstitialListener.onInterstitialAdClosed();
            }
        });
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(final IronSourceBannerLayout banner, String placementName) {
        final boolean fill = !noFill;
        post(new Runnable() {
            @Override
            public void run() {
                if (banner.isDestroyed()) {
                    return;
                }
                if (fill) {
                    banner.getBannerListener().onBannerAdLoaded();
                } else {
                    banner.getBannerListener().onBannerAdLoadFailed(new IronSourceError("No fill"));
                }
            }
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.destroyed = true;
    }
}

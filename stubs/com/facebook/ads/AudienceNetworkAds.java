// Stand-in for Facebook Audience Network's AudienceNetworkAds: the SDK set-up, and the answers of its ad
// server, given on the main thread after the call; noFill makes every load fail with "No fill".
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AudienceNetworkAds {
    public static boolean noFill = false;
    private static boolean initialized;

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static void initialize(Context context) {
        initialized = true;
    }

    static void answer(final Ad ad, final AdListener listener, final Runnable onLoaded) {
        final boolean fill = !noFill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    onLoaded.run();
                    listener.onAdLoaded(ad);
                } else {
                    listener.onError(ad, new AdError("No fill"));
                }
            }
        });
    }
}

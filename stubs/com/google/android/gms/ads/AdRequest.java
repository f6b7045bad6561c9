// Stand-in for Google Mobile Ads' AdRequest: a request to the ad server, which here answers on the main
// thread; noFill makes it answer "no fill" (error code 3).
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;
    public static boolean noFill = false;

    void answer(final AdListener listener, final Runnable onLoaded) {
        final boolean fill = !noFill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    onLoaded.run();
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

// Stand-in for StartApp's Banner: a plain placeholder banner view, answered on the main thread.
package com.startapp.android.publish.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.startapp.android.publish.adsCommon.StartAppAd;

public class Banner extends FrameLayout {
    private final BannerListener listener;

    public Banner(Activity activity, BannerListener listener) {
        super(activity);
        this.listener = listener;
        setBackgroundColor(Color.rgb(0xF5, 0x7C, 0x00));
        setMinimumHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
    }

    /**
     * Answers on the main looper, failing if StartAppAd.noFill was set at the call; StartApp
     * fetches real ads.
     */
    public void loadAd() {
        final boolean fill = !StartAppAd.noFill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    listener.onReceiveAd(Banner.this);
                } else {
                    listener.onFailedToReceiveAd(Banner.this);
                }
            }
        });
    }
}

// Stand-in for Unity Ads' UnityBanners: one global listener; a load answers on the main thread with a
// plain placeholder view, or an error when UnityAds.noFill is set.
package com.unity3d.services.banners;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.view.BannerPosition;

public class UnityBanners {
    private static IUnityBannerListener listener;
    private static BannerPosition position;

    public static void setBannerListener(IUnityBannerListener l) {
        listener = l;
    }

    public static void setBannerPosition(BannerPosition p) {
        position = p;
    }

    public static void loadBanner(final Activity activity, final String placementId) {
        final boolean fill = !UnityAds.noFill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    View v = new View(activity);
                    v.setBackgroundColor(Color.rgb(0x21, 0x21, 0x21));
                    v.setMinimumHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
                    listener.onUnityBannerLoaded(placementId, v);
                } else {
                    listener.onUnityBannerError("No fill");
                }
            }
        });
    }

    /**
     * Does nothing here; Unity's destroy removes and destroys the current banner.
     */
    public static void destroy() {
    }
}

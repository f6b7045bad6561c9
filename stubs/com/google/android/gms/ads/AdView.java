// Stand-in for Google Mobile Ads' AdView: a plain placeholder banner view.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0x42, 0x85, 0xF4));
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The library throws IllegalStateException when the ad size or the unit id is unset, but this
     * stub checks neither.
     */
    public void loadAd(AdRequest request) {
        final float d = getResources().getDisplayMetrics().density;
        request.answer(listener, new Runnable() {
            @Override
            public void run() {
                setMinimumWidth((int) (adSize.getWidth() * d));
                setMinimumHeight((int) (adSize.getHeight() * d));
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}

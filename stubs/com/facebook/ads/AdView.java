// Stand-in for Facebook Audience Network's AdView: a plain placeholder banner view.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private final AdSize size;
    private AdListener listener;

    /**
     * The placement id is ignored here, while the real view uses it to request its ad.
     */
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.size = size;
        setBackgroundColor(Color.rgb(0x18, 0x77, 0xF2));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final int h = (int) (size.getHeight() * getResources().getDisplayMetrics().density);
        AudienceNetworkAds.answer(this, listener, new Runnable() {
            @Override
            public void run() {
                setMinimumHeight(h);
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}

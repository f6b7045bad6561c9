// Stand-in for ironSource's IronSourceBannerLayout: a plain placeholder banner view.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    private BannerListener listener;
    boolean destroyed;

    /**
     * Only a colored block of the size's height, where ironSource shows a loaded banner.
     */
    IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        setBackgroundColor(Color.rgb(0x00, 0x96, 0x88));
        setMinimumHeight((int) (size.getHeight() * activity.getResources().getDisplayMetrics().density));
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    BannerListener getBannerListener() {
        return listener;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}

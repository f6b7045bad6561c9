/*
 * Lazily created singleton that adds or removes a tagged, plain coloured 50 dp view in a banner
 * container. The tag lets each call find its own view, so enabling twice still leaves one view.
 */
package com.ixrefen.weather.forecast.core.adinapp.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/**
 * The app's own default banner, shown in a banner container until a network's banner replaces it.
 */
public class AdsBannerDef {
    private static AdsBannerDef mInstance;
    private static final String TAG_DEFAULT = "ads_banner_default";

    public static AdsBannerDef getInstance() {
        if (mInstance == null) {
            mInstance = new AdsBannerDef();
        }
        return mInstance;
    }

    public void enableBannerDefault(Activity activity, ViewGroup parent) {
        // A null container or one that already holds the placeholder makes the call do nothing.
        if (parent == null || parent.findViewWithTag(TAG_DEFAULT) != null) {
            return;
        }
        View v = new View(activity);
        v.setTag(TAG_DEFAULT);
        v.setBackgroundColor(Color.rgb(0x3F, 0x51, 0xB5));
        // 50 dp converted to pixels: a density of 2.0 gives 100 px.
        int h = (int) (50 * activity.getResources().getDisplayMetrics().density);
        parent.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        // The container is made visible here, but disabling removes the view without hiding the
        // container again.
        parent.setVisibility(View.VISIBLE);
    }

    public void disableBannerDefault(ViewGroup parent) {
        if (parent == null) {
            return;
        }
        View v = parent.findViewWithTag(TAG_DEFAULT);
        if (v != null) {
            parent.removeView(v);
        }
    }
}

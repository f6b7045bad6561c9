package com.lorledex.breakingnews.ad;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.smaato.soma.nativead.NativeAd;

/** A Smaato native ad shown in views of the app's own card: render loads it and fills the registered views. */
public class CustomNativeAd {
    private final NativeAd ad;
    private View adView;
    private TextView titleView;
    private TextView bodyView;
    private TextView callToActionView;
    private ImageView imageView;
    private boolean clickEnabled;

    public CustomNativeAd(String placementId) {
        ad = new NativeAd(placementId);
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public void setBodyView(TextView bodyView) {
        this.bodyView = bodyView;
    }

    public void setCallToActionView(TextView callToActionView) {
        this.callToActionView = callToActionView;
    }

    public void setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }

    /** Makes the ad view (and its call to action) take taps when clicks are enabled. */
    public void bindViews() {
        adView.setClickable(clickEnabled);
        callToActionView.setClickable(clickEnabled);
    }

    public void render() {
        ad.load(loaded -> {
            titleView.setText(loaded.title);
            bodyView.setText(loaded.text);
            callToActionView.setText(loaded.callToAction);
            imageView.setVisibility(View.VISIBLE);
        });
    }
}

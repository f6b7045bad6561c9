/*
 * Hosts a native ad. setItemData looks up the ad's child views once and stores the reporting
 * context. It sizes the cover for display type 2, then hands the views to the CustomNativeAd to
 * bind and render. Each newly bound ad reports an impression. onInterceptTouchEvent reports quick
 * taps as clicks, using the stored context, and never consumes the touch, so the context must be
 * set by setItemData first.
 */
package com.lorledex.breakingnews.ui.newslist.cardWidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorledex.breakingnews.ad.CustomNativeAd;
import com.lorledex.breakingnews.data.card.NativeAdCard;
import com.lorledex.breakingnews.report.ParticleReportProxy;
import com.weather.live.accurate.forecast2020.R;

import unnamed.AnalyticsTracker;
import unnamed.ScreenUtils;

public class SmaatoNativeAdCardView extends RelativeLayout {
    private static final String TAG = SmaatoNativeAdCardView.class.getSimpleName();

    public CustomNativeAd nativeAd;
    public ImageView coverImageView;

    /**
     * Guards the one-time view lookup, so later ads reuse the same view references.
     */
    public boolean adInitialized = false;

    public String placementId = null;
    public int position = -1;
    public ParticleReportProxy.ActionSrc actionSrc;
    public String channelId = null;
    public String pageId = null;
    public String sourceId = null;
    /**
     * extraA, extraB and extraC are not assigned in this class; they are only passed to the
     * reports.
     */
    public String extraA;
    public String extraB;
    public String extraC;
    public String referrer = null;

    public float price;
    public int displayType;

    public Button ctaButton;
    public TextView bodyView;
    public TextView titleView;

    public SmaatoNativeAdCardView(Context context) {
        super(context);
    }

    public SmaatoNativeAdCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmaatoNativeAdCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A touch counts as a click only when the lift comes less than 300 ms after the down;
        // longer presses are not reported.
        if (ev.getAction() == MotionEvent.ACTION_UP &&
                (ev.getEventTime() - ev.getDownTime()) < 300) {
            AnalyticsTracker.trackAdClick(placementId, position, actionSrc, pageId, channelId, sourceId, extraA, extraB, extraC, "", "smaato");
            ParticleReportProxy.reportAdClick(placementId, position, actionSrc, pageId, channelId, sourceId, extraA, extraB, extraC, "", "smaato", referrer, price, displayType);
        }
        // Returning false leaves the event with the children, so the ad's own views still get the
        // tap.
        return false;
    }

    public void reset() {
    }

    public void setDocId(String docId) {
    }

    public void setItemData(NativeAdCard adCard, CustomNativeAd ad, int position, ParticleReportProxy.ActionSrc actionSrc,
                            String pageId, String channelId, String sourceId, String referrer) {
        // A null ad, or the same instance already bound, returns at once, so rebinding one ad
        // neither re-renders it nor reports another impression.
        if (ad == null || ad == nativeAd) {
            return;
        }

        nativeAd = ad;
        if (!adInitialized) {
            adInitialized = true;

            titleView = findViewById(R.id.ad_title);
            bodyView = findViewById(R.id.ad_text);
            ctaButton = findViewById(R.id.ad_button);

            final TextView SocialContext = findViewById(R.id.ad_social_context);
            findViewById(R.id.ad_title_frame);
            findViewById(R.id.ad_call_to_action);
            coverImageView = findViewById(R.id.ad_cover);
        }

        this.position = position;
        this.actionSrc = actionSrc;
        this.pageId = pageId;
        this.channelId = channelId;
        this.sourceId = sourceId;
        this.displayType = adCard.displayType;
        this.placementId = adCard.placementId;
        this.price = adCard.price;
        this.referrer = referrer;
        // For display type 2, the cover spans the screen width with height width*627/1200. For
        // example, a width of 1080 gives 677160/1200 = 564 after integer division.
        if (displayType == 2) {
            int screenWidth = ScreenUtils.getScreenWidth();
            int width = screenWidth;
            int height = width * 627 / 1200;
            coverImageView.getLayoutParams().width = width;
            coverImageView.getLayoutParams().height = height;
        }
        // All views are handed to the ad before bindViews, and render comes after the binding.
        nativeAd.setAdView(this);
        nativeAd.setTitleView(titleView);
        nativeAd.setImageView(coverImageView);
        nativeAd.setBodyView(bodyView);
        nativeAd.setCallToActionView(ctaButton);
        nativeAd.setClickEnabled(true);
        nativeAd.bindViews();

        nativeAd.render();

        // The impression uses the card's price and display type, the same values just stored in
        // the fields.
        ParticleReportProxy.reportAdImpression(placementId, position, actionSrc, pageId, channelId, this.sourceId, extraA, extraB, extraC, "", "smaato", referrer, adCard.price, adCard.displayType);
    }
}

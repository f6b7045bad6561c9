/*
 * Callbacks for ad loading: a loaded placement and a banner timeout.
 */
package com.lorledex.breakingnews.ad;

public interface AdManagerListener {
    void onBannerTimeout(String oldAdId, String adSpace);

    void onAdLoaded(String placementId, String extra);
}

/*
 * Holds one loaded ad: placement, network and kind are fixed at construction, while adObject stays
 * a public field that can be reassigned.
 */
package com.lorledex.breakingnews.ad;

/** A loaded ad: its view (adObject), placement, network and kind. */
public class WaterfallEntryImpl {
    /**
     * Typed as Object, so any ad view or ad object can be stored, and callers must cast it.
     */
    public Object adObject;
    private final String placementId;
    private final String adSource;
    private final String adType;

    public WaterfallEntryImpl(Object adObject, String placementId, String adSource, String adType) {
        this.adObject = adObject;
        this.placementId = placementId;
        this.adSource = adSource;
        this.adType = adType;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getAdSource() {
        return adSource;
    }

    public String getAdType() {
        return adType;
    }
}

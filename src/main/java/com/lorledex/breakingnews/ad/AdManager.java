package com.lorledex.breakingnews.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdView;
import com.lorledex.breakingnews.data.card.AdListCard;
import com.lorledex.breakingnews.data.card.NativeAdCard;

import java.util.HashMap;
import java.util.Map;

import unnamed.AnalyticsTracker;

/**
 * Loads the ads of an ad card: each placement gets a banner view of the ad SDK (a stand-in here), kept under the
 * card's name; each load answers the listener once, on the main thread.
 */
public class AdManager {
    private static AdManager instance;
    private final Map<String, WaterfallEntryImpl> loaded = new HashMap<>();
    private final Map<String, Activity> owners = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int impressions;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void loadAds(Activity activity, AdListCard card, AdManagerListener listener) {
        for (NativeAdCard ad : card.ads) {
            WaterfallEntryImpl entry = new WaterfallEntryImpl(new AdView(activity), ad.placementId, "google", "banner");
            mainHandler.post(() -> {
                loaded.put(card.name, entry);
                owners.put(card.name, activity);
                if (listener != null) {
                    listener.onAdLoaded(ad.placementId, card.name);
                }
            });
        }
    }

    /** The ad loaded for the card, or null; take = true hands it out (it is then no longer kept). */
    public WaterfallEntryImpl getLoadedAd(String cardName, boolean take) {
        return take ? loaded.remove(cardName) : loaded.get(cardName);
    }

    /** Drops the ads loaded for the activity. */
    public void release(Activity activity) {
        for (String name : owners.keySet().toArray(new String[0])) {
            if (owners.get(name) == activity) {
                owners.remove(name);
                loaded.remove(name);
            }
        }
    }

    public String createImpressionId(String docid, String placementId, int position, int displayType) {
        return docid + "_" + placementId + "_" + displayType + "_" + (++impressions);
    }

    public void reportImpression(String placementId, String impressionId, String adSource, String kind, String adType, int displayType) {
        AnalyticsTracker.log("adImpression", placementId, impressionId, adSource, kind, adType, displayType);
    }
}

/*
 * Builds an ad card from config JSON and keeps each placement twice, once as a NativeAdCard and
 * once as its id in placements, both in the same order.
 */
package com.lorledex.breakingnews.data.card;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** An ad card: its name and its placements, read from the ads config JSON. */
public class AdListCard implements Serializable {
    public String name;
    public List<String> placements = new ArrayList<>();
    public List<NativeAdCard> ads = new ArrayList<>();

    /** {"name": ..., "ads": [{"placementId": ..., "displayType": n, "price": p}, ...]} */
    public static AdListCard fromJSON(JSONObject json) throws JSONException {
        AdListCard card = new AdListCard();
        card.name = json.optString("name");
        JSONArray ads = json.optJSONArray("ads");
        // A missing "ads" array gives a card with no ads instead of failing.
        for (int i = 0; ads != null && i < ads.length(); i++) {
            JSONObject o = ads.getJSONObject(i);
            NativeAdCard ad = new NativeAdCard();
            // placementId is required: an entry without it throws JSONException and the whole card
            // fails, while displayType defaults to 0 and price to 0.
            ad.placementId = o.getString("placementId");
            ad.displayType = o.optInt("displayType");
            ad.price = (float) o.optDouble("price", 0);
            card.ads.add(ad);
            card.placements.add(ad.placementId);
        }
        return card;
    }
}

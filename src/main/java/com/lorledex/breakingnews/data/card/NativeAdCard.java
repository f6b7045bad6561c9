package com.lorledex.breakingnews.data.card;

import java.io.Serializable;

/** One ad placement of an ad card. */
public class NativeAdCard implements Serializable {
    public String placementId;
    public String impression;
    public int displayType;
    public float price;
}

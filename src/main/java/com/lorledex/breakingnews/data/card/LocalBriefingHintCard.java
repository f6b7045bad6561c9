package com.lorledex.breakingnews.data.card;

import java.io.Serializable;

/** The weekly local briefing that a summary card names. */
public class LocalBriefingHintCard implements Serializable {
    public String localBriefingName;
}

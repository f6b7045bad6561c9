package com.lorledex.breakingnews.data.card;

import java.io.Serializable;

/** A survey invitation in the feed. */
public class SurveyCard implements Serializable {
    public String title;
    public String description;
    public String image;
}

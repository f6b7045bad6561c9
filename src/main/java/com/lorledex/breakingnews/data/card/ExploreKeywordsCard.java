package com.lorledex.breakingnews.data.card;

import com.lorledex.breakingnews.data.Channel;

import java.io.Serializable;
import java.util.List;

/** Keyword channels shown as wrapped lines. */
public class ExploreKeywordsCard implements Serializable {
    public String title;
    public List<Channel> channels;
}

package com.lorledex.breakingnews.data;

import java.io.Serializable;
import java.util.List;

/** A news channel (a topic, a source or a place). */
public class Channel implements Serializable {
    public String id;
    public String name;
    public String type;
    public String image;
    public String impid;
    public Object tag;
    public boolean hasImageLoaded;
    public List<News> newsList;

    /** The cover shown when a channel has no image. */
    public static int getDefaultCover(Channel channel) {
        return com.weather.live.accurate.forecast2020.R.drawable.bg_channel_cover;
    }
}

/*
 * Plain serializable data: titles, a description and the channel list, none of which has a
 * default, so dtype and every field may be null.
 */
package com.lorledex.breakingnews.data.card;

import com.lorledex.breakingnews.data.Channel;

import java.io.Serializable;
import java.util.List;

/** A strip of recommended channels; dtype picks its look. */
public class ExploreChannelsCard implements Serializable {
    public enum DTYPE { THREE_COLUMN, SMALL_CARD, NEWS_CARD, TOP_CARD, FOLLOWING, CLEAN, UP2DATE }

    public DTYPE dtype;
    public String title;
    public String aux_title;
    public String desc;
    public List<Channel> channels;
}

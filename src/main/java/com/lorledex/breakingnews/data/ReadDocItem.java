package com.lorledex.breakingnews.data;

/** A document the user has read, with the channel it was read from. */
public class ReadDocItem {
    public String docChannel;

    public ReadDocItem(String docChannel) {
        this.docChannel = docChannel;
    }
}

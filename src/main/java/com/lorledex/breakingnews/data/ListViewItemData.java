package com.lorledex.breakingnews.data;

/** One row of a news list: its card (a card object or a local channel) and its data (a News, an ad, ...). */
public class ListViewItemData {
    public Object card;
    public Object data;

    public ListViewItemData(Object card, Object data) {
        this.card = card;
        this.data = data;
    }
}

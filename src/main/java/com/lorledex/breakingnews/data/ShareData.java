package com.lorledex.breakingnews.data;

import java.io.Serializable;

/** What a share sends (the document's title and link) and where it was started. */
public class ShareData implements Serializable {
    public String docid;
    public String title;
    public String url;
    public String sourcePage;
    public String actionButton;
    public String tag;

    /** The text that a share sends. */
    public String getText() {
        return title == null ? url : (url == null ? title : title + " " + url);
    }
}

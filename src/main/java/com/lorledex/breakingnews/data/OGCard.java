package com.lorledex.breakingnews.data;

import java.io.Serializable;

/** The link preview (Open Graph) of a user post. */
public class OGCard implements Serializable {
    public String siteName;
    public String title;
    public String img;
    public String url;
}

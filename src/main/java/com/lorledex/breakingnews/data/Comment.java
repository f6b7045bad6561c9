package com.lorledex.breakingnews.data;

import java.io.Serializable;
import java.util.ArrayList;

/** A comment on a document, with its first replies. */
public class Comment implements Serializable {
    public String id;
    public String profileId;
    public String nickname;
    public String text;
    public ArrayList<Comment> replies;
    public boolean hasMore;
}

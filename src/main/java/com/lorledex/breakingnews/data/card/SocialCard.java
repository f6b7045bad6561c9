package com.lorledex.breakingnews.data.card;

import java.io.Serializable;
import java.util.List;

import unnamed.MediaInfo;

/** A social post: its text, author, images and counts. */
public class SocialCard implements Serializable {
    public String docid;
    public String title;
    public String source;
    public String date;
    public String author_ico;
    public List<String> imageUrls;
    public float ratio;
    public int up;
    public int down;
    public int comment;
    public MediaInfo profile;
}

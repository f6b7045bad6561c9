package com.lorledex.breakingnews.data.card;

import com.lorledex.breakingnews.data.NewsTag;

import java.io.Serializable;
import java.util.List;

/** A video: title, thumbnail, author, duration in seconds and counts. */
public class VideoCard implements Serializable {
    public String docId;
    public String title;
    public String image;
    public String author;
    public String date;
    public String duration;
    public int comment;
    public int up;
    public int down;
    public List<NewsTag> contextTags;
}

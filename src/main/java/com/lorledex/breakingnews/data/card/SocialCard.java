package com.lorledex.breakingnews.data.card;

import com.lorledex.breakingnews.data.NewsTag;
import com.lorledex.breakingnews.data.ShareData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.MediaInfo;

/** The card of a social post (News.card when contentType is SOCIAL): where it is from, its text, images and votes. */
public class SocialCard implements Serializable {
    public String docid;
    public String from;
    public String url;
    public String title;
    public String source;
    public String date;
    public String author_ico;
    public List<String> imageUrls = new ArrayList<>();
    public float ratio = 1.5f;
    public int up;
    public int down;
    public int comment;
    public MediaInfo profile;
    public ArrayList<NewsTag> negativeTags = new ArrayList<>();
    public String reportTags;

    public ShareData getShareData() {
        ShareData data = new ShareData();
        data.docid = docid;
        data.title = title;
        data.url = url;
        data.tag = docid;
        return data;
    }
}

package com.lorledex.breakingnews.data.card;

import com.lorledex.breakingnews.data.OGCard;

import java.io.Serializable;
import java.util.List;

/** A user post: text with #tags, place, author, images, counts and a link preview. */
public class UgcCard implements Serializable {
    public String docid;
    public String content;
    public String locationName;
    public String nickname;
    public String date;
    public String avatar;
    public List<String> imageUrls;
    public List<ImageInfo> imageInfoList;
    public int comment;
    public int shareCnt;
    public OGCard og;

    /** An uploaded image. */
    public static class ImageInfo implements Serializable {
        public String url;

        public String getUrl() {
            return url;
        }
    }
}

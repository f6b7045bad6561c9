/*
 * Serializable data holder for one news document, with nested enums for the kind of list item and
 * the way the article is shown. ViewType maps each constant to a lowercase wire string and reads
 * it back either leniently or strictly. getShareData copies the id, title and link into a new
 * ShareData whose tag is the docid.
 */
package com.lorledex.breakingnews.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.MediaInfo;

/** A news document as the news server sends it (field names are the JSON keys). */
public class News implements Serializable {

    /** The kinds of list items. The order matters: list cards switch on ordinal() (media news 1, social 32). */
    public enum ContentType {
        /**
         * TYPE_6 to TYPE_31 fill ordinal positions so that SOCIAL keeps ordinal 32; inserting or
         * reordering any constant shifts the numbers that the cards switch on.
         */
        NEWS, MEDIA_NEWS, AD_LIST, UGC, UNKNOWN, VIDEO, TYPE_6, TYPE_7, TYPE_8, TYPE_9, TYPE_10, TYPE_11, TYPE_12,
        TYPE_13, TYPE_14, TYPE_15, TYPE_16, TYPE_17, TYPE_18, TYPE_19, TYPE_20, TYPE_21, TYPE_22, TYPE_23, TYPE_24,
        TYPE_25, TYPE_26, TYPE_27, TYPE_28, TYPE_29, TYPE_30, TYPE_31, SOCIAL
    }

    /** How the article page shows a document. */
    public enum ViewType {
        /**
         * Each value is the string stored in JSON; QuickView's is "quick", not its name.
         */
        Web("web"), Summary("summary"), QuickView("quick"), AmpView("amp"), SmartQuick("smartQuick"), SmartWeb("smartWeb");

        public final String value;

        ViewType(String value) {
            this.value = value;
        }

        /** Lenient: the value or the constant's name, in any case; null when unknown. */
        public static ViewType valueFrom(String value) {
            // Matches either form: "QUICK" and "QuickView" both give QuickView. A null input
            // matches nothing, because equalsIgnoreCase(null) is false, so null is returned.
            for (ViewType type : values()) {
                if (type.value.equalsIgnoreCase(value) || type.name().equalsIgnoreCase(value)) {
                    return type;
                }
            }
            return null;
        }

        /** Strict: exactly the value; null when unknown. */
        public static ViewType valueFromStrict(String value) {
            // Case-sensitive and on the value only, so "QuickView" or "Quick" gives null here.
            for (ViewType type : values()) {
                if (type.value.equals(value)) {
                    return type;
                }
            }
            return null;
        }

        /**
         * Null-safe inverse of valueFromStrict.
         */
        public static String getValue(ViewType type) {
            return type == null ? null : type.value;
        }
    }

    public String docid;
    public String ctx;
    public String title;
    public String summary;
    public String content;
    public String contentDate;
    public String date;
    public String url;
    public String ampUrl;
    public String source;
    public String image;
    public String favicon_id;
    public String coach_mark_text;
    public String log_meta;
    public String poi;
    public String mp_location;
    public String referer;
    public String reportTags;
    public boolean hasContent;
    public boolean hasQuick;
    public boolean hasPayWall;
    public boolean fromMediaPlatform;
    public int commentCount;
    public int likeCount;
    public int up;
    public int down;
    public int reaction0;
    public int reaction1;
    public int reaction2;
    public int reaction3;
    public int reaction4;
    public int displayType;
    public int mediaType;
    public int moreSectionOffset;
    public int imageSize;
    public List<String> imageUrls;
    public List<String> interstitialAds;
    public Channel relatedChannel;
    public MediaInfo mediaInfo;
    public Object card;
    public ContentType contentType;
    public ViewType viewType;
    /**
     * Starts empty, so getNegativeTags returns null only if the field is overwritten; contextTags
     * has no default and may be null.
     */
    public ArrayList<NewsTag> negativeTags = new ArrayList<>();
    public ArrayList<NewsTag> contextTags;
    // The news list's cards
    public com.lorledex.breakingnews.data.card.LocalBriefingHintCard localBriefingHintCard;

    public String getDocId() {
        return docid;
    }

    public List<NewsTag> getNegativeTags() {
        return negativeTags;
    }

    /**
     * The share's tag reuses the docid; sourcePage and actionButton stay null for the caller to
     * set.
     */
    public ShareData getShareData() {
        ShareData data = new ShareData();
        data.docid = docid;
        data.title = title;
        data.url = url;
        data.tag = docid;
        return data;
    }
}

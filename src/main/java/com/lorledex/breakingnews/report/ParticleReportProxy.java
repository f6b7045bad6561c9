/*
 * Sends the analytics events of the news screens. Each method passes its arguments to
 * AnalyticsTracker.log under a fixed event name, except report, which uses the ReportEvent
 * constant's name. The JSON params for report are built in steps: createParams makes the object,
 * then appendNewsInfo adds fields of a News to that same object. ActionSrc gives every source a
 * lowercase wire value and a camel-case description, both made from the constant's name.
 */
package com.lorledex.breakingnews.report;

import com.lorledex.breakingnews.data.News;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import unnamed.AnalyticsTracker;

/** The report events of the news screens (the report back end is not part of the app: they go to the event log). */
public class ParticleReportProxy {

    /** Where an action started: `val` is the wire value, `desc` the report source. */
    public enum ActionSrc {
        /**
         * Both strings of a constant come from its name, so renaming a constant changes the values
         * that get reported.
         */
        DEEP_LINK, INBOX_PAGE, PUSH, PULL, LOCK_SCREEN, ARTICLE_QUICK_VIEW, ARTICLE_SUMMARY_VIEW, ARTICLE_SMARTQUICK_VIEW,
        ARTICLE_SMARTWEB_VIEW, ARTICLE_WEB_VIEW, SLIDE_RELATED, UGC_DETAIL, SOCIAL_DETAIL, TOP_STORIES, SIDEBAR,
        EXPLORE_KEYWORD, UGC_CREATE, BIG_CARD_MEDIA_NEWS, BIG_CARD_SOCIAL, RECOMMEND_CHANNEL, RECOMMEND_CHANNEL_WITH_ARTICLE,
        RECOMMEND_TOP_CHANNEL, RECOMMEND_UP2DATE, EXPLORE_CHANNEL_CLEAN, EXPLORE_CHANNEL, LOCAL_HEADER;

        public final String val;
        public final String desc;

        /**
         * For example, ARTICLE_QUICK_VIEW gets val "article_quick_view" and desc
         * "articleQuickView", while PUSH gets "push" for both.
         */
        ActionSrc() {
            val = name().toLowerCase();
            StringBuilder sb = new StringBuilder();
            for (String part : val.split("_")) {
                // The first part stays lowercase because the builder is still empty at that point;
                // each later part gets only its first letter raised. No constant name has an empty
                // part, so charAt(0) always finds a character.
                sb.append(sb.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
            }
            desc = sb.toString();
        }
    }

    /**
     * The constant names are the event names themselves, so clickDoc is logged as "clickDoc".
     */
    public enum ReportEvent {
        enterSocial, clickDoc, leaveSocial
    }

    /**
     * All six fields go in one chained put. A null src gives a null actionSrc value, and
     * org.json's put with a null value removes that key instead of storing it.
     */
    public static JSONObject createParams(String docid, String logMeta, ActionSrc src, String channelId,
                                          String sourceParam, String deepLinkUrl) {
        JSONObject params = new JSONObject();
        try {
            params.put("docid", docid).put("meta", logMeta).put("actionSrc", src == null ? null : src.val)
                    .put("channelId", channelId).put("sourceParam", sourceParam).put("deepLinkUrl", deepLinkUrl);
        } catch (JSONException e) {
            // The keys are fixed literals and the values are strings, so the checked exception is
            // turned into an unchecked one and callers need no try block.
            throw new IllegalStateException(e);
        }
        return params;
    }

    /**
     * Adds to params that were already built, for example by createParams; contentType is stored
     * as its string form, and news must be non-null.
     */
    public static void appendNewsInfo(JSONObject params, News news) {
        try {
            params.put("source", news.source).put("contentType", String.valueOf(news.contentType));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void report(ReportEvent event, JSONObject params) {
        AnalyticsTracker.log(event.name(), params);
    }

    /**
     * The like, dislike and share reports read news.docid, so news must be non-null.
     */
    public static void reportLike(News news, String channelId, String pageName, boolean liked) {
        AnalyticsTracker.log("reportLike", news.docid, channelId, pageName, liked);
    }

    public static void reportDislike(News news, String channelId, String pageName, boolean disliked) {
        AnalyticsTracker.log("reportDislike", news.docid, channelId, pageName, disliked);
    }

    public static void reportShare(News news, String channelId, String pageName, String tag, String pushId) {
        AnalyticsTracker.log("reportShare", news.docid, channelId, pageName, tag, pushId);
    }

    /**
     * Logs the arguments in the order given, except news; actionSrc goes in as the enum constant
     * itself, not as its val.
     */
    public static void reportView(String docid, String docChannelId, String srcDocId, String pushId, ActionSrc actionSrc,
                                  String logMeta, int sourceType, ArrayList<String> debugTags, String sourceParam,
                                  String subChannelName, String viewName, String pushSrc, int displayType, String ctx,
                                  int style, String query, String pushReqContext, String source, News news,
                                  int topStoriesNumber) {
        AnalyticsTracker.log("reportView", docid, docChannelId, srcDocId, pushId, actionSrc, logMeta, sourceType, debugTags,
                sourceParam, subChannelName, viewName, pushSrc, displayType, ctx, style, query, pushReqContext, source,
                topStoriesNumber);
    }

    /**
     * Reads news.docid, so news must be non-null.
     */
    public static void reportReadTime(News news, String docChannelId, String srcDocId, String pushId, ActionSrc actionSrc,
                                      String logMeta, long readingTimeMs, boolean loadSucceeded, int retries,
                                      long webDurationMs, long quickDurationMs, int sourceType, String sourceParam,
                                      String subChannelName, String viewName, String pushSrc, int displayType,
                                      String ctx, int style, String closeSource, String pushReqContext) {
        AnalyticsTracker.log("reportReadTime", news.docid, docChannelId, srcDocId, pushId, actionSrc, logMeta, readingTimeMs,
                loadSucceeded, retries, webDurationMs, quickDurationMs, sourceType, sourceParam, subChannelName, viewName,
                pushSrc, displayType, ctx, style, closeSource, pushReqContext);
    }

    /**
     * The click and impression reports take the same arguments and differ only in their event
     * name.
     */
    public static void reportAdClick(String placementId, int position, ActionSrc actionSrc, String pageId, String channelId,
                                     String sourceId, String extraA, String extraB, String extraC, String extraD,
                                     String network, String referrer, float price, int displayType) {
        AnalyticsTracker.log("reportAdClick", placementId, position, actionSrc, pageId, channelId, sourceId, extraA, extraB,
                extraC, extraD, network, referrer, price, displayType);
    }

    public static void reportAdImpression(String placementId, int position, ActionSrc actionSrc, String pageId,
                                          String channelId, String sourceId, String extraA, String extraB, String extraC,
                                          String extraD, String network, String referrer, float price, int displayType) {
        AnalyticsTracker.log("reportAdImpression", placementId, position, actionSrc, pageId, channelId, sourceId, extraA,
                extraB, extraC, extraD, network, referrer, price, displayType);
    }

    public static void reportFollowChannel(String channelId, String impid, ActionSrc actionSrc, Object extra) {
        AnalyticsTracker.log("reportFollowChannel", channelId, impid, actionSrc, extra);
    }

    public static void reportUnfollowChannel(String name, String id, String impid, ActionSrc actionSrc) {
        AnalyticsTracker.log("reportUnfollowChannel", name, id, impid, actionSrc);
    }
}

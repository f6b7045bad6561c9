/*
 * Turns each analytics event of the news screens into one info line in the Android log, under the
 * tag AnalyticsTracker. Every tracking method is a thin static wrapper that passes an event name
 * and its arguments to log. The line therefore shows the event name followed by the arguments in
 * call order. The class keeps no state, so its methods can be called in any order.
 */
package unnamed;

import android.util.Log;

import com.lorledex.breakingnews.data.Location;
import com.lorledex.breakingnews.data.NewsTag;
import com.lorledex.breakingnews.report.ParticleReportProxy.ActionSrc;

import java.util.ArrayList;
import java.util.Arrays;

/** The analytics events of the news screens (the analytics service is not part of the app: they go to the log). */
public class AnalyticsTracker {
    /**
     * Tag of every line that log writes.
     */
    public static final String TAG = "AnalyticsTracker";
    /**
     * Event and page names that callers pass in. PAGE_ARTICLE and PAGE_TYPE hold the same value,
     * so a log line cannot tell which of the two a caller used.
     */
    public static final String COACH_MARK_SHOWN = "coachMarkShown";
    public static final String FONT_PANEL_OPEN = "fontPanelOpen";
    public static final String FONT_PANEL_CLOSE = "fontPanelClose";
    public static final String PAGE_ARTICLE = "article";
    public static final String PAGE_TYPE = "article";
    public static final String SOCIAL_DETAIL_PAGE = "socialDetail";
    public static final String ACTION_LOGIN = "bookmark";
    public static final String DEFAULT_VIEW_TYPE = "default";
    /**
     * Location screen event names. PERMISSION_RESULT is also the event name that logPermission
     * writes below.
     */
    public static final String ADD_PAGE_EVENT = "addLocationPage";
    public static final String SELECT_EVENT = "selectLocation";
    public static final String REMOVE_EVENT = "removeLocation";
    public static final String PERMISSION_RESULT = "permissionResult";
    public static final String UNFOLLOW_CHANNEL = "unfollowChannel";

    /** Every event goes through here: its name and its values. */
    public static void log(String event, Object... values) {
        // Arrays.deepToString prints the values in order inside brackets. For example, log("like",
        // "default", true) writes "like [default, true]". A nested array argument is printed
        // element by element rather than as an object reference, and a null value shows as null.
        Log.i(TAG, event + " " + Arrays.deepToString(values));
    }

    /**
     * Both overloads write the same shape: event, then source, then the third value. Only the type
     * of the third value differs.
     */
    public static void logEvent(String event, String source, boolean flag) { log(event, source, flag); }
    public static void logEvent(String event, String source, String name) { log(event, source, name); }
    public static void logPanelEvent(String event, String a, String b) { log(event, a, b); }
    public static void trackArticleOpen(String channelId, String docid) { log("articleOpen", channelId, docid); }
    public static void trackSystemSetting(String action) { log("systemSetting", action); }
    public static void trackClick(String page, String what) { log("click", page, what); }
    public static void trackShare(String viewType, String docid, String tag, String actionButton) { log("share", viewType, docid, tag, actionButton); }
    public static void trackShareOpen(String viewType, String docid, String tag) { log("shareOpen", viewType, docid, tag); }
    public static void trackLike(String viewType, boolean liked) { log("like", viewType, liked); }
    public static void trackMenuOpen(String source, String channelId, String docid) { log("menuOpen", source, channelId, docid); }
    public static void trackReport(String source, String channelId, String docid) { log("report", source, channelId, docid); }
    /**
     * Logs only the number of tags, not the tags themselves. A null list counts as 0, so this line
     * always has four values after the event, one more than the overload below.
     */
    public static void trackBlockSource(String source, String channelId, String docid, ArrayList<NewsTag> tags) { log("blockSource", source, channelId, docid, tags == null ? 0 : tags.size()); }
    public static void trackBlockSource(String source, String channelId, String docid) { log("blockSource", source, channelId, docid); }
    public static void trackCancel() { log("cancel"); }
    public static void trackBlockDialog(String source, String channelId, String docid) { log("blockDialog", source, channelId, docid); }
    public static void trackPostComment(String source, String docid) { log("postComment", source, docid); }
    public static void trackWriteComment(String source, String docid) { log("writeComment", source, docid); }
    public static void trackQuickView(String docid, String source) { log("quickView", docid, source); }
    public static void trackQuickSwitch(String docid, String source) { log("quickSwitch", docid, source); }
    public static void trackSmartWeb(String docid, String source) { log("smartWeb", docid, source); }
    public static void trackWebView(String docid, String source) { log("webView", docid, source); }
    /**
     * mediaInfo is accepted but not passed on to log. The line therefore carries fifteen values
     * after the event name.
     */
    public static void trackArticleLoad(ActionSrc actionSrc, String channelName, ArrayList<String> debugTags, String docid,
                                        String sourceParam, String subChannelName, String viewName, String pushSrc,
                                        int listPosition, int displayType, boolean hasRelatedChannel, String pushReqContext,
                                        String source, boolean isRelatedNews, MediaInfo mediaInfo, int topStoriesNumber) {
        log("articleLoad", actionSrc, channelName, debugTags, docid, sourceParam, subChannelName, viewName, pushSrc,
                listPosition, displayType, hasRelatedChannel, pushReqContext, source, isRelatedNews, topStoriesNumber);
    }
    public static void trackPushHint(String name) { log("pushHint", name); }
    public static void trackSnack(String action, String page, String kind) { log("snack", action, page, kind); }
    public static void trackFontSize(String viewType, int size) { log("fontSize", viewType, size); }
    public static void trackArticleClose(ActionSrc actionSrc, String channelName, String docid, String sourceParam,
                                         String subChannelName, String viewName, String pushSrc, long readingTimeMs) {
        // readingTimeMs is written as the raw millisecond count.
        log("articleClose", actionSrc, channelName, docid, sourceParam, subChannelName, viewName, pushSrc, readingTimeMs);
    }
    /**
     * Only the profile's name is logged. A null profile logs null instead of failing.
     */
    public static void trackEnterSocial(String source, String channelName, String docid, MediaInfo profile) { log("enterSocial", source, channelName, docid, profile == null ? null : profile.name); }
    public static void logLike(String docid, boolean liked, String source) { log("logLike", docid, liked, source); }
    public static void logDislike(String docid, boolean disliked, String source) { log("logDislike", docid, disliked, source); }
    public static void logReactionButtonClick(boolean hadReaction) { log("reactionButton", hadReaction); }
    public static void logBoostClick(boolean alreadyBoosted) { log("boostClick", alreadyBoosted); }
    public static void logShareChannel(String shareSource, String channel) { log("shareChannel", shareSource, channel); }
    public static void logSmsShare(String docid, String tag) { log("smsShare", docid, tag); }
    public static void logFacebookShare(String docid, String tag) { log("facebookShare", docid, tag); }
    public static void logReactionSelected(String label) { log("reactionSelected", label); }
    public static void trackPendingLocation(String from) { log("pendingLocation", from); }
    public static void trackSearchPage(String source, String channelName, boolean allowChange) { log("searchPage", source, channelName, allowChange); }
    /**
     * The event name here is the PERMISSION_RESULT constant, so the line starts with
     * permissionResult.
     */
    public static void logPermission(boolean granted, String what) { log(PERMISSION_RESULT, granted, what); }
    public static void logSelection(String locationName, boolean notTyped) { log("selection", locationName, notTyped); }
    public static void trackAdClick(String placementId, int position, ActionSrc actionSrc, String pageId, String channelId,
                                    String sourceId, String extraA, String extraB, String extraC, String extraD, String network) {
        log("adClick", placementId, position, actionSrc, pageId, channelId, sourceId, extraA, extraB, extraC, extraD, network);
    }
    public static void logFollowChannel(String sourcePage, String source, int position, String channelName) { log("followChannel", sourcePage, source, position, channelName); }
    /**
     * Reads location.name directly, so location must not be null or the call throws.
     */
    public static void logLocationClick(String source, Location location) { log("locationClick", source, location.name); }
    /**
     * The caller supplies the event name, so one method covers several channel actions.
     */
    public static void logChannelAction(String event, String source, String channelName) { log(event, source, channelName); }
}

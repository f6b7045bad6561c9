/*
 * Logs like and unlike events to AnalyticsTracker with the document id and its current like count.
 */
package unnamed;

import com.lorledex.breakingnews.data.News;

public class LikeTracker {

    public static void recordLike(News news) {
        AnalyticsTracker.log("like", news.docid, news.likeCount);
    }

    public static void recordUnlike(News news) {
        AnalyticsTracker.log("unlike", news.docid, news.likeCount);
    }
}

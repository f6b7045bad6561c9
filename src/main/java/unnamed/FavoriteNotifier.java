package unnamed;

import com.lorledex.breakingnews.data.News;

/** Tells the app that a document was bookmarked or its bookmark removed (to the event log). */
public class FavoriteNotifier {

    public static void notifyAdded(News news) {
        AnalyticsTracker.log("favoriteAdded", news.docid, news.likeCount);
    }

    public static void notifyRemoved(News news) {
        AnalyticsTracker.log("favoriteRemoved", news.docid, news.likeCount);
    }
}

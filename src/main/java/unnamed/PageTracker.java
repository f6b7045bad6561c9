package unnamed;

/** Page views of the news screens (to the analytics log). */
public class PageTracker {

    public static void trackPage(String page) {
        AnalyticsTracker.log("page", page);
    }
}

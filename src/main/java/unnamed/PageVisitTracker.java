package unnamed;

import com.lorledex.breakingnews.NewsApplication;

/** Counts the visits of detail pages (the engagement count of the app). */
public class PageVisitTracker {

    public static void onPageVisited(boolean fromPush, boolean fromList) {
        NewsApplication.instance.engagementCount++;
    }
}

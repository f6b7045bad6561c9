/*
 * Runs once the splash ad is up. It stamps the show time both in the app object and in the stored
 * preference, builds an impression id from the current article (or "article" when there is none)
 * and the placement, and reports the impression. Only then does it close the page, passing on
 * whether a swipe-back started it.
 */
package unnamed;

import com.lorledex.breakingnews.NewsApplication;
import com.lorledex.breakingnews.ad.AdManager;
import com.lorledex.breakingnews.ad.WaterfallEntryImpl;
import com.lorledex.breakingnews.data.News;
import com.lorledex.breakingnews.ui.content.ParticleNewsActivity;

/** Shows the loaded splash ad (its impression is reported and the show time kept), then leaves the page. */
public class DelayedAdAction implements Runnable {
    private final ParticleNewsActivity activity;
    private final WaterfallEntryImpl entry;
    private final boolean fromSwipeBack;

    public DelayedAdAction(ParticleNewsActivity activity, WaterfallEntryImpl entry, boolean fromSwipeBack) {
        this.activity = activity;
        this.entry = entry;
        this.fromSwipeBack = fromSwipeBack;
    }

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        NewsApplication.instance.lastSplashAdTime = now;
        AppUtils.setLong("ad_splash_screen_last_show_time", now);
        AdManager manager = AdManager.getInstance();
        News news = ParticleNewsActivity.getNews(activity);
        String impressionId = manager.createImpressionId(news != null ? news.docid : "article", entry.getPlacementId(), 0, 0);
        manager.reportImpression(entry.getPlacementId(), impressionId, entry.getAdSource(), "splash", entry.getAdType(), 0);
        // Closing comes last, so the page still exists while its news is read above.
        ParticleNewsActivity.finishPage(activity, fromSwipeBack);
    }
}

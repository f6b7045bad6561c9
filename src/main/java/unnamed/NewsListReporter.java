/*
 * Sends an ad impression for a shown slot under the document's docid and the page's action source,
 * with the remaining report fields null or zero.
 */
package unnamed;

import com.lorledex.breakingnews.data.News;
import com.lorledex.breakingnews.report.ParticleReportProxy;

/** Reports the ad rows shown in a document's list (to the report log). */
public class NewsListReporter {
    private final ParticleReportProxy.ActionSrc actionSrc;
    private final News news;

    public NewsListReporter(ParticleReportProxy.ActionSrc actionSrc, String channelId, String channelName, News news) {
        this.actionSrc = actionSrc;
        this.news = news;
    }

    public void reportAdShown(String placementId, int position) {
        // news must be non-null here, since its docid is read on every report.
        ParticleReportProxy.reportAdImpression(placementId, position, actionSrc, news.docid, null, null, null, null,
                null, null, null, null, 0f, 0);
    }
}

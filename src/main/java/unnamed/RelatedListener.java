/*
 * Declares only the nested callback that passes on a tapped related document with its source and
 * reporting details.
 */
package unnamed;

import com.lorledex.breakingnews.data.News;
import com.lorledex.breakingnews.data.NewsTag;
import com.lorledex.breakingnews.report.ParticleReportProxy;

import java.util.ArrayList;

/** Opens a related document. */
public interface RelatedListener {

    /**
     * Receives the tapped item along with the channel, numeric source type, action source, tags,
     * log metadata and view type that describe where it was tapped.
     */
    interface Callback {
        void onRelatedClick(News item, String channelName, int sourceType, ParticleReportProxy.ActionSrc actionSrc,
                            ArrayList<NewsTag> tags, String logMeta, News.ViewType viewType);
    }
}

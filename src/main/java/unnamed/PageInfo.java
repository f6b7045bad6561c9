package unnamed;

import com.lorledex.breakingnews.report.ParticleReportProxy;

/** The article a bottom list belongs to: its doc id, channel name and action source. */
public class PageInfo {
    public final String docid;
    public final String channelName;
    public final ParticleReportProxy.ActionSrc actionSrc;

    public PageInfo(String docid, String channelName, ParticleReportProxy.ActionSrc actionSrc) {
        this.docid = docid;
        this.channelName = channelName;
        this.actionSrc = actionSrc;
    }
}

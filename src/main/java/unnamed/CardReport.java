package unnamed;

import com.lorledex.breakingnews.data.card.SocialCard;
import com.lorledex.breakingnews.report.ParticleReportProxy;

/** What a follow from a card reports: the card's document and where the action started. */
public class CardReport {
    public final String docid;
    public final String logMeta;
    public final ParticleReportProxy.ActionSrc actionSrc;

    public CardReport(String docid, String logMeta, ParticleReportProxy.ActionSrc actionSrc) {
        this.docid = docid;
        this.logMeta = logMeta;
        this.actionSrc = actionSrc;
    }

    public static CardReport fromCard(SocialCard card, ParticleReportProxy.ActionSrc actionSrc) {
        return new CardReport(card.docid, null, actionSrc);
    }
}

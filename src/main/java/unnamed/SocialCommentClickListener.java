/*
 * Opens the detail page of a social card, with its comments. It passes the news, the document id,
 * source type 6 and the social-detail action source as extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorledex.breakingnews.data.card.SocialCard;
import com.lorledex.breakingnews.report.ParticleReportProxy;
import com.lorledex.breakingnews.ui.content.social.SocialCardDetailActivity;
import com.lorledex.breakingnews.ui.newslist.cardWidgets.SocialCardView;

/** Opens a social card's page with its comments (SocialCardDetailActivity). */
public class SocialCommentClickListener implements View.OnClickListener {
    private final SocialCardView view;
    private final SocialCard card;

    public SocialCommentClickListener(SocialCardView view, SocialCard card) {
        this.view = view;
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        // the list that shows the card hears of the page's new comment count
        ChannelFollowManager.getInstance().detailNews = view.news;
        // The parent of the card view is cast to NewsUpdateListener, so the card view has to sit
        // inside one. Both values are stored on ChannelFollowManager before the page starts.
        ChannelFollowManager.getInstance().detailListener = (NewsUpdateListener) view.getParent();
        view.getContext().startActivity(new Intent(view.getContext(), SocialCardDetailActivity.class)
                .putExtra("news", view.news).putExtra("docid", card.docid).putExtra("source_type", 6)
                .putExtra("action_source", ParticleReportProxy.ActionSrc.SOCIAL_DETAIL));
    }
}

/*
 * Opens the slide viewer on the social card's first image, with the card view's news and the
 * social-detail action source.
 */
package unnamed;

import android.view.View;

import com.lorledex.breakingnews.data.card.SocialCard;
import com.lorledex.breakingnews.report.ParticleReportProxy;
import com.lorledex.breakingnews.ui.content.SlideViewActivity;
import com.lorledex.breakingnews.ui.newslist.cardWidgets.SocialCardView;

/** Shows a social card's picture full screen. */
public class SocialImageClickListener implements View.OnClickListener {
    private final SocialCardView view;
    private final SocialCard card;

    public SocialImageClickListener(SocialCardView view, SocialCard card) {
        this.view = view;
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        // Always shows index 0 of card.imageUrls, so the card must have at least one image URL.
        // The last argument is an empty string.
        SlideViewActivity.launch(view.getContext(), card.imageUrls.get(0), view.news, 0,
                ParticleReportProxy.ActionSrc.SOCIAL_DETAIL, "");
    }
}

/*
 * Holds the card that shows the keywords and, on a click, hands the chosen channel to the card's
 * static openChannel together with that card.
 */
package unnamed;

import com.lorledex.breakingnews.data.Channel;
import com.lorledex.breakingnews.ui.newslist.cardWidgets.ExploreKeywordsCardView;

/** Opens a keyword's channel. */
public class KeywordClickListener {
    private final ExploreKeywordsCardView view;

    public KeywordClickListener(ExploreKeywordsCardView view) {
        this.view = view;
    }

    public void onKeywordClick(Channel channel) {
        ExploreKeywordsCardView.openChannel(view, channel);
    }
}

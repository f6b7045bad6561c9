/*
 * Builds the row text for a related social post.
 */
package unnamed;

import android.view.View;

import com.lorledex.breakingnews.data.News;
import com.lorledex.breakingnews.data.card.SocialCard;

/** A related social post's row: who posted it and its text. */
public class SocialNewsItem extends NewsItem {

    public SocialNewsItem(News news, View.OnClickListener click) {
        super(news, click);
    }

    @Override
    protected CharSequence text() {
        // Non-social cards, and social cards without a profile, fall back to the news title.
        // Otherwise the text is the poster's name, a colon and a space, then the card title.
        if (!(news.card instanceof SocialCard) || ((SocialCard) news.card).profile == null) {
            return news.title;
        }
        SocialCard card = (SocialCard) news.card;
        return card.profile.name + ": " + card.title;
    }
}

package unnamed;

import android.view.View;

import com.lorledex.breakingnews.data.News;

/** A row of the related-news drawer: the document and what a tap does. */
public class RelatedNewsCard {
    public final News news;
    public final View.OnClickListener onClick;

    public RelatedNewsCard(News news, View.OnClickListener onClick) {
        this.news = news;
        this.onClick = onClick;
    }
}

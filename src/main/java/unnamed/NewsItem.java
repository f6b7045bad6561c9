/*
 * A TextItem row showing the document's title; a tap runs the listener given at construction.
 */
package unnamed;

import android.view.View;

import com.lorledex.breakingnews.data.News;

/** A related document's row: its title; a tap opens it. */
public class NewsItem extends ListItem.TextItem {
    public final News news;
    private final View.OnClickListener click;

    public NewsItem(News news, View.OnClickListener click) {
        this.news = news;
        this.click = click;
    }

    @Override
    protected CharSequence text() {
        return news.title;
    }

    @Override
    protected View.OnClickListener click(BaseViewHolder holder) {
        // A null listener leaves the row unclickable, since TextItem.bind makes it clickable only
        // for a non-null one.
        return click;
    }
}

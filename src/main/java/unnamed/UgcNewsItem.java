package unnamed;

import android.view.View;

import com.lorledex.breakingnews.data.News;

/** A related user post's row (as a document's row). */
public class UgcNewsItem extends NewsItem {

    public UgcNewsItem(News news, View.OnClickListener click) {
        super(news, click);
    }
}

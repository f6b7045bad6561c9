/*
 * Shows an ad as a text row in a list. The text is the news title inserted into the ad_row string.
 * The reporter is notified each time the row is bound, so a row that scrolls back into view is
 * reported again. A tap hands the ad and its current position to AdCardHandler, which asks the
 * page to remove it.
 */
package unnamed;

import android.view.View;

import com.lorledex.breakingnews.NewsApplication;
import com.lorledex.breakingnews.data.News;
import com.weather.live.accurate.forecast2020.R;

/** An ad row in a document's list; reported when shown, removed from the list when closed. */
public class AdListNewsItem extends ListItem.TextItem {
    public final News news;
    private final NewsListReporter reporter;
    private final AdCardHandler handler;

    public AdListNewsItem(News news, NewsListReporter reporter, AdCardHandler handler) {
        this.news = news;
        this.reporter = reporter;
        this.handler = handler;
    }

    @Override
    protected CharSequence text() {
        // A null title is formatted as an empty string rather than "null".
        return NewsApplication.instance.getString(R.string.ad_row, news.title == null ? "" : news.title);
    }

    @Override
    public void bind(BaseViewHolder holder, int position) {
        super.bind(holder, position);
        // The report follows the base binding and carries the position the row was bound at.
        reporter.reportAdShown(news.docid, position);
    }

    @Override
    protected View.OnClickListener click(BaseViewHolder holder) {
        // The position is read at tap time, not captured at bind time, so rows moved since binding
        // still report where they are now.
        return v -> handler.remove(news, holder.getAdapterPosition());
    }
}

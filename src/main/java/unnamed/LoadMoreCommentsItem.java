/*
 * A TextItem row whose text is the load_more_comments string from the application's resources; a
 * tap hands the row's cursor to the OnLoadMore callback given at construction.
 */
package unnamed;

import android.view.View;

import com.lorledex.breakingnews.NewsApplication;
import com.weather.live.accurate.forecast2020.R;

/** The row after a page of comments that loads the next page from its cursor. */
public class LoadMoreCommentsItem extends ListItem.TextItem {
    public final String cursor;
    private final OnLoadMore callback;

    public interface OnLoadMore {
        void load(String cursor);
    }

    public LoadMoreCommentsItem(String cursor, OnLoadMore callback) {
        this.cursor = cursor;
        this.callback = callback;
    }

    @Override
    protected CharSequence text() {
        return NewsApplication.instance.getString(R.string.load_more_comments);
    }

    @Override
    protected View.OnClickListener click(BaseViewHolder holder) {
        // Each bind makes a new listener, but every tap sends the same cursor, so repeated taps
        // ask for the same page again.
        return v -> callback.load(cursor);
    }
}

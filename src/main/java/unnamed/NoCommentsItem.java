package unnamed;

import com.lorledex.breakingnews.NewsApplication;
import com.weather.live.accurate.forecast2020.R;

/** The row that says there are no comments yet. */
public class NoCommentsItem extends ListItem.TextItem {

    @Override
    protected CharSequence text() {
        return NewsApplication.instance.getString(R.string.no_comments);
    }
}

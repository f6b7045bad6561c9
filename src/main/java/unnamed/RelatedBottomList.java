/*
 * Builds a vertical list below an article: a header, then one text row for each related news item.
 * Each call to setRelated rebuilds the list from scratch. Tapping a row sends the item to the
 * delegate, together with the page's channel name and action source, which are read from the page
 * info at the moment of the tap.
 */
package unnamed;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorledex.breakingnews.data.News;
import com.weather.live.accurate.forecast2020.R;

/** The related documents below an article; a tap opens one through the delegate. */
public class RelatedBottomList extends LinearLayout {
    private PageInfo pageInfo;
    private RelatedListener.Callback delegate;

    public RelatedBottomList(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setDelegate(RelatedListener.Callback delegate) {
        this.delegate = delegate;
    }

    public void setRelated(NewsResponse related) {
        // Clearing first means repeated calls replace the old rows instead of stacking new rows
        // under them.
        removeAllViews();
        // A null or empty answer leaves the list with no views at all, not even the header.
        if (related == null || related.newsList.isEmpty()) {
            return;
        }
        TextView header = new TextView(getContext());
        header.setText(R.string.related_news);
        addView(header);
        for (News item : related.newsList) {
            TextView row = new TextView(getContext());
            row.setText(item.title);
            row.setPadding(0, 16, 0, 16);
            row.setOnClickListener(v -> {
                // The delegate and pageInfo are read when a row is tapped, not when it is built,
                // so setting them after setRelated still takes effect. With no delegate, a tap
                // does nothing.
                if (delegate != null) {
                    // The fixed 6 is passed as the callback's sourceType argument.
                    delegate.onRelatedClick(item, pageInfo == null ? null : pageInfo.channelName, 6,
                            pageInfo == null ? null : pageInfo.actionSrc, item.contextTags, item.log_meta, item.viewType);
                }
            });
            addView(row);
        }
    }
}

/*
 * Every position, whatever its index, takes a single span, so the grid's span count alone sets how
 * many channels share a row.
 */
package unnamed;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lorledex.breakingnews.ui.newslist.cardWidgets.ExploreChannelsCardView;

/** One column for each channel of a three-column strip. */
public class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private final ExploreChannelsCardView view;

    public GridSpanSizeLookup(ExploreChannelsCardView view) {
        this.view = view;
    }

    @Override
    public int getSpanSize(int position) {
        return 1;
    }
}

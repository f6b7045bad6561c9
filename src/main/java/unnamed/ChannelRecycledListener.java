/*
 * When the strip's list recycles a row, clears the row's channel picture so that a reused row does
 * not show the old channel's image.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.lorledex.breakingnews.ui.newslist.cardWidgets.ExploreChannelsCardView;

/** Drops a recycled row's picture. */
public class ChannelRecycledListener implements RecyclerView.RecyclerListener {
    private final ExploreChannelsCardView view;

    public ChannelRecycledListener(ExploreChannelsCardView view) {
        this.view = view;
    }

    /**
     * Treats every holder of this list as a ChannelViewHolder; any other holder type would throw
     * here.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        ((ExploreChannelsCardView.ChannelViewHolder) holder).channelImage.setImageDrawable(null);
    }
}

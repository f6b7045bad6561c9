/*
 * Walks the adapter's channels in order and hands each one not yet followed to the adapter's click
 * tracking, together with its index; channels already followed are skipped.
 */
package unnamed;

import android.view.View;

import com.lorledex.breakingnews.ui.newslist.cardWidgets.ExploreChannelsCardView;

/** The strip's "follow"/"more" tile: follows each of its channels not followed yet. */
public class FollowPlusClickListener implements View.OnClickListener {
    private final ExploreChannelsCardView.ChannelAdapter adapter;

    public FollowPlusClickListener(ExploreChannelsCardView.ChannelAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < adapter.channels.size(); i++) {
            if (!ChannelFollowManager.getInstance().isFollowed(adapter.channels.get(i))) {
                // The index i is the channel's position in the strip.
                adapter.trackChannelClick(adapter.channels.get(i), i);
            }
        }
    }
}

/*
 * Ignores which channel changed and whether it was followed. Any action makes the whole adapter
 * rebind, so each tile reads its follow state again.
 */
package unnamed;

import com.lorledex.breakingnews.data.Channel;
import com.lorledex.breakingnews.ui.newslist.cardWidgets.ExploreChannelsCardView;

/** Redraws a channel strip when a follow from it is taken. */
public class FollowStateListener implements ChannelActionTracker.ChannelActionListener {
    private final ExploreChannelsCardView.ChannelAdapter adapter;

    public FollowStateListener(ExploreChannelsCardView.ChannelAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChannelAction(Channel channel, boolean followed) {
        adapter.notifyDataSetChanged();
    }
}

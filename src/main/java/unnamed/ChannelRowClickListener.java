/*
 * Hands a tap on a strip row's follow button to the adapter, along with the channel and its row
 * position.
 */
package unnamed;

import android.view.View;

import com.lorledex.breakingnews.data.Channel;
import com.lorledex.breakingnews.ui.newslist.cardWidgets.ExploreChannelsCardView;

/** Follows or unfollows a strip's channel from its button. */
public class ChannelRowClickListener implements View.OnClickListener {
    private final ExploreChannelsCardView.ChannelAdapter adapter;
    private final Channel channel;
    /**
     * Set when the listener is built, so it is the row's position at that time and does not follow
     * later moves.
     */
    private final int position;

    public ChannelRowClickListener(ExploreChannelsCardView.ChannelAdapter adapter, Channel channel, int position) {
        this.adapter = adapter;
        this.channel = channel;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.trackChannelClick(channel, position);
    }
}

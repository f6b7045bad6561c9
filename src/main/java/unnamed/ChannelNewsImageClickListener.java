/*
 * When tapped, opens the first article of one channel in a strip through the adapter.
 */
package unnamed;

import android.view.View;

import com.lorledex.breakingnews.data.Channel;
import com.lorledex.breakingnews.ui.newslist.cardWidgets.ExploreChannelsCardView;

/** Opens the first article of a strip's channel. */
public class ChannelNewsImageClickListener implements View.OnClickListener {
    private final ExploreChannelsCardView.ChannelAdapter adapter;
    private final Channel channel;

    public ChannelNewsImageClickListener(ExploreChannelsCardView.ChannelAdapter adapter, Channel channel) {
        this.adapter = adapter;
        this.channel = channel;
    }

    @Override
    public void onClick(View v) {
        // Takes index 0 of the channel's news list, so that list must hold at least one article by
        // the time of the tap.
        adapter.openNews(channel.newsList.get(0));
    }
}

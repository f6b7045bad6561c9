/*
 * Opens one strip channel through the adapter when its title is tapped; ChannelImageClickListener
 * reuses it for the picture.
 */
package unnamed;

import android.view.View;

import com.lorledex.breakingnews.data.Channel;
import com.lorledex.breakingnews.ui.newslist.cardWidgets.ExploreChannelsCardView;

/** Opens a channel of a strip. */
public class ChannelTitleClickListener implements View.OnClickListener {
    private final ExploreChannelsCardView.ChannelAdapter adapter;
    private final Channel channel;

    public ChannelTitleClickListener(ExploreChannelsCardView.ChannelAdapter adapter, Channel channel) {
        this.adapter = adapter;
        this.channel = channel;
    }

    @Override
    public void onClick(View v) {
        // The adapter decides how the channel page opens; this listener only carries which
        // channel.
        adapter.openChannel(channel);
    }
}

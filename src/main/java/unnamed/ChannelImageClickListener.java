package unnamed;

import com.lorledex.breakingnews.data.Channel;
import com.lorledex.breakingnews.ui.newslist.cardWidgets.ExploreChannelsCardView;

/** Opens a channel of a strip from its picture. */
public class ChannelImageClickListener extends ChannelTitleClickListener {

    public ChannelImageClickListener(ExploreChannelsCardView.ChannelAdapter adapter, Channel channel) {
        super(adapter, channel);
    }
}

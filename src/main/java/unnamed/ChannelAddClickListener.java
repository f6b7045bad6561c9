package unnamed;

import com.lorledex.breakingnews.ui.newslist.cardWidgets.ExploreChannelsCardView;

/** The add button of a strip whose host handles card actions. */
public class ChannelAddClickListener extends ChannelAddButtonListener {

    public ChannelAddClickListener(ExploreChannelsCardView view) {
        super(view);
    }
}

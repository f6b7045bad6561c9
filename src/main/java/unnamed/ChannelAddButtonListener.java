package unnamed;

import android.view.View;

import com.lorledex.breakingnews.ui.newslist.cardWidgets.ExploreChannelsCardView;

/** The strip's add button: adds (follows) the strip's channels, as its "follow" tile does. */
public class ChannelAddButtonListener implements View.OnClickListener {
    private final ExploreChannelsCardView view;

    public ChannelAddButtonListener(ExploreChannelsCardView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        new FollowPlusClickListener(view.adapter).onClick(v);
    }
}

/*
 * Builds a channel from the media passed in, then keeps the button's selected state, visibility
 * and label in step with the follow manager. A click toggles the follow through the action
 * tracker, which calls back onChannelAction to redraw.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.lorledex.breakingnews.data.Channel;
import com.lorledex.breakingnews.report.ParticleReportProxy;
import com.weather.live.accurate.forecast2020.R;

/** Follows or unfollows a card's media (its channel is the media's name) from a button of the card. */
public class FollowButtonView implements ChannelActionTracker.ChannelActionListener {
    public enum Style { TRANSPARENT }

    public CardReport cardReport;
    private final View view;
    private boolean showStatus = true;
    private Channel channel;

    public FollowButtonView(View view, Style style) {
        this.view = view;
        view.setOnClickListener(v -> {
            // The choice rests on the follow manager's current state, so setMedia must have run
            // before a click.
            if (ChannelFollowManager.getInstance().isFollowed(channel)) {
                ChannelActionTracker.getInstance().unfollow(this, channel);
            } else {
                ChannelActionTracker.getInstance().follow("card", this, channel);
                // Only follows are reported, and cardReport must be set by then.
                ParticleReportProxy.reportFollowChannel(channel.id, cardReport.docid, cardReport.actionSrc, cardReport.logMeta);
            }
        });
    }

    /** With false, the button hides once the media is followed instead of showing "Following". */
    public void setShowStatus(boolean show) {
        showStatus = show;
    }

    public void setMedia(MediaInfo media) {
        channel = new Channel();
        // The media name serves as both channel id and channel name, so the follow state is keyed
        // by that name.
        channel.id = media.name;
        channel.name = media.name;
        refresh();
    }

    @Override
    public void onChannelAction(Channel channel, boolean followed) {
        // Redraws on any channel action, not only this channel's; refresh reads the state afresh.
        refresh();
    }

    private void refresh() {
        boolean followed = ChannelFollowManager.getInstance().isFollowed(channel);
        view.setSelected(followed);
        view.setVisibility(followed && !showStatus ? View.GONE : View.VISIBLE);
        if (view instanceof TextView) {
            ((TextView) view).setText(followed ? R.string.following : R.string.follow);
        }
    }
}

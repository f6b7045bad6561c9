/*
 * Sends a follow or unfollow of one channel to channel/follow through one shared instance. Both
 * public calls go through send, which differs only in the follow flag and the source, which is
 * empty for an unfollow. Only an answer with result.ok adds or removes the channel id in
 * ChannelFollowManager's followed set, and only then does the caller's listener hear of it.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.lorledex.breakingnews.data.Channel;

/** Follows and unfollows channels on the news server (channel/follow); the followed set changes on its answer. */
public class ChannelActionTracker {
    private static ChannelActionTracker instance;

    /** Told when the server has taken a follow or unfollow. */
    public interface ChannelActionListener {
        void onChannelAction(Channel channel, boolean followed);
    }

    public static synchronized ChannelActionTracker getInstance() {
        if (instance == null) {
            instance = new ChannelActionTracker();
        }
        return instance;
    }

    public void follow(String source, ChannelActionListener listener, Channel channel) {
        send(channel, true, source, listener);
    }

    public void unfollow(ChannelActionListener listener, Channel channel) {
        send(channel, false, "", listener);
    }

    /**
     * On an answer without result.ok the followed set stays as it was and the listener is not
     * called.
     */
    private void send(Channel channel, boolean follow, String source, ChannelActionListener listener) {
        BaseRequest request = new BaseRequest(r -> {
            if (r.result.ok) {
                if (follow) {
                    ChannelFollowManager.getInstance().followedChannels.add(channel.id);
                } else {
                    ChannelFollowManager.getInstance().followedChannels.remove(channel.id);
                }
                listener.onChannelAction(channel, follow);
            }
        }, "channel/follow") {
            // The answer body is not read; only result.ok, checked in the callback, matters.
            @Override
            protected void parse(JsonObject answer) {
            }
        };
        request.params.values.put("channel_id", channel.id);
        request.params.values.put("source", source);
        request.params.putBoolean("follow", follow);
        request.execute();
    }
}

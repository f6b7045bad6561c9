package unnamed;

import com.lorledex.breakingnews.data.Channel;

/** The opening of a media platform's channel. */
public class MediaPlatformRequest {
    public final Channel channel;

    public MediaPlatformRequest(Channel channel) {
        this.channel = channel;
    }
}

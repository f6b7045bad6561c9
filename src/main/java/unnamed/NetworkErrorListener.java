package unnamed;

import com.lorledex.breakingnews.ui.content.social.SocialCardDetailActivity;

/** Hands a failed request of the social card page to the page. */
public class NetworkErrorListener {
    private final SocialCardDetailActivity activity;

    public NetworkErrorListener(SocialCardDetailActivity activity) {
        this.activity = activity;
    }

    public void onError(RequestError error) {
        activity.showNetworkError(error);
    }
}

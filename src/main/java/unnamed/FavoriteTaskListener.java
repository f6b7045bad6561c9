package unnamed;

import com.lorledex.breakingnews.ui.content.social.SocialCardDetailActivity;

/** The bookmark answer of the social card page: a failed request is shown as a network error. */
public class FavoriteTaskListener implements TaskListener {
    private final SocialCardDetailActivity activity;

    public FavoriteTaskListener(SocialCardDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished(BaseRequest request) {
        if (!request.status.isSuccess() || !request.result.ok) {
            activity.showNetworkError(new RequestError(request));
        }
    }
}

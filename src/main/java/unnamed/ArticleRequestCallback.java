/*
 * Routes each finished request of the article page to the ParticleNewsActivity static handler for
 * its type, passing along the page this callback was built with.
 */
package unnamed;

import com.lorledex.breakingnews.ui.content.ParticleNewsActivity;

/** Hands the article page's request replies to the page. */
public class ArticleRequestCallback implements RequestCallback {
    private final ParticleNewsActivity activity;

    public ArticleRequestCallback(ParticleNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished(BaseRequest request) {
        // The types are checked in this order, and only the first match is delivered. A request of
        // any other type is dropped without a call.
        if (request instanceof FetchNewsRequest) {
            ParticleNewsActivity.deliverNewsFetched(activity, (FetchNewsRequest) request);
        } else if (request instanceof ViewTrackRequest) {
            ParticleNewsActivity.deliverViewTrack(activity, (ViewTrackRequest) request);
        } else if (request instanceof LikeRequest) {
            ParticleNewsActivity.deliverLikeResult(activity, request);
        } else if (request instanceof ContentRequest) {
            ParticleNewsActivity.deliverContent(activity, (ContentRequest) request);
        }
    }
}

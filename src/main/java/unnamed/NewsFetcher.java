package unnamed;

import android.content.Context;

import com.google.gson.Gson;
import com.lorledex.breakingnews.data.News;
import com.lorledex.breakingnews.data.card.SocialCard;
import com.lorledex.breakingnews.report.ParticleReportProxy;

/** Fetches one document or social post by id (news/documents); a social post gets its SocialCard. */
public class NewsFetcher {
    private static final Gson GSON = new Gson();
    private final String docId;

    public interface Callback {
        void onLoaded(News news);
    }

    public NewsFetcher(Context ctx, String docId, ParticleReportProxy.ActionSrc src) {
        this.docId = docId;
    }

    /** onLoaded gets the document, or null when the server has none; onError gets a failed request. */
    public void fetch(Callback onLoaded, NetworkErrorListener onError) {
        FetchNewsRequest request = new FetchNewsRequest(r -> {
            FetchNewsRequest answer = (FetchNewsRequest) r;
            if (!r.status.isSuccess() || !r.result.ok) {
                onError.onError(new RequestError(r));
            } else {
                onLoaded.onLoaded(answer.newsList.isEmpty() ? null : withCard(answer.newsList.getFirst()));
            }
        });
        request.request(new String[]{docId}, false, false, null);
        request.execute();
    }

    /** The server's card of a social post, read as a SocialCard. */
    public static News withCard(News news) {
        if (news.contentType == News.ContentType.SOCIAL && news.card != null && !(news.card instanceof SocialCard)) {
            news.card = GSON.fromJson(GSON.toJsonTree(news.card), SocialCard.class);
        }
        return news;
    }
}

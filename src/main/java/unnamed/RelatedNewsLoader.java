/*
 * Fetches the related sections for one document from the social/related endpoint. The parsed
 * result goes to a listener, and a failure goes to the error listener as a RequestError. load
 * builds a request that carries the document id and, when one is given, the action source. The
 * request's parse step fills its own RelatedNewsResult, which the callback passes on once the
 * request has succeeded.
 */
package unnamed;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorledex.breakingnews.data.News;
import com.lorledex.breakingnews.report.ParticleReportProxy;

import java.util.ArrayList;
import java.util.List;

/** Loads the related sections of a document (social/related). */
public class RelatedNewsLoader {
    private final News news;
    private final ParticleReportProxy.ActionSrc src;

    public interface Listener {
        void onRelatedLoaded(RelatedNewsResult result);
    }

    public RelatedNewsLoader(Context ctx, News news, ParticleReportProxy.ActionSrc src) {
        this.news = news;
        this.src = src;
    }

    public void load(Listener l, NetworkErrorListener onError) {
        RelatedRequest request = new RelatedRequest(r -> {
            // A request counts as failed when the transport status is not a success or when the
            // server's result is not marked ok; both cases go to onError.
            if (!r.status.isSuccess() || !r.result.ok) {
                onError.onError(new RequestError(r));
            } else {
                // The callback receives the base request type, so this cast is what recovers the
                // answer that parse filled in.
                l.onRelatedLoaded(((RelatedRequest) r).answer);
            }
        });
        request.params.values.put("docid", news.docid);
        // action_src is sent only when a source was given; otherwise the parameter is left out of
        // the request.
        if (src != null) {
            request.params.values.put("action_src", src.val);
        }
        request.execute();
    }

    static class RelatedRequest extends BaseRequest {
        final RelatedNewsResult answer = new RelatedNewsResult();

        RelatedRequest(RequestCallback callback) {
            super(callback, "social/related");
        }

        @Override
        protected void parse(JsonObject o) {
            answer.recommendedNews = list(o, "recommended");
            // city is optional. Without it, cityName stays null while the other sections are still
            // read.
            answer.cityName = o.has("city") ? o.get("city").getAsString() : null;
            answer.sameCityNews = list(o, "same_city");
            answer.mostReadNews = list(o, "most_read");
            answer.relatedNews = list(o, "related");
        }

        /**
         * Keeps the server's order. Each element is turned into a News and passed through
         * NewsFetcher.withCard before it is added.
         */
        private static List<News> list(JsonObject o, String name) {
            List<News> list = new ArrayList<>();
            for (JsonElement e : o.getAsJsonArray(name)) {
                list.add(NewsFetcher.withCard(GSON.fromJson(e, News.class)));
            }
            return list;
        }
    }
}

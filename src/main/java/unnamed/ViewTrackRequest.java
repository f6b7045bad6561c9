package unnamed;

import com.google.gson.JsonObject;
import com.lorledex.breakingnews.data.News;

/** Counts a view of a document (news/view) and gets its related documents (of the same source with same_source). */
public class ViewTrackRequest extends BaseRequest {
    public boolean sameSource;
    public NewsResponse related;

    public ViewTrackRequest(RequestCallback callback) {
        super(callback, "news/view");
    }

    public void setNews(News news, String type) {
        params.values.put("docid", news.docid);
        params.values.put("type", type);
    }

    @Override
    protected void parse(JsonObject answer) {
        related = new NewsResponse();
        related.newsList = readNews(answer);
    }
}

/*
 * The caller fills the query with request, the base request sends it, and parse turns the answer
 * into a list of news.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.lorledex.breakingnews.data.News;

import java.util.LinkedList;

/** Fetches documents by id (news/documents). */
public class FetchNewsRequest extends BaseRequest {
    public String[] docIds;
    public LinkedList<News> newsList;

    public FetchNewsRequest(RequestCallback callback) {
        super(callback, "news/documents");
    }

    public void request(String[] docIds, boolean withRelated, boolean refresh, String ctx) {
        this.docIds = docIds;
        // The ids go as one comma-joined value: {"a","b"} becomes "a,b".
        params.values.put("docids", String.join(",", docIds));
        params.putBoolean("related", withRelated);
        params.putBoolean("refresh", refresh);
        // ctx is left out entirely when null rather than sent empty.
        if (ctx != null) {
            params.values.put("ctx", ctx);
        }
    }

    @Override
    protected void parse(JsonObject answer) {
        newsList = readNews(answer);
    }
}

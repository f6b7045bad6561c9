/*
 * A BaseRequest to news/popular whose parse fills newsList from the answer through readNews.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.lorledex.breakingnews.data.News;

import java.util.LinkedList;

/** Gets the popular documents, most viewed first (news/popular). */
public class PopularRequest extends BaseRequest {
    /**
     * Null until parse has run.
     */
    public LinkedList<News> newsList;

    public PopularRequest(RequestCallback callback) {
        super(callback, "news/popular");
    }

    @Override
    protected void parse(JsonObject answer) {
        newsList = readNews(answer);
    }
}

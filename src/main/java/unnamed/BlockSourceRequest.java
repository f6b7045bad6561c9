/*
 * Builds the news/block form from a document id and the sources of its negative tags. Nothing is
 * read back from the answer.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.lorledex.breakingnews.data.NewsTag;

import java.util.ArrayList;
import java.util.List;

/** Blocks the sources of a document's negative tags on the server (news/block). */
public class BlockSourceRequest extends BaseRequest {

    public BlockSourceRequest(RequestCallback callback) {
        super(callback, "news/block");
    }

    public void setup(String docid, ArrayList<NewsTag> negativeTags) {
        params.values.put("docid", docid);
        List<String> sources = new ArrayList<>();
        for (NewsTag tag : negativeTags) {
            sources.add(tag.fromId);
        }
        // Source ids are joined with commas in list order; for example, ids a and b give a,b.
        params.values.put("sources", String.join(",", sources));
    }

    /**
     * Success is judged from the answer code in BaseRequest alone, so there is nothing to parse.
     */
    @Override
    protected void parse(JsonObject answer) {
    }
}

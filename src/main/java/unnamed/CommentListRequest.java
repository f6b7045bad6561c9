/*
 * Requests one page of a document's comments from social/comments and parses the answer into the
 * page's comments, its hot comments, the next cursor and the total. The caller reads these fields
 * in its callback after execute.
 */
package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorledex.breakingnews.data.Comment;

import java.util.ArrayList;
import java.util.List;

/** One page of a document's comments (social/comments): the page, the hot comments, the next cursor and the total. */
public class CommentListRequest extends BaseRequest {
    public final List<Comment> comments = new ArrayList<>();
    public final List<Comment> hotComments = new ArrayList<>();
    public String nextCursor;
    public int total;

    public CommentListRequest(RequestCallback callback) {
        super(callback, "social/comments");
    }

    public void setup(String docid, String cursor) {
        params.values.put("docid", docid);
        // A null cursor sends no cursor parameter, which asks for the first page.
        if (cursor != null) {
            params.values.put("cursor", cursor);
        }
    }

    @Override
    protected void parse(JsonObject answer) {
        // The "comments" and "hot" arrays and "total" must all be present in the answer; a missing
        // one throws during parsing.
        for (JsonElement e : answer.getAsJsonArray("comments")) {
            comments.add(GSON.fromJson(e, Comment.class));
        }
        for (JsonElement e : answer.getAsJsonArray("hot")) {
            hotComments.add(GSON.fromJson(e, Comment.class));
        }
        // A missing next_cursor and a JSON-null one both become null, so the caller sees no
        // further page.
        nextCursor = answer.has("next_cursor") && !answer.get("next_cursor").isJsonNull()
                ? answer.get("next_cursor").getAsString() : null;
        total = answer.get("total").getAsInt();
    }
}

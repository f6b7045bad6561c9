package unnamed;

import com.google.gson.JsonObject;
import com.lorledex.breakingnews.data.Comment;

/** Posts a comment on a document, or a reply to one of its comments (social/add_comment): the stored comment and the new total. */
public class AddCommentRequest extends BaseRequest {
    public Comment comment;
    public int total;

    public AddCommentRequest(RequestCallback callback) {
        super(callback, "social/add_comment");
    }

    public void setup(String docid, String text, String replyId, String profileId) {
        params.values.put("docid", docid);
        params.values.put("text", text);
        if (replyId != null) {
            params.values.put("reply_id", replyId);
        }
        if (profileId != null) {
            params.values.put("profile_id", profileId);
        }
    }

    @Override
    protected void parse(JsonObject answer) {
        comment = GSON.fromJson(answer.get("comment"), Comment.class);
        total = answer.get("total").getAsInt();
    }
}

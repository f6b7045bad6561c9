/*
 * Parses the news/content answer into content and contentInfo, which are read once the request has
 * run; either is null when its key is missing from the answer.
 */
package unnamed;

import com.google.gson.JsonObject;

/** Fetches a document's extra content (news/content, param "docid"). */
public class ContentRequest extends BaseRequest {
    public String content;
    public String contentInfo;

    public ContentRequest(RequestCallback callback) {
        super(callback, "news/content");
    }

    @Override
    protected void parse(JsonObject answer) {
        content = answer.has("content") ? answer.get("content").getAsString() : null;
        contentInfo = answer.has("contentInfo") ? answer.get("contentInfo").getAsString() : null;
    }
}

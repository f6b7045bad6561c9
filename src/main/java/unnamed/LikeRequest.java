/*
 * setup records the doc id and fills the query; the base request sends it, and parse reads the
 * answer's "likes" count into likeState.
 */
package unnamed;

import com.google.gson.JsonObject;

/** Likes (bookmarks) a document on the server (news/like); likeState is the server's like count. */
public class LikeRequest extends BaseRequest {
    public String docId;
    public int likeState;

    public LikeRequest(RequestCallback callback) {
        super(callback, "news/like");
    }

    /**
     * channelId and logMeta are omitted when null; logMeta goes out as "impid".
     */
    public void setup(String docid, String channelId, int displayType, int sourceType, boolean like, Object extra, String logMeta) {
        docId = docid;
        params.values.put("docid", docid);
        if (channelId != null) {
            params.values.put("channel_id", channelId);
        }
        params.values.put("display_type", String.valueOf(displayType));
        params.values.put("source_type", String.valueOf(sourceType));
        params.putBoolean("like", like);
        if (logMeta != null) {
            params.values.put("impid", logMeta);
        }
    }

    @Override
    protected void parse(JsonObject answer) {
        // Throws when "likes" is absent, since Gson's get returns null for a missing key.
        likeState = answer.get("likes").getAsInt();
    }
}

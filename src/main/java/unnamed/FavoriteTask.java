package unnamed;

import com.google.gson.JsonObject;

/** Bookmarks a document on the server, or takes the bookmark back when toggle is set and it is there (social/favorite). */
public class FavoriteTask extends BaseRequest {
    public boolean favorite;

    public FavoriteTask(TaskListener listener) {
        super(listener, "social/favorite");
    }

    public void setParams(String docid, String channelId, int displayType, int sourceType, boolean toggle, String extra,
                          String logMeta) {
        params.values.put("docid", docid);
        if (channelId != null) {
            params.values.put("channel_id", channelId);
        }
        params.values.put("display_type", String.valueOf(displayType));
        params.values.put("source_type", String.valueOf(sourceType));
        params.putBoolean("toggle", toggle);
        if (logMeta != null) {
            params.values.put("impid", logMeta);
        }
    }

    @Override
    protected void parse(JsonObject answer) {
        favorite = answer.get("favorite").getAsBoolean();
    }
}

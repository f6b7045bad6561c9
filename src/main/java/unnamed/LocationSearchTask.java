package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorledex.breakingnews.data.Channel;

import java.util.ArrayList;
import java.util.List;

/** Searches places by name or zip code (location/search); each comes back as a Channel "City, ST" with its zip as id. */
public class LocationSearchTask extends BaseRequest {
    /** Set to null to drop the answer. */
    public SearchCallback listener;
    public final List<Channel> channels = new ArrayList<>();

    public LocationSearchTask(SearchCallback callback) {
        super(LocationSearchTask::deliver, "location/search");
        listener = callback;
    }

    private static void deliver(BaseRequest request) {
        SearchCallback listener = ((LocationSearchTask) request).listener;
        if (listener != null) {
            listener.onFinished(request);
        }
    }

    public void setQuery(String query) {
        params.values.put("query", query);
    }

    @Override
    protected void parse(JsonObject answer) {
        for (JsonElement e : answer.getAsJsonArray("channels")) {
            channels.add(GSON.fromJson(e, Channel.class));
        }
    }
}

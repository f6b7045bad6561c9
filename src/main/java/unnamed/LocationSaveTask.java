package unnamed;

import com.google.gson.JsonObject;
import com.lorledex.breakingnews.data.Location;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Saves the user's location list (location/save): orderJson is {"order":[...]}, the whole new list in order; the
 * server keeps it and answers with the list that it holds, which becomes ChannelFollowManager's savedLocations.
 */
public class LocationSaveTask extends BaseRequest {
    public String orderJson;
    /** "finish" when the page closes after the save, with "search" added for typed picks, or "". */
    public String source = "";

    public LocationSaveTask(SearchCallback callback) {
        super(callback, "location/save");
    }

    /**
     * Makes home the home location ("userPick", first); the old home stays as another pick and an entry with
     * home's zip code is dropped. false when home already is the home location.
     */
    public boolean setHomeLocation(Location home, List<Location> saved) {
        boolean changed = true;
        JSONArray order = new JSONArray();
        try {
            order.put(home.toJson());
            if (saved != null) {
                for (Location location : saved) {
                    boolean isPick = "userPick".equals(location.source);
                    if (home.postalCode.equals(location.postalCode) && (isPick || "userMultiPick".equals(location.source))) {
                        changed &= !isPick;
                    } else if (isPick) {
                        order.put(new Location(location.postalCode, "userMultiPick", location.locality, location.adminArea).toJson());
                    } else {
                        order.put(location.toJson());
                    }
                }
            }
            orderJson = new JSONObject().put("order", order).toString();
        } catch (JSONException e) {
            return false;
        }
        return changed;
    }

    @Override
    public void execute() {
        params.values.put("order", orderJson);
        params.values.put("source", source);
        super.execute();
    }

    @Override
    protected void parse(JsonObject answer) {
        ChannelFollowManager.getInstance().applyLocations(answer);
    }
}

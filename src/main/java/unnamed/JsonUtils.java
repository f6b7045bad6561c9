package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** JSON puts that cannot fail at the call site. */
public class JsonUtils {

    public static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}

/*
 * The news server's location routes (part of the stand-in server): places searched by name or zip code, each
 * answered as a channel {"id": zip, "name": "City, ST"}; the user's saved locations kept as sent
 * ({"order": [...]}, with a version counted up at each save); the place nearest to a device fix.
 * Store keys: "places" {zip: {"city", "state", "lat", "lon"}}, "saved_locations" {"version": n, "order": [...]}.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Locale;
import java.util.Map;

public class SearchRoutes {
    /** A fix farther than this from every place is outside the service area. */
    static final double SERVICE_RADIUS_KM = 100;

    public static void register(StubServer server) {
        server.route("/location/search", r -> {
            String query = r.param("query", "").trim().toLowerCase(Locale.US);
            JsonArray channels = new JsonArray();
            for (Map.Entry<String, JsonElement> e : server.table("places").entrySet()) {
                String name = name(e.getValue().getAsJsonObject());
                if (!query.isEmpty() && (e.getKey().startsWith(query) || name.toLowerCase(Locale.US).startsWith(query))) {
                    JsonObject channel = new JsonObject();
                    channel.addProperty("id", e.getKey());
                    channel.addProperty("name", name);
                    channels.add(channel);
                }
            }
            JsonObject o = ok();
            o.add("channels", channels);
            return o;
        });
        server.route("/location/list", r -> saved(server));
        server.route("/location/save", r -> {
            JsonArray order = JsonParser.parseString(r.param("order", "")).getAsJsonObject().getAsJsonArray("order");
            JsonObject saved = server.table("saved_locations");
            saved.add("order", order);
            saved.addProperty("version", saved.has("version") ? saved.get("version").getAsInt() + 1 : 1);
            return saved(server);
        });
        server.route("/location/nearby", r -> {
            double lat = Double.parseDouble(r.param("lat", "0"));
            double lon = Double.parseDouble(r.param("lon", "0"));
            String nearest = null;
            double best = Double.MAX_VALUE;
            for (Map.Entry<String, JsonElement> e : server.table("places").entrySet()) {
                double d = distanceKm(e.getValue().getAsJsonObject(), lat, lon);
                if (d < best) {
                    best = d;
                    nearest = e.getKey();
                }
            }
            if (nearest == null) {
                throw new StubServer.HttpError(404, "no places");
            }
            JsonObject place = server.table("places").getAsJsonObject(nearest);
            JsonObject location = new JsonObject();
            location.addProperty("postalCode", nearest);
            location.addProperty("source", "gps");
            location.addProperty("locality", place.get("city").getAsString());
            location.addProperty("adminArea", place.has("state") ? place.get("state").getAsString() : "");
            location.addProperty("name", name(place));
            location.addProperty("isOutOfService", best > SERVICE_RADIUS_KM);
            JsonObject o = ok();
            o.add("location", location);
            return o;
        });
    }

    /** "City, ST", or the city alone for a place without a state. */
    static String name(JsonObject place) {
        String state = place.has("state") ? place.get("state").getAsString() : "";
        return state.isEmpty() ? place.get("city").getAsString() : place.get("city").getAsString() + ", " + state;
    }

    static double distanceKm(JsonObject place, double lat, double lon) {
        double dLat = Math.toRadians(place.get("lat").getAsDouble() - lat);
        double dLon = Math.toRadians(place.get("lon").getAsDouble() - lon) * Math.cos(Math.toRadians(lat));
        return 6371 * Math.sqrt(dLat * dLat + dLon * dLon);
    }

    static JsonObject saved(StubServer server) {
        JsonObject saved = server.table("saved_locations");
        JsonObject o = ok();
        o.addProperty("version", saved.has("version") ? saved.get("version").getAsInt() : 0);
        o.add("order", saved.has("order") ? saved.get("order") : new JsonArray());
        return o;
    }

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        return o;
    }
}

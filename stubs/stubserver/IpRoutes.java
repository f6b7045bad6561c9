/*
 * The IP-location service's part of the server stand-in: "location/ip" answers the place of the
 * caller's address (or of the "ip" parameter) from the store's table "ip_places" (IP -> place).
 */
package stubserver;

import com.google.gson.JsonObject;

public class IpRoutes {

    public static void register(StubServer server) {
        server.route("/location/ip", request -> {
            String ip = request.param("ip", request.remoteAddress);
            JsonObject places = server.table("ip_places");
            if (!places.has(ip)) {
                throw new StubServer.HttpError(404, "no place known for " + ip);
            }
            JsonObject place = places.getAsJsonObject(ip).deepCopy();
            place.addProperty("ip", ip);
            return place;
        });
    }
}

/*
 * The news lists' routes (part of the stand-in server): a channel's feed of cards and channel follows. Store keys:
 * "feeds" {channel: [item]} (items name their documents, local channel and channels by id; the "header" item shows
 * the saved home's local channel), "local_channels" {id: local channel}, "channels" {id: channel},
 * "followed_channels" {channel id: source}. A channel without a feed lists the documents whose "channels" hold it or
 * whose source or media is it.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CardRoutes {

    public static void register(StubServer server) {
        server.route("/cards/list", r -> {
            String id = r.param("channel_id", "home");
            JsonArray items = new JsonArray();
            JsonObject feeds = server.table("feeds");
            if (feeds.has(id)) {
                for (JsonElement e : feeds.getAsJsonArray(id)) {
                    items.add(item(server, e.getAsJsonObject()));
                }
            } else {
                for (JsonObject doc : channelDocs(server, id)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("type", "news");
                    item.add("news", doc);
                    items.add(item);
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("code", 0);
            o.add("items", items);
            return o;
        });
        server.route("/channel/follow", r -> {
            String id = r.params.get("channel_id");
            if (id == null || id.isEmpty()) {
                throw new StubServer.HttpError(400, "no channel_id");
            }
            JsonObject followed = server.table("followed_channels");
            if (Boolean.parseBoolean(r.param("follow", "true"))) {
                followed.addProperty(id, r.param("source", ""));
            } else {
                followed.remove(id);
            }
            JsonObject o = new JsonObject();
            o.addProperty("code", 0);
            o.addProperty("followed", followed.has(id));
            return o;
        });
    }

    /** A feed item with what it names by id put in place. */
    private static JsonObject item(StubServer server, JsonObject spec) {
        JsonObject item = spec.deepCopy();
        if (spec.has("channel")) {
            item.add("channel", "header".equals(spec.get("type").getAsString()) ? homeChannel(server, spec)
                    : server.table("local_channels").get(spec.get("channel").getAsString()));
        }
        if (spec.has("docid")) {
            item.add("news", doc(server, spec.get("docid").getAsString()));
        }
        if (spec.has("card") && spec.getAsJsonObject("card").has("channels")) {
            JsonArray channels = new JsonArray();
            for (JsonElement e : spec.getAsJsonObject("card").getAsJsonArray("channels")) {
                JsonObject channel = server.table("channels").getAsJsonObject(e.getAsString()).deepCopy();
                JsonArray newsList = new JsonArray();
                for (JsonObject doc : channelDocs(server, channel.get("id").getAsString())) {
                    newsList.add(doc);
                }
                channel.add("newsList", newsList);
                channels.add(channel);
            }
            item.getAsJsonObject("card").add("channels", channels);
        }
        return item;
    }

    /**
     * The header's local channel: the one of the saved home (the first saved place), found by its postal code; a place
     * without one gets its code and name, with no weather. With no saved place, the channel that the feed names.
     */
    private static JsonElement homeChannel(StubServer server, JsonObject spec) {
        JsonObject saved = server.table("saved_locations");
        if (!saved.has("order") || saved.getAsJsonArray("order").size() == 0) {
            return server.table("local_channels").get(spec.get("channel").getAsString());
        }
        JsonObject home = saved.getAsJsonArray("order").get(0).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : server.table("local_channels").entrySet()) {
            if (home.get("postalCode").equals(e.getValue().getAsJsonObject().get("fromId"))) {
                return e.getValue();
            }
        }
        JsonObject channel = new JsonObject();
        channel.add("fromId", home.get("postalCode"));
        channel.add("localName", home.get("name"));
        return channel;
    }

    /**
     * A document as NewsRoutes finds it, its "up" plus the likes taken; once voted on (SocialRoutes' "votes"), the
     * votes' up and down, for the document and its card, and the card's comment count follows the stored comments.
     */
    private static JsonObject doc(StubServer server, String docid) {
        JsonObject doc = NewsRoutes.document(server, docid);
        JsonObject votes = server.table("votes").getAsJsonObject(docid);
        JsonObject likes = server.table("likes");
        int up = (votes != null ? votes.get("up").getAsInt() : doc.has("up") ? doc.get("up").getAsInt() : 0)
                + (likes.has(docid) ? likes.get(docid).getAsInt() : 0);
        doc.addProperty("up", up);
        JsonObject card = doc.has("card") ? doc.getAsJsonObject("card") : null;
        if (votes != null) {
            doc.add("down", votes.get("down"));
            if (card != null) {
                card.add("up", votes.get("up"));
                card.add("down", votes.get("down"));
            }
        }
        if (card != null && server.table("comments").has(docid)) {
            card.add("comment", doc.get("commentCount"));
        }
        return doc;
    }

    private static List<JsonObject> channelDocs(StubServer server, String channelId) {
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : server.table("documents").entrySet()) {
            JsonObject d = e.getValue().getAsJsonObject();
            boolean in = d.has("channels") && d.getAsJsonArray("channels").contains(new JsonPrimitive(channelId))
                    || d.has("source") && d.get("source").getAsString().equals(channelId)
                    || d.has("mediaInfo") && d.getAsJsonObject("mediaInfo").get("name").getAsString().equals(channelId);
            if (in) {
                list.add(doc(server, e.getKey()));
            }
        }
        return list;
    }
}

/*
 * The news server's social routes (part of the stand-in server): comments stored and paged (a new comment is added
 * at the end, a reply to its top comment's replies; the total counts top comments), votes, reactions and
 * favourites counted, social posts by id, and the sections related to a document. Store keys: "social" {docid: post}
 * (posts, apart from the news documents; NewsRoutes finds them by id too), "comments" {docid: [comment]}, "votes"
 * {docid: {"up": n, "down": n}}, "reactions" {docid: [5 counts]}, "favorites" {docid: true}, "related_ads" [ad].
 * A document may carry "city", "recommended" [docid], "up", "down", "reaction0".."reaction4" and a social "card".
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SocialRoutes {
    /** Comments per page; hot comments have at least HOT_LIKES likes (at most two, on the first page). */
    static final int PAGE = 3;
    static final int HOT_LIKES = 10;

    public static void register(StubServer server) {
        server.route("/social/comments", r -> {
            JsonObject doc = NewsRoutes.required(server, r);
            String docid = doc.get("docid").getAsString();
            JsonObject table = server.table("comments");
            JsonArray all = table.has(docid) ? table.getAsJsonArray(docid) : new JsonArray();
            int start = Integer.parseInt(r.param("cursor", "0"));
            int end = Math.min(all.size(), start + Integer.parseInt(r.param("size", String.valueOf(PAGE))));
            JsonArray page = new JsonArray();
            for (int i = start; i < end; i++) {
                page.add(all.get(i));
            }
            List<JsonObject> hot = new ArrayList<>();
            for (JsonElement c : all) {
                if (start == 0 && likes(c) >= HOT_LIKES) {
                    hot.add(c.getAsJsonObject());
                }
            }
            hot.sort((a, b) -> likes(b) - likes(a));
            JsonArray hotArray = new JsonArray();
            hot.stream().limit(2).forEach(hotArray::add);
            JsonObject o = ok();
            o.add("comments", page);
            o.add("hot", hotArray);
            o.addProperty("next_cursor", end < all.size() ? String.valueOf(end) : null);
            o.addProperty("total", all.size());
            return o;
        });
        server.route("/social/add_comment", r -> {
            String docid = NewsRoutes.required(server, r).get("docid").getAsString();
            JsonObject table = server.table("comments");
            if (!table.has(docid)) {
                table.add(docid, new JsonArray());
            }
            JsonArray all = table.getAsJsonArray(docid);
            JsonObject comment = new JsonObject();
            comment.addProperty("id", docid + "-" + UUID.randomUUID().toString().substring(0, 8));
            String profile = r.params.get("profile_id");
            comment.addProperty("profileId", profile);
            comment.addProperty("nickname", profile == null ? "Guest" : "User " + profile);
            comment.addProperty("text", r.param("text", ""));
            comment.addProperty("likes", 0);
            String replyId = r.params.get("reply_id");
            if (replyId == null) {
                all.add(comment);
            } else {
                // a reply goes into its top comment's replies (a reply to a reply too)
                JsonObject parent = null;
                for (JsonElement c : all) {
                    JsonObject top = c.getAsJsonObject();
                    boolean found = replyId.equals(top.get("id").getAsString());
                    for (JsonElement reply : top.has("replies") ? top.getAsJsonArray("replies") : new JsonArray()) {
                        found |= replyId.equals(reply.getAsJsonObject().get("id").getAsString());
                    }
                    if (found) {
                        parent = top;
                    }
                }
                if (parent == null) {
                    throw new StubServer.HttpError(404, "no comment " + replyId);
                }
                if (!parent.has("replies")) {
                    parent.add("replies", new JsonArray());
                }
                parent.getAsJsonArray("replies").add(comment);
            }
            JsonObject o = ok();
            o.add("comment", comment);
            o.addProperty("total", all.size());
            return o;
        });
        server.route("/social/vote", r -> {
            JsonObject doc = NewsRoutes.required(server, r);
            JsonObject votes = server.table("votes");
            String docid = doc.get("docid").getAsString();
            if (!votes.has(docid)) {
                JsonObject v = new JsonObject();
                v.addProperty("up", count(doc, "up"));
                v.addProperty("down", count(doc, "down"));
                votes.add(docid, v);
            }
            JsonObject v = votes.getAsJsonObject(docid);
            boolean up = Boolean.parseBoolean(r.param("up", "true"));
            String mine = up ? "up" : "down", other = up ? "down" : "up";
            if (Boolean.parseBoolean(r.param(up ? "was_up" : "was_down", "false"))) {
                add(v, mine, -1);
            } else {
                add(v, mine, 1);
                if (Boolean.parseBoolean(r.param(up ? "was_down" : "was_up", "false"))) {
                    add(v, other, -1);
                }
            }
            JsonObject o = ok();
            o.add("up", v.get("up"));
            o.add("down", v.get("down"));
            return o;
        });
        server.route("/social/reaction", r -> {
            JsonObject doc = NewsRoutes.required(server, r);
            JsonObject table = server.table("reactions");
            String docid = doc.get("docid").getAsString();
            if (!table.has(docid)) {
                JsonArray counts = new JsonArray();
                for (int i = 0; i < 5; i++) {
                    counts.add(number(doc, "reaction" + i));
                }
                table.add(docid, counts);
            }
            JsonArray counts = table.getAsJsonArray(docid);
            int e = Integer.parseInt(r.param("reaction_enum", ""));
            boolean cancel = Boolean.parseBoolean(r.param("cancel", "false"));
            counts.set(e, new JsonPrimitive(Math.max(0, counts.get(e).getAsInt() + (cancel ? -1 : 1))));
            JsonObject o = ok();
            o.add("reactions", counts);
            return o;
        });
        server.route("/social/favorite", r -> {
            String docid = NewsRoutes.required(server, r).get("docid").getAsString();
            JsonObject favorites = server.table("favorites");
            boolean favorite = !(favorites.has(docid) && Boolean.parseBoolean(r.param("toggle", "false")));
            if (favorite) {
                favorites.addProperty(docid, true);
            } else {
                favorites.remove(docid);
            }
            JsonObject o = ok();
            o.addProperty("favorite", favorite);
            return o;
        });
        server.route("/social/related", r -> {
            JsonObject doc = NewsRoutes.required(server, r);
            String docid = doc.get("docid").getAsString();
            JsonObject o = ok();
            JsonArray recommended = new JsonArray();
            if (doc.has("recommended")) {
                for (JsonElement id : doc.getAsJsonArray("recommended")) {
                    JsonObject other = NewsRoutes.document(server, id.getAsString());
                    if (other != null) {
                        recommended.add(other);
                    }
                }
            }
            o.add("recommended", recommended);
            JsonArray sameCity = new JsonArray();
            JsonArray related = new JsonArray();
            List<JsonObject> others = new ArrayList<>();
            for (Map.Entry<String, JsonElement> e : server.table("documents").entrySet()) {
                JsonObject other = NewsRoutes.document(server, e.getKey());
                if (e.getKey().equals(docid)) {
                    continue;
                }
                others.add(other);
                if (doc.has("city") && doc.get("city").equals(other.get("city"))) {
                    sameCity.add(other);
                }
                if (doc.has("source") && doc.get("source").equals(other.get("source"))) {
                    related.add(other);
                }
            }
            if (doc.has("city")) {
                o.add("city", doc.get("city"));
            }
            o.add("same_city", sameCity);
            JsonObject views = server.table("views");
            others.sort((a, b) -> number(views, b.get("docid").getAsString()) - number(views, a.get("docid").getAsString()));
            JsonArray mostRead = new JsonArray();
            others.stream().limit(3).forEach(mostRead::add);
            o.add("most_read", mostRead);
            if (related.size() > 0 && server.store.has("related_ads")) {
                JsonArray withAds = new JsonArray();
                withAds.add(related.get(0));
                server.store.getAsJsonArray("related_ads").forEach(withAds::add);
                for (int i = 1; i < related.size(); i++) {
                    withAds.add(related.get(i));
                }
                related = withAds;
            }
            o.add("related", related);
            return o;
        });
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        return o;
    }

    private static int number(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }

    /** A document's count, or its social card's where the document has none. */
    private static int count(JsonObject doc, String key) {
        return doc.has(key) || !doc.has("card") ? number(doc, key) : number(doc.getAsJsonObject("card"), key);
    }

    private static int likes(JsonElement comment) {
        return number(comment.getAsJsonObject(), "likes");
    }

    private static void add(JsonObject counts, String key, int delta) {
        counts.addProperty(key, Math.max(0, number(counts, key) + delta));
    }
}

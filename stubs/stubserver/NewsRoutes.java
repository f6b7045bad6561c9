/*
 * The news server's routes (part of the stand-in server): documents by id, extra content, views counted with the
 * related documents, likes counted, blocked sources kept, popular documents ordered by views. Store keys:
 * "documents" {docid: document}, "views" {docid: n}, "likes" {docid: n}, "liked" {docid: true} (this user's likes),
 * "blocked_sources" {source: docid}.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewsRoutes {

    public static void register(StubServer server) {
        server.route("/news/documents", r -> {
            JsonArray docs = new JsonArray();
            for (String id : r.param("docids", "").split(",")) {
                JsonObject doc = document(server, id);
                if (doc != null) {
                    docs.add(doc);
                }
            }
            return answer(docs);
        });
        server.route("/news/content", r -> {
            JsonObject doc = required(server, r);
            JsonObject o = answer(null);
            o.add("content", doc.get("content"));
            o.addProperty("contentInfo", doc.has("source") ? doc.get("source").getAsString() : "");
            return o;
        });
        server.route("/news/view", r -> {
            JsonObject doc = required(server, r);
            String docid = doc.get("docid").getAsString();
            int views = add(server.table("views"), docid, 1);
            boolean sameSource = Boolean.parseBoolean(r.param("same_source", "false"));
            JsonArray related = new JsonArray();
            for (JsonObject other : byViews(server)) {
                if (!other.get("docid").getAsString().equals(docid)
                        && (!sameSource || source(other).equals(source(doc)))) {
                    related.add(other);
                }
            }
            JsonObject o = answer(related);
            o.addProperty("views", views);
            return o;
        });
        server.route("/news/like", r -> {
            String docid = required(server, r).get("docid").getAsString();
            JsonObject o = answer(null);
            o.addProperty("docid", docid);
            // the app sends like=true each time: a like of a document that this user likes already takes it back
            JsonObject liked = server.table("liked");
            boolean like = Boolean.parseBoolean(r.param("like", "true")) && liked.remove(docid) == null;
            if (like) {
                liked.addProperty(docid, true);
            }
            o.addProperty("likes", add(server.table("likes"), docid, like ? 1 : -1));
            return o;
        });
        server.route("/news/block", r -> {
            String docid = required(server, r).get("docid").getAsString();
            JsonObject blocked = server.table("blocked_sources");
            for (String source : r.param("sources", "").split(",")) {
                if (!source.isEmpty()) {
                    blocked.addProperty(source, docid);
                }
            }
            JsonObject o = answer(null);
            JsonArray all = new JsonArray();
            blocked.keySet().forEach(all::add);
            o.add("blocked", all);
            return o;
        });
        server.route("/news/popular", r -> {
            JsonArray docs = new JsonArray();
            byViews(server).forEach(docs::add);
            return answer(docs);
        });
    }

    private static JsonObject answer(JsonArray documents) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        if (documents != null) {
            o.add("documents", documents);
        }
        return o;
    }

    /** The document (or social post, SocialRoutes) with its like count (and comment count, where comments are kept), or null. */
    static JsonObject document(StubServer server, String docid) {
        JsonElement doc = server.table("documents").has(docid) ? server.table("documents").get(docid)
                : server.table("social").get(docid);
        if (doc == null) {
            return null;
        }
        JsonObject copy = doc.getAsJsonObject().deepCopy();
        copy.addProperty("docid", docid);
        JsonElement likes = server.table("likes").get(docid);
        copy.addProperty("likeCount", likes == null ? 0 : likes.getAsInt());
        JsonElement comments = server.table("comments").get(docid);
        if (comments != null) {
            copy.addProperty("commentCount", comments.getAsJsonArray().size());
        }
        return copy;
    }

    static JsonObject required(StubServer server, StubServer.Request r) throws StubServer.HttpError {
        JsonObject doc = document(server, r.param("docid", ""));
        if (doc == null) {
            throw new StubServer.HttpError(404, "no document " + r.param("docid", ""));
        }
        return doc;
    }

    private static String source(JsonObject doc) {
        return doc.has("source") ? doc.get("source").getAsString() : "";
    }

    private static int add(JsonObject counts, String docid, int delta) {
        int n = Math.max(0, (counts.has(docid) ? counts.get(docid).getAsInt() : 0) + delta);
        counts.addProperty(docid, n);
        return n;
    }

    /** The documents of sources that are not blocked, most viewed first. */
    private static List<JsonObject> byViews(StubServer server) {
        JsonObject views = server.table("views");
        JsonObject blocked = server.table("blocked_sources");
        List<JsonObject> docs = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : server.table("documents").entrySet()) {
            JsonObject doc = document(server, e.getKey());
            if (!blocked.has(source(doc))) {
                docs.add(doc);
            }
        }
        docs.sort((a, b) -> count(views, b) - count(views, a));
        return docs;
    }

    private static int count(JsonObject views, JsonObject doc) {
        JsonElement n = views.get(doc.get("docid").getAsString());
        return n == null ? 0 : n.getAsInt();
    }
}

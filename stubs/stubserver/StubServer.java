/*
 * Stand-in for the app's servers (the news server and the IP-location service), which cannot be had here.
 * A small HTTP server on the JDK's com.sun.net.httpserver: it loads a store from a JSON file given at start,
 * keeps it in memory and computes every answer from the store and the request. Each part of the app adds
 * its routes in a class of its own (registered in the constructor below). Pictures are served too: a store value
 * "stub-image:NAME" is answered as this server's address of /image?name=NAME, a solid PNG in the colour that the
 * store's "images" table gives NAME (also through /image.php?url=..., the address of the cards' image service).
 * Run: java stubserver.StubServer <data.json> [port]
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class StubServer {

    /** One route: computes the answer (JSON, or a PNG's bytes) from the store and the request. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** A request: its path, its query and form parameters, and its body. */
    public static class Request {
        public String method;
        public String path;
        public String body;
        public String remoteAddress;
        public final Map<String, String> params = new HashMap<>();

        public String param(String name, String def) {
            String v = params.get(name);
            return v == null ? def : v;
        }
    }

    /** An answer with an HTTP status other than 200. */
    public static class HttpError extends Exception {
        final int status;

        public HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public final JsonObject store;
    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();

    public StubServer(JsonObject store, int port) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        route("/image", r -> image(r.param("name", "")));
        // the image service's resizing address: url is a picture of this server, type and flush are not used
        route("/image.php", r -> image(r.param("url", "").replaceFirst(".*[?&]name=", "")));
        NewsRoutes.register(this);
        IpRoutes.register(this);
        SearchRoutes.register(this);
        CardRoutes.register(this);
        SocialRoutes.register(this);
    }

    public static StubServer start(File data, int port) throws IOException {
        JsonObject store = JsonParser.parseString(new String(Files.readAllBytes(data.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        StubServer server = new StubServer(store, port);
        server.http.start();
        return server;
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** The base address that the app's setting takes, ending with a slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The store's array or object under the name, made empty when missing. */
    public synchronized JsonObject table(String name) {
        if (!store.has(name)) {
            store.add(name, new JsonObject());
        }
        return store.getAsJsonObject(name);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getPath();
        request.remoteAddress = exchange.getRemoteAddress().getAddress().getHostAddress();
        request.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        parseParams(exchange.getRequestURI().getRawQuery(), request.params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseParams(request.body, request.params);
        }
        int status = 200;
        Object answer;
        Handler handler = routes.get(request.path);
        try {
            if (handler == null) {
                throw new HttpError(404, "no route " + request.path);
            }
            synchronized (this) {
                answer = handler.handle(request);
            }
        } catch (HttpError e) {
            status = e.status;
            answer = error(e.getMessage());
        } catch (Exception e) {
            status = 400;
            answer = error(String.valueOf(e.getMessage()));
        }
        boolean png = answer instanceof byte[];
        byte[] bytes = png ? (byte[]) answer : answer.toString().replace("stub-image:", baseUrl() + "image?name=")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", png ? "image/png" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A solid 64x64 PNG in the colour that the "images" table gives the name. */
    private byte[] image(String name) throws Exception {
        JsonElement colour = table("images").get(name);
        if (colour == null) {
            throw new HttpError(404, "no image " + name);
        }
        BufferedImage picture = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(Color.decode(colour.getAsString()));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", out);
        return out.toByteArray();
    }

    private static String error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", -1);
        o.addProperty("error", message);
        return o.toString();
    }

    private static void parseParams(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("stub server at " + server.baseUrl());
    }
}

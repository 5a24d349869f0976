package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's HTTP API, which can't be had here. It serves the app's endpoints from its
 * own data file (apiserver/data.json), computing each answer from that data and the request, in
 * the envelope the app reads: {"code": 200, "msg": ..., "data": ...}; any other code is a failure.
 * It also answers requests that reach it as an HTTP proxy (absolute URLs, such as the click
 * reports the app sends to its statistics host), by path.
 *
 * Run: java apiserver.ApiServer [port] (see README). Tests start it in-process on a free port.
 */
public class ApiServer {

    /**
     * One endpoint: returns the envelope's data, or throws Failure for a non-200 answer.
     */
    public interface Endpoint {
        Object handle(Call call) throws Failure;
    }

    /**
     * A non-200 answer (the app shows msg), or an HTTP status when http is set (e.g. 401).
     */
    public static class Failure extends Exception {
        final int code;
        final boolean http;

        public Failure(int code, String msg) {
            this(code, msg, false);
        }

        public Failure(int code, String msg, boolean http) {
            super(msg);
            this.code = code;
            this.http = http;
        }
    }

    /**
     * One request: its path, query and body parameters, headers and raw body.
     */
    public static class Call {
        public final String method;
        public final String path;
        public final String host;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public final String body;
        /**
         * The body's bytes as sent (binary uploads).
         */
        public byte[] raw;

        Call(String method, String path, String host, String body) {
            this.method = method;
            this.path = path;
            this.host = host;
            this.body = body;
        }

        public String param(String name) {
            return params.get(name);
        }

        public int intParam(String name, int def) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? def : Integer.parseInt(value);
        }

        /**
         * The base address the caller used, for links into this server.
         */
        public String base() {
            return "http://" + host;
        }
    }

    public final Gson gson = new GsonBuilder().serializeNulls().create();
    public final JsonObject data;
    /**
     * Every click report received, as "kind:id" (kind is the statistics path's "video", "album",
     * "banner" or "ad").
     */
    public final List<String> clicks = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Logged-in users by their token (login and register add one).
     */
    public final Map<String, JsonObject> tokens = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Files uploaded to this server (avatars), served under /static/ by their name.
     */
    public final Map<String, byte[]> uploads = new java.util.concurrent.ConcurrentHashMap<>();

    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private HttpServer server;

    public ApiServer() {
        data = JsonParser.parseReader(new InputStreamReader(
                ApiServer.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        AdEndpoints.register(this);
        HomeEndpoints.register(this);
        ExploreEndpoints.register(this);
        VideoEndpoints.register(this);
        MediaEndpoints.register(this);
        UserEndpoints.register(this);
        UserListEndpoints.register(this);
    }

    /**
     * Adds the top-level sections of another data file beside this class.
     */
    public void load(String name) {
        JsonObject more = JsonParser.parseReader(new InputStreamReader(
                ApiServer.class.getResourceAsStream(name), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> section : more.entrySet()) {
            data.add(section.getKey(), section.getValue());
        }
    }

    /**
     * The user the request's "Authorization: Bearer <token>" names; HTTP 401 without a known one.
     */
    public JsonObject user(Call call) throws Failure {
        String auth = call.headers.get("authorization");
        JsonObject user = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7)) : null;
        if (user == null) {
            throw new Failure(401, "Unauthorized", true);
        }
        return user;
    }

    /**
     * The catalog's video with this id, or null.
     */
    public JsonObject video(String videoId) {
        List<JsonObject> found = where("videos", "videoId", videoId);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * A video as the app's list beans (HomeMovie and the like) read it.
     */
    public JsonObject movie(Call call, JsonObject video) {
        JsonObject movie = new JsonObject();
        for (String field : new String[]{"videoId", "title", "updateText", "actor", "area", "category"}) {
            movie.add(field, video.get(field));
        }
        movie.addProperty("imgUrl", link(call, video.get("imgUrl").getAsString()));
        return movie;
    }

    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /**
     * The endpoint answering this path, or null.
     */
    public Endpoint endpoint(String path) {
        return endpoints.get(path);
    }

    /**
     * Starts on the port (0 for a free one) and returns the port.
     */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * A path of this server's files (static images, media) made absolute on the caller's address;
     * other values are kept.
     */
    public String link(Call call, String value) {
        return value.startsWith("/static/") || value.startsWith("/media/") ? call.base() + value : value;
    }

    private void serve(HttpExchange exchange) throws IOException {
        // One request a connection: a client's next request never waits on a kept-alive one.
        exchange.getResponseHeaders().set("Connection", "close");
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/static/")) {
            serveStatic(exchange, path.substring("/static/".length()));
            return;
        }
        if (path.startsWith("/media/")) {
            MediaEndpoints.serve(this, exchange);
            return;
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        byte[] raw = readBody(exchange.getRequestBody());
        Call call = new Call(exchange.getRequestMethod(), path, host, new String(raw, StandardCharsets.UTF_8));
        call.raw = raw;
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            call.headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
        }
        parseParams(exchange.getRequestURI().getRawQuery(), call.params);
        String type = call.headers.get("content-type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseParams(call.body, call.params);
        }
        log(call.method + " " + exchange.getRequestURI() + (call.body.isEmpty() ? "" : " body=" + call.body));
        Endpoint endpoint = endpoints.get(path);
        int status = 200;
        JsonObject envelope = new JsonObject();
        if (endpoint == null) {
            status = 404;
            envelope.addProperty("code", 404);
            envelope.addProperty("msg", "no such endpoint: " + path);
        } else {
            try {
                Object result = endpoint.handle(call);
                envelope.addProperty("code", 200);
                envelope.addProperty("msg", "success");
                envelope.add("data", gson.toJsonTree(result));
            } catch (Failure failure) {
                if (failure.http) {
                    status = failure.code;
                }
                envelope.addProperty("code", failure.code);
                envelope.addProperty("msg", failure.getMessage());
            } catch (RuntimeException e) {
                status = 500;
                envelope.addProperty("code", 500);
                envelope.addProperty("msg", String.valueOf(e));
            }
        }
        byte[] bytes = gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /**
     * A file of the static folder beside this class, or 404.
     */
    private void serveStatic(HttpExchange exchange, String name) throws IOException {
        InputStream in = uploads.containsKey(name) ? new java.io.ByteArrayInputStream(uploads.get(name))
                : name.contains("..") ? null : ApiServer.class.getResourceAsStream("static/" + name);
        if (in == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = in.readAllBytes();
        in.close();
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "application/octet-stream");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void parseParams(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /**
     * The items of a data section whose field equals the value.
     */
    public List<JsonObject> where(String section, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement item : data.getAsJsonArray(section)) {
            JsonObject object = item.getAsJsonObject();
            if (object.has(field) && object.get(field).getAsString().equals(value)) {
                found.add(object);
            }
        }
        return found;
    }

    void log(String line) {
        System.out.println("[api] " + line);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer api = new ApiServer();
        api.start(port);
        api.log("serving on http://127.0.0.1:" + port);
    }
}

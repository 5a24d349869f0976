// Stand-in for the Flutter embedding (not served by any registry here): the app's Dart program,
// which no JVM here runs. It answers the four methods the host calls on the app's channel
// ("firstOpen", "plays", "sign", "url"), each reply computed from the call's argument. The play
// server sends plain JSON (nothing is encrypted), so "plays" and "url" read that JSON and hand it
// back in the shape the Java callers parse; "sign" returns the body to POST and an MD5 signature.
package io.flutter.plugin.common;

import android.net.Uri;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * The Dart side's method handler for the app's channel. Argument layouts (fields joined by "|"):
 * <ul>
 * <li>firstOpen: {@code url|ts|version|apkPath|obteren|android|apiPlay}; reply {@code true}.</li>
 * <li>plays: {@code videoId|raw}, raw being the play-list JSON (an object with a "plays" array,
 * a bare array, or either inside a {code,msg,data} envelope); reply
 * {@code {"plays":[...]}} (VideoDetailPlayResult), each entry as the server sent it, with
 * "videoId" filled in from the argument when missing.</li>
 * <li>sign: {@code playUrl|ts|version|apkPath|obteren|android|bodyJson[|apiPlay]}; reply
 * {@code postBody|sign}: postBody is bodyJson with any "|" written as its JSON unicode escape
 * (backslash, u007c: the same JSON value), sign is the lower-case hex MD5 of the UTF-8 bytes of
 * postBody followed directly by ts.</li>
 * <li>url: {@code playUrl|ts|version|apkPath|obteren|android|raw}, raw being the play-URL reply
 * (a {code,msg,data} envelope or the bare data: an object with "items", a bare array, or one
 * item); reply {@code {"items":[...]}} (ParsedVideoUrlList) with the fields baseHost,
 * mediaName, mediaUrl, mediaResolution, resolution and headers (an object of strings).</li>
 * </ul>
 * Anything else on the channel gets notImplemented(); an argument that cannot be read gets
 * error("BAD_ARGUMENT", reason, argument).
 */
public final class DartSide {

    /**
     * The channel the app's Dart program listens on (widget.MethodChannelPlugin uses the same).
     */
    public static final String CHANNEL = "com.obteren.resource/method_channel";

    private DartSide() {
    }

    /**
     * Works out the reply first and then delivers it, so an exception thrown by the caller's
     * own callback is not turned into an error reply.
     */
    static void handle(String channel, String method, Object arguments, MethodChannel.Result result) {
        if (!CHANNEL.equals(channel) || method == null) {
            result.notImplemented();
            return;
        }
        String args = arguments == null ? null : String.valueOf(arguments);
        Object reply;
        try {
            if ("firstOpen".equals(method)) {
                reply = firstOpen(args);
            } else if ("plays".equals(method)) {
                reply = plays(args);
            } else if ("sign".equals(method)) {
                reply = sign(args);
            } else if ("url".equals(method)) {
                reply = url(args);
            } else {
                result.notImplemented();
                return;
            }
        } catch (IllegalArgumentException e) {
            result.error("BAD_ARGUMENT", e.getMessage(), args);
            return;
        }
        result.success(reply);
    }

    /**
     * The first-open notice: acknowledged once its seven fields are there.
     */
    public static Boolean firstOpen(String args) {
        String[] fields = split(args, 6);
        parseTimestamp(fields[1]);
        return Boolean.TRUE;
    }

    /**
     * The episode list as VideoDetailPlayResult JSON.
     */
    public static String plays(String args) {
        if (args == null || args.indexOf('|') < 0) {
            throw new IllegalArgumentException("expected videoId|playlist");
        }
        String videoId = args.substring(0, args.indexOf('|'));
        JsonArray source = findArray(parse(args.substring(args.indexOf('|') + 1)), "plays");
        JsonArray plays = new JsonArray();
        for (JsonElement element : source) {
            if (!element.isJsonObject()) {
                throw new IllegalArgumentException("a play entry is not an object: " + element);
            }
            JsonObject play = element.getAsJsonObject().deepCopy();
            if (!play.has("videoId") && isLong(videoId)) {
                play.addProperty("videoId", Long.parseLong(videoId));
            }
            plays.add(play);
        }
        JsonObject reply = new JsonObject();
        reply.add("plays", plays);
        return reply.toString();
    }

    /**
     * "postBody|sign" for the play-URL request.
     */
    public static String sign(String args) {
        String[] fields = split(args, 6);
        String timestamp = fields[1];
        parseTimestamp(timestamp);
        String rest = fields[6];
        String body = rest;
        int cut = rest.lastIndexOf('|');
        // The trailing apiPlay field, when present, follows the JSON body.
        if (cut >= 0 && isJsonObject(rest.substring(0, cut))) {
            body = rest.substring(0, cut);
        }
        if (!isJsonObject(body)) {
            throw new IllegalArgumentException("the body is not a JSON object: " + body);
        }
        String postBody = body.replace("|", "\\u007c");
        return postBody + "|" + md5Hex(postBody + timestamp);
    }

    /**
     * The play-URL reply as ParsedVideoUrlList JSON.
     */
    public static String url(String args) {
        String[] fields = split(args, 6);
        parseTimestamp(fields[1]);
        JsonArray source = findArray(parse(fields[6]), "items");
        JsonArray items = new JsonArray();
        for (JsonElement element : source) {
            items.add(toItem(element));
        }
        JsonObject reply = new JsonObject();
        reply.add("items", items);
        return reply.toString();
    }

    /**
     * One VideoPlayItem, keeping only the fields the bean has.
     */
    private static JsonObject toItem(JsonElement element) {
        JsonObject in;
        if (element.isJsonObject()) {
            in = element.getAsJsonObject();
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            in = new JsonObject();
            in.addProperty("mediaUrl", element.getAsString());
        } else {
            throw new IllegalArgumentException("a play item is neither an object nor a URL: " + element);
        }
        JsonObject item = new JsonObject();
        String[] names = {"baseHost", "mediaName", "mediaUrl", "mediaResolution", "resolution"};
        for (String name : names) {
            JsonElement value = in.get(name);
            if (value != null && !value.isJsonNull()) {
                item.addProperty(name, value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
        if (!item.has("baseHost") && item.has("mediaUrl")) {
            Uri uri = Uri.parse(item.get("mediaUrl").getAsString());
            if (uri.getScheme() != null && uri.getHost() != null) {
                item.addProperty("baseHost", uri.getScheme() + "://" + uri.getEncodedAuthority());
            }
        }
        JsonElement headers = in.get("headers");
        if (headers != null && headers.isJsonPrimitive() && headers.getAsJsonPrimitive().isString()) {
            headers = parse(headers.getAsString());
        }
        if (headers != null && headers.isJsonObject()) {
            JsonObject stringHeaders = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : headers.getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                if (value.isJsonNull()) {
                    continue;
                }
                stringHeaders.addProperty(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
            item.add("headers", stringHeaders);
        }
        return item;
    }

    /**
     * The list under key, from an envelope, an object holding it, a bare array, a JSON text in a
     * string, or (for "items") one bare item.
     */
    private static JsonArray findArray(JsonElement element, String key) {
        if (element == null || element.isJsonNull()) {
            throw new IllegalArgumentException("no " + key + " in the reply");
        }
        if (element.isJsonArray()) {
            return element.getAsJsonArray();
        }
        if (element.isJsonPrimitive()) {
            String text = element.getAsString().trim();
            if (element.getAsJsonPrimitive().isString() && (text.startsWith("{") || text.startsWith("["))) {
                return findArray(parse(text), key);
            }
            throw new IllegalArgumentException("no " + key + " in " + element);
        }
        JsonObject object = element.getAsJsonObject();
        if (object.has(key)) {
            return findArray(object.get(key), key);
        }
        if (object.has("data") && (object.has("code") || object.has("msg"))) {
            JsonElement code = object.get("code");
            if (code != null && code.isJsonPrimitive() && isLong(code.getAsString())) {
                long value = Long.parseLong(code.getAsString());
                if (value != 0 && value != 200) {
                    JsonElement msg = object.get("msg");
                    throw new IllegalArgumentException("server code " + value
                            + (msg != null && msg.isJsonPrimitive() ? ": " + msg.getAsString() : ""));
                }
            }
            return findArray(object.get("data"), key);
        }
        if ("items".equals(key) && object.has("mediaUrl")) {
            JsonArray single = new JsonArray();
            single.add(object);
            return single;
        }
        throw new IllegalArgumentException("no " + key + " in " + object);
    }

    /**
     * The fields before the last one, then everything after them (which may contain "|").
     */
    private static String[] split(String args, int leading) {
        if (args == null) {
            throw new IllegalArgumentException("no argument");
        }
        String[] fields = new String[leading + 1];
        int start = 0;
        for (int i = 0; i < leading; i++) {
            int bar = args.indexOf('|', start);
            if (bar < 0) {
                throw new IllegalArgumentException("expected " + (leading + 1) + " fields joined by |");
            }
            fields[i] = args.substring(start, bar);
            start = bar + 1;
        }
        fields[leading] = args.substring(start);
        return fields;
    }

    private static void parseTimestamp(String timestamp) {
        if (!isLong(timestamp)) {
            throw new IllegalArgumentException("the timestamp is not a number: " + timestamp);
        }
    }

    private static boolean isLong(String text) {
        try {
            Long.parseLong(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static JsonElement parse(String json) {
        try {
            return JsonParser.parseString(json);
        } catch (JsonParseException e) {
            throw new IllegalArgumentException("not JSON: " + json);
        }
    }

    private static boolean isJsonObject(String text) {
        String trimmed = text.trim();
        if (!trimmed.startsWith("{")) {
            return false;
        }
        try {
            return JsonParser.parseString(trimmed).isJsonObject();
        } catch (JsonParseException e) {
            return false;
        }
    }

    private static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

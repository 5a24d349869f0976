package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Episode streams (issue 6): /media/V/i/index.m3u8 is a VOD HLS playlist of the small segment
 * files in media/ beside this class (seg0.ts.., the same for every episode), /media/V/i/segN.ts a
 * segment and /media/V/i/key the AES-128 key. Episode i of catalog video V exists when
 * i < episodes. Settings in media.json's "media" section (tests may change them in api.data):
 * "segments" (how many the playlist lists), "duration" (seconds each), "keyed" (videoIds whose
 * segments are AES-128 encrypted, IV = the segment's sequence number, key named by an
 * #EXT-X-KEY line), "failing" ("V/i" episodes whose segments answer 500) and "delayMs" (how long
 * each segment answer is held back, for downloads slow enough to watch; or an array of it by
 * segment number, its last value for the segments after). Files answer HEAD
 * and single byte ranges ("Range: bytes=a-b", 206).
 */
class MediaEndpoints {

    static void register(ApiServer api) {
        api.load("media/media.json");
    }

    /**
     * Answers a /media/ request.
     */
    static void serve(ApiServer api, HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        // "", "media", V, i, name
        JsonObject video = parts.length == 5 ? api.video(parts[2]) : null;
        int episode = parts.length == 5 && parts[3].matches("\\d+") ? Integer.parseInt(parts[3]) : -1;
        api.log(exchange.getRequestMethod() + " " + exchange.getRequestURI()
                + (exchange.getRequestHeaders().containsKey("Range") ? " " + exchange.getRequestHeaders().getFirst("Range") : ""));
        if (video == null || episode < 0 || episode >= video.get("episodes").getAsInt()) {
            send(exchange, 404, null, null);
            return;
        }
        JsonObject media = api.data.getAsJsonObject("media");
        String videoId = parts[2];
        String name = parts[4];
        boolean keyed = contains(media, "keyed", videoId);
        int segments = media.get("segments").getAsInt();
        if (name.equals("index.m3u8")) {
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/media/" + videoId + "/" + episode + "/";
            send(exchange, 200, "application/vnd.apple.mpegurl", playlist(base, segments, media.get("duration").getAsDouble(), keyed));
        } else if (name.equals("key") && keyed) {
            send(exchange, 200, "application/octet-stream", resource("key"));
        } else if (name.matches("seg\\d+\\.ts") && Integer.parseInt(name.replaceAll("\\D", "")) < segments) {
            if (contains(media, "failing", videoId + "/" + episode)) {
                send(exchange, 500, null, null);
                return;
            }
            int sequence = Integer.parseInt(name.replaceAll("\\D", ""));
            JsonElement delay = media.get("delayMs");
            if (delay.isJsonArray()) {
                JsonArray delays = delay.getAsJsonArray();
                delay = delays.get(Math.min(sequence, delays.size() - 1));
            }
            pause(delay.getAsLong());
            byte[] bytes = resource("seg" + sequence % 3 + ".ts");
            send(exchange, 200, "video/mp2t", keyed ? encrypt(bytes, resource("key"), sequence) : bytes);
        } else {
            send(exchange, 404, null, null);
        }
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    static String playlist(String base, int segments, double duration, boolean keyed) {
        StringBuilder text = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:")
                .append((int) Math.ceil(duration)).append("\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n");
        if (keyed) {
            text.append("#EXT-X-KEY:METHOD=AES-128,URI=\"").append(base).append("key\"\n");
        }
        for (int i = 0; i < segments; i++) {
            text.append(String.format(java.util.Locale.US, "#EXTINF:%.3f,\nseg%d.ts\n", duration, i));
        }
        return text.append("#EXT-X-ENDLIST\n").toString();
    }

    private static boolean contains(JsonObject media, String list, String value) {
        for (JsonElement item : media.getAsJsonArray(list)) {
            if (item.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static byte[] resource(String name) throws IOException {
        InputStream in = MediaEndpoints.class.getResourceAsStream("media/" + name);
        byte[] bytes = in.readAllBytes();
        in.close();
        return bytes;
    }

    /**
     * HLS AES-128: CBC with PKCS7 padding, the IV being the sequence number as 16 big-endian bytes.
     */
    private static byte[] encrypt(byte[] bytes, byte[] key, int sequence) {
        byte[] iv = new byte[16];
        for (int i = 0; i < 4; i++) {
            iv[15 - i] = (byte) (sequence >>> (8 * i));
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(bytes);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The body whole (200) or the asked byte range (206, 416 outside it); status only without a
     * body. HEAD gets the headers alone.
     */
    private static void send(HttpExchange exchange, int status, String type, Object body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        byte[] bytes = body instanceof String ? ((String) body).getBytes(StandardCharsets.UTF_8) : (byte[]) body;
        int start = 0;
        int end = bytes.length - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String[] bounds = range.substring(6).split("-", -1);
            try {
                if (bounds[0].isEmpty()) {
                    start = Math.max(0, bytes.length - Integer.parseInt(bounds[1]));
                } else {
                    start = Integer.parseInt(bounds[0]);
                    if (!bounds[1].isEmpty()) {
                        end = Math.min(end, Integer.parseInt(bounds[1]));
                    }
                }
            } catch (NumberFormatException e) {
                start = bytes.length;
            }
            if (start >= bytes.length || start > end) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                send(exchange, 416, null, null);
                return;
            }
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (exchange.getRequestMethod().equals("HEAD")) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(end - start + 1));
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(status, end - start + 1);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes, start, end - start + 1);
        out.close();
    }
}

package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A video's detail, suggestions and episode list, the play-URL service that resolves an episode
 * of a source-120 video to its stream, the per-user favourites and the video click report.
 */
class VideoEndpoints {

    /**
     * Sources from this number on are resolved through the play-URL service.
     */
    static final int RESOLVED_SOURCE = 100;
    /**
     * At most this many suggestions: videos of the same type, the video itself left out.
     */
    static final int SUGGEST_MAX = 9;
    /**
     * The play URL a source-120 episode carries: ".../play/<videoId>/<episode>".
     */
    private static final Pattern SOURCE_URL = Pattern.compile("^https://v\\.source\\.example/play/(\\d+)/(\\d+)$");

    static void register(final ApiServer api) {
        api.on("/obteren/gae/video/detail", new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Call call) throws ApiServer.Failure {
                JsonObject video = find(api, call.param("videoId"));
                JsonObject detail = new JsonObject();
                for (String field : new String[]{"videoId", "title", "actor", "director", "area", "year",
                        "type", "category", "introduction", "updateText", "source"}) {
                    detail.add(field, video.get(field));
                }
                detail.addProperty("imgUrl", api.link(call, video.get("imgUrl").getAsString()));
                return detail;
            }
        });
        api.on("/obteren/gae/video/suggest", new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Call call) throws ApiServer.Failure {
                JsonObject video = find(api, call.param("videoId"));
                List<JsonObject> items = new ArrayList<>();
                for (JsonObject other : api.where("videos", "type", video.get("type").getAsString())) {
                    if (items.size() == SUGGEST_MAX) {
                        break;
                    }
                    if (!other.get("videoId").equals(video.get("videoId"))) {
                        items.add(api.movie(call, other));
                    }
                }
                JsonObject result = new JsonObject();
                result.add("items", api.gson.toJsonTree(items));
                return result;
            }
        });
        api.on("/obteren/gae/video/playlist", new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Call call) throws ApiServer.Failure {
                JsonObject video = find(api, call.param("videoId"));
                long videoId = video.get("videoId").getAsLong();
                int source = video.get("source").getAsInt();
                JsonArray plays = new JsonArray();
                for (int i = 0; i < video.get("episodes").getAsInt(); i++) {
                    JsonObject play = new JsonObject();
                    play.addProperty("id", videoId * 1000 + i);
                    play.addProperty("videoId", videoId);
                    play.addProperty("title", "第" + (i + 1) + "集");
                    play.addProperty("episode", i);
                    play.addProperty("playUrl", source >= RESOLVED_SOURCE
                            ? "https://v.source.example/play/" + videoId + "/" + i
                            : api.link(call, mediaPath(videoId, i)));
                    play.addProperty("source", source);
                    plays.add(play);
                }
                JsonObject result = new JsonObject();
                result.add("plays", plays);
                // The app hands this text to its Dart side as is, so data is a JSON string.
                return result.toString();
            }
        });
        api.on("/obteren/parse/video/play", new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Call call) throws ApiServer.Failure {
                return play(api, call);
            }
        });
        api.on("/obteren/user/favorites/status", new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Call call) throws ApiServer.Failure {
                JsonObject user = api.user(call);
                JsonElement videoId = find(api, call.param("videoId")).get("videoId");
                JsonObject state = new JsonObject();
                synchronized (user) {
                    state.addProperty("favorite", favorites(user).contains(videoId) ? 1 : 0);
                }
                return state;
            }
        });
        api.on("/obteren/user/favorites/add", new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Call call) throws ApiServer.Failure {
                JsonObject user = api.user(call);
                JsonElement videoId = find(api, call.param("videoId")).get("videoId");
                synchronized (user) {
                    if (!favorites(user).contains(videoId)) {
                        favorites(user).add(videoId);
                    }
                }
                return null;
            }
        });
        api.on("/obteren/user/favorites/delete", new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Call call) throws ApiServer.Failure {
                JsonObject user = api.user(call);
                JsonElement videoId = find(api, call.param("videoId")).get("videoId");
                synchronized (user) {
                    favorites(user).remove(videoId);
                }
                return null;
            }
        });
        api.on("/obteren/tongji/video/click", new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Call call) throws ApiServer.Failure {
                JsonObject video = find(api, call.param("videoId"));
                api.clicks.add("video:" + video.get("videoId").getAsString());
                return null;
            }
        });
    }

    /**
     * The stream list of the episode the signed body names, as a JSON string {"items":[...]}: one
     * HD stream of the episode's media, or the video's own "streams" when the catalog lists them.
     * The body (form field "body", or the JSON request body) must be signed: sign is the
     * lower-case hex MD5 of the body followed by the timestamp.
     */
    private static Object play(ApiServer api, ApiServer.Call call) throws ApiServer.Failure {
        String body = call.param("body");
        if (body == null) {
            body = call.body;
        }
        String timestamp = call.param("timestamp");
        String sign = call.param("sign");
        if (body == null || body.isEmpty() || timestamp == null || !timestamp.matches("\\d+") || sign == null) {
            throw new ApiServer.Failure(400, "缺少参数");
        }
        if (!sign.equals(md5Hex(body + timestamp))) {
            throw new ApiServer.Failure(403, "签名错误");
        }
        String url;
        try {
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            url = request.has("url") ? request.get("url").getAsString() : "";
        } catch (JsonParseException | IllegalStateException e) {
            throw new ApiServer.Failure(400, "参数格式错误");
        }
        Matcher matcher = SOURCE_URL.matcher(url);
        JsonObject video = matcher.matches() ? api.video(matcher.group(1)) : null;
        int episode = matcher.matches() ? Integer.parseInt(matcher.group(2)) : -1;
        if (video == null || video.get("source").getAsInt() < RESOLVED_SOURCE
                || episode >= video.get("episodes").getAsInt()) {
            throw new ApiServer.Failure(404, "无法解析播放地址");
        }
        String mediaUrl = api.link(call, mediaPath(video.get("videoId").getAsLong(), episode));
        JsonArray items = new JsonArray();
        if (video.has("streams")) {
            // A video may list its own streams; a stream's missing mediaUrl is the episode's media.
            for (JsonElement stream : video.getAsJsonArray("streams")) {
                JsonObject item = stream.getAsJsonObject().deepCopy();
                if (!item.has("mediaUrl")) {
                    item.addProperty("mediaUrl", mediaUrl);
                }
                items.add(item);
            }
        } else {
            JsonObject headers = new JsonObject();
            headers.addProperty("Referer", "https://v.source.example/");
            JsonObject item = new JsonObject();
            item.addProperty("mediaUrl", mediaUrl);
            item.addProperty("mediaResolution", "HD");
            item.addProperty("resolution", "HD");
            item.addProperty("mediaName", "高清");
            item.addProperty("baseHost", call.base());
            item.add("headers", headers);
            items.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("items", items);
        return result.toString();
    }

    /**
     * The catalog's video with this id; 404 without one.
     */
    private static JsonObject find(ApiServer api, String videoId) throws ApiServer.Failure {
        JsonObject video = videoId == null ? null : api.video(videoId);
        if (video == null) {
            throw new ApiServer.Failure(404, "视频不存在");
        }
        return video;
    }

    /**
     * The user's favourite videoIds in the order added (kept on the user as "favorites").
     */
    static JsonArray favorites(JsonObject user) {
        if (!user.has("favorites")) {
            user.add("favorites", new JsonArray());
        }
        return user.getAsJsonArray("favorites");
    }

    static String mediaPath(long videoId, int episode) {
        return "/media/" + videoId + "/" + episode + "/index.m3u8";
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

package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

/**
 * The home tab: channels, banners by place, notices (newest first), the home albums, a channel's
 * video list with its filters and paging, and the banner click report.
 */
class HomeEndpoints {

    /**
     * A filter value starting with this (the first entry of each filter row) means no filter.
     */
    static final String ALL = "全部";

    static void register(final ApiServer api) {
        api.on("/obteren/video/typelist", new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Call call) {
                return api.data.getAsJsonArray("channels");
            }
        });
        api.on("/obteren/app/banner/list", new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Call call) {
                return banners(api, call, "home");
            }
        });
        api.on("/obteren/app/notice/list", new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Call call) {
                List<JsonObject> notices = new ArrayList<>();
                for (JsonElement notice : api.data.getAsJsonArray("notices")) {
                    notices.add(notice.getAsJsonObject());
                }
                Collections.sort(notices, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return b.get("time").getAsString().compareTo(a.get("time").getAsString());
                    }
                });
                JsonObject result = new JsonObject();
                result.add("items", api.gson.toJsonTree(notices));
                return result;
            }
        });
        api.on("/obteren/gae/video/home", new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Call call) {
                List<JsonObject> albums = new ArrayList<>();
                for (JsonObject album : albums(api, "home")) {
                    albums.add(album(api, call, album));
                }
                return albums;
            }
        });
        api.on("/obteren/gae/video/list", new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Call call) throws ApiServer.Failure {
                return category(api, call);
            }
        });
        api.on("/obteren/tongji/banner/click", new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Call call) throws ApiServer.Failure {
                // The app reports its ad clicks here too, with the ad's id.
                String id = call.param("bannerId");
                if (id == null || !id.matches("\\d+")) {
                    throw new ApiServer.Failure(400, "缺少bannerId");
                }
                api.clicks.add("banner:" + id);
                return null;
            }
        });
    }

    /**
     * The banners of a place ("home", "explore"), their images absolute.
     */
    static List<JsonObject> banners(ApiServer api, ApiServer.Call call, String place) {
        List<JsonObject> banners = new ArrayList<>();
        for (JsonObject banner : api.where("banners", "place", place)) {
            JsonObject copy = banner.deepCopy();
            copy.remove("place");
            copy.addProperty("img", api.link(call, banner.get("img").getAsString()));
            banners.add(copy);
        }
        return banners;
    }

    /**
     * The albums shown at a place ("home", "explore"), in data order.
     */
    static List<JsonObject> albums(ApiServer api, String place) {
        List<JsonObject> albums = new ArrayList<>();
        for (JsonElement item : api.data.getAsJsonArray("albums")) {
            JsonObject album = item.getAsJsonObject();
            for (JsonElement each : album.getAsJsonArray("places")) {
                if (each.getAsString().equals(place)) {
                    albums.add(album);
                }
            }
        }
        return albums;
    }

    /**
     * An album as HomeMovieAlbum reads it: its movies, their count and its header banner.
     */
    static JsonObject album(ApiServer api, ApiServer.Call call, JsonObject album) {
        JsonArray movies = new JsonArray();
        for (JsonElement id : album.getAsJsonArray("videoIds")) {
            JsonObject video = api.video(id.getAsString());
            if (video != null) {
                movies.add(api.movie(call, video));
            }
        }
        JsonObject result = new JsonObject();
        result.add("albumId", album.get("albumId"));
        result.add("albumTitle", album.get("albumTitle"));
        result.add("videoList", movies);
        result.addProperty("videoCount", movies.size());
        if (album.has("banner")) {
            JsonObject banner = album.getAsJsonObject("banner").deepCopy();
            banner.addProperty("img", api.link(call, banner.get("img").getAsString()));
            result.add("banner", banner);
        }
        return result;
    }

    /**
     * One page of a channel's videos (CategoryVideoList), filtered by subtype (category), area and
     * year, with each filter's values computed from the channel's videos: area and year with their
     * "全部" value first, subtype without one (the app puts its own first).
     */
    private static JsonObject category(ApiServer api, ApiServer.Call call) throws ApiServer.Failure {
        String type = call.param("type");
        if (type == null || api.where("channels", "id", type).isEmpty()) {
            throw new ApiServer.Failure(404, "频道不存在");
        }
        int page = call.intParam("page", 0);
        int size = call.intParam("size", 20);
        if (page < 0 || size <= 0) {
            throw new ApiServer.Failure(400, "分页参数错误");
        }
        List<JsonObject> channel = api.where("videos", "type", type);
        TreeSet<String> subtypes = new TreeSet<>();
        TreeSet<String> areas = new TreeSet<>();
        TreeSet<String> years = new TreeSet<>(Collections.reverseOrder());
        List<JsonObject> matched = new ArrayList<>();
        for (JsonObject video : channel) {
            subtypes.add(video.get("category").getAsString());
            areas.add(video.get("area").getAsString());
            years.add(video.get("year").getAsString());
            if (matches(video, "category", call.param("subtype"))
                    && matches(video, "area", call.param("area"))
                    && matches(video, "year", call.param("year"))) {
                matched.add(video);
            }
        }
        JsonArray items = new JsonArray();
        for (int i = page * size; i < matched.size() && i < (page + 1) * size; i++) {
            JsonObject video = matched.get(i);
            JsonObject item = new JsonObject();
            item.add("videoId", video.get("videoId"));
            item.add("title", video.get("title"));
            item.addProperty("imgUrl", api.link(call, video.get("imgUrl").getAsString()));
            item.add("updateText", video.get("updateText"));
            items.add(item);
        }
        JsonObject result = new JsonObject();
        result.addProperty("last", (page + 1) * size >= matched.size());
        result.add("items", items);
        result.add("subtype", api.gson.toJsonTree(subtypes));
        result.add("area", filter(api, "全部地区", areas));
        result.add("year", filter(api, "全部年份", years));
        return result;
    }

    private static boolean matches(JsonObject video, String field, String value) {
        return value == null || value.isEmpty() || value.startsWith(ALL)
                || video.get(field).getAsString().equals(value);
    }

    private static JsonElement filter(ApiServer api, String all, TreeSet<String> values) {
        List<String> list = new ArrayList<>();
        list.add(all);
        list.addAll(values);
        return api.gson.toJsonTree(list);
    }
}

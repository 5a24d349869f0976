package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The explore tab (banners, topics, the paged album feed), an album's movies and its click
 * report, the schedule of a month (each video airs on its "scheduleDay"), the hot keywords and
 * the title search.
 */
class ExploreEndpoints {

    static void register(final ApiServer api) {
        api.on("/obteren/app/banner/explore/list", new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Call call) {
                return HomeEndpoints.banners(api, call, "explore");
            }
        });
        api.on("/obteren/gae/video/album/list", new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Call call) {
                List<JsonObject> topics = new ArrayList<>();
                for (JsonObject album : HomeEndpoints.albums(api, "explore")) {
                    JsonObject topic = new JsonObject();
                    topic.add("albumId", album.get("albumId"));
                    topic.add("albumTitle", album.get("albumTitle"));
                    String img = album.getAsJsonObject("banner").get("img").getAsString();
                    topic.addProperty("img", api.link(call, img));
                    topics.add(topic);
                }
                return topics;
            }
        });
        api.on("/obteren/gae/video/discovery", new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Call call) throws ApiServer.Failure {
                List<JsonObject> albums = HomeEndpoints.albums(api, "explore");
                List<JsonElement> page = new ArrayList<>();
                boolean last = page(call, albums.size(), 5);
                int start = call.intParam("page", 0) * call.intParam("size", 5);
                for (int i = start; i < albums.size() && page.size() < call.intParam("size", 5); i++) {
                    page.add(HomeEndpoints.album(api, call, albums.get(i)));
                }
                JsonObject result = new JsonObject();
                result.addProperty("last", last);
                result.add("items", api.gson.toJsonTree(page));
                return result;
            }
        });
        api.on("/obteren/gae/video/album", new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Call call) throws ApiServer.Failure {
                return HomeEndpoints.album(api, call, album(api, call));
            }
        });
        api.on("/obteren/tongji/album/click", new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Call call) throws ApiServer.Failure {
                api.clicks.add("album:" + album(api, call).get("albumId").getAsString());
                return null;
            }
        });
        api.on("/obteren/mj/scheduler", new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Call call) throws ApiServer.Failure {
                return schedule(api, call);
            }
        });
        api.on("/obteren/video/keywords", new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Call call) {
                List<JsonObject> keywords = new ArrayList<>();
                for (JsonElement keyword : api.data.getAsJsonArray("keywords")) {
                    keywords.add(keyword.getAsJsonObject());
                }
                Collections.sort(keywords, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return a.get("sort").getAsInt() - b.get("sort").getAsInt();
                    }
                });
                return keywords;
            }
        });
        api.on("/obteren/gae/video/search", new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Call call) throws ApiServer.Failure {
                String keyword = call.param("keyword");
                if (keyword == null || keyword.trim().isEmpty()) {
                    throw new ApiServer.Failure(400, "请输入关键字");
                }
                keyword = keyword.trim().toLowerCase(Locale.ROOT);
                List<JsonObject> found = new ArrayList<>();
                for (JsonElement item : api.data.getAsJsonArray("videos")) {
                    JsonObject video = item.getAsJsonObject();
                    if (video.get("title").getAsString().toLowerCase(Locale.ROOT).contains(keyword)) {
                        found.add(video);
                    }
                }
                boolean last = page(call, found.size(), 20);
                int size = call.intParam("size", 20);
                JsonArray items = new JsonArray();
                for (int i = call.intParam("page", 0) * size; i < found.size() && items.size() < size; i++) {
                    items.add(api.movie(call, found.get(i)));
                }
                JsonObject result = new JsonObject();
                result.addProperty("last", last);
                result.add("items", items);
                return result;
            }
        });
    }

    /**
     * Checks the call's zero-based "page" and "size" (default size def) and tells whether that
     * page is the last of total items.
     */
    private static boolean page(ApiServer.Call call, int total, int def) throws ApiServer.Failure {
        int page;
        int size;
        try {
            page = call.intParam("page", 0);
            size = call.intParam("size", def);
        } catch (NumberFormatException e) {
            throw new ApiServer.Failure(400, "分页参数错误");
        }
        if (page < 0 || size <= 0) {
            throw new ApiServer.Failure(400, "分页参数错误");
        }
        return (long) (page + 1) * size >= total;
    }

    /**
     * The album the call's "albumId" names; 404 without one.
     */
    private static JsonObject album(ApiServer api, ApiServer.Call call) throws ApiServer.Failure {
        String id = call.param("albumId");
        List<JsonObject> found = id == null ? new ArrayList<JsonObject>() : api.where("albums", "albumId", id);
        if (found.isEmpty()) {
            throw new ApiServer.Failure(404, "专辑不存在");
        }
        return found.get(0);
    }

    /**
     * The month's schedule (MainMovieList): each video whose scheduleDay exists in that month,
     * dated "yyyy-MM-dd", by day.
     */
    private static JsonObject schedule(ApiServer api, ApiServer.Call call) throws ApiServer.Failure {
        int year;
        int month;
        try {
            year = Integer.parseInt(call.param("year"));
            month = Integer.parseInt(call.param("month"));
        } catch (NumberFormatException e) {
            throw new ApiServer.Failure(400, "日期参数错误");
        }
        if (month < 1 || month > 12) {
            throw new ApiServer.Failure(400, "日期参数错误");
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<JsonObject> videos = new ArrayList<>();
        for (JsonElement item : api.data.getAsJsonArray("videos")) {
            JsonObject video = item.getAsJsonObject();
            int day = video.get("scheduleDay").getAsInt();
            if (day >= 1 && day <= days) {
                videos.add(video);
            }
        }
        Collections.sort(videos, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return a.get("scheduleDay").getAsInt() - b.get("scheduleDay").getAsInt();
            }
        });
        JsonArray items = new JsonArray();
        for (JsonObject video : videos) {
            JsonObject item = new JsonObject();
            item.add("videoId", video.get("videoId"));
            item.add("title", video.get("title"));
            item.addProperty("imgurl", api.link(call, video.get("imgUrl").getAsString()));
            int day = video.get("scheduleDay").getAsInt();
            item.addProperty("date", String.format(Locale.ROOT, "%04d-%02d-%02d", year, month, day));
            items.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("items", items);
        return result;
    }
}

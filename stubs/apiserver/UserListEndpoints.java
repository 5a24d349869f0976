package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The logged-in user's lists: favourites, system messages, invites, coin balance and records,
 * tasks, exchange items, and the coin-for-VIP exchange. Every endpoint answers for the user of
 * the request's token (HTTP 401 without one).
 *
 * Data (userlist.json, merged into the catalog): "messages" (userid absent = for every user),
 * "invites" (inviterId = the inviting user's userid), "coinRecords" (userid; each user's records
 * add up to their starting coin balance), "tasks", "redeems" (VIP days for a price in coins).
 * Favourites are the user object's "favorites" array of videoIds in the order added (the detail
 * screen's favourite endpoints write it); the list shows the newest first.
 */
class UserListEndpoints {

    static void register(final ApiServer api) {
        api.load("userlist.json");
        api.on("/obteren/user/favorites/list", new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Call call) throws ApiServer.Failure {
                JsonObject user = api.user(call);
                List<JsonObject> movies = new ArrayList<>();
                synchronized (user) {
                    JsonArray favorites = user.has("favorites") ? user.getAsJsonArray("favorites") : new JsonArray();
                    for (int i = favorites.size() - 1; i >= 0; i--) {
                        JsonObject video = api.video(favorites.get(i).getAsString());
                        if (video != null) {
                            movies.add(api.movie(call, video));
                        }
                    }
                }
                return page(call, movies);
            }
        });
        api.on("/obteren/user/message/list", new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Call call) throws ApiServer.Failure {
                JsonObject user = api.user(call);
                List<JsonObject> messages = new ArrayList<>();
                for (JsonObject message : all(api, "messages")) {
                    if (!message.has("userid") || message.get("userid").getAsLong() == userId(user)) {
                        JsonObject copy = message.deepCopy();
                        copy.remove("userid");
                        messages.add(copy);
                    }
                }
                return page(call, newestFirst(messages, "createtime"));
            }
        });
        api.on("/obteren/user/invite/list", new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Call call) throws ApiServer.Failure {
                JsonObject user = api.user(call);
                List<JsonObject> invites = new ArrayList<>();
                for (JsonObject invite : api.where("invites", "inviterId", String.valueOf(userId(user)))) {
                    JsonObject item = new JsonObject();
                    item.add("name", invite.get("name"));
                    item.addProperty("imgurl", api.link(call, invite.get("avatar").getAsString()));
                    item.add("date", invite.get("date"));
                    invites.add(item);
                }
                JsonObject result = new JsonObject();
                result.add("inviteCode", user.get("inviteCode"));
                result.add("items", api.gson.toJsonTree(newestFirst(invites, "date")));
                return result;
            }
        });
        api.on("/obteren/user/coin/balance", new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Call call) throws ApiServer.Failure {
                JsonObject user = api.user(call);
                JsonObject result = new JsonObject();
                synchronized (user) {
                    result.add("coin", user.get("coin"));
                }
                return result;
            }
        });
        api.on("/obteren/user/coin/list", new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Call call) throws ApiServer.Failure {
                JsonObject user = api.user(call);
                List<JsonObject> records = new ArrayList<>();
                for (JsonObject record : all(api, "coinRecords")) {
                    if (record.get("userid").getAsLong() == userId(user)) {
                        JsonObject copy = record.deepCopy();
                        copy.remove("userid");
                        records.add(copy);
                    }
                }
                return page(call, newestFirst(records, "createtime"));
            }
        });
        api.on("/obteren/task/list", new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Call call) throws ApiServer.Failure {
                api.user(call);
                return all(api, "tasks");
            }
        });
        api.on("/obteren/redeem/list", new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Call call) throws ApiServer.Failure {
                api.user(call);
                return all(api, "redeems");
            }
        });
        api.on("/obteren/user/coin/buyvip", new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Call call) throws ApiServer.Failure {
                JsonObject user = api.user(call);
                String serviceId = call.param("serviceId");
                List<JsonObject> found = serviceId == null ? new ArrayList<JsonObject>()
                        : api.where("redeems", "serviceId", serviceId);
                if (found.isEmpty()) {
                    throw new ApiServer.Failure(404, "兑换项目不存在");
                }
                return buyVip(api, user, found.get(0));
            }
        });
    }

    /**
     * Takes the item's price from the user's coins and makes the user VIP for the item's days:
     * from today, or, while the user is still VIP, on from the current end date. Refuses when the
     * coins don't cover the price; nothing changes then.
     */
    private static JsonObject buyVip(ApiServer api, JsonObject user, JsonObject item) throws ApiServer.Failure {
        int price = item.get("coin").getAsInt();
        synchronized (user) {
            long coin = user.get("coin").getAsLong();
            if (coin < price) {
                throw new ApiServer.Failure(403, "卧龙币不足，无法兑换");
            }
            LocalDate today = LocalDate.now();
            LocalDate end = date(user, "vipEnd");
            LocalDate start = date(user, "vipStart");
            boolean stillVip = user.get("vip").getAsInt() == 1 && end != null && !end.isBefore(today);
            if (!stillVip || start == null) {
                start = today;
            }
            end = (stillVip ? end : today).plusDays(item.get("days").getAsInt());
            user.addProperty("coin", coin - price);
            user.addProperty("vip", 1);
            user.addProperty("vipStart", start.toString());
            user.addProperty("vipEnd", end.toString());

            JsonObject record = new JsonObject();
            record.add("userid", user.get("userid"));
            record.addProperty("description", "兑换" + item.get("name").getAsString());
            record.addProperty("coin", -price);
            record.addProperty("createtime", System.currentTimeMillis());
            synchronized (api.data) {
                api.data.getAsJsonArray("coinRecords").add(record);
            }

            JsonObject vip = new JsonObject();
            vip.add("coin", user.get("coin"));
            vip.add("vip", user.get("vip"));
            vip.add("vipStart", user.get("vipStart"));
            vip.add("vipEnd", user.get("vipEnd"));
            return vip;
        }
    }

    /**
     * A "yyyy-MM-dd" date field of the user, or null when empty or unreadable.
     */
    static LocalDate date(JsonObject user, String field) {
        if (!user.has(field) || user.get(field).isJsonNull()) {
            return null;
        }
        try {
            return LocalDate.parse(user.get(field).getAsString());
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static long userId(JsonObject user) {
        return user.get("userid").getAsLong();
    }

    private static List<JsonObject> all(ApiServer api, String section) {
        List<JsonObject> items = new ArrayList<>();
        synchronized (api.data) {
            for (JsonElement item : api.data.getAsJsonArray(section)) {
                items.add(item.getAsJsonObject());
            }
        }
        return items;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> items, final String timeField) {
        Collections.sort(items, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get(timeField).getAsLong(), a.get(timeField).getAsLong());
            }
        });
        return items;
    }

    /**
     * One page ("page" from 0, "size" items) as {last, items}; last is true on the final page.
     */
    private static JsonObject page(ApiServer.Call call, List<JsonObject> items) {
        int page = Math.max(0, call.intParam("page", 0));
        int size = Math.max(1, call.intParam("size", 10));
        int from = Math.min(items.size(), page * size);
        int to = Math.min(items.size(), from + size);
        JsonArray slice = new JsonArray();
        for (JsonObject item : items.subList(from, to)) {
            slice.add(item);
        }
        JsonObject result = new JsonObject();
        result.addProperty("last", to >= items.size());
        result.add("items", slice);
        return result;
    }
}

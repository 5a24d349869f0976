package apiserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Ads by position ("splash", "play", "home", "explore") and the ad click report.
 */
class AdEndpoints {

    static void register(final ApiServer api) {
        api.on("/obteren/app/ad/splash", new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Call call) {
                return ads(api, call, "splash");
            }
        });
        api.on("/obteren/app/ad/play", new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Call call) {
                return ads(api, call, "play");
            }
        });
        api.on("/obteren/app/ad/list", new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Call call) throws ApiServer.Failure {
                String position = call.param("position");
                if (position == null) {
                    throw new ApiServer.Failure(400, "缺少广告位");
                }
                return ads(api, call, position);
            }
        });
        api.on("/obteren/tongji/ad/click", new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Call call) throws ApiServer.Failure {
                String id = call.param("adId");
                if (id == null || api.where("ads", "id", id).isEmpty()) {
                    throw new ApiServer.Failure(404, "广告不存在");
                }
                api.clicks.add("ad:" + id);
                return null;
            }
        });
    }

    /**
     * The ads of the position, their image paths made absolute on the caller's address.
     */
    private static List<JsonObject> ads(ApiServer api, ApiServer.Call call, String position) {
        List<JsonObject> ads = new ArrayList<>();
        for (JsonObject ad : api.where("ads", "position", position)) {
            JsonObject copy = ad.deepCopy();
            copy.remove("position");
            copy.addProperty("adImgUrl", api.link(call, ad.get("adImgUrl").getAsString()));
            ads.add(copy);
        }
        return ads;
    }
}

/*
 * A lazily made singleton holds one OkHttpClient with BasicInterceptor and a 60-second connect
 * timeout. get and playVideoPost only build requests and pass them to enqueue, which runs them
 * asynchronously. A non-2xx status or an envelope code other than 200 goes to onFailure. Transport
 * and parse errors go to onException. Otherwise parseData converts data into a type it picks by
 * reflecting on the callback's class, and the result goes to onSuccess with msg. Since the
 * callbacks do not run on the main thread, UI work in them has to be posted there.
 */
package com.obteren.resource.httprequest;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.obteren.resource.http.BasicInterceptor;
import com.obteren.resource.manager.AppInfoSPManager;
import com.obteren.resource.manager.MyGson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Callback-style HTTP helper. It reads the API's {code, msg, data} envelope and hands data to the
 * callback on OkHttp's thread: parsed into the given class, into a list of it when the callback
 * takes a List, or as the raw text when the callback takes a String.
 */
public class HttpAPI {

    /**
     * Created on first use; getInstance is synchronized, so concurrent first calls still make only
     * one.
     */
    private static HttpAPI instance;

    private final OkHttpClient client;
    private final Gson gson = MyGson.getInstance();

    private HttpAPI() {
        client = new OkHttpClient.Builder()
                .addInterceptor(new BasicInterceptor())
                .connectTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized HttpAPI getInstance() {
        if (instance == null) {
            instance = new HttpAPI();
        }
        return instance;
    }

    /**
     * GET on the API domain; params (may be null) go in the query.
     */
    public void get(String path, Map<String, String> params, Class<?> clazz, HttpRequestCallBack callBack) {
        // HttpUrl.get throws IllegalArgumentException when domain plus path is not a valid http(s)
        // URL. That happens on the caller's thread, before any callback.
        HttpUrl.Builder url = HttpUrl.get(Config.getHttpDomain() + path).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with a null value are skipped, so their key does not appear in the query
                // at all.
                if (entry.getValue() != null) {
                    url.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        enqueue(new Request.Builder().url(url.build()).get().build(), clazz, callBack);
    }

    /**
     * POSTs the form params to the play-URL service, with the signature and its timestamp added
     * to the given query.
     */
    public void playVideoPost(String query, Map<String, String> params, Class<?> clazz, String sign, String timestamp, HttpRequestCallBack callBack) {
        // query sits right after "play" and before "&timestamp", so it has to begin with "?" for
        // the rest to be parameters. For example, "?id=5" gives …play?id=5&timestamp=T&sign=S.
        String url = AppInfoSPManager.getInstance().getApiPlay() + "play" + query
                + "&timestamp=" + timestamp + "&sign=" + sign;
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.add(entry.getKey(), entry.getValue());
            }
        }
        enqueue(new Request.Builder().url(url).post(body.build()).build(), clazz, callBack);
    }

    private void enqueue(Request request, final Class<?> clazz, final HttpRequestCallBack callBack) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onException(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The try also wraps the callback calls, so an exception thrown inside onSuccess
                // or onFailure ends up in onException too.
                try {
                    // The body is read in full before the status check, even for errors. string()
                    // also closes it.
                    String text = response.body().string();
                    if (!response.isSuccessful()) {
                        // On a non-2xx response, the HTTP status and reason phrase go to onFailure
                        // and the body is not parsed.
                        callBack.onFailure(response.code(), response.message());
                        return;
                    }
                    JsonObject result = JsonParser.parseString(text).getAsJsonObject();
                    // A missing code counts as 0, so an envelope without one is a failure. A
                    // missing or JSON-null msg becomes "".
                    int code = result.has("code") ? result.get("code").getAsInt() : 0;
                    String msg = result.has("msg") && !result.get("msg").isJsonNull() ? result.get("msg").getAsString() : "";
                    if (code != 200) {
                        callBack.onFailure(code, msg);
                        return;
                    }
                    // Any exception parseData throws lands in the catch below and goes to
                    // onException.
                    callBack.onSuccess(parseData(result.get("data"), clazz, callBack), msg);
                } catch (Exception e) {
                    callBack.onException(e);
                }
            }
        });
    }

    private Object parseData(JsonElement data, Class<?> clazz, HttpRequestCallBack callBack) {
        // Read before the null check, so this reflection runs even when data is absent.
        Type wanted = callbackType(callBack);
        if (data == null || data.isJsonNull()) {
            // Missing or JSON-null data reaches onSuccess as null, whatever type the callback
            // expects.
            return null;
        }
        if (wanted == String.class) {
            // A String callback gets primitives unquoted and objects or arrays as their JSON text.
            // For example, "abc" gives abc and {"a":1} gives {"a":1}.
            return data.isJsonPrimitive() ? data.getAsString() : data.toString();
        }
        // For a List callback, clazz is the element type: HttpRequestCallBack<List<Ad>> with
        // Ad.class yields a List<Ad>.
        if (wanted instanceof ParameterizedType && ((ParameterizedType) wanted).getRawType() == java.util.List.class) {
            return gson.fromJson(data, TypeToken.getParameterized(java.util.List.class, clazz).getType());
        }
        // Every other case, including a null callbackType, parses straight into clazz.
        return gson.fromJson(data, clazz);
    }

    /**
     * The type argument the callback's class gives HttpRequestCallBack, or null for a raw one.
     */
    private static Type callbackType(HttpRequestCallBack callBack) {
        // Only interfaces declared directly on the callback's own class are checked, not those of
        // its superclasses. So a class that inherits the parameterized interface gets null here.
        for (Type type : callBack.getClass().getGenericInterfaces()) {
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == HttpRequestCallBack.class) {
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        return null;
    }
}

/*
 * Tests the split ApiResultCallBack makes on an HttpResult, the envelope Gson parses from JSON.
 * The anonymous subclass records each call as a string in calls, so a test asserts on the order
 * and content of callbacks. onNext routes by code, and onError routes every throwable to
 * onException.
 */
package com.obteren.resource.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The rule every API call rests on: code 200 is success, any other code a failure with the
 * server's message, and errors end in onException.
 */
public class ApiResultCallBackTest {

    /**
     * Shared by the callback and the assertions; each test gets a fresh instance from JUnit, so
     * the list starts empty.
     */
    private final List<String> calls = new ArrayList<>();

    private final ApiResultCallBack<String> callBack = new ApiResultCallBack<String>() {
        @Override
        protected void onSuccess(String data, String message) {
            calls.add("success:" + data + ":" + message);
        }

        @Override
        protected void onFail(int code, String message, String data) {
            calls.add("fail:" + code + ":" + message);
        }

        @Override
        protected void onException(Throwable e) {
            calls.add("exception:" + e.getClass().getSimpleName());
        }
    };

    private static HttpResult<String> result(String json) {
        // The TypeToken keeps the generic String type of data, which a plain HttpResult.class
        // would lose.
        return new Gson().fromJson(json, new TypeToken<HttpResult<String>>() { }.getType());
    }

    @Test
    public void splitsByCode() {
        callBack.onNext(result("{\"code\":200,\"msg\":\"ok\",\"data\":\"x\"}"));
        callBack.onNext(result("{\"code\":201,\"msg\":\"odd\",\"data\":\"x\"}"));
        // A failing code with no data still reaches onFail with the server's message.
        callBack.onNext(result("{\"code\":500,\"msg\":\"bad\"}"));
        // A null result adds no entry: the expected list holds three calls for four onNext calls.
        callBack.onNext(null);
        assertEquals("[success:x:ok, fail:201:odd, fail:500:bad]", calls.toString());
    }

    @Test
    public void errorsEndInOnException() {
        // A server error carried as ApiException goes to onException like a network IOException,
        // not to onFail.
        callBack.onError(new ApiException(401, "expired"));
        callBack.onError(new IOException("offline"));
        assertEquals(2, calls.size());
        assertTrue(calls.get(0).equals("exception:ApiException") && calls.get(1).equals("exception:IOException"));
    }
}

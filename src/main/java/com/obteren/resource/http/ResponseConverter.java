/*
 * Retrofit converter that reads the whole response body as text. It returns the text unchanged
 * when the target type's raw type is String, and otherwise parses it as JSON into that type with
 * the shared Gson.
 */
package com.obteren.resource.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * 响应数据转换
 */


public class ResponseConverter<T> implements Converter<ResponseBody, T> {

    private Gson gson = com.obteren.resource.manager.MyGson.getInstance();
    private Type mType;

    ResponseConverter(Type type) {

        this.mType = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        String response = value.string();

        if (TypeToken.get(mType).getRawType() == String.class) {
            return (T) response;
        }
        return gson.fromJson(response, mType);
    }
}

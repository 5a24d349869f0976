/*
 * Rx subscriber that splits an HttpResult stream into three callbacks. Code 200 goes to onSuccess,
 * any other code goes to onFail with the same data, and any error goes to onException. Null
 * results are skipped, and onCompleted only logs.
 */
package com.obteren.resource.http;

import android.util.Log;

import com.google.gson.JsonParseException;

import java.io.IOException;

import org.json.JSONException;

import rx.Subscriber;

/**
 * 请求结果回调，与HttpResult<T>映射
 */

public abstract class ApiResultCallBack<T> extends Subscriber<HttpResult<T>> {
    @Override
    public void onError(Throwable e) {
        // ApiException errors run their own process step first; every error, including parse and
        // IO errors, still reaches onException.
        if (e instanceof ApiException) {
            ((ApiException) e).process();
        }else if(e instanceof  JsonParseException || e instanceof JSONException) {
        }else if (e instanceof IOException) {
        }
        onException(e);
    }


    @Override
    public void onCompleted() {
        Log.d("TEST","onCompleted");

    }

    @Override
    public void onNext(HttpResult<T> httpResult) {
        if (httpResult == null) {
            return;
        }
        if(httpResult.getCode()==200){
            onSuccess(httpResult.getData(), httpResult.getMsg());
        }else {
            onFail(httpResult.getCode(), httpResult.getMsg(), httpResult.getData());
        }

    }


    /**
     * 服务端返回成功
     */
    protected abstract void onSuccess(T data, String message);

    /**
     * 服务端业务状态失败
     */
    protected abstract void onFail(int code, String message, T data);

    /**
     * 请求异常
     */
    protected abstract void onException(Throwable e);


}

/*
 * Defines callbacks for a request's failure code, typed success result, or exception.
 */
package com.obteren.resource.httprequest;

public interface HttpRequestCallBack<T> {
    void onFailure(int code, String msg);
    void onSuccess(T result, String msg);
    void onException(Exception e);
}

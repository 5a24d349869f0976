package com.obteren.resource.http;

/**
 * The API's response envelope: code 200 means success, msg is the server's message and data the
 * payload.
 */
public class HttpResult<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}

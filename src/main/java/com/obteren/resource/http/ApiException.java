package com.obteren.resource.http;

import com.obteren.resource.util.MyLog;

/**
 * A failed request that carries the server's code and message.
 */
public class ApiException extends RuntimeException {

    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Logs the failure; ApiResultCallBack then hands it on to onException.
     */
    public void process() {
        MyLog.d("ApiException code:" + code + ";msg:" + getMessage());
    }
}

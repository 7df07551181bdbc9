/*
 * A back-end reply: the envelope's code and msg, and its data read as T. Code 200 is success.
 */
package com.xd.http;

public class HttpResult<T> {
    public static final int CODE_OK = 200;

    private final int code;
    private final String msg;
    private final T data;

    public HttpResult(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public boolean isSuccessful() {
        return code == CODE_OK;
    }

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

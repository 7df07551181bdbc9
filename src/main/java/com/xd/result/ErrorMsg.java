/*
 * A failure handed to listeners: a code and its message, made from an SDKResultCode or from a
 * back-end reply.
 */
package com.xd.result;

import com.xd.sdk.SDKResultCode;

public class ErrorMsg {
    private final int code;
    private final String msg;

    private ErrorMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public static ErrorMsg create(int code, String msg) {
        return new ErrorMsg(code, msg);
    }

    public static ErrorMsg fromCode(SDKResultCode resultCode) {
        return new ErrorMsg(resultCode.getCode(), resultCode.getMsg());
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return code + ":" + msg;
    }
}

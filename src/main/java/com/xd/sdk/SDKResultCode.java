/*
 * The framework's own failure codes.
 */
package com.xd.sdk;

/**
 * Listeners compare the numbers 1001 to 1003. ErrorMsg.fromCode copies both the code and the
 * message, so its toString reads "1001:" followed by the message.
 */
public enum SDKResultCode {
    INIT_FAIL(1001, "初始化失败"),
    LOGIN_FAIL(1002, "登录失败"),
    PAY_FAIL(1003, "支付失败");

    private final int code;
    private final String msg;

    SDKResultCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

/*
 * The kinds of framework message that ride on EventBus's default bus.
 */
package com.xd.android.event;

public enum XEventType {
    SDK_LOGIN("sdk_login"),
    ROLE_LOGIN("role_login"),
    TEST("test"),
    UPLOAD_TOUTIAO("upload_toutiao"),
    UPLOAD_TENCENT("upload_tencent");

    private final String name;

    XEventType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

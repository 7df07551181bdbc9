/*
 * The back end's endpoints; getUrl joins each path to the back-end address CnSDK was started with.
 */
package com.telsavan.common;

import com.telsavan.CnSDKManager;

public enum UrlKey {
    ACTIVATE_PATH("/activate"),
    LOGIN("/login"),
    ROLE_REGIST("/role/regist"),
    ROLE_LOGIN("/role/login"),
    ROLE_SESSION("/role/session"),
    CHECK_BADGE("/badge/check"),
    SAVE_BADGE_LOG("/badge/log"),
    CREATE_ORDER("/order/create"),
    CHECK_ORDER("/order/check");

    private final String path;

    UrlKey(String path) {
        this.path = path;
    }

    public String getUrl() {
        return CnSDKManager.get().getCnSDKData().getHost() + path;
    }
}

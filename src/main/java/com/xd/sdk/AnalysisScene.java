/*
 * The moments the game reports to the SDKs, each sent as an AnalysisData's key.
 */
package com.xd.sdk;

public enum AnalysisScene {
    SDK_INITED("sdk_inited"),
    SDK_REGIST("sdk_regist"),
    ROLE_REGIST("role_regist"),
    ROLE_LOGIN("role_login"),
    ROLE_SESSION("role_session"),
    ROLE_LEVEL_UP("role_level_up"),
    RECHARGE("recharge"),
    RECHARGE_DRY_RUN("recharge_dry_run"),
    SHOW_WEB_ACTIVITY("show_web_activity");

    private final String key;

    AnalysisScene(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}

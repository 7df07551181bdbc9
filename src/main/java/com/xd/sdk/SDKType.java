/*
 * The SDKs the framework knows. A type that names a class is an adapter that XdManager creates
 * and inits, in this order; the others only mark a login type.
 */
package com.xd.sdk;

public enum SDKType {
    DEFAULT("Default", null),
    OAID("Oaid", "com.sdk.oaid200.XOaid200SDK"),
    XD_CN("XdCn", "com.sdk.xdcn.XXdcnSDK"),
    GRAVITY_ENGINE("GravityEngine", "com.sdk.gravityengine.XGravityEngineSDK"),
    TOUTIAO("Toutiao", "com.sdk.toutiao.XToutiaoSDK"),
    TAPTAP("TapTap", null);

    private final String name;
    private final String className;

    SDKType(String name, String className) {
        this.name = name;
        this.className = className;
    }

    public String getName() {
        return name;
    }

    public String getClassName() {
        return className;
    }
}

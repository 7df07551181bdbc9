/*
 * Names of the extra values an AnalysisData carries.
 */
package com.xd.sdk;

public enum XdExtraType {
    UID("uid"),
    SESSION("session");

    private final String name;

    XdExtraType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

/*
 * What the framework keeps for the game: the channel's pass-through init data.
 */
package com.xd.framework;

public class XdData {
    private String initData;

    public String getInitData() {
        return initData;
    }

    public void setInitData(String initData) {
        this.initData = initData;
    }
}

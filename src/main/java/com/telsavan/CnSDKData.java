/*
 * What CnSDK keeps from its init: the back-end address and the activation's pass-through data.
 */
package com.telsavan;

public class CnSDKData {
    private String host;
    private String initData;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getInitData() {
        return initData;
    }

    public void setInitData(String initData) {
        this.initData = initData;
    }
}

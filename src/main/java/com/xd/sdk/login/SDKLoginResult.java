/*
 * A successful login: the SDK that made it and that SDK's own result.
 */
package com.xd.sdk.login;

import com.xd.sdk.SDKType;

public class SDKLoginResult {
    private final SDKType sdkType;
    private Object loginResult;

    public SDKLoginResult(SDKType sdkType) {
        this.sdkType = sdkType;
    }

    public SDKType getSdkType() {
        return sdkType;
    }

    public Object getLoginResult() {
        return loginResult;
    }

    public void setLoginResult(Object loginResult) {
        this.loginResult = loginResult;
    }
}

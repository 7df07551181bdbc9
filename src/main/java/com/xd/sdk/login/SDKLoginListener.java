/*
 * Told how a login ended, of a logout, and of requests to log into or out of another SDK.
 */
package com.xd.sdk.login;

import com.xd.result.ErrorMsg;
import com.xd.sdk.SDKType;

public interface SDKLoginListener {
    void loginSucceed(SDKLoginResult result);

    void loginFail(ErrorMsg errorMsg);

    void onLogout();

    void callSdkLogin(SDKType sdkType);

    void callSdkLogout(SDKType sdkType);
}

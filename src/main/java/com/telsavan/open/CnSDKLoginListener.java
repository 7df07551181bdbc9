/*
 * Told how a CnSDK login ended, of logouts, bind changes and requests to use another SDK.
 */
package com.telsavan.open;

import com.telsavan.module.login.LoginResult;
import com.xd.result.ErrorMsg;
import com.xd.sdk.SDKType;

public interface CnSDKLoginListener {
    void loginSucceed(LoginResult loginResult);

    void loginFail(ErrorMsg errorMsg);

    void onLogout();

    void onBindAccount(boolean bindState);

    void callSdkLogin(SDKType sdkType);

    void callSdkLogout(SDKType sdkType);
}

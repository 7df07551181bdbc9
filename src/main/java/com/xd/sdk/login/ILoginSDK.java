/*
 * An adapter that signs the player in and out.
 */
package com.xd.sdk.login;

import com.xd.XParam;

import java.util.List;

public interface ILoginSDK {
    void login(SDKLoginListener listener, List<XParam> params);

    void logout();

    void showRealName();

    void exitSDK(SDKExitListener listener);
}

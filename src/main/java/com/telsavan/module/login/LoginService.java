/*
 * Signs the player in through the back end and keeps the result until logout, which tells the
 * login listener.
 */
package com.telsavan.module.login;

import com.telsavan.CnSDKService;
import com.telsavan.common.UrlKey;
import com.telsavan.core.service.CnSDKServiceType;
import com.telsavan.module.login.dto.LoginDTO;
import com.telsavan.open.CnSDKLoginListener;
import com.xd.XUtils;
import com.xd.http.HttpUtils;
import com.xd.result.ErrorMsg;
import com.xd.sdk.AccountType;
import com.xd.service.BaseService;

/**
 * Keeps the latest login result and the listener of the last login call. The result is never null;
 * an empty one stands for signed out.
 */
public class LoginService extends BaseService {
    private LoginResult loginResult = new LoginResult();
    private CnSDKLoginListener listener;

    public LoginService(Enum<?> type) {
        super(type);
    }

    @Override
    protected void subInit() {
    }

    @Override
    protected void subDestroy() {
    }

    public void login(AccountType accountType, CnSDKLoginListener loginListener) {
        // Stored before the request is sent, so a logout, even one during the request, tells this
        // listener.
        listener = loginListener;
        // The channel comes from CnSDKService through the shared context, so login relies on init
        // having registered that service.
        String channelId = ((CnSDKService) serviceContext.getService(CnSDKServiceType.CN_SDK)).getChannelId();
        LoginDTO dto = new LoginDTO(accountType.name(), channelId);
        // The timestamp is in whole Unix seconds, for example 1700000000123 ms becomes
        // "1700000000".
        dto.setBaseValue(getActivity()).setTimestamp(String.valueOf(System.currentTimeMillis() / 1000)).setSign();
        HttpUtils.getIns().postJson(UrlKey.LOGIN.getUrl(), XUtils.toJson(dto), result -> {
            // A reply that succeeded but carries no data counts as a failure, and the stored
            // result is left as it was.
            if (!result.isSuccessful() || result.getData() == null) {
                log("login failed:" + result.getCode());
                loginListener.loginFail(ErrorMsg.create(result.getCode(), result.getMsg()));
                return;
            }
            // Only a successful reply replaces the result; the uid kept here is the one PayService
            // puts on orders.
            loginResult = result.getData();
            log("login uid:" + loginResult.getUid());
            loginListener.loginSucceed(loginResult);
        }, LoginResult.class);
    }

    public void logout() {
        log("logout");
        // Replaced with an empty result rather than null, so readers such as PayService get a null
        // uid instead of failing on a null result.
        loginResult = new LoginResult();
        if (listener != null) {
            listener.onLogout();
        }
    }

    public LoginResult getLoginResult() {
        return loginResult;
    }
}

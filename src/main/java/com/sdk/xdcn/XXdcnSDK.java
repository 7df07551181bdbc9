/*
 * Adapts the xd domestic CnSDK to the framework's login, payment and analytics interfaces. subInit
 * starts CnSDK and reports init success only once CnSDK calls back, after storing its pass-through
 * init data in XdManager's XdData. login validates the requested account type before delegating,
 * while pay and uploadData forward straight to CnSDK. The lifecycle and intent overrides forward
 * to the CnSDK method of the same name. The last login type is saved as XD_CN on successful login
 * and reset to DEFAULT on logout.
 */
package com.sdk.xdcn;

import android.content.Intent;

import com.xd.XParam;
import com.xd.android.XAndroidManager;
import com.xd.android.XAndroidUtils;
import com.xd.framework.XdManager;
import com.xd.log.XLog;
import com.xd.result.ErrorMsg;
import com.xd.sdk.AccountType;
import com.xd.sdk.AnalysisData;
import com.xd.sdk.BaseSDK;
import com.xd.sdk.SDKResultCode;
import com.xd.sdk.SDKType;
import com.xd.sdk.login.ILoginSDK;
import com.xd.sdk.login.SDKExitListener;
import com.xd.sdk.login.SDKLoginListener;
import com.xd.sdk.login.SDKLoginResult;
import com.xd.sdk.pay.IPaySDK;
import com.xd.sdk.pay.SDKPayListener;
import com.xd.sdk.pay.SDKPayParams;
import com.xd.sdk.upload.SDKUploadListener;
import com.telsavan.module.login.LoginResult;
import com.telsavan.open.CnSDK;
import com.telsavan.open.CnSDKInitListener;
import com.telsavan.open.CnSDKLoginListener;
import com.telsavan.open.CnSDKPayListener;

import java.util.List;

/**
 * xd 国内sdk
 */
public class XXdcnSDK extends BaseSDK implements ILoginSDK, IPaySDK {

    XXdcnSDK(SDKType type) {
        super(type);
    }

    @Override
    protected void subInit() {
        //初始化
        CnSDK.init(getActivity(), getEnvMode(), new CnSDKInitListener() {

            @Override
            public void onSucceed() {
                //初始化成功之后获取渠道的初始化透传数据
                String initData = CnSDK.getCnSDKData().getInitData();
                XdManager.get().getXdData().setInitData(initData);
                XLog.d("XCnSDK", "init data succees:" + initData);
                initSucceed();
            }

            @Override
            public void onFail(ErrorMsg errorMsg) {
                XLog.d("XCnSDK", "init failed");
                initFail(errorMsg);
            }
        });
    }

    @Override
    protected void subDestroy() {

    }

    /**
     * 登录
     */
    @Override
    public void login(final SDKLoginListener listener, List<XParam> params) {
        // Precondition: params has at least one entry, and the first value's string form is an
        // account type name, matched case-sensitively against the AccountType constant names.
        String accountType = String.valueOf(params.get(0).getValue());
        log("开始登录: " + accountType);
        //检查账号类型是否受支持
        boolean haveAccount = false;
        // Scanning the constants first avoids the IllegalArgumentException that
        // AccountType.valueOf throws for an unknown name. An unknown type shows a tip and fails
        // the login without calling CnSDK.
        for (AccountType type : AccountType.values()) {
            if (type.name().equals(accountType)) {
                haveAccount = true;
                break;
            }
        }
        if (!haveAccount) {
            log("不支持该账号类型登录: " + accountType);
            XAndroidUtils.showTips(XAndroidManager.getIns().getCurrActivity(), "不支持该账号类型登录");
            listener.loginFail(ErrorMsg.fromCode(SDKResultCode.LOGIN_FAIL));
            return;
        }

        CnSDK.login(getActivity(), AccountType.valueOf(accountType), new CnSDKLoginListener() {

            @Override
            public void loginSucceed(LoginResult loginResult) {
                log("sdk登录成功");
                // The type is recorded before the listener is notified, so it already reads XD_CN
                // when the game receives the result.
                XAndroidUtils.setLastLogintype(getActivity(), SDKType.XD_CN);
                SDKLoginResult result = new SDKLoginResult(getType());
                result.setLoginResult(loginResult);
                listener.loginSucceed(result);
            }

            @Override
            public void loginFail(ErrorMsg errorMsg) {
                log("sdk登录失败");
                listener.loginFail(errorMsg);
            }

            @Override
            public void onLogout() {
                log("sdk退出登录成功");
                listener.onLogout();
            }

            // Bind-state changes from CnSDK are not passed on to the listener.
            @Override
            public void onBindAccount(boolean bindState) {
            }

            // Requests from CnSDK to log into or out of another SDK type are relayed unchanged to
            // the framework listener.
            @Override
            public void callSdkLogin(SDKType sdkType) {
                listener.callSdkLogin(sdkType);
            }

            @Override
            public void callSdkLogout(SDKType sdkType) {
                listener.callSdkLogout(sdkType);
            }
        });
    }

    /**
     * 登出
     */
    @Override
    public void logout() {
        // The stored login type is reset to DEFAULT right after CnSDK.logout returns, without
        // waiting for any callback.
        CnSDK.logout();
        XAndroidUtils.setLastLogintype(getActivity(), SDKType.DEFAULT);
    }

    @Override
    public void showRealName() {

    }

    /**
     * 退出，直接通知游戏退出
     */
    @Override
    public void exitSDK(final SDKExitListener listener) {
        // No confirmation step; the game is told to exit immediately.
        listener.onGameExit();
    }

    /**
     * 支付
     */
    @Override
    public void pay(SDKPayParams params, final SDKPayListener listener) {
        // Money, balance and the Android ad-callback flag reported by CnSDK reach the framework
        // listener unchanged, and failures pass on their ErrorMsg as is.
        CnSDK.pay(getActivity(), params, new CnSDKPayListener() {
            @Override
            public void onSucceedWithAdCallback(int money, int balance, int android_ad_callback) {
                listener.onSucceedWithAdCallback(money, balance, android_ad_callback);
            }

            @Override
            public void onFail(ErrorMsg errorMsg) {
                listener.onFail(errorMsg);
            }
        });
    }

    @Override
    public void uploadData(AnalysisData data, final SDKUploadListener listener) {
        // Analytics data is handed to CnSDK as is, with no scene filtering here.
        CnSDK.uploadData(data);
    }

    /**
     * These overrides do not call the base class versions; each one only forwards to CnSDK.
     */
    @Override
    public void onStart() {
        CnSDK.onStart();
    }

    @Override
    public void onRestart() {
        CnSDK.onRestart();
    }

    @Override
    public void onResume() {
        CnSDK.onResume();
    }

    @Override
    public void onPause() {
        CnSDK.onPause();
    }

    @Override
    public void onStop() {
        CnSDK.onStop();
    }

    @Override
    public void onNewIntent(Intent intent) {
        CnSDK.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CnSDK.onActivityResult(requestCode, resultCode, data);
    }
}

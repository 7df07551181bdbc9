/*
 * CnSDK's static entry: init starts the services (onSucceed once the device is activated), and
 * the rest goes to the service that does it; the lifecycle goes to every service.
 */
package com.telsavan.open;

import android.app.Activity;
import android.content.Intent;

import com.telsavan.CnSDKData;
import com.telsavan.CnSDKManager;
import com.telsavan.CnSDKService;
import com.telsavan.core.service.CnSDKServiceType;
import com.telsavan.module.login.LoginService;
import com.telsavan.module.pay.PayService;
import com.xd.sdk.AccountType;
import com.xd.sdk.AnalysisData;
import com.xd.sdk.pay.SDKPayParams;
import com.xd.service.BaseService;

/**
 * Static facade over CnSDKManager. Every call except init and getCnSDKData looks a service up by
 * type, so those calls depend on init having registered the services.
 */
public class CnSDK {
    public static void init(Activity activity, String envMode, CnSDKInitListener listener) {
        // The listener goes to CnSDKService, so its outcome comes from the activation, or onFail
        // comes at once if the config file is missing.
        CnSDKManager.get().init(activity, envMode, listener);
    }

    /**
     * Returns the object current at call time; a later init replaces it, so don't keep a reference
     * across inits.
     */
    public static CnSDKData getCnSDKData() {
        return CnSDKManager.get().getCnSDKData();
    }

    private static LoginService loginService() {
        return (LoginService) CnSDKManager.get().getService(CnSDKServiceType.LOGIN);
    }

    /**
     * The activity is not passed on; LoginService uses the activity from its service base.
     */
    public static void login(Activity activity, AccountType accountType, CnSDKLoginListener listener) {
        loginService().login(accountType, listener);
    }

    /**
     * Clears the stored result and tells the listener of the last login call, if there was one.
     */
    public static void logout() {
        loginService().logout();
    }

    /**
     * PayService reads the uid from LoginService, so a pay before any successful login sends a
     * null uid.
     */
    public static void pay(Activity activity, SDKPayParams params, CnSDKPayListener listener) {
        ((PayService) CnSDKManager.get().getService(CnSDKServiceType.PAY)).pay(activity, params, listener);
    }

    /**
     * Analysis data goes to CnSDKService alone, unlike the lifecycle calls below.
     */
    public static void uploadData(AnalysisData data) {
        ((CnSDKService) CnSDKManager.get().getService(CnSDKServiceType.CN_SDK)).uploadData(data);
    }

    public static void onStart() {
        // Lifecycle calls reach the services in init order: float, view, login, pay, then CnSDK.
        // Before any successful init the list is empty, so these calls do nothing.
        for (BaseService service : CnSDKManager.get().getServices()) {
            service.onStart();
        }
    }

    public static void onRestart() {
        for (BaseService service : CnSDKManager.get().getServices()) {
            service.onRestart();
        }
    }

    public static void onResume() {
        for (BaseService service : CnSDKManager.get().getServices()) {
            service.onResume();
        }
    }

    public static void onPause() {
        for (BaseService service : CnSDKManager.get().getServices()) {
            service.onPause();
        }
    }

    public static void onStop() {
        for (BaseService service : CnSDKManager.get().getServices()) {
            service.onStop();
        }
    }

    public static void onNewIntent(Intent intent) {
        for (BaseService service : CnSDKManager.get().getServices()) {
            service.onNewIntent(intent);
        }
    }

    /**
     * Every service sees every result, whatever the request code; none is filtered out here.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (BaseService service : CnSDKManager.get().getServices()) {
            service.onActivityResult(requestCode, resultCode, data);
        }
    }
}

/*
 * The start: runs MainActivity under Robolectric with the back-end replacement on loopback, the
 * log on stdout, then signs in and tries a purchase as a game would. Run by the README's start
 * command (its name keeps it out of the test run).
 */
package com.galdelor.demo;

import backend.CnSDKBackend;
import com.xd.XParam;
import com.xd.framework.XdManager;
import com.xd.log.XLog;
import com.xd.result.ErrorMsg;
import com.xd.sdk.SDKType;
import com.xd.sdk.login.SDKLoginListener;
import com.xd.sdk.login.SDKLoginResult;
import com.xd.sdk.pay.SDKPayListener;
import com.xd.sdk.pay.SDKPayParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Robolectric's log shadow echoes android.util.Log output to stdout while still recording
        // it, so getLogsForTag below can count entries.
        ShadowLog.stream = System.out;
        // The server starts before the activity is built, so requests sent during setup find a
        // listener on port 18427. They must be signed with this key, or each route answers code
        // 401.
        CnSDKBackend backend = new CnSDKBackend(18427, "demo-app-key");
        // The finally block frees the port even when a wait or a call throws.
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            // Login is started only after the init success message has been logged.
            AppTest.await(() -> AppTest.logged("SDK init succeeded"));
            // Only loginSucceed and loginFail log under the StartApp tag, and the final wait
            // counts on that.
            XdManager.get().login(new SDKLoginListener() {
                public void loginSucceed(SDKLoginResult result) {
                    XLog.d("StartApp", "logged in");
                }

                public void loginFail(ErrorMsg errorMsg) {
                    XLog.d("StartApp", "login failed: " + errorMsg);
                }

                public void onLogout() {
                }

                public void callSdkLogin(SDKType sdkType) {
                }

                public void callSdkLogout(SDKType sdkType) {
                }
            }, List.of(new XParam("accountType", "ACCOUNT")));
            // The backend's order routes reject an unknown uid, so the purchase waits for
            // loginSucceed's message.
            AppTest.await(() -> AppTest.logged("logged in"));
            SDKPayParams params = new SDKPayParams();
            params.setMoney(600);
            params.setProductId("p1");
            params.setProductName("Gem");
            params.setOrderId("order-1");
            XdManager.get().pay(params, new SDKPayListener() {
                public void onSucceedWithAdCallback(int money, int balance, int adCallback) {
                    XLog.d("StartApp", "paid " + money);
                }

                public void onFail(ErrorMsg errorMsg) {
                    XLog.d("StartApp", "pay failed: " + errorMsg);
                }
            });
            // Two entries are the login message plus exactly one pay outcome, either success or
            // failure.
            AppTest.await(() -> ShadowLog.getLogsForTag("StartApp").size() == 2);
        } finally {
            // stop(0) closes the listener without waiting for exchanges still in progress.
            backend.stop();
        }
    }
}

/*
 * The app's jobs, each run from MainActivity against the back-end replacement on loopback.
 */
package com.galdelor.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import backend.CnSDKBackend;
import cn.gravity.android.oaid.OaidHelper;
import com.bytedance.applog.AppLog;
import com.telsavan.module.login.LoginResult;
import com.xd.XParam;
import com.xd.android.XAndroidUtils;
import com.xd.framework.XdManager;
import com.xd.result.ErrorMsg;
import com.xd.sdk.SDKResultCode;
import com.xd.sdk.SDKType;
import com.xd.sdk.login.SDKLoginListener;
import com.xd.sdk.login.SDKLoginResult;
import com.xd.sdk.pay.SDKPayListener;
import com.xd.sdk.pay.SDKPayParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    CnSDKBackend backend;
    ActivityController<MainActivity> controller;
    MainActivity activity;
    final List<Object> results = new ArrayList<>();

    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static boolean logged(String msg) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals(msg));
    }

    @Before
    public void start() throws Exception {
        backend = new CnSDKBackend(18427, "demo-app-key");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        await(() -> logged("SDK init succeeded"));
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
        backend.stop();
    }

    SDKLoginListener loginListener() {
        return new SDKLoginListener() {
            public void loginSucceed(SDKLoginResult result) {
                results.add(result);
            }

            public void loginFail(ErrorMsg errorMsg) {
                results.add(errorMsg);
            }

            public void onLogout() {
                results.add("logout");
            }

            public void callSdkLogin(SDKType sdkType) {
            }

            public void callSdkLogout(SDKType sdkType) {
            }
        };
    }

    LoginResult login(String type) throws InterruptedException {
        XdManager.get().login(loginListener(), List.of(new XParam("accountType", type)));
        await(() -> !results.isEmpty());
        return (LoginResult) ((SDKLoginResult) results.remove(0)).getLoginResult();
    }

    @Test
    public void startActivatesDeviceFindsOaidAndInitsEveryAdapter() {
        assertEquals(1, backend.devices.size());
        String oaid = XAndroidUtils.getOaid();
        assertFalse(oaid.isEmpty());
        assertEquals(oaid, activity.getSharedPreferences("yx_m_prefs", Context.MODE_PRIVATE).getString("oaid", ""));
        assertEquals(oaid, OaidHelper.getOaid());
        assertEquals(3, XAndroidUtils.getNewestVersionCode(activity));
        assertTrue(XdManager.get().getXdData().getInitData().contains("wv_forget"));
        assertEquals("toutiao_default", AppLog.getConfig().channel);
        assertTrue(logged("initialize success"));
    }

    @Test
    public void loginLogoutAndExit() throws Exception {
        LoginResult result = login("ACCOUNT");
        assertNotNull(result.getUid());
        assertNotNull(result.getSession());
        assertEquals(SDKType.XD_CN, XAndroidUtils.getLastLogintype(activity));

        XdManager.get().logout();
        assertEquals("logout", results.remove(0));
        assertEquals(SDKType.DEFAULT, XAndroidUtils.getLastLogintype(activity));

        XdManager.get().login(loginListener(), List.of(new XParam("accountType", "WECHAT")));
        assertEquals(SDKResultCode.LOGIN_FAIL.getCode(), ((ErrorMsg) results.remove(0)).getCode());
        assertEquals(1, backend.paths.stream().filter("/login"::equals).count());

        XdManager.get().exit(() -> results.add("exit"));
        assertEquals("exit", results.remove(0));
    }

    @Test
    public void payFailsWhileTheOrderIsUnpaidAndSucceedsOncePaid() throws Exception {
        login("ACCOUNT");
        SDKPayParams params = new SDKPayParams();
        params.setMoney(600);
        params.setProductId("p1");
        params.setProductName("Gem");
        params.setOrderId("cp1");
        SDKPayListener listener = new SDKPayListener() {
            public void onSucceedWithAdCallback(int money, int balance, int adCallback) {
                results.add(money + "/" + adCallback);
            }

            public void onFail(ErrorMsg errorMsg) {
                results.add(errorMsg);
            }
        };
        XdManager.get().pay(params, listener);
        await(() -> !results.isEmpty());
        assertEquals(SDKResultCode.PAY_FAIL.getCode(), ((ErrorMsg) results.remove(0)).getCode());

        XdManager.get().pay(params, listener);
        long end = System.currentTimeMillis() + 10000;
        while (backend.orders.size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        backend.markPaid(new ArrayList<>(backend.orders.keySet()).get(1));
        await(() -> !results.isEmpty());
        assertEquals("600/1", results.remove(0));
    }
}

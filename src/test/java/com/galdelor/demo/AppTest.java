/*
 * The app's jobs, each run from MainActivity against the back-end replacement on loopback.
 */
package com.galdelor.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.os.Looper;

import backend.CnSDKBackend;
import cn.gravity.android.GravityEngineSDK;
import cn.gravity.android.oaid.OaidHelper;
import com.bytedance.applog.AppLog;
import com.sdk.gravityengine.XGravityEngineSDK;
import com.telsavan.CnSDKManager;
import com.telsavan.core.service.CnSDKServiceType;
import com.telsavan.core.view.ViewService;
import com.telsavan.module.floatView.FloatService;
import com.telsavan.module.login.LoginResult;
import com.xd.XParam;
import com.xd.android.XAndroidUtils;
import com.xd.framework.XdManager;
import com.xd.result.ErrorMsg;
import com.xd.sdk.AnalysisData;
import com.xd.sdk.AnalysisScene;
import com.xd.sdk.SDKResultCode;
import com.xd.sdk.SDKType;
import com.xd.sdk.XdExtraType;
import com.xd.sdk.login.SDKLoginListener;
import com.xd.sdk.login.SDKLoginResult;
import com.xd.sdk.pay.SDKPayListener;
import com.xd.sdk.pay.SDKPayParams;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/**
 * XdManager is one instance for the whole process. Each test builds a fresh MainActivity against a
 * fresh back end and waits until "SDK init succeeded" is logged.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Its public collections record what the app sent, such as devices, orders, paths, roles,
     * users and seen badges. Fields such as guestSeconds and notices shape its answers.
     */
    CnSDKBackend backend;
    ActivityController<? extends MainActivity> controller;
    MainActivity activity;
    /**
     * Login, logout, exit and pay callbacks append here, and tests take entries with remove(0),
     * oldest first.
     */
    final List<Object> results = new ArrayList<>();

    /**
     * Polls for up to 10 seconds and fails with "timed out". Each pass idles the main looper so
     * results that HttpUtils posts to it get delivered; the 10 ms sleep gives worker threads and
     * the back end time to run.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Looks for an exact message match against any line ShadowLog has captured, whatever its tag.
     */
    static boolean logged(String msg) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals(msg));
    }

    @Before
    public void start() throws Exception {
        // A new back end for every test on a fixed loopback port, stopped in stop() after the
        // activity is destroyed.
        backend = new CnSDKBackend(18427, "demo-app-key");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        await(() -> logged("SDK init succeeded"));
    }

    @After
    public void stop() {
        // Uses whatever controller the test left, so an activity that a test built in place of the
        // first one is the one torn down.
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

            // These tests ignore requests to switch SDKs.
            public void callSdkLogin(SDKType sdkType) {
            }

            public void callSdkLogout(SDKType sdkType) {
            }
        };
    }

    /**
     * Logs in with the given accountType and returns the first result as a LoginResult. A failed
     * login puts an ErrorMsg there instead, and the cast then throws ClassCastException, failing
     * the test.
     */
    LoginResult login(String type) throws InterruptedException {
        XdManager.get().login(loginListener(), List.of(new XParam("accountType", type)));
        await(() -> !results.isEmpty());
        return (LoginResult) ((SDKLoginResult) results.remove(0)).getLoginResult();
    }

    @Test
    public void startActivatesDeviceFindsOaidAndInitsEveryAdapter() {
        // The back end saw exactly one device during start.
        assertEquals(1, backend.devices.size());
        String oaid = XAndroidUtils.getOaid();
        assertFalse(oaid.isEmpty());
        // The OAID found during start is stored under "oaid" in the "yx_m_prefs" preferences and
        // is also held by the GravityEngine OAID helper.
        assertEquals(oaid, activity.getSharedPreferences("yx_m_prefs", Context.MODE_PRIVATE).getString("oaid", ""));
        assertEquals(oaid, OaidHelper.getOaid());
        assertEquals(3, XAndroidUtils.getNewestVersionCode(activity));
        // XdData's init data contains "wv_forget" once start has finished.
        assertTrue(XdManager.get().getXdData().getInitData().contains("wv_forget"));
        assertEquals("toutiao_default", AppLog.getConfig().channel);
        assertTrue(logged("initialize success"));
    }

    /** The app shipped without its config files: its assets are the system's alone. */
    public static class NoConfigActivity extends MainActivity {
        @Override
        public AssetManager getAssets() {
            // AssetManager.getSystem holds no app assets, so xdConfig.properties cannot be opened
            // and PropertiesUtils.loadProperties returns null.
            return AssetManager.getSystem();
        }
    }

    @Test
    public void startWithoutConfigFilesReportsInitFailure() throws Exception {
        // Clears the preferences written by the first activity so that the new one starts with
        // none stored.
        activity.getSharedPreferences("yx_m_prefs", Context.MODE_PRIVATE).edit().clear().commit();
        // The first activity is torn down before the one without config is built.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(NoConfigActivity.class).setup();
        // Only the failure log line is awaited. ErrorMsg.toString makes that line end in "1001:"
        // followed by the INIT_FAIL message.
        await(() -> logged("SDK init failed: " + ErrorMsg.fromCode(SDKResultCode.INIT_FAIL)));
    }

    @Test
    public void loginLogoutAndExit() throws Exception {
        LoginResult result = login("ACCOUNT");
        assertNotNull(result.getUid());
        assertNotNull(result.getSession());
        // Login records XD_CN as the last login type, and logout resets it to DEFAULT.
        assertEquals(SDKType.XD_CN, XAndroidUtils.getLastLogintype(activity));

        XdManager.get().logout();
        // Read without awaiting, so logout reports onLogout before it returns.
        assertEquals("logout", results.remove(0));
        assertEquals(SDKType.DEFAULT, XAndroidUtils.getLastLogintype(activity));

        // "WECHAT" is not an AccountType. The failure arrives before login returns, since no await
        // comes before the check, and the login count of 1 shows it never reached the back end.
        XdManager.get().login(loginListener(), List.of(new XParam("accountType", "WECHAT")));
        assertEquals(SDKResultCode.LOGIN_FAIL.getCode(), ((ErrorMsg) results.remove(0)).getCode());
        assertEquals(1, sent("/login"));

        // The exit callback also runs before exit returns.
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
        // The first pay fails with PAY_FAIL while its order stays unpaid.
        assertEquals(SDKResultCode.PAY_FAIL.getCode(), ((ErrorMsg) results.remove(0)).getCode());

        XdManager.get().pay(params, listener);
        long end = System.currentTimeMillis() + 10000;
        // Waits for the back end to hold both orders without idling the main looper, so any result
        // posted there stays queued until the await below.
        while (backend.orders.size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // Marks the order at index 1 of the orders' keys as paid. The second pay then succeeds and
        // is reported as money/adCallback, here "600/1".
        backend.markPaid(new ArrayList<>(backend.orders.keySet()).get(1));
        await(() -> !results.isEmpty());
        assertEquals("600/1", results.remove(0));
    }

    /**
     * Counts requests to path while holding the back end's lock to read its paths.
     */
    long sent(String path) {
        synchronized (backend) {
            return backend.paths.stream().filter(path::equals).count();
        }
    }

    /** A role report for the logged-in user, as the game hands it to XdManager.uploadData. */
    AnalysisData report(AnalysisScene scene, LoginResult user, String session) {
        // The session is optional and the server name is never set, so every report carries null
        // for the server name.
        AnalysisData data = new AnalysisData();
        data.setKey(scene.getKey());
        data.setXdExtra(XdExtraType.UID.getName(), user.getUid());
        if (session != null) {
            data.setXdExtra(XdExtraType.SESSION.getName(), session);
        }
        data.setPlayerId("p1");
        data.setRoleId("r1");
        data.setRoleName("Hero");
        data.setRoleLevel(5);
        data.setServerId("s1");
        return data;
    }

    void upload(AnalysisData data) {
        XdManager.get().uploadData(data, null);
    }

    /**
     * Waits for a dialog other than previous, checks its title, clicks its positive button and
     * idles the main looper so the click's effects run. The dialog returned becomes previous for
     * the next call.
     */
    AlertDialog clickNewDialog(AlertDialog previous, String title) throws InterruptedException {
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != previous);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void roleReportsReachTheBackEndAndTheHeartbeatFollows() throws Exception {
        LoginResult user = login("ACCOUNT");
        upload(report(AnalysisScene.ROLE_REGIST, user, user.getSession()));
        upload(report(AnalysisScene.ROLE_LOGIN, user, user.getSession()));
        await(() -> sent("/role/regist") == 1 && sent("/role/login") == 1);
        assertEquals("Hero", backend.roles.get(user.getUid()).get("r1").get("role_name"));
        // Role reports on their own send no /role/session.
        assertEquals(0, sent("/role/session"));

        // Advancing the main looper's clock by one second runs the delayed heartbeat, which sends
        // the first /role/session.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> sent("/role/session") == 1);
    }

    @Test
    public void roleSessionAnswersOpenRealNameViewOrTipsThatLogOut() throws Exception {
        LoginResult guest = login("GUEST");
        // The report without a session never reaches the back end: after both uploads
        // /role/session was sent only once, and that reply opens the real-name view for the guest.
        upload(report(AnalysisScene.ROLE_SESSION, guest, null));
        upload(report(AnalysisScene.ROLE_SESSION, guest, guest.getSession()));
        ViewService view = (ViewService) CnSDKManager.get().getService(CnSDKServiceType.VIEW);
        await(() -> view.getRealNameView() != null && view.getRealNameView().isShowing());
        assertEquals(1, sent("/role/session"));

        // With guestSeconds at 200, the reply brings a tip dialog whose button leaves the guest
        // logged in. At 0 the button logs the guest out, and so does the tip for the session
        // "expired".
        backend.guestSeconds = 200;
        upload(report(AnalysisScene.ROLE_SESSION, guest, guest.getSession()));
        AlertDialog dialog = clickNewDialog(view.getRealNameView(), "健康游戏提示");
        assertTrue(results.isEmpty());

        backend.guestSeconds = 0;
        upload(report(AnalysisScene.ROLE_SESSION, guest, guest.getSession()));
        dialog = clickNewDialog(dialog, "健康游戏提示");
        assertEquals("logout", results.remove(0));

        upload(report(AnalysisScene.ROLE_SESSION, guest, "expired"));
        clickNewDialog(dialog, "提示");
        assertEquals("logout", results.remove(0));
    }

    @Test
    public void badgeCheckSetsTheRedDotAndShowingTheWebActivityLogsTheBadges() throws Exception {
        backend.notices.add("b1");
        LoginResult user = login("ACCOUNT");
        FloatService floatService = (FloatService) CnSDKManager.get().getService(CnSDKServiceType.FLOAT);
        upload(report(AnalysisScene.ROLE_LOGIN, user, user.getSession()));
        await(floatService::isShowReddot);

        // Showing the web activity logs the badge as seen, and the next role login's badge check,
        // the second in all, clears the dot.
        upload(report(AnalysisScene.SHOW_WEB_ACTIVITY, user, user.getSession()));
        await(() -> sent("/badge/log") == 1);
        assertEquals(Set.of("b1"), backend.seenBadges.get(user.getUid()));

        upload(report(AnalysisScene.ROLE_LOGIN, user, user.getSession()));
        await(() -> sent("/badge/check") == 2 && !floatService.isShowReddot());
    }

    @Test
    public void analyticsScenesReachGravityEngineAndToutiaoAndTheDryRunReportsThePurchase() throws Exception {
        LoginResult user = login("ACCOUNT");
        // The back end stored the channel "1001" for the user at login.
        assertEquals("1001", backend.users.get(user.getUid()).get("channel"));
        // Cleared so that only the events from the reports below are counted.
        AppLog.events.clear();
        for (AnalysisScene scene : List.of(AnalysisScene.SDK_REGIST, AnalysisScene.ROLE_REGIST,
                AnalysisScene.ROLE_LOGIN, AnalysisScene.ROLE_LEVEL_UP)) {
            upload(report(scene, user, user.getSession()));
        }
        // Both lines are logged synchronously during those uploads.
        assertTrue(logged("ROLE_LOGIN!") && logged("TEST!"));
        AnalysisData recharge = report(AnalysisScene.RECHARGE, user, user.getSession());
        recharge.setMoney(600);
        recharge.setProductId("P1");
        recharge.setAd_callback(1);
        // There are four recharge uploads, two RECHARGE and two RECHARGE_DRY_RUN, each pair with
        // ad_callback 1 and then 0. Together they yield two purchase events: one with
        // currency_amount 6 from 600 fen, and one with product P2 from a dry run.
        upload(recharge);
        recharge.setAd_callback(0);
        upload(recharge);
        recharge.setKey(AnalysisScene.RECHARGE_DRY_RUN.getKey());
        recharge.setProductId("P2");
        upload(recharge);
        recharge.setAd_callback(1);
        upload(recharge);

        assertEquals(List.of("register", "create_gamerole", "log_in", "update_level", "purchase", "purchase"),
                AppLog.events.stream().map(e -> e.optString("event")).collect(Collectors.toList()));
        assertEquals("r1", AppLog.events.get(1).getString("gamerole_id"));
        assertEquals(5, AppLog.events.get(3).getInt("level"));
        assertEquals(6, AppLog.events.get(4).getInt("currency_amount"));
        assertEquals("P2", AppLog.events.get(5).getString("content_id"));
        assertEquals("toutiao_default", AppLog.events.get(5).getString("channel"));

        // The GravityEngine instance sits in a private static field of the adapter and is read by
        // reflection to see the events it recorded; its single $dry_run event carries role r1.
        Field field = XGravityEngineSDK.class.getDeclaredField("gravityEngineSDKInstance");
        field.setAccessible(true);
        List<JSONObject> events = ((GravityEngineSDK) field.get(null)).events;
        assertEquals(List.of("$initialize", "$register", "$set_super_properties", "$set_super_properties", "$dry_run"),
                events.stream().map(e -> e.optString("event")).collect(Collectors.toList()));
        assertEquals("toutiao", events.get(0).getString("channel"));
        assertEquals("r1", events.get(4).getString("roleId"));
    }
}

/*
 * Runs a regional SDK service. On init it posts a signed device-activation request. A successful
 * reply stores the newest version code and the init data, hands the forget-password and protocol
 * URLs to the float service, and then calls initSucceed. Game analysis events enter through
 * uploadData and roleAnalysis, which track uid and session and post role register or login
 * reports. A login also checks badges for the float red dot and starts a one-time repeating loop
 * that posts role-session heartbeats at most every FREQUENCY_TIME seconds, counting ticks only
 * while onResume/onPause keep isOnline true. Heartbeat replies can replace the session, set the
 * login identity, stop heartbeats for identity 0, or show dialogs that may log the user out.
 */
package com.telsavan;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.sagegame.util.SdkUtil;
import com.xd.XUtils;
import com.xd.android.IDialogBtnInfo;
import com.xd.android.XAndroidManager;
import com.xd.android.XAndroidUtils;
import com.xd.framework.XdInitListener;
import com.xd.framework.common.BaseRoleDTO;
import com.xd.http.HttpListener;
import com.xd.http.HttpResult;
import com.xd.http.HttpUtils;
import com.xd.loop.LoopUtils;
import com.xd.result.ErrorMsg;
import com.xd.sdk.AnalysisData;
import com.xd.sdk.AnalysisScene;
import com.xd.sdk.GameData;
import com.xd.sdk.SDKType;
import com.xd.sdk.XdExtraType;
import com.xd.service.BaseService;
import com.telsavan.common.UrlKey;
import com.telsavan.core.service.CnSDKServiceType;
import com.telsavan.core.view.ViewService;
import com.telsavan.module.activate.dto.ActivateDTO;
import com.telsavan.module.activate.dto.ActivateResultDTO;
import com.telsavan.module.analysis.dto.BaseRoleResultDTO;
import com.telsavan.module.analysis.dto.RoleLoginDTO;
import com.telsavan.module.analysis.dto.RoleRegistDTO;
import com.telsavan.module.analysis.dto.RoleSessionDTO;
import com.telsavan.module.analysis.dto.RoleSessionResultDTO;
import com.telsavan.module.floatView.FloatService;
import com.telsavan.module.floatView.dto.CheckBadgeDTO;
import com.telsavan.module.floatView.dto.CheckBadgeResultDTO;
import com.telsavan.module.floatView.dto.SaveBadgeLogDTO;
import com.telsavan.module.login.LoginResult;
import com.telsavan.module.login.LoginService;

public class CnSDKService extends BaseService {

    /**
     * Measured in seconds, because it is compared with differences of System.currentTimeMillis() /
     * 1000; 1 * 60 means a heartbeat at most once a minute from the loop.
     */
    private int FREQUENCY_TIME = 1 * 60;

    private GameData gameData;
    /**
     * Gates the loop's work; set true when the loop starts and false once the server reports
     * identity 0, after which loop ticks do nothing.
     */
    private boolean needRoleSession = false;
    /**
     * Created once in subInit and reused for every heartbeat, with its fields overwritten on each
     * send.
     */
    private RoleSessionDTO roleSessionDTO;

    private String uid;
    private String session;

    /**
     * Starts at 0, so the first loop tick always passes the frequency check and sends at once.
     */
    private long lastRoleSessionTimeStamp;

    /**
     * Counts loop ticks spent online and is sent as online_time; it is reset only after a
     * successful heartbeat, so a failed post carries the count into the next one.
     */
    private int onLineCount;
    private boolean isOnline = false;
    /**
     * Makes sure repeated role logins register the loop only once.
     */
    private boolean hasStartLoopRoleSession = false;

    public CnSDKService(CnSDKServiceType cnSDKServiceType) {
        super(cnSDKServiceType);
    }

    @Override
    protected void subInit() {
        final Activity activity = XAndroidManager.getIns().getCurrActivity();

        gameData = new GameData();
        roleSessionDTO = RoleSessionDTO.create();

        // Empty values make doRoleSession skip sending until an event supplies a session.
        uid = "";
        session = "";

        // Only a successful activation calls onSucceed; on a non-success reply activateDevice
        // returns without calling either listener method, so initSucceed is not reached.
        activateDevice(new XdInitListener() {
            @Override
            public void onSucceed() {
                initSucceed();
            }

            @Override
            public void onFail(ErrorMsg errorMsg) {

            }
        });

        // Runs right away, without waiting for the activation reply.
        SdkUtil.getInstance().init(activity);

    }

    /**
     * roleAnalysis repeats the same gameData update before handling the event.
     */
    public void uploadData(AnalysisData data) {
        if (gameData != null) {
            gameData.updateGameData(data);
        }
        roleAnalysis(data);
    }

    public String getChannelId() {
        return getChannelIdByMeta();
    }

    public GameData getGameData() {
        return gameData;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onResume() {
        // Resumed time counts toward online_time; onPause stops the counting.
        isOnline = true;
    }

    @Override
    public void onPause() {
        isOnline = false;
    }

    @Override
    protected void subDestroy() {

    }

    /*
     * 根据meta-data读取渠道ID
     */
    private String getChannelIdByMeta() {
        // Concatenating the int turns, for example, 1001 into "1001"; if the package lookup fails,
        // the empty string is returned.
        String channelId = "";
        Activity activity = XAndroidManager.getIns().getCurrActivity();

        try {
            PackageManager pm = activity.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getInt returns 0 for a missing key, so an absent entry yields "0".
            channelId += appInfo.metaData.getInt("xdcnChannelId");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelId;
    }

    private void activateDevice(XdInitListener initListener) {
        // Seconds since the epoch as text, e.g. 12345678 ms becomes "12345".
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        Activity activity = getActivity();

        String url = UrlKey.ACTIVATE_PATH.getUrl();
        ActivateDTO activateDTO = ActivateDTO.create();

        // setSign runs last in the chain, after the base values and timestamp are set.
        activateDTO.setBaseValue(activity).setTimestamp(timestamp).setSign();

        HttpUtils.getIns().postJson(url, XUtils.toJson(activateDTO), result -> {
            boolean isSuccessful = result.isSuccessful();
            if (!isSuccessful) {
                log("请求失败");
                // Shows the error tips for a non-success reply, then returns without notifying the
                // listener.
                XAndroidUtils.checkNon_200ErrorTips(activity, result.getCode(), result.getMsg(), true);
                return;
            }
            log("请求成功:");
            // Writes the stored device id back to shared preferences only when one already exists.
            String sharedPreferencesDeviceId = XAndroidUtils.getSharedPreferencesDeviceId(activity);
            if (XUtils.isNotEmpty(sharedPreferencesDeviceId)) {
                log("更新sharedPreferencesDeviceId:" + sharedPreferencesDeviceId);
                XAndroidUtils.setSharedPreferencesDeviceId(activity, sharedPreferencesDeviceId);
            }

            ActivateResultDTO activateResultDTO = result.getData();
            if (activateResultDTO != null) {
                //============ 强更配置
                long newestVersionCode = activateResultDTO.getVersion_code();

                log("更新后台最新版本号 强更逻辑 newestVersionCode:" + newestVersionCode);

                // Stores the server's newest version code for the forced-update logic.
                XAndroidUtils.setNewestVersionCode(activity, newestVersionCode);
            }
            log("activateResultDTO:" + XUtils.toJson(activateResultDTO));
            // Written before the null check, so every successful reply stores the init data, even
            // if its payload is null.
            CnSDKManager.get().getCnSDKData().setInitData(XUtils.toJson(activateResultDTO));
            if (activateResultDTO != null) {
                String language = activateResultDTO.getLanguage_version();
                String forgetPasswordUrl = activateResultDTO.getWv_forget();
                String protocolUrl = activateResultDTO.getWv_protocol();
                // Computed only for logging; nothing else reads it.
                boolean adCallback = activateResultDTO.getAd_callback() == 1;

                log("language:" + language);
                log("forgetPasswordUrl:" + forgetPasswordUrl);
                log("protocolUrl:" + protocolUrl);
                log("ad_callback:" + adCallback);

                FloatService floatService = getFloatService();
                floatService.setForgetPasswordUrl(forgetPasswordUrl);
                floatService.setProtocolUrl(protocolUrl);
            }
            // Called on any successful reply, even when the payload was null.
            initListener.onSucceed();
        }, ActivateResultDTO.class);
    }

    private FloatService getFloatService() {
        // Sibling services are looked up by type in the shared service context and cast to their
        // concrete class.
        return (FloatService) serviceContext.getService(CnSDKServiceType.FLOAT);
    }

    private LoginService getLoginService() {
        return (LoginService) serviceContext.getService(CnSDKServiceType.LOGIN);
    }

    private ViewService getViewService() {
        return (ViewService) serviceContext.getService(CnSDKServiceType.VIEW);
    }

    private void roleAnalysis(AnalysisData data) {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        Activity activity = getActivity();
        String url;
        BaseRoleDTO roleDTO = null;
        if (gameData != null) {
            gameData.updateGameData(data);
        }
        // A missing or empty uid extra keeps the previous uid, so later events still carry the
        // last known user.
        String uidData = (String) data.getXdExtra(XdExtraType.UID.getName());
        if (XUtils.isNotEmpty(uidData)) {
            uid = uidData;
        }

        // String.valueOf turns a missing extra into the literal "null", which the next check
        // catches.
        String dataSession = String.valueOf(data.getXdExtra(XdExtraType.SESSION.getName()));

        log("dataSession:" + dataSession);

        // A missing session aborts every scene, including heartbeats and badge upload.
        if ("null".equals(dataSession)) {
            log("roleAnalysis dataSession is null!!:" + dataSession);
            return;
        }
        session = dataSession;

        // The event key picks the report: register and login build signed DTOs and post them
        // below, a session event sends a heartbeat right away, and other keys send nothing here.
        if (AnalysisScene.ROLE_REGIST.getKey().equals(data.getKey())) {
            url = UrlKey.ROLE_REGIST.getUrl();
            roleDTO = RoleRegistDTO.create();
            roleDTO.setUid(uid);
            roleDTO.update(data).setBaseValue(activity).setTimestamp(timestamp).setSign();

        } else if (AnalysisScene.ROLE_LOGIN.getKey().equals(data.getKey())) {
            url = UrlKey.ROLE_LOGIN.getUrl();
            roleDTO = RoleLoginDTO.create();
            roleDTO.setUid(uid);
            roleDTO.update(data).setBaseValue(activity).setTimestamp(timestamp).setSign();
            // A login starts the heartbeat loop (only the first time) and refreshes the badge red
            // dot.
            startLoopRoleSession();
            doCheckBadge();
        } else if (AnalysisScene.ROLE_SESSION.getKey().equals(data.getKey())) {
            // Sends at once, skipping the FREQUENCY_TIME check and leaving
            // lastRoleSessionTimeStamp unchanged, so the loop may send again soon after.
            long t1 = System.currentTimeMillis() / 1000;
            doRoleSession(t1);
            return;

        } else {
            // Showing the web activity uploads the stored badges; the empty url and null roleDTO
            // then end the method.
            if (AnalysisScene.SHOW_WEB_ACTIVITY.getKey().equals(data.getKey())) {
                doSaveBadge();
            }
            url = "";   //do nothing
        }

        if (roleDTO == null) {
            return;
        }

        // The reply is only logged; the ad-callback check uses the captured event to confirm it
        // was a registration.
        HttpUtils.getIns().postJson(url, XUtils.toJson(roleDTO), new HttpListener<BaseRoleResultDTO>() {
            @Override
            public void onFinishRequest(HttpResult<BaseRoleResultDTO> httpResult) {
                //请求是否成功
                boolean isSuccessful = httpResult.isSuccessful();
                if (!isSuccessful) {
                    log("请求失败");
                } else {
                    log("请求成功:");
                    BaseRoleResultDTO baseRoleResultDTO = httpResult.getData();

                    // 注册回调
                    boolean adCallback = baseRoleResultDTO.getAd_callback();
                    if (adCallback && AnalysisScene.ROLE_REGIST.getKey().equals(data.getKey())) {
                        log("create_role_success:userid=" + getUid() + ",deviceid=" + XAndroidUtils.getDeviceMark(CnSDKService.this.getActivity()));
                    }
                }
            }
        }, BaseRoleResultDTO.class);
    }

    private void startLoopRoleSession() {
        // Later calls return here, so the loop and its counters are set up once per service.
        if (hasStartLoopRoleSession) {
            return;
        }
        hasStartLoopRoleSession = true;

        needRoleSession = true;
        // Counting starts as online even if no onResume has happened yet.
        isOnline = true;
        onLineCount = 0;
        LoopUtils.addLoop(new Runnable() {

            @Override
            public void run() {
                if (needRoleSession) {
                    if (isOnline) {
                        onLineCount = onLineCount + 1;
                    }

                    long t1 = System.currentTimeMillis() / 1000;
                    // With the last send at 1000 and the clock at 1059, the difference 59 is below
                    // 60 and nothing is sent; at 1060 a heartbeat goes out and 1060 becomes the
                    // new mark.
                    if (t1 - lastRoleSessionTimeStamp >= FREQUENCY_TIME) {
                        lastRoleSessionTimeStamp = t1;
                        log("setOnline_time");
                        doRoleSession(t1);
                    }
                }

            }
        }, 1000, true);
    }

    /**
     * Filled by doCheckBadge and cleared only after a successful doSaveBadge.
     */
    Object[] badgeArr;

    private void doSaveBadge() {
        log("doSaveBadge:" + badgeArr);
        // Nothing is uploaded until a badge check has returned a non-empty array.
        if (XUtils.isEmpty(badgeArr)) {
            log("badgeArr isEmpty, skip doSaveBadge!");
            return;
        }
        Activity activity = XAndroidManager.getIns().getCurrActivity();
        String t1 = "" + System.currentTimeMillis() / 1000;

        String badgeArrStr = XUtils.toJson(badgeArr);

        log("doSaveBadge uid:" + uid);
        log("doSaveBadge badgeArrStr:" + badgeArrStr);

        SaveBadgeLogDTO saveBadgeLogDTO = SaveBadgeLogDTO.create();
        saveBadgeLogDTO.setUid(uid);
        saveBadgeLogDTO.setBadgeArr(badgeArrStr);

        saveBadgeLogDTO.setBaseValue(activity).setTimestamp(t1).setSign();

        HttpUtils.getIns().postJson(UrlKey.SAVE_BADGE_LOG.getUrl(), XUtils.toJson(saveBadgeLogDTO), new HttpListener<Object>() {
            @Override
            public void onFinishRequest(HttpResult<Object> result) {
                boolean isSuccessful = result.isSuccessful();
                if (!isSuccessful) {
                    log("请求失败");
                    return;
                }
                log("请求成功:");

                // Cleared only on success, so a failed upload is retried the next time the web
                // activity is shown.
                badgeArr = null;
            }
        }, Object.class);
    }

    private void doCheckBadge() {
        log("doCheckBadge");
        Activity activity = XAndroidManager.getIns().getCurrActivity();

        String t1 = "" + System.currentTimeMillis() / 1000;
        CheckBadgeDTO dto = CheckBadgeDTO.create();

        log("doCheckBadge uid:" + uid);
        dto.setUid(uid);

        dto.setBaseValue(activity).setTimestamp(t1).setSign();

        HttpUtils.getIns().postJson(UrlKey.CHECK_BADGE.getUrl(), XUtils.toJson(dto), new HttpListener<CheckBadgeResultDTO>() {
            @Override
            public void onFinishRequest(HttpResult<CheckBadgeResultDTO> result) {
                boolean isSuccessful = result.isSuccessful();
                if (!isSuccessful) {
                    log("请求失败");
                    // A failed check hides the red dot.
                    getFloatService().setShowReddot(false);
                } else {
                    log("请求成功:");
                    CheckBadgeResultDTO resultDTO = result.getData();
                    // Replaces any badges not yet uploaded with the server's current list.
                    badgeArr = resultDTO.getBadgeArr();
                    if (XUtils.isNotEmpty(badgeArr)) {
                        log("badgeArr:" + badgeArr);
                        getFloatService().setShowReddot(true);
                    } else {
                        getFloatService().setShowReddot(false);
                    }
                }
                // The float view is shown whatever the outcome, with the red dot already decided.
                getFloatService().showFloat(XAndroidManager.getIns().getCurrActivity());
            }
        }, CheckBadgeResultDTO.class);
    }

    private void doRoleSession(long time) {

        // Both services are fetched before the session checks, so the reply callback can use them.
        ViewService viewService = getViewService();
        LoginResult loginResult = getLoginService().getLoginResult();

        log("session:" + session);
        // No heartbeat is sent until an event has supplied a session.
        if (XUtils.isEmpty(session)) {
            log("isEmpty session:" + session);
            return;
        }

        if ("null".equals(session)) {
            log("session is null!!:" + session);
            return;
        }

        // Reuses the one DTO: it fills in online time, session, uid and the latest game data, then
        // signs it last.
        roleSessionDTO.setOnline_time(onLineCount)
                .setSession(session)
                .setUid(uid)
                .update(gameData)
                .setBaseValue(getActivity())
                .setTimestamp(String.valueOf(time))
                .setSign();


        HttpUtils.getIns().postJson(UrlKey.ROLE_SESSION.getUrl(), XUtils.toJson(roleSessionDTO), new HttpListener<RoleSessionResultDTO>() {
            @Override
            public void onFinishRequest(HttpResult<RoleSessionResultDTO> result) {
                boolean isSuccessful = result.isSuccessful();
                if (!isSuccessful) {
                    log("请求失败");
                    // Failed heartbeats go to checkSessionTips, which may show a dialog or log out
                    // depending on the code.
                    checkSessionTips(ErrorMsg.create(result.getCode(), result.getMsg()));
                    return;
                }
                log("请求成功:");
                // Success starts a new online period, so the next heartbeat reports only ticks
                // counted after this one.
                onLineCount = 0;

                RoleSessionResultDTO resultDTO = result.getData();
                if (resultDTO != null) {
                    int identity = resultDTO.getIdentity();
                    String resultDTOSession = resultDTO.getSession();
                    log("resultDTO.session:" + resultDTOSession);

                    if ("null".equals(resultDTOSession)) {
                        log("resultDTO.session is null!!:" + resultDTOSession);
                        return;
                    }

                    if ("null".equals(session)) {
                        log("session is null!!:" + session);
                        return;
                    }

                    // An empty session in the reply keeps the current one, and a non-empty one
                    // replaces it for later heartbeats.
                    if (XUtils.isNotEmpty(resultDTOSession)) {
                        log("new resultDTO.session:" + resultDTOSession);
                        session = resultDTOSession;
                    } else {
                        log("!!!empty resultDTO.session:" + resultDTOSession);
                    }

                    log("result identity:" + resultDTO.getIdentity());
                    log("result session:" + resultDTO.getSession());

                    // The login result gets the identity and the current session, whether that
                    // session was just replaced or kept.
                    loginResult.setIdentity(identity).setSession(session);
                    // Identity 0 shows the real-name view and stops loop heartbeats for good,
                    // because the loop is never restarted; direct ROLE_SESSION events still send.
                    boolean showRealNameView = (identity == 0);

                    if (showRealNameView) {
                        needRoleSession = false;
                        viewService.showRealNameView();
                    }
                }
            }
        }, RoleSessionResultDTO.class);
    }

    private void checkSessionTips(ErrorMsg errorMsg) {

        int code = errorMsg.getCode();
        SDKType curLoginSdkType = XAndroidUtils.getLastLogintype(getActivity());
        log("checkSessionTips code:" + code);
        log("checkSessionTips curLoginSdkType:" + curLoginSdkType);
        // Code 215 shows no dialog when the last login type was TAPTAP.
        if (code == 215) {
            if (curLoginSdkType.equals(SDKType.TAPTAP)) {
                log("================");
                log("================");
                log("code == 215 && curLoginSdkType TAPTAP skip checkSessionTips!!");
                log("================");
                log("================");
                return;
            }
        }

        String msg = errorMsg.getMsg();

        String title = "提示";
        // Codes 215 and 216 use the health-gaming title, and 206 keeps the plain title.
        if (code == 215 || code == 216) {
            title = "健康游戏提示";
        }

        // Only codes 215, 216 and 206 show a dialog, and it cannot be cancelled; other failure
        // codes are only logged.
        if (code == 215 || code == 216 || code == 206) {
            // 提示框
            XAndroidUtils.showDialog(getActivity(), msg, false, new IDialogBtnInfo() {

                @Override
                public void onClick() {
                    // Confirming logs out for 215 and 206; for 216 it only closes the dialog.
                    if (code == 215 || code == 206) {
                        getLoginService().logout();
                    }

                }

                @Override
                public String getDesc() {
                    return "确定";
                }
            }, title);
        }
    }


    /**
     * Returns the last non-empty uid received from an event, or "" before any.
     */
    public String getUid() {
        return uid;
    }

}

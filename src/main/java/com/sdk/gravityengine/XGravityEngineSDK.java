/*
 * Bridges the framework's analytics hooks to the GravityEngine SDK. subInit reads two properties
 * files, stores the token, channel and toast flag in static fields, starts the engine and reports
 * success. uploadData then dispatches each AnalysisData by its key: it initializes the engine with
 * device and channel data on SDK start, tracks registration, sets role super properties, and runs
 * recharge dry runs. Dry-run results come back through the shared callback field, which turns pay
 * postbacks into EventBus messages. Before subInit, CHANNEL is empty, so getSdkChannelId returns
 * the empty string.
 */
package com.sdk.gravityengine;

import android.app.Activity;

import cn.gravity.android.DryRunEventCallback;
import cn.gravity.android.GEConfig;
import cn.gravity.android.GravityEngineSDK;
import cn.gravity.android.InitializeCallback;
import cn.gravity.android.oaid.OaidHelper;

import com.bytedance.hume.readapk.HumeSDK;
import com.xd.android.XAndroidUtils;
import com.xd.android.event.XEventType;
import com.xd.android.event.XMessageEvent;
import com.xd.log.XLog;
import com.xd.properties.PropertiesUtils;
import com.xd.result.ErrorMsg;
import com.xd.sdk.AnalysisData;
import com.xd.sdk.AnalysisScene;
import com.xd.sdk.BaseSDK;
import com.xd.sdk.SDKResultCode;
import com.xd.sdk.SDKType;
import com.xd.sdk.pay.SDKPayParams;
import com.xd.sdk.upload.SDKUploadListener;

import java.util.Properties;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class XGravityEngineSDK extends BaseSDK {
    /**
     * Assigned only by subInit after the config is loaded; the uploadData branches that call it
     * require subInit to have completed.
     */
    private static GravityEngineSDK gravityEngineSDKInstance = null;
    /**
     * Only the exact string "true" turns on toasts in log; any other value, including null, leaves
     * logging to XLog only.
     */
    private static String logShowToast = "";
    /**
     * The literal value "HumeSDK" makes getSdkChannelId ask HumeSDK at run time; any other value
     * is used verbatim as the channel.
     */
    private static String CHANNEL = "";
    private static String ACCESS_TOKEN = "";

    /**
     * Passed to dryRunEventWithCallback in the RECHARGE_DRY_RUN branch; the engine reports through
     * it which platform postback the dry run resolved to.
     */
    DryRunEventCallback callback = new DryRunEventCallback() {
        @Override
        public void onFailed(String errorMsg) {
            log("errorMsg " + errorMsg);
        }

        @Override
        public void onEmpty() {
            log("not need to postback anyone");
        }

        @Override
        public void onTrackPay(String platform, int payAmount, String traceId, JSONObject extension) {
            log("p " + platform + " " + payAmount + " " + traceId);
            // For "bytedance", the extension is unpacked into SDKPayParams and posted as
            // UPLOAD_TOUTIAO. For "tencent", the raw extension is forwarded. Any other platform is
            // only logged.
            if (platform.equals("bytedance")) {
                // optString and optInt return the given defaults for missing keys, so a sparse
                // extension still yields params, just with empty id and name.
                String type = extension.optString("type", "");
                String name = extension.optString("name", "");
                String id = extension.optString("id", "");
                int num = extension.optInt("num", 1);
                String channel = extension.optString("channel", "");
                String currency = extension.optString("currency", "¥");

                log("onTrackPay payAmount:" + payAmount);
                log("onTrackPay productId:" + id);
                log("onTrackPay productName:" + name);
                log("onTrackPay traceId:" + traceId);

                SDKPayParams sdkPayParams = new SDKPayParams();
                sdkPayParams.setMoney(payAmount);
                sdkPayParams.setProductId(id);
                sdkPayParams.setProductName(name);
                sdkPayParams.setOrderId(traceId);
                log("onTrackPay！UPLOAD_TOUTIAO");
                // Nothing is uploaded here; the message goes to whatever XMessageEvent subscribers
                // are registered on the default bus.
                EventBus.getDefault().post(new XMessageEvent(XEventType.UPLOAD_TOUTIAO, sdkPayParams));

            } else if (platform.equals("tencent")) {
                EventBus.getDefault().post(new XMessageEvent(XEventType.UPLOAD_TENCENT, extension));
            }
        }

        @Override
        public void onTrackKeyActive(String platform, String key, JSONObject extension) {
            log("p " + platform + " " + key);
        }
    };

    XGravityEngineSDK(SDKType type) {
        super(type);
    }

    @Override
    protected void subInit() {
        Activity activity = getActivity();
        //加载配置文件
        Properties properties = PropertiesUtils.loadProperties(activity, "xdConfig.properties");
        //加载xdGravityEngine文件
        Properties gravityEngineProperties = PropertiesUtils.loadProperties(activity, "xdGravityEngine.properties");

        // Only the engine config is checked. Without it, the method shows a dialog, reports
        // INIT_FAIL and returns before the engine is created.
        if (null == gravityEngineProperties) {
            XAndroidUtils.showErrorDialog(activity, "缺乏xdGravityEngine配置!");
            initFail(ErrorMsg.fromCode(SDKResultCode.INIT_FAIL));
            return;
        }

        ACCESS_TOKEN = gravityEngineProperties.getProperty("ACCESS_TOKEN");
        String DEBUG = gravityEngineProperties.getProperty("DEBUG");

        CHANNEL = gravityEngineProperties.getProperty("CHANNEL");
        logShowToast = properties == null ? null : properties.getProperty("logShowToast");

        log("ACCESS_TOKEN:" + ACCESS_TOKEN);
        log("DEBUG:" + DEBUG);
        log("CHANNEL:" + CHANNEL);
        log("logShowToast:" + logShowToast);

        final GEConfig config = GEConfig.getInstance(getActivity(), ACCESS_TOKEN);

        // The comparison is case-sensitive, so "TRUE" or a missing DEBUG key both select NORMAL
        // mode.
        if ("true".equals(DEBUG)) {
            log("use DEBUG mode!");
            config.setMode(GEConfig.ModeEnum.DEBUG);
        } else {
            log("use NORMAL mode!");
            config.setMode(GEConfig.ModeEnum.NORMAL);
        }

        // initSucceed follows setupAndStart directly; the engine's initialize call with user and
        // channel data is deferred to the SDK_INITED scene in uploadData.
        gravityEngineSDKInstance = GravityEngineSDK.setupAndStart(config);

        initSucceed();
    }

    @Override
    public String getSdkChannelId() {
        log("CHANNEL：" + CHANNEL);
        // HumeSDK is queried on every call rather than cached, so each SDK_INITED upload reads the
        // channel afresh.
        if ("HumeSDK".equals(CHANNEL)) {
            String channel = HumeSDK.getChannel(getActivity());
            log("HumeSDK.getChannel：" + channel);
            return channel;
        } else {
            log("use CHANNEL：" + CHANNEL);
            return CHANNEL;
        }
    }

    @Override
    public void uploadData(AnalysisData analysisData, SDKUploadListener loginUploadListener) {
        log("20250318.uploadData：" + analysisData.toString());
        String action = analysisData.getKey();

        // Keys are compared against the scene keys in order, and the first match wins. An
        // unmatched key produces only the log line at the top.
        if (AnalysisScene.SDK_INITED.getKey().equals(action)) {
            log("SDK_INITED");

            // The OAID is handed to the engine before initialize is called in this same branch.
            String oaid = XAndroidUtils.getOaid();
            log("oaid：" + oaid);
            OaidHelper.setOaid(getActivity(), oaid);

            String USER_CLIENT_ID = XAndroidUtils.getDeviceMark(getActivity());
            log("deviceMark：" + USER_CLIENT_ID);

            // The user name is a fixed placeholder, and attribution sync is turned off for the
            // initialize call.
            String USER_CLIENT_NAME = "username";
            String CHANNEL_VALUE = getSdkChannelId();

            boolean ENABLE_SYNC_ATTRIBUTION = false;

            log("USER_CLIENT_ID: " + USER_CLIENT_ID);
            log("USER_CLIENT_NAME: " + USER_CLIENT_NAME);
            log("CHANNEL_VALUE: " + CHANNEL_VALUE);
            log("ENABLE_SYNC_ATTRIBUTION: " + ENABLE_SYNC_ATTRIBUTION);

            // Both callbacks only log, so a failed initialize is neither retried nor reported to
            // loginUploadListener.
            gravityEngineSDKInstance.initialize(ACCESS_TOKEN, USER_CLIENT_ID, USER_CLIENT_NAME, CHANNEL_VALUE, new InitializeCallback() {
                @Override
                public void onFailed(String errorMsg, JSONObject res) {
                    log("initialize failed " + errorMsg);
                }

                @Override
                public void onSuccess(JSONObject body, JSONObject header) {
                    log("initialize success");
                }
            }, ENABLE_SYNC_ATTRIBUTION);

        } else if (AnalysisScene.SDK_REGIST.getKey().equals(action)) {
            log("SDK_REGIST");
            gravityEngineSDKInstance.trackRegisterEvent();

        } else if (AnalysisScene.ROLE_REGIST.getKey().equals(action)) {
            log("ROLE_REGIST");
            try {
                log("setSuperProperties");
                // On Android's org.json, putting a null value removes the key, so a missing roleId
                // leaves it out of the super properties instead of failing.
                JSONObject properties = new JSONObject();
                String playerId = analysisData.getPlayerId();
                String roleId = analysisData.getRoleId();
                properties.put("playerId", playerId);
                properties.put("roleId", roleId);

                log("playerId:" + playerId);
                log("roleId:" + roleId);

                gravityEngineSDKInstance.setSuperProperties(properties);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (AnalysisScene.ROLE_LOGIN.getKey().equals(action)) {
            log("ROLE_LOGIN");
            try {
                log("setSuperProperties");
                JSONObject properties = new JSONObject();
                String playerId = analysisData.getPlayerId();
                String roleId = analysisData.getRoleId();
                properties.put("playerId", playerId);
                properties.put("roleId", roleId);

                log("playerId:" + playerId);
                log("roleId:" + roleId);

                gravityEngineSDKInstance.setSuperProperties(properties);
                // Each role login posts ROLE_LOGIN and then a TEST event with fixed sample params
                // (money 10086, test product and order ids), regardless of any real payment.
                EventBus.getDefault().post(new XMessageEvent(XEventType.ROLE_LOGIN, null));
                {
                    // this aim to TEST upload TT
                    SDKPayParams sdkPayParams = new SDKPayParams();
                    sdkPayParams.setMoney(10086);
                    sdkPayParams.setProductId("test_productId");
                    sdkPayParams.setProductName("test_productName");
                    sdkPayParams.setOrderId("test_traceId");
                    log("EventBus！TEST");
                    EventBus.getDefault().post(new XMessageEvent(XEventType.TEST, sdkPayParams));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (AnalysisScene.ROLE_LEVEL_UP.getKey().equals(action)) {
            log("ROLE_LEVEL_UP");
        } else if (AnalysisScene.RECHARGE_DRY_RUN.getKey().equals(action)) { // 演练模式
            log("演练模式！");
            int ad_callback = analysisData.getAd_callback();
            log("演练模式 RECHARGE_ad_callback:" + ad_callback);
            // A dry run is requested only when ad_callback is exactly 1. The extension uses the
            // same keys that onTrackPay reads back, so a product with id P1 and name Gem ends up
            // as productId P1 and productName Gem in the posted SDKPayParams.
            if (ad_callback == 1) {
                String traceId = analysisData.getOrderId();
                JSONObject extension = new JSONObject();
                try {
                    extension.put("type", "");
                    extension.put("name", analysisData.getProductName());
                    extension.put("id", analysisData.getProductId());
                    extension.put("num", 1);
                    extension.put("channel", "");
                    extension.put("currency", "￥");
                } catch (JSONException e) {
                    // Unlike the role branches, which print and swallow the exception, this
                    // rethrows it unchecked to the caller of uploadData.
                    throw new RuntimeException(e);
                }
                gravityEngineSDKInstance.dryRunEventWithCallback(traceId, extension, callback);
            } else {
                log("演练模式 uploadData RECHARGE！skip");
            }

        } else if (AnalysisScene.RECHARGE.getKey().equals(action)) {
            // Real recharges are only logged here; nothing is sent to the engine from this method.
            log("支付上报走服务端上报！");
        }
    }

    @Override
    protected void subDestroy() {

    }

    @Override
    protected void log(String msg) {
        // The tag is the SDK type's name plus "SDK". Because logShowToast is static, the toast
        // setting is shared by every instance of this class.
        XLog.d(getType().getName() + "SDK", msg);
        if ("true".equals(logShowToast)) {
            XAndroidUtils.showTips(getActivity(), msg);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}

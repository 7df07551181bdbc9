/*
 * Connects the game framework's SDK layer to the ByteDance AppLog analytics and conversion
 * libraries. subInit reads two properties files and picks a channel id. It then configures and
 * starts AppLog and BDConvert, and registers with EventBus so onMessageEvent receives framework
 * messages on the main thread; subDestroy unregisters it. Analytics scenes from uploadData and
 * UPLOAD_TOUTIAO events both become GameReportHelper calls, with purchases going through
 * doUploadPurchase. The static logShowToast flag, set during init, decides whether each log line
 * is also shown as an on-screen tip.
 */
package com.sdk.toutiao;

import android.app.Activity;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.bytedance.hume.readapk.HumeSDK;
import com.xd.XUtils;
import com.xd.android.XAndroidManager;
import com.xd.android.XAndroidUtils;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * XToutiaoSDK SDK
 */
public class XToutiaoSDK extends BaseSDK {

    /**
     * Raw testUpload value from xdToutiao.properties, stored during subInit and null when the key
     * is absent.
     */
    String testUpload;

    /**
     * Static, so it is shared by all instances; it stays empty until subInit copies logShowToast
     * from xdConfig.properties.
     */
    private static String logShowToast = "";

    XToutiaoSDK(SDKType type) {
        super(type);
    }

    @Override
    protected void subInit() {
        Activity activity = getActivity();
        Properties configProperties = PropertiesUtils.loadProperties(activity, "xdConfig.properties");
        Properties properties = PropertiesUtils.loadProperties(activity, "xdToutiao.properties");
        // Without the xdToutiao file there is no appid, so init is reported as failed, and AppLog
        // is never started nor is EventBus registered.
        if (properties == null) {
            XAndroidUtils.showErrorDialog(activity, "缺乏xdToutiao配置!");
            initFail(ErrorMsg.fromCode(SDKResultCode.INIT_FAIL));
            return;
        }

        String appid = properties.getProperty("appid");
        testUpload = properties.getProperty("testUpload");

        logShowToast = configProperties == null ? null : configProperties.getProperty("logShowToast");

        // 优先使用HumeSDK读取的分包渠道号，读取不到时使用配置中的默认渠道
        String defaultChannelId = properties.getProperty("channel");
        // A null or empty channel from getSdkChannelId falls back to the channel property. For
        // example, a package with no embedded channel and channel=abc in the file starts AppLog
        // with abc.
        String channelId = getSdkChannelId();
        if (XUtils.isNotEmpty(channelId)) {
            log("use HumeSDK packageChannelId：" + channelId);
        } else {
            log("use defaultChannelId：" + defaultChannelId);
            channelId = defaultChannelId;
        }
        final InitConfig config = new InitConfig(appid, channelId);
        config.setUriConfig(0);

        // 关闭手机ID的采集
        config.setImeiEnable(false);
        // 开启自动采集模块
        config.setAutoTrackEnabled(true);
        config.setLogEnable(true);
        config.setEnablePlay(true);
        AppLog.setEncryptAndCompress(true);

        // 集成转化归因功能
        BDConvert.getInstance().init(activity, AppLog.getInstance());
        // BDConvert is handed AppLog.getInstance() first, so the conversion module is tied to the
        // same AppLog instance that this call starts.
        AppLog.init(activity, config);
        // Registration comes after AppLog.init, so events reaching onMessageEvent find AppLog
        // already started.
        EventBus.getDefault().register(this);

        initSucceed();
    }

    @Override
    protected void subDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * SDK_LOGIN and ROLE_LOGIN are only logged and TEST only logs payment fields; only
     * UPLOAD_TOUTIAO reports a purchase, and other event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(XMessageEvent event) {
        log("onMessageEvent:" + event.getType().getName());
        switch (event.getType()) {
            case SDK_LOGIN:
                log("SDK_LOGIN!");
                break;
            case ROLE_LOGIN:
                log("ROLE_LOGIN!");
                break;
            case TEST:
                log("TEST!");
                // The payload is cast to SDKPayParams, so TEST and UPLOAD_TOUTIAO events must
                // carry that type or a ClassCastException is thrown.
                SDKPayParams sdkPayParams = (SDKPayParams) event.getData();
                log("TEST.getProductName:" + sdkPayParams.getProductName());
                log("TEST.getProductId:" + sdkPayParams.getProductId());
                log("TEST.getMoney:" + sdkPayParams.getMoney());
                log("TEST.getOrderId:" + sdkPayParams.getOrderId());
                break;
            case UPLOAD_TOUTIAO:
                log("UPLOAD_TOUTIAO!");
                sdkPayParams = (SDKPayParams) event.getData();
                log("sdkPayParams.getProductName:" + sdkPayParams.getProductName());
                log("sdkPayParams.getProductId:" + sdkPayParams.getProductId());
                log("sdkPayParams.getMoney:" + sdkPayParams.getMoney());
                log("sdkPayParams.getOrderId:" + sdkPayParams.getOrderId());
                // Unlike the RECHARGE path in uploadData, this path has no ad-callback check and
                // always reports.
                doUploadPurchase(sdkPayParams);
                break;
            default:
                break;
        }
    }

    @Override
    protected void log(String msg) {
        // Tag is the SDK type name followed by "SDK".
        String tag = getType().getName() + "SDK";
        XLog.d(tag, msg);
        // Calling equals on the literal tolerates a null logShowToast, which occurs when the key
        // is missing from xdConfig.properties; only the exact string "true" enables tips.
        if ("true".equals(logShowToast)) {
            XAndroidUtils.showTips(getActivity(), msg);
        }
    }

    @Override
    public String getSdkChannelId() {
        String channel = HumeSDK.getChannel(getActivity());
        log("HumeSDK.getChannel：" + channel);
        return channel;
    }

    @Override
    public void uploadData(AnalysisData data, final SDKUploadListener listener) {
        // Each scene is logged first; keys that match none of the AnalysisScene branches are
        // otherwise ignored.
        log("20250725.6169.1321.3.uploadData：" + data.toString());
        String key = data.getKey();
        // The scene key is the receiver of equals, so a null data key matches no branch rather
        // than throwing.
        if (AnalysisScene.SDK_REGIST.getKey().equals(key)) {
            log("SDK_REGIST");
            // Registration and login are always reported as successful, with account type "sdk"
            // for SDK registration and "account" for role login.
            String accountType = "sdk";
            boolean success = true;
            GameReportHelper.onEventRegister(accountType, success);
        } else if (AnalysisScene.ROLE_REGIST.getKey().equals(key)) {
            log("ROLE_REGIST");
            String role_id = data.getRoleId();
            GameReportHelper.onEventCreateGameRole(role_id);
        } else if (AnalysisScene.ROLE_LOGIN.getKey().equals(key)) {
            log("ROLE_LOGIN");
            String accountType = "account";
            boolean success = true;
            GameReportHelper.onEventLogin(accountType, success);
        } else if (AnalysisScene.ROLE_LEVEL_UP.getKey().equals(key)) {
            log("ROLE_LEVEL_UP");
            int level = data.getRoleLevel();
            GameReportHelper.onEventUpdateLevel(level);
        } else if (AnalysisScene.RECHARGE.getKey().equals(key)) {

            // Only an ad-callback flag of exactly 1 reports the recharge; a value of 0 or 2 logs
            // "skip" and returns without calling GameReportHelper.
            boolean toutiaoCallback = data.getAd_callback() == 1; //广告回传条件

            log("RECHARGE_ad_callback:" + data.getAd_callback());
            if (!toutiaoCallback) {
                log("uploadData RECHARGE！skip");
                return;
            }
            log("uploadData RECHARGE start！");
            doUploadPurchase(data);
        }
    }

    private void doUploadPurchase(SDKPayParams data) {
        log("RECHARGE");
        // Product type and payment type are reported as empty strings and the quantity as 1
        // for every purchase.
        String productType = "";
        String productName = data.getProductName();
        String productID = data.getProductId();
        int productNum = 1;
        String paymentType = "";

        String currencyType = "¥";

        boolean isValid = true;

        // 金额单位为分，上报单位为元
        int price = data.getMoney() / 100;


        log("productType：" + productType);
        log("productName：" + productName);
        log("productId：" + productID);
        log("productNumber：" + productNum);
        log("payChannel：" + paymentType);
        log("currency：" + currencyType);
        log("price：" + price);


        // isValid is fixed at true, so each call reports a completed purchase.
        GameReportHelper.onEventPurchase(productType, productName, productID,
                productNum, paymentType, currencyType, isValid, price);
    }

    @Override
    public void onResume() {
        super.onResume();
        // AppLog receives the framework's current activity, not the one from getActivity, after
        // the base class has handled the resume.
        AppLog.onResume(XAndroidManager.getIns().getCurrActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume: the base class runs first, then AppLog is paused with the current
        // activity.
        AppLog.onPause(XAndroidManager.getIns().getCurrActivity());
    }

}

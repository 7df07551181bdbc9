/*
 * The base of every SDK adapter. init runs subInit; the adapter reports once through initSucceed
 * or initFail (a second report is ignored). The lifecycle and upload methods do nothing unless an
 * adapter overrides them.
 */
package com.xd.sdk;

import android.app.Activity;
import android.content.Intent;

import com.xd.android.XAndroidManager;
import com.xd.framework.XdInitListener;
import com.xd.log.XLog;
import com.xd.properties.PropertiesUtils;
import com.xd.result.ErrorMsg;
import com.xd.sdk.upload.SDKUploadListener;

import java.util.Properties;

public abstract class BaseSDK {
    private final SDKType type;
    /**
     * Replaced on every init. initSucceed and initFail call it, so they depend on init having run.
     */
    private XdInitListener initListener;
    private boolean reported;

    protected BaseSDK(SDKType type) {
        this.type = type;
    }

    public void init(XdInitListener listener) {
        initListener = listener;
        // Reset so that each init can report once again. Within one init only the first of
        // initSucceed or initFail reaches the listener; a late initFail after initSucceed, for
        // example, is dropped. This keeps XdManager from advancing or failing its chain twice.
        reported = false;
        subInit();
    }

    public void destroy() {
        subDestroy();
    }

    protected abstract void subInit();

    protected abstract void subDestroy();

    protected void initSucceed() {
        if (!reported) {
            reported = true;
            initListener.onSucceed();
        }
    }

    protected void initFail(ErrorMsg errorMsg) {
        if (!reported) {
            reported = true;
            initListener.onFail(errorMsg);
        }
    }

    public SDKType getType() {
        return type;
    }

    /**
     * Reads the current activity from XAndroidManager on each call instead of keeping one.
     */
    protected Activity getActivity() {
        return XAndroidManager.getIns().getCurrActivity();
    }

    /**
     * The back-end environment named by envMode in xdConfig.properties.
     */
    protected String getEnvMode() {
        // Reads the file on every call, and returns null when the file is missing or has no
        // envMode entry.
        Properties properties = PropertiesUtils.loadProperties(getActivity(), "xdConfig.properties");
        return properties == null ? null : properties.getProperty("envMode");
    }

    protected void log(String msg) {
        // Tags each line with the type's name plus "SDK", for example "OaidSDK".
        XLog.d(type.getName() + "SDK", msg);
    }

    public String getSdkChannelId() {
        // Returns an empty string unless an adapter overrides it.
        return "";
    }

    public void uploadData(AnalysisData data, SDKUploadListener listener) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

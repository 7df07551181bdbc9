/*
 * Obtains the device OAID through MdidSdkHelper, publishes it to XAndroidUtils and caches it in
 * shared preferences, so later launches skip the lookup. subInit captures the current activity,
 * and initOaid chooses between three paths: skip on old Android, reuse the cached value, or read
 * certUrl, download the certificate on a worker thread, init the cert and call getDeviceIds.
 * Identifier results arrive in onSupport, which stores the OAID directly or after a permission
 * request. The outcome paths call goon, which reports initSucceed.
 */
package com.sdk.oaid200;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IPermissionCallbackListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;
import com.xd.XUtils;
import com.xd.android.XAndroidManager;
import com.xd.android.XAndroidUtils;
import com.xd.android.download.DownloadUtil;
import com.xd.properties.PropertiesUtils;
import com.xd.sdk.BaseSDK;
import com.xd.sdk.SDKType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;

public class XOaid200SDK extends BaseSDK implements IIdentifierListener {
    /**
     * Set in subInit and replaced in onSupport with the current activity before a permission
     * dialog. It is used for preferences, the download directory and SDK calls.
     */
    Activity activity;

    /**
     * Once a cert init has succeeded, later download callbacks skip InitCert and go straight to
     * getDeviceIds.
     */
    private boolean isCertInit = false;
    String certUrl = "";
    File certFile = null;
    String destFileDir = "";
    String destFileName = "";

    /**
     * Started on a new Thread by getOaidCert. Cert init failure, whether InitCert returns false or
     * throws an Error, ends the flow through goon without querying identifiers. Success asks for
     * the OAID only.
     */
    Runnable downloadCertRun = new Runnable() {
        @Override
        public void run() {
            DownloadUtil.get().download(certUrl, destFileDir, destFileName, new DownloadUtil.OnDownloadListener() {
                @Override
                public void onDownloadSuccess(File file) {
                    certFile = file;
                    if (!isCertInit) {
                        try {
                            // Error is caught rather than Exception, so failures such as missing
                            // classes are logged and treated as not initialized.
                            isCertInit = MdidSdkHelper.InitCert(activity, loadPemFromFile(file));
                        } catch (Error e) {
                            e.printStackTrace();
                        }
                        if (!isCertInit) {
                            log("getDeviceIds: cert init failed！skip oaid!! ");
                            log("getDeviceIds: cert init failed！skip oaid!! ");
                            log("getDeviceIds: cert init failed！skip oaid!! ");
                            goon();
                            return;
                        }
                    }
                    getDeviceIds(activity, true, false, false);
                }

                @Override
                public void onDownloading(int progress) {
                    log("onDownloading：" + progress);
                }

                @Override
                public void onDownloadFailed(Exception e) {
                    log("onDownloadFailed：" + e.getMessage());
                    goon();
                }
            });
        }
    };


    public XOaid200SDK(SDKType type) {
        super(type);
    }

    @Override
    protected void subInit() {
        this.activity = XAndroidManager.getIns().getCurrActivity();
        initOaid();
    }

    @Override
    protected void subDestroy() {

    }

    private void initOaid() {
        log("initOaid start!");
        String cacheOaid = getOaid();
        log("oaid:" + cacheOaid);
        // The comparison uses <=, so API 26 itself is skipped. For example, SDK_INT 26 goes to
        // goon, while 28 continues.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
            log("Build.VERSION.SDK_INT <= Build.VERSION_CODES.O, skip initOaid");
            goon();
        } else if (XUtils.isNotEmpty(cacheOaid)) {
            log("oaid isNotEmpty!");
            XAndroidUtils.setOaid(cacheOaid);
            goon();
        } else {
            log("initOaid!");
            getOaidCert();
        }
    }

    private void getOaidCert() {
        Properties properties = PropertiesUtils.loadProperties(activity, "xdOaid.properties");
        //读取不到xdOaid配置文件时只记录日志
        if (null == properties) {
            log("缺乏xdOaid配置!");
        } else {
            // certUrl keeps its empty initial value when the properties file is missing, which
            // leads to the early return below.
            certUrl = properties.getProperty("certUrl");
        }

        destFileDir = activity.getExternalFilesDir("").getAbsolutePath();

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1. The parts are concatenated without
        // separators or padding, giving one file name per calendar day.
        destFileName = "cert_" + calendar.get(Calendar.YEAR) + (calendar.get(Calendar.MONTH) + 1) + calendar.get(Calendar.DAY_OF_MONTH);
        log("destFileName:" + destFileName);

        // With no certUrl, the method logs and goes on through goon without starting the download.
        if (XUtils.isEmpty(certUrl)) {
            log("缺乏certUrl配置!");
            goon();
            return;
        } else {
            log("certUrl：" + certUrl);
            log("destFileDir：" + destFileDir);
            log("destFileName：" + destFileName);
            new Thread(downloadCertRun).start();
        }

    }

    private void goon() {
        initSucceed();
    }

    public void setOaid(String oaid) {
        // Uses the private preferences file "yx_m_prefs" under key "oaid". commit writes
        // synchronously before returning.
        SharedPreferences sp = activity.getSharedPreferences("yx_m_prefs",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("oaid", oaid);
        editor.commit();
    }

    public String getOaid() {
        // 获取本地存入的oaid
        SharedPreferences sp = activity.getSharedPreferences("yx_m_prefs",
                Context.MODE_PRIVATE);
        return sp.getString("oaid", "");
    }

    public void getDeviceIds(Context cxt, boolean isGetOAID, boolean isGetVAID, boolean isGetAAID) {
        int errCode = 0;
        try {
            // If InitSdk throws an Error, errCode stays 0 and falls to the unknown-code branch.
            errCode = MdidSdkHelper.InitSdk(cxt, true, isGetOAID, isGetVAID, isGetAAID, this);
        } catch (Error e) {
            e.printStackTrace();
        }
        IdSupplierImpl supplier = new IdSupplierImpl();
        // The five codes logged as failures each call onSupport with an empty IdSupplierImpl. The
        // two remaining known codes only log and rely on this object, passed to InitSdk as the
        // listener.
        if (errCode == 1008616) {
            log("cert not init or check not pass");
            onSupport(supplier);
        } else if (errCode == 1008612) {
            log("device not supported");
            onSupport(supplier);
        } else if (errCode == 1008613) {
            log("failed to load config file");
            onSupport(supplier);
        } else if (errCode == 1008611) {
            log("manufacturer not supported");
            onSupport(supplier);
        } else if (errCode == 1008615) {
            log("sdk call error");
            onSupport(supplier);
        } else if (errCode == 1008614) {
            log("result delay (async)");
        } else if (errCode == 1008610) {
            log("result ok (sync)");
        } else {
            log("getDeviceIds: unknown code: " + errCode);
        }
        // 延时两秒后继续初始化流程
        new Handler().postDelayed(new Runnable() {
            public void run() {
                goon();
            }
        }, 2000);
    }

    @Override
    public void onSupport(IdSupplier _supplier) {
        // A null supplier returns here without calling goon; only the delayed goon from
        // getDeviceIds then continues the flow.
        if (_supplier == null) {
            log("onSupport: supplier is null");
            return;
        }
        boolean isSupported = _supplier.isSupported();
        boolean isLimited = _supplier.isLimited();
        boolean isSupportRequestOAIDPermission = _supplier.isSupportRequestOAIDPermission();
        String oaid = _supplier.getOAID();

        String vaid = _supplier.getVAID();

        String aaid = _supplier.getAAID();

        log("onSupport: ids: " + "\n"
                + "support: " + (isSupported ? "true" : "false") + "\n"
                + "limit: " + (isLimited ? "true" : "false") + "\n"
                + "supportRequestOAIDPermission: " + (isSupportRequestOAIDPermission ? "true" : "false") + "\n"
                + "OAID: " + oaid + "\n"
                + "VAID: " + vaid + "\n"
                + "AAID: " + aaid + "\n"
        );

        // 不支持时直接返回
        if (!isSupported) {
            return;
        }

        // Limited with permission support shows a dialog: grant stores the OAID and then calls
        // goon, and deny calls goon alone. onAskAgain does nothing. Limited without permission
        // support stores nothing. Not limited stores the OAID directly.
        if (isLimited) {
            if (isSupportRequestOAIDPermission) { // 权限弹框条件判断
                // Refreshed so that the permission dialog attaches to the activity currently in
                // front.
                activity = XAndroidManager.getIns().getCurrActivity();
                MdidSdkHelper.requestOAIDPermission(activity, new IPermissionCallbackListener() {
                    @Override
                    public void onGranted(String[] permission) {
                        log("requestOAIDPermission onGranted");
                        doGetOAID(_supplier);
                        goon();
                    }

                    @Override
                    public void onDenied(List<String> permissionsList) {
                        log("requestOAIDPermission onDenied");
                        goon();
                    }

                    @Override
                    public void onAskAgain(List<String> permissionsList) {

                    }
                });
            }
        } else {
            doGetOAID(_supplier);
            goon();
        }
    }

    private void doGetOAID(IdSupplier _supplier) {
        // 获取oaid
        String oaid = _supplier.getOAID();
        // 存入
        setOaid(oaid);
        // Whatever the supplier returns is cached as well as published, so a non-empty value lets
        // the next initOaid skip the certificate download.
        XAndroidUtils.setOaid(oaid);
        log("doGetOAID oaid:" + oaid);
    }

    private String loadPemFromFile(File file) {
        // The file is read line by line and each line is re-joined with '\n', so the result
        // always ends with a newline. An IOException yields "", which is what InitCert then
        // receives.
        try (FileInputStream fileInputStream = new FileInputStream(file);
             BufferedReader reader = new BufferedReader(new InputStreamReader(fileInputStream))) {
            String line;        //用来保存每行读取的内容
            StringBuilder sb = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append('\n');
            }
            String info = sb.toString();
            log("loadPemFromFile:" + info);
            return info;
        } catch (IOException e) {
            log("loadPemFromFile failed");
            return "";
        }
    }
}

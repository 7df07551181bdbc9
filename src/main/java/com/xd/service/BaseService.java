/*
 * A service of an SDK, made with its service type and joined to the shared service context. init
 * runs subInit; the service reports through initSucceed. The lifecycle methods do nothing unless
 * a service overrides them.
 */
package com.xd.service;

import android.app.Activity;
import android.content.Intent;

import com.xd.android.XAndroidManager;
import com.xd.framework.XdInitListener;
import com.xd.log.XLog;

public abstract class BaseService {
    private final Enum<?> serviceType;
    protected ServiceContext serviceContext;
    private XdInitListener initListener;

    public BaseService(Enum<?> serviceType) {
        this.serviceType = serviceType;
    }

    public Enum<?> getServiceType() {
        return serviceType;
    }

    public void init(ServiceContext serviceContext, XdInitListener initListener) {
        this.serviceContext = serviceContext;
        this.initListener = initListener;
        subInit();
    }

    protected abstract void subInit();

    protected abstract void subDestroy();

    protected void initSucceed() {
        if (initListener != null) {
            initListener.onSucceed();
        }
    }

    protected Activity getActivity() {
        return XAndroidManager.getIns().getCurrActivity();
    }

    protected void log(String msg) {
        XLog.d(serviceType.name() + "Service", msg);
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onBackPressed() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

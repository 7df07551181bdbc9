/*
 * Holds CnSDK's init data and its services, which share one service context. init reads the
 * back-end address for envMode ("cnsdkHost.<envMode>" in xdConfig.properties), creates the
 * services and inits them; the listener hears of CnSDKService's activation, or of a failure at
 * once when xdConfig.properties is missing.
 */
package com.telsavan;

import android.app.Activity;
import android.content.Intent;

import com.telsavan.core.service.CnSDKServiceType;
import com.telsavan.core.view.ViewService;
import com.telsavan.module.floatView.FloatService;
import com.telsavan.module.login.LoginService;
import com.telsavan.module.pay.PayService;
import com.xd.framework.XdInitListener;
import com.xd.properties.PropertiesUtils;
import com.xd.result.ErrorMsg;
import com.xd.sdk.SDKResultCode;
import com.xd.service.BaseService;
import com.xd.service.ServiceContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Singleton for CnSDK's state. A successful init replaces the data and the service context and
 * refills the service list, so objects taken from getCnSDKData or getService before a second init
 * are left behind.
 */
public class CnSDKManager {
    private static final CnSDKManager INS = new CnSDKManager();

    private CnSDKData cnSDKData = new CnSDKData();
    private ServiceContext serviceContext = new ServiceContext();
    /**
     * Final and reused across inits: it is cleared and refilled rather than replaced, so a list
     * obtained from getServices sees the new services.
     */
    private final List<BaseService> services = new ArrayList<>();

    public static CnSDKManager get() {
        return INS;
    }

    public CnSDKData getCnSDKData() {
        return cnSDKData;
    }

    /**
     * Before init this asks the context made with the field, to which nothing has been added.
     */
    public BaseService getService(CnSDKServiceType type) {
        return serviceContext.getService(type);
    }

    public void init(Activity activity, String envMode, XdInitListener listener) {
        // The data is replaced before the config check, so a failed init also drops the previous
        // host and init data.
        cnSDKData = new CnSDKData();
        Properties properties = PropertiesUtils.loadProperties(activity, "xdConfig.properties");
        // Without xdConfig.properties the listener fails at once, and the context and services
        // from any earlier init stay as they were.
        if (properties == null) {
            listener.onFail(ErrorMsg.fromCode(SDKResultCode.INIT_FAIL));
            return;
        }
        // For example, envMode "test" reads the key "cnsdkHost.test"; if the key is absent, the
        // host is null.
        cnSDKData.setHost(properties.getProperty("cnsdkHost." + envMode));
        serviceContext = new ServiceContext();
        services.clear();
        services.add(new FloatService(CnSDKServiceType.FLOAT));
        services.add(new ViewService(CnSDKServiceType.VIEW));
        services.add(new LoginService(CnSDKServiceType.LOGIN));
        services.add(new PayService(CnSDKServiceType.PAY));
        services.add(new CnSDKService(CnSDKServiceType.CN_SDK));
        // Every service is registered before any is initialised, so a service's init can already
        // find the others by type in the context.
        for (BaseService service : services) {
            serviceContext.addService(service);
        }
        for (BaseService service : services) {
            // Services init in list order, CnSDKService last. Only CnSDKService gets the caller's
            // listener and the others get null, so the outcome the caller hears comes from
            // CnSDKService alone.
            service.init(serviceContext, service instanceof CnSDKService ? listener : null);
        }
    }

    public List<BaseService> getServices() {
        return services;
    }
}

/*
 * The game's entry to the SDK layer. init creates one adapter for each SDKType that names a class
 * (through its package-private constructor) and inits them one after another in the enum's order,
 * OAID first; when all have succeeded it uploads SDK_INITED to them and tells the listener.
 * login, logout, exit and pay go to the adapter that implements ILoginSDK or IPaySDK, uploadData
 * goes to every adapter, and the activity's lifecycle is forwarded to all of them.
 */
package com.xd.framework;

import android.app.Activity;
import android.content.Intent;

import com.xd.XParam;
import com.xd.android.XAndroidManager;
import com.xd.log.XLog;
import com.xd.result.ErrorMsg;
import com.xd.sdk.AnalysisData;
import com.xd.sdk.AnalysisScene;
import com.xd.sdk.BaseSDK;
import com.xd.sdk.SDKResultCode;
import com.xd.sdk.SDKType;
import com.xd.sdk.login.ILoginSDK;
import com.xd.sdk.login.SDKExitListener;
import com.xd.sdk.login.SDKLoginListener;
import com.xd.sdk.pay.IPaySDK;
import com.xd.sdk.pay.SDKPayListener;
import com.xd.sdk.pay.SDKPayParams;
import com.xd.sdk.upload.SDKUploadListener;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance, made when the class loads, holds the adapter list for the whole process, and the
 * game reaches it through get().
 */
public class XdManager {
    private static final String TAG = "XdManager";
    private static final XdManager INS = new XdManager();

    private final XdData xdData = new XdData();
    /**
     * Adapters in SDKType order. init fills it, onDestroy empties it, and every routing method
     * reads it, so calls made before init or after onDestroy reach no adapter.
     */
    private final List<BaseSDK> sdks = new ArrayList<>();

    public static XdManager get() {
        return INS;
    }

    public XdData getXdData() {
        return xdData;
    }

    public void init(Activity activity, XdInitListener listener) {
        // Stored before any adapter is built, because BaseSDK.getActivity reads this current
        // activity during subInit.
        XAndroidManager.getIns().setCurrActivity(activity);
        // Emptied first so that a second init does not keep the adapters of the first.
        sdks.clear();
        try {
            for (SDKType type : SDKType.values()) {
                // DEFAULT and TAPTAP have no class name and get no adapter.
                if (type.getClassName() != null) {
                    // Each adapter class must declare a constructor taking its SDKType;
                    // setAccessible lets that constructor be non-public.
                    Constructor<?> constructor = Class.forName(type.getClassName()).getDeclaredConstructor(SDKType.class);
                    constructor.setAccessible(true);
                    sdks.add((BaseSDK) constructor.newInstance(type));
                }
            }
        } catch (ReflectiveOperationException e) {
            // A missing class or constructor, or a constructor that throws, fails the whole init
            // with INIT_FAIL before any adapter is inited. Adapters already built stay in the
            // list.
            XLog.d(TAG, "create sdk failed: " + e);
            listener.onFail(ErrorMsg.fromCode(SDKResultCode.INIT_FAIL));
            return;
        }
        initSdk(0, listener);
    }

    /**
     * Inits adapters one at a time: each adapter's onSucceed calls this again with index + 1. With
     * four adapters, indices 0 to 3 init in turn and index 4, equal to the size, ends the chain;
     * with none it ends at once. A failure stops the chain and passes that adapter's ErrorMsg to
     * the listener, leaving later adapters uninited.
     */
    private void initSdk(final int index, final XdInitListener listener) {
        if (index == sdks.size()) {
            XLog.d(TAG, "all sdk inited");
            AnalysisData data = new AnalysisData();
            data.setKey(AnalysisScene.SDK_INITED.getKey());
            // Every adapter receives the SDK_INITED report, with no upload listener, before the
            // game hears onSucceed.
            uploadData(data, null);
            listener.onSucceed();
            return;
        }
        final BaseSDK sdk = sdks.get(index);
        XLog.d(TAG, "init " + sdk.getType().getName());
        sdk.init(new XdInitListener() {
            @Override
            public void onSucceed() {
                XLog.d(TAG, sdk.getType().getName() + " inited");
                initSdk(index + 1, listener);
            }

            @Override
            public void onFail(ErrorMsg errorMsg) {
                XLog.d(TAG, sdk.getType().getName() + " init failed: " + errorMsg);
                listener.onFail(errorMsg);
            }
        });
    }

    /**
     * Returns the first adapter in list order that is an instance of kind. With none, for example
     * before init or after onDestroy, it throws IllegalStateException, so login, logout, exit and
     * pay throw too.
     */
    private <T> T find(Class<T> kind) {
        for (BaseSDK sdk : sdks) {
            if (kind.isInstance(sdk)) {
                return kind.cast(sdk);
            }
        }
        throw new IllegalStateException("no " + kind.getSimpleName() + " inited");
    }

    public void login(SDKLoginListener listener, List<XParam> params) {
        find(ILoginSDK.class).login(listener, params);
    }

    public void logout() {
        find(ILoginSDK.class).logout();
    }

    public void exit(SDKExitListener listener) {
        find(ILoginSDK.class).exitSDK(listener);
    }

    public void pay(SDKPayParams params, SDKPayListener listener) {
        find(IPaySDK.class).pay(params, listener);
    }

    /**
     * The same data object goes to each adapter in list order, so an adapter that changes it
     * changes what later adapters see.
     */
    public void uploadData(AnalysisData data, SDKUploadListener listener) {
        for (BaseSDK sdk : sdks) {
            sdk.uploadData(data, listener);
        }
    }

    public void onStart() {
        for (BaseSDK sdk : sdks) {
            sdk.onStart();
        }
    }

    public void onRestart() {
        for (BaseSDK sdk : sdks) {
            sdk.onRestart();
        }
    }

    public void onResume() {
        for (BaseSDK sdk : sdks) {
            sdk.onResume();
        }
    }

    public void onPause() {
        for (BaseSDK sdk : sdks) {
            sdk.onPause();
        }
    }

    public void onStop() {
        for (BaseSDK sdk : sdks) {
            sdk.onStop();
        }
    }

    /**
     * Each adapter's subDestroy runs before the list is cleared; after that the lifecycle loops do
     * nothing until init runs again.
     */
    public void onDestroy() {
        for (BaseSDK sdk : sdks) {
            sdk.destroy();
        }
        sdks.clear();
    }

    public void onNewIntent(Intent intent) {
        for (BaseSDK sdk : sdks) {
            sdk.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (BaseSDK sdk : sdks) {
            sdk.onActivityResult(requestCode, resultCode, data);
        }
    }
}

/*
 * Extends the pay listener with a success callback carrying money, balance and the ad-callback
 * flag.
 */
package com.telsavan.open;

import com.telsavan.module.pay.PayListener;

public interface CnSDKPayListener extends PayListener {
    /**
     * 成功回调
     * */
    public void onSucceedWithAdCallback(int money, int balance, int android_ad_callback);
}

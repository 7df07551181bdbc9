/*
 * Told how a payment ended.
 */
package com.xd.sdk.pay;

import com.xd.result.ErrorMsg;

public interface SDKPayListener {
    void onSucceedWithAdCallback(int money, int balance, int android_ad_callback);

    void onFail(ErrorMsg errorMsg);
}

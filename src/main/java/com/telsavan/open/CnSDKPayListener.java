/*
 * Extends the pay listener with a success callback carrying status, amount and coins.
 */
package com.telsavan.open;

import com.telsavan.module.pay.PayListener;

public interface CnSDKPayListener extends PayListener {
    /**
     * 成功回调
     * */
    public void onSucceedWithAdCallback(int status, int amount, int coins);
}

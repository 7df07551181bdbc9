/*
 * Told that a payment failed.
 */
package com.telsavan.module.pay;

import com.xd.result.ErrorMsg;

public interface PayListener {
    void onFail(ErrorMsg errorMsg);
}

/*
 * Told whether an init succeeded.
 */
package com.xd.framework;

import com.xd.result.ErrorMsg;

public interface XdInitListener {
    void onSucceed();

    void onFail(ErrorMsg errorMsg);
}

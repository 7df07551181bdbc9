/*
 * Told whether CnSDK's init (the device activation) succeeded.
 */
package com.telsavan.open;

import com.xd.framework.XdInitListener;

public interface CnSDKInitListener extends XdInitListener {
}

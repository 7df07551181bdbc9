/*
 * Stand-in for the MSA OAID SDK's permission callback.
 */
package com.bun.miitmdid.interfaces;

import java.util.List;

public interface IPermissionCallbackListener {
    void onGranted(String[] permission);

    void onDenied(List<String> permissionsList);

    void onAskAgain(List<String> permissionsList);
}

/*
 * Shows CnSDK's views; the real-name view asks the player to verify their identity.
 */
package com.telsavan.core.view;

import android.app.AlertDialog;

import com.xd.service.BaseService;

/**
 * Builds the real-name dialog on demand against the service's activity; it has nothing to set up
 * or tear down.
 */
public class ViewService extends BaseService {
    private AlertDialog realNameView;

    public ViewService(Enum<?> type) {
        super(type);
    }

    @Override
    protected void subInit() {
    }

    @Override
    protected void subDestroy() {
    }

    public void showRealNameView() {
        log("showRealNameView");
        // The dialog is not cancelable, so back presses and outside taps don't close it, and its
        // OK button has no handler beyond dismissing. Each call builds a new dialog, and the field
        // keeps only the latest one.
        realNameView = new AlertDialog.Builder(getActivity())
                .setTitle("实名认证")
                .setMessage("请完成实名认证")
                .setCancelable(false)
                .setPositiveButton("确定", null)
                .show();
    }

    public AlertDialog getRealNameView() {
        return realNameView;
    }
}

/*
 * The float button over the game, with a red dot when there are unseen badges; it keeps the
 * forget-password and protocol pages that activation hands it.
 */
package com.telsavan.module.floatView;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xd.service.BaseService;

/**
 * Holds the float view and the state shown in it. The red-dot flag and the page URLs can be set
 * before the view exists.
 */
public class FloatService extends BaseService {
    private String forgetPasswordUrl;
    private String protocolUrl;
    /**
     * Kept apart from the view so that a flag set before showFloat is applied when the view is
     * made.
     */
    private boolean showReddot;
    private TextView floatView;

    public FloatService(Enum<?> type) {
        super(type);
    }

    @Override
    protected void subInit() {
    }

    @Override
    protected void subDestroy() {
    }

    public void setForgetPasswordUrl(String forgetPasswordUrl) {
        this.forgetPasswordUrl = forgetPasswordUrl;
    }

    public String getForgetPasswordUrl() {
        return forgetPasswordUrl;
    }

    public void setProtocolUrl(String protocolUrl) {
        this.protocolUrl = protocolUrl;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public void setShowReddot(boolean showReddot) {
        this.showReddot = showReddot;
        // Before showFloat has created the view, only the flag is stored; the text catches up when
        // showFloat reapplies it.
        if (floatView != null) {
            // The dot shows as a bullet in the label: true gives "XD •", false gives "XD".
            floatView.setText(showReddot ? "XD •" : "XD");
        }
    }

    public boolean isShowReddot() {
        return showReddot;
    }

    public void showFloat(Activity activity) {
        // The view is created once and added to the first activity passed in; later calls reuse it
        // even when given another activity.
        if (floatView == null) {
            floatView = new TextView(activity);
            floatView.setBackgroundColor(Color.DKGRAY);
            floatView.setTextColor(Color.WHITE);
            // Laid over the activity's content at the start edge, vertically centred, and sized to
            // its text.
            activity.addContentView(floatView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        }
        // Reapplies the stored flag, which is what gives the view its text on first show.
        setShowReddot(showReddot);
        log("showFloat reddot:" + showReddot);
    }
}

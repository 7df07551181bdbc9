/*
 * Stand-in for the GravityEngine SDK's dry-run callback: which ad platform a payment would be
 * posted back to.
 */
package cn.gravity.android;

import org.json.JSONObject;

public interface DryRunEventCallback {
    void onFailed(String errorMsg);

    void onEmpty();

    void onTrackPay(String platform, int payAmount, String traceId, JSONObject extension);

    void onTrackKeyActive(String platform, String key, JSONObject extension);
}

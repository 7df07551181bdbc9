/*
 * Stand-in for the GravityEngine SDK's initialize callback.
 */
package cn.gravity.android;

import org.json.JSONObject;

public interface InitializeCallback {
    void onFailed(String errorMsg, JSONObject res);

    void onSuccess(JSONObject body, JSONObject header);
}

/*
 * Stand-in for the GravityEngine analytics SDK (no registry serves it). It records every event it
 * is given in events, and answers a dry run from what initialize was told: a channel that names
 * an ad platform ("bytedance"/"toutiao" or "tencent"/"gdt") attributes the user to it, any other
 * channel to none; before initialize the dry run fails.
 */
package cn.gravity.android;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GravityEngineSDK {
    public final GEConfig config;
    public final List<JSONObject> events = new ArrayList<>();
    private String channel;
    private final JSONObject superProperties = new JSONObject();

    private GravityEngineSDK(GEConfig config) {
        this.config = config;
    }

    public static GravityEngineSDK setupAndStart(GEConfig config) {
        return new GravityEngineSDK(config);
    }

    private void record(String name, JSONObject properties) {
        try {
            JSONObject event = new JSONObject(superProperties.toString());
            event.put("event", name);
            if (properties != null) {
                for (java.util.Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    event.put(key, properties.get(key));
                }
            }
            events.add(event);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void initialize(String accessToken, String clientId, String clientName, String channel,
                           InitializeCallback callback, boolean enableSyncAttribution) {
        if (!config.accessToken.equals(accessToken) || clientId == null || clientId.isEmpty()) {
            callback.onFailed("bad access token or client id", new JSONObject());
            return;
        }
        this.channel = channel;
        try {
            JSONObject body = new JSONObject().put("client_id", clientId).put("client_name", clientName).put("channel", channel);
            record("$initialize", body);
            callback.onSuccess(body, new JSONObject().put("access_token", accessToken));
        } catch (JSONException e) {
            callback.onFailed(e.getMessage(), new JSONObject());
        }
    }

    public void trackRegisterEvent() {
        record("$register", null);
    }

    public void setSuperProperties(JSONObject properties) throws JSONException {
        for (java.util.Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
            String key = keys.next();
            superProperties.put(key, properties.get(key));
        }
        record("$set_super_properties", properties);
    }

    public void dryRunEventWithCallback(String traceId, JSONObject extension, DryRunEventCallback callback) {
        record("$dry_run", extension);
        if (channel == null) {
            callback.onFailed("not initialized");
            return;
        }
        String name = channel.toLowerCase();
        int amount = extension.optInt("amount", 0);
        if (name.contains("bytedance") || name.contains("toutiao")) {
            callback.onTrackPay("bytedance", amount, traceId, extension);
        } else if (name.contains("tencent") || name.contains("gdt")) {
            callback.onTrackPay("tencent", amount, traceId, extension);
        } else {
            callback.onEmpty();
        }
    }
}

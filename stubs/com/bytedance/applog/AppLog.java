/*
 * Stand-in for the ByteDance AppLog analytics SDK (no registry serves it). Once init has been
 * called it records each event, with the app id and channel it was started with, in events;
 * events before init are dropped. onResume/onPause count the foreground sessions.
 */
package com.bytedance.applog;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AppLog {
    private static final AppLog INSTANCE = new AppLog();

    public static final List<JSONObject> events = new ArrayList<>();
    private static InitConfig config;
    private static boolean encryptAndCompress;
    private static int resumed;

    public static AppLog getInstance() {
        return INSTANCE;
    }

    public static void setEncryptAndCompress(boolean enable) {
        encryptAndCompress = enable;
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
    }

    public static InitConfig getConfig() {
        return config;
    }

    public static void onResume(Context context) {
        resumed++;
    }

    public static void onPause(Context context) {
        resumed = Math.max(0, resumed - 1);
    }

    public static void onEventV3(String event, JSONObject params) {
        if (config == null) {
            return;
        }
        try {
            events.add(new JSONObject(params.toString()).put("event", event)
                    .put("app_id", config.appId).put("channel", config.channel));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

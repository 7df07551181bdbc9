/*
 * Android helpers of the framework: the values kept in the "xd_prefs" preferences (device id,
 * last login type, newest version code), the OAID found at start, tips and dialogs.
 */
package com.xd.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.xd.XUtils;
import com.xd.sdk.SDKType;

import java.util.UUID;

/**
 * All stored values live in one private preferences file and are written with commit, which blocks
 * until the write finishes.
 */
public class XAndroidUtils {
    private static final String PREFS = "xd_prefs";
    private static final String DEVICE_ID = "device_id";
    private static final String LAST_LOGIN_TYPE = "last_login_type";
    private static final String NEWEST_VERSION_CODE = "newest_version_code";

    /**
     * Kept in memory only, not in the preferences, so it is lost with the process.
     */
    private static String oaid = "";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setOaid(String value) {
        oaid = value;
    }

    public static String getOaid() {
        return oaid;
    }

    public static String getSharedPreferencesDeviceId(Context context) {
        // Gives an empty default when no id is stored, which getDeviceMark treats as absent.
        return prefs(context).getString(DEVICE_ID, "");
    }

    public static void setSharedPreferencesDeviceId(Context context, String deviceId) {
        prefs(context).edit().putString(DEVICE_ID, deviceId).commit();
    }

    /**
     * The id this install is known by: the stored device id, made once from a random UUID.
     */
    public static String getDeviceMark(Context context) {
        String deviceId = getSharedPreferencesDeviceId(context);
        // An empty stored id is treated like a missing one: a new UUID is made and saved, and
        // later calls return it for as long as the preferences keep it.
        if (XUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            setSharedPreferencesDeviceId(context, deviceId);
        }
        return deviceId;
    }

    public static void setLastLogintype(Context context, SDKType type) {
        prefs(context).edit().putString(LAST_LOGIN_TYPE, type.name()).commit();
    }

    public static SDKType getLastLogintype(Context context) {
        // Defaults to DEFAULT when nothing is stored. A stored name that matches no SDKType
        // constant makes valueOf throw IllegalArgumentException.
        return SDKType.valueOf(prefs(context).getString(LAST_LOGIN_TYPE, SDKType.DEFAULT.name()));
    }

    public static void setNewestVersionCode(Context context, long versionCode) {
        prefs(context).edit().putLong(NEWEST_VERSION_CODE, versionCode).commit();
    }

    public static long getNewestVersionCode(Context context) {
        // Returns 0 when no version code has been stored.
        return prefs(context).getLong(NEWEST_VERSION_CODE, 0);
    }

    public static void showTips(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showErrorDialog(Activity activity, String msg) {
        new AlertDialog.Builder(activity).setMessage(msg).setPositiveButton("确定", null).show();
    }

    public static void showDialog(Activity activity, String msg, boolean cancelable, final IDialogBtnInfo btnInfo, String title) {
        // The single button runs btnInfo.onClick, and the dialog closes after the click as
        // AlertDialog buttons do. With cancelable false, back presses cannot close it.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(btnInfo.getDesc(), (dialog, which) -> btnInfo.onClick())
                .show();
    }

    /**
     * Shows the back end's message for a reply whose code is not 200, when showTips is set.
     */
    public static void checkNon_200ErrorTips(Context context, int code, String msg, boolean showTips) {
        // Only code 200 stays silent; for example, code 401 with msg "expired" shows
        // "expired(401)".
        if (code != 200 && showTips) {
            showTips(context, msg + "(" + code + ")");
        }
    }
}

/*
 * The fields every back-end request carries, and its signature: the MD5 of the request's
 * non-empty fields sorted by name as "k=v" joined by '&', followed by "&key=" and the app key
 * from xdConfig.properties.
 */
package com.xd.framework.common;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.fasterxml.jackson.core.type.TypeReference;
import com.xd.XUtils;
import com.xd.android.XAndroidUtils;
import com.xd.properties.PropertiesUtils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Properties;
import java.util.StringJoiner;
import java.util.TreeMap;

/**
 * The signature covers only the values present when setSign runs, so call setBaseValue and
 * setTimestamp before setSign.
 */
public class BaseDTO {
    private String app_id;
    private String device_id;
    private String oaid;
    private String package_name;
    private long version_code;
    private String timestamp;
    private String sign;
    /**
     * Read along with the app id from xdConfig.properties, and handed to sign as the "&key="
     * suffix.
     */
    private transient String appKey;

    public BaseDTO setBaseValue(Activity activity) {
        Properties properties = PropertiesUtils.loadProperties(activity, "xdConfig.properties");
        app_id = properties.getProperty("appId");
        appKey = properties.getProperty("appKey");
        device_id = XAndroidUtils.getDeviceMark(activity);
        oaid = XAndroidUtils.getOaid();
        package_name = activity.getPackageName();
        try {
            version_code = activity.getPackageManager().getPackageInfo(package_name, 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package leaves the version code at 0, which is still signed because "0" is
            // not an empty string.
            version_code = 0;
        }
        return this;
    }

    public BaseDTO setTimestamp(String timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public BaseDTO setSign() {
        // Cleared before the conversion so an earlier signature cannot feed into the new one; sign
        // also skips the "sign" key.
        sign = null;
        Map<String, Object> fields = XUtils.MAPPER.convertValue(this, new TypeReference<Map<String, Object>>() {
        });
        sign = sign(fields, appKey);
        return this;
    }

    /**
     * Works on any field map: entries are sorted by key, and null, empty and "sign" entries are
     * left out. For {timestamp=t1, app_id=a1, oaid=""} with key K, it hashes
     * "app_id=a1&timestamp=t1&key=K".
     */
    public static String sign(Map<String, Object> fields, String appKey) {
        StringJoiner joiner = new StringJoiner("&");
        for (Map.Entry<String, Object> field : new TreeMap<>(fields).entrySet()) {
            Object value = field.getValue();
            if (!"sign".equals(field.getKey()) && value != null && !"".equals(value.toString())) {
                joiner.add(field.getKey() + "=" + value);
            }
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((joiner + "&key=" + appKey).getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the digest positive, and %032x pads it to 32 lowercase hex digits, so
            // a digest that starts with a zero byte keeps its leading zeros.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Posts JSON to the back end on a worker thread and reads the reply envelope {code, msg, data}.
 * The listener is called on the main thread; a request that fails on the way gets code -1.
 */
package com.xd.http;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.JsonNode;
import com.xd.XUtils;
import com.xd.log.XLog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtils {
    private static final String TAG = "HttpUtils";
    private static final HttpUtils INS = new HttpUtils();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static HttpUtils getIns() {
        return INS;
    }

    /**
     * Each call starts its own thread for the blocking request, then posts the result to the main
     * looper, so the listener never runs on the worker thread.
     */
    public <T> void postJson(final String url, final String json, final HttpListener<T> listener, final Class<T> clazz) {
        new Thread(() -> {
            HttpResult<T> result = post(url, json, clazz);
            mainHandler.post(() -> listener.onFinishRequest(result));
        }).start();
    }

    private <T> HttpResult<T> post(String url, String json, Class<T> clazz) {
        XLog.d(TAG, "post " + url + " " + json);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Connecting and reading each give up after 10000 ms, and the timeout exception ends
            // as a code -1 result.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // Statuses of 400 and above are read from the error stream, which may be null. In that
            // case the result carries the HTTP status and the message "http " plus that status.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                return new HttpResult<>(status, "http " + status, null);
            }
            JsonNode reply;
            try (InputStream body = in) {
                reply = XUtils.MAPPER.readTree(body);
            }
            XLog.d(TAG, "reply " + url + " " + reply);
            JsonNode data = reply.get("data");
            // A data member that is absent or JSON null gives null instead of a T.
            T value = data == null || data.isNull() ? null : XUtils.MAPPER.treeToValue(data, clazz);
            // The envelope's code wins over the HTTP status, which only fills in when code is
            // missing. HTTP 200 with the body {"msg":"ok"} gives code 200 and counts as success.
            return new HttpResult<>(reply.path("code").asInt(status), reply.path("msg").asText(""), value);
        } catch (Exception e) {
            XLog.d(TAG, "post failed " + url + " " + e);
            // String.valueOf turns an exception that has no message into the text "null".
            return new HttpResult<>(-1, String.valueOf(e.getMessage()), null);
        }
    }
}

/*
 * Told on the main thread how a back-end request ended.
 */
package com.xd.http;

public interface HttpListener<T> {
    void onFinishRequest(HttpResult<T> result);
}

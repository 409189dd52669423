package com.platform.sdk.tools.https;

/**
 * Gets the one result of an HttpRequest, on the main thread.
 */
public interface HttpRequestListener {
    void onResult(HttpResult result);
}

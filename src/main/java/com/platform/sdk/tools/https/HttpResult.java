package com.platform.sdk.tools.https;

/**
 * code 0 = success, obj = the reply body (String); any other code is a failure: the HTTP status,
 * or -1 when no reply came, with the reason in obj.
 */
public class HttpResult {

    public int code;

    public Object obj;
}

package com.platform.sdk.tools.https;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * The form fields of one HttpRequest, in the order they are added.
 */
public class HttpRequestParamManager {

    private final List<BasicNameValuePair> params = new ArrayList<>();

    public void add(String name, String value) {
        params.add(new BasicNameValuePair(name, value));
    }

    /**
     * name=value&name=value, form-encoded in UTF-8.
     */
    String toFormString() {
        return URLEncodedUtils.format(params, "UTF-8");
    }
}

package com.platform.sdk.tools.https;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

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
    String toFormString() throws UnsupportedEncodingException {
        StringBuilder form = new StringBuilder();
        for (BasicNameValuePair pair : params) {
            if (form.length() > 0) {
                form.append("&");
            }
            form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append("=").append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }
        return form.toString();
    }
}

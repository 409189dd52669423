/*
 * Holds one record waiting to be reported as plain fields with getters and setters; its fields
 * match the columns of the HainaDB table defined in HainaDBTabels.
 */
package com.platform.main.sdk.haina;

/**
 * 一条待上报的haina数据
 */
public class HainaBean {

    private int id;
    private String timestamp;
    private String url;
    private String appid;
    private String content;
    private String sign;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        // Joins all six fields as name=value pairs separated by spaces for logs; a null field
        // prints as null, and content and sign appear in full.
        return "id=" + id + " timestamp=" + timestamp + " url=" + url + " appid=" + appid + " content=" + content + " sign=" + sign;
    }
}

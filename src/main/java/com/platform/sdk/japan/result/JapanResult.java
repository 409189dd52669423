/*
 * Data holder that JapanRequest fills for every reply before handing it to the listener.
 */
package com.platform.sdk.japan.result;

public class JapanResult {

    /**
     * One of the JapanSDK REQUEST_TYPE constants; it tells which of the fields below can be
     * filled.
     */
    private int requestType;
    /**
     * Server errornu text, "0" on success, or the local codes "9000" for transport failure and
     * "9001" for parse failure.
     */
    private String code;
    private String message;
    /**
     * token is set only for login, deviceqid for all three types, and inheritCode and expireTime
     * only for inherit-code requests. Each stays an empty string otherwise.
     */
    private String token;

    private String deviceqid;
    private String inheritCode;
    private String expireTime;

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDeviceqid() {
        return deviceqid;
    }

    public void setDeviceqid(String deviceqid) {
        this.deviceqid = deviceqid;
    }

    public String getInheritCode() {
        return inheritCode;
    }

    public void setInheritCode(String inheritCode) {
        this.inheritCode = inheritCode;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }
}

/*
 * Public entry point for the SDK. init stores the activity, app credentials and listener and
 * derives a device id; after that, login, loginForOld, inherit and inheritCode delegate to the
 * per-action classes that sign and send requests. Those classes read the credentials and device id
 * back through the getters. The device QID is held in BTData storage under msdk_deviceqid instead
 * of a field, so it persists between calls. init must run before any other call.
 */
package com.platform.sdk.japan;

import android.app.Activity;

import com.platform.sdk.japan.listener.JapanListener;
import com.platform.sdk.tools.BTData;
import com.platform.sdk.tools.DeviceUuidFactory;

public class JapanSDK {

    private static JapanSDK instance = new JapanSDK();

    private Activity mActivity;

    private JapanListener japanListener;

    private String appid;

    private String appkey;

    private String deviceid;

    private final String BTDATA_KEY_DEVICEQID = "msdk_deviceqid";

    protected static boolean isDebug = false;

    public static final int REQUEST_TYPE_LOGIN = 1;

    public static final int REQUEST_TYPE_INHERIT = 2;

    public static final int REQUEST_TYPE_INHERIT_CODE = 3;

    public static JapanSDK getInstance() {
        return instance;
    }

    /**
     * The device id is computed once here from DeviceUuidFactory. mActivity is kept because every
     * QID read or write goes through it.
     */
    public void init(Activity activity, String appid, String appkey, JapanListener listener) {
        this.mActivity = activity;
        this.japanListener = listener;
        this.appid = appid;
        this.appkey = appkey;
        this.deviceid = DeviceUuidFactory.getUUID(mActivity).toString();
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public void login() {
        JapanLoginSDK.getInstance().login();
    }

    public void loginForOld(String inheritcode) {
        JapanLoginSDK.getInstance().loginForOld(inheritcode);
    }

    public void inherit(String qid, String inheritcode, String isnew) {
        JapanInheritSDK.getInstance().inherit(qid, inheritcode, isnew);
    }

    public void inheritCode(String groupid) {
        JapanInheritCodeSDK.getInstance().inheritCode(groupid);
    }

    public String getAppid() {
        return appid;
    }

    public String getAppKey() {
        return appkey;
    }

    public String getDeviceID() {
        return deviceid;
    }

    public String getDeviceQid() {
        return BTData.read(mActivity, BTDATA_KEY_DEVICEQID);
    }

    protected void setDeviceQid(String qid) {
        BTData.save(mActivity, BTDATA_KEY_DEVICEQID, qid);
    }

    protected JapanListener getListener() {
        return japanListener;
    }

}

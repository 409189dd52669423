/*
 * Performs device login. getRequestParam signs the devicelogin action with the app id, a fixed
 * mediaid "0", the device id and the time, plus either the QID stored by an earlier login or
 * inherit, or an inverted isnew flag. JapanRequest posts the request to the login endpoint. On
 * success JapanRequest saves the returned deviceqid, so after the first successful login later
 * calls carry deviceqid instead of isnew.
 */
package com.platform.sdk.japan;

import android.text.TextUtils;

import com.platform.sdk.tools.BTTools;
import com.platform.sdk.tools.https.HttpRequestParamManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

class JapanLoginSDK {

    private static JapanLoginSDK instance = new JapanLoginSDK();

    protected static JapanLoginSDK getInstance() {
        return instance;
    }

    private HttpRequestParamManager getRequestParam(String isnew) {
        //获取当前时间戳(毫秒单位)
        String mTime = System.currentTimeMillis() + "";
        String mAppid = JapanSDK.getInstance().getAppid();
        //签名密钥
        String mKey = JapanSDK.getInstance().getAppKey();
        //设备ID
        String mDeviceID = JapanSDK.getInstance().getDeviceID();
        //游戏用QID，通过MSDK登陆验证，获取MSDK统一QID
        String mDeviceQid = JapanSDK.getInstance().getDeviceQid();
        //计算签名用
        List<BasicNameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("action", "devicelogin"));
        list.add(new BasicNameValuePair("os", "android"));
        list.add(new BasicNameValuePair("appid", mAppid));
        list.add(new BasicNameValuePair("mediaid", "0"));
        list.add(new BasicNameValuePair("deviceid", mDeviceID));
        list.add(new BasicNameValuePair("time", mTime));
        // A stored QID takes precedence, and when one is present isnew is ignored. Only when no
        // QID is stored does a non-empty isnew add the flag, inverted: "0" becomes "1", and any
        // other value such as "1" or "abc" becomes "0".
        if (!TextUtils.isEmpty(mDeviceQid)) {
            list.add(new BasicNameValuePair("deviceqid", mDeviceQid));
        } else if (!TextUtils.isEmpty(isnew)) {
            if (isnew.equals("0")) {
                list.add(new BasicNameValuePair("isnew", "1"));
            } else {
                list.add(new BasicNameValuePair("isnew", "0"));
            }
        }
        String upSign = BTTools.getUpSign(mKey, list);
        HttpRequestParamManager manager = new HttpRequestParamManager();
        manager.add("action", "devicelogin");
        manager.add("os", "android");
        manager.add("appid", mAppid);
        manager.add("mediaid", "0");
        manager.add("deviceid", mDeviceID);
        manager.add("time", mTime);
        manager.add("sign", BTTools.getMD5(upSign));
        // This branch must mirror the one in the signing list, so that the fields sent are exactly
        // those the sign was computed from.
        if (!TextUtils.isEmpty(mDeviceQid)) {
            manager.add("deviceqid", mDeviceQid);
        } else if (!TextUtils.isEmpty(isnew)) {
            if (isnew.equals("0")) {
                manager.add("isnew", "1");
            } else {
                manager.add("isnew", "0");
            }
        }
        return manager;
    }

    /**
     * Passes an empty isnew, so a login with no stored QID sends neither deviceqid nor isnew.
     */
    protected void login() {
        JapanRequest.requestURL(JapanSDK.REQUEST_TYPE_LOGIN, JapanRequest.MSDK_IMPL_LOGIN, getRequestParam(""));
    }

    protected void loginForOld(String isnew) {
        JapanRequest.requestURL(JapanSDK.REQUEST_TYPE_LOGIN, JapanRequest.MSDK_IMPL_LOGIN, getRequestParam(isnew));
    }

}

/*
 * Redeems an inherit code. inherit signs the inherit action with the caller's QID, the inherit
 * code and an optional isnew flag, and JapanRequest posts them to the inherit endpoint. On a
 * success reply JapanRequest stores the returned deviceqid through JapanSDK, so later logins send
 * that QID. The listener receives a REQUEST_TYPE_INHERIT result.
 */
package com.platform.sdk.japan;

import android.text.TextUtils;

import com.platform.sdk.tools.BTTools;
import com.platform.sdk.tools.https.HttpRequestParamManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

class JapanInheritSDK {

    private static JapanInheritSDK instance = new JapanInheritSDK();

    protected static JapanInheritSDK getInstance() {
        return instance;
    }

    /**
     * The qid argument, not the QID stored by JapanSDK, is sent as deviceqid. The time is read
     * once so the signed and sent values match.
     */
    private HttpRequestParamManager getRequestParam(String qid, String inheritcode, String isnew) {
        //获取当前时间戳(毫秒单位)
        String mTime = System.currentTimeMillis() + "";
        String mAppid = JapanSDK.getInstance().getAppid();
        //签名密钥
        String mKey = JapanSDK.getInstance().getAppKey();
        //设备ID
        String mDeviceID = JapanSDK.getInstance().getDeviceID();
        //计算签名用
        List<BasicNameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("action", "inherit"));
        list.add(new BasicNameValuePair("os", "android"));
        list.add(new BasicNameValuePair("appid", mAppid));
        list.add(new BasicNameValuePair("deviceid", mDeviceID));
        list.add(new BasicNameValuePair("time", mTime));
        list.add(new BasicNameValuePair("inheritcode", inheritcode));
        list.add(new BasicNameValuePair("deviceqid", qid));
        // isnew is optional. When it is null or empty it is left out of both the signed list and
        // the request, which keeps the two in step. Any other value, such as "0", is sent
        // unchanged.
        if (!TextUtils.isEmpty(isnew)) {
            list.add(new BasicNameValuePair("isnew", isnew));
        }
        String upSign = BTTools.getUpSign(mKey, list);
        //向后台请求
        HttpRequestParamManager manager = new HttpRequestParamManager();
        manager.add("action", "inherit");
        manager.add("os", "android");
        manager.add("appid", mAppid);
        manager.add("deviceid", mDeviceID);
        manager.add("time", mTime);
        manager.add("inheritcode", inheritcode);
        manager.add("deviceqid", qid);
        if (!TextUtils.isEmpty(isnew)) {
            manager.add("isnew", isnew);
        }
        manager.add("sign", BTTools.getMD5(upSign));
        return manager;
    }

    protected void inherit(String qid, String inheritcode, String isnew) {
        JapanRequest.requestURL(JapanSDK.REQUEST_TYPE_INHERIT, JapanRequest.MSDK_IMPL_INHERIT, getRequestParam(qid, inheritcode, isnew));
    }

}

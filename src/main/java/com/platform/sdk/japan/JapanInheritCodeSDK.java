/*
 * Requests an inherit code for this device. getRequestParam collects the app id, key, device id
 * and stored device QID from JapanSDK, then signs the getcode action together with the caller's
 * groupid. inheritCode posts the result to the inherit endpoint through JapanRequest. The listener
 * then receives a REQUEST_TYPE_INHERIT_CODE result carrying deviceqid, inheritcode and expiretime,
 * and nothing is kept here between calls.
 */
package com.platform.sdk.japan;

import com.platform.sdk.tools.BTTools;
import com.platform.sdk.tools.https.HttpRequestParamManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

class JapanInheritCodeSDK {

    private static JapanInheritCodeSDK instance = new JapanInheritCodeSDK();

    protected static JapanInheritCodeSDK getInstance() {
        return instance;
    }

    /**
     * The same seven pairs, with identical values, go into both the signing list and the manager.
     * The sign is computed from the list while the manager is what gets sent, so a key added to
     * one must be added to the other. The timestamp is read once so that both copies hold the same
     * time.
     */
    private HttpRequestParamManager getRequestParam(String groupid) {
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
        list.add(new BasicNameValuePair("action", "getcode"));
        list.add(new BasicNameValuePair("os", "android"));
        list.add(new BasicNameValuePair("appid", mAppid));
        list.add(new BasicNameValuePair("deviceid", mDeviceID));
        list.add(new BasicNameValuePair("time", mTime));
        list.add(new BasicNameValuePair("groupid", groupid));
        list.add(new BasicNameValuePair("deviceqid", mDeviceQid));
        String upSign = BTTools.getUpSign(mKey, list);
        //向后台请求
        HttpRequestParamManager manager = new HttpRequestParamManager();
        manager.add("action", "getcode");
        manager.add("os", "android");
        manager.add("appid", mAppid);
        manager.add("deviceid", mDeviceID);
        manager.add("time", mTime);
        manager.add("groupid", groupid);
        manager.add("deviceqid", mDeviceQid);
        manager.add("sign", BTTools.getMD5(upSign));
        return manager;
    }

    protected void inheritCode(String groupid) {
        JapanRequest.requestURL(JapanSDK.REQUEST_TYPE_INHERIT_CODE, JapanRequest.MSDK_IMPL_INHERIT, getRequestParam(groupid));
    }

}

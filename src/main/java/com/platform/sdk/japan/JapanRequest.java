/*
 * Posts a signed parameter set to the selected host and endpoint, then turns the HTTP reply into a
 * JapanResult for the listener registered in JapanSDK. Three things decide which fields are
 * filled: the transport code, the JSON errornu and errordesc, and the request type. Successful
 * login and inherit replies also persist the returned deviceqid.
 */
package com.platform.sdk.japan;

import com.platform.sdk.japan.result.JapanResult;
import com.platform.sdk.tools.https.HttpRequest;
import com.platform.sdk.tools.https.HttpRequestListener;
import com.platform.sdk.tools.https.HttpRequestParamManager;
import com.platform.sdk.tools.https.HttpResult;

import org.json.JSONException;
import org.json.JSONObject;

class JapanRequest {

    //正式环境
    protected static final String MSDK_HOST = "https://msdk.sdk-host.example/";
    //测试环境
    protected static final String MSDK_HOST_DEBUG = "https://msdk-stage.sdk-host.example/";

    protected static final String MSDK_IMPL_LOGIN = "sdk/sdklogin";
    protected static final String MSDK_IMPL_INHERIT = "sdk/acinherit";

    /**
     * requestType is final so the anonymous listener can read it. It selects both which JSON
     * fields are parsed and the type reported back.
     */
    public static void requestURL(final int requestType, String impl, HttpRequestParamManager manager) {
        new HttpRequest(new HttpRequestListener() {
            @Override
            public void onResult(HttpResult result) {
                // These defaults describe the failure case. If the transport code is not 0, the
                // listener gets "9000" with "time out" and empty strings for every data field.
                String code = "9000";
                String message = "time out";
                String token = "";
                String deviceqid = "";
                String inheritcode = "";
                String expiretime = "";

                if(result.code == 0) {
                    String info = (String) result.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(info);
                        code = jsonObject.getString("errornu");
                        message = jsonObject.getString("errordesc");
                        // Data fields are read only when errornu is "0". For any other value, the
                        // server's code and description are passed on with empty data fields.
                        if(code.equals("0")) {
                            switch (requestType) {
                                case JapanSDK.REQUEST_TYPE_LOGIN:
                                    token = jsonObject.getString("token");
                                    deviceqid = jsonObject.getString("deviceqid");
                                    //将QID保存
                                    JapanSDK.getInstance().setDeviceQid(deviceqid);
                                    break;
                                case JapanSDK.REQUEST_TYPE_INHERIT:
                                    deviceqid = jsonObject.getString("deviceqid");
                                    //将QID保存
                                    JapanSDK.getInstance().setDeviceQid(deviceqid);
                                    break;
                                case JapanSDK.REQUEST_TYPE_INHERIT_CODE:
                                    deviceqid = jsonObject.getString("deviceqid");
                                    inheritcode = jsonObject.getString("inheritcode");
                                    expiretime = jsonObject.getString("expiretime");
                                    break;
                            }
                        }
                    } catch (JSONException e) {
                        code = "9001";
                        message = "parameter exception";
                    }
                }
                JapanResult japanResult = new JapanResult();
                japanResult.setRequestType(requestType);
                japanResult.setCode(code);
                japanResult.setMessage(message);
                japanResult.setToken(token);
                japanResult.setDeviceqid(deviceqid);
                japanResult.setInheritCode(inheritcode);
                japanResult.setExpireTime(expiretime);
                // Every branch ends in this one callback, so init must register a listener before
                // any request is made.
                JapanSDK.getInstance().getListener().onResponse(japanResult);
            }
        }).execute(getHost() + impl, manager, "POST", 0);
    }

    /**
     * The flag is read when each request starts, so setDebug affects only requests started after
     * it.
     */
    private static String getHost() {
        return JapanSDK.isDebug ? MSDK_HOST_DEBUG : MSDK_HOST;
    }

}

/*
 * Carries JSON messages both ways between native game code and Java. An outgoing call wraps a
 * method name and its params and passes the text to the native CPPNativeCallHandler. Incoming text
 * is parsed, and the named public method that takes one JSONObject is looked up on the registered
 * receiver by reflection and run on the main thread. SetNDKReciever must run before messages
 * arrive; otherwise they are logged and dropped.
 */
package newsdk.easyndk;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与游戏引擎(C++)之间的消息通道。
 * 每条消息是一段JSON文本：{"calling_method_name": 方法名, "calling_method_params": 参数JSONObject}
 */
public class AndroidNDKHelper {
    private static final String TAG = "AndroidNDKHelper";
    private static final String METHOD_NAME = "calling_method_name";
    private static final String METHOD_PARAMS = "calling_method_params";

    /**
     * Both are set together by SetNDKReciever and shared by every incoming message.
     */
    private static Object callHandler = null;
    private static Handler handler = null;

    /**
     * 引擎消息的接收者，其公开方法按名字被调用
     */
    public static void SetNDKReciever(Object receiver, Context context) {
        callHandler = receiver;
        handler = new Handler(context.getMainLooper());
    }

    private static native void CPPNativeCallHandler(String json);

    /**
     * 发送消息给引擎
     */
    public static void SendMessageWithParameters(String methodToCall, JSONObject paramList) {
        JSONObject message = new JSONObject();
        try {
            message.put(METHOD_NAME, methodToCall);
            // A null paramList makes put remove the key, so the message then carries only the
            // method name.
            message.put(METHOD_PARAMS, paramList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CPPNativeCallHandler(message.toString());
    }

    /**
     * 引擎调用的入口：在主线程上执行接收者中同名、参数为JSONObject的公开方法
     */
    public static void RecieveCppMessage(String json) {
        if (callHandler == null) {
            Log.e(TAG, "no receiver for " + json);
            return;
        }
        try {
            JSONObject message = new JSONObject(json);
            final String methodName = message.getString(METHOD_NAME);
            // Missing or non-object params become an empty JSONObject, so the target method never
            // receives null.
            final JSONObject params = message.optJSONObject(METHOD_PARAMS) != null
                    ? message.optJSONObject(METHOD_PARAMS) : new JSONObject();
            // The receiver is captured now, so a later SetNDKReciever does not change where this
            // message goes.
            final Object receiver = callHandler;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // getMethod finds only public methods, inherited ones included; a missing
                        // name and any exception thrown by the method are only logged.
                        Method method = receiver.getClass().getMethod(methodName, JSONObject.class);
                        method.invoke(receiver, params);
                    } catch (Exception e) {
                        Log.e(TAG, "call " + methodName + " failed", e);
                    }
                }
            });
        } catch (JSONException e) {
            Log.e(TAG, "bad message " + json, e);
        }
    }
}

/*
 * Stand-in for the game engine's native (C++) side: a Robolectric shadow of
 * AndroidNDKHelper's native send. It keeps every message the SDK sends, in order.
 */
package stubs.engine;

import java.util.ArrayList;
import java.util.List;

import newsdk.easyndk.AndroidNDKHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidNDKHelper.class)
public class EngineShadow {
    private static final List<JSONObject> messages = new ArrayList<>();

    @Implementation
    protected static void CPPNativeCallHandler(String json) throws JSONException {
        synchronized (messages) {
            messages.add(new JSONObject(json));
        }
    }

    /** The params of every "receiveCallBack" message so far, in order. */
    public static List<JSONObject> callbacks() {
        List<JSONObject> list = new ArrayList<>();
        synchronized (messages) {
            for (JSONObject message : messages) {
                if ("receiveCallBack".equals(message.optString("calling_method_name"))) {
                    list.add(message.optJSONObject("calling_method_params"));
                }
            }
        }
        return list;
    }

    public static void clear() {
        synchronized (messages) {
            messages.clear();
        }
    }
}

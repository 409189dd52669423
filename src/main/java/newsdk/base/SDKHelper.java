/*
 * Builds the JSON objects sent back to the engine: three fixed fields first, then copies of the
 * fields from an optional JSONObject and an optional map.
 */
package newsdk.base;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组装回调给引擎的JSON
 */
public class SDKHelper {

    public static JSONObject callBack(String actionType, String errornu, String errordesc, Map<String, Object> map) {
        // The same as the five-argument form, with no JSONObject.
        return callBack(actionType, errornu, errordesc, null, map);
    }

    /**
     * ActionType、errornu、errordesc，再加上json和map中的全部字段
     */
    public static JSONObject callBack(String actionType, String errornu, String errordesc, JSONObject json, Map<String, Object> map) {
        JSONObject result = new JSONObject();
        try {
            result.put("ActionType", actionType);
            result.put("errornu", errornu);
            result.put("errordesc", errordesc);
            if (json != null) {
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Later puts overwrite earlier ones, so map entries win over json fields, and
                    // either can replace ActionType, errornu or errordesc.
                    result.put(key, json.get(key));
                }
            }
            if (map != null) {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    result.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}

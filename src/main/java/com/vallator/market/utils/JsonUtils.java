/*
 * Helpers over org.json in which missing keys and null objects give defaults rather than
 * exceptions.
 */
package com.vallator.market.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads from objects that may be null or lack the key: "", 0 and null then.
 */
public class JsonUtils {

    public static String parseJsonString(JSONObject obj, String key) {
        return obj == null ? "" : obj.optString(key, "");
    }

    public static int parseJsonInt(JSONObject obj, String key) {
        return obj == null ? 0 : obj.optInt(key, 0);
    }

    public static JSONObject parseJsonObject(JSONObject obj, String key) {
        return obj == null ? null : obj.optJSONObject(key);
    }

    /**
     * Text that is not a JSON object, or that lacks code, gives 0, the same result as an answer
     * whose code really is 0.
     */
    public static int parseResultCode(String json) {
        try {
            return parseJsonInt(new JSONObject(json), "code");
        } catch (JSONException e) {
            return 0;
        }
    }

    /**
     * Builds a one-key object such as {"phone":"138"}; a null key makes put throw, and the method
     * then returns {}.
     */
    public static String generationJSon(String key, String value) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(key, value);
        } catch (JSONException e) {
            return "{}";
        }
        return obj.toString();
    }
}

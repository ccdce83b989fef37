package com.vallator.market.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Turns JSON text into a bean such as MainResult with a new Gson on each call; absent fields stay
 * 0 or null.
 */
public class LocalJsonResultUtils {

    /**
     * Null where the text does not parse.
     */
    public static <T> T JsonToObject(String json, Class<T> cls) {
        try {
            return new Gson().fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }
}

/*
 * Reads and writes single values in the app's private preferences file named share, where the
 * token is kept; each call looks the file up again through the Context it is given.
 */
package com.vallator.market.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
    /**
     * Every helper uses this one file, so keys such as token and isFirstRun3 share a single
     * namespace.
     */
    private static final String FILE_NAME = "share";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defValue, Context context) {
        return sp(context).getInt(key, defValue);
    }

    public static void putInt(String key, int value, Context context) {
        // apply writes to disk in the background, but a get made right after already sees the new
        // value.
        sp(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue, Context context) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value, Context context) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue, Context context) {
        return sp(context).getString(key, defValue);
    }

    public static void putString(String key, String value, Context context) {
        sp(context).edit().putString(key, value).apply();
    }
}

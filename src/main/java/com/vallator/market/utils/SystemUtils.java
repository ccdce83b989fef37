/*
 * Returns the device's ANDROID_ID string, read from the secure settings through the Context's
 * content resolver.
 */
package com.vallator.market.utils;

import android.content.Context;
import android.provider.Settings;

public class SystemUtils {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}

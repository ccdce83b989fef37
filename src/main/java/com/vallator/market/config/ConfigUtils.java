package com.vallator.market.config;

import android.content.Context;
import android.graphics.Color;

import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

/**
 * Styles of the one-key login auth page.
 */
public class ConfigUtils {

    public static ShanYanUIConfig getDialogUiConfig(Context context) {
        return new ShanYanUIConfig.Builder()
                .setNavText("本机号码一键登录")
                .setLogBtnText("一键登录")
                .setAuthBGColor(Color.WHITE)
                .build();
    }

    /** The same texts and background: in landscape the page only lays out wider. */
    public static ShanYanUIConfig getLandscapeUiConfig(Context context) {
        return getDialogUiConfig(context);
    }
}

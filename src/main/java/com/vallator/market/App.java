package com.vallator.market;

import android.app.Application;

import com.vallator.market.utils.ApiRequestUtils;

/**
 * Hands the application context to the request utils, which read the stored token without a
 * Context of their own.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ApiRequestUtils.init(this);
    }
}

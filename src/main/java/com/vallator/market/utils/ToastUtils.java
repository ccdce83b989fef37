/*
 * Shows a short toast from a string resource or from plain text; BaseActivity.showToast uses the
 * text form.
 */
package com.vallator.market.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showToastMessage(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToastMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}

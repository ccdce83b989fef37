// Stand-in for the one-key sign-in SDK: takes the SIM's own number from the phone and asks the user
// to confirm it on a plain page; there is no operator service behind it.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.chuanglan.shanyan_sdk.auth.AuthPageActivity;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import java.nio.charset.StandardCharsets;

public class OneKeyLoginManager {
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    // The auth page that answered 1000 and stays open until finishAuthActivity.
    private static AuthPageActivity page;
    private Context context;
    private ShanYanUIConfig portrait, landscape;
    private String phone;
    private OneKeyLoginListener loginListener;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    /** The stand-in writes no log, so there is nothing to switch. */
    public void setDebug(boolean debug) {
    }

    public void init(Context context, String appId, InitListener listener) {
        this.context = context.getApplicationContext();
        // appId is ignored and init answers 1000 at once, where the SDK checks the id with its own
        // service before it reports a status.
        listener.getInitStatus(1000, "init ok");
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        String number = readNumber();
        if (number == null) {
            listener.getPhoneInfoStatus(1023, "no SIM number");
        } else {
            listener.getPhoneInfoStatus(1000, mask(number));
        }
    }

    public void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
        this.portrait = portrait;
        this.landscape = landscape;
    }

    /** The page always stays open after the login tap until finishAuthActivity (autoFinish false). */
    public void openLoginAuth(boolean autoFinish, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        phone = readNumber();
        if (phone == null) {
            openListener.getOpenLoginAuthStatus(1023, "no SIM number");
            return;
        }
        this.loginListener = loginListener;
        boolean land = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        context.startActivity(new Intent(context, AuthPageActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("config", land ? landscape : portrait)
                .putExtra("number", mask(phone)));
        openListener.getOpenLoginAuthStatus(1000, "auth page opened");
    }

    /** Called by the auth page: 1000 when the user confirms the number, 1011 on back. */
    public void onAuthPageAnswer(AuthPageActivity authPage, int code) {
        page = code == 1000 ? authPage : null;
        if (loginListener == null) {
            return;
        }
        if (code == 1000) {
            // The token is only the SIM number in Base64 after "sy.", which MarketServer's
            // sy_login decodes back into the phone; the SDK instead returns an operator token that
            // the app's server must exchange with the SDK's service for the number.
            String token = "sy." + Base64.encodeToString(phone.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            loginListener.getOneKeyLoginStatus(1000, "{\"token\":\"" + token + "\"}");
        } else {
            loginListener.getOneKeyLoginStatus(code, "user went back");
        }
    }

    public void setLoadingVisibility(boolean visible) {
        if (page != null) {
            page.setLoading(visible);
        }
    }

    public void finishAuthActivity() {
        if (page != null) {
            page.finish();
            page = null;
        }
    }

    public void removeAllListener() {
        loginListener = null;
    }

    private String readNumber() {
        if (context == null) {
            return null;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm.getLine1Number();
            return TextUtils.isEmpty(number) ? null : number;
        } catch (SecurityException e) {
            return null;
        }
    }

    private static String mask(String number) {
        return number.replaceAll("(\\d{3})\\d{4}(\\d{4})$", "$1****$2");
    }
}

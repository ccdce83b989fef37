/*
 * Runs the launch screen: it goes full-screen, may prefetch phone info for one-key login, and
 * after a 200 ms delay asks the server which screen to open. The market response stores a home
 * switch, then either opens a web page or falls through to a token request. That token request
 * stores a life switch and opens the main screen, or opens login. Every path that starts a new
 * screen also finishes the splash, and the single disposable field holds whichever request was
 * started most recently.
 */
package com.vallator.market.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.vallator.market.MainActivity;
import com.vallator.market.R;
import com.vallator.market.bean.CreditSwitchBean;
import com.vallator.market.bean.CreditSwitchInfo;
import com.vallator.market.utils.ApiRequestUtils;
import com.vallator.market.utils.JsonUtils;
import com.vallator.market.utils.LocalJsonResultUtils;
import com.vallator.market.utils.SPUtils;
import com.vallator.market.utils.SubscribeUtils;

import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    /**
     * goMarket stores its subscription here and goMainWithToken then overwrites it, so the field
     * holds only the chain's latest request.
     */
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);
        // The prefetch is fired without waiting; its callback only logs, so it never delays or
        // changes the navigation started next.
        initGetPhoneInfo();

        initIntent();
    }

    /**
     * 获取手机信息
     */
    private void initGetPhoneInfo() {
        String token = SPUtils.getString("token", "", this);
        boolean isAgreePrivacy = SPUtils.getBoolean("is_agree_privacy", false, this);
        // Prefetch runs only when both hold: a non-empty saved token and an accepted privacy flag.
        if (!TextUtils.isEmpty(token) && isAgreePrivacy) {
            OneKeyLoginManager.getInstance().getPhoneInfo((code, result) -> {
                Log.e("appdebug", "预取号： code==" + code + "   result==" + result);
            });
        }
    }

    /**
     * 使用主市场
     */
    private void goMarket() {
        // A failed request goes on to the token check, as any Switch other than 2 does.
        disposable = ApiRequestUtils.requestGoMarket()
                .compose(SubscribeUtils.switchSchedulers())
                .subscribe(s -> {
                    doResult(new JSONObject(s));
                }, throwable -> {
                    goMainWithToken();
                });
    }

    /**
     * 进入主页
     */
    private void goMainWithToken() {
        disposable = ApiRequestUtils.requestMainWithToken()
                .compose(SubscribeUtils.switchSchedulers())
                .subscribe(s -> {
                    JSONObject obj = new JSONObject(s);
                    int code = JsonUtils.parseJsonInt(obj, "code");
                    // Only code 1 opens the main screen, and only when both the bean and its data
                    // parse; any other code, or a failed request, opens login.
                    if (code == 1) {
                        CreditSwitchBean bean = LocalJsonResultUtils.JsonToObject(s, CreditSwitchBean.class);
                        if (bean != null) {
                            CreditSwitchInfo info = bean.getData();
                            if (info != null) {
                                // The tab switch value is saved under life_switch before
                                // MainActivity is started, so it is already stored when that
                                // screen launches.
                                SPUtils.putInt("life_switch", info.getTab_kg(), this);
                                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                            }
                        }
                    } else {
                        startActivity(new Intent(SplashActivity.this, LoginAndRegisterActivity.class));
                    }
                    // Runs for every code, so with code 1 but a missing bean or data the splash
                    // closes without starting any screen.
                    finish();
                }, throwable -> {
                    startActivity(new Intent(SplashActivity.this, LoginAndRegisterActivity.class));
                    finish();
                });
    }

    private void doResult(JSONObject obj) {
        JSONObject data = JsonUtils.parseJsonObject(obj, "data");
        int home = JsonUtils.parseJsonInt(data, "home");
        // home is saved to home_switch before the branch, so it is stored on both the web-page
        // path and the token path.
        SPUtils.putInt("home_switch", home, this);
        JSONObject allSwitch = JsonUtils.parseJsonObject(data, "allSwitch");
        int aSwitch = JsonUtils.parseJsonInt(allSwitch, "Switch");
        // Example: allSwitch {Switch: 2, url: u} opens u in WebViewActivity with the title hidden
        // and ends the splash, while Switch 1 runs the token request instead.
        if (aSwitch == 2) {
            String url = JsonUtils.parseJsonString(allSwitch, "url");
            Intent intent = new Intent(SplashActivity.this, WebViewActivity.class);
            intent.putExtra("web_url", url);
            intent.putExtra("hide_title", true);
            startActivity(intent);
            finish();
        } else {
            goMainWithToken();
        }
    }

    /**
     * 延迟200毫秒后请求市场开关
     */
    private void initIntent() {

        // The thread only schedules the message. handleMessage runs on the main thread, because
        // the handler was bound to the main looper when the activity was built, so goMarket starts
        // there about 200 ms later.
        new Thread(() -> {
            Message msg = Message.obtain();
            handler.sendMessageDelayed(msg, 200);
        }).start();

    }

    /**
     * Created with the no-argument constructor during field initialisation, which binds it to the
     * creating thread's looper; any message it receives starts goMarket.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull final Message msg) {
            super.handleMessage(msg);
            goMarket();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes only the subscription stored last, and drops a request not yet sent.
        SubscribeUtils.disposable(disposable);
        handler.removeCallbacksAndMessages(null);
    }
}

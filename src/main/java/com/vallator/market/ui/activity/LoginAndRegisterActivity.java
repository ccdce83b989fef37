/*
 * Runs the sign-in screen, which offers two ways to get a stored login token: an SMS-code form and
 * a one-key login auth page from OneKeyLoginManager. On creation it binds views and listeners,
 * then either shows the agreement dialog or, if agreement is already stored, initialises the
 * captcha slider and the one-key SDK. The SMS route needs a captcha token from the slider before
 * getSmsCode runs, and a typed code before toLogin runs. The one-key route goes through
 * openSyLogin and openLoginActivity, then exchanges the SDK token with the server. Both routes
 * write the phone and any returned token to preferences and then call goMainWithToken, which
 * fetches a switch value before opening MainActivity; request subscriptions held in fields are
 * disposed in onDestroy.
 */
package com.vallator.market.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.dx.mobile.captcha.DXCaptchaView;
import com.vallator.market.MainActivity;
import com.vallator.market.R;
import com.vallator.market.base.BaseActivity;
import com.vallator.market.bean.BaseBean;
import com.vallator.market.bean.CreditSwitchBean;
import com.vallator.market.bean.CreditSwitchInfo;
import com.vallator.market.bean.LoginAndRegisterBean;
import com.vallator.market.config.ConfigUtils;
import com.vallator.market.utils.ApiRequestUtils;
import com.vallator.market.utils.JsonUtils;
import com.vallator.market.utils.LocalJsonResultUtils;
import com.vallator.market.utils.SPUtils;
import com.vallator.market.utils.SubscribeUtils;
import com.vallator.market.utils.ToastUtils;
import com.vallator.market.utils.UIUtils;
import com.vallator.market.view.AgreementDialogFragment;

import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAndRegisterActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvGetSmsCode;
    private EditText etPhoneNum, etSmsCode;
    private Button btnLoginAndRegister;
    /**
     * Read from the inputs on each button click and then used by getSmsCode and toLogin, so they
     * hold whatever the most recent click captured.
     */
    private String phoneNum, smsCode;
    private DXCaptchaView dxCaptcha;
    /**
     * Set by a successful slide and required before an SMS code can be requested; cleared after
     * each non-empty SMS response, so each request needs a fresh slide.
     */
    private String captchaToken;
    private CheckBox cbAgree;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; it starts at 0, so
     * the first press always shows the hint.
     */
    private long pretime;

    //倒计时60秒
    private CountDownTimer countDownTimer;
    /**
     * Only the latest subscription of each request kind is held, and onDestroy disposes whatever
     * these fields hold at that point.
     */
    private Disposable smsCodeDisposable;
    private Disposable syLoginDisposable;
    private Disposable goMainDisposable;
    private Disposable loginDisposable;

    //闪验登录，loading过渡动画
    private RelativeLayout loadingView;
    /**
     * Holds the agreement state read at creation and doubles as the one-shot flag that onResume
     * consumes.
     */
    private boolean isAgree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_and_register);
        initView();
        // initListener attaches listeners to the views found in initView, so initView must run
        // first.
        initListener();
    }

    private void initView() {
        tvGetSmsCode = findViewById(R.id.tv_get_sms_code);
        etPhoneNum = findViewById(R.id.et_phone_num);
        etSmsCode = findViewById(R.id.et_sms_code);
        btnLoginAndRegister = findViewById(R.id.btn_login_and_register);
        cbAgree = findViewById(R.id.cb_agree);
        loadingView = findViewById(R.id.layout_shanyan_dialog);

        //初始化注册按钮状态
        setRegisterButton(cbAgree.isChecked());

        // The timer is only created here; it starts after the server accepts an SMS request.
        initCountDownTimer();

        // The captcha slider and the one-key SDK are initialised only through this call, either at
        // once or after the user agrees.
        showAgreementDialog();
    }

    private void showAgreementDialog() {

        // Agreeing later writes the preference but leaves the flag false for the life of this
        // activity.
        isAgree = SPUtils.getBoolean("is_agree_privacy", false, this);
        // Without stored agreement the dialog is shown; declining only shows a notice and
        // initialises neither the captcha nor the one-key SDK.
        if (!isAgree) {
            AgreementDialogFragment dialog = new AgreementDialogFragment();
            dialog.setOnAgreeListener(new AgreementDialogFragment.onAgreeListener() {
                @Override
                public void onAgree() {
                    SPUtils.putBoolean("is_agree_privacy", true, LoginAndRegisterActivity.this);
                    // Agreeing initialises the captcha first and then the one-key SDK, as the
                    // else branch does when agreement was already stored.
                    initDXCaptchaView();
                    initShanYanSDK();
                }

                @Override
                public void onDisAgree() {
                    showTipDialog();
                }
            });
            dialog.show(getSupportFragmentManager(), "AgreementDialogFragment");
        } else {
            initDXCaptchaView();
            initShanYanSDK();
        }
    }

    /**
     * 提示框
     */
    private void showTipDialog() {
        // The notice has a single dismiss button and changes no state, so agreement stays
        // unstored.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示")
                .setMessage("小橙花仅会将你的信息用于提供服务或改善服务体验，我们将保护您的信息安全")
                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }


    /**
     * 初始化一键登录
     */
    private void initShanYanSDK() {
        OneKeyLoginManager.getInstance().setDebug(false);
        // The init result arrives in this callback, which only logs the code and result; nothing
        // else reads it.
        OneKeyLoginManager.getInstance().init(context, "YOUR_SHANYAN_APP_ID", (code, result) -> {
            Log.e("xinxianghua", "LoginAndRegisterActivity>>>" + "闪验初始化：code>>>" + code + "   result==" + result);
        });
    }


    private void initDXCaptchaView() {
        // Looked up here rather than in initView, so dxCaptcha stays null until the captcha is
        // initialised; the null checks in the reload and destroy paths rely on this.
        dxCaptcha = findViewById(R.id.dxCaptcha);
        dxCaptcha.init("YOUR_DX_CAPTCHA_APP_ID");
        // Slider events: success stores the token that the get-code click requires, failure shows
        // a toast and reloads the slider for another try, and all other events are ignored.
        dxCaptcha.startToLoad((view, event, map) -> {
            switch (event) {
                case DXCAPTCHA_SUCCESS:
                    captchaToken = map.get("token");
                    break;
                case DXCAPTCHA_FAIL:
                    showToast("验证失败，请重试");
                    if (dxCaptcha != null) {
                        dxCaptcha.reload();
                    }
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * 获取验证码按钮的倒计时
     */
    private void initCountDownTimer() {
        // Counts 60 s in 1 s steps; each tick disables the get-code text and shows the seconds
        // left, e.g. 45000 ms left shows 45 followed by the resend string, and onFinish re-enables
        // it with the original text.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetSmsCode.setEnabled(false);
                tvGetSmsCode.setTextColor(getResources().getColor(R.color.text_color_cc));
                tvGetSmsCode.setText(millisUntilFinished / 1000 + getString(R.string.str_resend_code));
            }

            @Override
            public void onFinish() {
                tvGetSmsCode.setEnabled(true);
                tvGetSmsCode.setTextColor(getResources().getColor(R.color.text_color_72));
                tvGetSmsCode.setText(R.string.str_get_sms_code);
            }
        };
    }


    /**
     * 初始化监听事件
     */
    private void initListener() {
        //获取手机的验证码
        tvGetSmsCode.setOnClickListener(this);
        //登录注册按钮初始化
        btnLoginAndRegister.setOnClickListener(this);
        //用户协议点击
        findViewById(R.id.tv_agreement).setOnClickListener(this);
        //隐私政策点击
        findViewById(R.id.tv_agreement2).setOnClickListener(this);

        //关闭、取消
        findViewById(R.id.tv_cancle).setOnClickListener(this);

        //闪验一键登录弹框
        findViewById(R.id.tv_phone_login).setOnClickListener(this);

        // The checkbox only drives the login button's enabled state and background; the get-code
        // and one-key actions are not gated by it.
        cbAgree.setOnCheckedChangeListener((buttonView, isChecked) -> setRegisterButton(isChecked));
    }

    /**
     * 设置按钮状态
     */
    private void setRegisterButton(boolean isClick) {
        // The background switches between the normal selector and the unchecked shape to match the
        // enabled state.
        btnLoginAndRegister.setEnabled(isClick);
        btnLoginAndRegister.setBackgroundResource(isClick ?
                R.drawable.btn_login_selector :
                R.drawable.bg_unckeck_agree_shape);
    }

    private void startCountTimer() {
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    /**
     * Cancelling in onDestroy stops further ticks from updating the text view after the activity
     * is gone.
     */
    private void stopCountTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_and_register:
                // The login branch checks only that both fields are non-empty; unlike the get-code
                // branch, it does not check the phone format.
                phoneNum = etPhoneNum.getText().toString();
                smsCode = etSmsCode.getText().toString();
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.showToastMessage(this, R.string.str_input_phone);
                    return;
                }

                if (TextUtils.isEmpty(smsCode)) {
                    ToastUtils.showToastMessage(this, "请输入验证码");
                    return;
                }
                toLogin();
                break;
            case R.id.tv_get_sms_code:
                // Checks run in order: non-empty phone, a captcha token from the slider, then
                // UIUtils.isChinaPhoneLegal; the first failure shows its toast and stops.
                phoneNum = etPhoneNum.getText().toString();
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.showToastMessage(this, R.string.str_input_phone);
                    return;
                }
                if (TextUtils.isEmpty(captchaToken)) {
                    ToastUtils.showToastMessage(this, "请滑动下方验证");
                    return;
                }
                boolean isMobileNO = UIUtils.isChinaPhoneLegal(phoneNum);
                if (!isMobileNO) {
                    ToastUtils.showToastMessage(this, "请输入正确的手机号");
                    return;
                }

                getSmsCode();
                break;
            case R.id.tv_agreement:
                startActivity(new Intent(this, AgreementActivity.class));
                break;
            case R.id.tv_agreement2:
                startActivity(new Intent(this, PolicyActivity.class));
                break;
            case R.id.tv_cancle:
                finish();
                System.exit(0);
                break;
            case R.id.tv_phone_login:
                openSyLogin();
                break;
            default:
                break;
        }
    }


    /**
     * 闪验登录
     */
    private void openSyLogin() {
        // The loading overlay is shown before the auth theme is set and the page is requested;
        // both callbacks in openLoginActivity hide it again.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        //自定义授权页面样式
        OneKeyLoginManager.getInstance().setAuthThemeConfig(ConfigUtils.getDialogUiConfig(getApplicationContext()), ConfigUtils.getLandscapeUiConfig(getApplicationContext()));
        // The theme must be set before the auth page is opened for it to apply.
        openLoginActivity();
    }


    /**
     * 拉起闪验授权页，授权一键登录
     */
    private void openLoginActivity() {
        // openLoginAuth takes two callbacks: the first reports whether the auth page opened, the
        // second reports what the user did on it.
        OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                // Code 1000 is logged as opened; among other codes only 1023 shows a toast, and
                // the rest are just logged.
                if (1000 == code) {
                    Log.e("xibei", "拉起授权页成功：" + " _code==" + code + "   _result==" + result);
                } else {
                    Log.e("xibei", "拉起授权页失败：" + " _code==" + code + "   _result==" + result);
                    if (code == 1023) {
                        ToastUtils.showToastMessage(LoginAndRegisterActivity.this, "无法识别sim卡或没有sim卡");
                    }
                }
            }
        }, (code, result) -> {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            //其他登录方式回调监听
            if (1011 == code) {
                Log.e("xibei", "用户点击授权页返回：" + " _code==" + code + "   _result==" + result);
            } else if (1000 == code) {
                Log.e("xibei", "用户点击登录获取token成功：" + " _code==" + code);
                try {
                    // A JSONException from parsing the SDK result is caught below and ends in
                    // syLoginError.
                    JSONObject resultJson = new JSONObject(result);
                    String token = JsonUtils.parseJsonString(resultJson, "token");
                    // The SDK token is exchanged through requestSyLogin; the reply must have code
                    // 1 and a non-empty token and phone under data, otherwise syLoginError runs.
                    syLoginDisposable = ApiRequestUtils.requestSyLogin(token)
                            .compose(SubscribeUtils.switchSchedulers())
                            .subscribe(json -> {
                                // The SDK loading indicator is hidden as soon as any reply
                                // arrives, before the reply is checked.
                                OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                                JSONObject jsonObject = new JSONObject(json);
                                int loginCode = JsonUtils.parseJsonInt(jsonObject, "code");
                                if (loginCode == 1) {
                                    JSONObject data = JsonUtils.parseJsonObject(jsonObject, "data");
                                    String loginToken = JsonUtils.parseJsonString(data, "token");
                                    String phone = JsonUtils.parseJsonString(data, "phone");
                                    Log.e("xibei", "loginToken：" + (TextUtils.isEmpty(loginToken) ? "" : "***"));
                                    Log.e("xibei", "phone：" + phone);
                                    if (TextUtils.isEmpty(loginToken) || TextUtils.isEmpty(phone)) {
                                        syLoginError();
                                    } else {
                                        // Both values are stored first; goMainWithToken is called
                                        // with true so that it also closes the auth page once the
                                        // main page opens.
                                        SPUtils.putString("token", loginToken, this);
                                        SPUtils.putString("phone", phone, this);
                                        goMainWithToken(true);
                                        Log.e("xibei", "toMain");

                                    }
                                } else {
                                    syLoginError();
                                }
                            }, e -> syLoginError());

                } catch (JSONException e) {
                    e.printStackTrace();
                    syLoginError();
                }
            } else {
                syLoginError();
                // 登录失败
                Log.e("xibei", "用户点击登录获取token失败：" + " _code==" + code + "   _result==" + result);
            }
        });
    }

    /**
     * Shared failure path for the one-key route: a toast, then the SDK loading indicator is hidden
     * and the auth page is closed.
     */
    private void syLoginError() {
        ToastUtils.showToastMessage(this, "一键登录失败");
        OneKeyLoginManager.getInstance().setLoadingVisibility(false);
        OneKeyLoginManager.getInstance().finishAuthActivity();
    }

    /**
     * 获取短信
     */
    private void getSmsCode() {
        // Sends the phone and captcha token; on code 1 the countdown starts. The toast text falls
        // back in order: the success string on code 1, else the server msg if non-empty, else the
        // error string.
        smsCodeDisposable = ApiRequestUtils.requestGetSmsCode(phoneNum, captchaToken)
                .compose(SubscribeUtils.switchSchedulers())
                .subscribe(result -> {
                    // An empty response body does nothing: no toast and no reload, and the captcha
                    // token stays available for another request.
                    if (!TextUtils.isEmpty(result)) {
                        BaseBean baseBean = LocalJsonResultUtils.JsonToObject(result, BaseBean.class);
                        String msg = getString(R.string.str_send_sms_code_success);
                        if (baseBean != null && baseBean.getCode() == 1) {
                            startCountTimer();
                        } else {
                            if (baseBean != null && !TextUtils.isEmpty(baseBean.getMsg())) {
                                msg = baseBean.getMsg();
                            } else {
                                msg = getString(R.string.str_send_sms_code_error);
                            }
                        }

                        // The widget is reloaded after every non-empty response, whether it
                        // succeeded or failed, and the spent token is cleared for a new slide.
                        if (dxCaptcha != null) {
                            dxCaptcha.reload();
                        }
                        captchaToken = null;

                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showToastMessage(this, msg);
                        }


                    }
                }, throwable -> {
                    // A failed request shows the error toast but keeps the captcha token and does
                    // not reload the slider.
                    Log.e("xibei", "throwable---" + throwable.getLocalizedMessage());
                    ToastUtils.showToastMessage(this, getString(R.string.str_send_sms_code_error));
                });

    }

    /**
     * 手机号验证码登录
     */
    private void toLogin() {
        // Sends the phone and SMS code captured by the last login click.
        loginDisposable = ApiRequestUtils.requestLoginAndRegister(phoneNum, smsCode)
                .compose(SubscribeUtils.switchSchedulers())
                .subscribe(result -> {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = JsonUtils.parseJsonInt(jsonObject, "code");
                    if (code == 1) {
                        // The phone is stored on code 1 even when data turns out null and the
                        // login-failed toast is shown.
                        SPUtils.putString("phone", phoneNum, this);
                        LoginAndRegisterBean loginAndRegisterBean = LocalJsonResultUtils.JsonToObject(result, LoginAndRegisterBean.class);
                        LoginAndRegisterBean.TokenBean data = loginAndRegisterBean.getData();
                        if (data != null) {
                            String token = data.getToken();
                            // An empty token is not stored, yet goMainWithToken still runs, so any
                            // token stored by an earlier login stays in place.
                            if (!TextUtils.isEmpty(token)) {
                                SPUtils.putString("token", token, this);
                            }
                            goMainWithToken(false);
                        } else {
                            ToastUtils.showToastMessage(this, "登录失败");
                        }
                    } else {
                        // On any other code the server msg is shown; an empty msg shows nothing.
                        String msg = JsonUtils.parseJsonString(jsonObject, "msg");
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showToastMessage(this, msg);
                        }
                    }
                }, throwable -> {
                    Log.e("xibei", "throwable---" + throwable.getLocalizedMessage());
                    ToastUtils.showToastMessage(this, "登录失败");
                });
    }


    /**
     * 登录之后，拿token进入首页
     */
    private void goMainWithToken(boolean isFromOneKeyLogin) {
        // Code 1 with data stores life_switch, opens the main page and closes the one-key auth
        // page if it was used. Any other code restarts this screen. A null bean or null data does
        // nothing. A failed request closes the one-key auth page, or shows a toast.
        goMainDisposable = ApiRequestUtils.requestMainWithToken()
                .compose(SubscribeUtils.switchSchedulers())
                .subscribe(result -> {
                    CreditSwitchBean creditSwitchBean = LocalJsonResultUtils.JsonToObject(result, CreditSwitchBean.class);
                    if (creditSwitchBean != null) {
                        if (creditSwitchBean.getCode() == 1) {
                            CreditSwitchInfo creditSwitchInfo = creditSwitchBean.getData();
                            if (creditSwitchInfo != null) {
                                ToastUtils.showToastMessage(this, "登录成功！");
                                // Tab_kg from the reply is saved as life_switch; MainActivity is
                                // opened before the one-key auth page is closed.
                                SPUtils.putInt("life_switch", creditSwitchInfo.getTab_kg(), this);
                                toMain();
                                if (isFromOneKeyLogin) {
                                    OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                                    OneKeyLoginManager.getInstance().finishAuthActivity();
                                }
                            }
                        } else {
                            startActivity(new Intent(this, LoginAndRegisterActivity.class));
                            finish();
                        }
                    }
                }, throwable -> {
                    if (isFromOneKeyLogin) {
                        syLoginError();
                    } else {
                        ToastUtils.showToastMessage(this, "登录失败");
                    }
                });
    }

    /**
     * 登录之后，拿token进入商城
     */
    private void goMarketWithToken(boolean isFromOneKeyLogin) {
        // On code 1 the reply goes to doResult; any other code starts a new instance of this
        // screen. The current activity finishes in both cases, while a request error is ignored
        // and leaves it open.
        ApiRequestUtils.requestGoMarketWithToken()
                .compose(SubscribeUtils.switchSchedulers())
                .subscribe(result -> {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = JsonUtils.parseJsonInt(jsonObject, "code");
                    if (code == 1) {
                        doResult(jsonObject, isFromOneKeyLogin);
                    } else {
                        startActivity(new Intent(this, LoginAndRegisterActivity.class));

                    }
                    finish();
                }, throwable -> {
                });
    }

    /**
     * 处理token请求结果
     */
    private void doResult(JSONObject jsonObject, boolean isFromOneKeyLogin) {
        // Reads data.allSwitch.Switch plus data.lifeSwitch and data.mallSwitch; the last two are
        // saved as life_switch and mall_switch before the branch.
        JSONObject data = JsonUtils.parseJsonObject(jsonObject, "data");
        JSONObject allSwitch = JsonUtils.parseJsonObject(data, "allSwitch");
        int allSwitchInt = JsonUtils.parseJsonInt(allSwitch, "Switch");

        int lifeSwitch = JsonUtils.parseJsonInt(data, "lifeSwitch");
        int mallSwitch = JsonUtils.parseJsonInt(data, "mallSwitch");

        //记录mall和life是展示网页的开关
        SPUtils.putInt("life_switch", lifeSwitch, this);
        SPUtils.putInt("mall_switch", mallSwitch, this);

        //判断allSwitch，判断全局开关是进入网页还是进入原生首页
        if (allSwitchInt == 2) {
            String url = JsonUtils.parseJsonString(allSwitch, "url");
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("web_url", url);
            intent.putExtra("hide_title", true);
            startActivity(intent);
        } else {
            ToastUtils.showToastMessage(this, "登录成功！");
            toMain();
            if (isFromOneKeyLogin) {
                OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                OneKeyLoginManager.getInstance().finishAuthActivity();
            }
        }
    }

    /**
     * 跳转到主页面
     */
    private void toMain() {
        // Finishing after the start keeps this login screen out of the back stack.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }


    //再按一次退出应用的时间间隔
    private static final long PRE_TIME = 2000L;

    /**
     * 连按两次退出应用
     */
    @Override
    public void onBackPressed() {
        // Two presses within PRE_TIME exit. For example, a press at t=5000 shows the hint and
        // records 5000; a second press at t=6500 is 1500 ms later and exits, but one at t=7500 is
        // 2500 ms later and only shows the hint again.
        long currentTime = System.currentTimeMillis();
        if (currentTime - pretime > PRE_TIME) {
            showToast("再按一次退出应用");
            pretime = currentTime;
        } else {
            finish();
            System.exit(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isAgree is read once from preferences in showAgreementDialog, and onAgree does not
        // update it. The auth page therefore opens by itself only when agreement was stored
        // before this activity was created, and only on the first resume, so backing out of it
        // or returning from the agreement or policy page stays on this screen.
        if (isAgree) {
            isAgree = false;
            openSyLogin();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the overlay whenever this screen stops, so it is not still visible when the user
        // comes back.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // dxCaptcha is null here if the captcha was never initialised, for example when agreement
        // was declined.
        if (dxCaptcha != null) {
            dxCaptcha.destroy();
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        // Clears the one-key manager's listeners, then stops the countdown and disposes the
        // request subscriptions held in fields.
        OneKeyLoginManager.getInstance().removeAllListener();
        stopCountTimer();
        SubscribeUtils.disposable(smsCodeDisposable, loginDisposable, syLoginDisposable, goMainDisposable);
    }
}

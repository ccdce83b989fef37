/*
 * Robolectric tests that drive the login screen end to end. Each test builds
 * LoginAndRegisterActivity, sometimes with the privacy choice already stored through SPUtils, acts
 * on its views, and then checks toasts, dialogs, stored preferences and the next started activity.
 * The inherited server object is asked for the last code it issued to a number, and some tests
 * stop it to make requests fail. The one-key tests must set the SIM number on the shadow
 * TelephonyManager before the click or build that reads it.
 */
package com.vallator.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.auth.AuthPageActivity;
import com.dx.mobile.captcha.DXCaptchaView;
import com.vallator.market.ui.activity.AgreementActivity;
import com.vallator.market.ui.activity.LoginAndRegisterActivity;
import com.vallator.market.ui.activity.PolicyActivity;
import com.vallator.market.utils.ApiRequestUtils;
import com.vallator.market.utils.SPUtils;
import com.vallator.market.view.AgreementDialogFragment;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {
    private static final String PHONE = "13812345678";
    /**
     * Robolectric gives each test a fresh application, and SPUtils reads and writes preferences
     * through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * With agreed true, the flag is written before the activity is built and set up. It is
     * therefore present for the whole create, start and resume pass that setup runs. With false,
     * nothing is written.
     */
    private LoginAndRegisterActivity open(boolean agreed) {
        if (agreed) {
            SPUtils.putBoolean("is_agree_privacy", true, app);
        }
        return Robolectric.buildActivity(LoginAndRegisterActivity.class).setup().get();
    }

    /**
     * The cast is unchecked, so the id must name an EditText in the activity's layout.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Only the latest toast is compared, so an earlier toast with the same text that has since
     * been replaced does not count.
     */
    private static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * An intent with no component makes getComponent return null and this line throw.
     */
    private static String started(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * The test fails if no fragment has that tag. requireView throws if the fragment has no view
     * yet.
     */
    private static void answerAgreement(LoginAndRegisterActivity a, int button) {
        AgreementDialogFragment f = (AgreementDialogFragment) a.getSupportFragmentManager()
                .findFragmentByTag("AgreementDialogFragment");
        assertNotNull(f);
        f.requireView().findViewById(button).performClick();
    }

    @Test
    public void agreeStoresChoiceAndDisagreeShowsNotice() {
        // Disagreeing must raise a dialog and leave the flag unset, which is read here with
        // default false. The title is found through appcompat's alertTitle id, so the dialog must
        // be an appcompat AlertDialog.
        answerAgreement(open(false), R.id.tv_disagree);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals("温馨提示", ((TextView) tip.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertFalse(SPUtils.getBoolean("is_agree_privacy", false, app));
        // A second, fresh activity is opened for the agree path, because the first activity's
        // dialog has already been answered.
        answerAgreement(open(false), R.id.tv_agree);
        assertTrue(SPUtils.getBoolean("is_agree_privacy", false, app));
    }

    @Test
    public void smsCodeNeedsSlideThenReachesServerAndCountsDown() {
        LoginAndRegisterActivity a = open(true);
        TextView get = a.findViewById(R.id.tv_get_sms_code);
        type(a, R.id.et_phone_num, PHONE);
        // This first click comes before the slider is moved, so the toast checked next is the one
        // raised while the captcha is not passed.
        get.performClick();
        toast("请滑动下方验证");
        DXCaptchaView dx = a.findViewById(R.id.dxCaptcha);
        // setProgress reports only a change the user did not make. The test therefore also calls
        // onStopTrackingTouch through the shadow, the callback that a released drag would trigger,
        // with the slider at its maximum.
        dx.setProgress(dx.getMax());
        shadowOf(dx).getOnSeekBarChangeListener().onStopTrackingTouch(dx);
        get.performClick();
        // The test waits for the button to become disabled before it reads the server or the
        // label, so those checks do not run ahead of the request.
        waitFor(() -> !get.isEnabled());
        assertNotNull(server.lastCode(PHONE));
        assertTrue(get.getText().toString().endsWith("秒后重发"));
    }

    @Test
    public void smsLoginShowsServerErrorThenStoresTokenAndOpensMain() {
        LoginAndRegisterActivity a = open(true);
        // Ticks the agreement checkbox, which the last test shows gates the login button.
        a.findViewById(R.id.cb_agree).performClick();
        // The code is requested directly through ApiRequestUtils, skipping the captcha.
        // blockingFirst waits for the response, so lastCode has a value before it is read.
        ApiRequestUtils.requestGetSmsCode(PHONE, "captcha").blockingFirst();
        String code = server.lastCode(PHONE);
        type(a, R.id.et_phone_num, PHONE);
        // Appending a digit makes the code wrong, for example 4821 becomes 48211. The server must
        // reject it and the error toast must appear.
        type(a, R.id.et_sms_code, code + "1");
        a.findViewById(R.id.btn_login_and_register).performClick();
        toast("验证码错误");
        type(a, R.id.et_sms_code, code);
        a.findViewById(R.id.btn_login_and_register).performClick();
        // The correct code must start MainActivity and leave the phone and a non-empty token in
        // preferences.
        assertEquals(MainActivity.class.getName(), started(nextStarted(a)));
        assertEquals(PHONE, SPUtils.getString("phone", "", app));
        assertFalse(SPUtils.getString("token", "", app).isEmpty());
    }

    private void sim(String number) {
        // The permission is granted first so that the app may read the line number set next.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(number);
    }

    /**
     * The activity must already be open. The auth page is built from the very intent that was
     * started, so it carries that intent's extras. Its confirm control is found only by position,
     * as the third child of the root in the content view, so reordering that layout would click a
     * different view.
     */
    private AuthPageActivity confirmOnAuthPage(LoginAndRegisterActivity a, String simNumber) {
        sim(simNumber);
        a.findViewById(R.id.tv_phone_login).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(AuthPageActivity.class.getName(), started(page));
        AuthPageActivity auth = Robolectric.buildActivity(AuthPageActivity.class, page).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) auth.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(2).performClick();
        return auth;
    }

    @Test
    public void oneKeyLoginNeedsSimThenLogsInWithItsNumber() {
        LoginAndRegisterActivity a = open(true);
        // No line number is set before sim is called, so the one-key attempt made on opening must
        // end with this toast.
        toast("无法识别sim卡或没有sim卡");
        AuthPageActivity auth = confirmOnAuthPage(a, PHONE);
        assertEquals(MainActivity.class.getName(), started(nextStarted(a)));
        assertEquals(PHONE, SPUtils.getString("phone", "", app));
        // After a successful login, the auth page must finish itself.
        assertTrue(auth.isFinishing());
    }

    @Test
    public void authPageOpensByItselfOnceSoBackLeavesTheSmsForm() {
        // The SIM number and the agreement are both set before the build, so the activity can open
        // the auth page by itself during setup.
        sim(PHONE);
        SPUtils.putBoolean("is_agree_privacy", true, app);
        ActivityController<LoginAndRegisterActivity> c = Robolectric.buildActivity(LoginAndRegisterActivity.class).setup();
        assertEquals(AuthPageActivity.class.getName(), started(shadowOf(app).getNextStartedActivity()));
        // The same instance is cycled through stop and restart. A null next intent means the page
        // was not launched a second time, so a user who comes back from it stays on the SMS form.
        c.pause().stop().restart().start().resume();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void mainPageErrorAfterOneKeyLoginClosesThePageWithAToast() {
        // With trampoline, any work scheduled on the IO scheduler runs at once on the thread that
        // schedules it.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        LoginAndRegisterActivity a = open(true);
        AuthPageActivity auth = confirmOnAuthPage(a, PHONE);
        // The server is stopped only after confirming, so the requests made up to here have been
        // answered and later ones fail. The page must then close with the toast, and MainActivity
        // must not open.
        server.stop();
        toast("一键登录失败");
        assertTrue(auth.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void refusedOneKeyLoginClosesThePageWithAToast() {
        LoginAndRegisterActivity a = open(true);
        // A SIM number other than PHONE must end the same way as the server failure above: with
        // the toast, a finishing page and no next activity.
        AuthPageActivity auth = confirmOnAuthPage(a, "10086");
        toast("一键登录失败");
        assertTrue(auth.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void linksOpenTermsLoginNeedsCheckAndBackWarns() {
        // No agreement is stored, so the login button must stay disabled until the checkbox is
        // ticked.
        LoginAndRegisterActivity a = open(false);
        a.findViewById(R.id.tv_agreement).performClick();
        assertEquals(AgreementActivity.class.getName(), started(nextStarted(a)));
        a.findViewById(R.id.tv_agreement2).performClick();
        assertEquals(PolicyActivity.class.getName(), started(nextStarted(a)));
        assertFalse(a.findViewById(R.id.btn_login_and_register).isEnabled());
        a.findViewById(R.id.cb_agree).performClick();
        assertTrue(a.findViewById(R.id.btn_login_and_register).isEnabled());
        // A first back press must only show the toast checked next.
        a.onBackPressed();
        toast("再按一次退出应用");
    }
}

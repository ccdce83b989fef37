/*
 * Drives the loan screens under Robolectric against the local test server from AppTestBase: the
 * confirmation screen with and without an amount, every fixed-title screen, and the installment
 * list adapter. Tests that need a session first log in through the real request calls, so a stored
 * token goes with each request the screen sends.
 */
package com.vallator.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.vallator.market.ui.activity.*;
import com.vallator.market.ui.activity.mypage.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoanTest extends AppTestBase {

    /**
     * Opens the confirmation screen with four fixed extras; a null amount leaves the ed extra out
     * entirely, which the refusal test relies on.
     */
    private SureJiekuanActivity confirm(String amount) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SureJiekuanActivity.class)
                .putExtra("city", "杭州").putExtra("qx", "12个月").putExtra("yt", "消费").putExtra("xh", "等额本息");
        // setup runs create, start and resume, so the screen has read its extras before the test
        // looks at it.
        return Robolectric.buildActivity(SureJiekuanActivity.class, amount == null ? intent : intent.putExtra("ed", amount)).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Walks one full apply: the submit blocked while unchecked, the accepted submit, then the two
     * links.
     */
    @Test
    public void loanConfirmationSubmitsAndOpensApplied() throws Exception {
        // Stores a server-issued token, which goes with every request the screen makes.
        login("13812345678");
        SharedPreferences share = RuntimeEnvironment.getApplication().getSharedPreferences("share", 0);
        // commit, not apply, so the flag is already on disk when the screen starts; the later
        // check expects a successful submit to remove it.
        share.edit().putBoolean("isFirstRun3", true).commit();
        SureJiekuanActivity activity = confirm("5000");
        // The ed value 5000 appears with the 元 suffix, and the 12个月 extra appears unchanged in
        // qs1.
        assertEquals("5000元", text(activity, R.id.ed1));
        assertEquals("12个月", text(activity, R.id.qs1));

        // Unchecked agreement: the click only toasts str_no_check_private and sends nothing, as
        // the server's still empty application list shows.
        activity.findViewById(R.id.btn_next).performClick();
        assertEquals(activity.getString(R.string.str_no_check_private), ShadowToast.getTextOfLatestToast());
        assertTrue(server.applications().isEmpty());

        ((CheckBox) activity.findViewById(R.id.cb_agree)).setChecked(true);
        activity.findViewById(R.id.btn_next).performClick();
        // nextStarted has to wait because the submit is answered asynchronously; ApplayAct opens
        // only after the server has accepted it.
        assertEquals(ApplayAct.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals("申请已提交", ShadowToast.getTextOfLatestToast());
        // The server recorded the posted form, so its amount and city fields match the extras.
        assertEquals("5000", server.applications().get(0).get("amount"));
        assertEquals("杭州", server.applications().get(0).get("city"));
        // A successful submit clears isFirstRun3 from the share preferences.
        assertFalse(share.contains("isFirstRun3"));

        // The links are checked after submitting; getNextStartedActivity hands out started
        // activities in order, and nextStarted has already taken ApplayAct.
        activity.findViewById(R.id.tv_agreement2).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("web_url").endsWith("agreement-list.html"));
        // The s2 view opens the work information screen.
        activity.findViewById(R.id.s2).performClick();
        assertEquals(FinishworkplaceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Without an amount the server refuses; its message is toasted and no screen opens.
     */
    @Test
    public void refusedLoanShowsTheServersMessageAndStays() throws Exception {
        login("13812345678");
        SureJiekuanActivity activity = confirm(null);
        // The missing ed extra shows as null元; the server's refusal message that follows begins
        // with amount.
        assertEquals("null元", text(activity, R.id.ed1));
        ((CheckBox) activity.findViewById(R.id.cb_agree)).setChecked(true);
        activity.findViewById(R.id.btn_next).performClick();
        // Polls until the answer reaches the main thread and its message is toasted.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("amount"));
        // No activity was started, so the user stays on the confirmation screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Builds each fixed-title screen, SfzMsgActivity itself included, checks its tv_title, and
     * checks that ll_menu_close finishes it.
     */
    @Test
    public void titleScreensShowTheirTitleAndClose() {
        List<Object[]> screens = Arrays.asList(new Object[][]{
                {SfzMsgActivity.class, "身份证信息"}, {AgreementActivity.class, "用户协议"}, {PolicyActivity.class, "隐私政策"},
                {AboutActivity.class, "关于我们"}, {ContactActivity.class, "联系我们"}, {PrivateActivity.class, "隐私"},
                {SettingActivity.class, "设置"}, {CreditActivity.class, "借款"}, {QbxyActivity.class, "协议"},
                {JieKuanAgreementActivity.class, "借款协议"}, {FinishworkplaceActivity.class, "工作信息"},
                {FinsihPersonmsgActivity.class, "个人信息"}, {FinsihconnectActivity.class, "联系人信息"},
                {ShenfenAct.class, "身份认证"}, {SUccesStateAct.class, "审核通过"}, {StateAct3.class, "审核中"},
                {OrderAct.class, "我的订单"}, {ApplayAct.class, "申请已提交"}});
        for (Object[] screen : screens) {
            // The list holds Object, so the cast to Class<Activity> is unchecked.
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<Activity>) screen[0]).setup().get();
            assertEquals(screen[1], text(activity, R.id.tv_title));
            activity.findViewById(R.id.ll_menu_close).performClick();
            assertTrue(activity.isFinishing());
        }
    }

    /**
     * Hosts MyRecyclerViewAdapter in a bare activity, feeds it two trial rows parsed by Gson, and
     * lays the list out at 480 by 800 so both rows are bound as children.
     */
    @Test
    public void installmentRowsShowPeriodAndPaymentAndReportClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        MyRecyclerViewAdapter adapter = new MyRecyclerViewAdapter();
        List<Integer> clicked = new ArrayList<>();
        adapter.setOnItemClickListener((view, position) -> clicked.add(position));
        // Gson parses leniently here, so the unquoted names and single quotes are accepted.
        adapter.setList(Arrays.asList(new Gson().fromJson(
                "[{actualPeriod:3,repayPlanList:[{repayMoney:'1700.00'}]},{actualPeriod:6,repayPlanList:[{repayMoney:'866.67'}]}]",
                JieKuanBean.ResultBean.TrialInfoBean[].class)));
        list.setAdapter(adapter);
        // Measuring and laying out by hand makes the list create and bind its rows now instead of
        // waiting for a frame.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        assertEquals("3期", ((TextView) first.findViewById(R.id.fenqishu)).getText().toString());
        assertEquals("月供：866.67", ((TextView) second.findViewById(R.id.meiyueq)).getText().toString());
        // Row 0 starts selected with white text; other rows get #999999 text, checked here on the
        // second row.
        assertTrue(first.findViewById(R.id.fq_12).isSelected());
        assertEquals(Color.WHITE, ((TextView) first.findViewById(R.id.fenqishu)).getCurrentTextColor());
        assertFalse(second.findViewById(R.id.fq_12).isSelected());
        assertEquals(Color.parseColor("#999999"), ((TextView) second.findViewById(R.id.meiyueq)).getCurrentTextColor());
        // A click on a row reaches the listener with that row's adapter position, here 1.
        second.performClick();
        assertEquals(Arrays.asList(1), clicked);
    }
}

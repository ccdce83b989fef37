/*
 * Shows the loan details passed in as intent extras (ed, yt, qx, xh) and submits the loan
 * application. The submit button requires the agreement box to be checked. It then sends the
 * address extras, the device id, a fixed string, ed, qx and yt in one request, and shows the
 * server's msg. On code 1 it opens ApplayAct and clears a first-run preference. Four rows open
 * detail-entry screens, two links open agreement pages, the close control finishes the screen, and
 * onDestroy disposes the latest submit request.
 */
package com.vallator.market.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallator.market.R;
import com.vallator.market.base.BaseActivity;
import com.vallator.market.ui.activity.mypage.ApplayAct;
import com.vallator.market.utils.ApiRequestUtils;
import com.vallator.market.utils.JsonUtils;
import com.vallator.market.utils.SubscribeUtils;
import com.vallator.market.utils.SystemUtils;
import com.vallator.market.utils.ToastUtils;
import com.vallator.market.view.VerificationCodeView;

import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * 确认借款页面
 */
public class SureJiekuanActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acivity_surejiekuan);

        mTvtitle = findViewById(R.id.tv_title);
        btn_next = findViewById(R.id.btn_next);
        checkBox = findViewById(R.id.cb_agree);
        tv_agreement = findViewById(R.id.tv_agreement);
        ed1 = findViewById(R.id.ed1);
        yt2 = findViewById(R.id.yt2);
        qs1 = findViewById(R.id.qs1);
        xuhuan = findViewById(R.id.xuhuan);

        // All thirteen values are read from the starting intent as strings without checks, so an
        // absent extra stays null until it is shown or sent.
        address = getIntent().getStringExtra("address");
        city = getIntent().getStringExtra("city");
        dataSSCode = getIntent().getStringExtra("dataSSCode");
        district = getIntent().getStringExtra("district");
        dataSSQCode = getIntent().getStringExtra("dataSSQCode");
        lat = getIntent().getStringExtra("lat");
        lng = getIntent().getStringExtra("lng");
        province = getIntent().getStringExtra("province");
        dataSCode = getIntent().getStringExtra("dataSCode");
        ed = getIntent().getStringExtra("ed");
        qx = getIntent().getStringExtra("qx");
        yt = getIntent().getStringExtra("yt");
        xh = getIntent().getStringExtra("xh");
        // String concatenation turns a null extra into the text null; for example, no ed extra
        // shows "null元". The "" + prefixes below do the same for yt, qx and xh.
        ed1.setText(ed + "元");

        yt2.setText("" + yt);
        qs1.setText("" + qx);
        xuhuan.setText("" + xh);

        s1 = findViewById(R.id.s1);
        s2 = findViewById(R.id.s2);
        s3 = findViewById(R.id.s3);
        s4 = findViewById(R.id.s4);


        //个人信息填写
        s1.setOnClickListener(this);
        s2.setOnClickListener(this);
        s3.setOnClickListener(this);
        s4.setOnClickListener(this);

        tv_agreement.setOnClickListener(this);
        findViewById(R.id.tv_agreement2).setOnClickListener(this);
        btn_next.setOnClickListener(this);

        mTvtitle.setText("确认借款");
        findViewById(R.id.ll_menu_close).setOnClickListener(this);


    }

    /**
     * Passed to requestJDDJK in exactly this declared order, ahead of the device id.
     */
    private String address, city, dataSSCode, district, dataSSQCode, lat, lng, province, dataSCode;
    private String ed;
    private String qx;
    private String yt;
    /**
     * xh is only displayed; it is not part of the submitted request.
     */
    private String xh;

    Button btn_next;
    private CheckBox checkBox;
    TextView tv_agreement;
    private boolean isVivo;
    private TextView qs1;
    private TextView ed1;
    private TextView yt2;
    TextView mTvtitle;
    private TextView xuhuan;
    TextView s1, s2, s3, s4;
    /**
     * Each submit tap overwrites this field, so onDestroy disposes only the most recent request.
     */
    private Disposable loanDisposable;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // With the agreement unchecked, the tap ends here with a toast and sends no
                // request.
                if (!checkBox.isChecked()) {
                    Toast.makeText(context, R.string.str_no_check_private, Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.e("appdebug", "借款金额：" + ed);
                // Arguments are the nine address strings, the device id and a fixed string, then
                // ed, qx and yt, each made a string by concatenation, so null is sent as the text
                // null.
                loanDisposable = ApiRequestUtils.requestJDDJK( address,  city,  dataSSCode, district,  dataSSQCode,  lat,  lng,  province,  dataSCode, "" + SystemUtils.getDeviceId(this),"小橙花", "" + ed,  "" + qx,  "" + yt)
                        .compose(SubscribeUtils.switchSchedulers())
                        .subscribe(s -> {
                            // An empty response is only logged; the user sees nothing.
                            if (!TextUtils.isEmpty(s)) {
                                JSONObject object = new JSONObject(s);
                                // msg is toasted for every non-empty response whatever its code,
                                // so failures the server reports also reach the user here.
                                ToastUtils.showToastMessage(this,  ""+JsonUtils.parseJsonString(object, "msg") );

                                int code = JsonUtils.parseJsonInt(object, "code");
                                // Only code 1 counts as success; it opens ApplayAct without
                                // finishing this screen, which stays underneath.
                                if (code == 1) {
                                    startActivity(new Intent(this, ApplayAct.class));
                                    SharedPreferences settings = getSharedPreferences("share", MODE_PRIVATE);
                                    // Removes isFirstRun3 from the share preferences; commit
                                    // writes the change synchronously before returning.
                                    settings.edit().remove("isFirstRun3").commit();
                                }
                            } else {
                                Log.e("JIDUODUO", "ddd111");
                            }
                        }, throwable -> {
                            Log.e("JIDUODUO", "ddd" + throwable.getMessage()+throwable.toString());
                            // A failed request or a response that cannot be parsed shows a generic
                            // retry toast, and nothing is retried automatically.
                            ToastUtils.showToastMessage(this, "申请失败，请稍后重试");
                        });
                break;

            case R.id.s1:
                //个人信息填写
                startActivity(new Intent(SureJiekuanActivity.this, SfzMsgActivity.class));
                break;
            case R.id.s2:
                //个人信息填写
                startActivity(new Intent(SureJiekuanActivity.this, FinishworkplaceActivity.class));
                break;
            case R.id.s3:
                //个人信息填写
                startActivity(new Intent(SureJiekuanActivity.this, FinsihPersonmsgActivity.class));
                break;
            case R.id.s4:
                //个人信息填写
                startActivity(new Intent(SureJiekuanActivity.this, FinsihconnectActivity.class));
                break;
            case R.id.tv_agreement:
                // This link opens an in-app agreement screen, while tv_agreement2 opens a web
                // page.
                startActivity(new Intent(context, JieKuanAgreementActivity.class));
                break;

            case R.id.tv_agreement2:
                goJddAgreement();
                break;

            case R.id.ll_menu_close:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing drops the callbacks of an unfinished submit, so they no longer toast or start
        // ApplayAct once the screen is gone.
        SubscribeUtils.disposable(loanDisposable);
    }

    private void goJddAgreement() {
        // Opens the fixed agreement-list page in WebViewActivity; unlike the splash web path, it
        // passes no hide_title extra.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("web_url", "https://mall.example/agreement/agreement-list.html");
        startActivity(intent);
    }

    private void showpayDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_layout3, null);
        builder.setView(view);
        final AlertDialog myDialog = builder.show();

        ImageView deletePop = view.findViewById(R.id.delete_pop);
        Button btnCommit = view.findViewById(R.id.btnCommit);
        final VerificationCodeView icv = view.findViewById(R.id.icv);
        deletePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });

        icv.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                //验证码输入完成，实现自己的逻辑
                icv.getInputContent();
                Log.i("icv_input", icv.getInputContent());
            }

            @Override
            public void deleteContent() {
                //验证码删除内容
                Log.i("icv_delete", icv.getInputContent());
            }
        });
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });

    }


}

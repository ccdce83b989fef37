/*
 * Shows the profile tab: a masked phone number, an optional promotional image, and rows that open
 * other screens. onCreateView reuses one root view and then calls initView, initData and
 * initListener in that order, since initListener needs ivBlack found by initView. initData sends
 * two requests. The main-data response fills hmdjc and shows ivBlack, and onClick later reads
 * hmdjc for the image's target page, while the user-info response sets the name text. Both
 * subscriptions are disposed in onDestroy.
 */
package com.vallator.market.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vallator.market.R;
import com.vallator.market.base.BaseFragment;
import com.vallator.market.bean.UserDataBean;
import com.vallator.market.bean.UserInfoBean;
import com.vallator.market.bean.main.MainBean;
import com.vallator.market.bean.main.MainData;
import com.vallator.market.bean.main.MainResult;
import com.vallator.market.ui.activity.AboutActivity;
import com.vallator.market.ui.activity.ContactActivity;
import com.vallator.market.ui.activity.FileChooserWebActivity;
import com.vallator.market.ui.activity.PrivateActivity;
import com.vallator.market.ui.activity.SettingActivity;
import com.vallator.market.ui.activity.WebViewActivity;
import com.vallator.market.ui.activity.mypage.OrderAct;
import com.vallator.market.utils.ApiRequestUtils;
import com.vallator.market.utils.JsonUtils;
import com.vallator.market.utils.LocalJsonResultUtils;
import com.vallator.market.utils.SPUtils;
import com.vallator.market.utils.SubscribeUtils;

import io.reactivex.disposables.Disposable;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    private TextView tvUserName;
    private ImageView ivBlack;
    /**
     * Filled from the main-data response and null until it arrives, so taps on the image before
     * then do nothing.
     */
    private MainBean hmdjc;
    private View rootView;

    private Disposable disposable;
    private Disposable mainDispose;

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        // Inflated once and reused; views are looked up again on each onCreateView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        }
        //避免 rootView 同时添加到 两个 父布局中 ，造成异常
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        initView();
        initData();
        initListener();
        return rootView;
    }

    private void initView() {
        tvUserName = rootView.findViewById(R.id.tv_user_name);
        ivBlack = rootView.findViewById(R.id.iv_black);
    }

    private void initData() {
        // Requests from an earlier view are dropped before both are sent again.
        SubscribeUtils.disposable(disposable, mainDispose);
        mainDispose = ApiRequestUtils.requestMain()
                .compose(SubscribeUtils.switchSchedulers())
                .subscribe(json -> {
                    // An empty response body is dropped silently, and so is a parse result that is
                    // null or whose code is not 1.
                    if (TextUtils.isEmpty(json)) {
                        return;
                    }

                    MainResult result = LocalJsonResultUtils.JsonToObject(json, MainResult.class);
                    if (result != null && result.getCode() == 1) {
                        MainData data = result.getData();
                        if (data != null) {
                            hmdjc = data.getHmdjc();
                            // The image is loaded and made visible only when an image URL exists;
                            // otherwise ivBlack keeps its layout visibility.
                            if (hmdjc != null && !TextUtils.isEmpty(hmdjc.getImage_url())) {
                                Glide.with(getActivity()).load(hmdjc.getImage_url()).into(ivBlack);
                                ivBlack.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, e -> {
                    Log.e("xinxianghua", "mainDispose---throwable---" + e.getLocalizedMessage());
                });

        disposable = ApiRequestUtils.requestUserInfo()
                .compose(SubscribeUtils.switchSchedulers())
                .subscribe(json -> {
                    UserDataBean userInfoBean = LocalJsonResultUtils.JsonToObject(json, UserDataBean.class);
                    // A null bean, missing data or empty phone leaves the name text as it was.
                    if (userInfoBean != null) {
                        UserInfoBean infoBean = userInfoBean.getData();
                        if (infoBean != null) {
                            String phone = infoBean.getPhone();
                            if (!TextUtils.isEmpty(phone)) {
                                // Masks the middle four of eleven consecutive digits. For example,
                                // "13812345678" becomes "138****5678". A phone without eleven
                                // consecutive digits is shown unchanged.
                                String pat = "(\\d{3})\\d{4}(\\d{4})";
                                String mobile = phone.replaceAll(pat, "$1****$2");
                                tvUserName.setText(mobile);
                            }
                        }
                    }
                }, e -> {
                    Log.e("xinxianghua", "disposable---throwable---" + e.getLocalizedMessage());
                });
    }

    private void initListener() {
        // Every row shares this fragment as its listener, and onClick dispatches on the view id.
        ivBlack.setOnClickListener(this);
        rootView.findViewById(R.id.ll_about).setOnClickListener(this);
        rootView.findViewById(R.id.ll_customer).setOnClickListener(this);
        rootView.findViewById(R.id.ll_private).setOnClickListener(this);
        rootView.findViewById(R.id.ll_setting).setOnClickListener(this);
        rootView.findViewById(R.id.ll_customer_service).setOnClickListener(this);

        rootView.findViewById(R.id.rl_order).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_about:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.ll_customer:
                startActivity(new Intent(getActivity(), ContactActivity.class));
                break;
            case R.id.ll_private:
                startActivity(new Intent(getActivity(), PrivateActivity.class));
                break;
            case R.id.ll_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.ll_customer_service:
                // Phone comes from shared preferences and defaults to an empty string.
                String phone = SPUtils.getString("phone", "", getActivity());
                String url = "https://ykf-webchat.7moor.com/wapchat.html?accessId=YOUR_ACCESS_ID" +
                        "&fromUrl=%s&urlTitle=小橙花安卓&clientId=%s&language=ZHCN&otherParams=";
                // The generated JSON is appended as the value of the final otherParams parameter.
                // The replace then puts the phone into every "%s", which fills both fromUrl and
                // clientId.
                url = url + JsonUtils.generationJSon("nickName", phone);
                url = url.replace("%s", phone);
                // Opens the chat page in FileChooserWebActivity, passed under the "file_web_url"
                // extra.
                Intent intent = new Intent(context, FileChooserWebActivity.class);
                intent.putExtra("file_web_url", url);
                context.startActivity(intent);
                break;
            case R.id.iv_black:
                // Navigates only once hmdjc has loaded with a non-empty target URL.
                if (hmdjc != null && !TextUtils.isEmpty(hmdjc.getUrl())) {
                    Intent webIntent = new Intent(getActivity(), WebViewActivity.class);
                    webIntent.putExtra("web_url", hmdjc.getUrl());
                    startActivity(webIntent);
                }
                break;
            case R.id.rl_order:
                startActivity(new Intent(getContext(), OrderAct.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Disposing stops late responses from touching views after the fragment is gone.
        SubscribeUtils.disposable(disposable,mainDispose);
    }
}

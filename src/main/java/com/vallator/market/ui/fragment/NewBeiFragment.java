/*
 * Builds the home tab: a two-column category grid and an image banner from the main-data request,
 * plus an apply button routed by the user's verification state. onCreateView reuses one root and
 * calls initView, which starts the main request, then initListener. Category item 0 reports a
 * count and requests borrowing status, opening CreditActivity only when jdd_kg is 1. Other items
 * and banner clicks open WebViewActivity with the item's URL. All four request subscriptions are
 * disposed in onDestroy.
 */
package com.vallator.market.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vallator.market.R;
import com.vallator.market.adapter.NewCategoryAdapter;
import com.vallator.market.base.BaseFragment;
import com.vallator.market.bean.main.MainBean;
import com.vallator.market.bean.main.MainData;
import com.vallator.market.bean.main.MainResult;
import com.vallator.market.ui.activity.CreditActivity;
import com.vallator.market.ui.activity.QbxyActivity;
import com.vallator.market.ui.activity.WebViewActivity;
import com.vallator.market.ui.activity.mypage.SUccesStateAct;
import com.vallator.market.ui.activity.mypage.ShenfenAct;
import com.vallator.market.ui.activity.mypage.StateAct3;
import com.vallator.market.utils.ApiRequestUtils;
import com.vallator.market.utils.JsonUtils;
import com.vallator.market.utils.LocalJsonResultUtils;
import com.vallator.market.utils.SubscribeUtils;
import com.vallator.market.utils.ToastUtils;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.listener.OnBannerListener;

import io.reactivex.disposables.Disposable;

import java.util.List;

import org.json.JSONObject;

public class NewBeiFragment extends BaseFragment implements View.OnClickListener, OnBannerListener<MainBean> {
    private RecyclerView rvCategory;
    private Disposable mainDispose;
    private Disposable categoryDispose;
    private Disposable requestStateDisposable;
    private Disposable countBorrowDisposable;

   private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_new_bei, container, false);
        }
        //避免 rootView 同时添加到 两个 父布局中 ，造成异常
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        initView();
        initListener();
        return rootView;
    }

    private void initView() {
        rvCategory = rootView.findViewById(R.id.rv_category);
        // Runs on every onCreateView, including when the root is reused, so the main data is
        // requested again and mainDispose is replaced.
        getMainData();
    }

    private void initListener() {
        rootView.findViewById(R.id.btn_apply).setOnClickListener(this);
    }

    private void getMainData() {
        mainDispose = ApiRequestUtils.requestMain()
                .compose(SubscribeUtils.switchSchedulers())
                .subscribe(json -> {
                    if (TextUtils.isEmpty(json)) {
                        return;
                    }

                    MainResult result = LocalJsonResultUtils.JsonToObject(json, MainResult.class);
                    if (result != null && result.getCode() == 1) {
                        MainData data = result.getData();
                        if (data != null) {
                            List<MainBean> category = data.getJkfl();
                            // The grid is filled only when the category list has entries, while
                            // the banner is set whether or not it does.
                            if (category.size() > 0) {
                                setCategory(category);
                            }
                            setBanner(data.getBanner());
                        }
                    }
                }, e -> {
                    Log.e("xinxianghua", "mainDispose---throwable---" + e.getLocalizedMessage());
                });

    }

    private void setBanner(List<MainBean> banners) {
        Banner<MainBean, BannerImageAdapter<MainBean>> banner = rootView.findViewById(R.id.banner);
        // Each banner page loads its bean's image_url with Glide, and clicks go to OnBannerClick
        // with the bound bean.
        banner.setAdapter(new BannerImageAdapter<MainBean>(banners) {
            @Override
            public void onBindView(BannerImageHolder holder, MainBean data, int position, int size) {
                Glide.with(holder.itemView).load(data.getImage_url()).into(holder.imageView);
            }
        }).setOnBannerListener(this);
    }

    private void setCategory(List<MainBean> category) {
        rvCategory.setHasFixedSize(true);
        rvCategory.setNestedScrollingEnabled(false);
        // Two spans give a two-column grid. Nested scrolling is off so the list scrolls with its
        // outer container.
        rvCategory.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        NewCategoryAdapter categoryAdapter = new NewCategoryAdapter(R.layout.item_new_category, category);
        rvCategory.setAdapter(categoryAdapter);
        categoryAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Only the first category uses the borrowing check; every other position opens its own
            // URL.
            if (position == 0) {
               // countCreditDetail returns a Disposable that is kept so onDestroy can release it.
               countBorrowDisposable = ApiRequestUtils.countCreditDetail(getActivity(), "600");
                categoryDispose = ApiRequestUtils.requestBorrowing()
                        .compose(SubscribeUtils.switchSchedulers())
                        .subscribe(json -> {
                            JSONObject jsonObject = new JSONObject(json);
                            int resultCode = JsonUtils.parseResultCode(json);
                            if (resultCode == 1) {
                                JSONObject data = JsonUtils.parseJsonObject(jsonObject, "data");
                                int jddKg = JsonUtils.parseJsonInt(data, "jdd_kg");

                                // Navigation happens only when the result code is 1 and jdd_kg is
                                // 1; any other value leaves the user on this screen.
                                if (jddKg == 1) {
                                    startActivity(new Intent(getActivity(), CreditActivity.class));
                                }
                            }
                        }, e -> {
                            Log.e("xinxianghua", "setCategory---throwable---" + e.getLocalizedMessage());
                        });
            } else {
                gotoWeb(category.get(position).getUrl());
            }
        });
    }

    private void gotoWeb(String url) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("web_url", url);
        startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each tap sends a new state request and replaces requestStateDisposable.
        if (id == R.id.btn_apply) {
            requestStateDisposable = ApiRequestUtils.requestState()
                    .compose(SubscribeUtils.switchSchedulers())
                    .subscribe(json -> {
                        JSONObject jsonObject = new JSONObject(json);
                        int resultCode = JsonUtils.parseResultCode(json);
                        JsonUtils.parseJsonString(jsonObject, "msg");

                        if (resultCode == 1) {
                            JSONObject dataJson = JsonUtils.parseJsonObject(jsonObject, "data");
                            // renstatus and is_ocr are read as strings, so the routing below
                            // compares them with "1" and "4" rather than numbers.
                            String state = JsonUtils.parseJsonString(dataJson, "renstatus");
                            String is_ocr = JsonUtils.parseJsonString(dataJson, "is_ocr");

                            // Routing: is_ocr "1" with renstatus "1" opens SUccesStateAct, "4"
                            // opens QbxyActivity, and anything else opens StateAct3. An is_ocr
                            // other than "1" opens ShenfenAct. A result code other than 1
                            // navigates nowhere, and a failed request shows a toast.
                            if (is_ocr.equals("1")) {
                                if ("1".equals(state)) {
                                    startActivity(new Intent(getActivity(), SUccesStateAct.class));
                                }else if ("4".equals(state)) {
                                    startActivity(new Intent(getActivity(), QbxyActivity.class));
                                } else {
                                    startActivity(new Intent(getActivity(), StateAct3.class));
                                }
                            } else {
                                startActivity(new Intent(getActivity(), ShenfenAct.class));
                            }

                        }
                    }, e -> {
                        ToastUtils.showToastMessage(getActivity(), "请求失败，请稍后重试");
                    });
        }
    }

    //banner点击监听
    @Override
    public void OnBannerClick(MainBean data,  int position) {
        // A click with no bean or an empty URL is ignored.
        if (data == null) return;

        String url = data.getUrl();
        if (!TextUtils.isEmpty(url)) {
            gotoWeb(url);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases all four subscriptions so late responses cannot start activities or touch views
        // after destruction.
        SubscribeUtils.disposable(mainDispose,countBorrowDisposable,categoryDispose,requestStateDisposable);
    }
}

/*
 * Hosts the app's bottom-tab screen. initView finds the pager and bottom bar and starts a
 * phone-state permission request, initData builds the fragment list and the matching bar items
 * from two stored switches, and initListener binds an adapter over that list and links the bar to
 * the pager, so initListener must run after initData. The activity also listens on EventBus for
 * "exit" and "show" strings. Whether the permission is granted or denied, it asks the server for a
 * popup advert. onDestroy releases the subscriptions and the EventBus registration.
 */
package com.vallator.market;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.chaychan.library.BottomBarItem;
import com.chaychan.library.BottomBarLayout;
import com.jaeger.library.StatusBarUtil;
import com.vallator.market.base.BaseActivity;
import com.vallator.market.bean.PopupBean;
import com.vallator.market.bean.PopupResult;
import com.vallator.market.ui.fragment.CreditFragment;
import com.vallator.market.ui.fragment.MineFragment;
import com.vallator.market.ui.fragment.NewBeiFragment;
import com.vallator.market.utils.ApiRequestUtils;
import com.vallator.market.utils.LocalJsonResultUtils;
import com.vallator.market.utils.SPUtils;
import com.vallator.market.utils.SubscribeUtils;
import com.vallator.market.view.PopupAdvertiseFragment;
import com.yanzhenjie.permission.AndPermission;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {



    private BottomBarLayout mBarLayout;
    private ViewPager mVp;

    /**
     * Fragments in tab order; each add method appends a fragment and its bar item together, so
     * index i in this list and in the bar is the same tab.
     */
    private List<Fragment> mFragmentList;
    private MainAdapter mainAdapter;

    /**
     * Time of the last back press that only showed the toast; 0 until the first press.
     */
    private long pretime;
    /**
     * Set only when the credit tab is added; null otherwise, which onActivityResult and showCredit
     * check before using it.
     */
    private CreditFragment creditFragment;




    /**
     * Preference keys; initData and initListener read HOME_SWITCH and LIFE_SWITCH, where 1 (also
     * the default when unset) turns the tab on.
     */
    public static final String HOME_SWITCH ="home_switch";
    public static final String MALL_SWITCH ="mall_switch";
    public static final String LIFE_SWITCH ="life_switch";
    /**
     * Kept so onDestroy can dispose the latest subscription of each kind.
     */
    private Disposable goDetailDisposable;
    private Disposable popupDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        initData();
        initListener();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 200 with RESULT_OK is forwarded to the credit fragment; all other
        // results stop at the base class.
        if (resultCode == RESULT_OK && 200 == requestCode){
            if (creditFragment != null) {
                creditFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // Below API 23 only the base class styling applies.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            return;
        }
        StatusBarUtil.setColor(MainActivity.this, getResources().getColor(R.color.text_color_4f),0);
        StatusBarUtil.setDarkMode(MainActivity.this);
    }

    private void initView() {
        mVp = findViewById(R.id.vp);
        mBarLayout = findViewById(R.id.bbl);
        // Both permission callbacks lead to requestPop, so the popup request is made whatever the
        // user answers.
        checkPer();

    }

    /**
     * Both subscribers take String events, so each receives every posted String and ignores any
     * text but its own.
     */
    @Subscribe(threadMode  = ThreadMode.MAIN)
    public void exit(String  message){
        if ("exit".equals(message)){
            finish();
        }
    }
    @Subscribe(threadMode  = ThreadMode.MAIN)
    public void showCredit(String  message){
        if ("show".equals(message)){
           // The credit tab's own index; nothing when the credit tab is switched off.
           if (creditFragment != null) {
               mBarLayout.setCurrentItem(mFragmentList.indexOf(creditFragment));
           }
        }
    }
    private void initData() {
        // Missing values default to 1, so both tabs show until another value is stored.
        int lifeSwitch = SPUtils.getInt(LIFE_SWITCH, 1,this);
        int homeSwitch = SPUtils.getInt(HOME_SWITCH, 1,this);
        mFragmentList = new ArrayList<Fragment>();

        if (homeSwitch == 1) {
            addMain();
        }
        if (lifeSwitch == 1) {
            addCredit();
        }
        // Mine is always added, so the list holds one to three fragments; e.g. home off and life
        // on gives [Credit, Mine], with credit at index 0.
        addMine();
    }

    //首页
    private void addMain() {
        mFragmentList.add(new NewBeiFragment());
        mBarLayout.addItem(createBottomBarItem(R.mipmap.icon_tab_main_normal, R.mipmap.icon_tab_main_selected, getResources().getString(R.string.tab_main)));
    }

    //金融
    private void addCredit() {
        creditFragment = new CreditFragment();
        mFragmentList.add(creditFragment);
        mBarLayout.addItem(createBottomBarItem(R.mipmap.icon_tab_credit_normal, R.mipmap.icon_tab_credit_selected, getResources().getString(R.string.tab_credit)));
    }

    private void addMall() {
    }

    //我的
    private void addMine() {
        mFragmentList.add(new MineFragment());
        mBarLayout.addItem(createBottomBarItem(R.mipmap.icon_tab_mine_normal, R.mipmap.icon_tab_mine_selected, getResources().getString(R.string.tab_mine)));
    }

    private void refreshVp() {
        if(mainAdapter != null) {
            mainAdapter.notifyDataSetChanged();
            mVp.setAdapter(mainAdapter);
        }
    }

    private BottomBarItem createBottomBarItem(int iconNormal, int iconSelected, String title) {
        return new BottomBarItem.Builder(this)
                .titleTextSize(12)
                .titleNormalColor(R.color.tab_normal_color)
                .titleSelectedColor(R.color.tab_selected_color)
                .marginTop(0)
                .openTouchBg(false)
                .create(iconNormal, iconSelected, title);
    }

    private void initListener() {
        // The adapter reads mFragmentList, which initData has already filled.
        mainAdapter = new MainAdapter(getSupportFragmentManager());
        mVp.setAdapter(mainAdapter);
        // Links the bar to the pager so selecting an item and swiping pages stay in step.
        mBarLayout.setViewPager(mVp);
        mBarLayout.setOnItemSelectedListener(new BottomBarLayout.OnItemSelectedListener() {
            @Override
            public void onItemSelected(BottomBarItem bottomBarItem, int previousPosition, int currentPosition) {
                String text = (String) bottomBarItem.getTextView().getText();
                // The title alone decides, because index 1 holds a different tab when a switch is
                // off.
                if ("借款".equals(text)){
                    goDetailDisposable = ApiRequestUtils.countCreditDetail(MainActivity.this,"999");
                }
            }
        });
        // With both switches on the list is [Main, Credit, Mine], so index 1 opens the credit tab;
        // in any other case this method sets no item.
        int lifeSwitch = SPUtils.getInt(LIFE_SWITCH, 1,this);
        int homeSwitch = SPUtils.getInt(HOME_SWITCH, 1,this);
        if (homeSwitch == 1){
            if (lifeSwitch==1){
                mBarLayout.setCurrentItem(1);
            }
        }
    }

    /**
     * getItem and getCount read mFragmentList directly, so page positions match the bar item
     * indices.
     */
    class MainAdapter extends FragmentStatePagerAdapter {

        public MainAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    }
    private void checkPer(){
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.READ_PHONE_STATE)
                .onGranted(permissions -> {
                    requestPop();
                })
                .onDenied(permissions -> {
                    requestPop();
                    showToast(getString(R.string.str_need_all_permission));
                }).start();
    }
    private void requestPop() {
        // The response string is parsed to PopupResult, and the dialog appears only when parsing
        // gives a result with code 1 and non-null data; errors are swallowed by the empty handler.
        popupDisposable = ApiRequestUtils.requestShowPopup().compose(SubscribeUtils.switchSchedulers()).subscribe(s->{
            PopupResult result = LocalJsonResultUtils.JsonToObject(s, PopupResult.class);
            if (result != null&&result.getCode()==1){
                PopupBean data = result.getData();
                if (data != null) {
                    new PopupAdvertiseFragment(data).show(getSupportFragmentManager(),"PopupAdvertiseFragment");
                }
            }
        },e->{});


    }


    @Override
    public void onBackPressed() {
        // A second press within 2000 ms finishes and ends the process; e.g. presses at 0 and 1500
        // ms exit, while presses at 0 and 2500 ms each only show the toast.
        long time = System.currentTimeMillis();
        if (time - pretime > 2000) {
            pretime = time;
            showToast("再按一次退出应用");
        } else {
            finish();
            System.exit(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the work of onCreate and initListener: disposes both subscriptions, then removes
        // the EventBus registration.
        SubscribeUtils.disposable(goDetailDisposable,popupDisposable);
        EventBus.getDefault().unregister(this);
    }
}

package com.vallator.market.base;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.jaeger.library.StatusBarUtil;
import com.vallator.market.R;
import com.vallator.market.utils.ToastUtils;

/**
 * Base of every screen but the splash: a context field, a toast, and the status bar colour set
 * right after setContentView.
 */
public class BaseActivity extends AppCompatActivity {
    protected Context context = this;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setStatusBar();
    }

    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.text_color_4f), 0);
    }

    public void showToast(String msg) {
        ToastUtils.showToastMessage(this, msg);
    }
}

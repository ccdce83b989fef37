// Stand-in for the one-key sign-in SDK's auth page: shows the masked SIM number and a login button.
package com.chuanglan.shanyan_sdk.auth;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class AuthPageActivity extends Activity {
    private ProgressBar loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShanYanUIConfig config = (ShanYanUIConfig) getIntent().getSerializableExtra("config");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(48, 48, 48, 48);
        root.setBackgroundColor(config.getAuthBGColor());
        root.addView(text(config.getNavText(), 18));
        root.addView(text(getIntent().getStringExtra("number"), 26));
        Button login = new Button(this);
        login.setText(config.getLogBtnText());
        login.setOnClickListener(v -> {
            loading.setVisibility(View.VISIBLE);
            OneKeyLoginManager.getInstance().onAuthPageAnswer(this, 1000);
        });
        root.addView(login);
        loading = new ProgressBar(this);
        loading.setVisibility(View.GONE);
        root.addView(loading);
        setContentView(root);
    }

    private TextView text(String s, int sp) {
        TextView view = new TextView(this);
        view.setText(s);
        view.setTextSize(sp);
        view.setTextColor(Color.DKGRAY);
        view.setPadding(0, 24, 0, 24);
        return view;
    }

    public void setLoading(boolean visible) {
        loading.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        OneKeyLoginManager.getInstance().onAuthPageAnswer(this, 1011);
        finish();
    }
}

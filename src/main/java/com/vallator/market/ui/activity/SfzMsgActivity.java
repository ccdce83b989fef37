/*
 * Shows a screen whose title is set to the ID-card information label and whose only handled action
 * is the close control, which finishes the activity.
 */
package com.vallator.market.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vallator.market.R;
import com.vallator.market.base.BaseActivity;

public class SfzMsgActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acivity_sfzmsg);
        mTvtitle = findViewById(R.id.tv_title);
        mTvtitle.setText("身份证信息");

        // This activity is its own listener; onClick handles only this id and ignores every other
        // view.
        findViewById(R.id.ll_menu_close).setOnClickListener(this);

    }

     TextView mTvtitle;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_menu_close:
               finish();
                break;
        }
    }
}

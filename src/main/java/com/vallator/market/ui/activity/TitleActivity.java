package com.vallator.market.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.vallator.market.R;

/**
 * A plain title screen like SfzMsgActivity, with its own title and the same close.
 */
public class TitleActivity extends SfzMsgActivity {
    private final String title;

    protected TitleActivity(String title) {
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
    }
}

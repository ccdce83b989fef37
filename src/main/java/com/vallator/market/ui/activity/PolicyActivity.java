/*
 * A title screen showing 隐私政策 (Privacy policy), with the shared close button.
 */
package com.vallator.market.ui.activity;

public class PolicyActivity extends TitleActivity {
    public PolicyActivity() {
        super("隐私政策");
    }
}

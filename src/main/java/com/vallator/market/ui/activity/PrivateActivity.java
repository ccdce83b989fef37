/*
 * A title screen showing 隐私 (Privacy), with the shared close button.
 */
package com.vallator.market.ui.activity;

public class PrivateActivity extends TitleActivity {
    public PrivateActivity() {
        super("隐私");
    }
}

/*
 * A title screen showing 关于我们 (About us), with the shared close button.
 */
package com.vallator.market.ui.activity;

public class AboutActivity extends TitleActivity {
    public AboutActivity() {
        super("关于我们");
    }
}

/*
 * A title screen showing 个人信息 (Personal information), with the shared close button.
 */
package com.vallator.market.ui.activity;

public class FinsihPersonmsgActivity extends TitleActivity {
    public FinsihPersonmsgActivity() {
        super("个人信息");
    }
}

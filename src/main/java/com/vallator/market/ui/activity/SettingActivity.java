/*
 * A title screen showing 设置 (Settings), with the shared close button.
 */
package com.vallator.market.ui.activity;

public class SettingActivity extends TitleActivity {
    public SettingActivity() {
        super("设置");
    }
}

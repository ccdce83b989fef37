/*
 * A title screen showing 工作信息 (Work information), with the shared close button.
 */
package com.vallator.market.ui.activity;

public class FinishworkplaceActivity extends TitleActivity {
    public FinishworkplaceActivity() {
        super("工作信息");
    }
}

/*
 * A title screen showing 联系人信息 (Contact person information), with the shared close button.
 */
package com.vallator.market.ui.activity;

public class FinsihconnectActivity extends TitleActivity {
    public FinsihconnectActivity() {
        super("联系人信息");
    }
}

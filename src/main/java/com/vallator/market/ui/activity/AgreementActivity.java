/*
 * A title screen showing 用户协议 (User agreement), with the shared close button.
 */
package com.vallator.market.ui.activity;

public class AgreementActivity extends TitleActivity {
    public AgreementActivity() {
        super("用户协议");
    }
}

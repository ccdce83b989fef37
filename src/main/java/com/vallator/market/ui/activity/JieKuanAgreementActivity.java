/*
 * A title screen showing 借款协议 (Loan agreement), with the shared close button.
 */
package com.vallator.market.ui.activity;

public class JieKuanAgreementActivity extends TitleActivity {
    public JieKuanAgreementActivity() {
        super("借款协议");
    }
}

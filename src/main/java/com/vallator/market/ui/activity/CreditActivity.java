/*
 * A title screen showing 借款 (Loan), with the shared close button.
 */
package com.vallator.market.ui.activity;

public class CreditActivity extends TitleActivity {
    public CreditActivity() {
        super("借款");
    }
}

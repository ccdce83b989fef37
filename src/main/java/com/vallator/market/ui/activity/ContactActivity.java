/*
 * A title screen showing 联系我们 (Contact us), with the shared close button.
 */
package com.vallator.market.ui.activity;

public class ContactActivity extends TitleActivity {
    public ContactActivity() {
        super("联系我们");
    }
}

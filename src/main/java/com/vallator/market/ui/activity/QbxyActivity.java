/*
 * A title screen showing 协议 (Agreement), with the shared close button.
 */
package com.vallator.market.ui.activity;

public class QbxyActivity extends TitleActivity {
    public QbxyActivity() {
        super("协议");
    }
}

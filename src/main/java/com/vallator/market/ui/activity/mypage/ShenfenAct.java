/*
 * A title screen showing 身份认证 (Identity verification), with the shared close button.
 */
package com.vallator.market.ui.activity.mypage;

import com.vallator.market.ui.activity.TitleActivity;

public class ShenfenAct extends TitleActivity {
    public ShenfenAct() {
        super("身份认证");
    }
}

/*
 * A title screen showing 审核通过 (Review passed), with the shared close button.
 */
package com.vallator.market.ui.activity.mypage;

import com.vallator.market.ui.activity.TitleActivity;

public class SUccesStateAct extends TitleActivity {
    public SUccesStateAct() {
        super("审核通过");
    }
}

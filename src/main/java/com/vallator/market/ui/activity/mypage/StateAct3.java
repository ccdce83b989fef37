/*
 * A title screen showing 审核中 (Under review), with the shared close button.
 */
package com.vallator.market.ui.activity.mypage;

import com.vallator.market.ui.activity.TitleActivity;

public class StateAct3 extends TitleActivity {
    public StateAct3() {
        super("审核中");
    }
}

/*
 * A title screen showing 申请已提交 (Application submitted), with the shared close button.
 */
package com.vallator.market.ui.activity.mypage;

import com.vallator.market.ui.activity.TitleActivity;

public class ApplayAct extends TitleActivity {
    public ApplayAct() {
        super("申请已提交");
    }
}

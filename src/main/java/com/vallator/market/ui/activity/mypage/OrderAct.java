/*
 * A title screen showing 我的订单 (My orders), with the shared close button.
 */
package com.vallator.market.ui.activity.mypage;

import com.vallator.market.ui.activity.TitleActivity;

public class OrderAct extends TitleActivity {
    public OrderAct() {
        super("我的订单");
    }
}

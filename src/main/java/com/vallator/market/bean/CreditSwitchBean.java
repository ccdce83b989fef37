/*
 * A server answer whose data carries the single tab_kg value.
 */
package com.vallator.market.bean;

public class CreditSwitchBean extends BaseBean {
    private CreditSwitchInfo data;

    public CreditSwitchInfo getData() {
        return data;
    }
}

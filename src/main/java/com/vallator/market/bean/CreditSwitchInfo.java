/*
 * Holds the tab_kg integer, left at 0 when the JSON lacks it.
 */
package com.vallator.market.bean;

public class CreditSwitchInfo {
    private int tab_kg;

    public int getTab_kg() {
        return tab_kg;
    }
}

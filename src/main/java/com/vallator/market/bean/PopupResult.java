/*
 * A server answer whose data holds the popup's image and link.
 */
package com.vallator.market.bean;

public class PopupResult extends BaseBean {
    private PopupBean data;

    public PopupBean getData() {
        return data;
    }
}

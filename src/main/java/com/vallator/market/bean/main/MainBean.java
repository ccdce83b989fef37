/*
 * An image address and the link it leads to, as read from JSON.
 */
package com.vallator.market.bean.main;

public class MainBean {
    private String image_url;
    private String url;

    public String getImage_url() {
        return image_url;
    }

    public String getUrl() {
        return url;
    }
}

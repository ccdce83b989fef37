/*
 * The main page data: one hmdjc entry and the jkfl and banner lists; absent keys leave null.
 */
package com.vallator.market.bean.main;

import java.util.List;

public class MainData {
    private MainBean hmdjc;
    private List<MainBean> jkfl;
    private List<MainBean> banner;

    public MainBean getHmdjc() {
        return hmdjc;
    }

    public List<MainBean> getJkfl() {
        return jkfl;
    }

    public List<MainBean> getBanner() {
        return banner;
    }
}

/*
 * The main page answer: code and msg, plus the MainData under data.
 */
package com.vallator.market.bean.main;

import com.vallator.market.bean.BaseBean;

public class MainResult extends BaseBean {
    private MainData data;

    public MainData getData() {
        return data;
    }
}

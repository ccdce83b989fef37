/*
 * User details read from an answer; only the phone string is kept.
 */
package com.vallator.market.bean;

public class UserInfoBean {
    private String phone;

    public String getPhone() {
        return phone;
    }
}

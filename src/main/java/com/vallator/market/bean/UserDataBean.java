/*
 * A server answer whose data holds the user's phone number.
 */
package com.vallator.market.bean;

public class UserDataBean extends BaseBean {
    private UserInfoBean data;

    public UserInfoBean getData() {
        return data;
    }
}

/*
 * Carries the code and msg fields that every server answer extending it shares.
 */
package com.vallator.market.bean;

public class BaseBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

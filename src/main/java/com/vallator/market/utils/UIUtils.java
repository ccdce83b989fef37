package com.vallator.market.utils;

public class UIUtils {

    /**
     * Eleven digits: 1, then 3 to 9, then nine more.
     */
    public static boolean isChinaPhoneLegal(String str) {
        return str.matches("1[3-9]\\d{9}");
    }
}

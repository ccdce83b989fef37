/*
 * The login answer: code and msg, plus the token under data that is then stored and sent with
 * later requests.
 */
package com.vallator.market.bean;

public class LoginAndRegisterBean extends BaseBean {
    private TokenBean data;

    public TokenBean getData() {
        return data;
    }

    public static class TokenBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}

// Stand-in for the one-key sign-in SDK's auth page style: only the title, button text and
// background that the stand-in auth page shows.
package com.chuanglan.shanyan_sdk.tool;

import java.io.Serializable;

public class ShanYanUIConfig implements Serializable {
    private final String navText;
    private final String logBtnText;
    private final int authBGColor;

    private ShanYanUIConfig(Builder builder) {
        navText = builder.navText;
        logBtnText = builder.logBtnText;
        authBGColor = builder.authBGColor;
    }

    public String getNavText() {
        return navText;
    }

    public String getLogBtnText() {
        return logBtnText;
    }

    public int getAuthBGColor() {
        return authBGColor;
    }

    public static class Builder {
        private String navText;
        private String logBtnText;
        private int authBGColor;

        public Builder setNavText(String navText) {
            this.navText = navText;
            return this;
        }

        public Builder setLogBtnText(String logBtnText) {
            this.logBtnText = logBtnText;
            return this;
        }

        /** A colour value (ARGB), not a resource id. */
        public Builder setAuthBGColor(int authBGColor) {
            this.authBGColor = authBGColor;
            return this;
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(this);
        }
    }
}

package com.vallator.market;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.vallator.market";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "VIVO";
    public static final boolean DEBUG = false;

    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.040413";
}

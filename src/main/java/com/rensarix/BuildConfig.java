package com.rensarix;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean(null);
    public static final String APPLICATION_ID = "com.rensarix";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "charge";
    public static final int VERSION_CODE = 43;
    public static final String VERSION_NAME = "8.4.0";
}

package com.fennotix.sdk.us;

/**
 * 自动生成配置文件
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final boolean DEBUG_STATUS = true;
    public static final String APPLICATION_ID = "com.fennotix.sdk.us";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 3;
    public static final String VERSION_NAME = "2.0.1";
}

package com.fennotix.sdk.api;

import java.util.Properties;

/**
 * The part of tiny/tiny_config.ini the public API reads: the SDK area and the debug switch.
 */
public class TNApiConfig {

    private final String sdkArea;
    private final boolean debug;

    TNApiConfig(Properties config) {
        this.sdkArea = config.getProperty("sdk_area", "us").trim();
        this.debug = "1".equals(config.getProperty("debug", "0").trim());
    }

    public String getSdkArea() {
        return sdkArea;
    }

    public boolean isDebug() {
        return debug;
    }
}

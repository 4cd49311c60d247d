/*
 * Reads the config on each create call and keeps four string settings by key, which the getters
 * return as read; what a missing key yields is left to AppConfigProvider.value. Nothing is reread
 * after construction.
 */
package com.fennotix.sdk.us.core.app;

import android.app.Application;

import java.util.Properties;

/**
 * The channel settings from assets/tiny/tiny_config.ini: plug-in classes, exit mode and splash switch.
 */
public class AppApiFactory {

    private final String appApiClass;
    private final String psdkApiClass;
    private final String exitMode;
    private final String splashSwitch;

    private AppApiFactory(Properties config) {
        appApiClass = AppConfigProvider.value(config, "app_api_class");
        psdkApiClass = AppConfigProvider.value(config, "psdk_api_class");
        exitMode = AppConfigProvider.value(config, "exit_mode");
        splashSwitch = AppConfigProvider.value(config, "splash_switch");
    }

    /**
     * Each call reads the config again and builds a fresh instance.
     */
    public static AppApiFactory create(Application application) {
        return new AppApiFactory(AppConfigProvider.readConfig(application));
    }

    public String getAppApiClass() {
        return appApiClass;
    }

    public String getPsdkApiClass() {
        return psdkApiClass;
    }

    public String getExitMode() {
        return exitMode;
    }

    public String getSplashSwitch() {
        return splashSwitch;
    }
}

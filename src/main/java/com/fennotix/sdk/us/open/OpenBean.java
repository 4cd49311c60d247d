package com.fennotix.sdk.us.open;

import com.fennotix.sdk.us.core.app.AppApiFactory;
import com.fennotix.sdk.us.core.app.AppConfigProvider;

/**
 * What a channel plug-in is built with: the game's config and the channel settings.
 */
public class OpenBean {

    private final AppConfigProvider configProvider;

    private OpenBean(AppConfigProvider configProvider) {
        this.configProvider = configProvider;
    }

    public static OpenBean init(AppConfigProvider configProvider, AppApiFactory apiFactory) {
        return new OpenBean(configProvider);
    }

    public AppConfigProvider getConfigProvider() {
        return configProvider;
    }
}

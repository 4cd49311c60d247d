package com.fennotix.sdk.us.open;

import com.fennotix.sdk.us.core.app.AppApiFactory;
import com.fennotix.sdk.us.core.app.AppConfigProvider;

/**
 * What a channel plug-in is built with: the game's config and the channel settings.
 */
public class OpenBean {

    private final AppConfigProvider configProvider;
    private final AppApiFactory apiFactory;

    private OpenBean(AppConfigProvider configProvider, AppApiFactory apiFactory) {
        this.configProvider = configProvider;
        this.apiFactory = apiFactory;
    }

    public static OpenBean init(AppConfigProvider configProvider, AppApiFactory apiFactory) {
        return new OpenBean(configProvider, apiFactory);
    }

    public AppConfigProvider getConfigProvider() {
        return configProvider;
    }

    public AppApiFactory getApiFactory() {
        return apiFactory;
    }
}

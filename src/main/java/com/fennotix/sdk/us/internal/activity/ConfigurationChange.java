/*
 * Pairs a new Configuration with the Activity it applies to, so both can travel as one value. The
 * constructor sets them and the getters only read them.
 */
package com.fennotix.sdk.us.internal.activity;

import android.app.Activity;
import android.content.res.Configuration;

public class ConfigurationChange {
    private Configuration configuration;
    private Activity activity;

    public ConfigurationChange(Configuration configuration, Activity activity) {
        this.configuration = configuration;
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public Configuration getConfiguration() {
        return configuration;
    }
}

/*
 * Holds one Activity, set by the constructor and handed back unchanged by getActivity.
 */
package com.fennotix.sdk.us.internal.activity;

import android.app.Activity;

public class ActivityDestroyed {
    private Activity activity;

    public ActivityDestroyed(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}

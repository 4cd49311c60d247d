/*
 * Holds one Activity, set once by the constructor and returned unchanged by getActivity.
 */
package com.fennotix.sdk.us.internal.activity;

import android.app.Activity;

public class ActivityRestarted {
    private Activity activity;

    public ActivityRestarted(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}

/*
 * Holds one Activity, set once by the constructor and returned unchanged by getActivity.
 */
package com.fennotix.sdk.us.internal.activity;

import android.app.Activity;

public class ActivityResumed {
    private Activity activity;

    public ActivityResumed(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}

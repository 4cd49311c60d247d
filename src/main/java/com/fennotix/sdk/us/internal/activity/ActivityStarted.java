/*
 * Holds one Activity, set once by the constructor and returned unchanged by getActivity.
 */
package com.fennotix.sdk.us.internal.activity;

import android.app.Activity;

public class ActivityStarted {
    private Activity activity;

    public ActivityStarted(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}

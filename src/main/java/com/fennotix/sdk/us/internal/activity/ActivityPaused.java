/*
 * Holds one Activity, set at construction and returned unchanged by getActivity.
 */
package com.fennotix.sdk.us.internal.activity;

import android.app.Activity;

public class ActivityPaused {
    private Activity activity;

    public ActivityPaused(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}

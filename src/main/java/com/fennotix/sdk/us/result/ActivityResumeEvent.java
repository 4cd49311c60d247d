/*
 * Wraps the Activity that was resumed so it can travel as a single event object.
 */
package com.fennotix.sdk.us.result;

import android.app.Activity;

public class ActivityResumeEvent {
    private Activity activity;

    public ActivityResumeEvent(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}

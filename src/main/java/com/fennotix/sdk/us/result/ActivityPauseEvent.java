/*
 * Wraps the Activity that was paused so it can travel as a single event object.
 */
package com.fennotix.sdk.us.result;

import android.app.Activity;

public class ActivityPauseEvent {
    private Activity activity;

    public ActivityPauseEvent(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}

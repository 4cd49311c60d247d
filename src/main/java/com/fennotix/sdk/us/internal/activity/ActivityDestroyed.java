package com.fennotix.sdk.us.internal.activity;

import android.app.Activity;

public class ActivityEvent {
    private Activity activity;

    public ActivityEvent(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}

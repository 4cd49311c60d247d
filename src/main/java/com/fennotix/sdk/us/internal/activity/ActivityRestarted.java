package com.fennotix.sdk.us.internal.activity;

import android.app.Activity;

public class ActivityRecord {
    private Activity activity;

    public ActivityRecord(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}

package com.fennotix.sdk.us.internal.activity;

import android.app.Activity;

public class ActivityWrapper {
    private Activity activity;

    public ActivityWrapper(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}

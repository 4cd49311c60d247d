package com.fennotix.sdk.us.internal.activity;

import android.app.Activity;

public class ActivityRef {
    private Activity activity;

    public ActivityRef(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}

package com.fennotix.sdk.us.internal.activity;

import android.app.Activity;

public class ActivityHolder {
    private Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}

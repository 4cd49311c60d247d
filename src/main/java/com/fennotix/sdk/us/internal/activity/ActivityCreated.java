package com.fennotix.sdk.us.internal.activity;

import android.app.Activity;

public class ActivityContainer {
    private Activity activity;

    public ActivityContainer(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}

package com.fennotix.sdk.us.internal.activity;

import android.app.Activity;

public class ActivityMessage {
    private Activity activity;

    public ActivityMessage(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}

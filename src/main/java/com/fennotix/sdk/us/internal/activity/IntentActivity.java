/*
 * Pairs an Intent with an Activity as one value. Both are set in the constructor and read back
 * through getters, with no setters.
 */
package com.fennotix.sdk.us.internal.activity;

import android.app.Activity;
import android.content.Intent;

public class IntentActivity {
    private Intent intent;
    private Activity activity;

    public IntentActivity(Intent intent, Activity activity) {
        this.intent = intent;
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public Intent getIntent() {
        return intent;
    }
}

/*
 * Bundles an activity result's request code, result code and returned Intent with the Activity
 * that received it into one value object. The object is read through getters only.
 */
package com.fennotix.sdk.us.result;

import android.app.Activity;
import android.content.Intent;

public class ActivityResultData {
    private int requestCode;
    private int resultCode;
    private Intent data;
    private Activity activity;

    /**
     * Stores each argument exactly as passed. No check is made, so the Intent may be null when the
     * result carries none.
     */
    public ActivityResultData(int requestCode, int resultCode, Intent data, Activity activity) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public Intent getData() {
        return data;
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getRequestCode() {
        return requestCode;
    }
}

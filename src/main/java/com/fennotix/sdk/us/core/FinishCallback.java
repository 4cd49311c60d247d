/*
 * Waits for InitManager to report completion, then passes the stored activity to the SDK
 * dispatcher's init step, so that step runs only after init finishes.
 */
package com.fennotix.sdk.us.core;

import android.app.Activity;

import com.fennotix.sdk.us.login.init.InitManager;

class FinishCallback implements InitManager.OnFinishListener {

    final TinySdkImpl sdk;
    final Activity activity;

    FinishCallback(TinySdkImpl sdk, Activity activity) {
        this.sdk = sdk;
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        this.sdk.lifecycleDispatcher.dispatchInit(this.activity);
    }
}

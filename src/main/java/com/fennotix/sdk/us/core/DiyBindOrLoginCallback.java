/*
 * After an account request succeeds, starts the bind-or-login flow for the stored activity and
 * integer type through the BindOrLoginManager singleton.
 */
package com.fennotix.sdk.us.core;

import android.app.Activity;

import com.fennotix.sdk.us.core.account.AccountFlow;
import com.fennotix.sdk.us.login.callback.BindOrLoginManager;

class DiyBindOrLoginCallback implements AccountFlow.RequestCallback {
    final TinySdkImpl sdk;
    final Activity activity;
    final int type;

    DiyBindOrLoginCallback(TinySdkImpl sdk, Activity activity, int type) {
        this.sdk = sdk;
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onSuccess() {
        BindOrLoginManager.getInstance().login(this.activity, this.type);
    }

    /**
     * Failure posts no result on the bus, unlike the sibling callbacks.
     */
    @Override
    public void onFailure() {
    }
}

/*
 * Ends an account request for login. Success passes the stored activity to the dispatcher's login
 * step; failure posts a LoginResult with code 10002 and a network-error message on the default
 * bus.
 */
package com.fennotix.sdk.us.core;

import android.app.Activity;

import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.us.core.account.AccountFlow;
import com.fennotix.sdk.us.result.LoginResult;

class LoginCallback implements AccountFlow.RequestCallback {
    final TinySdkImpl sdk;
    final Activity activity;

    LoginCallback(TinySdkImpl sdk, Activity activity) {
        this.sdk = sdk;
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        Bus.getDefault().post(LoginResult.ofCode(10002, "network error. please check."));
    }

    @Override
    public void onSuccess() {
        this.sdk.lifecycleDispatcher.dispatchLogin(this.activity);
    }
}

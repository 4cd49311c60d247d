/*
 * Bridges the outcome of an account request into the bind-account step. On success it hands the
 * stored activity and bind type to the SDK's dispatcher. On failure it posts a BindResult with
 * code 10002 and a network-error message on the default bus.
 */
package com.fennotix.sdk.us.core;

import android.app.Activity;

import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.us.core.account.AccountFlow;
import com.fennotix.sdk.us.result.BindResult;

class BindAccountCallback implements AccountFlow.RequestCallback {
    final TinySdkImpl sdk;
    final Activity activity;
    final String bindType;

    BindAccountCallback(TinySdkImpl sdk, Activity activity, String bindType) {
        this.sdk = sdk;
        this.activity = activity;
        this.bindType = bindType;
    }

    @Override
    public void onFailure() {
        Bus.getDefault().post(BindResult.ofCode(10002, "network error. please check."));
    }

    @Override
    public void onSuccess() {
        this.sdk.lifecycleDispatcher.dispatchBindAccount(this.activity, this.bindType);
    }
}

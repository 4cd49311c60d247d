/*
 * On a successful account request, forwards the stored activity and order data to the dispatcher's
 * submitPayRequest. On failure it posts a PayResult with code 10002 and a network-error message on
 * the default bus.
 */
package com.fennotix.sdk.us.core;

import android.app.Activity;

import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.us.core.account.AccountFlow;
import com.fennotix.sdk.us.result.PayResult;

import java.util.HashMap;

class PayCallback implements AccountFlow.RequestCallback {
    final TinySdkImpl sdk;
    final Activity activity;
    final Object data;

    PayCallback(TinySdkImpl sdk, Activity activity, Object data) {
        this.sdk = sdk;
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void onFailure() {
        Bus.getDefault().post(PayResult.ofCode(10002, "network error. please check."));
    }

    @Override
    public void onSuccess() {
        // The data is held as Object and cast here, so the constructor has to receive a HashMap of
        // strings.
        this.sdk.lifecycleDispatcher.submitPayRequest(this.activity, (HashMap<String, String>) this.data);
    }
}

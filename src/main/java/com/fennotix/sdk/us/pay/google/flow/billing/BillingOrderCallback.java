/*
 * Passes the result of an order request made by BillingHelper back to it: success goes to
 * handleOrderResponse and errors go to handleError. Cancellation and completion are ignored.
 */
package com.fennotix.sdk.us.pay.google.flow.billing;

import com.fennotix.sdk.framework.xutils.common.Callback;
import com.fennotix.sdk.us.bind.HttpResponse;

class BillingOrderCallback implements Callback.CommonCallback<HttpResponse> {
    final BillingHelper helper;

    BillingOrderCallback(BillingHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSuccess(HttpResponse response) {
        helper.handleOrderResponse(response);
    }

    @Override
    public void onError(Throwable e, boolean isOnCallback) {
        helper.handleError(e);
    }

    @Override
    public void onCancelled(Callback.CancelledException e) {

    }

    @Override
    public void onFinished() {

    }
}

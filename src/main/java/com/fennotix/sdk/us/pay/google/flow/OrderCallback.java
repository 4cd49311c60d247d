/*
 * Forwards the order-submit HTTP result to GooglePayManager: success goes to handleOrderResponse
 * and errors go to handleError. Cancellation and completion do nothing, so a cancelled request
 * posts no PayResult.
 */
package com.fennotix.sdk.us.pay.google.flow;

import com.fennotix.sdk.framework.xutils.common.Callback;
import com.fennotix.sdk.us.bind.HttpResponse;

class OrderCallback implements Callback.CommonCallback<HttpResponse> {
    final GooglePayManager manager;

    OrderCallback(GooglePayManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(HttpResponse response) {
        manager.handleOrderResponse(response);
    }

    @Override
    public void onError(Throwable e, boolean isOnCallback) {
        manager.handleError(e);
    }

    @Override
    public void onCancelled(Callback.CancelledException e) {

    }

    @Override
    public void onFinished() {

    }
}

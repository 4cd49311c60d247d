/*
 * Routes the HTTP outcome of an order request to its MPayOrder owner: a response goes to
 * parseResponse and an error goes to handleError.
 */
package com.fennotix.sdk.us.login.init;

import com.fennotix.sdk.framework.xutils.common.Callback;
import com.fennotix.sdk.us.bind.HttpResponse;

class CreateOrderCallback implements Callback.CommonCallback<HttpResponse> {
    final MPayOrder owner;

    CreateOrderCallback(MPayOrder owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(HttpResponse response) {
        this.owner.parseResponse(response);
    }

    @Override
    public void onError(Throwable error, boolean isOnCallback) {
        this.owner.handleError(error);
    }

    @Override
    public void onCancelled(Callback.CancelledException e) {
    }

    @Override
    public void onFinished() {
    }
}

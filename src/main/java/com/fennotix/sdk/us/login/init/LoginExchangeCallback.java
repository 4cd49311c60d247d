package com.fennotix.sdk.us.login.init;

import com.fennotix.sdk.framework.xutils.common.Callback;
import com.fennotix.sdk.us.bind.HttpResponse;

class LoginExchangeCallback implements Callback.CommonCallback<HttpResponse> {
    final MPayOrder owner;

    LoginExchangeCallback(MPayOrder owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(HttpResponse response) {
        MPayOrder.access$3000(this.owner, response);
    }

    @Override
    public void onError(Throwable error, boolean isOnCallback) {
        MPayOrder.access$3100(this.owner, error);
    }

    @Override
    public void onCancelled(Callback.CancelledException e) {
    }

    @Override
    public void onFinished() {
    }
}

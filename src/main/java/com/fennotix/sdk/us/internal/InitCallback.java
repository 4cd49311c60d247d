/*
 * Relays the outcome of an init HTTP post back to SdkApiImpl: a parsed HttpResponse goes to
 * handleInitResponse and any error to handleInitError, which decides whether to retry.
 * Cancellation and the finish notice do nothing.
 */
package com.fennotix.sdk.us.internal;

import com.fennotix.sdk.framework.xutils.common.Callback;
import com.fennotix.sdk.us.bind.HttpResponse;

class InitCallback implements Callback.CommonCallback<HttpResponse> {

    final SdkApiImpl sdkApi;

    InitCallback(SdkApiImpl sdkApi) {
        this.sdkApi = sdkApi;
    }
    @Override
    public void onSuccess(HttpResponse result) {
        sdkApi.handleInitResponse(result);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        sdkApi.handleInitError(ex);
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}

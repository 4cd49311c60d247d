/*
 * Receives the maintenance check started by ExitController.requestExitInfo. On success the
 * response goes to handleResponse. On error the controller is unregistered from the bus and its
 * listener is notified at once, so a failed check does not block the caller. Cancellation and
 * completion do nothing.
 */
package com.fennotix.sdk.us.splash.exit;

import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.framework.xutils.common.Callback;
import com.fennotix.sdk.us.bind.HttpResponse;

class ExitCheckCallback implements Callback.CommonCallback<HttpResponse> {

    final ExitController controller;

    ExitCheckCallback(ExitController owner) {
        this.controller = owner;
    }

    @Override
    public void onSuccess(HttpResponse response) {
        controller.handleResponse(response);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        Bus.getDefault().unregister(controller);
        if (controller.listener != null) {
            controller.listener.onFinish();
        }
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}

/*
 * Handles the result of each role-info request and decides whether the owning retrier sends again.
 * Setting retrier.handler to null marks the chain finished, so later retry scheduling is skipped.
 * For the exit type, success and failure both post ExitResult.ofCancel on the default Bus and end
 * the chain.
 */
package com.fennotix.sdk.us.retry;

import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.framework.xutils.common.Callback;
import com.fennotix.sdk.us.bind.HttpResponse;
import com.fennotix.sdk.us.result.ExitResult;

import java.util.HashMap;

class RoleInfoRetryCallback implements Callback.CommonCallback<HttpResponse> {
    final RoleInfoRetrier retrier;
    final int type;
    final HashMap<String, String> params;

    RoleInfoRetryCallback(RoleInfoRetrier retrier, int type, HashMap<String, String> params) {
        this.retrier = retrier;
        this.type = type;
        this.params = params;
    }

    @Override
    public void onSuccess(HttpResponse result) {
        if (type == RetryLauncher.TYPE_ROLE_EXIT) {
            Bus.getDefault().post(ExitResult.ofCancel());
        }
        retrier.handler.removeCallbacksAndMessages(null);
        retrier.handler = null;
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        if (type == RetryLauncher.TYPE_ROLE_EXIT) {
            // type 5 is never retried
            Bus.getDefault().post(ExitResult.ofCancel());
            retrier.handler.removeCallbacksAndMessages(null);
            retrier.handler = null;
        } else {
            // Backoff grows linearly: the first failure raises retryCount to 1 and waits 1000 ms,
            // then 2000 and 3000 ms; with the default limit a fourth failure stops, so at most
            // four requests are sent.
            if (RetryPolicy.shouldRetry(ex, retrier.retryCount)) {
                retrier.retryCount++;
                // Scheduling is skipped once the chain has already been ended.
                if (retrier.handler != null) {
                    retrier.handler.postDelayed(new RoleInfoRetryRunnable(this), retrier.retryCount * 1000);
                }
            } else {
                retrier.handler.removeCallbacksAndMessages(null);
                retrier.handler = null;
            }
        }
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}

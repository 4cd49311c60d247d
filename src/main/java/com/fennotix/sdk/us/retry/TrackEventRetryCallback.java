/*
 * Ends the tracked-event chain on success, or on a failure RetryPolicy rejects; otherwise it
 * schedules TrackEventRetryRunnable on the retrier's handler.
 */
package com.fennotix.sdk.us.retry;

import com.fennotix.sdk.framework.xutils.common.Callback;
import com.fennotix.sdk.us.bind.HttpResponse;

class TrackEventRetryCallback implements Callback.CommonCallback<HttpResponse> {

    final TrackEventRetrier retrier;
    final int type;
    final String data;

    TrackEventRetryCallback(TrackEventRetrier retrier, int type, String data) {
        this.retrier = retrier;
        this.type = type;
        this.data = data;
    }

    @Override
    public void onSuccess(HttpResponse result) {
        retrier.handler.removeCallbacksAndMessages(null);
        retrier.handler = null;
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // Delays grow as retryCount times 1000 ms: 1000, 2000, then 3000 ms, after which the
        // default limit of 3 refuses further retries.
        if (RetryPolicy.shouldRetry(ex, retrier.retryCount)) {
            retrier.retryCount++;
            // No retry is posted once the handler has been dropped.
            if (retrier.handler != null) {
                retrier.handler.postDelayed(new TrackEventRetryRunnable(this), retrier.retryCount * 1000);
            }
        } else {
            retrier.handler.removeCallbacksAndMessages(null);
            retrier.handler = null;
        }
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}

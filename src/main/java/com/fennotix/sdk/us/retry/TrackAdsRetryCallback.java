/*
 * Ends the ad-report chain on success, or on a failure RetryPolicy rejects, by clearing and
 * nulling the retrier's handler; other failures schedule another attempt.
 */
package com.fennotix.sdk.us.retry;

import com.fennotix.sdk.framework.xutils.common.Callback;
import com.fennotix.sdk.us.bind.HttpResponse;

class TrackAdsRetryCallback implements Callback.CommonCallback<HttpResponse> {
    final TrackAdsRetrier retrier;
    final String adsName;
    final int step;

    TrackAdsRetryCallback(TrackAdsRetrier retrier, String adsName, int step) {
        this.retrier = retrier;
        this.adsName = adsName;
        this.step = step;
    }

    @Override
    public void onSuccess(HttpResponse result) {
        retrier.handler.removeCallbacksAndMessages(null);
        retrier.handler = null;
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // Each retry waits retryCount seconds, so delays run 1, 2, then 3 seconds before the
        // default limit of 3 refuses further attempts.
        if (RetryPolicy.shouldRetry(ex, retrier.retryCount)) {
            retrier.retryCount++;
            if (retrier.handler != null) {
                // Nothing is posted if the chain was already ended.
                retrier.handler.postDelayed(new TrackAdsRetryRunnable(this), retrier.retryCount * 1000);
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

package com.fennotix.sdk.us.retry;

import com.fennotix.sdk.framework.xutils.common.Callback;
import com.fennotix.sdk.us.bind.HttpResponse;

class StringRetryCallback implements Callback.CommonCallback<HttpResponse> {
    final StringRetrier retrier;
    final String url;
    final int type;

    StringRetryCallback(StringRetrier retrier, String url, int type) {
        this.retrier = retrier;
        this.url = url;
        this.type = type;
    }

    @Override
    public void onSuccess(HttpResponse result) {
        retrier.handler.removeCallbacksAndMessages(null);
        retrier.handler = null;
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        if (RetryPolicy.shouldRetry(ex, retrier.retryCount)) {
            retrier.retryCount++;
            if (retrier.handler != null) {
                retrier.handler.postDelayed(new StringRetryRunnable(this), retrier.retryCount * 1000);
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

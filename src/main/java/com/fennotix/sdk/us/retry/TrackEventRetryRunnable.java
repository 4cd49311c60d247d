/*
 * Resends the stored type and data through the same retrier after the backoff delay, so that
 * retrier's retryCount carries over between attempts.
 */
package com.fennotix.sdk.us.retry;

class TrackEventRetryRunnable implements Runnable {
    final TrackEventRetryCallback callback;

    TrackEventRetryRunnable(TrackEventRetryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.retrier.send(callback.type, callback.data);
    }
}

package com.fennotix.sdk.us.retry;

class StringRetryRunnable implements Runnable {
    final StringRetryCallback callback;

    StringRetryRunnable(StringRetryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.retrier.send(callback.url, callback.type);
    }
}

package com.fennotix.sdk.us.retry;

class IntRetryRunnable implements Runnable {
    final IntRetryCallback callback;

    IntRetryRunnable(IntRetryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.retrier.send(callback.type, callback.data);
    }
}

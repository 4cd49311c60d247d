package com.fennotix.sdk.us.retry;

class MapRetryRunnable implements Runnable {
    final MapRetryCallback callback;

    MapRetryRunnable(MapRetryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.retrier.send(callback.params, callback.type);
    }
}

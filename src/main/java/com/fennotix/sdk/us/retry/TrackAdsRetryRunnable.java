package com.fennotix.sdk.us.retry;

class TrackAdsRetryRunnable implements Runnable {
    final TrackAdsRetryCallback callback;

    TrackAdsRetryRunnable(TrackAdsRetryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.retrier.send(callback.adsName, callback.step);
    }
}

/*
 * Runs on the main looper after the backoff delay and resends the same params and type through the
 * same retrier, so its retryCount keeps accumulating.
 */
package com.fennotix.sdk.us.retry;

class RoleInfoRetryRunnable implements Runnable {
    final RoleInfoRetryCallback callback;

    RoleInfoRetryRunnable(RoleInfoRetryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.retrier.send(callback.params, callback.type);
    }
}

/*
 * Decides, for every retrier's callback, whether a failed request is sent again.
 */
package com.fennotix.sdk.us.retry;

import java.util.HashSet;

import org.json.JSONException;

import com.fennotix.sdk.us.bind.error.ClientException;

class RetryPolicy {
    private static HashSet<Class<?>> nonRetryableTypes = new HashSet<Class<?>>();
    private static int maxRetries = 3;

    static {
        nonRetryableTypes.add(ClientException.class);
        nonRetryableTypes.add(JSONException.class);
    }

    static void setMaxRetries(int newMaxRetries) {
        maxRetries = newMaxRetries;
    }

    static boolean shouldRetry(Throwable ex, int curCount) {
        // curCount is the number of retries already made: with the default limit of 3, counts 0, 1
        // and 2 allow a retry and 3 ends the chain.
        if (curCount >= maxRetries) return false;
        // Only the exact exception class is matched, so a subclass of a listed type is still
        // retried.
        return !nonRetryableTypes.contains(ex.getClass());
    }
}

/*
 * Sends one tracked-event report and holds its retry state; each call to start or startWithData
 * makes a new instance with its own retry count and main-thread Handler.
 */
package com.fennotix.sdk.us.retry;

import android.os.Handler;
import android.os.Looper;

import com.fennotix.sdk.framework.xutils.x;
import com.fennotix.sdk.us.bind.request.TrackEventRequest;

public class TrackEventRetrier {
    int retryCount = 0;
    Handler handler = new Handler(Looper.getMainLooper());

    private TrackEventRetrier() {

    }

    final void send(int type, String data) {
        // Type 0 means nothing to send and ends the chain without a request.
        if (type == 0) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
            return;
        }
        TrackEventRequest request = new TrackEventRequest(type, data);
        x.http().post(request, new TrackEventRetryCallback(this, type, data));
    }

    /**
     * Same as startWithData with null data.
     */
    public static void start(int type) {
        startWithData(type, null);
    }

    public static void startWithData(int type, String data) {
        new TrackEventRetrier().send(type, data);
    }
}

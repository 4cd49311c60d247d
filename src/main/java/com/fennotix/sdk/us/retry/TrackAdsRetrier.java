/*
 * Sends one ad-step report and holds its retry state: each start creates a fresh instance whose
 * retry count and main-thread Handler are read and changed by TrackAdsRetryCallback.
 */
package com.fennotix.sdk.us.retry;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fennotix.sdk.framework.xutils.x;
import com.fennotix.sdk.us.bind.request.TrackAdsRequest;

public class TrackAdsRetrier {
    int retryCount = 0;
    Handler handler = new Handler(Looper.getMainLooper());

    private TrackAdsRetrier() {
    }

    final void send(String adsName, int step) {
        // A null or empty ad name ends the chain without a request.
        if (TextUtils.isEmpty(adsName)) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
            return;
        }
        TrackAdsRequest request = new TrackAdsRequest(adsName, step);
        x.http().post(request, new TrackAdsRetryCallback(this, adsName, step));
    }

    public static void start(String adsName, int step) {
        new TrackAdsRetrier().send(adsName, step);
    }
}

package com.fennotix.sdk.us.retry;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fennotix.sdk.framework.xutils.x;
import com.fennotix.sdk.us.bind.request.TrackAdsRequest;

public class StringRetrier {
    int retryCount = 0;
    Handler handler = new Handler(Looper.getMainLooper());

    private StringRetrier() {
    }

    final void send(String url, int type) {
        if (TextUtils.isEmpty(url)) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
            return;
        }
        TrackAdsRequest request = new TrackAdsRequest(url, type);
        x.http().post(request, new StringRetryCallback(this, url, type));
    }

    public static void start(String url, int type) {
        new StringRetrier().send(url, type);
    }
}

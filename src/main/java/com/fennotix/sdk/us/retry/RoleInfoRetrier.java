/*
 * Sends one role-info report and owns the state of its retry chain: each start makes a new
 * instance with its own retry count and main-thread Handler, which the callback and runnable read
 * and change through these package-private fields.
 */
package com.fennotix.sdk.us.retry;

import android.os.Handler;
import android.os.Looper;

import com.fennotix.sdk.framework.xutils.x;
import com.fennotix.sdk.us.bind.request.RoleInfoRequest;

import java.util.HashMap;

public class RoleInfoRetrier {
    int retryCount = 0;
    Handler handler = new Handler(Looper.getMainLooper());

    private RoleInfoRetrier() {
    }

    final void send(HashMap<String, String> params, int type) {
        // Null or empty params end the chain by clearing and dropping the handler instead of
        // sending.
        if (params == null || params.isEmpty()) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
            return;
        }
        RoleInfoRequest request = new RoleInfoRequest(params, type);
        x.http().post(request, new RoleInfoRetryCallback(this, type, params));
    }

    public static void start(HashMap<String, String> params, int type) {
        new RoleInfoRetrier().send(params, type);
    }
}

/*
 * Chooses between the callback's two methods from one check of the active network, calling it
 * synchronously on the caller's thread; runWith behaves exactly like run. When offline, a log line
 * is written first.
 */
package com.fennotix.sdk.us.core.account;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fennotix.sdk.us.core.TinySdkImpl;

/**
 * Runs a flow only when the network is there: exactly one of onSuccess / onFailure is called.
 */
public class AccountFlow {

    public interface RequestCallback {
        void onSuccess();

        void onFailure();
    }

    public static void run(Activity activity, RequestCallback callback) {
        if (isNetworkAvailable(activity)) {
            callback.onSuccess();
        } else {
            TinySdkImpl.log.print("network not available.");
            callback.onFailure();
        }
    }

    public static void runWith(Activity activity, RequestCallback callback) {
        run(activity, callback);
    }

    private static boolean isNetworkAvailable(Activity activity) {
        try {
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            // No service or no active network counts as offline, and so does a network that is
            // still connecting.
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}

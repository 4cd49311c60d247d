/*
 * Forwards every broadcast it receives to one listener, without reading the context or the intent,
 * so the filter it is registered with decides what arrives.
 */
package com.fennotix.sdk.us.own.pay.google.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives Google Play's "com.android.vending.billing.PURCHASES_UPDATED" broadcast and tells its listener.
 */
public class IabBroadcastReceiver extends BroadcastReceiver {

    public interface Listener {
        void onBroadcastReceived();
    }

    private final Listener listener;

    public IabBroadcastReceiver(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null listener is accepted and turns the receiver into a no-op.
        if (listener != null) {
            listener.onBroadcastReceived();
        }
    }
}

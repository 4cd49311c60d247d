package com.fennotix.sdk.us.pay.google.flow.billing;

import com.fennotix.sdk.us.pay.google.flow.GooglePayManager;
import com.fennotix.sdk.us.own.pay.google.helper.IabBroadcastReceiver;
import com.fennotix.sdk.us.own.pay.google.helper.IabHelper;

/**
 * Reacts to the purchases-updated broadcast registered in SetupListener by querying the inventory
 * again through that listener's helper.
 */
class BroadcastListener implements IabBroadcastReceiver.Listener {
    final SetupListener listener;

    BroadcastListener(SetupListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBroadcastReceived() {
        // If we get notified that there was a change in the user's purchases, then we
        // should re-query the inventory to retrieve purchases.
        GooglePayManager.logMessage("app-in billing : Received broadcast notification. Querying inventory.");
        try {
            GooglePayManager.logMessage("app-in billing : Do process of query purchase.");
            listener.helper.iabHelper.queryInventoryAsync(listener.helper.inventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            GooglePayManager.logMessage("app-in billing : Error querying inventory. Another async operation in progress.");
        }

    }
}

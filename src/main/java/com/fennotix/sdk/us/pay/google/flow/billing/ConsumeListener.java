/*
 * Handles the end of a consume call. When the consume succeeds, it starts a new inventory query
 * through the helper's inventoryListener, so any purchases still held are found and passed on.
 * Failures are only logged.
 */
package com.fennotix.sdk.us.pay.google.flow.billing;

import com.fennotix.sdk.us.pay.google.flow.GooglePayManager;
import com.fennotix.sdk.us.own.pay.google.helper.BillingResult;
import com.fennotix.sdk.us.own.pay.google.helper.IabHelper;
import com.fennotix.sdk.us.own.pay.google.helper.Purchase;

class ConsumeListener implements IabHelper.OnConsumeFinishedListener {
    final BillingHelper helper;

    ConsumeListener(BillingHelper helper) {
        this.helper = helper;
    }


    @Override
    public void onConsumeFinished(Purchase purchase, BillingResult result) {
        GooglePayManager.logMessage("app-in billing : Consumption finished. Purchase: " + purchase + ", result: " + result);

        // This check comes before the result is read, so no query is started once the helper has
        // been released.
        if (helper.iabHelper == null) return; // stop if there is no helper.

        if (result.isFailure()) {
            GooglePayManager.logMessage("app-in billing : Error consuming: " + result);
            return;
        } else {
            GooglePayManager.logMessage("app-in billing : Consume successful.");

            try {
                GooglePayManager.logMessage("app-in billing : Do process of query purchase.");
                // Only one async billing call may run at a time. If another is in progress, the
                // re-query is skipped and only logged, not retried.
                helper.iabHelper.queryInventoryAsync(helper.inventoryListener);
            } catch (IabHelper.IabAsyncInProgressException e) {
                GooglePayManager.logMessage("app-in billing : Error querying inventory. Another async operation in progress.");
            }

        }
        GooglePayManager.logMessage("app-in billing : End the process of consumption.");
    }
}

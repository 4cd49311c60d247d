/*
 * Receives an inventory query result and passes each held in-app purchase to
 * BillingHelper.handlePaySuccess. It is used after consumption and after purchase-update
 * broadcasts. Missing helper or failure stops it silently, with only a log line.
 */
package com.fennotix.sdk.us.pay.google.flow.billing;

import com.fennotix.sdk.us.pay.google.flow.GooglePayManager;
import com.fennotix.sdk.us.own.pay.google.helper.BillingResult;
import com.fennotix.sdk.us.own.pay.google.helper.IabHelper;
import com.fennotix.sdk.us.own.pay.google.helper.Inventory;
import com.fennotix.sdk.us.own.pay.google.helper.Purchase;

import java.util.List;

class InventoryListener implements IabHelper.OnQueryInventoryListener {
    final BillingHelper helper;

    InventoryListener(BillingHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
        GooglePayManager.logMessage("app-in billing : Query inventory finished.");

        // Stop if there is no helper.
        if (helper.iabHelper == null) return;

        // Is it a failure?
        if (result.isFailure()) {
            GooglePayManager.logMessage("app-in billing : Failed to query inventory: " + result);
            return;
        }

        GooglePayManager.logMessage("app-in billing : Query inventory was successful.");

        // Every purchase in the inventory is read, but only the ones whose item type is "inapp"
        // are passed on. Subscriptions are left alone, so handlePaySuccess can be called once per
        // held in-app purchase.
        List<Purchase> purchases = inventory.getAllPurchases();
        GooglePayManager.logMessage("app-in billing : Query inventory purchases size -> " + purchases.size());

        if (purchases.size() > 0) {
            for (Purchase purchase : purchases) {
                if (purchase.getItemType().equals("inapp")) {
                    helper.handlePaySuccess(purchase);
                }
            }
        }
    }
}

/*
 * Maps the outcome of a purchase flow to what comes next. Failures and a missing helper post a
 * PayResult code. A successful in-app purchase goes to BillingHelper.handlePaySuccess. Any other
 * item type succeeds with only an informational PayResult.
 */
package com.fennotix.sdk.us.pay.google.flow.billing;

import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.us.internal.model.PayResult;
import com.fennotix.sdk.us.pay.google.flow.GooglePayManager;
import com.fennotix.sdk.us.own.pay.google.helper.BillingResult;
import com.fennotix.sdk.us.own.pay.google.helper.IabHelper;
import com.fennotix.sdk.us.own.pay.google.helper.Purchase;

class PurchaseListener implements IabHelper.OnPurchaseFinishedListener {
    final BillingHelper helper;


    PurchaseListener(BillingHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase) {
        GooglePayManager.logMessage("app-in billing : Purchase finished: " + result + ", purchase: " + purchase);

        // Without a helper, report the error and stop.
        if (helper.iabHelper == null) {
            PayResult payResult = PayResult.ofCode(10005, "IabHelper is null.");
            Bus.getDefault().post(payResult);
            return;
        }

        if (result.isFailure()) {
            // Response code 1 is reported as a user cancel under 10006. Every other failure code
            // becomes 10005.
            if (result.getResponse() == 1) {
                PayResult payResult = PayResult.ofCode(10006, "User cancel purchase.");
                Bus.getDefault().post(payResult);
            } else {
                PayResult payResult = PayResult.ofCode(10005, "in-app billing purchase error.");
                Bus.getDefault().post(payResult);
            }

            return;
        }
        GooglePayManager.logMessage("app-in billing : Purchase successful.");

        // Only "inapp" purchases go through handlePaySuccess. Other item types, such as
        // subscriptions, just tell the caller to check in the game.
        if (purchase.getItemType().equals("inapp")) {
            helper.handlePaySuccess(purchase);
        } else {
            PayResult payResult = PayResult.ofInfo("Pay for success, please check within the game.");
            Bus.getDefault().post(payResult);
        }
    }

}

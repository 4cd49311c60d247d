/*
 * Completes billing setup and then replays any work that was queued while setup was running. The
 * work is tracked by three flags on BillingHelper: purchasePending, setupPending and queryPending.
 * After a failed setup or a missing helper, both the purchase and query flags are cleared, and
 * only a pending purchase is reported, as 10005. After a successful setup, the listener registers
 * for purchase-update broadcasts and then runs the queued work in this order: launch the purchase,
 * start setup again, run the product query.
 */
package com.fennotix.sdk.us.pay.google.flow.billing;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.us.internal.model.PayResult;
import com.fennotix.sdk.us.pay.google.flow.GooglePayManager;
import com.fennotix.sdk.us.own.pay.google.helper.BillingResult;
import com.fennotix.sdk.us.own.pay.google.helper.IabBroadcastReceiver;
import com.fennotix.sdk.us.own.pay.google.helper.IabHelper;

class SetupListener implements IabHelper.OnIabSetupFinishedListener {
    final BillingHelper helper;
    final Activity activity;

    SetupListener(BillingHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        // A failed setup drops the queued query without any notice. Only a queued purchase is
        // reported.
        if (!result.isSuccess()) {
            GooglePayManager.logMessage("app-in billing : Problem setting up in-app billing.");

            if (helper.purchasePending) {
                helper.purchasePending = false;
                PayResult payResult = PayResult.ofCode(10005, "Problem setting up in-app billing.");
                Bus.getDefault().post(payResult);
            }

            if (helper.queryPending) {
                helper.queryPending = false;
            }

            return;
        }

        // Stop if there is no helper.
        if (helper.iabHelper == null) {
            if (helper.purchasePending) {
                helper.purchasePending = false;
                PayResult payResult = PayResult.ofCode(10005, "IabHelper is null.");
                Bus.getDefault().post(payResult);
            }

            if (helper.queryPending) {
                helper.queryPending = false;
            }

            return;
        }

        // Register for broadcast messages about updated purchases.
        helper.broadcastReceiver = new IabBroadcastReceiver(new BroadcastListener(this));
        IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
        // From API 33, a receiver registered at runtime must declare whether it is exported. Older
        // releases use the two-argument call.
        if (Build.VERSION.SDK_INT >= 33) {
            activity.registerReceiver(helper.broadcastReceiver, broadcastFilter, Context.RECEIVER_EXPORTED);
        } else {
            activity.registerReceiver(helper.broadcastReceiver, broadcastFilter);
        }

        GooglePayManager.logMessage("app-in billing : Setup successful. Querying inventory.");
        if (helper.purchasePending) {
            GooglePayManager.logMessage("app-in billing : Do process of launch purchase.");
            // Type 1 launches a one-time purchase and every other type launches a subscription.
            // When the sku or payload is empty, nothing is launched and no result is posted.
            if (!TextUtils.isEmpty(helper.pendingSku) && !TextUtils.isEmpty(helper.pendingPayload)) {
                try {
                    if (helper.purchaseType == 1) {
                        helper.launchPurchaseFlow(helper.context, helper.pendingSku, helper.pendingPayload);
                    } else {
                        helper.launchSubscriptionFlow(helper.context, helper.pendingSku, helper.pendingPayload);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The pending purchase fields are cleared whether or not the launch ran or threw, so a
            // queued purchase is attempted at most once.
            helper.pendingPayload = null;
            helper.pendingSku = null;
            helper.purchasePending = false;
        }

        // The activity captured by this listener is reused to restart setup.
        if (helper.setupPending) {
            helper.setupPending = false;
            try {
                helper.startSetup(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The query reuses the maps that were stored on the helper when it was queued.
        if (helper.queryPending) {
            helper.queryPending = false;
            helper.purchaseProducts(helper.context, helper.inAppProducts, helper.subProducts);
        }
    }
}

/*
 * Wraps one bound IInAppBillingService. startSetup binds to the Play Store's billing service and
 * records whether in-app and subscription billing are supported. Every later operation first
 * passes through start, which needs a successful setup and claims the single asyncOperation slot.
 * Inventory queries and consumes do their service calls on a new thread and post the result back
 * through mainHandler, which frees the slot. A purchase keeps the slot, request code, item type
 * and listener until handleActivityResult gets the matching screen result, and dispose unbinds and
 * forgets the service.
 */
package com.fennotix.sdk.us.own.pay.google.helper;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to Google Play's in-app billing service (v3 IInAppBillingService). One asynchronous operation runs at a
 * time; listeners are called on the main thread after the operation is over, so they may start the next one.
 */
public class IabHelper {
    /**
     * Response codes this class checks or produces; any other code from the service is passed
     * through unchanged inside BillingResult.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;

    /**
     * Item type strings sent to the service and stored in each Purchase; consumeAsync only
     * consumes the in-app type.
     */
    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";

    /**
     * Every service call passes this API version.
     */
    private static final int API_VERSION = 3;

    public interface OnIabSetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }

    public interface OnQueryInventoryListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, BillingResult result);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    private final Context context;
    /**
     * Main-looper handler: the background threads and the failed-bind path post their results
     * through it, so those listeners run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IInAppBillingService service;
    private ServiceConnection connection;
    /**
     * True only when setup answered OK and the service has not disconnected or been disposed
     * since.
     */
    private boolean setupDone;
    /**
     * Set once a setup result is known and never cleared, so finishSetup reports at most once per
     * helper and hasSetupFailed can tell "failed" from "still running".
     */
    private boolean setupFinished;
    private boolean subscriptionsSupported;
    /**
     * Name of the operation holding the single slot, or null when free; start sets it, and each
     * operation clears it when it ends.
     */
    private String asyncOperation;
    /**
     * Purchase state saved by launchPurchaseFlow and read by handleActivityResult to match the
     * screen's result and parse it.
     */
    private int purchaseRequestCode;
    private String purchaseItemType;
    private OnPurchaseFinishedListener purchaseListener;

    public IabHelper(Context context) {
        // Holds the application context when one exists, so the helper does not keep the Activity
        // it was built with; otherwise it keeps the given context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public boolean isSetupDone() {
        return setupDone;
    }

    public boolean hasSetupFailed() {
        // Example: before any answer both flags are false, so this gives false (still running);
        // after code 3 setupFinished is true and setupDone false, so it gives true; after dispose
        // it also gives true.
        return setupFinished && !setupDone;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        // Callbacks for the bind: the first connection checks support and finishes setup, and a
        // disconnect withdraws the service.
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IInAppBillingService.Stub.asInterface(binder);
                // Starts as BILLING_UNAVAILABLE, so a null binder reports code 3 rather than OK.
                int response = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
                try {
                    if (service != null) {
                        String packageName = context.getPackageName();
                        response = service.isBillingSupported(API_VERSION, packageName, ITEM_TYPE_INAPP);
                        // Subscriptions count as supported only when in-app billing is; && skips
                        // the second service call when the first already failed.
                        subscriptionsSupported = response == BILLING_RESPONSE_RESULT_OK
                                && service.isBillingSupported(API_VERSION, packageName, ITEM_TYPE_SUBS) == BILLING_RESPONSE_RESULT_OK;
                    }
                } catch (RemoteException e) {
                    // A remote failure during the support check becomes code 6, so setupDone stays
                    // false.
                    response = BILLING_RESPONSE_RESULT_ERROR;
                }
                finishSetup(listener, response);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Losing the service clears setupDone, so start rejects new operations, while
                // setupFinished stays true, so hasSetupFailed now reports true.
                service = null;
                setupDone = false;
            }
        };
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // An implicit service intent needs a package, and pinning it to the Play Store app means
        // bindService can only reach that app's billing service.
        intent.setPackage("com.android.vending");
        boolean bound = false;
        try {
            // bindService returns false when nothing matches; a SecurityException is treated the
            // same way.
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // On a failed bind the result is posted instead of delivered inline, so the listener does
        // not run inside startSetup; connection is nulled so dispose will not try to unbind it.
        if (!bound) {
            connection = null;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    finishSetup(listener, BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE);
                }
            });
        }
    }

    private void finishSetup(OnIabSetupFinishedListener listener, int response) {
        // Only the first result is recorded and reported; later calls, such as a second
        // connection, change neither flag.
        if (setupFinished) return;
        setupFinished = true;
        setupDone = response == BILLING_RESPONSE_RESULT_OK;
        listener.onSetupFinished(new BillingResult(response,
                setupDone ? "Setup successful." : "Error checking for billing v3 support."));
    }

    /**
     * Clearing setupDone makes start reject further operations, and dropping the purchase listener
     * makes a late screen result return false from handleActivityResult.
     */
    public void dispose() {
        setupDone = false;
        purchaseListener = null;
        if (connection != null) {
            try {
                // unbindService throws IllegalArgumentException for a connection that is not
                // bound; it is caught so dispose can go on to clear the fields.
                context.unbindService(connection);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        connection = null;
        service = null;
    }

    public void queryInventoryAsync(OnQueryInventoryListener listener) throws IabAsyncInProgressException {
        // Queries owned purchases only: no SKU details and no SKU lists.
        queryInventoryAsync(false, null, null, listener);
    }

    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> itemSkus, final List<String> subsSkus,
                                    final OnQueryInventoryListener listener) throws IabAsyncInProgressException {
        // start runs on the caller's thread, so a missing setup or a busy slot throws before any
        // thread is created; the service is captured here for the background thread.
        final IInAppBillingService svc = start("queryInventory");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // One Inventory collects the results of every step below.
                Inventory inventory = new Inventory();
                int response;
                try {
                    // Each step runs only when the one before returned OK, and the first non-OK
                    // code is the one reported. Example: with subscriptions supported and
                    // querySkuDetails false, two purchase queries run and both detail queries are
                    // skipped.
                    response = queryPurchases(svc, inventory, ITEM_TYPE_INAPP);
                    if (response == BILLING_RESPONSE_RESULT_OK && subscriptionsSupported) {
                        response = queryPurchases(svc, inventory, ITEM_TYPE_SUBS);
                    }
                    if (response == BILLING_RESPONSE_RESULT_OK && querySkuDetails) {
                        response = querySkuDetails(svc, inventory, ITEM_TYPE_INAPP, itemSkus);
                    }
                    if (response == BILLING_RESPONSE_RESULT_OK && querySkuDetails && subscriptionsSupported) {
                        response = querySkuDetails(svc, inventory, ITEM_TYPE_SUBS, subsSkus);
                    }
                } catch (Exception e) {
                    // Any exception, including a JSONException from malformed purchase data,
                    // becomes code 6; the partly filled inventory is still handed to the listener.
                    e.printStackTrace();
                    response = BILLING_RESPONSE_RESULT_ERROR;
                }
                final BillingResult result = new BillingResult(response, response == BILLING_RESPONSE_RESULT_OK
                        ? "Inventory refresh successful." : "Error refreshing inventory.");
                final Inventory found = inventory;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The slot is freed only here, after the background work, so a second
                        // request made meanwhile gets IabAsyncInProgressException.
                        asyncOperation = null;
                        listener.onQueryInventoryFinished(result, found);
                    }
                });
            }
        }).start();
    }

    /**
     * Pages through the owned purchases of one item type. The first call passes a null token, each
     * later call passes the continuation token of the page before, and the loop ends when a reply
     * has no token or an empty one. A non-OK page returns its code at once, and purchases added
     * from earlier pages stay in the inventory.
     */
    private int queryPurchases(IInAppBillingService svc, Inventory inventory, String itemType) throws Exception {
        String continueToken = null;
        do {
            Bundle owned = svc.getPurchases(API_VERSION, context.getPackageName(), itemType, continueToken);
            int response = getResponseCode(owned);
            if (response != BILLING_RESPONSE_RESULT_OK) return response;
            ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            if (data != null) {
                for (String json : data) {
                    inventory.addPurchase(new Purchase(itemType, json));
                }
            }
            continueToken = owned.getString("INAPP_CONTINUATION_TOKEN");
        } while (!TextUtils.isEmpty(continueToken));
        return BILLING_RESPONSE_RESULT_OK;
    }

    private int querySkuDetails(IInAppBillingService svc, Inventory inventory, String itemType, List<String> skus)
            throws Exception {
        // A null SKU list means nothing to ask for, which counts as success.
        if (skus == null) return BILLING_RESPONSE_RESULT_OK;
        // Google Play answers at most 20 SKUs per call.
        for (int i = 0; i < skus.size(); i += 20) {
            Bundle query = new Bundle();
            // Example with 45 SKUs: batches cover indexes 0-19, 20-39 and 40-44, with Math.min
            // keeping the last slice inside the list; the slice is copied because the Bundle needs
            // an ArrayList.
            query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(skus.subList(i, Math.min(i + 20, skus.size()))));
            Bundle details = svc.getSkuDetails(API_VERSION, context.getPackageName(), itemType, query);
            int response = getResponseCode(details);
            // A failing batch stops the loop with its code; details from earlier batches stay in
            // the inventory.
            if (response != BILLING_RESPONSE_RESULT_OK) return response;
            ArrayList<String> list = details.getStringArrayList("DETAILS_LIST");
            if (list != null) {
                for (String json : list) {
                    inventory.addSkuDetails(new SkuDetails(json));
                }
            }
        }
        return BILLING_RESPONSE_RESULT_OK;
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnPurchaseFinishedListener listener,
                                   String payload) throws IabAsyncInProgressException {
        // Same flow with the in-app item type; subscriptions go through
        // launchSubscriptionPurchaseFlow.
        launchPurchaseFlow(activity, sku, ITEM_TYPE_INAPP, requestCode, listener, payload);
    }

    public void launchSubscriptionPurchaseFlow(Activity activity, String sku, int requestCode,
                                               OnPurchaseFinishedListener listener, String payload)
            throws IabAsyncInProgressException {
        launchPurchaseFlow(activity, sku, ITEM_TYPE_SUBS, requestCode, listener, payload);
    }

    private void launchPurchaseFlow(Activity activity, String sku, String itemType, int requestCode,
                                    OnPurchaseFinishedListener listener, String payload)
            throws IabAsyncInProgressException {
        // Claims the slot; on success it stays claimed until handleActivityResult, and on every
        // failure it is freed below.
        IInAppBillingService svc = start("launchPurchaseFlow");
        // Stays BILLING_UNAVAILABLE, code 3, when a subscription is asked for on a device without
        // subscription support, because the service is then never called.
        int response = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
        try {
            // Example: with subscriptionsSupported false, an in-app SKU still goes to
            // getBuyIntent, but a subscription SKU skips straight to the failure report with code
            // 3.
            if (ITEM_TYPE_INAPP.equals(itemType) || subscriptionsSupported) {
                Bundle buy = svc.getBuyIntent(API_VERSION, context.getPackageName(), sku, itemType, payload);
                response = getResponseCode(buy);
                if (response == BILLING_RESPONSE_RESULT_OK) {
                    PendingIntent pendingIntent = buy.getParcelable("BUY_INTENT");
                    // Saved before the screen starts, so a result arriving during or after
                    // startIntentSenderForResult finds the request code, item type and listener.
                    purchaseRequestCode = requestCode;
                    purchaseItemType = itemType;
                    purchaseListener = listener;
                    // The purchase result comes later through the Activity's result, so this path
                    // returns without calling the listener and keeps the slot.
                    activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A launch that threw leaves no listener behind, so a later result with this request
            // code is not handled.
            purchaseListener = null;
            response = BILLING_RESPONSE_RESULT_ERROR;
        }
        // Every failure path ends here: the slot is freed and the listener is called at once on
        // the caller's thread with a null purchase; code 1 gets the cancel text, any other code
        // the "Unable to buy" text.
        asyncOperation = null;
        listener.onPurchaseFinished(new BillingResult(response, response == BILLING_RESPONSE_RESULT_USER_CANCELED
                ? "User canceled." : "Unable to buy item " + sku), null);
    }

    /**
     * Hands the purchase screen's result over; returns false when the result is not for the purchase in progress.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Without a waiting purchase or with another request code, it returns false and changes
        // nothing, so results that belong elsewhere pass through.
        if (purchaseListener == null || requestCode != purchaseRequestCode) return false;
        OnPurchaseFinishedListener listener = purchaseListener;
        // Cleared before the listener runs, so the listener may start another operation, and a
        // repeated delivery of the same result returns false.
        purchaseListener = null;
        asyncOperation = null;

        // Missing data counts as code 6; data without a RESPONSE_CODE extra counts as OK through
        // getResponseCode.
        int response = data == null ? BILLING_RESPONSE_RESULT_ERROR : getResponseCode(data.getExtras());
        String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        Purchase purchase = null;
        BillingResult result;
        // A cancel wins over everything else: RESULT_CANCELED from the screen or code 1 from Play
        // both give code 1.
        if (resultCode == Activity.RESULT_CANCELED || response == BILLING_RESPONSE_RESULT_USER_CANCELED) {
            result = new BillingResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled.");
        } else if (resultCode != Activity.RESULT_OK || response != BILLING_RESPONSE_RESULT_OK || purchaseData == null) {
            // Any other mismatch is a failure: a non-OK code from Play is kept, and an OK code is
            // turned into 6 so the result never reads as success. Example: RESULT_OK with code 0
            // but no purchase data gives 6.
            result = new BillingResult(response == BILLING_RESPONSE_RESULT_OK ? BILLING_RESPONSE_RESULT_ERROR : response,
                    "Problem purchasing item.");
        } else {
            try {
                // Parsed with the item type saved at launch; a parse error gives code 6 and leaves
                // the purchase null.
                purchase = new Purchase(purchaseItemType, purchaseData);
                result = new BillingResult(BILLING_RESPONSE_RESULT_OK, "Success");
            } catch (Exception e) {
                e.printStackTrace();
                result = new BillingResult(BILLING_RESPONSE_RESULT_ERROR, "Failed to parse purchase data.");
            }
        }
        listener.onPurchaseFinished(result, purchase);
        return true;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
            throws IabAsyncInProgressException {
        // start runs on the caller's thread, so a missing setup or a busy slot throws before the
        // thread is created.
        final IInAppBillingService svc = start("consume");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts at 6, so a subscription or a purchase with an empty token, neither of
                // which is sent to the service, reports an error.
                int response = BILLING_RESPONSE_RESULT_ERROR;
                try {
                    if (ITEM_TYPE_INAPP.equals(purchase.getItemType()) && !TextUtils.isEmpty(purchase.getToken())) {
                        response = svc.consumePurchase(API_VERSION, context.getPackageName(), purchase.getToken());
                    }
                } catch (RemoteException e) {
                    // A remote failure leaves the code at 6; the result is still posted, so the
                    // slot is freed.
                    e.printStackTrace();
                }
                final BillingResult result = new BillingResult(response, response == BILLING_RESPONSE_RESULT_OK
                        ? "Successful consume of sku " + purchase.getSku() : "Error consuming sku " + purchase.getSku());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The slot is freed on the main thread before the listener runs, so the
                        // listener can start the next operation at once.
                        asyncOperation = null;
                        listener.onConsumeFinished(purchase, result);
                    }
                });
            }
        }).start();
    }

    /**
     * Gate for every operation. Without a finished setup or a bound service it throws
     * IllegalStateException, which is unchecked and not declared. With the slot taken it throws
     * IabAsyncInProgressException. Otherwise it records the operation's name in the slot and
     * returns the service as it is at that moment.
     */
    private IInAppBillingService start(String operation) throws IabAsyncInProgressException {
        if (!setupDone || service == null) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
        if (asyncOperation != null) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
        return service;
    }

    private static int getResponseCode(Bundle bundle) {
        // A missing bundle or a missing key counts as OK; any Number, for example a Long, is
        // narrowed with intValue, and a value that is not a Number also counts as OK.
        Object code = bundle == null ? null : bundle.get("RESPONSE_CODE");
        return code instanceof Number ? ((Number) code).intValue() : BILLING_RESPONSE_RESULT_OK;
    }
}

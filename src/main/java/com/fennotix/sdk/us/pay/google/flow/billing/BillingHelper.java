/*
 * Runs Google Play purchases for the SDK on top of one IabHelper. Each public request first checks
 * readiness; if setup has not succeeded, it records the request in the pending fields and starts
 * setup instead. Purchases handed to handlePaySuccess wait in verifyQueue for a server check, one
 * request at a time. Each accepted purchase is remembered by token, consumed, and its server data
 * posted on the Bus as a PayResult, while a failed check posts an error code. Calls refused
 * because another Google Play operation is running are replayed on the main thread through
 * retryLater.
 */
package com.fennotix.sdk.us.pay.google.flow.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.framework.xbus.annotation.BusReceiver;
import com.fennotix.sdk.framework.xutils.x;
import com.fennotix.sdk.us.bind.HttpResponse;
import com.fennotix.sdk.us.bind.error.ClientException;
import com.fennotix.sdk.us.bind.request.PurchaseVerifyRequest;
import com.fennotix.sdk.us.internal.activity.ActivityResult;
import com.fennotix.sdk.us.internal.model.PayResult;
import com.fennotix.sdk.us.own.pay.google.helper.IabBroadcastReceiver;
import com.fennotix.sdk.us.own.pay.google.helper.IabHelper;
import com.fennotix.sdk.us.own.pay.google.helper.Purchase;
import com.fennotix.sdk.us.pay.google.flow.GooglePayManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class BillingHelper {
    /**
     * Request code of the Google Play purchase screen (below Facebook's 0xFACE range).
     */
    public static final int REQUEST_CODE = 10001;
    /**
     * retryLater allows 20 consecutive replays 300 ms apart, about 6 seconds, before giving up;
     * the counter is shared by every operation and reset by any call IabHelper accepts.
     */
    private static final int MAX_RETRIES = 20;
    private static final long RETRY_DELAY = 300;

    /**
     * Replaced by the purchasing Activity when a purchase must wait for setup.
     */
    Context context;
    IabHelper iabHelper;
    IabBroadcastReceiver broadcastReceiver;
    final IabHelper.OnQueryInventoryListener inventoryListener = new InventoryListener(this);
    private final SkuDetailsListener skuDetailsListener = new SkuDetailsListener(this);
    private final PurchaseListener purchaseListener = new PurchaseListener(this);
    private final ConsumeListener consumeListener = new ConsumeListener(this);

    /**
     * Set when a request comes in before setup is done; runPendingSetup clears all three.
     */
    boolean purchasePending;
    boolean queryPending;
    boolean setupPending;
    /**
     * Arguments of a purchase that came in before setup was done.
     */
    String pendingSku;
    String pendingPayload;
    int purchaseType;
    /**
     * Maps last given to purchaseProducts, stored even when the query has to wait; only their
     * values are sent as SKUs.
     */
    HashMap<String, String> inAppProducts;
    HashMap<String, String> subProducts;

    /**
     * Activity of the latest setup; runPendingSetup unregisters the broadcast receiver from it.
     */
    private Activity setupActivity;
    private int retries;
    /** Purchases waiting for the server's check; the head is the one being checked. */
    private final LinkedList<Purchase> verifyQueue = new LinkedList<Purchase>();
    /** Tokens the server has accepted: they only need consuming. */
    private final Set<String> verifiedTokens = new HashSet<String>();

    public BillingHelper(Context context) {
        this.context = context;
    }

    /**
     * Creates the IabHelper and starts its setup (again, if an earlier setup failed).
     */
    public void handleActivityResult(Activity activity) {
        // A helper that is set up, or whose setup is still running, is kept, so repeated calls do
        // not bind twice; only a helper whose setup failed is disposed and replaced.
        if (iabHelper != null) {
            if (!iabHelper.hasSetupFailed()) return;
            iabHelper.dispose();
        }
        setupActivity = activity;
        // IabHelper keeps the application context, so this Activity is held only in setupActivity.
        iabHelper = new IabHelper(activity);
        iabHelper.startSetup(new SetupListener(this, activity));
    }

    /**
     * Looks for owned purchases not yet delivered, once setup is done.
     */
    public void startSetup(Activity activity) {
        // Not ready: only the flag is set and setup started, and the query itself is not made
        // here.
        if (!isReady()) {
            setupPending = true;
            handleActivityResult(activity);
            return;
        }
        try {
            iabHelper.queryInventoryAsync(inventoryListener);
            // An accepted call resets the shared retry counter.
            retries = 0;
        } catch (IabHelper.IabAsyncInProgressException e) {
            // A busy helper only gets logged here, with no retry, unlike the purchase, product and
            // consume paths.
            GooglePayManager.logMessage("app-in billing : Error querying inventory. Another async operation in progress.");
        }
    }

    /**
     * Releases Google Play (the exit event); the next purchase or query sets up again.
     */
    public void runPendingSetup() {
        // The receiver can only be unregistered from a known Activity; IllegalArgumentException
        // means it was not registered there, and it is caught.
        if (broadcastReceiver != null && setupActivity != null) {
            try {
                setupActivity.unregisterReceiver(broadcastReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        broadcastReceiver = null;
        // Disposing unbinds from Google Play, and nulling the helper makes isReady false, so the
        // next request goes through setup again.
        if (iabHelper != null) {
            iabHelper.dispose();
            iabHelper = null;
        }
        purchasePending = false;
        queryPending = false;
        setupPending = false;
    }

    public void launchPurchase(final Activity activity, final String sku, final String payload, final int type) {
        if (!isReady()) {
            // The arguments are saved and setup started; the purchase is not launched from here.
            context = activity;
            pendingSku = sku;
            pendingPayload = payload;
            purchaseType = type;
            purchasePending = true;
            handleActivityResult(activity);
            return;
        }
        try {
            // TYPE_UUID picks the one-time in-app flow, and any other type picks the subscription
            // flow.
            if (type == GooglePayManager.TYPE_UUID) {
                launchPurchaseFlow(activity, sku, payload);
            } else {
                launchSubscriptionFlow(activity, sku, payload);
            }
            retries = 0;
        } catch (IabHelper.IabAsyncInProgressException e) {
            // A busy helper makes the same call again after RETRY_DELAY; once retries run out,
            // PayResult code 10005 goes on the Bus.
            boolean again = retryLater(new Runnable() {
                @Override
                public void run() {
                    launchPurchase(activity, sku, payload, type);
                }
            });
            if (!again) {
                Bus.getDefault().post(PayResult.ofCode(10005, "in-app billing purchase error."));
            }
        }
    }

    /**
     * Asks Google Play for the details (prices) of the mapped products; SkuDetailsListener answers the game.
     */
    public void purchaseProducts(final Context ctx, final HashMap<String, String> inApp, final HashMap<String, String> subs) {
        // Stored before the readiness check, so a query that has to wait for setup keeps its
        // product maps.
        inAppProducts = inApp;
        subProducts = subs;
        if (!isReady()) {
            queryPending = true;
            // Setup needs an Activity; with any other context the query is marked pending, but
            // setup is not started.
            if (ctx instanceof Activity) {
                handleActivityResult((Activity) ctx);
            }
            return;
        }
        try {
            // true asks for SKU details as well as owned purchases; a null map gives a null SKU
            // list, which IabHelper skips.
            iabHelper.queryInventoryAsync(true, skusOf(inApp), skusOf(subs), skuDetailsListener);
            retries = 0;
        } catch (IabHelper.IabAsyncInProgressException e) {
            // The false returned after too many retries is not checked here, so no result is
            // posted for the query.
            retryLater(new Runnable() {
                @Override
                public void run() {
                    purchaseProducts(ctx, inApp, subs);
                }
            });
        }
    }

    void launchPurchaseFlow(Context ctx, String sku, String payload) throws IabHelper.IabAsyncInProgressException {
        // ctx must be an Activity, because the cast throws ClassCastException otherwise; the fixed
        // REQUEST_CODE lets IabHelper match the screen result.
        iabHelper.launchPurchaseFlow((Activity) ctx, sku, REQUEST_CODE, purchaseListener, payload);
    }

    void launchSubscriptionFlow(Context ctx, String sku, String payload) throws IabHelper.IabAsyncInProgressException {
        iabHelper.launchSubscriptionPurchaseFlow((Activity) ctx, sku, REQUEST_CODE, purchaseListener, payload);
    }

    /**
     * A paid in-app purchase: the SDK server checks it (one at a time), then it is consumed.
     */
    void handlePaySuccess(Purchase purchase) {
        // A token the server already accepted is only consumed again, without another server
        // check.
        if (verifiedTokens.contains(purchase.getToken())) {
            consume(purchase);
            return;
        }
        // A token already waiting is ignored, so a purchase reported twice is checked once.
        for (Purchase queued : verifyQueue) {
            if (queued.getToken().equals(purchase.getToken())) return;
        }
        verifyQueue.add(purchase);
        // Only a purchase joining an empty queue sends a request; later ones wait until the head's
        // answer sends the next, so one check is in flight at a time.
        if (verifyQueue.size() == 1) {
            sendVerify();
        }
    }

    private void sendVerify() {
        // peek leaves the purchase at the head until its answer comes back, so the handlers know
        // which purchase the answer belongs to.
        Purchase purchase = verifyQueue.peek();
        if (purchase == null) return;
        GooglePayManager.logMessage("app-in billing : Verify purchase " + purchase.getSku());
        PurchaseVerifyRequest request = new PurchaseVerifyRequest(purchase.getSku(), purchase.getToken(),
                purchase.getDeveloperPayload(), purchase.getOrderId());
        // BillingOrderCallback receives this helper, and its answer is expected back through
        // handleOrderResponse or handleError.
        x.http().post(request, new BillingOrderCallback(this));
    }

    void handleOrderResponse(HttpResponse response) {
        // The answer belongs to the head. Its token is recorded before consuming, so a failed
        // consume, when reported again, skips the server check.
        Purchase purchase = verifyQueue.poll();
        if (purchase != null) {
            verifiedTokens.add(purchase.getToken());
            consume(purchase);
            Bus.getDefault().post(PayResult.ofInfo(response.data));
        }
        // The next check is sent after every answer, success or error; with an empty queue
        // sendVerify returns at peek.
        sendVerify();
    }

    void handleError(Throwable ex) {
        // The failed purchase leaves the queue without being marked verified, so a later report of
        // it is checked again.
        verifyQueue.poll();
        // A ClientException posts code 10001 with its own error message; any other error posts
        // 10002 with the exception's message.
        if (ex instanceof ClientException) {
            Bus.getDefault().post(PayResult.ofCode(10001, ((ClientException) ex).getErrorMessage()));
        } else {
            Bus.getDefault().post(PayResult.ofCode(10002, ex.getMessage()));
        }
        sendVerify();
    }

    private void consume(final Purchase purchase) {
        // Without a ready helper nothing is consumed and no retry is scheduled; the token stays
        // verified, so a later report goes straight to consume.
        if (!isReady()) return;
        try {
            iabHelper.consumeAsync(purchase, consumeListener);
            retries = 0;
        } catch (IabHelper.IabAsyncInProgressException e) {
            retryLater(new Runnable() {
                @Override
                public void run() {
                    // The replay checks readiness again and may schedule a further retry until the
                    // shared counter runs out.
                    consume(purchase);
                }
            });
        }
    }

    @BusReceiver
    public void onActivityResultEvent(ActivityResult event) {
        // Results are forwarded only while a helper exists; IabHelper returns false for any
        // request code other than the pending purchase's, and that return value is ignored here.
        if (iabHelper != null) {
            iabHelper.handleActivityResult(event.getRequestCode(), event.getResultCode(), event.getData());
        }
    }

    private boolean isReady() {
        return iabHelper != null && iabHelper.isSetupDone();
    }

    /**
     * Runs the task again shortly while another Google Play operation is in progress; false after too many tries.
     */
    private boolean retryLater(Runnable task) {
        // The counter goes up first: calls 1 to 20 schedule a replay, and the 21st consecutive
        // refusal resets it to 0 and returns false.
        if (++retries > MAX_RETRIES) {
            retries = 0;
            return false;
        }
        // The task runs on the main thread after 300 ms through a fresh main-looper Handler.
        new Handler(Looper.getMainLooper()).postDelayed(task, RETRY_DELAY);
        return true;
    }

    private static List<String> skusOf(HashMap<String, String> products) {
        // A null map stays null, which IabHelper treats as nothing to query; keys are dropped and
        // only values become SKUs.
        return products == null ? null : new ArrayList<String>(products.values());
    }
}

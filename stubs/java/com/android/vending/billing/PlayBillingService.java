/*
 * Stand-in for Google Play's in-app billing service (what the Play Store app serves on
 * "com.android.vending.billing.InAppBillingService.BIND"): billing is supported; SKU details come from the SDK server
 * stand-in's product list (stubs/java/com/fennotix/stub/server/products.txt) or a tiny list of its own; nothing is
 * owned; a purchase is unpaid (the buy intent answers that the player cancelled) unless a test calls payNext(), in which
 * case the player pays on the purchase screen and its result is played once (purchaseResult()); consume
 * removes an owned purchase. Binding is the device's part: register new PlayBillingService(context) for bindIntent()
 * (under Robolectric: ShadowApplication.setComponentNameAndServiceForBindServiceForIntent).
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PlayBillingService extends IInAppBillingService.Stub {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
    /** The purchase screen's action. */
    public static final String PURCHASE_SCREEN = "com.android.vending.billing.PURCHASE";

    private static final String PRODUCTS = "stubs/java/com/fennotix/stub/server/products.txt";
    private static final List<String> OWN_PRODUCTS = Arrays.asList(
            "1 com.fennotix.demo.gems60 0.99", "2 com.fennotix.demo.gems300 4.99");

    private static boolean payNext;
    private static Intent lastPurchaseResult;

    private final Context context;
    /** Google SKU -> price in USD. */
    private final Map<String, String> prices = new LinkedHashMap<String, String>();
    /** purchase token -> INAPP_PURCHASE_DATA of an owned, unconsumed purchase. */
    private final Map<String, JSONObject> owned = new LinkedHashMap<String, JSONObject>();

    public PlayBillingService(Context context) {
        this.context = context;
        List<String> lines;
        try {
            lines = Files.readAllLines(Paths.get(PRODUCTS));
        } catch (IOException | RuntimeException e) {
            lines = OWN_PRODUCTS;
        }
        for (String line : lines) {
            String[] fields = line.trim().split("\\s+");
            if (fields.length == 3 && !line.startsWith("#")) {
                prices.put(fields[1], fields[2]);
            }
        }
    }

    /** The Intent IabHelper binds with. */
    public static Intent bindIntent() {
        return new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
    }

    /** The component name to register the binding under. */
    public static ComponentName componentName() {
        return new ComponentName("com.android.vending", PlayBillingService.class.getName());
    }

    /** Test switch: the player pays for the next purchase (once). */
    public static synchronized void payNext() {
        payNext = true;
    }

    /**
     * The purchase screen's result for the last paid purchase (RESULT_OK with RESPONSE_CODE, INAPP_PURCHASE_DATA and
     * INAPP_DATA_SIGNATURE), to play as onActivityResult(requestCode, Activity.RESULT_OK, purchaseResult()); taken once,
     * null if none.
     */
    public static synchronized Intent purchaseResult() {
        Intent result = lastPurchaseResult;
        lastPurchaseResult = null;
        return result;
    }

    /** Puts the switches back: unpaid, no purchase result. */
    public static synchronized void reset() {
        payNext = false;
        lastPurchaseResult = null;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 && ("inapp".equals(type) || "subs".equals(type))
                ? BILLING_RESPONSE_RESULT_OK : BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<String>();
        ArrayList<String> skus = skusBundle.getStringArrayList("ITEM_ID_LIST");
        if ("inapp".equals(type) && skus != null) {
            for (String sku : skus) {
                String price = prices.get(sku);
                if (price == null) continue;
                try {
                    details.add(new JSONObject().put("productId", sku).put("type", type).put("price", "$" + price)
                            .put("price_amount_micros", Math.round(Double.parseDouble(price) * 1000000))
                            .put("price_currency_code", "USD").put("title", sku.substring(sku.lastIndexOf('.') + 1))
                            .put("description", sku).toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        Bundle reply = response(BILLING_RESPONSE_RESULT_OK);
        reply.putStringArrayList("DETAILS_LIST", details);
        return reply;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                                            String developerPayload) {
        if (!"inapp".equals(type) || !prices.containsKey(sku)) {
            return response(BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE);
        }
        for (JSONObject purchase : owned.values()) {
            if (sku.equals(purchase.optString("productId"))) {
                return response(BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED);
            }
        }
        synchronized (PlayBillingService.class) {
            if (!payNext) {
                return response(BILLING_RESPONSE_RESULT_USER_CANCELED);
            }
            payNext = false;
            String token = UUID.randomUUID().toString();
            JSONObject purchase;
            try {
                purchase = new JSONObject().put("orderId", "GPA." + token.substring(0, 18)).put("packageName", packageName)
                        .put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                        .put("developerPayload", developerPayload).put("purchaseToken", token);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            owned.put(token, purchase);
            lastPurchaseResult = new Intent().putExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK)
                    .putExtra("INAPP_PURCHASE_DATA", purchase.toString()).putExtra("INAPP_DATA_SIGNATURE", "");
        }
        Intent screen = new Intent(PURCHASE_SCREEN).setPackage("com.android.vending")
                .putExtras(lastPurchaseResult);
        Bundle reply = response(BILLING_RESPONSE_RESULT_OK);
        reply.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return reply;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        if ("inapp".equals(type)) {
            for (JSONObject purchase : owned.values()) {
                skus.add(purchase.optString("productId"));
                data.add(purchase.toString());
                signatures.add("");
            }
        }
        Bundle reply = response(BILLING_RESPONSE_RESULT_OK);
        reply.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        reply.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        reply.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return reply;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return owned.remove(purchaseToken) != null ? BILLING_RESPONSE_RESULT_OK : BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED;
    }

    private static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }
}

/*
 * Parses one purchase JSON text into its order id, product id, developer payload and token, and
 * keeps the raw text for toString. The item type comes from the caller, not from the JSON, and the
 * constructor throws JSONException when the text is not a JSON object.
 */
package com.fennotix.sdk.us.own.pay.google.helper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as Google Play reports it (INAPP_PURCHASE_DATA).
 */
public class Purchase {
    private final String itemType;
    private final String originalJson;
    private final String orderId;
    private final String sku;
    private final String developerPayload;
    private final String token;

    public Purchase(String itemType, String jsonPurchaseInfo) throws JSONException {
        this.itemType = itemType;
        this.originalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        // optString returns an empty string for a missing key, so absent fields come out empty
        // rather than null.
        this.orderId = o.optString("orderId");
        this.sku = o.optString("productId");
        this.developerPayload = o.optString("developerPayload");
        // The token comes from "token" and falls back to "purchaseToken" when "token" is missing;
        // with both missing it is empty, which consumeAsync refuses to send.
        this.token = o.optString("token", o.optString("purchaseToken"));
    }

    public String getItemType() {
        return itemType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "PurchaseInfo(type:" + itemType + "):" + originalJson;
    }
}

package com.fennotix.sdk.us.own.pay.google.helper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's details as Google Play reports them (one DETAILS_LIST entry), kept as the raw JSON.
 */
public class SkuDetails {
    private final String sku;
    private final String json;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this.json = jsonSkuDetails;
        this.sku = new JSONObject(jsonSkuDetails).optString("productId");
    }

    public String getSku() {
        return sku;
    }

    public String getJson() {
        return json;
    }
}

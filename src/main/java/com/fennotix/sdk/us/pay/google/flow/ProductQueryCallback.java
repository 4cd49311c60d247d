/*
 * Turns the server's product-query reply into the id maps that BillingHelper uses for a store
 * details query. The reply is a JSON object keyed by the caller's product ids. Each entry gives a
 * type and a store "productid", and the entries are split into in-app and subscription maps. Both
 * maps go to purchaseProducts, with null in place of an empty map.
 */
package com.fennotix.sdk.us.pay.google.flow;

import android.app.Activity;

import com.fennotix.sdk.framework.xutils.common.Callback;
import com.fennotix.sdk.us.bind.HttpResponse;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ProductQueryCallback implements Callback.CommonCallback<HttpResponse> {
    final Activity activity;
    final List<String> productIds;
    final GooglePayManager manager;

    ProductQueryCallback(GooglePayManager manager, List<String> productIds, Activity activity) {
        this.manager = manager;
        this.productIds = productIds;
        this.activity = activity;
    }

    @Override
    public void onSuccess(HttpResponse response) {
        try {
            JSONObject result = new JSONObject(response.data);
            HashMap<String, String> inAppProducts = new HashMap<String, String>();
            HashMap<String, String> subProducts = new HashMap<String, String>();

            // Only the ids that were requested are read. Extra keys in the reply are ignored, and
            // requested ids absent from the reply are skipped.
            for (String productId : productIds) {
                if (result.has(productId)) {
                    JSONObject productInfo = result.getJSONObject(productId);
                    // Type 1 goes to the in-app map and type 2 to the subscription map; any other
                    // type is dropped. For example, id "gold" with
                    // {"type":1,"productid":"sku_gold"} stores gold -> sku_gold.
                    int type = productInfo.getInt("type");
                    if (type == 1) {
                        inAppProducts.put(productId, productInfo.getString("productid"));
                    } else if (type == 2) {
                        subProducts.put(productId, productInfo.getString("productid"));
                    }
                }

            }

            // When both maps are empty, purchaseProducts is never called and the caller gets no
            // result.
            if (!inAppProducts.isEmpty()) {
                if (!subProducts.isEmpty()) {
                    manager.billingHelper.purchaseProducts(activity, inAppProducts, subProducts);
                } else {
                    manager.billingHelper.purchaseProducts(activity, inAppProducts, null);
                }
            } else if (!subProducts.isEmpty()) {
                manager.billingHelper.purchaseProducts(activity, null, subProducts);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable throwable, boolean isOnCallback) {
        throwable.printStackTrace();
    }

    @Override
    public void onCancelled(Callback.CancelledException e) {

    }

    @Override
    public void onFinished() {

    }
}

/*
 * Builds the product details reply from a store details query and posts it on the Bus as a
 * ProductDetailResult. The helper's inAppProducts and subProducts maps link each caller's id to a
 * store sku. For every sku the inventory has details for, the details JSON is stored under the
 * caller's id. The maps are cleared afterwards.
 */
package com.fennotix.sdk.us.pay.google.flow.billing;

import android.text.TextUtils;

import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.us.result.ProductDetailResult;
import com.fennotix.sdk.us.pay.google.flow.GooglePayManager;
import com.fennotix.sdk.us.own.pay.google.helper.BillingResult;
import com.fennotix.sdk.us.own.pay.google.helper.IabHelper;
import com.fennotix.sdk.us.own.pay.google.helper.Inventory;

import java.util.Map;

import org.json.JSONObject;

class SkuDetailsListener implements IabHelper.OnQueryInventoryListener {
    final BillingHelper helper;

    SkuDetailsListener(BillingHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
        GooglePayManager.logMessage("app-in billing : Get sku detail finished.");

        // Stop if there is no helper.
        if (helper.iabHelper == null) return;

        // Is it a failure?
        if (result.isFailure()) {
            GooglePayManager.logMessage("app-in billing : Failed to get sku detail: " + result);
            return;
        }

        GooglePayManager.logMessage("app-in billing : Get sku detail was successful.");

        // When both maps are null or empty, nothing is posted and the maps are not touched.
        if ((helper.inAppProducts != null && !helper.inAppProducts.isEmpty())
                || (helper.subProducts != null && !helper.subProducts.isEmpty())) {
            try {
                JSONObject json = new JSONObject();
                if (helper.inAppProducts != null && !helper.inAppProducts.isEmpty()) {
                    for (Map.Entry<String, String> entry : helper.inAppProducts.entrySet()) {
                        // Skus the store returned no details for are left out. For example, gold
                        // -> sku_gold with details D gives {"gold": D}.
                        if (inventory.hasDetails(entry.getValue())) {
                            json.put(entry.getKey(), new JSONObject(inventory.getSkuDetails(entry.getValue()).getJson()));
                        }
                    }
                }
                if (helper.subProducts != null && !helper.subProducts.isEmpty()) {
                    for (Map.Entry<String, String> entry : helper.subProducts.entrySet()) {
                        if (inventory.hasDetails(entry.getValue())) {
                            json.put(entry.getKey(), new JSONObject(inventory.getSkuDetails(entry.getValue()).getJson()));
                        }
                    }
                }
                String skuDetails = json.toString();
                // The serialized object is never empty, even with no entries ("{}"). So the result
                // is posted even when no sku matched.
                if (!TextUtils.isEmpty(skuDetails)) {
                    ProductDetailResult skuDetailsResult = ProductDetailResult.of(skuDetails);
                    Bus.getDefault().post(skuDetailsResult);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The maps are cleared even if building the JSON threw, so each queued query is
            // answered at most once.
            helper.inAppProducts = null;
            helper.subProducts = null;
        }
    }
}

/*
 * Two maps keyed by product id collect what IabHelper adds through the package-private add
 * methods; readers get lookups by id and a copy of the purchases.
 */
package com.fennotix.sdk.us.own.pay.google.helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What an inventory query found: the owned purchases and the product details asked for.
 */
public class Inventory {
    private final Map<String, SkuDetails> skuMap = new HashMap<String, SkuDetails>();
    private final Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();

    public boolean hasDetails(String sku) {
        return skuMap.containsKey(sku);
    }

    public SkuDetails getSkuDetails(String sku) {
        return skuMap.get(sku);
    }

    public List<Purchase> getAllPurchases() {
        // Returns a new list each time, so callers cannot change the map through it; the order
        // follows the HashMap, not the order of the queries.
        return new ArrayList<Purchase>(purchaseMap.values());
    }

    void addSkuDetails(SkuDetails details) {
        skuMap.put(details.getSku(), details);
    }

    void addPurchase(Purchase purchase) {
        // A purchase with a product id already present replaces the earlier one, so the inventory
        // keeps at most one purchase per id.
        purchaseMap.put(purchase.getSku(), purchase);
    }
}

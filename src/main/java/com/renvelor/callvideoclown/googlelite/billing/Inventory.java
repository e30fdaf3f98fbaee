package com.renvelor.callvideoclown.googlelite.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * The owned purchases, by SKU.
 */
public class Inventory {
    final Map<String, Purchase> purchases = new HashMap<>();

    Inventory() {
    }

    /**
     * Null when the SKU is not owned.
     */
    public Purchase getPurchase(String sku) {
        return this.purchases.get(sku);
    }

    void addPurchase(Purchase purchase) {
        this.purchases.put(purchase.getSku(), purchase);
    }
}

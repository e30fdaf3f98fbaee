package com.android.vending.billing;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play's in-app billing service (outside code: the Play Store app on a device,
 * not part of this repository). It answers: billing is supported, no purchase is owned, and every
 * purchase flow ends unpaid (the user cancelled). Only a test's own call to recordPurchase makes a
 * product bought; nothing in the app calls it.
 */
public final class InAppBillingService {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    private static final List<String> purchasedSkus = new ArrayList<>();

    private InAppBillingService() {
    }

    /**
     * For tests only: the store records that the user paid for sku. From then on the product is
     * owned, and a purchase flow for it ends paid.
     */
    public static synchronized void recordPurchase(String sku) {
        if (!purchasedSkus.contains(sku)) {
            purchasedSkus.add(sku);
        }
    }

    /**
     * For tests only: forgets every recorded purchase.
     */
    public static synchronized void clearPurchases() {
        purchasedSkus.clear();
    }

    public static int isBillingSupported(String packageName) {
        return BILLING_RESPONSE_RESULT_OK;
    }

    /**
     * The purchase data (JSON) of each owned product.
     */
    public static synchronized List<String> getPurchases(String packageName) {
        List<String> purchaseData = new ArrayList<>();
        for (String sku : purchasedSkus) {
            purchaseData.add(purchaseData(sku, ""));
        }
        return purchaseData;
    }

    /**
     * Runs the store's purchase flow for sku: the purchase data (JSON) when the user paid, or null
     * when the user cancelled, which is the answer unless a test recorded the purchase.
     */
    public static synchronized String purchase(String packageName, String sku, String developerPayload) {
        if (!purchasedSkus.contains(sku)) {
            return null;
        }
        return purchaseData(sku, developerPayload);
    }

    private static String purchaseData(String sku, String developerPayload) {
        return "{\"productId\":" + JSONObject.quote(sku)
                + ",\"purchaseState\":0,\"developerPayload\":" + JSONObject.quote(developerPayload) + "}";
    }
}

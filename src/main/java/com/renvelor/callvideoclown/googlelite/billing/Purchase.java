package com.renvelor.callvideoclown.googlelite.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the store reports it: its purchase data (JSON) and the product id read from it.
 */
public class Purchase {
    final String details;
    final String sku;

    Purchase(String details) throws JSONException {
        this.details = details;
        this.sku = new JSONObject(details).getString("productId");
    }

    public String getSku() {
        return this.sku;
    }

    public String getDetails() {
        return this.details;
    }
}

/*
 * Handles the end of a purchase flow. A failure is logged and stops there. A success whose SKU
 * equals the fragment's lastValue marks the item as "YES" and refreshes the main screen. A success
 * for any other SKU changes nothing.
 */
package com.renvelor.callvideoclown.googlelite;

import android.util.Log;

import com.renvelor.callvideoclown.googlelite.billing.BillingHelper;
import com.renvelor.callvideoclown.googlelite.billing.BillingResult;
import com.renvelor.callvideoclown.googlelite.billing.Purchase;

class PurchaseFinishedListener implements BillingHelper.BillingPurchaseListener {
    final MainFragment fragment;

    PurchaseFinishedListener(MainFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onPurchaseFinished(BillingResult result, Purchase info) {

        if (result.isFailure()) {
            Log.e(MainFragment.TAG, "OnIabPurchaseFinishedListener Fail");
            // Returns before info is read.
            return;
        }

        if (info.getSku().equals(fragment.lastValue)) {
            Log.e(MainFragment.TAG, "OnIabPurchaseFinishedListener");
            InAppManager.getInstance(fragment.getContext()).setItemStatus("YES");
            fragment.updateUi("F1 mPurchaseFinishedListener");
        }
    }
}

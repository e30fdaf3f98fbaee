/*
 * Completes a premium purchase. A failed result does nothing. A purchase whose SKU equals the
 * dialog's productId sets the item status to "YES" and closes the dialog.
 */
package com.renvelor.callvideoclown.googlelite;

import com.renvelor.callvideoclown.googlelite.billing.BillingHelper;
import com.renvelor.callvideoclown.googlelite.billing.BillingResult;
import com.renvelor.callvideoclown.googlelite.billing.Purchase;

class PremiumPurchaseListener implements BillingHelper.BillingPurchaseListener {

    final DialogPremium premiumDialog;

    PremiumPurchaseListener(DialogPremium premiumDialog)
    {
        this.premiumDialog = premiumDialog;
    }

    @Override
    public void onPurchaseFinished(BillingResult billingResult, Purchase purchase) {
        if (billingResult.isFailure()){
            return;
        }

        // A successful purchase of any other SKU is ignored, and the dialog stays open.
        if (purchase.getSku().equals(premiumDialog.productId)){
            InAppManager.getInstance(premiumDialog.getApplicationContext()).setItemStatus("YES");
            premiumDialog.finish();
        }
    }
}

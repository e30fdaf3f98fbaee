/*
 * Handles the premium dialog's buttons. Close and no-thanks both just finish the dialog. Purchase
 * reads the product id from InAppManager, stores it on the dialog, and starts the billing purchase
 * flow with the dialog's purchase listener.
 */
package com.renvelor.callvideoclown.googlelite;

import android.view.View;

import com.renvelor.callvideoclown.googlelite.billing.BillingHelper;

class PremiumClickListener implements View.OnClickListener {

    final DialogPremium premiumDialog;

    PremiumClickListener(DialogPremium premiumDialog)
    {
        this.premiumDialog = premiumDialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_premium_close:
                premiumDialog.finish();
                break;
            case R.id.btn_premium_nothanks:
                premiumDialog.finish();
                break;
            case R.id.btn_premium_purchase:
                // The id is stored on the dialog before the flow starts because
                // PremiumPurchaseListener compares the purchased SKU against it.
                premiumDialog.productId = InAppManager.getInstance(premiumDialog.getApplicationContext()).getItemTitle();
                try {
                    premiumDialog.billingHelper.launchPurchaseFlow(premiumDialog,
                            premiumDialog.productId, 10001, premiumDialog.purchaseListener, "");
                } catch (BillingHelper.BillingException e) {
                    // A billing exception or an illegal state is only printed, leaving the dialog
                    // open with nothing bought.
                    e.printStackTrace();
                } catch (IllegalStateException e){
                    e.printStackTrace();
                }
                break;
        }
    }
}

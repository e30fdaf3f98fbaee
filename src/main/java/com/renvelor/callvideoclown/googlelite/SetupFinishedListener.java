/*
 * On a successful billing setup, starts an asynchronous inventory query whose results go to the
 * owner's purchaseListener; on failure it only logs the result.
 */
package com.renvelor.callvideoclown.googlelite;

import android.util.Log;
import com.renvelor.callvideoclown.googlelite.billing.BillingHelper;
import com.renvelor.callvideoclown.googlelite.billing.BillingResult;

class SetupFinishedListener implements BillingHelper.OnSetupFinishedListener {
    final InAppManager owner;

    SetupFinishedListener(InAppManager inAppManager) {
        this.owner = inAppManager;
    }

    @Override
    public void onSetupFinished(BillingResult billingResult) {
        if (billingResult.isSuccess()) {
            Log.e(this.owner.logTag, "Setup successful.");
            try {
                // A BillingException or IllegalStateException here is printed and swallowed, so
                // the inventory stays unqueried and no caller is told.
                this.owner.billing.queryInventoryAsync(this.owner.purchaseListener);
                return;
            } catch (BillingHelper.BillingException e) {
                e.printStackTrace();
                return;
            } catch (IllegalStateException e2) {
                e2.printStackTrace();
                return;
            }
        }
        Log.e(this.owner.logTag, "setup fail: " + billingResult);
    }
}

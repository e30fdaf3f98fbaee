/*
 * Runs an inventory query for BillingHelper, then reports the outcome through the given Handler. A
 * query failure is turned into its BillingResult with a null inventory instead of being thrown.
 */
package com.renvelor.callvideoclown.googlelite.billing;

import android.os.Handler;

import java.util.List;

class InventoryRefreshTask implements Runnable {
    final BillingHelper owner;
    final boolean detailed;
    final List skus;
    final List moreSkus;
    final BillingHelper.QueryInventoryListener listener;
    final Handler handler;

    InventoryRefreshTask(BillingHelper owner, boolean detailed, List skus, List moreSkus, BillingHelper.QueryInventoryListener listener, Handler handler) {
        this.owner = owner;
        this.detailed = detailed;
        this.skus = skus;
        this.moreSkus = moreSkus;
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Response 0 with a success message is the default, and it is replaced only when
        // queryInventory throws.
        BillingResult result = new BillingResult(0, "Inventory refresh successful.");
        Inventory inventory = null;
        try {
            inventory = this.owner.queryInventory(this.detailed, this.skus, this.moreSkus);
        } catch (BillingResultException e) {
            result = e.getResult();
        }

        // endAsync runs whether the query succeeded or failed, and before the listener is
        // notified.
        this.owner.endAsync();
        // Nothing is posted once the helper has been disposed or when no listener was given.
        if (!this.owner.disposed && this.listener != null) {
            this.handler.post(new ResultNotifier(this, result, inventory));
        }
    }
}

/*
 * Delivers a finished inventory query to the listener held by the InventoryRefreshTask, on the
 * thread of the Handler it was posted to.
 */
package com.renvelor.callvideoclown.googlelite.billing;

class ResultNotifier implements Runnable {
    final InventoryRefreshTask helper;
    final BillingResult result;
    final Inventory inventory;

    ResultNotifier(InventoryRefreshTask helper, BillingResult result, Inventory inventory) {
        this.helper = helper;
        this.result = result;
        this.inventory = inventory;
    }

    @Override
    public void run() {
        this.helper.listener.onQueryInventoryFinished(this.result, this.inventory);
    }
}

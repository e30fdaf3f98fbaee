package com.renvelor.callvideoclown.googlelite.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.android.vending.billing.InAppBillingService;

import org.json.JSONException;

import java.util.List;

/**
 * Talks to the Play billing service: setup, the inventory of owned purchases and the purchase
 * flow. One asynchronous operation runs at a time.
 */
public class BillingHelper {
    final Context context;
    final String publicKey;
    boolean setupDone = false;
    boolean disposed = false;
    boolean asyncInProgress = false;
    String asyncOperation = "";

    public BillingHelper(Context context, String publicKey) {
        this.context = context;
        this.publicKey = publicKey;
    }

    /**
     * Asks the service whether billing is supported and reports the outcome to the listener; only a
     * successful setup allows the other calls.
     */
    public void startSetup(OnSetupFinishedListener listener) {
        int response = InAppBillingService.isBillingSupported(this.context.getPackageName());
        if (response != 0) {
            listener.onSetupFinished(new BillingResult(response, "Error checking for billing support."));
            return;
        }
        this.setupDone = true;
        listener.onSetupFinished(new BillingResult(0, "Setup successful."));
    }

    /**
     * Queries the inventory on a thread of its own; the listener is called on this thread's looper.
     */
    public void queryInventoryAsync(QueryInventoryListener listener) throws BillingException {
        checkSetupDone("queryInventory");
        flagStartAsync("refresh inventory");
        new Thread(new InventoryRefreshTask(this, false, null, null, listener, new Handler())).start();
    }

    /**
     * Reads the owned purchases. No caller reads SKU details, so none are queried whatever
     * querySkuDetails and the SKU lists say.
     */
    public Inventory queryInventory(boolean querySkuDetails, List moreItemSkus, List moreSubsSkus) throws BillingResultException {
        checkSetupDone("queryInventory");
        Inventory inventory = new Inventory();
        try {
            for (String purchaseData : InAppBillingService.getPurchases(this.context.getPackageName())) {
                inventory.addPurchase(new Purchase(purchaseData));
            }
        } catch (JSONException e) {
            throw new BillingResultException(-1002, "Error parsing JSON response while refreshing inventory.", e);
        }
        return inventory;
    }

    /**
     * The store runs its purchase flow and answers at once, so the listener is called before this
     * returns and requestCode waits for no activity result. Unpaid ends as a failure with no purchase.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, BillingPurchaseListener listener, String extraData) throws BillingException {
        checkSetupDone("launchPurchaseFlow");
        flagStartAsync("launchPurchaseFlow");
        String purchaseData = InAppBillingService.purchase(act.getPackageName(), sku, extraData);
        BillingResult result;
        Purchase purchase = null;
        if (purchaseData == null) {
            result = new BillingResult(-1005, "User canceled.");
        } else {
            try {
                purchase = new Purchase(purchaseData);
                result = new BillingResult(0, "Success");
            } catch (JSONException e) {
                result = new BillingResult(-1002, "Failed to parse purchase data.");
            }
        }
        endAsync();
        listener.onPurchaseFinished(result, purchase);
    }

    void checkSetupDone(String operation) {
        if (!this.setupDone) {
            throw new IllegalStateException("Billing helper is not set up. Can't perform operation: " + operation);
        }
    }

    synchronized void flagStartAsync(String operation) throws BillingException {
        if (this.asyncInProgress) {
            throw new BillingException("Can't start async operation (" + operation + ") because another async operation (" + this.asyncOperation + ") is in progress.");
        }
        this.asyncOperation = operation;
        this.asyncInProgress = true;
    }

    synchronized void endAsync() {
        this.asyncOperation = "";
        this.asyncInProgress = false;
    }

    public interface OnSetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }

    public interface QueryInventoryListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public interface BillingPurchaseListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    /**
     * Checked exception that carries only a message, with no BillingResult.
     */
    public static class BillingException extends Exception {
        public BillingException(String message) {
            super(message);
        }
    }
}

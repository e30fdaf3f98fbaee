/*
 * Handles the result of the billing inventory query: it stops if the helper is gone or the query
 * failed, otherwise it looks up four product purchases and, for each one that passes
 * onPurchaseEvent, sets that product's status to YES along with the ads-removed status.
 */
package com.renvelor.callvideoclown.googlelite;

import android.util.Log;

import com.renvelor.callvideoclown.googlelite.billing.BillingHelper;
import com.renvelor.callvideoclown.googlelite.billing.BillingResult;
import com.renvelor.callvideoclown.googlelite.billing.Inventory;
import com.renvelor.callvideoclown.googlelite.billing.Purchase;

class InventoryResultListener implements BillingHelper.QueryInventoryListener {
    final InAppManager billing;

     InventoryResultListener(InAppManager billing) {
        this.billing = billing;
    }

    @Override
    public void onQueryInventoryFinished(BillingResult result, Inventory inv) {
        // billing.billing is the InAppManager's helper; when it is null the result is ignored.
        if (billing.billing == null) {
            Log.e(billing.logTag, "Error : mHelper == null");
            return;
        }

        if (result.isFailure()) {
            Log.e(billing.logTag, "Error : result.isFailure()");
            return;
        }

        // A null purchase means the inventory holds none for that id, and the matching check below
        // skips it.
        Purchase basicPurchase = inv.getPurchase(billing.itemTitle);
        Purchase episodeIIIPurchase = inv.getPurchase(billing.episodeIIITitle);
        Purchase episodeIVpurchase = inv.getPurchase(billing.episodeIVTitle);
        Purchase allEpisodesPurchase = inv.getPurchase(billing.allEpisodesTitle);

        // The four checks are independent, so several products can be marked in one pass, and any
        // one of them sets ads removed.
        if ((basicPurchase != null) && billing.onPurchaseEvent(basicPurchase))
        {
            billing.setItemStatus("YES");
            billing.setAdsRemovedStatus("YES");
        }

        if ((episodeIIIPurchase != null) && billing.onPurchaseEvent(episodeIIIPurchase))
        {
            billing.setEpisodeIIIStatus("YES");
            billing.setAdsRemovedStatus("YES");
        }

        if ((episodeIVpurchase != null) && billing.onPurchaseEvent(episodeIVpurchase)) {
            billing.setEpisodeIVStatus("YES");
            billing.setAdsRemovedStatus("YES");
        }

        if ((allEpisodesPurchase != null) && billing.onPurchaseEvent(allEpisodesPurchase))
        {
            billing.setAllEpisodesStatus("YES");
            billing.setAdsRemovedStatus("YES");
        }

        Log.e(billing.logTag, "Activity Initial inventory query finished; enabling main UI.");
    }
}

/*
 * Receives the billing result for the all-episodes popup. For a successful purchase of the stored
 * product id, it records the unlock, sets the ad-free flag and closes the popup.
 */
package com.renvelor.callvideoclown.googlelite.Popup;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvelor.callvideoclown.googlelite.InAppManager;
import com.renvelor.callvideoclown.googlelite.R;
import com.renvelor.callvideoclown.googlelite.billing.BillingHelper;
import com.renvelor.callvideoclown.googlelite.billing.BillingResult;
import com.renvelor.callvideoclown.googlelite.billing.Purchase;

class AllEpisodesPurchaseListener implements BillingHelper.BillingPurchaseListener {
    final DialogAllEpisodes episodes;

    AllEpisodesPurchaseListener(DialogAllEpisodes episodes) {
        this.episodes = episodes;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase) {
        // A failed result leaves the popup open with nothing recorded.
        if (result.isFailure()) return;

        // Unlock All Episodes
        if (purchase.getSku().equals(episodes.purchaseProductId)) {
            InAppManager.getInstance(episodes.getApplicationContext()).setAllEpisodesStatus("YES");

            SharedPreferences sharedPrefs =episodes.getSharedPreferences(episodes.getPackageName(), Context.MODE_PRIVATE);
            // The flag goes into the package-named preferences; commit writes it synchronously,
            // before the popup finishes.
            sharedPrefs.edit().putBoolean(episodes.getString(R.string.AdFree), true).commit();

            episodes.finish();
        }
    }
}

/*
 * Handles the result of a billing purchase for the preview screen. On success it compares the
 * purchased SKU with the three SKUs held by DialogPreview. It records the matching entitlement as
 * "YES" through InAppManager, then has the preview refresh and finish.
 */
package com.renvelor.callvideoclown.googlelite.Popup;

import android.util.Log;

import com.renvelor.callvideoclown.googlelite.InAppManager;
import com.renvelor.callvideoclown.googlelite.billing.BillingHelper;
import com.renvelor.callvideoclown.googlelite.billing.BillingResult;
import com.renvelor.callvideoclown.googlelite.billing.Purchase;

class PreviewPurchaseListener implements BillingHelper.BillingPurchaseListener {
    final DialogPreview preview;

    PreviewPurchaseListener(DialogPreview preview) {
        this.preview = preview;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase info) {
        // On failure only an error is logged, and info is not read on this path.
        if (result.isFailure()) {
            Log.e("DialogPreview", "OnIabPurchaseFinishedListener Fail");
            return;
        } else if (info.getSku().equals(this.preview.skuEpisode3)) {
            InAppManager.getInstance(this.preview.getApplicationContext())
                    .setEpisodeIIIStatus("YES");
            this.preview.finishAfterRefresh();
            return;
        } else if (info.getSku().equals(this.preview.skuEpisode4)) {
            InAppManager.getInstance(this.preview.getApplicationContext())
                    .setEpisodeIVStatus("YES");
            this.preview.finishAfterRefresh();
            return;
        } else if (info.getSku().equals(this.preview.skuAllEpisodes)) {
            InAppManager.getInstance(this.preview.getApplicationContext())
                    .setAllEpisodesStatus("YES");
            this.preview.finishAfterRefresh();
            return;
        } else {
            return;
        }

    }
}

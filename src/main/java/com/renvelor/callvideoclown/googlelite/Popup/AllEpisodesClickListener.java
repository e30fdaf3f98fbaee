/*
 * Routes taps on the all-episodes popup. Close and no-thanks both finish the activity. Purchase
 * looks up the product id and starts a billing flow whose result goes to the popup's
 * purchaseListener.
 */
package com.renvelor.callvideoclown.googlelite.Popup;

import android.view.View;

import com.renvelor.callvideoclown.googlelite.InAppManager;
import com.renvelor.callvideoclown.googlelite.R;
import com.renvelor.callvideoclown.googlelite.billing.BillingHelper;

class AllEpisodesClickListener implements View.OnClickListener {
    final DialogAllEpisodes episodes;

    AllEpisodesClickListener(DialogAllEpisodes episodes) {
        this.episodes = episodes;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_allepisode_close:
            case R.id.btn_allepisode_nothanks:
                // Don't buy anything, so just close this dialog popup
                episodes.finish();
                break;
            case R.id.btn_allepisode_purchase:
                // Get the SKU of the Product
                episodes.purchaseProductId = InAppManager.getInstance(episodes.getApplicationContext()).getAllEpisodesTitle();
                // Request code 10004 is the same one DialogPreview uses for all episodes; failures
                // are only logged and the popup stays open.
                try {
                     episodes.billingHelper.launchPurchaseFlow(episodes, episodes.purchaseProductId, 10004,
                            episodes.purchaseListener, "");
                } catch (BillingHelper.BillingException e) {
                    e.printStackTrace();
                } catch (IllegalStateException ex) {
                    ex.printStackTrace();
                }
                break;
        }
    }
}

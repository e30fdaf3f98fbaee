/*
 * Keeps app-wide purchase state in a lazily created shared instance: titles from string resources
 * and status strings that hold "YES" or "NO". initialize loads the titles, builds a BillingHelper
 * with NDK_Key's public key and starts its setup with a SetupFinishedListener bound to this
 * manager. It then turns any status that is still null into "NO". Until initialize has run every
 * status is null, and callers that compare them with equals depend on it having run.
 */
package com.renvelor.callvideoclown.googlelite;

import android.content.Context;
import android.util.Log;
import android.widget.ImageButton;

import com.renvelor.callvideoclown.googlelite.Ndk.NDK_Key;
import com.renvelor.callvideoclown.googlelite.billing.BillingHelper;
import com.renvelor.callvideoclown.googlelite.billing.Purchase;

public class InAppManager
{

    String logTag = "InAppData";
    String adsRemovedStatus;
    String itemStatus;
    String itemTitle;
    String episodeIIIStatus;
    String episodeIIITitle;
    String episodeIVStatus;
    String episodeIVTitle;
    String allEpisodesStatus;
    String allEpisodesTitle;

    BillingHelper billing;
    ImageButton actionButton;

    static private InAppManager instance;
    /**
     * The context passed to the first getInstance call; later calls never replace it.
     */
    Context context;

    private InAppManager(Context context)
    {
        this.context = context;
    }

    public String getAllEpisodesTitle() {
        return allEpisodesTitle;
    }

    public String getAdsRemovedStatus() {
        return adsRemovedStatus;
    }

    public void setEpisodeIVTitle(String episodeIVTitle) {
        this.episodeIVTitle = episodeIVTitle;
    }

    public String getAllEpisodesStatus() {
        return allEpisodesStatus;
    }

    public void setAdsRemovedStatus(String adsRemovedStatus) {
        this.adsRemovedStatus = adsRemovedStatus;
    }

    /**
     * The context argument is used only when the instance is first created.
     */
    public static InAppManager getInstance(Context context)
    {
        if (instance == null) {
            instance = new InAppManager(context);
        }
        return instance;
    }

    public void setAllEpisodesTitle(String allEpisodesTitle) {
        this.allEpisodesTitle = allEpisodesTitle;
    }

    public void setEpisodeIIITitle(String episodeIIITitle) {
        this.episodeIIITitle = episodeIIITitle;
    }

    public ImageButton getActionButton() {
        return actionButton;
    }

    public void setEpisodeIVStatus(String episodeIVStatus) {
        this.episodeIVStatus = episodeIVStatus;
    }

    public String getEpisodeIIIStatus() {
        return episodeIIIStatus;
    }

    public void setAllEpisodesStatus(String allEpisodesStatus) {
        this.allEpisodesStatus = allEpisodesStatus;
    }

    public String getEpisodeIVStatus() {
        return episodeIVStatus;
    }

    public void setEpisodeIIIStatus(String episodeIIIStatus) {
        this.episodeIIIStatus = episodeIIIStatus;
    }

    public String getItemStatus() {
        return itemStatus;
    }

    public BillingHelper getBilling() {
        return billing;
    }

    public void setBilling(BillingHelper bh) {
        this.billing = bh;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    /**
     * Logs the purchase details and always returns true.
     */
    boolean onPurchaseEvent(Purchase purchase)
    {
        Log.d("DialogPreview", purchase.getDetails());
        return true;
    }

    public void setItemStatus(String itemStatus) {
        this.itemStatus = itemStatus;
    }

    BillingHelper.QueryInventoryListener purchaseListener = new InventoryResultListener(this);

    public void initialize()
    {
        itemTitle = context.getString(R.string.InappItem);
        episodeIIITitle = context.getString(R.string.InappEpisodeIII);
        episodeIVTitle = context.getString(R.string.InappEpisodeIV);
        allEpisodesTitle = context.getString(R.string.InappAllEpisodes);

        // These setters store the same values that the lines above just assigned.
        setItemTitle(itemTitle);
        setEpisodeIIITitle(episodeIIITitle);
        setEpisodeIVTitle(episodeIVTitle);
        setAllEpisodesTitle(allEpisodesTitle);

        // A new helper replaces the previous one on each call, and F4_CallActivity calls this on
        // every resume.
        billing = new BillingHelper(context, new NDK_Key().getPublicKey());
        setBilling(billing);
        billing.startSetup(new SetupFinishedListener(this));

        // A status that is already set is kept, whatever its value; only null becomes "NO", so
        // repeated calls do not reset earlier results.
        if (getItemStatus() != null) {
            if (getItemStatus().equals("YES")) {
                Log.e(logTag, "Item Inapp Buy YES!!");
            }
        } else {
            setItemStatus("NO");
        }

        if (getEpisodeIIIStatus() != null) {
            if (getEpisodeIIIStatus().equals("YES")) {
                Log.e(logTag, "EpisodeIII Inapp Buy YES!!");
            }
        } else {
            setEpisodeIIIStatus("NO");
        }

        if (getEpisodeIVStatus() != null) {
            if (getEpisodeIVStatus().equals("YES")) {
                Log.e(logTag, "EpisodeIV Inapp Buy YES!!");
            }
        } else {
            setEpisodeIVStatus("NO");
        }

        if (getAllEpisodesStatus() != null) {
            if (getAllEpisodesStatus().equals("YES")) {
                Log.e(logTag, "All Episode Inapp Buy YES!!");
            }
        } else {
            setAllEpisodesStatus("NO");
        }

        if (getAdsRemovedStatus() != null) {
            if (getAdsRemovedStatus().equals("YES")) {
                Log.e(logTag, "Ads Removed!!");
            }
        } else {
            setAdsRemovedStatus("NO");
        }

    }

}

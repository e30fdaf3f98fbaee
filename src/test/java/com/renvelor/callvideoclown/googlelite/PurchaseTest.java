/*
 * Robolectric tests for in-app purchases. Each test records a purchase with
 * InAppBillingService.recordPurchase, then drives the app path that should pick it up: a resume of
 * MainActivity, a purchase button in a dialog, or a preview button in EpisodeActivity. It then
 * checks InAppManager's YES/NO statuses, the stored ad-free flag and the "Purchased" price labels.
 * Every test begins from TestHost.reset(). The store's inventory answer can come from another
 * thread, so settle() and waitUntil() alternate main-looper idling with short sleeps instead of
 * asserting at once.
 */
package com.renvelor.callvideoclown.googlelite;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.renvelor.callvideoclown.googlelite.Popup.DialogAllEpisodes;
import com.renvelor.callvideoclown.googlelite.Popup.DialogPreview;
import com.renvelor.callvideoclown.googlelite.billing.BillingResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /** The product ids the app asks the store for. */
    private static final int[] SKUS = {R.string.InappItem, R.string.InappEpisodeIII, R.string.InappEpisodeIV, R.string.InappAllEpisodes};

    @Before
    public void setUp() {
        // Runs before every test, so each test starts from TestHost's reset state rather than from
        // purchases recorded by an earlier test.
        TestHost.reset();
    }

    @Test
    public void mainPageResumeAppliesStoreInventory() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        InAppManager iap = InAppManager.getInstance(main.get());
        // Lets the first inventory query finish, so the all-NO assertion sees its result and not a
        // half-applied state.
        settle();
        // item, episode III, episode IV, all episodes, ads removed
        assertEquals("NO NO NO NO NO", statuses(iap));

        // Recorded purchases are never cleared inside the loop, so the YES words add up one SKU at
        // a time. Ads-removed is YES from the first row on, after only the item has been recorded.
        String[] expected = {"YES NO NO NO YES", "YES YES NO NO YES", "YES YES YES NO YES", "YES YES YES YES YES"};
        for (int i = 0; i < SKUS.length; i++) {
            InAppBillingService.recordPurchase(main.get().getString(SKUS[i]));
            // The new status is awaited only after this pause/resume cycle, so this is the step
            // the test expects to apply the store's current inventory.
            main.pause().resume();
            // The loop index i is not effectively final, so the lambda gets a copy of expected[i]
            // instead.
            String want = expected[i];
            // Polls instead of asserting at once because the inventory answer may reach the main
            // thread only after a few looper passes.
            waitUntil(() -> want.equals(statuses(iap)));
        }
    }

    @Test
    public void failedSetupLeavesEveryStatusNo() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        InAppManager iap = InAppManager.getInstance(main);
        settle();
        // All four purchases are recorded before the failed setup is reported, so the all-NO
        // result cannot come from an empty store.
        for (int sku : SKUS) {
            InAppBillingService.recordPurchase(main.getString(sku));
        }
        // What BillingHelper.startSetup reports when the store does not support billing.
        new SetupFinishedListener(iap).onSetupFinished(new BillingResult(3, "Error checking for billing support."));
        settle();
        // Even with every SKU recorded, a setup result of failure leaves all five statuses at NO.
        assertEquals("NO NO NO NO NO", statuses(iap));
    }

    @Test
    public void premiumRowBuysInappItem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        TestHost.openParentsPage(main);
        // openRow opens the personalize tab, taps the row and returns the intent it started. The
        // component check shows which dialog the row leads to.
        Intent premium = openRow(main, R.id.personalize_premium_btn);
        assertEquals(DialogPremium.class.getName(), premium.getComponent().getClassName());

        // Each click() builds a new dialog from the same intent, so close and no-thanks are each
        // tested on a fresh instance and both finish it.
        assertTrue(click(DialogPremium.class, premium, R.id.btn_premium_close).isFinishing());
        assertTrue(click(DialogPremium.class, premium, R.id.btn_premium_nothanks).isFinishing());

        // With nothing recorded, the purchase button keeps the dialog open and the status stays
        // NO.
        DialogPremium dialog = click(DialogPremium.class, premium, R.id.btn_premium_purchase);
        assertFalse(dialog.isFinishing());
        assertEquals("NO", InAppManager.getInstance(main).getItemStatus());

        InAppBillingService.recordPurchase(main.getString(R.string.InappItem));
        // The second tap on the same dialog, now with the purchase recorded, finishes it and sets
        // the status. The assertions run right after the click, with no settle().
        dialog.findViewById(R.id.btn_premium_purchase).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals("YES", InAppManager.getInstance(main).getItemStatus());

        // The price labels are only read after the parents page is rebuilt through reopenParents.
        reopenParents(main);
        assertEquals("Purchased", ((TextView) main.findViewById(R.id.premium_price_txt)).getText().toString());
    }

    @Test
    public void allEpisodesRowBuysAllEpisodesAndStoresAdFree() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        TestHost.openParentsPage(main);
        Intent all = openRow(main, R.id.personalize_allepisode_btn);
        assertEquals(DialogAllEpisodes.class.getName(), all.getComponent().getClassName());

        assertTrue(click(DialogAllEpisodes.class, all, R.id.btn_allepisode_close).isFinishing());
        assertTrue(click(DialogAllEpisodes.class, all, R.id.btn_allepisode_nothanks).isFinishing());

        DialogAllEpisodes dialog = click(DialogAllEpisodes.class, all, R.id.btn_allepisode_purchase);
        assertFalse(dialog.isFinishing());
        assertEquals("NO", InAppManager.getInstance(main).getAllEpisodesStatus());

        InAppBillingService.recordPurchase(main.getString(R.string.InappAllEpisodes));
        dialog.findViewById(R.id.btn_allepisode_purchase).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals("YES", InAppManager.getInstance(main).getAllEpisodesStatus());
        // Reloads AppSettings before reading the flag, so the assertion checks what the purchase
        // stored.
        AppSettings.getInstance(main).load();
        assertEquals("YES", AppSettings.getInstance(main).getAdFreeFlag());

        reopenParents(main);
        assertEquals("Purchased", ((TextView) main.findViewById(R.id.allepisode_price_txt)).getText().toString());
    }

    @Test
    public void previewBuysShownEpisodeOrAllEpisodes() {
        EpisodeActivity episodes = Robolectric.buildActivity(EpisodeActivity.class).setup().get();
        settle();
        InAppManager iap = InAppManager.getInstance(episodes);

        // The nice button opens the preview that the episode III status checks below belong to.
        DialogPreview third = openPreview(episodes, R.id.episode_nice_btn);
        assertEquals(View.VISIBLE, third.findViewById(R.id.preview_purchase_layout).getVisibility());
        // Without a recorded purchase, the first purchase button leaves the preview open and
        // episode III at NO.
        third.findViewById(R.id.preview_purchase_1).performClick();
        assertFalse(third.isFinishing());
        assertEquals("NO", iap.getEpisodeIIIStatus());

        InAppBillingService.recordPurchase(episodes.getString(R.string.InappEpisodeIII));
        third.findViewById(R.id.preview_purchase_1).performClick();
        assertTrue(third.isFinishing());
        // After a successful purchase, the free layout is shown in place of the purchase layout.
        assertEquals(View.VISIBLE, third.findViewById(R.id.preview_free_layout).getVisibility());
        assertEquals("YES", iap.getEpisodeIIIStatus());

        DialogPreview fourth = openPreview(episodes, R.id.episode_naughty_btn);
        assertEquals(View.VISIBLE, fourth.findViewById(R.id.preview_purchase_layout).getVisibility());
        InAppBillingService.recordPurchase(episodes.getString(R.string.InappAllEpisodes));
        // The second purchase button buys all episodes. Episode IV stays NO, so that purchase does
        // not set the individual episode status.
        fourth.findViewById(R.id.preview_purchase_2).performClick();
        assertTrue(fourth.isFinishing());
        assertEquals(View.VISIBLE, fourth.findViewById(R.id.preview_free_layout).getVisibility());
        assertEquals("YES", iap.getAllEpisodesStatus());
        assertEquals("NO", iap.getEpisodeIVStatus());
    }

    /**
     * Gives the five statuses as one space-separated string, in the order item, episode III,
     * episode IV, all episodes, ads removed, so one assertEquals covers them all.
     */
    private static String statuses(InAppManager iap) {
        return iap.getItemStatus() + " " + iap.getEpisodeIIIStatus() + " " + iap.getEpisodeIVStatus() + " "
                + iap.getAllEpisodesStatus() + " " + iap.getAdsRemovedStatus();
    }

    /** Runs the main looper while the store's inventory thread has time to post its answer. */
    private static void settle() {
        // Twenty rounds of idle plus a 10 ms sleep give the inventory thread at least about 200
        // ms.
        for (int i = 0; i < 20; i++) {
            TestHost.idle();
            sleep();
        }
    }

    private static void waitUntil(BooleanSupplier done) {
        // The deadline is 5000 ms from the start. sleep() is the loop's update step, so each later
        // check comes at least 10 ms after the one before.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; sleep()) {
            TestHost.idle();
            if (done.getAsBoolean()) {
                return;
            }
        }
        fail("the inventory was not applied within 5 s");
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // Turns an interrupt into a test failure rather than continuing with less waiting than
            // intended.
            throw new AssertionError(e);
        }
    }

    private static void reopenParents(MainActivity main) {
        // Leaves the parents page and idles so the switch back finishes before the page is opened
        // again. The personalize tap then shows the rows that hold the price labels.
        main.findViewById(R.id.btn_parents_back).performClick();
        TestHost.idle();
        TestHost.openParentsPage(main);
        main.findViewById(R.id.btn_parents_personalize).performClick();
    }

    private static Intent openRow(MainActivity main, int row) {
        main.findViewById(R.id.btn_parents_personalize).performClick();
        main.findViewById(row).performClick();
        // Takes the intent from the queue of started activities and removes it, so a second call
        // returns the next one or null.
        return shadowOf(main).getNextStartedActivity();
    }

    private static <T extends Activity> T click(Class<T> type, Intent intent, int button) {
        // setup() runs create, start and resume before the click, so the button's views and
        // listeners exist.
        T dialog = Robolectric.buildActivity(type, intent).setup().get();
        dialog.findViewById(button).performClick();
        return dialog;
    }

    private static DialogPreview openPreview(EpisodeActivity episodes, int button) {
        episodes.findViewById(button).performClick();
        Intent intent = shadowOf(episodes).getNextStartedActivity();
        return Robolectric.buildActivity(DialogPreview.class, intent).setup().get();
    }
}

/*
 * Robolectric tests of the in-app purchases, driven through a Device that taps named GUI actors
 * and runs frames. The billing stub answers every purchase as cancelled unless
 * letNextPurchaseThroughForTest was called first, so each test chooses paid or unpaid before its
 * tap. Results are checked in the game's fields, in widget visibility and in the libGDX
 * preferences named MyPreference, where a hintCount of -1 is what both purchases are expected to
 * leave.
 */
package teltalin.libgdx.minesweeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.android.vending.billing.IabHelper;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /**
     * The billing stub keeps its store in this application's preferences, so a SKU marked here is
     * seen by any IabHelper built in the same application.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private static Actor gui(Device device, String name) {
        return Device.get(device.game.gui, name);
    }

    /**
     * The hint menu, as a player with no hints left reaches it.
     */
    private static Device hintMenu() {
        Device device = new Device();
        // Tapping cell 40, the middle of the 9 by 9 board, starts a game before the lamp is
        // tapped.
        device.tapCell(40);
        device.game.hintCount = 0;
        device.tap(gui(device, "imageLamp"));
        return device;
    }

    /**
     * Checks both the live game state and what was saved, so the purchase must have reached the
     * preferences as well as the fields.
     */
    private static void assertAdsRemoved(Device device) {
        Preferences saved = Gdx.app.getPreferences("MyPreference");
        assertTrue(device.game.mAdsRemovedLocal);
        assertEquals(-1, device.game.hintCount);
        assertFalse(gui(device, "blueButton").isVisible());
        assertFalse(gui(device, "noAdsButton").isVisible());
        assertFalse(gui(device, "imageNoAds").isVisible());
        assertTrue(saved.getBoolean("mAdsRemovedLocal"));
        assertEquals(-1, saved.getInteger("hintCount"));
    }

    @Test
    public void proVersionUnpaidGrantsNothing() {
        Device device = hintMenu();
        // No purchase was let through, so the stub reports the flow as cancelled and the hint
        // count stays at the 0 set above.
        device.tap(gui(device, "labelPro"));
        device.tap(gui(device, "noAdsButton"));
        assertFalse(device.game.mAdsRemovedLocal);
        assertEquals(0, device.game.hintCount);
        assertTrue(gui(device, "noAdsButton").isVisible());
    }

    @Test
    public void proVersionBoughtRemovesTheAds() {
        Device device = hintMenu();
        // Must come before the tap; the stub clears this flag after one purchase and marks the SKU
        // owned.
        IabHelper.letNextPurchaseThroughForTest(app);
        device.tap(gui(device, "imagePro"));
        assertAdsRemoved(device);
    }

    @Test
    public void unlimitedHintsBoughtGiveEndlessHints() {
        Device device = hintMenu();
        IabHelper.letNextPurchaseThroughForTest(app);
        device.tap(gui(device, "labelbuyHint"));
        assertEquals(-1, device.game.hintCount);
        assertEquals(-1, Gdx.app.getPreferences("MyPreference").getInteger("hintCount"));
        assertFalse(gui(device, "blueButton").isVisible());
        // This purchase gives endless hints but, unlike the no-ads one, leaves the ads on.
        assertFalse(device.game.mAdsRemovedLocal);
    }

    @Test
    public void purchaseOwnedBeforeStartIsAppliedAtStart() {
        // Marked owned before the Device is built, so the inventory answered at start already
        // holds it.
        IabHelper.ownForTest(app, AdsController.SKU_REMOVE_ADS);
        assertAdsRemoved(new Device());
    }

    @Test
    public void adFreeInTheConsentFormStartsTheNoAdsPurchase() {
        Device device = new Device();
        // Picks the third listed option, which the test treats as ad free; the consent stub
        // reports that pick with userPrefersAdFree true.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        device.frames(0.35f);
        // Nothing was let through yet, so this first ad-free pick ends unpaid.
        assertFalse(device.game.mAdsRemovedLocal);
        assertTrue(gui(device, "noAdsButton").isVisible());

        IabHelper.letNextPurchaseThroughForTest(app);
        device.tap(gui(device, "settingsButton"));
        device.tap(gui(device, "imageAdConsent"));
        // One frame lets the form's load, which the stub posts to the main thread, run before the
        // latest dialog is picked.
        device.frame();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        device.frames(0.35f);
        assertAdsRemoved(device);
        // The stub also records the bought SKU as owned in its billing store.
        assertTrue(app.getSharedPreferences("billing", Context.MODE_PRIVATE)
                .getBoolean(AdsController.SKU_REMOVE_ADS, false));
    }
}

/*
 * Drives the menus and the Android side of the game through Device: hints earned by video or by
 * winning three games, pause, settings and difficulty, records, the back key and exit, the rate
 * dialog, the ad consent form, preferences kept over restarts, Russian texts and sound.
 * Preferences live in the SharedPreferences file MyPreference. Tests fill it through prefs()
 * before building a Device, so the game reads those values at start. The shown menu is read from
 * the gui's private nowSost and compared with the Const menu ids. A test may build several Devices
 * in turn, and finish() on the earlier one stands for the process ending while the preferences
 * stay.
 */
package teltalin.libgdx.minesweeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import teltalin.libgdx.actors.CellActor;
import teltalin.libgdx.resourses.Const;
import teltalin.libgdx.resourses.GameDate;
import teltalin.libgdx.resourses.State;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private static SharedPreferences.Editor prefs() {
        // Edits the same store that libGDX's Preferences named MyPreference uses on Android, so
        // values committed here are what the game reads when it starts.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPreference", Context.MODE_PRIVATE).edit();
    }

    private static <T> T gui(Device device, String name) {
        return Device.get(device.game.gui, name);
    }

    private static int shownMenu(Device device) {
        // nowSost holds the id of the menu on screen, compared with Const.PLAY_MENU and the other
        // menu constants.
        return Device.<Integer>get(device.game.gui, "nowSost");
    }

    private static String text(Device device, String label) {
        Object widget = gui(device, label);
        // Labels and text buttons both carry text, and any other widget fails the cast.
        return widget instanceof Label ? ((Label) widget).getText().toString() : ((TextButton) widget).getText().toString();
    }

    private static boolean visible(Device device, String name) {
        return Device.<Actor>get(device.game.gui, name).isVisible();
    }

    private static String npa(Device device) {
        // Reads the npa extra of the activity's stored ad request. The tests expect 1 after a
        // choice of non-personalised ads and 0 otherwise.
        return Device.<AdRequest>get(device.activity, "request").getNetworkExtrasBundle(AdMobAdapter.class).getString("npa");
    }

    private static Intent nextStarted(Device device) {
        // Draws a frame first, so an intent posted through the render loop has been started before
        // it is read.
        device.frame();
        return shadowOf(device.activity).getNextStartedActivity();
    }

    private static void assertBackInPlay(Device device) {
        assertEquals(Const.PLAY_MENU, shownMenu(device));
        assertEquals(State.PLAY, GameDate.state);
    }

    @Test
    public void hintMenuPlaysTheVideoForThirtyHintsOrSaysOffline() {
        // Starting with zero hints makes the lamp open the hint menu instead of lamp mode.
        prefs().putInt("hintCount", 0).commit();
        Device device = new Device();
        device.tapCell(40);
        device.tap(gui(device, "imageLamp"));
        assertEquals(Const.HINT_MENU, shownMenu(device));

        ConnectivityManager connectivity = (ConnectivityManager) device.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, the video offer answers with labelNoConnection and hides
        // labelPro until OK is tapped.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        device.tap(gui(device, "labelVideo"));
        assertEquals("No internet connection", text(device, "labelNoConnection"));
        assertFalse(visible(device, "labelPro"));
        device.tap(gui(device, "noConnektionOk"));
        assertTrue(visible(device, "labelPro"));
        assertFalse(visible(device, "labelNoConnection"));
        // the connection drops after the menu's check: the video fails to load, the offers come back
        device.activity.showVideoAd();
        device.frame();
        assertTrue(visible(device, "labelPro"));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Online, the video offer raises hintCount from 0 to 30 and shows the thanks text.
        device.tap(gui(device, "imageVideo"));
        assertEquals(30, device.game.hintCount);
        assertEquals("THANKS! +30 HINTS!", text(device, "labelNoConnection"));
        device.tap(gui(device, "okButtonAskForVideo"));
        assertBackInPlay(device);
        assertEquals("30", text(device, "blueButton"));

        // btnHintMenuBack closes the hint menu without any reward.
        device.game.hintCount = 0;
        device.tap(gui(device, "imageLamp"));
        device.tap(gui(device, "btnHintMenuBack"));
        assertBackInPlay(device);
    }

    @Test
    public void winThreeGamesCountsTheWinsAndGivesTenHintsOnTheThird() {
        prefs().putInt("hintCount", 0).commit();
        Device device = new Device();
        device.tapCell(40);
        device.tap(gui(device, "imageLamp"));
        // labelWinThree starts the challenge and goes straight back to play, with its win counter
        // shown at 0.
        device.tap(gui(device, "labelWinThree"));
        assertBackInPlay(device);
        assertTrue(visible(device, "winThreeImage"));
        assertEquals("0", text(device, "winBlueButton"));

        FieldTest.winGame(device);
        assertEquals("1", text(device, "winBlueButton"));
        assertEquals(0, device.game.hintCount);
        // back closes the end-of-game menu before the smile starts the next game.
        device.back();
        // Jumps to two wins so the next win is the third, which pays 10 hints and ends the
        // challenge.
        device.game.gui.winThreeCount = 2;
        device.tap(device.game.smileButton);
        device.tapCell(40);
        FieldTest.winGame(device);
        assertEquals(10, device.game.hintCount);
        assertFalse(device.game.gui.winThreeStart);
        device.back();
        assertFalse(visible(device, "winBlueButton"));
        assertEquals("10", text(device, "blueButton"));
    }

    @Test
    public void pauseMenuHidesTheFieldUntilPlay() {
        Device device = new Device();
        device.tapCell(40);
        // Pause switches GameDate.state to PAUSE until play returns it to PLAY.
        device.tap(gui(device, "pauseButton"));
        assertEquals(Const.PAUSE_MENU, shownMenu(device));
        assertEquals(State.PAUSE, GameDate.state);
        device.tap(gui(device, "play"));
        assertBackInPlay(device);
    }

    @Test
    public void settingsSwitchesChangeAtOnceAndAreSavedOnLeaving() {
        Device device = new Device();
        MyMinesweeper game = device.game;
        Preferences saved = Gdx.app.getPreferences("MyPreference");
        device.tap(gui(device, "settingsButton"));
        assertEquals(Const.SETTINGS_MENU, shownMenu(device));
        device.tap(gui(device, "imageMusic"));
        device.tap(gui(device, "imageSound"));
        device.tap(gui(device, "imageVibration"));
        // Each switch takes effect at once, and music stops on its tap.
        device.tap(gui(device, "imageContinue"));
        assertFalse(game.musicOn);
        assertFalse(game.myMusic.music.isPlaying());
        assertFalse(game.soundOn);
        assertFalse(game.vibrationOn);
        assertTrue(game.continueOn);
        // Storage still holds the old true, because switch values are written only when the menu
        // is left.
        assertTrue(saved.getBoolean("musicOn"));

        device.tap(gui(device, "btnSettingsMenuBack"));
        assertBackInPlay(device);
        assertFalse(saved.getBoolean("musicOn"));
        assertFalse(saved.getBoolean("soundOn"));
        assertFalse(saved.getBoolean("vibrationOn"));
        assertTrue(saved.getBoolean("continueOn"));
    }

    @Test
    public void eachDifficultyStartsAFieldOfItsSizeAndBombs() {
        Device device = new Device();
        String[] buttons = {"imageDiffEasy", "imageDiffNormal", "imageDiffHard", "imageDiffExpert"};
        int[] sides = {9, 16, 22, 30};
        int[] bombs = {10, 40, 99, 240};
        // Easy comes last, so starting from the default 0 every tap changes the difficulty.
        for (int d : new int[]{1, 2, 3, 0}) {
            device.tap(gui(device, "settingsButton"));
            device.tap(gui(device, buttons[d]));
            assertBackInPlay(device);
            assertEquals(sides[d] * sides[d], StartTest.cells(device.game).length);
            // kolBombClock starts at the bomb count of the new field.
            assertEquals(bombs[d], device.game.kolBombClock);
            assertEquals(d, Gdx.app.getPreferences("MyPreference").getInteger("diffNow"));
        }
    }

    @Test
    public void privacyOpensThePolicyPage() {
        Device device = new Device();
        device.tap(gui(device, "settingsButton"));
        device.tap(gui(device, "imagePrivacy"));
        Intent intent = nextStarted(device);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://privacy.example/minesweeper-policy", intent.getDataString());
    }

    @Test
    public void recordsMenuShowsTheStoredTimeOfEachDifficulty() {
        // Only some time units are stored. Missing keys read as 0, so 2 hours alone show as
        // 02:00:00.
        prefs().putInt("easyMin", 1).putInt("easySec", 5).putInt("normalHours", 2)
                .putInt("hardSec", 42).putInt("expertMin", 13).commit();
        Device device = new Device();
        device.tap(gui(device, "settingsButton"));
        device.tap(gui(device, "imageRecord"));
        assertEquals(Const.RECORDS_MENU, shownMenu(device));
        assertEquals(0, Device.<Group>get(device.game.gui, "menuRecords").getX(), 0);
        assertEquals("Time: 00:01:05", text(device, "labelEasyTime"));
        assertEquals("Time: 02:00:00", text(device, "labelNormalTime"));
        assertEquals("Time: 00:00:42", text(device, "labelHardTime"));
        assertEquals("Time: 00:13:00", text(device, "labelExpertTime"));
    }

    @Test
    public void backKeyAsksToExitAndLeavesEveryMenu() {
        Device device = new Device();
        device.tapCell(40);
        device.back();
        assertEquals(Const.EXIT_MENU, shownMenu(device));
        assertEquals("EXIT?", text(device, "labelExitDialog"));
        device.tap(gui(device, "noButton"));
        assertBackInPlay(device);

        // Each row lists the taps that open one menu. The lamp opens the hint menu because
        // hintCount is 0.
        String[][] menus = {{"settingsButton"}, {"pauseButton"}, {"smileButton"}, {"settingsButton", "imageRecord"}, {"imageLamp"}};
        device.game.hintCount = 0;
        for (String[] opening : menus) {
            for (String widget : opening)
                device.tap(widget.equals("smileButton") ? device.game.smileButton : gui(device, widget));
            assertTrue(shownMenu(device) != Const.PLAY_MENU);
            device.back();
            assertBackInPlay(device);
        }

        // The first back asks to exit and the second one quits. Leaving this way lowers needRate
        // from its default 2 to 1.
        device.back();
        device.back();
        device.frame();
        assertTrue(device.activity.isFinishing());
        assertEquals(1, device.game.needRate);
    }

    @Test
    public void exitCountsNeedRateDownToTheRateDialog() throws InterruptedException {
        Device first = new Device();
        // On the first run, needRate is counted down from 2 to 1 on exit, as the next start shows.
        first.back();
        first.tap(gui(first, "yesButton"));
        first.frame();
        assertTrue(first.activity.isFinishing());
        first.finish();

        Device second = new Device();
        assertEquals(1, second.game.needRate);
        second.back();
        second.tap(gui(second, "yesButton"));
        second.frame();
        // At needRate 1 the exit shows the rate dialog instead of quitting. needRate stays 1, and
        // a back in the dialog quits.
        assertEquals(Const.RATE_MENU, shownMenu(second));
        assertFalse(second.activity.isFinishing());
        assertEquals(1, second.game.needRate);
        second.back();
        second.frame();
        assertTrue(second.activity.isFinishing());

        // When a -1 is stored, exits go on counting down, to -2, and no rate dialog opens.
        prefs().putInt("needRate", -1).commit();
        Device rated = new Device();
        rated.back();
        rated.back();
        rated.frame();
        assertTrue(rated.activity.isFinishing());
        assertEquals(-2, rated.game.needRate);
    }

    private static Device rateDialog() {
        // A stored needRate of 1 makes the confirmed exit open the rate dialog.
        prefs().putInt("needRate", 1).commit();
        Device device = new Device();
        device.back();
        device.tap(gui(device, "yesButton"));
        assertEquals(Const.RATE_MENU, shownMenu(device));
        return device;
    }

    @Test
    public void fiveStarsThenRateOpenTheStorePageAndQuit() {
        Device device = rateDialog();
        // Five stars followed by rate open the store page, quit, and set needRate to -1.
        device.tap(gui(device, "imageStarFive"));
        device.tap(gui(device, "rateButton"));
        Intent intent = nextStarted(device);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().startsWith("https://play.google.com/store/apps/details"));
        assertTrue(device.activity.isFinishing());
        assertEquals(-1, device.game.needRate);
    }

    @Test
    public void fewerStarsThenRateSayThankYouAndQuit() {
        Device device = rateDialog();
        device.tap(gui(device, "imageStarFour"));
        device.tap(gui(device, "rateButton"));
        assertEquals("Thank you!", text(device, "labelaskDialog"));
        // With fewer stars no activity is started, only the thanks text.
        assertNull(nextStarted(device));
        assertTrue(device.activity.isFinishing());
    }

    @Test
    public void consentIsAskedOnFirstStartStoredAndCarriedInAdRequests() throws InterruptedException {
        Device first = new Device();
        // The consent form shows on the first start. Until the player answers, ads are requested
        // with npa 0.
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        assertEquals("0", npa(first));
        // Item 0 chooses non-personalised ads and item 1 personalised ones, as the checks below
        // show.
        shadowOf(form).clickOnItem(0);
        assertTrue(first.game.mShowNonPersonalizedAd);
        assertEquals("1", npa(first));
        assertTrue(first.game.askedAboutAd);
        first.finish();

        // The second start must show no new dialog, because the answer is stored with
        // askedAboutAd.
        int asked = ShadowDialog.getShownDialogs().size();
        Device second = new Device();
        assertEquals(asked, ShadowDialog.getShownDialogs().size());
        assertEquals("1", npa(second));

        second.tap(gui(second, "settingsButton"));
        // imageAdConsent brings the form back from settings, and a new answer changes the next
        // request at once.
        second.tap(gui(second, "imageAdConsent"));
        second.frame();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertFalse(second.game.mShowNonPersonalizedAd);
        assertEquals("0", npa(second));
        second.tap(gui(second, "btnSettingsMenuBack"));
        second.finish();
        // A third start keeps the changed answer.
        assertEquals("0", npa(new Device()));
    }

    @Test
    public void settingsRecordsAndHintsSurviveARestart() throws Exception {
        Device first = new Device();
        first.tap(gui(first, "settingsButton"));
        first.tap(gui(first, "imageMusic"));
        first.tap(gui(first, "imageContinue"));
        first.tap(gui(first, "btnSettingsMenuBack"));
        first.tapCell(40);
        first.tap(gui(first, "imageLamp"));
        first.tap(gui(first, "imageLamp"));
        // Two lamp taps spend one hint, from 20 to 19, and the clock set to 30 s fixes the record.
        Device.set(first.game.gui.myClockActor, "seconds", 30);
        FieldTest.winGame(first);
        int record = first.game.easySec;
        first.finish();

        // A new Device over the same preferences stands for a restart.
        MyMinesweeper game = new Device().game;
        assertFalse(game.musicOn);
        assertFalse(game.myMusic.music.isPlaying());
        assertTrue(game.continueOn);
        assertEquals(19, game.hintCount);
        assertEquals(record, game.easySec);
    }

    @Test
    @Config(qualifiers = "ru")
    public void russianDeviceGetsTheRussianTexts() {
        Device device = new Device();
        assertTrue(device.game.myResources.ru);
        assertEquals("Музыка", text(device, "labelMusic"));
        device.back();
        assertEquals("Выйти?", text(device, "labelExitDialog"));
    }

    @Test
    public void musicAndSoundEffectsFollowTheSwitches() throws Exception {
        // Music starts off and sounds start on, on the easy field.
        prefs().putBoolean("musicOn", false).putBoolean("soundOn", true).putBoolean("vibrationOn", true)
                .putBoolean("controlMode", true).putInt("diffNow", 0).commit();
        Device device = new Device();
        MyMinesweeper game = device.game;
        assertFalse(game.myMusic.music.isPlaying());
        // The shadow SoundPool records each play. The list is read live, so plays that happen
        // later show up in it.
        List<?> played = Device.get(shadowOf((SoundPool) Device.get(Gdx.audio, "soundPool")), "playedSounds");
        device.tapCell(40);
        assertFalse(played.isEmpty());

        device.tap(gui(device, "settingsButton"));
        device.tap(gui(device, "imageSound"));
        device.tap(gui(device, "imageMusic"));
        assertTrue(game.myMusic.music.isPlaying());
        device.tap(gui(device, "btnSettingsMenuBack"));
        played.clear();
        CellActor[] cells = StartTest.cells(game);
        int closed = 0;
        while (cells[closed].cellState != -1 || cells[closed].isBomb) closed++;
        device.tapCell(closed);
        assertTrue(played.isEmpty());
    }

    @Test
    public void prefsGiveDefaultsWhenEmptyAndTheStoredValuesOtherwise() {
        MyMinesweeper game = new Device().game;
        // On empty preferences every switch except continueOn defaults to true, with easy
        // difficulty, 20 hints and a needRate of 2.
        assertTrue(game.musicOn && game.soundOn && game.vibrationOn && game.controlMode);
        assertFalse(game.continueOn);
        assertEquals(0, game.diffNow);
        assertEquals(20, game.hintCount);
        assertEquals(2, game.needRate);

        Preferences saved = Gdx.app.getPreferences("MyPreference");
        // Once the store holds any key, a missing hintCount is expected as -1 rather than 20,
        // while needRate still defaults to 2.
        saved.clear();
        saved.putBoolean("continueOn", true).flush();
        game.getPrefs();
        assertTrue(game.continueOn);
        assertEquals(-1, game.hintCount);
        assertEquals(2, game.needRate);

        // Every stored value wins over its default, including a 0 for needRate.
        saved.putBoolean("musicOn", false).putBoolean("soundOn", true).putBoolean("vibrationOn", false)
                .putBoolean("controlMode", false).putInteger("diffNow", 3).putInteger("hintCount", 7)
                .putInteger("needRate", 0).putInteger("hardMin", 4).flush();
        game.getPrefs();
        assertFalse(game.musicOn);
        assertFalse(game.vibrationOn);
        assertFalse(game.controlMode);
        assertEquals(3, game.diffNow);
        assertEquals(7, game.hintCount);
        assertEquals(0, game.needRate);
        assertEquals(4, game.hardMin);
    }
}

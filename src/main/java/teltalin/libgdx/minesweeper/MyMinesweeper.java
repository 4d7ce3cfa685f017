/*
 * Holds the shared game state and settings and builds the game when libGDX starts it. create loads
 * assets, sizes the GUI from the shorter screen side, reads preferences, runs the consent and
 * ad-load calls, then builds GameGui, MyStage and PlayScreen and shows the play screen. Other
 * classes read and write the public fields directly, such as the gesture listener with camera,
 * zoom and longPress. Settings, best times, hint count and ad flags persist in one Preferences
 * file through getPrefs and savePrefs; the purchase callbacks change flags and save only once the
 * GUI exists.
 */
package teltalin.libgdx.minesweeper;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

import teltalin.libgdx.resourses.Assets;
import teltalin.libgdx.resourses.Const;
import teltalin.libgdx.resourses.MyMusic;
import teltalin.libgdx.resourses.MyResourses;

public class MyMinesweeper extends Game {
    private PlayScreen playScreen;
    public OrthographicCamera camera;
    public OrthographicCamera cameraGui;
    /**
     * Never null: the constructor substitutes a DummyAdsController.
     */
    public final AdsController adsController;
    /**
     * 1000 * 60 = 60000 milliseconds, one minute.
     */
    public final long zaderzkaAds = 1000 * 60;

    public MyResourses myResources;

    public MyStage myStage;
    public GameGui gui;
    public MyMusic myMusic;

    public Button smileButton;

    public boolean newGame = false;
    public boolean gameWin = false;
    /**
     * Touch flags from the gesture listener: longPress on a long press, zoom on pan or pinch and
     * false on tap or long press, touchDownCatch set on touch-down below the menus and cleared by
     * tap or pan.
     */
    public boolean longPress = false;
    public boolean touchDownCatch = false;
    public boolean zoom = true;
    public boolean controlMode = true;
    public boolean lampMode = false;
    /**
     * Static; the shorter screen side in pixels, set in setLocalSize.
     */
    public static float minLength;
    public float localButtonSize;
    public float localButtonSizeBig;
    public float localButtonSizeSmall;
    public float localButtonDistance;
    public float localMenuHeight;
    public float localMenuHeightSmall;

    /**
     * Field width, height and bomb count, set from diffNow by setFieldSize.
     */
    public int kolWidth, kolHeight, kolBomb;
    public int diffNow = Const.EASY_DIFF;
    public boolean musicOn = true;
    public boolean soundOn = true;
    public boolean continueOn = false;
    public boolean vibrationOn = true;

    public int needRate = 2;

    public boolean newRecord = false;

    // переменные хранения времени игры
    public int sec, min, hours, kolBombClock;
    /**
     * -1 marks unlimited hints; set by both purchase callbacks and by getPrefs when continueOn is
     * stored without hintCount.
     */
    public int hintCount = 20;
    /**
     * Best time per difficulty as hours, minutes and seconds; 0 when never saved.
     */
    public int easyHours = 0;
    public int easyMin = 0;
    public int easySec = 0;
    public int normalHours = 0;
    public int normalMin = 0;
    public int normalSec = 0;
    public int hardHours = 0;
    public int hardMin = 0;
    public int hardSec = 0;
    public int expertHours = 0;
    public int expertMin = 0;
    public int expertSec = 0;

    public boolean lanscape = false;

    public float borderDistance = 1.1f;

    /**
     * Время в миллисекундах, запоминаемое в конце create()
     */
    public long timerAds = 0;

    /**
     * True once the remove-ads purchase is known; persisted, and create skips consent and ad
     * loading while it is set.
     */
    public boolean mAdsRemovedLocal = false;

    /**
     * Whether the consent question was handled; create asks only while it is false.
     */
    public boolean askedAboutAd = false;
    /**
     * Chooses the npa value of ad requests; loaded from preferences and set by the consent form.
     */
    public boolean mShowNonPersonalizedAd = false;

    private Preferences pref;

    public MyMinesweeper(AdsController adsController) {
        // A null controller is replaced, so game code calls adsController without null checks.
        if (adsController != null) {
            this.adsController = adsController;
        } else {
            this.adsController = new DummyAdsController();
        }
    }

    @Override
    public void create() {
        Assets.create();
        // finishLoading blocks until every queued asset is loaded.
        Assets.manager.finishLoading();
        Assets.done();

        setLocalSize();
        camera = new OrthographicCamera();
        cameraGui = new OrthographicCamera();
        myResources = new MyResourses();
        myResources.load();
        pref = Gdx.app.getPreferences("MyPreference");
        // Preferences are read before the ad calls, because mAdsRemovedLocal, askedAboutAd and
        // mShowNonPersonalizedAd decide them.
        getPrefs();
        if(!mAdsRemovedLocal) {
            if (!askedAboutAd){
                adsController.consent();
                // The consent answer arrives later through the controller's callbacks, so it is
                // saved only by a later savePrefs.
                savePrefs();
            }
            // The interstitial request uses the npa flag read from preferences at this point.
            adsController.adsLoad();
        }
        myMusic = new MyMusic();
        myMusic.loadMusic();
        musicOn();
        // The field size follows the saved difficulty.
        setFieldSize();
        gui = new GameGui(this);
        myStage = new MyStage(this);
        playScreen = new PlayScreen(this);
        this.setScreen(playScreen);
        // Start of the ad timer, taken after everything is built.
        timerAds = System.currentTimeMillis();
    }


    /**
     * Sizes are fractions of the shorter side. Example, 1080 x 1920 portrait: small 90, normal
     * 108, big about 154.3, distance 10.8, menu height 108 + 21.6 = 129.6, small menu height 90 +
     * 21.6 = 111.6.
     */
    private void setLocalSize() {
        if (Gdx.graphics.getWidth() > Gdx.graphics.getHeight()) {
            minLength = Gdx.graphics.getHeight();
            localButtonSizeSmall = Gdx.graphics.getHeight()/12f;
            localButtonSize = Gdx.graphics.getHeight()/10f;
            localButtonSizeBig = Gdx.graphics.getHeight()/7f;
            localButtonDistance = localButtonSize/10;
            localMenuHeight = localButtonSize + 2*localButtonDistance;
            localMenuHeightSmall = localButtonSizeSmall + 2*localButtonDistance;
        } else {
            minLength = Gdx.graphics.getWidth();
            localButtonSizeSmall = Gdx.graphics.getWidth()/12f;
            localButtonSize = Gdx.graphics.getWidth()/10f;
            localButtonSizeBig = Gdx.graphics.getWidth()/7f;
            localButtonDistance = localButtonSize/10;
            localMenuHeight = localButtonSize + 2*localButtonDistance;
            localMenuHeightSmall = localButtonSizeSmall + 2*localButtonDistance;
        }
    }

    /**
     * Maps difficulty to a square field: easy 9x9 with 10 bombs, normal 16x16 with 40, hard 22x22
     * with 99, expert 30x30 with 240; an unknown value keeps the previous size.
     */
    public void setFieldSize() {
        if (diffNow == Const.EASY_DIFF) {
            kolHeight = 9;
            kolWidth = 9;
            kolBomb = 10;
        } else if (diffNow == Const.NORMAL_DIFF) {
            kolHeight = 16;
            kolWidth = 16;
            kolBomb = 40;
        } else if (diffNow == Const.HARD_DIFF) {
            kolHeight = 22;
            kolWidth = 22;
            kolBomb = 99;
        } else if (diffNow == Const.EXPERT_DIFF) {
            kolHeight = 30;
            kolWidth = 30;
            kolBomb = 240;
        }
        // The bomb counter restarts at the full bomb count.
        kolBombClock = kolBomb;
    }


    public void getPrefs(){
        // musicOn marks that the settings group was saved; the other four keys are read without
        // their own checks.
        if(pref.contains("musicOn")) {
            musicOn = pref.getBoolean("musicOn");
            soundOn = pref.getBoolean("soundOn");
            vibrationOn = pref.getBoolean("vibrationOn");
            diffNow = pref.getInteger("diffNow");
            controlMode = pref.getBoolean("controlMode");
        }
        if (pref.contains("continueOn"))
            continueOn = pref.getBoolean("continueOn");
        // With continueOn stored but no hintCount, hints become unlimited (-1); a stored hintCount
        // overrides this just below.
        if (pref.contains("continueOn"))
            if (!pref.contains("hintCount")) {
                hintCount = -1;
            }

        if (pref.contains("hintCount")) {
            hintCount = pref.getInteger("hintCount");
        }

        if (pref.contains("mAdsRemovedLocal")) {
            mAdsRemovedLocal = pref.getBoolean("mAdsRemovedLocal");
        }

        // Missing keys give 0, the default of getInteger.
        easyHours = pref.getInteger("easyHours");
        easyMin = pref.getInteger("easyMin");
        easySec = pref.getInteger("easySec");

        normalHours = pref.getInteger("normalHours");
        normalMin = pref.getInteger("normalMin");
        normalSec = pref.getInteger("normalSec");

        hardHours = pref.getInteger("hardHours");
        hardMin = pref.getInteger("hardMin");
        hardSec = pref.getInteger("hardSec");

        expertHours = pref.getInteger("expertHours");
        expertMin = pref.getInteger("expertMin");
        expertSec = pref.getInteger("expertSec");

        // mShowNonPersonalizedAd is read with askedAboutAd because savePrefs always writes both.
        if (pref.contains("askedAboutAd")) {
            askedAboutAd = pref.getBoolean("askedAboutAd");
            mShowNonPersonalizedAd = pref.getBoolean("mShowNonPersonalizedAd");
        }

        // needRate defaults to 2 when it was never saved.
        if(pref.contains("needRate")) needRate = pref.getInteger("needRate");
        else needRate = 2;
    }

    public void musicOn() {
        // Starts the main theme only when music is enabled and it is not already playing.
        if (musicOn) if (!myMusic.music.isPlaying()) myMusic.playMainTheme();
    }

    public void musicOff() {
        if (myMusic.music.isPlaying()) myMusic.stopMainTheme();
    }

    /**
     * Writes every persisted field under the same keys getPrefs reads; flush commits them to
     * storage.
     */
    public void savePrefs() {
        pref.putBoolean("musicOn", musicOn);
        pref.putBoolean("soundOn", soundOn);
        pref.putBoolean("vibrationOn", vibrationOn);
        pref.putBoolean("continueOn", continueOn);
        pref.putBoolean("controlMode", controlMode);
        pref.putInteger("needRate", needRate);
        pref.putInteger("diffNow", diffNow);
        pref.putBoolean("mAdsRemovedLocal", mAdsRemovedLocal);
        pref.putInteger("easyHours", easyHours);
        pref.putInteger("easyMin", easyMin);
        pref.putInteger("easySec", easySec);
        pref.putInteger("normalHours", normalHours);
        pref.putInteger("normalMin", normalMin);
        pref.putInteger("normalSec", normalSec);
        pref.putInteger("hardHours", hardHours);
        pref.putInteger("hardMin", hardMin);
        pref.putInteger("hardSec", hardSec);
        pref.putInteger("expertHours", expertHours);
        pref.putInteger("expertMin", expertMin);
        pref.putInteger("expertSec", expertSec);
        pref.putInteger("hintCount", hintCount);

        pref.putBoolean("askedAboutAd", askedAboutAd);
        pref.putBoolean("mShowNonPersonalizedAd", mShowNonPersonalizedAd);
        pref.flush();
    }


    @Override
    public void dispose() {
        // Preferences are saved before screens, music, stage, GUI and assets are released.
        savePrefs();
        playScreen.dispose();
        myMusic.dispose();
        myStage.dispose();
        gui.dispose();
        Assets.dispose();
    }

    /**
     * Remove-ads purchase: ads off and hints unlimited; saving and the GUI update wait until gui
     * exists.
     */
    public void onQueryInventoryTrue() {
        mAdsRemovedLocal = true;
        hintCount = -1;
        if (gui != null) {
            savePrefs();
            gui.checkProVersion();
        }
    }

    public void onQueryUHints() {
        // -1 is the unlimited-hints marker.
        hintCount = -1;

        if (gui != null) {
            savePrefs();
            gui.checkNoHints();
        }
    }

}

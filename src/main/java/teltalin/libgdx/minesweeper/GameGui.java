/*
 * Builds and drives every on-screen menu of the minesweeper game as one scene2d Stage: the top
 * game bar, pause, settings, records, win screen, exit and new-game confirmations, the hint shop,
 * the rating dialog and an ads cover. Each menu is a Group parked off screen and slid to x=0 with
 * a 0.3 second moveTo. nowSost names the menu in front, so screenSettingsChange can rebuild the
 * layout and the back key can route correctly. Handlers read and write public fields of the
 * MyMinesweeper instance (hint count, lamp mode, sound flags, difficulty, record times) and set
 * GameDate.state to PLAY, PAUSE or SHOW_ON_PAUSE as the user moves between menus. Word strings
 * must exist before the widgets, and widgets before setBounds sizes them and screenSettingsChange
 * places them.
 */
package teltalin.libgdx.minesweeper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import teltalin.libgdx.actors.ClockActor;
import teltalin.libgdx.resourses.Assets;
import teltalin.libgdx.resourses.Const;
import teltalin.libgdx.resourses.GameDate;
import teltalin.libgdx.resourses.State;

/**
 * A Stage whose viewport screenSettingsChange sizes to the raw screen pixels, so every position
 * below is in pixels from the bottom-left corner.
 */
public class GameGui extends Stage {

	/**
	 * Game object whose public fields hold the settings, counters and records this GUI reads and
	 * changes; the GUI also stores its smile button there.
	 */
	private final MyMinesweeper mygame;
	/**
	 * Clock in the top bar; its startTime flag gates the pause, lamp and smile actions, and
	 * continueGame restarts it through startTimeProc.
	 */
	public final ClockActor myClockActor;

	/**
	 * Left margin of the settings rows, equal to 2*localButtonSize and assigned only in setBounds,
	 * which must therefore run before screenSettingsChange.
	 */
	private float otstup;

	/**
	 * Set only by tapping the fifth star; decides whether the rate button opens the store page or
	 * only shows the thank-you text.
	 */
	private boolean canRate=false;
	private String wordWait, wordPlay, wordNewRecord, wordYouWin, wordTime,wordNoInternet,
			word30Hints,wordProVersion,wordWatchVideo,wordWinThree,wordUnlimitedHints,
			wordOk, wordMusic,wordSound,wordVibration,wordBack,wordDiff,wordRecords,wordNoAds,
			wordAdConsent,wordPrivacy,wordYes,wordRateUs,wordRate,wordThankYou,wordEasy,
			wordNormal,wordHard,wordExpert,wordExit,wordNewGame,wordNo,wordLoading;
	/**
	 * Formatted play time of the last win, built by getGameTime and copied into labelTime by
	 * setWinMenu.
	 */
	private String labelTimeText = "";
	/**
	 * Headline of the win menu, either the new-record word or the you-win word, picked in
	 * setWinMenu.
	 */
	private String labelGOOrRecorgText = "";
	/**
	 * Remembers, across a visit to another menu, that the board was in SHOW_ON_PAUSE when the game
	 * bar left, so setPlayGame restores that state instead of PLAY; recomputed on each
	 * removePlayGame.
	 */
	private boolean showPauseBoard = false;

	/**
	 * Wins counted toward the win-three reward while winThreeStart is set; setWinMenu counts it up
	 * and resets it to 0 when it reaches 3.
	 */
	public int winThreeCount = 0;
	/**
	 * True from the hint-menu win-three choice until the third counted win; while false, wins
	 * leave winThreeCount alone.
	 */
	public boolean winThreeStart = false;

	/**
	 * Size and spacing units copied from the game at construction; as final primitives they do not
	 * follow later changes to the game's values.
	 */
	private final float localButtonSizeBig;
	private final float localButtonSizeSmall;
	private final float localButtonSize;
	private final float localButtonDistance;
	private final float localMenuHeight;
	private final float localMenuHeightSmall;

	private Group menuPause;
	private TextButton play;

	private Group menuRecords;
	private Label labelRec;
	private Image cupTexture,backTexture;
	private Label labelEasy,labelEasyTime,labelExpert,labelExpertTime,labelNormal,
			labelNormalTime,labelHard,labelHardTime,labelContinue,labelAds,labelDifficulty,
			labelMusic,labelSound,labelVibration,labelRecord,labelNoAds,labelAdConsent,labelPrivacy;
	private Image imageSwitch,imageLamp,imageContinue,imageVideo,imageRecord,
			imageNoAds,imageAdConsent,imagePrivacy;
	public TextButton imageUndo;
	private TextButton winBlueButton;
	private Image winThreeImage,imagePro,imageWinThree,imagebuyHint;
	private Label labelPro,labelVideo,labelWinThree,labelbuyHint,labelNoConnection;
	private Button btnRecordsMenuBack,btnSettingsMenuBack,btnHintMenuBack,
			noAdsButton;
	private Image imageStarOne,imageStarTwo,imageStarThree,imageStarFour,imageStarFive;
	private Image grayFrame,blueFrame;
	private Group exitDialog,settingsMenu,newGameDialog,menuGO,menuAds,menuGameMenu,
			askDialog,menuHint;
	private Image imageMusic,imageSound,imageVibration,imageDiffEasy,imageDiffNormal,
			imageDiffHard,imageDiffExpert,imageaskDialog;
	private Label labelGO,labelTime,labelExitDialog,labelNewGameDialog,
			labelaskDialog;
	private TextButton okButtonAskForVideo,noConnektionOk;
	private Button btnWinMenuBack;
	private Button settingsButton,pauseButton;
	private TextButton yesButton,noButton,yesButtonNewGame,noButtonNewGame,rateButton,
			blueButton;
	// id of the menu currently shown, used to restore it after a resize and by the back key
	private int nowSost;
	/**
	 * Set by setWinMenu when the third win pays out, then consumed and cleared by removeWinMenu,
	 * which plays the reward animation as the win menu leaves.
	 */
	private boolean needWinThreeAnimation;



	/**
	 * Wires the GUI to the game and builds every menu at once; all groups live as long as the
	 * stage and are only moved on and off screen.
	 */
	public GameGui(MyMinesweeper mygame) {
		super();

		this.mygame=mygame;
		myClockActor =new ClockActor(mygame);

		localButtonSizeBig=mygame.localButtonSizeBig;
		localButtonSizeSmall=mygame.localButtonSizeSmall;
		localButtonSize=mygame.localButtonSize;
		localButtonDistance=mygame.localButtonDistance;
		localMenuHeight=mygame.localMenuHeight;
		localMenuHeightSmall=mygame.localMenuHeightSmall;

		// Must come first: every label and text button below is created with one of the word
		// fields, which are null until this runs.
		setLanguageDiff();

		// createGameMenu also creates mygame.smileButton, which setBounds and screenSettingsChange
		// later size and place.
		createGameMenu();
		createMenuPause();
		createSettingsMenu();
		createRecordsMenu();
		createWinMenu();
		createAskRate();
		createExitDialog();
		createNewGameDialog();
		createHintMenu();
		createAdsMenu();

		// Sizes every widget and sets otstup; positions are not set here but in
		// screenSettingsChange.
		setBounds();

		// Starts with the game bar sliding in and nowSost = Const.PLAY_MENU.
		setPlayGame();
		// These two only hide widgets the create methods left visible, so all menus must exist
		// before they run.
		checkProVersion();
		checkNoHints();

	}


	/**
	 * Gives each widget a fixed size from the three button units; the multiples make wide buttons,
	 * e.g. with localButtonSize 50 the undo button is 200 by 75 and play is 200 by 100.
	 */
	private void setBounds(){

		pauseButton.setSize(localButtonSizeSmall, localButtonSizeSmall);
		settingsButton.setSize(localButtonSizeSmall, localButtonSizeSmall);
		mygame.smileButton.setSize(localButtonSize, localButtonSize);
		imageSwitch.setSize(localButtonSize, localButtonSize);
		imageLamp.setSize(localButtonSizeSmall, localButtonSizeSmall);
		imageUndo.setSize(4*localButtonSize, 1.5f*localButtonSize);
		play.setSize(4*localButtonSize, 2*localButtonSize);
		imageMusic.setSize(localButtonSizeBig, localButtonSizeBig);
		imageSound.setSize(localButtonSizeBig, localButtonSizeBig);
		imageVibration.setSize(localButtonSizeBig, localButtonSizeBig);
		imageContinue.setSize(localButtonSizeBig, localButtonSizeBig);
		imageDiffEasy.setSize(localButtonSizeBig, localButtonSizeBig);
		imageDiffNormal.setSize(localButtonSizeBig, localButtonSizeBig);
		imageDiffHard.setSize(localButtonSizeBig, localButtonSizeBig);
		imageDiffExpert.setSize(localButtonSizeBig, localButtonSizeBig);
		btnSettingsMenuBack.setSize(localButtonSizeBig, localButtonSizeBig);
		btnRecordsMenuBack.setSize(localButtonSizeBig, localButtonSizeBig);
		btnWinMenuBack.setSize(localButtonSizeBig, localButtonSizeBig);
		labelExitDialog.setSize(8*localButtonSize, 4*localButtonSize);
		yesButton.setSize(2*localButtonSizeBig, localButtonSizeBig);
		noButton.setSize(2*localButtonSizeBig, localButtonSizeBig);
		labelNewGameDialog.setSize(8*localButtonSize, 4*localButtonSize);
		yesButtonNewGame.setSize(2*localButtonSizeBig, localButtonSizeBig);
		noButtonNewGame.setSize(2*localButtonSizeBig, localButtonSizeBig);
		rateButton.setSize(3*localButtonSize, 2*localButtonSize);
		// The hint badge is two thirds of a small button, e.g. 40 by 40 when localButtonSizeSmall
		// is 60, small enough to sit over a corner of the lamp.
		blueButton.setSize(localButtonSizeSmall/1.5f, localButtonSizeSmall/1.5f);
		noAdsButton.setSize(localButtonSizeSmall, localButtonSizeSmall);
		btnHintMenuBack.setSize(localButtonSizeBig, localButtonSizeBig);
		imageVideo.setSize(localButtonSizeBig, localButtonSizeBig);
		imageWinThree.setSize(localButtonSizeBig, localButtonSizeBig);
		imagebuyHint.setSize(localButtonSizeBig, localButtonSizeBig);
		// The pro image is 2.34 times wider than tall, so screenSettingsChange places labelPro 2.5
		// big buttons to its right instead of the one used for the other offers.
		imagePro.setSize(2.34f*localButtonSizeBig, localButtonSizeBig);
		winBlueButton.setSize(localButtonSizeSmall/1.5f, localButtonSizeSmall/1.5f);
		winThreeImage.setSize(localButtonSize, localButtonSize);
		labelNoConnection.setSize(8*localButtonSize, 4*localButtonSize);
		noConnektionOk.setSize(2*localButtonSizeBig, localButtonSizeBig);
		okButtonAskForVideo.setSize(2*localButtonSizeBig, localButtonSizeBig);
		imageStarOne.setSize(localButtonSizeBig, localButtonSizeBig);
		imageStarTwo.setSize(localButtonSizeBig, localButtonSizeBig);
		imageStarThree.setSize(localButtonSizeBig, localButtonSizeBig);
		imageStarFour.setSize(localButtonSizeBig, localButtonSizeBig);
		imageStarFive.setSize(localButtonSizeBig, localButtonSizeBig);
		otstup=localButtonSize*2f;

	}


	/**
	 * Lays out every widget for the current screen size and orientation, then re-seats the menus:
	 * all groups go off screen and only the one named by nowSost returns to x=0. Because w and h
	 * are ints, terms such as w/2, w/3 and w/7 use integer division, e.g. w=1080 gives w/7*2 =
	 * 308, not 308.57.
	 */
	public void screenSettingsChange(){
		int w = Gdx.graphics.getWidth();
		int h = Gdx.graphics.getHeight();

		myClockActor.setClockSize();

		// World size equals the screen size and the camera is centred, so one stage unit is one
		// pixel with the origin at the bottom-left.
		getViewport().setWorldSize(w, h);
		getViewport().setScreenBounds(0, 0, w, h);
		getViewport().update(w, h, true);

		// Landscape puts the records, continue, no-ads, privacy and consent rows in the right
		// half, starting at w/2 + localButtonSize, beside the audio switches; portrait stacks them
		// down the left under the difficulty row.
		if (mygame.lanscape){

			labelHard.setPosition(localButtonSize+w/2, h-2*localButtonSizeBig);
			labelHardTime.setPosition(localButtonSize+w/2, h-3*localButtonSizeBig);
			labelExpert.setPosition(localButtonSize+w/2, h-4*localButtonSizeBig);
			labelExpertTime.setPosition(localButtonSize+w/2, h-5*localButtonSizeBig);

			// Labels get a height of 1 so only their text counts; the empty-region image under
			// each, half a big button lower and one big button tall, is the tap area centred on
			// the label's line. Example: label at h-2 big buttons, image spanning h-2.5 to h-1.5
			// big buttons.
			labelRecord.setBounds(localButtonSize+w/2,h-2*localButtonSizeBig,w/3,1);
			imageRecord.setBounds(localButtonSize+w/2,h-2.5f*localButtonSizeBig,w/3,localButtonSizeBig);

			labelContinue.setBounds(localButtonSize+w/2,h-1.f*localButtonSizeBig,w/3,1);
			imageContinue.setPosition(3*localButtonDistance+w/2+3*localButtonSizeBig,h-1.5f*localButtonSizeBig);

			labelNoAds.setBounds(localButtonSize+w/2,h-3*localButtonSizeBig,w/3,1);
			imageNoAds.setBounds(localButtonSize+w/2,h-3.5f*localButtonSizeBig,w/3,localButtonSizeBig);

			imageMusic.setPosition(otstup+3*localButtonSizeBig,h-1.5f*localButtonSizeBig);
			imageSound.setPosition(otstup+3*localButtonSizeBig,h-2.5f*localButtonSizeBig);
			imageVibration.setPosition(otstup+3*localButtonSizeBig,h-3.5f*localButtonSizeBig);

			// In landscape the win cup fills the right half; in portrait it fills the full width
			// up to three menu heights below the top.
			cupTexture.setBounds(w/2,0,w/2,h);

			labelPrivacy.setBounds(localButtonSize+w/2,h-4f*localButtonSizeBig,w/3,1);
			imagePrivacy.setBounds(localButtonSize+w/2,h-4.5f*localButtonSizeBig,w/3,localButtonSizeBig);

			labelAdConsent.setBounds(localButtonSize+w/2,h-5f*localButtonSizeBig,w/3,1);
			imageAdConsent.setBounds(localButtonSize+w/2,h-5.5f*localButtonSizeBig,w/3,localButtonSizeBig);

			imagePro.setPosition(2*localButtonSizeBig,h-1.5f*localButtonSizeBig);
			imageVideo.setPosition(2*localButtonSizeBig,h-3f*localButtonSizeBig);
			imageWinThree.setPosition(2*localButtonSizeBig,h-4.5f*localButtonSizeBig);
			imagebuyHint.setPosition(2*localButtonSizeBig,h-6f*localButtonSizeBig);

			// Each offer label is placed from its image's x, so moving an image also moves its
			// label on the next layout.
			labelPro.setPosition(localButtonDistance+imagePro.getX()+2.5f*localButtonSizeBig,h-1.5f*localButtonSizeBig);
			labelVideo.setPosition(localButtonDistance+imageVideo.getX()+localButtonSizeBig,h-3f*localButtonSizeBig);
			labelWinThree.setPosition(localButtonDistance+imageWinThree.getX()+localButtonSizeBig,h-4.5f*localButtonSizeBig);
			labelbuyHint.setPosition(localButtonDistance+imagebuyHint.getX()+localButtonSizeBig,h-6f*localButtonSizeBig);
			// With the 8-button width given in setBounds, w/2 minus 4 buttons centres the message
			// in landscape; portrait shifts it half a button further left.
			labelNoConnection.setPosition(w/2-localButtonSize*4f,h/2+localButtonSizeBig);

		}else{

			labelHard.setPosition(localButtonSize*2, h-localButtonSizeBig*6);
			labelHardTime.setPosition(localButtonSize*2, h-localButtonSizeBig*7);
			labelExpert.setPosition(localButtonSize*2, h-localButtonSizeBig*8);
			labelExpertTime.setPosition(localButtonSize*2, h-localButtonSizeBig*9);

			labelNoAds.setBounds(otstup,h-8*localButtonSizeBig,w/3,1);
			imageNoAds.setBounds(otstup,h-8.5f*localButtonSizeBig,w/3,localButtonSizeBig);

			labelRecord.setBounds(otstup,h-6*localButtonSizeBig,w/3,1);
			imageRecord.setBounds(otstup,h-6.5f*localButtonSizeBig,w/3,localButtonSizeBig);

			labelContinue.setBounds(otstup,h-7*localButtonSizeBig,w/3,1);
			imageContinue.setPosition(otstup+3*localButtonDistance+3*localButtonSizeBig,h-7.5f*localButtonSizeBig);

			imageMusic.setPosition(otstup+3*localButtonDistance+3*localButtonSizeBig,h-1.5f*localButtonSizeBig);
			imageSound.setPosition(otstup+3*localButtonDistance+3*localButtonSizeBig,h-2.5f*localButtonSizeBig);
			imageVibration.setPosition(otstup+3*localButtonDistance+3*localButtonSizeBig,h-3.5f*localButtonSizeBig);

			cupTexture.setBounds(0,0,w,h-localMenuHeight*3);

			labelPrivacy.setBounds(otstup,h-9*localButtonSizeBig,w/3,1);
			imagePrivacy.setBounds(otstup,h-9.5f*localButtonSizeBig,w/3,localButtonSizeBig);

			labelAdConsent.setBounds(otstup,h-10*localButtonSizeBig,w/3,1);
			imageAdConsent.setBounds(otstup,h-10.5f*localButtonSizeBig,w/3,localButtonSizeBig);

			imagePro.setPosition(localButtonDistance,h-2*localButtonSizeBig);
			imageVideo.setPosition(localButtonDistance,h-4*localButtonSizeBig);
			imageWinThree.setPosition(localButtonDistance,h-6*localButtonSizeBig);
			imagebuyHint.setPosition(localButtonDistance,h-8*localButtonSizeBig);

			labelPro.setPosition(localButtonDistance+imagePro.getX()+2.5f*localButtonSizeBig,h-2f*localButtonSizeBig);
			labelVideo.setPosition(localButtonDistance+imageVideo.getX()+localButtonSizeBig,h-4f*localButtonSizeBig);
			labelWinThree.setPosition(localButtonDistance+imageWinThree.getX()+localButtonSizeBig,h-6f*localButtonSizeBig);
			labelbuyHint.setPosition(localButtonDistance+imagebuyHint.getX()+localButtonSizeBig,h-8f*localButtonSizeBig);
			labelNoConnection.setPosition(w/2-localButtonSize*4.5f,h/2+localButtonSizeBig);

		}

		// The blue frame is the top bar, starting localMenuHeightSmall below the top edge; the
		// gray frame sits one localMenuHeight below it.
		blueFrame.setBounds(0,h-localMenuHeightSmall,w,localMenuHeight);
		grayFrame.setBounds(0,h-localMenuHeightSmall-localMenuHeight,w,localMenuHeight);

		// The bar width minus four small buttons and two gaps is split into thirds: no-ads at the
		// left, pause after one third, lamp after two thirds, settings at the right. Example with
		// w=720, small 60, gap 10: the spare width is 460, pause lands at x=223.3, the lamp at
		// 436.7 and settings at 650.
		imageLamp.setPosition(localButtonSizeSmall*2+localButtonDistance+(w
						-localButtonSizeSmall*4-localButtonDistance*2)/3*2,h-localMenuHeightSmall+localButtonDistance);

		// The hint badge is offset by half and a third of localMenuHeightSmall from the lamp's
		// corner so it overlaps the lamp; winBlueButton uses the same offset on the cup, and
		// winThreeAnimation slides the badge back to this spot.
		blueButton.setPosition(imageLamp.getX()+localMenuHeightSmall/2,
				imageLamp.getY()+localMenuHeightSmall/3);

		settingsButton.setPosition(w- localButtonSizeSmall-localButtonDistance,h-localMenuHeightSmall+localButtonDistance);

		pauseButton.setPosition(localButtonSizeSmall+localButtonDistance+(w
						-localButtonSizeSmall*4-localButtonDistance*2)/3,
				h-localMenuHeightSmall+localButtonDistance);

		noAdsButton.setPosition(localButtonDistance,h-localMenuHeightSmall+localButtonDistance);

		// The smile is centred just under the top bar; the mode switch sits to its left, 1.5
		// buttons plus a gap from the edge.
		mygame.smileButton.setPosition(w/2-localButtonSize/2,
				h-localMenuHeightSmall-localButtonSize-localButtonDistance);

		imageSwitch.setPosition(localButtonDistance+localButtonSize+localButtonSize/2,
				h-localMenuHeightSmall-localButtonSize-
						localButtonDistance);

		// The win-three cup starts at the top centre; winThreeAnimation moves it back to this same
		// point after its fade.
		winThreeImage.setPosition(w/2-localButtonSizeSmall/2,h - localMenuHeightSmall);

		winBlueButton.setPosition(winThreeImage.getX()+localMenuHeightSmall/2,
				imageLamp.getY()+localMenuHeightSmall/3);

		imageUndo.setPosition(w/2-2*localButtonSize,h-5*localButtonSize);

		// play is 4 by 2 buttons, so taking 2 buttons off the x centre and 1 off the y centre puts
		// it in the middle of the screen.
		play.setPosition(w/2-2*localButtonSize,h/2-localButtonSize);

		labelMusic.setBounds(otstup,h-1.f*localButtonSizeBig,w/3,1);
		labelSound.setBounds(otstup,h-2.f*localButtonSizeBig,w/3,1);
		labelVibration.setBounds(otstup,h-3.f*localButtonSizeBig,w/3,1);
		labelDifficulty.setBounds(otstup,h-4.f*localButtonSizeBig,w/3,1);

		imageDiffEasy.setPosition(otstup,h-5.5f*localButtonSizeBig);
		imageDiffNormal.setPosition(otstup+localButtonDistance+localButtonSizeBig,h-5.5f*localButtonSizeBig);
		imageDiffHard.setPosition(otstup+2*localButtonDistance+2*localButtonSizeBig,h-5.5f*localButtonSizeBig);
		imageDiffExpert.setPosition(otstup+3*localButtonDistance+3*localButtonSizeBig,h-5.5f*localButtonSizeBig);
		// Every back button sits in the bottom-left corner, half a button in from each edge.
		btnSettingsMenuBack.setPosition(localButtonSize/2,localButtonSize/2);

		btnHintMenuBack.setPosition(localButtonSize/2,localButtonSize/2);

		labelRec.setPosition(localButtonSize,h-localButtonSizeBig);
		labelEasy.setPosition(localButtonSize*2,h-localButtonSizeBig*2);
		labelEasyTime.setPosition(localButtonSize*2,h-localButtonSizeBig*3);
		labelNormal.setPosition(localButtonSize*2,h-localButtonSizeBig*4);
		labelNormalTime.setPosition(localButtonSize*2,h-localButtonSizeBig*5);
		btnRecordsMenuBack.setPosition(localButtonSize/2,localButtonSize/2);

		labelGO.setPosition(w/5,h-localMenuHeight);
		labelTime.setPosition(w/5,h-localMenuHeight*2.5f);
		btnWinMenuBack.setPosition(localButtonSize/2,localButtonSize/2);

		labelExitDialog.setPosition(w/2-localButtonSizeBig/2,h/2+localButtonSize);
		// Yes and no are 2 big buttons wide, so subtracting one big button centres them on the
		// quarter and three-quarter lines.
		yesButton.setPosition(w/4-localButtonSizeBig,h/2-localButtonSizeBig);
		noButton.setPosition(w/4*3-localButtonSizeBig,h/2-localButtonSizeBig);

		labelNewGameDialog.setPosition(w/2-2*localButtonSize,h/2+localButtonSize);
		yesButtonNewGame.setPosition(w/4-localButtonSizeBig,h/2-localButtonSizeBig);
		noButtonNewGame.setPosition(w/4*3-localButtonSizeBig,h/2-localButtonSizeBig);
		noConnektionOk.setPosition(w/2-localButtonSizeBig,h/2-localButtonSizeBig);
		okButtonAskForVideo.setPosition(w/2-localButtonSizeBig,h/2-localButtonSizeBig);

		// The rating background spans the full width from a quarter of the height for h/1.5, e.g.
		// h=1280 gives y=320 and a height of 853.3; the stars sit across its middle.
		imageaskDialog.setBounds(0,h/4,w,h/1.5f);
		labelaskDialog.setPosition(w/2-4*localButtonSize,h/2+2.5f*localButtonSize);

		// Stars start at one to five sevenths of the width, so for w=700 they sit at x=100, 200,
		// 300, 400 and 500.
		imageStarOne.setPosition(w/7,h/2);
		imageStarTwo.setPosition(w/7*2,h/2);
		imageStarThree.setPosition(w/7*3,h/2);
		imageStarFour.setPosition(w/7*4,h/2);
		imageStarFive.setPosition(w/7*5,h/2);
		rateButton.setPosition(w/2-1.5f*localButtonSize,h/4-localButtonSize);

		backTexture.setBounds(0,0,w,h);

		// Width and height 0: the label only draws its text from this point.
		labelAds.setBounds(w/4,h/2,0,0);

		// Parks every group just past the right edge, except the win menu, which goes past the
		// left edge because setWinMenu slides it in from where it lies and removeWinMenu sends it
		// left.
		menuHint.setPosition(w,0);
		menuPause.setPosition(w,0);
		settingsMenu.setPosition(w, 0);
		menuGO.setPosition(-w, 0);
		menuRecords.setPosition(w, 0);
		exitDialog.setPosition(w, 0);
		askDialog.setPosition(w,0);
		newGameDialog.setPosition(w, 0);
		menuGameMenu.setPosition(w, 0);
		menuAds.setPosition(w,0);
		askDialog.setPosition(w,0);

		// Only one group comes back to x=0; a nowSost that matches no case leaves every menu off
		// screen.
		switch (nowSost){
			case Const.SETTINGS_MENU:{
				settingsMenu.setPosition(0, 0);
				break;
			}
			case Const.RECORDS_MENU:{
				menuRecords.setPosition(0, 0);
				break;
			}
			case Const.WIN_MENU:{
				menuGO.setPosition(0, 0);
				break;
			}
			case Const.PLAY_MENU:{
				menuGameMenu.setPosition(0, 0);
				break;
			}
			case Const.PAUSE_MENU:{
				menuPause.setPosition(0, 0);
				break;
			}
			case Const.EXIT_MENU:{
				exitDialog.setPosition(0, 0);
				break;
			}
			case Const.NEW_GAME_MENU:{
				newGameDialog.setPosition(0, 0);
				break;
			}
			case Const.HINT_MENU:{
				menuHint.setPosition(0, 0);
				break;
			}
			case Const.RATE_MENU:{
				askDialog.setPosition(0, 0);
				break;
			}
		}

	}


	/**
	 * Fills every user-visible word from the resources' ru flag: Russian when it is true, English
	 * otherwise.
	 */
	private void setLanguageDiff(){

		if (this.mygame.myResources.ru){

			wordWait="Загрузка...";
			wordPlay="Играть";
			wordNewRecord="Новый рекорд!";
			wordYouWin="Победа!";
			wordTime="Время: ";
			word30Hints = "Спасибо! +30 подсказок!";
			wordProVersion = "Версия ПРО";
			wordWatchVideo = "Видео";
			wordWinThree = "Выиграть 3 игры";
			wordUnlimitedHints = "Подсказки безлимит";
			wordNoInternet = "Нет подключения";
			wordOk = "ОК";
			wordMusic = "Музыка";
			wordSound = "Звук";
			wordVibration = "Вибрация";
			wordBack = "Назад";
			wordDiff = "Сложность";
			wordRecords = "Рекорды";
			wordNoAds = "Без рекламы";
			wordAdConsent = "Для ЕС";
			wordPrivacy = "Политика";
			wordYes = "Да";
			wordRateUs = "Оценить приложение";
			wordRate = "Оценить";
			wordThankYou = "Спасибо!";
			wordEasy = "Легкий";
			wordNormal = "Средний";
			wordHard = "Сложный";
			wordExpert = "Эксперт";
			wordExit = "Выйти?";
			wordNewGame = "Новая игра?";
			wordNo = "Нет";
			wordLoading = "Загрузка...";

		}else {

			word30Hints = "THANKS! +30 HINTS!";
			wordProVersion = "PRO VERSION";
			wordWatchVideo = "WATCH VIDEO";
			wordWinThree = "WIN 3 GAMES";
			wordUnlimitedHints = "UNLIMITED HINTS";
			wordNoInternet = "No internet connection";
			wordOk = "OK";
			wordMusic = "MUSIC";
			wordSound = "SOUND";
			wordVibration = "VIBRATION";
			wordBack = "BACK";
			wordDiff = "DIFFICULTY";
			wordRecords = "RECORDS";
			wordNoAds = "NO ADS";
			wordAdConsent = "AdConsent";
			wordPrivacy = "PRIVACY";
			wordYes = "YES";
			wordRateUs = "Rate the game please";
			wordRate = "Rate";
			wordThankYou = "Thank you!";
			wordEasy = "Easy";
			wordNormal = "Normal";
			wordHard = "Hard";
			wordExpert = "Expert";
			wordExit = "EXIT?";
			wordNewGame = "NEW GAME?";
			wordNo = "NO";
			wordLoading = "LOADING...";
			wordWait="Loading...Please wait";
			wordPlay="Play";
			wordNewRecord="NEW RECORD!";
			wordYouWin="YOU WIN!";
			wordTime="Time: ";

		}

	}


	@Override
	public void draw() {
		super.draw();
	}


	/**
	 * Plays the button click only while the sound flag is on; most handlers call it first.
	 */
	private void musicClick(){
		if (mygame.soundOn)		mygame.myMusic.playButtonClick();
	}


	/**
	 * Turns the lamp hint off and puts the board back into PLAY; when the lamp is already off it
	 * does nothing, so menu changes can call it unconditionally.
	 */
	private void lampOff(){
		if (mygame.lampMode){
			mygame.lampMode=false;
			imageLamp.setDrawable(new TextureRegionDrawable(Assets.atlas.findRegion("buttonLampOff")));
			GameDate.state = State.PLAY;
		}
	}


	/**
	 * Builds the hint shop opened when a lamp tap finds zero hints. labelNoConnection and the two
	 * OK buttons double as one message panel for no internet, waiting for a video and the 30-hint
	 * reward, and the four offer rows are hidden while a message shows.
	 */
	private void createHintMenu(){

		menuHint = new Group();

			//PRO VERSION
			labelPro = new Label(wordProVersion, mygame.myResources.labelStyle);
			// Each offer reacts to a tap on its label and on its image with the same action.
			labelPro.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					myRemoveADS();
				}
			});

			imagePro = new Image(new TextureRegion(Assets.atlas.findRegion("pro")));
			imagePro.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					myRemoveADS();
				}
			});

			//VIDEO
			labelVideo = new Label(wordWatchVideo, mygame.myResources.labelStyle);
			labelVideo.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					showVideo();
				}
			});

			imageVideo = new Image(new TextureRegion(Assets.atlas.findRegion("buttonHint30")));
			imageVideo.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					showVideo();
				}
			});

			//WIN 3 GAMES
			labelWinThree = new Label(wordWinThree, mygame.myResources.labelStyle);
			labelWinThree.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					winThree();
				}
			});

			imageWinThree = new Image(new TextureRegion(Assets.atlas.findRegion("buttonHint10")));
			imageWinThree.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					winThree();
				}
			});

			//	BUY HINT
			labelbuyHint = new Label(wordUnlimitedHints, mygame.myResources.labelStyle);
			labelbuyHint.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					mygetUnlimitedHints();
				}
			});

			imagebuyHint = new Image(new TextureRegion(Assets.atlas.findRegion("buttonHint8")));
			imagebuyHint.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					mygetUnlimitedHints();
				}
			});

			//Нет соединения
			labelNoConnection = new Label(wordNoInternet, mygame.myResources.labelStyle);
			// OK on the no-internet message only restores the offer rows; the hint menu stays
			// open.
			noConnektionOk = new TextButton(wordOk, mygame.myResources.textButton);
			noConnektionOk.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {

					musicClick();
					buttonsInitialState();

				}

			});

			// OK after the video reward brings the offers back for the next visit, writes the new
			// count to the badge and returns to the game.
			okButtonAskForVideo = new TextButton(wordOk, mygame.myResources.textButton);
			okButtonAskForVideo.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {

					musicClick();
					buttonsInitialState();
					refreshHint();
					setPlayGame();
					removeHintMenu();

				}

			});
			// Both message buttons and the message label start hidden; buttonsInitialState,
			// showVideo, waitForVideo and getReward switch between the offers and the message.
			okButtonAskForVideo.setVisible(false);
			labelNoConnection.setVisible(false);
			noConnektionOk.setVisible(false);

			// Back leaves the hint menu by the same steps as the video OK and the back key in
			// HINT_MENU.
			btnHintMenuBack = new Button(mygame.myResources.backButton);
			btnHintMenuBack.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					musicClick();
					buttonsInitialState();
					refreshHint();
					setPlayGame();
					removeHintMenu();
				}
			});

		menuHint.addActor(labelPro);
		menuHint.addActor(imagePro);
		menuHint.addActor(labelVideo);
		menuHint.addActor(imageVideo);
		menuHint.addActor(labelWinThree);
		menuHint.addActor(imageWinThree);
		menuHint.addActor(labelbuyHint);
		menuHint.addActor(imagebuyHint);
		menuHint.addActor(btnHintMenuBack);
		menuHint.addActor(labelNoConnection);
		menuHint.addActor(noConnektionOk);
		menuHint.addActor(okButtonAskForVideo);

		addActor(menuHint);

	}


	//VIDEO

	private void showVideo() {
		// Starts a rewarded video when adsController reports a connection; otherwise swaps the
		// offers for the no-internet message and its OK button. Nothing is granted here; hints are
		// added only in getReward.
		musicClick();
		if(mygame.adsController.isNetConnected()) {
			mygame.adsController.showVideoAd();
		} else {
			labelPro.setVisible(false);
			imagePro.setVisible(false);
			labelVideo.setVisible(false);
			imageVideo.setVisible(false);
			labelWinThree.setVisible(false);
			imageWinThree.setVisible(false);
			labelbuyHint.setVisible(false);
			imagebuyHint.setVisible(false);
			noConnektionOk.setVisible(true);
			labelNoConnection.setVisible(true);
		}
	}

	/**
	 * Shared by the no-ads button, the settings no-ads row and the pro offer; it only asks
	 * adsController to start the removal, and it changes no widget itself, since hiding the
	 * ad-related ones is done by checkProVersion.
	 */
	private void myRemoveADS(){
		mygame.adsController.removeAds();
	}

	/**
	 * Adds 30 hints and shows the thank-you text with the OK button that returns to the game; the
	 * badge text is refreshed by that OK's refreshHint call.
	 */
	public void getReward(){
		mygame.hintCount+=30;
		okButtonAskForVideo.setVisible(true);
		labelPro.setVisible(false);
		imagePro.setVisible(false);
		labelVideo.setVisible(false);
		imageVideo.setVisible(false);
		labelWinThree.setVisible(false);
		imageWinThree.setVisible(false);
		labelbuyHint.setVisible(false);
		imagebuyHint.setVisible(false);
		noConnektionOk.setVisible(false);
		labelNoConnection.setVisible(true);
		labelNoConnection.setText(word30Hints);
	}

	/**
	 * Shows the waiting text with no OK button and every offer hidden, leaving back as the only
	 * control in the hint menu.
	 */
	public void waitForVideo(){
		okButtonAskForVideo.setVisible(false);
		labelPro.setVisible(false);
		imagePro.setVisible(false);
		labelVideo.setVisible(false);
		imageVideo.setVisible(false);
		labelWinThree.setVisible(false);
		imageWinThree.setVisible(false);
		labelbuyHint.setVisible(false);
		imagebuyHint.setVisible(false);
		noConnektionOk.setVisible(false);
		noConnektionOk.setVisible(false);
		labelNoConnection.setVisible(true);
		labelNoConnection.setText(wordWait);
	}

	/**
	 * Restores the four offers, hides all message widgets and resets the shared label to the
	 * no-internet word, so showVideo can reveal it without setting the text.
	 */
	public void buttonsInitialState(){

		labelNoConnection.setText(wordNoInternet);
		labelPro.setVisible(true);
		imagePro.setVisible(true);
		labelVideo.setVisible(true);
		imageVideo.setVisible(true);
		labelWinThree.setVisible(true);
		imageWinThree.setVisible(true);
		labelbuyHint.setVisible(true);
		imagebuyHint.setVisible(true);
		labelNoConnection.setVisible(false);
		noConnektionOk.setVisible(false);
		okButtonAskForVideo.setVisible(false);
		noConnektionOk.setVisible(false);

	}


	//WIN THREE GAMES

	private void winThree(){
		// Starts the win-three challenge: shows the cup with its counter in the top bar and goes
		// straight back to the game. A second call during a challenge keeps the current count.
		winThreeStart = true;
		checkWinThreeCount();
		// Fades the cup back to full alpha, undoing the fadeOut that ends a previous reward
		// animation.
		winThreeImage.addAction(Actions.fadeIn(0.5f));
		winBlueButton.setVisible(true);
		winThreeImage.setVisible(true);
		setPlayGame();
		removeHintMenu();
	}


	/**
	 * Shows winThreeCount on the cup badge; setWinMenu calls it after each counted win below
	 * three.
	 */
	public void checkWinThreeCount(){
		winBlueButton.setText(Integer.toString(winThreeCount));
	}


	/**
	 * Plays the win-three payout: refreshes the hint badge with the 10 added hints and jumps it
	 * onto the cup, then after 0.5 s slides it for 2 s to its place on the lamp. The cup follows
	 * to the lamp, fades out in 0.5 s and moves back to the top centre over 3 s while invisible,
	 * ready for the next challenge.
	 */
	private void winThreeAnimation(){
		refreshHint();

		blueButton.setPosition(winThreeImage.getX()+localMenuHeightSmall/2,
				winThreeImage.getY()+localMenuHeightSmall/3);

		blueButton.addAction(Actions.sequence(Actions.delay(0.5f), Actions.moveTo
				(imageLamp.getX()+localMenuHeightSmall/2,imageLamp.getY()+localMenuHeightSmall/3,2f)));

		winThreeImage.addAction(Actions.sequence(Actions.delay(0.5f), Actions.moveTo
				(imageLamp.getX(),imageLamp.getY(),2f), Actions.fadeOut(0.5f),
				Actions.moveTo(Gdx.graphics.getWidth()/2-localButtonSizeSmall/2,Gdx.graphics.getHeight()
						- localMenuHeightSmall, 3f)));

		// The cup's count badge is hidden at once; the cup itself stays visible but ends at alpha
		// 0.
		winBlueButton.setVisible(false);
	}


	//BUY HINTS

	private void mygetUnlimitedHints() {
		// Only forwards to adsController; no hint count changes here.
		mygame.adsController.getUnlimitedHints();
	}


	/**
	 * Writes the current hintCount to the lamp badge.
	 */
	private void refreshHint(){
		blueButton.setText(Integer.toString(mygame.hintCount));
	}

//lamp Button

	private void hintButtonClick(){
		// Lamp handling, active only while the clock runs: a tap with the lamp on turns it off
		// with no refund; with zero hints it pauses and opens the hint shop; otherwise it spends
		// one hint and sets SHOW_ON_PAUSE. A negative count, such as the -1 checkNoHints tests
		// for, lights the lamp without spending. Example: 5 hints become 4 and the lamp turns on.
		if (myClockActor.startTime) {
			musicClick();
			if (mygame.lampMode) lampOff();
			else {
				if (mygame.hintCount==0){
					removePlayGame();
					setHintMenu();
				}else {
					if (mygame.hintCount>0) {
						mygame.hintCount--;
						refreshHint();
					}
					mygame.lampMode=true;
					imageLamp.setDrawable(new TextureRegionDrawable(Assets.atlas.findRegion("buttonLampOn")));
					GameDate.state = State.SHOW_ON_PAUSE;
				}
			}
		}
	}

	/**
	 * Public resume after a game over: the lamp goes off, the undo button is hidden and the
	 * stage's undoGameOver runs before the state returns to PLAY and the clock restarts.
	 */
	public void continueGame(){

		lampOff();
		imageUndo.setVisible(false);
		mygame.myStage.undoGameOver();

		GameDate.state = State.PLAY;
		myClockActor.startTimeProc();
		mygame.smileButton.setStyle(mygame.myResources.smileButtonStyle);

	}

	/**
	 * When ads are removed locally, hides the no-ads button and row, the consent row, the hint
	 * badge and the win-three cup and badge; otherwise it makes nothing visible again.
	 */
	public void checkProVersion(){
		if (mygame.mAdsRemovedLocal){
			noAdsButton.setVisible(false);
			winBlueButton.setVisible(false);
			winThreeImage.setVisible(false);
			imageNoAds.setVisible(false);
			labelNoAds.setVisible(false);
			blueButton.setVisible(false);
			winBlueButton.setVisible(false);
			winThreeImage.setVisible(false);
			labelAdConsent.setVisible(false);
			imageAdConsent.setVisible(false);
		}
	}

	/**
	 * A hint count of -1 hides the hint badge and the win-three cup and badge; other values leave
	 * visibility unchanged.
	 */
	public void checkNoHints(){
		if (mygame.hintCount==-1) {
			blueButton.setVisible(false);
			winBlueButton.setVisible(false);
			winThreeImage.setVisible(false);		}
	}


	/**
	 * Builds the top bar: frames, clock, no-ads, pause, settings, smile, control switch, lamp with
	 * its count badge, the undo button and the win-three cup. scene2d draws children in the order
	 * added, so later actors cover earlier ones, e.g. the badge over the lamp.
	 */
	private void createGameMenu(){

		menuGameMenu = new Group();

			grayFrame = new Image();
			grayFrame.setDrawable(new TextureRegionDrawable(Assets.atlas.findRegion("grayFrame")));

			blueFrame = new Image();
			blueFrame.setDrawable(new TextureRegionDrawable(Assets.atlas.findRegion("blueFrame")));

			noAdsButton = new Button(mygame.myResources.noAdsButton);
			noAdsButton.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					musicClick();
					myRemoveADS();
				}
			});

			// Pause works only while the clock runs; the lamp is switched off before
			// removePlayGame, so the saved state is PLAY and the lamp view does not come back on
			// return.
			pauseButton = new Button(mygame.myResources.pauseButton);
			pauseButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					if (myClockActor.startTime) {
						musicClick();
						lampOff();
						removePlayGame();
						setPauseMenu();
					}
				}
			});

			settingsButton = new Button(mygame.myResources.settingsButton);
			// Settings opens whether or not the clock runs, after switching the lamp off.
			settingsButton.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					musicClick();
					lampOff();
					removePlayGame();
					setSettingsMenu();
				}
			});

			// The smile button is created here but stored on the game object, so other code
			// reaches it through mygame.
			mygame.smileButton =new Button(mygame.myResources.smileButton);
			mygame.smileButton.setStyle(mygame.myResources.smileButtonStyle);
			mygame.smileButton.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					musicClick();
					mygame.smileButton.setStyle(mygame.myResources.smileButtonStyle);
					lampOff();
					imageUndo.setVisible(false);
					// During a running game a new game needs confirmation; otherwise the field is
					// reset at once with the record and win flags cleared.
					if (myClockActor.startTime) {
						removePlayGame();
						setNewGameMenu();
					}else{
						mygame.newRecord=false;
						mygame.gameWin=false;
						mygame.newGame=true;
						mygame.setFieldSize();
					}
				}
			});

			// The switch picture follows controlMode, the bomb while true and the flag while
			// false; each tap flips the mode and saves preferences at once.
			imageSwitch = new Image();
			if (mygame.controlMode) imageSwitch.setDrawable
					(new TextureRegionDrawable(Assets.atlas.findRegion("switchBombButton")));
			else imageSwitch.setDrawable
					(new TextureRegionDrawable(Assets.atlas.findRegion("switchFlagButton")));

			imageSwitch.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					musicClick();
					if (mygame.controlMode) {
						mygame.controlMode = false;
						imageSwitch.setDrawable
								(new TextureRegionDrawable(Assets.atlas.findRegion("switchFlagButton")));
					} else {
						mygame.controlMode = true;
						imageSwitch.setDrawable
								(new TextureRegionDrawable(Assets.atlas.findRegion("switchBombButton")));
					}
					mygame.savePrefs();
				}
			});

			// The lamp picture matches lampMode at creation; afterwards lampOff and
			// hintButtonClick keep it in step.
			imageLamp= new Image();
			if (mygame.lampMode){
				imageLamp.setDrawable(new TextureRegionDrawable(Assets.atlas.findRegion("buttonLampOn")));
			}else {
				imageLamp.setDrawable(new TextureRegionDrawable(Assets.atlas.findRegion("buttonLampOff")));
			}

			imageLamp.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					hintButtonClick();
				}
			});

			// The badge starts with the current hint count and shares the lamp's handler, so
			// tapping the number acts like tapping the lamp.
			blueButton = new TextButton(Integer.toString(mygame.hintCount), mygame.myResources.blueButton);
			blueButton.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					hintButtonClick();
				}
			});

			// Public text button created hidden and with no handler here; the smile button and
			// continueGame hide it again.
			imageUndo = new TextButton(wordBack, mygame.myResources.textButton);
			imageUndo.setVisible(false);

			// Counter badge and cup for the win-three challenge, hidden until winThree shows them.
			winBlueButton = new TextButton(Integer.toString(winThreeCount), mygame.myResources.blueButton);
			winThreeImage = new Image();
			winThreeImage.setDrawable(new TextureRegionDrawable(Assets.atlas.findRegion("cup")));
			winBlueButton.setVisible(false);
			winThreeImage.setVisible(false);

		menuGameMenu.addActor(grayFrame);
		menuGameMenu.addActor(blueFrame);
		menuGameMenu.addActor(myClockActor);
		menuGameMenu.addActor(noAdsButton);
		menuGameMenu.addActor(pauseButton);
		menuGameMenu.addActor(settingsButton);
		menuGameMenu.addActor(mygame.smileButton);
		menuGameMenu.addActor(imageSwitch);
		menuGameMenu.addActor(imageLamp);
		menuGameMenu.addActor(blueButton);
		menuGameMenu.addActor(imageUndo);
		menuGameMenu.addActor(winThreeImage);
		menuGameMenu.addActor(winBlueButton);

		addActor(menuGameMenu);

	}


	/**
	 * Pause menu with a single play button that slides the game bar back in and the pause menu
	 * out.
	 */
	private void createMenuPause(){
		menuPause = new Group();

		play = new TextButton(wordPlay, mygame.myResources.textButton);
		play.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				musicClick();
				setPlayGame();
				removePauseMenu();
			}
		});

		menuPause.addActor(play);

		addActor(menuPause);
	}


	/**
	 * Builds the settings page. Each switch reflects its flag when built and swaps between the on
	 * and off pictures on tap; only music also calls back into the game, while sound, vibration
	 * and continue just flip their flags, which removeSettingsMenu saves when the page closes.
	 */
	private void createSettingsMenu(){

		settingsMenu = new Group();

			labelMusic = new Label(wordMusic, mygame.myResources.labelStyle);

			if (mygame.musicOn) imageMusic = new Image(new TextureRegion(Assets.atlas.findRegion("switchOnUp")));
			else imageMusic = new Image(new TextureRegion(Assets.atlas.findRegion("switchOffUp")));

			imageMusic.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					musicClick();
					if (mygame.musicOn){
						imageMusic.setDrawable(new TextureRegionDrawable(Assets.atlas.findRegion("switchOffUp")));
						mygame.musicOn = false;
						mygame.musicOff();
					}
					else {
						imageMusic.setDrawable(new TextureRegionDrawable(Assets.atlas.findRegion("switchOnUp")));
						mygame.musicOn = true;
						mygame.musicOn();
					}
				}
			});


			labelSound = new Label(wordSound, mygame.myResources.labelStyle);

			if (mygame.soundOn) imageSound = new Image(new TextureRegion(Assets.atlas.findRegion("switchOnUp")));
			else imageSound = new Image(new TextureRegion(Assets.atlas.findRegion("switchOffUp")));

			// musicClick runs before the flag flips, so turning sound off still clicks once and
			// turning it on is silent.
			imageSound.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					musicClick();
					if (mygame.soundOn){
						imageSound.setDrawable(new TextureRegionDrawable(Assets.atlas.findRegion("switchOffUp")));
						mygame.soundOn = false;
					}
					else {
						imageSound.setDrawable(new TextureRegionDrawable(Assets.atlas.findRegion("switchOnUp")));
						mygame.soundOn = true;
					}
				}
			});


			labelVibration = new Label(wordVibration, mygame.myResources.labelStyle);

			if (mygame.vibrationOn) imageVibration = new Image(new TextureRegion(Assets.atlas.findRegion("switchOnUp")));
			else imageVibration = new Image(new TextureRegion(Assets.atlas.findRegion("switchOffUp")));

			imageVibration.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					musicClick();
					if (mygame.vibrationOn){
						imageVibration.setDrawable(new TextureRegionDrawable(Assets.atlas.findRegion("switchOffUp")));
						mygame.vibrationOn = false;
					}
					else {
						imageVibration.setDrawable(new TextureRegionDrawable(Assets.atlas.findRegion("switchOnUp")));
						mygame.vibrationOn = true;
					}
				}
			});

			labelContinue = new Label(wordBack, mygame.myResources.labelStyle);

			if (mygame.continueOn) imageContinue = new Image(new TextureRegion(Assets.atlas.findRegion("switchOnUp")));
			else imageContinue = new Image(new TextureRegion(Assets.atlas.findRegion("switchOffUp")));

			imageContinue.addListener(new ClickListener(){
						@Override
						public void clicked(InputEvent event, float x, float y) {
							musicClick();
							if (mygame.continueOn){
								imageContinue.setDrawable(new TextureRegionDrawable(Assets.atlas.findRegion("switchOffUp")));
								mygame.continueOn = false;
							}
							else {
								imageContinue.setDrawable(new TextureRegionDrawable(Assets.atlas.findRegion("switchOnUp")));
								mygame.continueOn = true;
							}
						}
					});



			labelDifficulty = new Label(wordDiff, mygame.myResources.labelStyle);

			// diffNow must equal one of the four difficulty constants here, or the four images
			// stay null and the addListener calls below fail. The chosen level gets its Down
			// picture, the others their Up picture.
			if (mygame.diffNow == Const.EASY_DIFF){
				imageDiffEasy = new Image(new TextureRegion(Assets.atlas.findRegion("buttonBabyDown")));
				imageDiffNormal = new Image(new TextureRegion(Assets.atlas.findRegion("buttonMediumUp")));
				imageDiffHard = new Image(new TextureRegion(Assets.atlas.findRegion("buttonHardUp")));
				imageDiffExpert = new Image(new TextureRegion(Assets.atlas.findRegion("buttonExpertUp")));
			}
			else if (mygame.diffNow == Const.NORMAL_DIFF){
				imageDiffEasy = new Image(new TextureRegion(Assets.atlas.findRegion("buttonBabyUp")));
				imageDiffNormal = new Image(new TextureRegion(Assets.atlas.findRegion("buttonMediumDown")));
				imageDiffHard = new Image(new TextureRegion(Assets.atlas.findRegion("buttonHardUp")));
				imageDiffExpert = new Image(new TextureRegion(Assets.atlas.findRegion("buttonExpertUp")));
			}
			else if (mygame.diffNow == Const.HARD_DIFF){
				imageDiffEasy = new Image(new TextureRegion(Assets.atlas.findRegion("buttonBabyUp")));
				imageDiffNormal = new Image(new TextureRegion(Assets.atlas.findRegion("buttonMediumUp")));
				imageDiffHard = new Image(new TextureRegion(Assets.atlas.findRegion("buttonHardDown")));
				imageDiffExpert = new Image(new TextureRegion(Assets.atlas.findRegion("buttonExpertUp")));
			}
			else if (mygame.diffNow == Const.EXPERT_DIFF){
				imageDiffEasy = new Image(new TextureRegion(Assets.atlas.findRegion("buttonBabyUp")));
				imageDiffNormal = new Image(new TextureRegion(Assets.atlas.findRegion("buttonMediumUp")));
				imageDiffHard = new Image(new TextureRegion(Assets.atlas.findRegion("buttonHardUp")));
				imageDiffExpert = new Image(new TextureRegion(Assets.atlas.findRegion("buttonExpertDown")));
			}

			// Choosing a level marks it, resets the smile, sets up a new field and returns to
			// play; removeSettingsMenu then saves diffNow with the other settings.
			imageDiffEasy.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					musicClick();
					mygame.diffNow = Const.EASY_DIFF;
					imageDiffEasy.setDrawable(new TextureRegionDrawable(Assets.atlas.findRegion("buttonBabyDown")));
					imageDiffNormal.setDrawable(new TextureRegionDrawable(Assets.atlas.findRegion("buttonMediumUp")));
					imageDiffHard.setDrawable(new TextureRegionDrawable(Assets.atlas.findRegion("buttonHardUp")));
					imageDiffExpert.setDrawable(new TextureRegionDrawable(Assets.atlas.findRegion("buttonExpertUp")));
					mygame.smileButton.setStyle(mygame.myResources.smileButtonStyle);
					mygame.setFieldSize();
					mygame.newGame=true;
					setPlayGame();
					removeSettingsMenu();
				}
			});

			// Same steps as easy; the last two calls come in the other order, which does not
			// matter since they move different groups.
			imageDiffNormal.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					musicClick();
					mygame.diffNow = Const.NORMAL_DIFF;
					imageDiffEasy.setDrawable(new TextureRegionDrawable(Assets.atlas.findRegion("buttonBabyUp")));
					imageDiffNormal.setDrawable(new TextureRegionDrawable(Assets.atlas.findRegion("buttonMediumDown")));
					imageDiffHard.setDrawable(new TextureRegionDrawable(Assets.atlas.findRegion("buttonHardUp")));
					imageDiffExpert.setDrawable(new TextureRegionDrawable(Assets.atlas.findRegion("buttonExpertUp")));
					mygame.smileButton.setStyle(mygame.myResources.smileButtonStyle);
					mygame.setFieldSize();
					mygame.newGame=true;
					removeSettingsMenu();
					setPlayGame();
				}
			});

			imageDiffHard.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					musicClick();
					mygame.diffNow = Const.HARD_DIFF;
					imageDiffEasy.setDrawable(new TextureRegionDrawable(Assets.atlas.findRegion("buttonBabyUp")));
					imageDiffNormal.setDrawable(new TextureRegionDrawable(Assets.atlas.findRegion("buttonMediumUp")));
					imageDiffHard.setDrawable(new TextureRegionDrawable(Assets.atlas.findRegion("buttonHardDown")));
					imageDiffExpert.setDrawable(new TextureRegionDrawable(Assets.atlas.findRegion("buttonExpertUp")));
					mygame.smileButton.setStyle(mygame.myResources.smileButtonStyle);
					mygame.setFieldSize();
					mygame.newGame=true;
					setPlayGame();
					removeSettingsMenu();
				}
			});

			imageDiffExpert.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					musicClick();
					mygame.diffNow = Const.EXPERT_DIFF;
					imageDiffEasy.setDrawable(new TextureRegionDrawable(Assets.atlas.findRegion("buttonBabyUp")));
					imageDiffNormal.setDrawable(new TextureRegionDrawable(Assets.atlas.findRegion("buttonMediumUp")));
					imageDiffHard.setDrawable(new TextureRegionDrawable(Assets.atlas.findRegion("buttonHardUp")));
					imageDiffExpert.setDrawable(new TextureRegionDrawable(Assets.atlas.findRegion("buttonExpertDown")));
					mygame.smileButton.setStyle(mygame.myResources.smileButtonStyle);
					mygame.setFieldSize();
					mygame.newGame=true;
					setPlayGame();
					removeSettingsMenu();
				}
			});


		labelRecord = new Label(wordRecords, mygame.myResources.labelStyle);

		// Rows without a switch use an empty-region image as their tap area; screenSettingsChange
		// stretches it to a third of the width under the label.
		imageRecord = new Image(new TextureRegion(Assets.atlas.findRegion("empty")));
		imageRecord.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				musicClick();
				removeSettingsMenu();
				setRecords();
			}
		});


		labelNoAds = new Label(wordNoAds, mygame.myResources.labelStyle);

		imageNoAds = new Image(new TextureRegion(Assets.atlas.findRegion("empty")));
		imageNoAds.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				musicClick();
				myRemoveADS();

			}
		});

		labelAdConsent = new Label(wordAdConsent, mygame.myResources.labelStyle);

		imageAdConsent = new Image(new TextureRegion(Assets.atlas.findRegion("empty")));
		imageAdConsent.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				musicClick();
				// Asks adsController to show the consent choice again, then saves preferences.
				mygame.adsController.repeatConsent();
				mygame.savePrefs();
			}
		});

		labelPrivacy = new Label(wordPrivacy, mygame.myResources.labelStyle);

		imagePrivacy = new Image(new TextureRegion(Assets.atlas.findRegion("empty")));
		imagePrivacy.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				musicClick();
				// Opens the privacy policy page in the system browser through Gdx.net.
				Gdx.net.openURI("https://privacy.example/minesweeper-policy");
			}
		});

			// Back from settings returns to play; removeSettingsMenu saves all preferences on the
			// way out.
			btnSettingsMenuBack = new Button(mygame.myResources.backButton);
			btnSettingsMenuBack.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					musicClick();
					setPlayGame();
					removeSettingsMenu();
				}
			});


		settingsMenu.addActor(labelMusic);
		settingsMenu.addActor(labelSound);
		settingsMenu.addActor(imageMusic);
		settingsMenu.addActor(imageSound);
		settingsMenu.addActor(labelVibration);
		settingsMenu.addActor(imageVibration);
		settingsMenu.addActor(imageContinue);
		settingsMenu.addActor(labelContinue);

		settingsMenu.addActor(labelDifficulty);
		settingsMenu.addActor(imageDiffEasy);
		settingsMenu.addActor(imageDiffNormal);
		settingsMenu.addActor(imageDiffHard);
		settingsMenu.addActor(imageDiffExpert);

		settingsMenu.addActor(labelAdConsent);
		settingsMenu.addActor(imageAdConsent);

		settingsMenu.addActor(labelRecord);
		settingsMenu.addActor(imageRecord);

		settingsMenu.addActor(labelNoAds);
		settingsMenu.addActor(imageNoAds);

		settingsMenu.addActor(labelPrivacy);
		settingsMenu.addActor(imagePrivacy);

		settingsMenu.addActor(btnSettingsMenuBack);

		addActor(settingsMenu);

	}


	/**
	 * Records page with one name label and one time label per difficulty; setRecords rewrites the
	 * time labels on each visit.
	 */
	private void createRecordsMenu(){

		menuRecords = new Group();

			labelRec = new Label(wordRecords, mygame.myResources.labelStyle);

			labelEasy = new Label(wordEasy, mygame.myResources.labelStyle);
			labelEasyTime = new Label("labelEasyTimeText", mygame.myResources.labelStyle);

			labelNormal = new Label(wordNormal, mygame.myResources.labelStyle);
			labelNormalTime = new Label("labelNormalTimeText", mygame.myResources.labelStyle);

			labelHard = new Label(wordHard, mygame.myResources.labelStyle);
			labelHardTime = new Label("labelHardTimeText", mygame.myResources.labelStyle);

			labelExpert = new Label(wordExpert, mygame.myResources.labelStyle);
			labelExpertTime = new Label("labelExpertTimeText", mygame.myResources.labelStyle);

			btnRecordsMenuBack = new Button(mygame.myResources.backButton);
			btnRecordsMenuBack.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					musicClick();
					setPlayGame();
					removeRecords();
				}
			});

		menuRecords.addActor(labelRec);
		menuRecords.addActor(labelEasy);
		menuRecords.addActor(labelEasyTime);
		menuRecords.addActor(labelNormal);
		menuRecords.addActor(labelNormalTime);
		menuRecords.addActor(labelHard);
		menuRecords.addActor(labelHardTime);
		menuRecords.addActor(labelExpert);
		menuRecords.addActor(labelExpertTime);
		menuRecords.addActor(btnRecordsMenuBack);

		addActor(menuRecords);

	}


	/**
	 * Win page with cup, headline and time; both texts start empty and are filled in setWinMenu.
	 */
	private void createWinMenu(){

		menuGO = new Group();

			cupTexture = new Image(new TextureRegion(Assets.atlas.findRegion("cup")));
			labelGO = new Label(labelGOOrRecorgText, mygame.myResources.labelStyleBig);

			labelTime = new Label(labelTimeText, mygame.myResources.labelStyle);

			btnWinMenuBack = new Button(mygame.myResources.backButton);
			btnWinMenuBack.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					musicClick();
					setPlayGame();
					removeWinMenu();
				}
			});

		menuGO.addActor(cupTexture);
		menuGO.addActor(labelGO);
		menuGO.addActor(labelTime);
		menuGO.addActor(btnWinMenuBack);

		addActor(menuGO);

	}


	/**
	 * Exit confirmation: yes goes through exitApp, which may show the rating dialog instead of
	 * quitting; no returns to play.
	 */
	private void createExitDialog(){

		exitDialog = new Group();

			labelExitDialog = new Label(wordExit, mygame.myResources.labelStyle);
			yesButton = new TextButton(wordYes, mygame.myResources.textButton);
			yesButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					musicClick();
					removeExitMenu();
					exitApp();
				}
			});
			noButton = new TextButton(wordNo, mygame.myResources.textButton);
			noButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					musicClick();
					removeExitMenu();
					setPlayGame();
				}
			});

		exitDialog.addActor(labelExitDialog);
		exitDialog.addActor(noButton);
		exitDialog.addActor(yesButton);

		addActor(exitDialog);

	}


	/**
	 * New-game confirmation reached from the smile while a game runs. Yes also sends the win menu
	 * out, which stops the clock and may start the win-three animation, before a fresh field is
	 * set up.
	 */
	private void createNewGameDialog(){

		newGameDialog = new Group();

			labelNewGameDialog = new Label(wordNewGame, mygame.myResources.labelStyle);

			yesButtonNewGame = new TextButton(wordYes, mygame.myResources.textButton);
			yesButtonNewGame.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					musicClick();
					removeNewGameMenu();
					removeWinMenu();
					mygame.newGame=true;
					mygame.setFieldSize();
					setPlayGame();
				}
			});

			noButtonNewGame = new TextButton(wordNo, mygame.myResources.textButton);
			noButtonNewGame.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					musicClick();
					removeNewGameMenu();
					setPlayGame();
				}
			});

		newGameDialog.addActor(labelNewGameDialog);
		newGameDialog.addActor(yesButtonNewGame);
		newGameDialog.addActor(noButtonNewGame);

		addActor(newGameDialog);

	}


	/**
	 * Full-screen cover with a loading text, placed at once by setAdsMenu before an interstitial
	 * and moved away by removeAdsMenu; it has no handlers.
	 */
	private void createAdsMenu(){
		menuAds = new Group();
			backTexture = new Image();
			backTexture.setDrawable(new TextureRegionDrawable(Assets.atlas.findRegion("emptySpase")));
			labelAds = new Label(wordLoading, mygame.myResources.labelStyle);

		menuAds.addActor(backTexture);
		menuAds.addActor(labelAds);

		addActor(menuAds);
	}

	private void showInterstitialAds(){
		mygame.adsController.showInterstitialAd();
	}


	/**
	 * Public: unless ads are removed, shows the cover and an interstitial once the time since
	 * timerAds exceeds zaderzkaAds, then restarts that timer. Example: with timerAds 10000,
	 * zaderzkaAds 60000 and a clock of 75000 ms, 65000 exceeds 60000 and an ad shows.
	 */
	public void checkNeedInterstitial(){
		if (!mygame.mAdsRemovedLocal){
			// at most one interstitial per minute
			if (System.currentTimeMillis()-mygame.timerAds
					>mygame.zaderzkaAds){
				// The cover goes up first and is not taken down here.
				setAdsMenu();
				showInterstitialAds();
				mygame.timerAds = System.currentTimeMillis();
			}
		}
	}

	/**
	 * Rating dialog: five stars, a rate button hidden until any star is tapped, and a prompt label
	 * that is reused for the thank-you text.
	 */
	private void createAskRate(){

		askDialog = new Group();

			imageaskDialog = new Image(new TextureRegion(Assets.atlas.findRegion("backgroundRate")));
			labelaskDialog = new Label(wordRateUs, mygame.myResources.labelStyleBig);
			rateButton = new TextButton(wordRate,mygame.myResources.textButton);
			rateButton.setVisible(false);
			rateButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					musicClick();
					// Only five stars set canRate, and then the store page opens; with fewer stars
					// the label text changes instead. Either way needRate becomes -1 and the app
					// exits.
					if (canRate) Gdx.net.openURI("https://play.google.com/store/apps/details?id=APP_ID_PLACEHOLDER");
					else labelaskDialog.setText(wordThankYou);
					mygame.needRate=-1;
					Gdx.app.exit();
				}
			});

			imageStarOne = new Image(new TextureRegion(Assets.atlas.findRegion("starOff")));
			imageStarTwo = new Image(new TextureRegion(Assets.atlas.findRegion("starOff")));
			imageStarThree = new Image(new TextureRegion(Assets.atlas.findRegion("starOff")));
			imageStarFour = new Image(new TextureRegion(Assets.atlas.findRegion("starOff")));
			imageStarFive = new Image(new TextureRegion(Assets.atlas.findRegion("starOff")));

			// Each star lights itself and all lower stars; none is switched back off, so a later
			// tap on a lower star keeps the higher ones lit.
			imageStarOne.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					musicClick();
					imageStarOne.setDrawable(new TextureRegionDrawable(Assets.atlas.findRegion("starOn")));
					rateButton.setVisible(true);
				}
			});

			imageStarTwo.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					musicClick();
                    imageStarOne.setDrawable(new TextureRegionDrawable(Assets.atlas.findRegion("starOn")));
                    imageStarTwo.setDrawable(new TextureRegionDrawable(Assets.atlas.findRegion("starOn")));
                    rateButton.setVisible(true);
				}
			});

			imageStarThree.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					musicClick();
                    imageStarOne.setDrawable(new TextureRegionDrawable(Assets.atlas.findRegion("starOn")));
                    imageStarTwo.setDrawable(new TextureRegionDrawable(Assets.atlas.findRegion("starOn")));
                    imageStarThree.setDrawable(new TextureRegionDrawable(Assets.atlas.findRegion("starOn")));
                    rateButton.setVisible(true);

				}
			});

			imageStarFour.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					musicClick();
                    imageStarOne.setDrawable(new TextureRegionDrawable(Assets.atlas.findRegion("starOn")));
                    imageStarTwo.setDrawable(new TextureRegionDrawable(Assets.atlas.findRegion("starOn")));
                    imageStarThree.setDrawable(new TextureRegionDrawable(Assets.atlas.findRegion("starOn")));
					imageStarFour.setDrawable(new TextureRegionDrawable(Assets.atlas.findRegion("starOn")));
                    rateButton.setVisible(true);
				}
			});

			imageStarFive.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					musicClick();
                    imageStarOne.setDrawable(new TextureRegionDrawable(Assets.atlas.findRegion("starOn")));
                    imageStarTwo.setDrawable(new TextureRegionDrawable(Assets.atlas.findRegion("starOn")));
                    imageStarThree.setDrawable(new TextureRegionDrawable(Assets.atlas.findRegion("starOn")));
                    imageStarFour.setDrawable(new TextureRegionDrawable(Assets.atlas.findRegion("starOn")));
					imageStarFive.setDrawable(new TextureRegionDrawable(Assets.atlas.findRegion("starOn")));
                    rateButton.setVisible(true);
                    canRate=true;
				}
			});

		askDialog.addActor(imageaskDialog);
		askDialog.addActor(labelaskDialog);
		askDialog.addActor(rateButton);

		askDialog.addActor(imageStarOne);
		askDialog.addActor(imageStarTwo);
		askDialog.addActor(imageStarThree);
		askDialog.addActor(imageStarFour);
		askDialog.addActor(imageStarFive);

		addActor(askDialog);

	}


	/**
	 * needRate counts exit attempts left before asking for a rating: each call takes one off, and
	 * reaching exactly 0 shows the rating dialog instead of quitting, with needRate set back to 1.
	 * Example: from 3, the first two calls quit and the third asks. After rating it is -1, so
	 * further calls move it away from 0.
	 */
	private void exitApp(){
		mygame.needRate--;
		if (mygame.needRate==0){
			mygame.needRate=1;
			askNeedRate();
		}else Gdx.app.exit();
	}


	private void askNeedRate(){
		setAskDialog();
	}

	/**
	 * Slides the rating dialog in from the left and makes RATE_MENU current, where the back key
	 * quits at once.
	 */
	private void setAskDialog(){
		nowSost = Const.RATE_MENU;
		askDialog.setPosition(-Gdx.graphics.getWidth(), 0);
		askDialog.addAction(Actions.moveTo(0, 0, 0.3f));
	}


	/*******************************************************************************
	 *  sets,removes
	 ******************************************************************************/

	private void setPlayGame(){

		// Brings the game bar in from the left over 0.3 s and makes PLAY_MENU current; the board
		// becomes SHOW_ON_PAUSE if the bar left while showing the board on pause, otherwise PLAY.
		// Callers slide their own menu out.
		nowSost = Const.PLAY_MENU;

		if (showPauseBoard) GameDate.state = State.SHOW_ON_PAUSE;
		else {
			GameDate.state = State.PLAY;
			showPauseBoard = false;
		}

		// Jumping one screen width left first makes the bar slide in from the left even though it
		// was last sent off to the right.
		menuGameMenu.setPosition(-Gdx.graphics.getWidth(), 0);
		menuGameMenu.addAction(Actions.moveTo(0, 0, 0.3f));
	}


	/**
	 * Pauses the board and sends the game bar out to the right, first recording in showPauseBoard
	 * whether it was in SHOW_ON_PAUSE so setPlayGame can restore it.
	 */
	private void removePlayGame() {

		if (GameDate.state == State.SHOW_ON_PAUSE) showPauseBoard = true;
		else showPauseBoard = false;

		GameDate.state = State.PAUSE;

		menuGameMenu.addAction(Actions.moveTo(Gdx.graphics.getWidth(), 0,
				0.3f));
	}


	/**
	 * Reloads preferences through getPrefs, writes each difficulty's best time and slides the page
	 * in.
	 */
	private void setRecords(){

		nowSost = Const.RECORDS_MENU;

		mygame.getPrefs();

		labelEasyTime.setText(GetRecordsTime(Const.EASY_DIFF));
		labelNormalTime.setText(GetRecordsTime(Const.NORMAL_DIFF));
		labelHardTime.setText(GetRecordsTime(Const.HARD_DIFF));
		labelExpertTime.setText(GetRecordsTime(Const.EXPERT_DIFF));

		menuRecords.setPosition(-Gdx.graphics.getWidth(), 0);
		menuRecords.addAction(Actions.moveTo(0, 0, 0.3f));

	}

	/**
	 * Slides the records out to the right; unlike removeSettingsMenu, nothing is saved.
	 */
	private void removeRecords(){
		menuRecords.addAction(Actions.moveTo(Gdx.graphics.getWidth(), 0,
				0.3f));
	}

	/**
	 * Each set method names its menu in nowSost, jumps the group one screen width left and slides
	 * it to 0; the matching remove slides it one width right without touching nowSost, so the set
	 * call paired with it decides the next current menu.
	 */
	private void setPauseMenu(){

		nowSost = Const.PAUSE_MENU;

		menuPause.setPosition(-Gdx.graphics.getWidth(), 0);
		menuPause.addAction(Actions.moveTo(0, 0, 0.3f));
	}


	private void removePauseMenu(){
		menuPause.addAction(Actions.moveTo(Gdx.graphics.getWidth(), 0,
				0.3f));
	}


	/**
	 * Placed at once with no slide and without changing nowSost, so a resize while it shows moves
	 * it back off screen.
	 */
	private void setAdsMenu(){
		menuAds.setPosition(0,0);
	}

	/**
	 * Public; moves the cover past the right edge at once.
	 */
	public void removeAdsMenu(){
		menuAds.setPosition(Gdx.graphics.getWidth(), 0);
	}


	private void setSettingsMenu(){

		nowSost = Const.SETTINGS_MENU;

		settingsMenu.setPosition(-Gdx.graphics.getWidth(), 0);
		settingsMenu.addAction(Actions.moveTo(0, 0, 0.3f));
	}

	/**
	 * Saves every setting through savePrefs each time settings close, including after a difficulty
	 * choice.
	 */
	private void removeSettingsMenu(){
		mygame.savePrefs();
		settingsMenu.addAction(Actions.moveTo(Gdx.graphics.getWidth(), 0,
				0.3f));
	}


	private void setExitMenu(){

		nowSost = Const.EXIT_MENU;

		exitDialog.setPosition(-Gdx.graphics.getWidth(), 0);
		exitDialog.addAction(Actions.moveTo(0, 0, 0.3f));
	}

	private void removeExitMenu(){
		exitDialog.addAction(Actions.moveTo(Gdx.graphics.getWidth(), 0,
				0.3f));
	}


	private void setHintMenu(){

		nowSost = Const.HINT_MENU;

		menuHint.setPosition(-Gdx.graphics.getWidth(), 0);
		menuHint.addAction(Actions.moveTo(0, 0, 0.3f));
	}

	private void removeHintMenu(){
		menuHint.addAction(Actions.moveTo(Gdx.graphics.getWidth(), 0,
				0.3f));
	}


	private void setNewGameMenu(){

		nowSost = Const.NEW_GAME_MENU;

		newGameDialog.setPosition(-Gdx.graphics.getWidth(), 0);
		newGameDialog.addAction(Actions.moveTo(0, 0, 0.3f));
	}

	private void removeNewGameMenu(){
		newGameDialog.addAction(Actions.moveTo(Gdx.graphics.getWidth(), 0,
				0.3f));
	}


	/**
	 * Public win handler: fills the time and headline, pauses via removePlayGame, counts a win
	 * toward the challenge and slides the win menu in. Example: with a challenge on, count 2
	 * becomes 3, which resets it to 0, ends the challenge, adds 10 hints and flags the animation;
	 * count 1 becomes 2 and the badge shows 2.
	 */
	public void setWinMenu(){

		nowSost = Const.WIN_MENU;

		// getGameTime has to run before labelTimeText is copied to the label.
		getGameTime();

		labelTime.setText(labelTimeText);

		if (mygame.newRecord) labelGOOrRecorgText = wordNewRecord;
		else labelGOOrRecorgText = wordYouWin;

		labelGO.setText(labelGOOrRecorgText);

		removePlayGame();

//win three

		if (winThreeStart) {
			winThreeCount++;
			if (winThreeCount==3) {
				winThreeCount = 0;
				winThreeStart = false;
				mygame.hintCount+=10;
				needWinThreeAnimation=true;
			}else checkWinThreeCount();
		}

		// No start position is set: the group slides from wherever it lies, off the left edge
		// after screenSettingsChange or removeWinMenu.
		menuGO.addAction(Actions.moveTo(0, 0, 0.3f));

	}

	/**
	 * Sends the win menu out to the left, clears the new-record flag, stops the clock and leaves
	 * the board in SHOW_ON_PAUSE; callers that run setPlayGame first end in this state, not PLAY.
	 * A pending win-three payout animates now.
	 */
	private void removeWinMenu(){

		menuGO.addAction(Actions.moveTo(-Gdx.graphics.getWidth(), 0,
				0.3f));

		mygame.newRecord=false;
		myClockActor.startTime=false;
		GameDate.state=State.SHOW_ON_PAUSE;

		if (needWinThreeAnimation){
			winThreeAnimation();
			needWinThreeAnimation=false;
		}

	}


	/**
	 * Zero-pads each part to two digits, keeping hours of 100 or more whole. Example: 1 h 5 min 7
	 * s gives the time word followed by 01:05:07.
	 */
	private void getGameTime(){

		String secText, minText, hoursText;

		secText = Integer.toString(mygame.sec);
		minText = Integer.toString(mygame.min);
		hoursText = Integer.toString(mygame.hours);

		if (mygame.sec < 10) secText = "0"+secText;
		if (mygame.min < 10) minText = "0"+minText;
		if (mygame.hours < 10) hoursText = "0"+hoursText;

		labelTimeText = wordTime+hoursText+":"+minText+":"+secText;

	}

	/**
	 * Same formatting for the stored best time of the given difficulty, e.g. hard with 0 h 12 min
	 * 30 s gives the time word followed by 00:12:30.
	 */
	private String GetRecordsTime(int diff){

		String secText= null,minText= null,hoursText= null;

		if (diff==Const.EASY_DIFF){
			hoursText = Integer.toString(mygame.easyHours);
			minText = Integer.toString(mygame.easyMin);
			secText = Integer.toString(mygame.easySec);
			if (mygame.easySec < 10) secText = "0"+secText;
			if (mygame.easyMin < 10) minText = "0"+minText;
			if (mygame.easyHours < 10) hoursText = "0"+hoursText;
		}else if (diff==Const.NORMAL_DIFF){
			hoursText = Integer.toString(mygame.normalHours);
			minText = Integer.toString(mygame.normalMin);
			secText = Integer.toString(mygame.normalSec);
			if (mygame.normalSec < 10) secText = "0"+secText;
			if (mygame.normalMin < 10) minText = "0"+minText;
			if (mygame.normalHours < 10) hoursText = "0"+hoursText;
		}else if (diff==Const.HARD_DIFF){
			hoursText = Integer.toString(mygame.hardHours);
			minText = Integer.toString(mygame.hardMin);
			secText = Integer.toString(mygame.hardSec);
			if (mygame.hardSec < 10) secText = "0"+secText;
			if (mygame.hardMin < 10) minText = "0"+minText;
			if (mygame.hardHours < 10) hoursText = "0"+hoursText;
		}else if (diff==Const.EXPERT_DIFF){
			hoursText = Integer.toString(mygame.expertHours);
			minText = Integer.toString(mygame.expertMin);
			secText = Integer.toString(mygame.expertSec);
			if (mygame.expertSec < 10) secText = "0"+secText;
			if (mygame.expertMin < 10) minText = "0"+minText;
			if (mygame.expertHours < 10) hoursText = "0"+hoursText;
		}
		return wordTime+hoursText+":"+minText+":"+secText;
	}


	/**
	 * Back-key router keyed on nowSost: from the game it pauses and asks to exit, from the exit
	 * dialog it acts as yes, from the rating dialog it quits at once, and from the other menus it
	 * returns to play. The lamp goes off first. Other keys are ignored, and super.keyDown is not
	 * called, so no key event reaches an actor with keyboard focus.
	 */
	@Override
	public boolean keyDown(int keycode) {
		if (keycode == Keys.BACK) {
			lampOff();
			if (nowSost == Const.PLAY_MENU){
				removePlayGame();
				setExitMenu();

			}else if (nowSost==Const.PAUSE_MENU){

				setPlayGame();

				removePauseMenu();

			}else if (nowSost == Const.EXIT_MENU){
				removeExitMenu();
				exitApp();
			}else if (nowSost == Const.WIN_MENU){
				setPlayGame();
				removeWinMenu();
			}else if (nowSost == Const.SETTINGS_MENU){
				setPlayGame();
				removeSettingsMenu();
			}else if (nowSost == Const.RECORDS_MENU){
				setPlayGame();
				removeRecords();
			}else if (nowSost == Const.NEW_GAME_MENU){
				setPlayGame();
				removeNewGameMenu();
			}else if (nowSost == Const.RATE_MENU){
				Gdx.app.exit();
			}else if (nowSost == Const.HINT_MENU){//menuHint
				buttonsInitialState();
				refreshHint();
				setPlayGame();
				removeHintMenu();
			}
		}
		// Returning false reports the key as not handled, even for BACK.
		return false;
	}


}

/*
 * Loads the game's shared look from the texture atlas: the cell and digit regions, two sizes of a
 * generated font, and the label, text-button and image-button styles built from them. Callers read
 * the public fields after load() has run, and each object field is null until then. Because load()
 * reads Assets.atlas and MyMinesweeper.minLength, both must be ready before the call. A second
 * call replaces every field with new objects, so widgets built earlier keep the old ones.
 */
package teltalin.libgdx.resourses;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.Locale;

import teltalin.libgdx.minesweeper.MyMinesweeper;

/**
 * Textures, fonts and widget styles taken from Assets.atlas; load() needs Assets.done() and the
 * screen sizes of MyMinesweeper first.
 */
public class MyResourses {

    /**
     * True when the default locale's language code is ru. It is set by load() and stays false
     * before that call.
     */
    public boolean ru;

    /**
     * Cell faces, one for each look a field cell can take. Each is the atlas region named in
     * load(), and it is null if the atlas has no region of that name.
     */
    public TextureRegion closedTexture, openTexture, oneTexture, twoTexture, threeTexture,
            fourTexture, fiveTexture, sixTexture, sevenTexture, eightTexture, bombTexture,
            tapBombTexture, flagTexture, wrongFlagTexture, bombWithLampTexture;

    /**
     * Digit faces 0 to 9, plus numberDots, which the clock and the bomb counter draw.
     */
    public TextureRegion numberZero, numberOne, numberTwo, numberThree, numberFour, numberFive,
            numberSix, numberSeven, numberEight, numberNine, numberDots;

    public Label.LabelStyle labelStyle, labelStyleBig;
    public TextButton.TextButtonStyle textButton, blueButton;
    /**
     * load() makes smileButton the very same object as smileButtonStyle, so identity checks
     * against smileButtonStyle hold at the start.
     */
    public Button.ButtonStyle backButton, noAdsButton, pauseButton, settingsButton, smileButton,
            smileButtonStyle, smileButtonWinStyle, smileButtonSadStyle;

    public void load() {
        // The locale is read once per load() call, so a later change of locale is not seen until
        // load() runs again.
        ru = Locale.getDefault().getLanguage().equals("ru");

        closedTexture = Assets.atlas.findRegion("cellClosed");
        openTexture = Assets.atlas.findRegion("cellOpen");
        oneTexture = Assets.atlas.findRegion("cell1");
        twoTexture = Assets.atlas.findRegion("cell2");
        threeTexture = Assets.atlas.findRegion("cell3");
        fourTexture = Assets.atlas.findRegion("cell4");
        fiveTexture = Assets.atlas.findRegion("cell5");
        sixTexture = Assets.atlas.findRegion("cell6");
        sevenTexture = Assets.atlas.findRegion("cell7");
        eightTexture = Assets.atlas.findRegion("cell8");
        bombTexture = Assets.atlas.findRegion("cellBomb");
        tapBombTexture = Assets.atlas.findRegion("cellTapBomb");
        flagTexture = Assets.atlas.findRegion("cellFlag");
        wrongFlagTexture = Assets.atlas.findRegion("cellWrongFlag");
        bombWithLampTexture = Assets.atlas.findRegion("cellBombLamp");

        numberZero = Assets.atlas.findRegion("number0");
        numberOne = Assets.atlas.findRegion("number1");
        numberTwo = Assets.atlas.findRegion("number2");
        numberThree = Assets.atlas.findRegion("number3");
        numberFour = Assets.atlas.findRegion("number4");
        numberFive = Assets.atlas.findRegion("number5");
        numberSix = Assets.atlas.findRegion("number6");
        numberSeven = Assets.atlas.findRegion("number7");
        numberEight = Assets.atlas.findRegion("number8");
        numberNine = Assets.atlas.findRegion("number9");
        numberDots = Assets.atlas.findRegion("numberDots");

        // The Latin set plus Cyrillic, for the Russian texts.
        StringBuilder characters = new StringBuilder(FreeTypeFontGenerator.DEFAULT_CHARS);
        // The loop covers U+0410 'А' to U+044F 'я', the 64 contiguous basic Cyrillic letters. Ё
        // and ё lie outside that range, so they are appended by hand.
        for (char c = 'А'; c <= 'я'; c++) characters.append(c);
        characters.append("Ёё");
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("DejaVuSans.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.characters = characters.toString();
        // Font heights scale with MyMinesweeper.minLength. For example, 480 gives round(30.0) = 30
        // px here and round(48.0) = 48 px for fontBig.
        parameter.size = Math.round(MyMinesweeper.minLength / 16f);
        // The same parameter object serves both fonts, and size is the only field changed between
        // the two calls.
        BitmapFont font = generator.generateFont(parameter);
        parameter.size = Math.round(MyMinesweeper.minLength / 10f);
        BitmapFont fontBig = generator.generateFont(parameter);
        // The generator is needed only to rasterise the glyphs. The two BitmapFonts keep their own
        // textures and stay usable after it is disposed.
        generator.dispose();

        labelStyle = new Label.LabelStyle(font, Color.WHITE);
        labelStyleBig = new Label.LabelStyle(fontBig, Color.WHITE);
        // The checked drawable is null, so these buttons have no separate checked look.
        textButton = new TextButton.TextButtonStyle(up("button"), down("button"), null, font);
        blueButton = new TextButton.TextButtonStyle(up("blueBadge"), down("blueBadge"), null, font);

        backButton = buttonStyle("back");
        noAdsButton = buttonStyle("noAds");
        pauseButton = buttonStyle("pause");
        settingsButton = buttonStyle("settings");
        smileButtonStyle = buttonStyle("smile");
        smileButton = smileButtonStyle;
        smileButtonWinStyle = buttonStyle("smileWin");
        smileButtonSadStyle = buttonStyle("smileSad");
    }

    /**
     * Each call wraps the region in a new drawable, so the up and down faces never share one
     * object.
     */
    private TextureRegionDrawable up(String region) {
        return new TextureRegionDrawable(Assets.atlas.findRegion(region));
    }

    /**
     * A pressed button is drawn darker.
     */
    private Drawable down(String region) {
        // tint returns a new drawable and leaves the one from up() unchanged. GRAY multiplies the
        // red, green and blue channels by one half.
        return up(region).tint(Color.GRAY);
    }

    private Button.ButtonStyle buttonStyle(String region) {
        // The up and down faces come from the same region name, and the checked face is null.
        return new Button.ButtonStyle(up(region), down(region), null);
    }
}

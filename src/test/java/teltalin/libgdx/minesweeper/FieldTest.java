/*
 * Plays the minesweeper field through a simulated device and checks its rules: flood opening,
 * flags set by long press or in flag mode, chording, losing and undo, winning and records, hints,
 * the digit counters, camera pan and zoom, layout on resize, and bomb placement. JUnit makes a new
 * instance for every test, so each test runs against a fresh activity and game. Cells are read
 * through StartTest.cells and indexed column by column, as index = x * kolHeight + y. Most tests
 * tap cell 40 first, which places the bombs and keeps them away from that cell.
 */
package teltalin.libgdx.minesweeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import teltalin.libgdx.actors.CellActor;
import teltalin.libgdx.actors.ClockActor;
import teltalin.libgdx.resourses.Const;
import teltalin.libgdx.resourses.GameDate;
import teltalin.libgdx.resourses.State;

@RunWith(RobolectricTestRunner.class)
public class FieldTest {

    /**
     * Built per test instance, so no field state or GameDate.state carries over from one test to
     * the next.
     */
    private final Device device = new Device();
    private final MyMinesweeper game = device.game;

    /**
     * The indices of the cells around a cell, inside the field.
     */
    private List<Integer> around(int index) {
        List<Integer> result = new ArrayList<>();
        // This is the inverse of the index layout. With kolHeight 9, index 40 is x 4, y 4, and its
        // neighbours are 30, 31, 32, 39, 41, 48, 49 and 50.
        int x = index / game.kolHeight, y = index % game.kolHeight;
        for (int dx = -1; dx <= 1; dx++)
            for (int dy = -1; dy <= 1; dy++) {
                int nx = x + dx, ny = y + dy;
                // Cells outside the field are dropped, so a corner cell gets 3 neighbours, an edge
                // cell 5 and an inner cell 8.
                if ((dx != 0 || dy != 0) && nx >= 0 && ny >= 0 && nx < game.kolWidth && ny < game.kolHeight)
                    result.add(nx * game.kolHeight + ny);
            }
        return result;
    }

    private int bombsAround(CellActor[] cells, int index) {
        int count = 0;
        // The count comes from isBomb, not from what the cells show, so it is the number a
        // correctly opened cell must display.
        for (int i : around(index)) if (cells[i].isBomb) count++;
        return count;
    }

    /**
     * Returns the lowest index that matches both the bomb flag and the state, and fails the test
     * when no cell matches.
     */
    private int first(CellActor[] cells, boolean bomb, int state) {
        for (int i = 0; i < cells.length; i++)
            if (cells[i].isBomb == bomb && cells[i].cellState == state) return i;
        throw new AssertionError("no such cell");
    }

    private <T extends Actor> T gui(String name) {
        // Widgets are private fields of the gui, so they are read by field name through
        // reflection.
        return Device.get(game.gui, name);
    }

    /**
     * Sprites are compared by texture coordinates, because a sprite takes a region's u and v
     * rather than holding on to the region.
     */
    private static void assertShows(TextureRegion expected, Sprite sprite) {
        assertEquals(expected.getU(), sprite.getU(), 0);
        assertEquals(expected.getV(), sprite.getV(), 0);
    }

    /**
     * Opens every closed safe cell in index order. The state is checked at each step, so cells
     * already opened by an earlier flood are skipped. The final frames give the end-of-game menu
     * time to slide in.
     */
    static void winGame(Device device) {
        CellActor[] cells = StartTest.cells(device.game);
        for (int i = 0; i < cells.length; i++)
            if (!cells[i].isBomb && cells[i].cellState == -1) device.tapCell(i);
        device.frames(0.4f);
    }

    @Test
    public void tapOpensANumberAndAZeroFloods() {
        // A zero must open its whole neighbourhood, so every neighbour of a 0 cell must be open
        // and show 0 to 8.
        device.tapCell(40);
        CellActor[] cells = StartTest.cells(game);
        for (int i = 0; i < cells.length; i++)
            if (cells[i].cellState == 0)
                for (int j : around(i)) assertTrue(cells[j].cellState >= 0 && cells[j].cellState <= 8);
        int closed = -1;
        for (int i = 0; i < cells.length; i++)
            if (!cells[i].isBomb && cells[i].cellState == -1 && bombsAround(cells, i) > 0) closed = i;
        device.tapCell(closed);
        assertEquals(bombsAround(cells, closed), cells[closed].cellState);
    }

    @Test
    public void longPressAndFlagModeTapSetAndClearFlags() {
        device.tapCell(40);
        CellActor[] cells = StartTest.cells(game);
        int cell = first(cells, true, -1);
        // A long press holds for 0.7 s of frames. It flags the bomb and lowers the bomb counter
        // from 10 to 9, and a second long press takes the flag off again.
        device.longPressCell(cell);
        assertEquals(Const.STATE_FLAG, cells[cell].cellState);
        assertEquals(9, game.kolBombClock);
        // In the default mode, a tap on a flag leaves the flag in place and does not hit the bomb
        // under it.
        device.tapCell(cell);
        assertEquals(Const.STATE_FLAG, cells[cell].cellState);
        assertEquals(State.PLAY, GameDate.state);
        device.longPressCell(cell);
        assertEquals(Const.STATE_CLOSED, cells[cell].cellState);
        assertEquals(10, game.kolBombClock);

        // imageSwitch turns on flag mode, where a tap places a flag. On a safe cell the flag shows
        // as wrong at once but still lowers the counter, and a second tap clears it.
        device.tap(gui("imageSwitch"));
        int safe = first(cells, false, -1);
        device.tapCell(safe);
        assertEquals(Const.STATE_WRONG_FLAG, cells[safe].cellState);
        assertEquals(9, game.kolBombClock);
        device.tapCell(safe);
        assertEquals(Const.STATE_CLOSED, cells[safe].cellState);
        assertEquals(10, game.kolBombClock);
    }

    @Test
    public void modeSwitchFlipsAndIsSaved() {
        // The switch writes its value to the preferences on each tap. The default is true, so the
        // first tap turns it off and the second turns it back on.
        Preferences prefs = Gdx.app.getPreferences("MyPreference");
        device.tap(gui("imageSwitch"));
        assertFalse(game.controlMode);
        assertFalse(prefs.getBoolean("controlMode"));
        device.tap(gui("imageSwitch"));
        assertTrue(game.controlMode);
        assertTrue(prefs.getBoolean("controlMode"));
    }

    @Test
    public void chordOpensTheNeighboursOfANumberWhoseFlagsMatch() {
        device.tapCell(40);
        CellActor[] cells = StartTest.cells(game);
        int number = -1;
        // Finds the first open number that still has a closed safe neighbour, so the chord has
        // something to open.
        for (int i = 0; i < cells.length && number < 0; i++)
            if (cells[i].cellState > 0 && cells[i].cellState <= 8)
                for (int j : around(i)) if (!cells[j].isBomb && cells[j].cellState == -1) number = i;
        device.tap(gui("imageSwitch"));
        // In flag mode these taps flag exactly the bombs around the number. Its flag count then
        // equals its value, so the tap on the number chords.
        for (int j : around(number)) if (cells[j].isBomb) device.tapCell(j);
        device.tapCell(number);
        for (int j : around(number))
            assertEquals(cells[j].isBomb ? Const.STATE_FLAG : bombsAround(cells, j), cells[j].cellState);
        assertEquals(State.PLAY, GameDate.state);
    }

    @Test
    public void bombEndsTheGameAndUndoRestoresIt() {
        // With continueOn set, the test expects imageUndo to be offered after the loss.
        game.continueOn = true;
        device.tapCell(40);
        CellActor[] cells = StartTest.cells(game);
        int[] before = new int[cells.length];
        for (int i = 0; i < cells.length; i++) before[i] = cells[i].cellState;
        int bomb = first(cells, true, -1);
        // A timerAds more than 60 s in the past goes with the ad cover appearing on the loss.
        // menuAds sits at x 0 on the losing frame and at 480, the screen width, one frame later.
        game.timerAds = System.currentTimeMillis() - 61000;
        Group cover = Device.get(game.gui, "menuAds");
        float[] point = device.cell(bomb);
        // Uses down and up without the extra frame that tap() draws, so the state right after the
        // hit can be checked before the next frame.
        device.down(point[0], point[1]);
        device.up(point[0], point[1]);

        assertEquals(0, cover.getX(), 0);
        assertEquals(Const.STATE_TAP_BOMB, cells[bomb].cellState);
        // A loss opens the whole board, so no cell stays at -1.
        for (CellActor cell : cells) assertTrue(cell.cellState != -1);
        assertSame(game.myResources.smileButtonSadStyle, game.smileButton.getStyle());
        assertFalse(game.gui.myClockActor.startTime);
        assertEquals(State.SHOW_ON_PAUSE, GameDate.state);
        device.frame();
        assertEquals(480, cover.getX(), 0);

        assertTrue(game.gui.imageUndo.isVisible());
        // Undo must put every cell back to its state before the bomb, restart the clock and
        // restore the normal smile.
        device.tap(game.gui.imageUndo);
        for (int i = 0; i < cells.length; i++) assertEquals(before[i], cells[i].cellState);
        assertEquals(State.PLAY, GameDate.state);
        assertTrue(game.gui.myClockActor.startTime);
        assertSame(game.myResources.smileButtonStyle, game.smileButton.getStyle());
    }

    @Test
    public void chordOverTwoUnflaggedBombsUndoesToTheBoardOfTheFirstHit() throws Exception {
        game.continueOn = true;
        device.tapCell(40);
        CellActor[] cells = StartTest.cells(game);
        // a 2 in the middle over the bombs 30 and 50, its flags wrongly on 31 and 49
        for (CellActor cell : cells) {
            // The board is rebuilt by hand. Only cells 30 and 50 are bombs, cell 40 shows 2, and
            // kolOpenCells is set to 1 to match the one open cell.
            cell.isBomb = false;
            cell.cellState = Const.STATE_CLOSED;
        }
        cells[30].isBomb = cells[50].isBomb = true;
        cells[40].cellState = Const.STATE_TWO;
        Device.set(game.myStage, "kolOpenCells", 1);
        // Long presses on the safe cells 31 and 49 put two wrong flags around 40. Its flag count
        // then equals its value 2, so the tap on 40 chords.
        device.longPressCell(31);
        device.longPressCell(49);
        int[] before = new int[cells.length];
        for (int i = 0; i < cells.length; i++) before[i] = cells[i].cellState;
        // the chord opens 39 and 41, then hits 50 first
        before[39] = before[41] = Const.STATE_ONE;

        device.tapCell(40);
        assertEquals(Const.STATE_TAP_BOMB, cells[50].cellState);
        device.tap(game.gui.imageUndo);
        for (int i = 0; i < cells.length; i++) assertEquals("cell " + i, before[i], cells[i].cellState);
        // The hand-set 1, plus cells 39 and 41 opened before the bomb, gives 3.
        assertEquals(3, (int) Device.<Integer>get(game.myStage, "kolOpenCells"));
    }

    @Test
    public void winningFlagsTheBombsShowsTheTimeAndStoresTheRecord() throws Exception {
        Preferences prefs = Gdx.app.getPreferences("MyPreference");
        device.tapCell(40);
        // The first lamp tap spends one of the 20 hints and shows the bombs. The second tap hides
        // them with no refund, which leaves 19.
        device.tap(gui("imageLamp"));
        device.tap(gui("imageLamp"));
        // The clock starts at 30 s so the win time reads 00:00:3x after the frames spent winning.
        Device.set(game.gui.myClockActor, "seconds", 30);
        winGame(device);
        assertEquals(19, game.hintCount);
        CellActor[] cells = StartTest.cells(game);
        for (CellActor cell : cells) if (cell.isBomb) assertEquals(Const.STATE_FLAG, cell.cellState);
        assertSame(game.myResources.smileButtonWinStyle, game.smileButton.getStyle());
        Label heading = gui("labelGO");
        assertEquals("NEW RECORD!", heading.getText().toString());
        assertTrue(((Label) gui("labelTime")).getText().toString().startsWith("Time: 00:00:3"));
        assertEquals(0, ((Group) gui("menuGO")).getX(), 0);
        // The record is at least 30, because the clock kept running during the taps.
        int record = prefs.getInteger("easySec");
        assertTrue(record >= 30);

        device.back();
        device.tap(game.smileButton);
        device.tapCell(40);
        // Five minutes is slower than the stored record, so this win keeps the old record in the
        // preferences and shows YOU WIN! instead.
        Device.set(game.gui.myClockActor, "minutes", 5);
        winGame(device);
        assertEquals("YOU WIN!", heading.getText().toString());
        assertEquals(0, prefs.getInteger("easyMin"));
        assertEquals(record, prefs.getInteger("easySec"));
    }

    @Test
    public void clockAndBombCounterShowTheirDigits() throws Exception {
        ClockActor clock = game.gui.myClockActor;
        // 12:37 and 105 are split into one sprite per decimal digit, most significant digit first.
        Device.set(clock, "minutes", 12);
        Device.set(clock, "seconds", 37);
        game.kolBombClock = 105;
        device.frame();
        assertShows(game.myResources.numberOne, Device.get(clock, "spriteMinOne"));
        assertShows(game.myResources.numberTwo, Device.get(clock, "spriteMinTwo"));
        assertShows(game.myResources.numberThree, Device.get(clock, "spriteSecOne"));
        assertShows(game.myResources.numberSeven, Device.get(clock, "spriteSecTwo"));
        assertShows(game.myResources.numberOne, Device.get(clock, "spriteBombOne"));
        assertShows(game.myResources.numberZero, Device.get(clock, "spriteBombTwo"));
        assertShows(game.myResources.numberFive, Device.get(clock, "spriteBombThree"));
    }

    @Test
    public void smileStartsANewGameAtOnceOrAsksDuringOne() {
        Group field = game.myStage.getRoot().findActor("myGroup");
        // A new game replaces the myGroup field group, so its identity shows whether a new game
        // started. Before the first tap no game is under way, so the smile starts one without
        // asking.
        device.tap(game.smileButton);
        assertNotSame(field, game.myStage.getRoot().findActor("myGroup"));

        device.tapCell(40);
        field = game.myStage.getRoot().findActor("myGroup");
        device.tap(game.smileButton);
        assertEquals(0, ((Group) gui("newGameDialog")).getX(), 0);
        device.tap(gui("noButtonNewGame"));
        assertSame(field, game.myStage.getRoot().findActor("myGroup"));
        assertEquals(State.PLAY, GameDate.state);

        device.tap(game.smileButton);
        device.tap(gui("yesButtonNewGame"));
        assertNotSame(field, game.myStage.getRoot().findActor("myGroup"));
        // The new game waits again for its first tap, with the clock stopped.
        assertTrue(game.myStage.firtClick);
        assertFalse(game.gui.myClockActor.startTime);
    }

    @Test
    public void lampSpendsAHintAndShowsTheBombsOrOpensTheHintMenu() {
        device.tapCell(40);
        device.tap(gui("imageLamp"));
        assertEquals(19, game.hintCount);
        assertEquals("19", ((TextButton) gui("blueButton")).getText().toString());
        assertTrue(game.lampMode);
        assertEquals(State.SHOW_ON_PAUSE, GameDate.state);
        CellActor bomb = StartTest.cells(game)[first(StartTest.cells(game), true, -1)];
        // While lampMode is on, a closed bomb cell draws the lamp face and the game waits in
        // SHOW_ON_PAUSE.
        assertShows(game.myResources.bombWithLampTexture, Device.get(bomb, "spriteCell"));
        device.tap(gui("imageLamp"));
        assertFalse(game.lampMode);
        assertEquals(State.PLAY, GameDate.state);
        assertEquals(19, game.hintCount);

        // With no hints left, the lamp opens menuHint instead of lamp mode.
        game.hintCount = 0;
        device.tap(gui("imageLamp"));
        assertFalse(game.lampMode);
        assertEquals(0, ((Group) gui("menuHint")).getX(), 0);
    }

    @Test
    public void dragPansAndPinchZoomsTheField() {
        float x = game.camera.position.x, y = game.camera.position.y;
        // A drag of 80 px right and 60 px down on the screen must move the camera to a smaller x
        // and a larger y, since world y points up.
        device.down(240, 600);
        device.move(280, 630);
        device.move(320, 660);
        device.up(320, 660);
        assertTrue(game.camera.position.x < x);
        assertTrue(game.camera.position.y > y);

        // The two fingers spread from 80 px apart to 240 px, three times the distance, and the
        // camera zoom is expected to settle near 1/3.
        device.pinch(new float[]{200, 600, 280, 600}, new float[]{120, 600, 360, 600});
        assertEquals(1 / 3f, game.camera.zoom, 0.05f);
    }

    @Test
    public void resizeLaysTheBarsAndMenusOutForTheOrientation() {
        Actor cup = gui("cupTexture");
        device.resize(800, 480);
        assertTrue(game.lanscape);
        // In landscape the cup moves to x 400, half the 800 px width, and the settings button
        // moves to the right edge less its size and its margin.
        assertEquals(400, cup.getX(), 0);
        assertEquals(800, ((Actor) gui("blueFrame")).getWidth(), 0);
        assertEquals(800 - game.localButtonSizeSmall - game.localButtonDistance,
                ((Actor) gui("settingsButton")).getX(), 0.01f);
        device.resize(480, 800);
        assertFalse(game.lanscape);
        assertEquals(0, cup.getX(), 0);
        assertEquals(480, ((Actor) gui("blueFrame")).getWidth(), 0);
    }

    @Test
    public void bombsAvoidTheFirstTapAndItsNeighboursOnEachDifficulty() {
        // Side length and bomb count for each difficulty, indexed by diffNow.
        int[] sides = {9, 16, 22, 30};
        int[] bombs = {10, 40, 99, 240};
        // a corner, the opposite corner, an edge and the middle
        int[] firstTaps = {0, 16 * 16 - 1, 22 * 5, 30 * 15 + 15};
        for (int d = 0; d < 4; d++) {
            game.diffNow = d;
            game.setFieldSize();
            // Setting newGame and drawing a frame rebuilds the field at the new size before the
            // first tap.
            game.newGame = true;
            device.frame();
            device.tapCell(firstTaps[d]);
            CellActor[] cells = StartTest.cells(game);
            assertEquals(sides[d] * sides[d], cells.length);
            int placed = 0;
            for (CellActor cell : cells) if (cell.isBomb) placed++;
            assertEquals(bombs[d], placed);
            assertFalse(cells[firstTaps[d]].isBomb);
            for (int j : around(firstTaps[d])) assertFalse(cells[j].isBomb);
            // No bomb lies in the 3 x 3 block around the first tap, so that cell opens as 0 and
            // floods.
            assertEquals(0, cells[firstTaps[d]].cellState);
        }
    }

    @Test
    public void revealedNumbersCountTheBombsAtCornersEdgesAndMiddle() {
        device.tapCell(40);
        CellActor[] cells = StartTest.cells(game);
        // Hitting a bomb reveals the whole board, so every safe cell's number can be checked
        // against a count taken from isBomb.
        device.tapCell(first(cells, true, -1));
        for (int i = 0; i < cells.length; i++)
            if (!cells[i].isBomb) assertEquals("cell " + i, bombsAround(cells, i), cells[i].cellState);
    }

    @Test
    public void recordIsTakenOnFirstAndFasterTimesOnly() throws Exception {
        Preferences prefs = Gdx.app.getPreferences("MyPreference");
        ClockActor clock = game.gui.myClockActor;
        // A stored 0:00 counts as no record, so 3:20 is taken. After that a time is taken only
        // when it is strictly faster, so 3:19 wins while 3:20, 3:21 and 4:00 do not.
        int[][] cases = {
                // stored min, sec; played min, sec; new record
                {0, 0, 3, 20, 1},
                {3, 20, 2, 59, 1},
                {3, 20, 3, 19, 1},
                {3, 20, 3, 20, 0},
                {3, 20, 3, 21, 0},
                {3, 20, 4, 0, 0},
        };
        for (int[] c : cases) {
            game.easyMin = c[0];
            game.easySec = c[1];
            Device.set(clock, "minutes", c[2]);
            Device.set(clock, "seconds", c[3]);
            // Cleared each round so a flag left by an earlier case cannot make the check pass.
            game.newRecord = false;
            clock.saveTime();
            assertEquals(c[4] == 1, game.newRecord);
            assertEquals(c[4] == 1 ? c[2] : c[0], game.easyMin);
            assertEquals(c[4] == 1 ? c[3] : c[1], game.easySec);
            if (c[4] == 1) assertEquals(c[3], prefs.getInteger("easySec"));
        }
    }
}

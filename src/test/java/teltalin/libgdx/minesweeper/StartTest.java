/*
 * Robolectric test that starts the game on a Device and checks the loaded assets, the 81-cell
 * board, music and an idle clock, then plays the first tap and checks the bombs were laid around
 * it.
 */
package teltalin.libgdx.minesweeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import teltalin.libgdx.actors.CellActor;
import teltalin.libgdx.resourses.Assets;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsDrawsAndPlaysTheFirstTap() {
        Device device = new Device();
        MyMinesweeper game = device.game;
        assertNotNull(Assets.atlas);
        assertEquals(9, game.kolWidth);
        assertEquals(81, cells(game).length);
        assertTrue(game.myMusic.music.isPlaying());
        assertFalse(game.gui.myClockActor.startTime);

        device.tapCell(40);

        CellActor[] cells = cells(game);
        int bombs = 0;
        for (CellActor cell : cells) if (cell.isBomb) bombs++;
        assertEquals(game.kolBomb, bombs);
        // Cell 40 and its eight neighbours on a 9-wide board (40 minus 10, 9, 8 and 1, and plus
        // the same), so the first tap never lands on or beside a bomb and all nine get opened.
        for (int i : new int[]{30, 31, 32, 39, 40, 41, 48, 49, 50}) {
            assertFalse(cells[i].isBomb);
            assertTrue(cells[i].cellState >= 0);
        }
        // With no bomb among its neighbours, the tapped cell counts 0.
        assertEquals(0, cells[40].cellState);
        assertTrue(game.gui.myClockActor.startTime);
    }

    /**
     * Looks each cell up by its actor name, the decimal index, so cells[i] is null if no child has
     * that name.
     */
    static CellActor[] cells(MyMinesweeper game) {
        com.badlogic.gdx.scenes.scene2d.Group group = game.myStage.getRoot().findActor("myGroup");
        CellActor[] cells = new CellActor[group.getChildren().size];
        for (int i = 0; i < cells.length; i++) cells[i] = group.findActor(Integer.toString(i));
        return cells;
    }
}

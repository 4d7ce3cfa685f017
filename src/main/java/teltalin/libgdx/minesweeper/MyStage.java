/*
 * Runs a Minesweeper board as a libGDX Stage whose cells are CellActors in one Group, each named
 * by its index x*kolHeight+y. touchUp turns a release on a cell into one of four actions: bomb
 * placement on the first click, an open, a chord or a flag toggle. Bombs are placed only after
 * that first click and keep the clicked cell and its neighbours clear. cellStateProc computes
 * neighbour counts and also counts opened cells for the win test in actorUp. Opening a bomb runs
 * gameOver, which snapshots each cell's state into undoList and reveals the board, and
 * undoGameOver puts the snapshot back. Each cell's cellType decides which of the eight neighbour
 * offsets the routines visit, so lookups stay inside the board.
 */
package teltalin.libgdx.minesweeper;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.security.SecureRandom;
import java.util.ArrayList;

import teltalin.libgdx.actors.CellActor;
import teltalin.libgdx.resourses.Const;
import teltalin.libgdx.resourses.GameDate;
import teltalin.libgdx.resourses.State;

/**
 * Board state is split between this stage and shared objects: mygame holds sizes, counts, mode
 * flags and widgets, and GameDate.state is a static game state that this class both reads and
 * writes.
 */
public class MyStage extends Stage {

    /**
     * Game object shared with the GUI. It supplies kolWidth, kolHeight, kolBomb, the sound and
     * mode flags, and the widgets this stage updates.
     */
    public final MyMinesweeper mygame;

    /**
     * Source of bomb positions; setBombs draws indices in the range 0 to kolWidth*kolHeight-1.
     */
    private final SecureRandom rand;
    /**
     * Holds one cellState per cell in index order, filled by gameOver before the reveal;
     * undoGameOver reads it back by the same index.
     */
    private final ArrayList<Integer> undoList;
    /**
     * World coordinates of the latest touch. translateScreenToWorldCoordinates writes it and hit
     * reads it instead of its arguments; the same instance is reused for each touch within a
     * level.
     */
    private Vector3 touchPoint;
    /**
     * Holds every cell. touchUp uses the group name "myGroup" to tell cells from other actors, and
     * findCell and the neighbour checks locate cells by their names.
     */
    private Group cellsGroup;
    /**
     * Number of non-bomb cells opened so far. cellStateProc raises it when a closed or flagged
     * cell gets its count, and actorUp declares a win when it reaches kolWidth*kolHeight -
     * kolBomb.
     */
    private int kolOpenCells;
    /**
     * Value of kolOpenCells at the moment of loss, put back by undoGameOver.
     */
    private int memoryKolOpenCells;
    /**
     * Indices excluded from further draws during bomb placement: the clicked cell, its neighbours,
     * and each index drawn so far, whether or not it became a bomb.
     */
    private ArrayList<Integer> bombCellList;
    /**
     * True until the first release on a cell, which makes touchUp place bombs instead of opening.
     */
    public boolean firtClick;
    /**
     * Side length of one cell: MyMinesweeper.minLength divided by the kolWidth columns.
     */
    public float cellSize;


    /**
     * rand and undoList are created before loadBaseParameters runs, because it clears undoList and
     * draws from rand. The undo button listener is attached here, in the constructor, rather than
     * in loadBaseParameters.
     */
    public MyStage(MyMinesweeper mygame) {

        this.mygame = mygame;
        rand = new SecureRandom();
        undoList = new ArrayList<>();

        // The listener changes no board state itself; it plays a click when sound is on and hands
        // over to gui.continueGame.
        mygame.gui.imageUndo.addListener(
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        if (mygame.soundOn)
                            mygame.myMusic.playButtonClick();
                        mygame.gui.continueGame();
                    }
                }
        );

        loadBaseParameters();
    }

    /**
     * Precondition: gameOver has run since the last loadBaseParameters, so undoList has one entry
     * per cell; with an empty list the first get throws IndexOutOfBoundsException. isBomb is never
     * touched, so play resumes on the same layout, and the tapped bomb returns to the state it had
     * before the tap.
     */
    public void undoGameOver() {
        // восстановление игрового поля после проигрыша
        kolOpenCells = memoryKolOpenCells;
        // Clears a pending long press so the next release is handled as a normal tap.
        mygame.longPress = false;
        // Walks cells in the same index order gameOver used to fill undoList, clearing each
        // pressed flag while restoring the state.
        for (int i = 0; i < cellsGroup.getChildren().size; i++) {
            CellActor cell = findCell(i);
            cell.isPressed = false;
            cell.cellState = undoList.get(i);
        }
    }

    /**
     * Resets per-level state and builds a fresh field. It must run before any touch reaches
     * touchUp, because it creates touchPoint and cellsGroup.
     */
    public void loadBaseParameters() {
        //Действия при загрузки уровня (первоначальная загрузка)
        undoList.clear();
        touchPoint = new Vector3();
        firtClick = true;
        bombCellList = new ArrayList<>();
        // The mine counter shown to the player starts at the full bomb count.
        mygame.kolBombClock = mygame.kolBomb;
        kolOpenCells = 0;
        // Hides the undo button, which gameOver shows again when continueOn is set.
        mygame.gui.imageUndo.setVisible(false);
        rand.nextInt();
        //размер ячейки
        cellSize = MyMinesweeper.minLength / mygame.kolWidth;
        // Инициализация клеточного поля
        cellsGroup = new Group();
        // touchUp compares a hit actor's parent against this name to accept the hit.
        cellsGroup.setName("myGroup");
        // Index runs column by column, index = x*kolHeight + y; with kolHeight 9 the cell at x=2,
        // y=3 gets 21. Hence i±1 is the cell above or below in the same column and i±kolHeight is
        // the matching cell in the next or previous column.
        int index = 0;

        //генерация клеточного поля (первоначальная)
        for (int x = 0; x < mygame.kolWidth; x++)
            for (int y = 0; y < mygame.kolHeight; y++) {
                genCellActor(index, x, y);
                index++;
            }

        // The group joins the stage only after all its cells are in it.
        addActor(cellsGroup);

    }

    /**
     * The cell's name is its index as a string. findCell and the neighbour checks depend on this,
     * so names must stay unique and follow the index formula.
     */
    private void genCellActor(int i, int x, int y) {
        //генерация одной ячейки
        String name = Integer.toString(i);
        CellActor cellActor = new CellActor(this, name, x, y);
        cellsGroup.addActor(cellActor);
    }

    /**
     * Called after each handled release on a cell. Worked win test: a 9x9 board with 10 bombs is
     * won when kolOpenCells reaches 81 - 10 = 71.
     */
    private void actorUp(final String name) {
        findCell(Integer.valueOf(name)).isPressed = false;
        // check win
        if (kolOpenCells == mygame.kolHeight * mygame.kolWidth - mygame.kolBomb) {
            // Remaining bombs are marked before pausing, so the final board shows them flagged.
            setFlagsWhenWin();
            // Leaving State.PLAY makes touchUp ignore further taps on the board.
            GameDate.state = State.PAUSE;
            mygame.gameWin = true;
            mygame.gui.myClockActor.saveTime();
            mygame.smileButton.setStyle(mygame.myResources.smileButtonWinStyle);
            if (mygame.soundOn)
                mygame.myMusic.playLevelWin();
        }
    }

    private void setFlagsWhenWin() {
        // ставит флаги на оставшиеся в игре не проставленными бомбы когда игра выиграна
        mygame.kolBombClock = 0;
        int i = 0;
        while (i < cellsGroup.getChildren().size) {
            CellActor cell = findCell(i);
            // Only closed bomb cells change; a bomb carrying the doubtful mark keeps that state.
            if (cell.isBomb && cell.cellState == Const.STATE_CLOSED) cell.cellState = Const.STATE_FLAG;
            i++;
        }
    }

    /**
     * Pure delegation to Stage.act, which runs the actors' actions each frame.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
    }

    /**
     * Called once per level, from the first release on a cell, with that cell's name. It places up
     * to kolBomb bombs and then opens the clicked cell; since none of that cell's neighbours can
     * be a bomb, it opens as empty and floods.
     */
    private void setBombs(String name) {
        // Расстановка бомб
        bombCellList.clear();
        int nameNumber = Integer.valueOf(name);
        // Listing the clicked index first keeps it from ever being drawn as a bomb.
        bombCellList.add(nameNumber);

        // гарантия на свободный первый клик (вокруг первого клика не ставятся бомбы -1)
        aroundFirstClick(nameNumber);

        // Draws are uniform over every index, including excluded ones, which the contains check
        // then rejects.
        int sizes = mygame.kolHeight * mygame.kolWidth;
        int index = 0;
        // число неудачных попыток подряд, сбрасывается после каждой поставленной бомбы
        int attempts = 0;

        // The loop stops after kolBomb bombs or after 50 failed draws in a row. A failed draw hits
        // a listed index or a cell whose every neighbour is already a bomb, so a crowded board can
        // end up with fewer than kolBomb bombs.
        while (index < mygame.kolBomb && attempts < 50) {
            int num = rand.nextInt(sizes);
            if (!bombCellList.contains(num)) {
                // The index is recorded before it is tested, so a rejected cell is never drawn
                // again.
                bombCellList.add(num);
                // A new bomb needs at least one neighbour that is not a bomb.
                if (estPustaja(num)) {

                    CellActor cell = findCell(num);
                    cell.isBomb = true;

                    // isBomb is already set at this point, so checkBombAround counts the new bomb
                    // when it checks whether any bomb neighbour has become fully enclosed by
                    // bombs.
                    if (!checkBombAround(cell, num)) {
                        // если при проставлении бомбы ни одна соседская клетка через 1 не равна бомбе
                        cell.isBomb = false;
                        // This rejection skips attempts++, so it does not count toward the 50-draw
                        // limit.
                        continue;
                    }
                    index++;
                    attempts = 0;
                    continue;
                }
            }
            attempts++;
        }
        // The first cell is opened only after all bombs are placed, so its count and the flood
        // reflect the final layout.
        openCell(name);
    }

    /**
     * Returns false when some neighbour of num is itself a bomb and all of that neighbour's own
     * neighbours are now bombs. Non-bomb neighbours are skipped, and checking stops at the first
     * failure. Example: if the cell at num+kolHeight is a bomb whose only non-bomb neighbour was
     * num, estPustaja(num+kolHeight) turns false and setBombs undoes the placement. A cellType
     * outside 1..9 yields true.
     */
    private boolean checkBombAround(CellActor actor, int num) {
        // если при проставлении бомбы ни одна соседская клетка через 1 не равна бомбе то проставляем фолс
        boolean result = true;
        // Each branch lists the offsets that exist for its cellType: type 1 visits +kolHeight,
        // +kolHeight-1 and -1, and type 5 visits all eight.
        if (actor.cellType == 1) {
            if (checkRC(num))
                result = estPustaja(num + mygame.kolHeight);
            if (checkDR(num) && result)
                result = estPustaja(num + mygame.kolHeight - 1);
            if (checkDC(num) && result)
                result = estPustaja(num - 1);
        } else if (actor.cellType == 2) {
            if (checkLC(num) )
                result = estPustaja(num - mygame.kolHeight);
            if (checkDL(num)  && result)
                result = estPustaja(num - mygame.kolHeight - 1);
            if (checkDC(num)  && result)
                result = estPustaja(num - 1);
            if (checkDR(num)  && result)
                result = estPustaja(num + mygame.kolHeight - 1);
            if (checkRC(num)  && result)
                result = estPustaja(num + mygame.kolHeight);
        } else if (actor.cellType == 3) {
            if (checkLC(num))
                result = estPustaja(num - mygame.kolHeight);
            if (checkDL(num) && result)
                result = estPustaja(num - mygame.kolHeight - 1);
            if (checkDC(num) && result)
                result = estPustaja(num - 1);
        } else if (actor.cellType == 4) {
            if (checkUC(num))
                result = estPustaja(num + 1);
            if (checkUR(num) && result)
                result = estPustaja(num + mygame.kolHeight + 1);
            if (checkRC(num) && result)
                result = estPustaja(num + mygame.kolHeight);
            if (checkDR(num) && result)
                result = estPustaja(num + mygame.kolHeight - 1);
            if (checkDC(num) && result)
                result = estPustaja(num - 1);
        } else if (actor.cellType == 5) {
            if (checkDC(num))
                result = estPustaja(num - 1);
            if (checkUC(num) && result)
                result = estPustaja(num + 1);
            if (checkRC(num) && result)
                result = estPustaja(num + mygame.kolHeight);
            if (checkLC(num) && result)
                result = estPustaja(num - mygame.kolHeight);
            if (checkUR(num) && result)
                result = estPustaja(num + mygame.kolHeight + 1);
            if (checkDR(num) && result)
                result = estPustaja(num + mygame.kolHeight - 1);
            if (checkUL(num) && result)
                result = estPustaja(num - mygame.kolHeight + 1);
            if (checkDL(num) && result)
                result = estPustaja(num - mygame.kolHeight - 1);
        } else if (actor.cellType == 6) {
            if (checkDC(num))
                result = estPustaja(num - 1);
            if (checkUC(num) && result)
                result = estPustaja(num + 1);
            if (checkLC(num) && result)
                result = estPustaja(num - mygame.kolHeight);
            if (checkUL(num) && result)
                result = estPustaja(num - mygame.kolHeight + 1);
            if (checkDL(num) && result)
                result = estPustaja(num - mygame.kolHeight - 1);
        } else if (actor.cellType == 7) {
            if (checkUC(num))
                result = estPustaja(num + 1);
            if (checkRC(num) && result)
                result = estPustaja(num + mygame.kolHeight);
            if (checkUR(num) && result)
                result = estPustaja(num + mygame.kolHeight + 1);
        } else if (actor.cellType == 8) {
            if (checkUC(num))
                result = estPustaja(num + 1);
            if (checkRC(num) && result)
                result = estPustaja(num + mygame.kolHeight);
            if (checkLC(num) && result)
                result = estPustaja(num - mygame.kolHeight);
            if (checkUR(num) && result)
                result = estPustaja(num + mygame.kolHeight + 1);
            if (checkUL(num) && result)
                result = estPustaja(num - mygame.kolHeight + 1);
        } else if (actor.cellType == 9) {
            if (checkUC(num))
                result = estPustaja(num + 1);
            if (checkLC(num) && result)
                result = estPustaja(num - mygame.kolHeight);
            if (checkUL(num) && result)
                result = estPustaja(num - mygame.kolHeight + 1);
        }
        return result;
    }

    /**
     * Each index added here is later rejected by setBombs' contains check. So no neighbour of the
     * clicked cell can become a bomb, and that cell always counts zero.
     */
    private void aroundFirstClick(int nameNumber) {
        // добавляет в список клетки вокруг первого клика, которые нельзя заминировать
        CellActor actor = findCell(nameNumber);

        if (actor.cellType == 1) {

            bombCellList.add(nameNumber + mygame.kolHeight);
            bombCellList.add(nameNumber + mygame.kolHeight - 1);
            bombCellList.add(nameNumber - 1);
        } else if (actor.cellType == 2) {
            bombCellList.add(nameNumber - mygame.kolHeight);
            bombCellList.add(nameNumber - mygame.kolHeight - 1);
            bombCellList.add(nameNumber - 1);
            bombCellList.add(nameNumber + mygame.kolHeight - 1);
            bombCellList.add(nameNumber + mygame.kolHeight);
        } else if (actor.cellType == 3) {
            bombCellList.add(nameNumber - mygame.kolHeight);
            bombCellList.add(nameNumber - mygame.kolHeight - 1);
            bombCellList.add(nameNumber - 1);

        } else if (actor.cellType == 4) {
            bombCellList.add(nameNumber + 1);
            bombCellList.add(nameNumber + mygame.kolHeight + 1);
            bombCellList.add(nameNumber + mygame.kolHeight);
            bombCellList.add(nameNumber + mygame.kolHeight - 1);
            bombCellList.add(nameNumber - 1);
        } else if (actor.cellType == 5) {

            bombCellList.add(nameNumber - 1);
            bombCellList.add(nameNumber + 1);
            bombCellList.add(nameNumber + mygame.kolHeight);
            bombCellList.add(nameNumber - mygame.kolHeight);
            bombCellList.add(nameNumber + mygame.kolHeight + 1);
            bombCellList.add(nameNumber + mygame.kolHeight - 1);
            bombCellList.add(nameNumber - mygame.kolHeight + 1);
            bombCellList.add(nameNumber - mygame.kolHeight - 1);

        } else if (actor.cellType == 6) {

            bombCellList.add(nameNumber - 1);
            bombCellList.add(nameNumber + 1);
            bombCellList.add(nameNumber - mygame.kolHeight);
            bombCellList.add(nameNumber - mygame.kolHeight + 1);
            bombCellList.add(nameNumber - mygame.kolHeight - 1);

        } else if (actor.cellType == 7) {

            bombCellList.add(nameNumber + 1);
            bombCellList.add(nameNumber + mygame.kolHeight);
            bombCellList.add(nameNumber + mygame.kolHeight + 1);

        } else if (actor.cellType == 8) {

            bombCellList.add(nameNumber + 1);
            bombCellList.add(nameNumber + mygame.kolHeight);
            bombCellList.add(nameNumber - mygame.kolHeight);
            bombCellList.add(nameNumber + mygame.kolHeight + 1);
            bombCellList.add(nameNumber - mygame.kolHeight + 1);

        } else if (actor.cellType == 9) {

            bombCellList.add(nameNumber + 1);
            bombCellList.add(nameNumber - mygame.kolHeight);
            bombCellList.add(nameNumber - mygame.kolHeight + 1);

        }
    }

    /**
     * An opened number cell holds its displayed count in cellState, so the sum of marked
     * neighbours is compared with it directly. Example: a cell showing 2 with two flagged
     * neighbours opens its other neighbours; if one flag is on a non-bomb, an unflagged bomb is
     * opened and the game ends. Doubtful marks count as flags here.
     */
    private void aroundOpenCellClick(int nameNumber) {
        // открытие полей вокруг числовой клетки при нажатии если количество флагов вокруг равно кол-ву мин
        CellActor actor = findCell(nameNumber);

        if (actor.cellType == 1) {
            int sumFlagSet = checkFlagSet(nameNumber + mygame.kolHeight) + checkFlagSet(nameNumber + mygame.kolHeight - 1)
                    + checkFlagSet(nameNumber - 1);
            // With fewer or more marks than the count, nothing is opened.
            if (sumFlagSet == actor.cellState) {
                openCell(Integer.toString(nameNumber + mygame.kolHeight));
                openCell(Integer.toString(nameNumber + mygame.kolHeight - 1));
                openCell(Integer.toString(nameNumber - 1));
            }
        } else if (actor.cellType == 2) {

            int sumFlagSet = checkFlagSet(nameNumber - mygame.kolHeight) + checkFlagSet(nameNumber - mygame.kolHeight - 1)
                    + checkFlagSet(nameNumber - 1) + checkFlagSet(nameNumber + mygame.kolHeight - 1) + checkFlagSet(nameNumber + mygame.kolHeight);
            if (sumFlagSet == actor.cellState) {
                openCell(Integer.toString(nameNumber - mygame.kolHeight));
                openCell(Integer.toString(nameNumber - mygame.kolHeight - 1));
                openCell(Integer.toString(nameNumber - 1));
                openCell(Integer.toString(nameNumber + mygame.kolHeight - 1));
                openCell(Integer.toString(nameNumber + mygame.kolHeight));
            }
        } else if (actor.cellType == 3) {

            int sumFlagSet = checkFlagSet(nameNumber - mygame.kolHeight) + checkFlagSet(nameNumber - mygame.kolHeight - 1)
                    + checkFlagSet(nameNumber - 1);
            if (sumFlagSet == actor.cellState) {
                openCell(Integer.toString(nameNumber - mygame.kolHeight));
                openCell(Integer.toString(nameNumber - mygame.kolHeight - 1));
                openCell(Integer.toString(nameNumber - 1));
            }
        } else if (actor.cellType == 4) {

            int sumFlagSet = checkFlagSet(nameNumber + 1) + checkFlagSet(nameNumber + mygame.kolHeight + 1)
                    + checkFlagSet(nameNumber + mygame.kolHeight) + checkFlagSet(nameNumber + mygame.kolHeight - 1) + checkFlagSet(nameNumber - 1);
            if (sumFlagSet == actor.cellState) {
                openCell(Integer.toString(nameNumber + 1));
                openCell(Integer.toString(nameNumber + mygame.kolHeight + 1));
                openCell(Integer.toString(nameNumber + mygame.kolHeight));
                openCell(Integer.toString(nameNumber + mygame.kolHeight - 1));
                openCell(Integer.toString(nameNumber - 1));
            }
        } else if (actor.cellType == 5) {
            int sumFlagSet = checkFlagSet(nameNumber - 1) + checkFlagSet(nameNumber + 1) + checkFlagSet(nameNumber + mygame.kolHeight)
                    + checkFlagSet(nameNumber - mygame.kolHeight) + checkFlagSet(nameNumber + mygame.kolHeight + 1) + checkFlagSet(nameNumber + mygame.kolHeight - 1)
                    + checkFlagSet(nameNumber - mygame.kolHeight + 1) + checkFlagSet(nameNumber - mygame.kolHeight - 1);


            if (sumFlagSet == actor.cellState) {
                openCell(Integer.toString(nameNumber - 1));
                openCell(Integer.toString(nameNumber + 1));
                openCell(Integer.toString(nameNumber + mygame.kolHeight));
                openCell(Integer.toString(nameNumber - mygame.kolHeight));
                openCell(Integer.toString(nameNumber + mygame.kolHeight + 1));
                openCell(Integer.toString(nameNumber + mygame.kolHeight - 1));
                openCell(Integer.toString(nameNumber - mygame.kolHeight + 1));
                openCell(Integer.toString(nameNumber - mygame.kolHeight - 1));
            }
        } else if (actor.cellType == 6) {
            int sumFlagSet = checkFlagSet(nameNumber - 1) + checkFlagSet(nameNumber + 1) + checkFlagSet(nameNumber - mygame.kolHeight)
                    + checkFlagSet(nameNumber - mygame.kolHeight + 1) + checkFlagSet(nameNumber - mygame.kolHeight - 1);

            if (sumFlagSet == actor.cellState) {
                openCell(Integer.toString(nameNumber - 1));
                openCell(Integer.toString(nameNumber + 1));
                openCell(Integer.toString(nameNumber - mygame.kolHeight));
                openCell(Integer.toString(nameNumber - mygame.kolHeight + 1));
                openCell(Integer.toString(nameNumber - mygame.kolHeight - 1));
            }
        } else if (actor.cellType == 7) {

            int sumFlagSet = checkFlagSet(nameNumber + 1) + checkFlagSet(nameNumber + mygame.kolHeight) + checkFlagSet(nameNumber + mygame.kolHeight + 1);
            if (sumFlagSet == actor.cellState) {
                openCell(Integer.toString(nameNumber + 1));
                openCell(Integer.toString(nameNumber + mygame.kolHeight));
                openCell(Integer.toString(nameNumber + mygame.kolHeight + 1));
            }
        } else if (actor.cellType == 8) {

            int sumFlagSet = checkFlagSet(nameNumber + 1) + checkFlagSet(nameNumber + mygame.kolHeight) + checkFlagSet(nameNumber - mygame.kolHeight)
                    + checkFlagSet(nameNumber + mygame.kolHeight + 1) + checkFlagSet(nameNumber - mygame.kolHeight + 1);
            if (sumFlagSet == actor.cellState) {
                openCell(Integer.toString(nameNumber + 1));
                openCell(Integer.toString(nameNumber + mygame.kolHeight));
                openCell(Integer.toString(nameNumber - mygame.kolHeight));
                openCell(Integer.toString(nameNumber + mygame.kolHeight + 1));
                openCell(Integer.toString(nameNumber - mygame.kolHeight + 1));
            }
        } else if (actor.cellType == 9) {
            int sumFlagSet = checkFlagSet(nameNumber + 1) + checkFlagSet(nameNumber - mygame.kolHeight) + checkFlagSet(nameNumber - mygame.kolHeight + 1);
            if (sumFlagSet == actor.cellState) {
                openCell(Integer.toString(nameNumber + 1));
                openCell(Integer.toString(nameNumber - mygame.kolHeight));
                openCell(Integer.toString(nameNumber - mygame.kolHeight + 1));
            }
        }
    }

    /**
     * Returns an int so that the chord can add up the marks of all neighbours.
     */
    private int checkFlagSet(int index) {
        //возвращает 1 если клетка состояния флаг либо сомнительный, иначе 0
        CellActor cell = findCell(index);
        if (cell.cellState == Const.STATE_FLAG || cell.cellState == Const.STATE_WRONG_FLAG)
            return 1;
        return 0;

    }

    /**
     * Cells in state 9, 10 or 11 are left untouched, so a chord never opens a marked cell. An
     * unmarked bomb ends the game, and once it has (SHOW_ON_PAUSE), the rest of a chord changes
     * nothing. A cell that ends up at 0 spreads to its neighbours.
     */
    private void openCell(String name) {
        //открытие поля
        CellActor cell = findCell(Integer.valueOf(name));
        // The mark test comes before the isBomb test, so a marked bomb stays hidden during a
        // chord.
        if (cell.cellState == Const.STATE_FLAG || cell.cellState == Const.STATE_WRONG_FLAG || cell.cellState == Const.STATE_WRONG_FLAG_SHOW || GameDate.state == State.SHOW_ON_PAUSE) {
            // если на ячейке стоит отметка, то ничего не делает
        } else {
            // gameOver runs before the cell gets STATE_TAP_BOMB. Otherwise its reveal loop would
            // overwrite that with STATE_BOMB, and undoList would lose the cell's state from before
            // the tap.
            if (cell.isBomb) {
                if (mygame.soundOn)
                    mygame.myMusic.playBomb();
                mygame.smileButton.setStyle(mygame.myResources.smileButtonSadStyle);
                GameDate.state = State.SHOW_ON_PAUSE;
                gameOver();
                cell.cellState = Const.STATE_TAP_BOMB;
            } else cell.cellState = cellStateProc(Integer.valueOf(name));
        }
        // Checked after both branches. The flood helpers open only neighbours still in
        // STATE_CLOSED, which bounds the recursion.
        if (cell.cellState == Const.STATE_EMPTY) openNextToEmpty(cell, Integer.valueOf(name));
    }

    /**
     * touchUp calls it only in controlMode after the first click, and never for a flagged cell.
     * Unlike openCell it has no mark guard: a bomb ends the game at once, an unopened cell gets
     * its count, and an already opened cell is chorded.
     */
    public void openCellClick(String name) {
        // функция открытия поля занята при первом клике следоватено заложена логика 2го нажатия
        CellActor cell = findCell(Integer.valueOf(name));
        if (cell.isBomb) {
            if (mygame.soundOn)
                mygame.myMusic.playBomb();
            mygame.smileButton.setStyle(mygame.myResources.smileButtonSadStyle);
            GameDate.state = State.SHOW_ON_PAUSE;
            // Same order as in openCell: the snapshot in gameOver comes before the tap mark.
            gameOver();
            cell.cellState = Const.STATE_TAP_BOMB;
        } else if (cell.cellState == Const.STATE_CLOSED || cell.cellState == Const.STATE_FLAG || cell.cellState == Const.STATE_WRONG_FLAG) {
            cell.cellState = cellStateProc(Integer.valueOf(name));

        } else aroundOpenCellClick(Integer.valueOf(name));

        if (cell.cellState == Const.STATE_EMPTY) openNextToEmpty(cell, Integer.valueOf(name));
    }

    /**
     * Ends a lost game: it stops the clock, snapshots and reveals every cell, and shows the undo
     * button when continueOn is set. The caller marks the tapped bomb after this returns.
     */
    private void gameOver() {
        // The count is saved and then zeroed. The cellStateProc calls in the reveal loop add to it
        // again for closed or correctly unmarked non-bomb cells, and undoGameOver discards that by
        // restoring the saved value.
        memoryKolOpenCells = kolOpenCells;
        kolOpenCells = 0;
        mygame.gui.myClockActor.startTime = false;
        mygame.gui.checkNeedInterstitial();
        // Rebuilt in index order, so undoList.get(i) in undoGameOver matches cell i.
        undoList.clear();
        int i = 0;
        while (i < cellsGroup.getChildren().size) {
            CellActor cell = findCell(i);
            // Recorded before this cell's state changes, so the snapshot is the board as it was
            // before the loss.
            undoList.add(cell.cellState);
            // Reveal rules: a flagged bomb keeps its flag, a doubtful mark switches to its shown
            // variant, any other bomb shows as a bomb, and every other non-bomb cell shows its
            // count, including closed cells and cells flagged in error.
            if (cell.isBomb) {
                if (cell.cellState == Const.STATE_FLAG)
                    cell.cellState = Const.STATE_FLAG; // бомба и правильно проставлена - красный флаг
                else if (cell.cellState == Const.STATE_WRONG_FLAG) cell.cellState = Const.STATE_WRONG_FLAG_SHOW; // зеленая вопросоч
                else cell.cellState = Const.STATE_BOMB;
            } else if (cell.cellState == Const.STATE_WRONG_FLAG) cell.cellState = Const.STATE_WRONG_FLAG_SHOW; // зеленая вопросоч
            else cell.cellState = cellStateProc(i);
            i++;
        }
        if (mygame.continueOn)
            mygame.gui.imageUndo.setVisible(true);
        // While gui.winThreeStart is set, a loss zeroes gui.winThreeCount before
        // gui.checkWinThreeCount runs.
        if (mygame.gui.winThreeStart) {
            mygame.gui.winThreeCount = 0;
            mygame.gui.checkWinThreeCount();
        }
    }

    /**
     * Opens the closed neighbours of an empty cell through the checkXState helpers, which recurse
     * into neighbours that are empty too, so the flood is depth-first and its depth grows with the
     * size of the empty region. The negated bomb tests skip any neighbour that is a bomb.
     */
    private void openNextToEmpty(CellActor cell, int i) {
        //функция раскрытия пустых полей
        if (cell.cellType == 1) {
            if (!(checkRC(i))) checkRCState(i);
            if (!(checkDR(i))) checkDRState(i);
            if (!(checkDC(i))) checkDCState(i);
        } else if (cell.cellType == 2) {
            if (!(checkLC(i))) checkLCState(i);
            if (!(checkDL(i))) checkDLState(i);
            if (!(checkDC(i))) checkDCState(i);
            if (!(checkDR(i))) checkDRState(i);
            if (!(checkRC(i))) checkRCState(i);
        } else if (cell.cellType == 3) {
            if (!(checkLC(i))) checkLCState(i);
            if (!(checkDL(i))) checkDLState(i);
            if (!(checkDC(i))) checkDCState(i);
        } else if (cell.cellType == 4) {
            if (!(checkUC(i))) checkUCState(i);
            if (!(checkUR(i))) checkURState(i);
            if (!(checkRC(i))) checkRCState(i);
            if (!(checkDR(i))) checkDRState(i);
            if (!(checkDC(i))) checkDCState(i);
        } else if (cell.cellType == 5) {
            if (!(checkDC(i))) checkDCState(i);
            if (!(checkUC(i))) checkUCState(i);
            if (!(checkRC(i))) checkRCState(i);
            if (!(checkLC(i))) checkLCState(i);
            if (!(checkUR(i))) checkURState(i);
            if (!(checkDR(i))) checkDRState(i);
            if (!(checkUL(i))) checkULState(i);
            if (!(checkDL(i))) checkDLState(i);
        } else if (cell.cellType == 6) {
            if (!(checkDC(i))) checkDCState(i);
            if (!(checkUC(i))) checkUCState(i);
            if (!(checkLC(i))) checkLCState(i);
            if (!(checkUL(i))) checkULState(i);
            if (!(checkDL(i))) checkDLState(i);
        } else if (cell.cellType == 7) {
            if (!(checkUC(i))) checkUCState(i);
            if (!(checkRC(i))) checkRCState(i);
            if (!(checkUR(i))) checkURState(i);
        } else if (cell.cellType == 8) {
            if (!(checkUC(i))) checkUCState(i);
            if (!(checkRC(i))) checkRCState(i);
            if (!(checkLC(i))) checkLCState(i);
            if (!(checkUR(i))) checkURState(i);
            if (!(checkUL(i))) checkULState(i);
        } else if (cell.cellType == 9) {
            if (!(checkUC(i))) checkUCState(i);
            if (!(checkLC(i))) checkLCState(i);
            if (!(checkUL(i))) checkULState(i);
        }
    }

    /**
     * Counts the bomb neighbours visited for the cell's cellType. Example: an interior cell with
     * bombs at i+1 and i-kolHeight-1 gets 2. The increment reads the cell's current state, so it
     * counts only while the cell still reads closed or flagged, that is, before the caller assigns
     * the returned count.
     */
    private int cellStateProc(int i) {
        // возвращает количество заданных бомб вокруг числовой клетки
        int state = 0;

        CellActor cell = findCell(i);

        if (cell.cellState == Const.STATE_CLOSED || cell.cellState == Const.STATE_FLAG || cell.cellState == Const.STATE_WRONG_FLAG) {
            kolOpenCells++;
        }
        if (cell.cellType == 1) {
            if (checkRC(i)) state++;
            if (checkDR(i)) state++;
            if (checkDC(i)) state++;
        } else if (cell.cellType == 2) {
            if (checkLC(i)) state++;
            if (checkDL(i)) state++;
            if (checkDC(i)) state++;
            if (checkDR(i)) state++;
            if (checkRC(i)) state++;
        } else if (cell.cellType == 3) {
            if (checkLC(i)) state++;
            if (checkDL(i)) state++;
            if (checkDC(i)) state++;
        } else if (cell.cellType == 4) {
            if (checkUC(i)) state++;
            if (checkUR(i)) state++;
            if (checkRC(i)) state++;
            if (checkDR(i)) state++;
            if (checkDC(i)) state++;
        } else if (cell.cellType == 5) {
            if (checkDC(i)) state++;
            if (checkUC(i)) state++;
            if (checkRC(i)) state++;
            if (checkLC(i)) state++;
            if (checkUR(i)) state++;
            if (checkDR(i)) state++;
            if (checkUL(i)) state++;
            if (checkDL(i)) state++;
        } else if (cell.cellType == 6) {
            if (checkDC(i)) state++;
            if (checkUC(i)) state++;
            if (checkLC(i)) state++;
            if (checkUL(i)) state++;
            if (checkDL(i)) state++;
        } else if (cell.cellType == 7) {
            if (checkUC(i)) state++;
            if (checkRC(i)) state++;
            if (checkUR(i)) state++;
        } else if (cell.cellType == 8) {
            if (checkUC(i)) state++;
            if (checkRC(i)) state++;
            if (checkLC(i)) state++;
            if (checkUR(i)) state++;
            if (checkUL(i)) state++;
        } else if (cell.cellType == 9) {
            if (checkUC(i)) state++;
            if (checkLC(i)) state++;
            if (checkUL(i)) state++;
        }
        return state;
    }

    /**
     * Used for a candidate bomb in setBombs and, through checkBombAround, for that bomb's bomb
     * neighbours. An interior cell whose eight neighbours are all bombs gives false, and so does
     * an unknown cellType.
     */
    private boolean estPustaja(int num) {
        // возвращает true, если хотя бы одна соседняя ячейка не заминирована
        boolean result = false;
        CellActor cellActor = findCell(num);

        if (cellActor.cellType == 1) {
            if (!(checkRC(num)) || !(checkDR(num)) || !(checkDC(num)))
                result = true;
        } else if (cellActor.cellType == 2) {
            if (!(checkLC(num)) || !(checkDL(num)) || !(checkDC(num))
                    || !(checkDR(num)) || !(checkRC(num)))
                result = true;
        } else if (cellActor.cellType == 3) {
            if (!(checkLC(num)) || !(checkDL(num)) || !(checkDC(num)))
                result = true;
        } else if (cellActor.cellType == 4) {
            if (!(checkUC(num)) || !(checkUR(num)) || !(checkRC(num))
                    || !(checkDR(num)) || !(checkDC(num)))
                result = true;
        } else if (cellActor.cellType == 5) {
            if (!(checkDC(num)) || !(checkUC(num)) || !(checkRC(num))
                    || !(checkLC(num)) || !(checkUR(num)) || !(checkDR(num))
                    || !(checkUL(num)) || !(checkDL(num)))
                result = true;
        } else if (cellActor.cellType == 6) {
            if (!(checkDC(num)) || !(checkUC(num)) || !(checkLC(num))
                    || !(checkUL(num)) || !(checkDL(num)))
                result = true;
        } else if (cellActor.cellType == 7) {
            if (!(checkUC(num)) || !(checkRC(num)) || !(checkUR(num)))
                result = true;
        } else if (cellActor.cellType == 8) {
            if (!(checkUC(num)) || !(checkRC(num)) || !(checkLC(num))
                    || !(checkUR(num)) || !(checkUL(num)))
                result = true;
        } else if (cellActor.cellType == 9) {
            if (!(checkUC(num)) || !(checkLC(num)) || !(checkUL(num)))
                result = true;
        }
        return result;

    }

    /**
     * Opens the neighbour at i-1 if it is still closed and continues the flood from it when its
     * count is 0. The closed test keeps the recursion from revisiting cells, and the seven helpers
     * below repeat this for the other offsets.
     */
    private void checkDCState(int i) {
        CellActor cell;
        cell = findCell(i - 1);
        if (cell.cellState == Const.STATE_CLOSED) {
            cell.cellState = cellStateProc(i - 1);
            if (cell.cellState == Const.STATE_EMPTY) openNextToEmpty(cell, i - 1);
        }
    }

    /**
     * Offset +1: the next index in the same column.
     */
    private void checkUCState(int i) {
        CellActor cell;
        cell = findCell(i + 1);
        if (cell.cellState == Const.STATE_CLOSED) {
            cell.cellState = cellStateProc(i + 1);
            if (cell.cellState == Const.STATE_EMPTY) openNextToEmpty(cell, i + 1);
        }
    }

    /**
     * Offset +kolHeight: the same row in the next column.
     */
    private void checkRCState(int i) {
        CellActor cell;
        cell = findCell(i + mygame.kolHeight);
        if (cell.cellState == Const.STATE_CLOSED) {
            cell.cellState = cellStateProc(i + mygame.kolHeight);
            if (cell.cellState == Const.STATE_EMPTY) openNextToEmpty(cell, i + mygame.kolHeight);
        }
    }

    /**
     * Offset -kolHeight: the same row in the previous column.
     */
    private void checkLCState(int i) {
        CellActor cell;
        cell = findCell(i - mygame.kolHeight);
        if (cell.cellState == Const.STATE_CLOSED) {
            cell.cellState = cellStateProc(i - mygame.kolHeight);
            if (cell.cellState == Const.STATE_EMPTY) openNextToEmpty(cell, i - mygame.kolHeight);
        }
    }

    /**
     * Offset +kolHeight+1; with kolHeight 9, cell 21 (x=2, y=3) leads to 31 (x=3, y=4).
     */
    private void checkURState(int i) {
        CellActor cell;
        cell = findCell(i + mygame.kolHeight + 1);
        if (cell.cellState == Const.STATE_CLOSED) {
            cell.cellState = cellStateProc(i + mygame.kolHeight + 1);
            if (cell.cellState == Const.STATE_EMPTY) openNextToEmpty(cell, i + mygame.kolHeight + 1);
        }
    }

    /**
     * Offset +kolHeight-1; with kolHeight 9, cell 21 leads to 29 (x=3, y=2).
     */
    private void checkDRState(int i) {
        CellActor cell;
        cell = findCell(i + mygame.kolHeight - 1);
        if (cell.cellState == Const.STATE_CLOSED) {
            cell.cellState = cellStateProc(i + mygame.kolHeight - 1);
            if (cell.cellState == Const.STATE_EMPTY) openNextToEmpty(cell, i + mygame.kolHeight - 1);
        }
    }

    /**
     * Offset -kolHeight+1; with kolHeight 9, cell 21 leads to 13 (x=1, y=4).
     */
    private void checkULState(int i) {
        CellActor cell;
        cell = findCell(i - mygame.kolHeight + 1);
        if (cell.cellState == Const.STATE_CLOSED) {
            cell.cellState = cellStateProc(i - mygame.kolHeight + 1);
            if (cell.cellState == Const.STATE_EMPTY) openNextToEmpty(cell, i - mygame.kolHeight + 1);
        }
    }

    /**
     * Offset -kolHeight-1; with kolHeight 9, cell 21 leads to 11 (x=1, y=2).
     */
    private void checkDLState(int i) {
        CellActor cell;
        cell = findCell(i - mygame.kolHeight - 1);
        if (cell.cellState == Const.STATE_CLOSED) {
            cell.cellState = cellStateProc(i - mygame.kolHeight - 1);
            if (cell.cellState == Const.STATE_EMPTY) openNextToEmpty(cell, i - mygame.kolHeight - 1);
        }
    }

    /**
     * Bomb test on the neighbour at i-1. findActor returns null for a name outside the board, and
     * reading isBomb then throws NullPointerException, so callers use only offsets that exist for
     * the cell's cellType.
     */
    private boolean checkDC(int i) {
        return ((CellActor) cellsGroup.findActor(Integer.toString(i - 1))).isBomb;
    }

    /**
     * Bomb test on the neighbour at i+1.
     */
    private boolean checkUC(int i) {
        return ((CellActor) cellsGroup.findActor(Integer.toString(i + 1))).isBomb;
    }

    /**
     * Bomb test on the neighbour at i+kolHeight.
     */
    private boolean checkRC(int i) {
        return ((CellActor) cellsGroup.findActor(Integer.toString(i + mygame.kolHeight))).isBomb;
    }

    /**
     * Bomb test on the neighbour at i-kolHeight.
     */
    private boolean checkLC(int i) {
        return ((CellActor) cellsGroup.findActor(Integer.toString(i - mygame.kolHeight))).isBomb;
    }

    private boolean checkUR(int i) {
        return ((CellActor) cellsGroup.findActor(Integer.toString(i + mygame.kolHeight + 1))).isBomb;
    }

    private boolean checkDR(int i) {
        return ((CellActor) cellsGroup.findActor(Integer.toString(i + mygame.kolHeight - 1))).isBomb;
    }

    private boolean checkUL(int i) {
        return ((CellActor) cellsGroup.findActor(Integer.toString(i - mygame.kolHeight + 1))).isBomb;
    }

    private boolean checkDL(int i) {
        return ((CellActor) cellsGroup.findActor(Integer.toString(i - mygame.kolHeight - 1))).isBomb;
    }

    /**
     * Lookup by name through the group's children with libGDX Group.findActor. It runs many times
     * per flood or reveal and returns null for an index with no matching cell.
     */
    private CellActor findCell(int index) {
        return cellsGroup.findActor(Integer.toString(index));
    }

    /**
     * touchPoint is updated before super.touchDown because the overridden hit ignores its
     * arguments and reads touchPoint.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {

        translateScreenToWorldCoordinates(screenX, screenY);
        return super.touchDown(screenX, screenY, pointer, button);
    }

    /**
     * Screen y grows downward, so only releases below the two top menu bands are handled here, and
     * they return true even when nothing changes. Releases inside the menu bands go to the default
     * Stage handling.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (screenY > mygame.localMenuHeight + mygame.localMenuHeightSmall) {
            // Taps on the board count only while playing and not zoomed.
            if (GameDate.state == State.PLAY && !mygame.zoom) {
                translateScreenToWorldCoordinates(screenX, screenY);
                Actor actor = hit(touchPoint.x, touchPoint.y, true);
                // A release over empty space is reported as unhandled.
                if (actor == null) return false;
                // Only actors inside cellsGroup are cells.
                if (actor.getParent().getName().equals("myGroup")) {
                    if (firtClick) {
                        if (mygame.soundOn)
                            mygame.myMusic.playOpenSound();
                        // setBombs opens the clicked cell itself, so the first release can never
                        // hit a bomb.
                        setBombs(actor.getName());

                        firtClick = false;
                        mygame.gui.myClockActor.refreshTime();
                        mygame.gui.myClockActor.startTimeProc();
                    } else {
                        // In controlMode a tap opens or chords through openCellClick unless the
                        // cell is marked. Otherwise a tap on a number cell chords and a tap on any
                        // other cell goes to flagSetting.
                        if (mygame.controlMode) {
                            // While longPress is set the release does nothing except reset it
                            // below.
                            if (!mygame.longPress) {
                                if (mygame.soundOn)
                                    mygame.myMusic.playOpenSound();
                                if (!(findCell(Integer.valueOf(actor.getName())).cellState == Const.STATE_FLAG) &&
                                        !(findCell(Integer.valueOf(actor.getName())).cellState == Const.STATE_WRONG_FLAG))
                                    openCellClick(actor.getName());
                            }
                        } else {
                            if (!mygame.longPress) {
                                // Number cells lie strictly above STATE_EMPTY, up to and including
                                // STATE_EIGHT.
                                if (findCell(Integer.valueOf(actor.getName())).cellState > Const.STATE_EMPTY &&
                                        findCell(Integer.valueOf(actor.getName())).cellState <= Const.STATE_EIGHT) {
                                    aroundOpenCellClick(Integer.valueOf(actor.getName()));
                                    if (mygame.soundOn)
                                        mygame.myMusic.playOpenSound();
                                } else findCell(Integer.valueOf(actor.getName())).flagSetting();
                            }
                        }
                    }
                    // Reset after every release on a cell, whichever branch ran.
                    mygame.longPress = false;
                    // The win test runs after each such release, including the first.
                    actorUp(actor.getName());
                }
            }
            return true;
        }
        return super.touchUp(screenX, screenY, pointer, button);
    }

    /**
     * Converts screen pixels to world units through mygame.camera, writing into touchPoint in
     * place.
     */
    private void translateScreenToWorldCoordinates(int x, int y) {
        mygame.camera.unproject(touchPoint.set(x, y, 0));
    }

    /**
     * Ищет актёра по координатам последнего касания, переданные координаты не используются.
     */
    @Override
    public Actor hit(final float stageX, final float stageY, final boolean touchable) {
        // touchDown and touchUp refresh touchPoint before they reach this point; any other path
        // into hit sees the position of the last touch.
        return super.hit(touchPoint.x, touchPoint.y, touchable);
    }

    /**
     * Pure delegation to Stage.draw.
     */
    @Override
    public void draw() {
        super.draw();
    }
}

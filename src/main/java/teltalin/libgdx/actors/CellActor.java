package teltalin.libgdx.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import teltalin.libgdx.minesweeper.MyStage;
import teltalin.libgdx.resourses.Const;
import teltalin.libgdx.resourses.GameDate;
import teltalin.libgdx.resourses.State;

public class CellActor extends Actor {

    public boolean isBomb = false;
    public boolean isPressed = false;
    public int cellType = 0; // 0 - тип не определён
    // 1 - верхний левый
    // 2 - верхняя часть поля (не угловой)
    // 3 - верхний правый
    // 4 - левая сторона (не угловой)
    // 5 - середина
    // 6 - правая сторона (не угловой)
    // 7 - нижний левый
    // 8 - нижняя часть поля (не угловой)
    // 9 - нижний правый

    public int cellState = Const.STATE_CLOSED; // 0 - открыта, пуста
                               // 1 - открыта, 1 бомба рядом
                               // 2 - открыта, 2 бомбы рядом
                               // 3 - открыта, 3 бомбы рядом
                               // 4 - открыта, 4 бомбы рядом
                               // 5 - открыта, 5 бомб рядом
                               // 6 - открыта, 6 бомб рядом
                               // 7 - открыта, 7 бомб рядом
                               // 8 - открыта, 8 бомб рядом
                               // -1 - закрыта
                               // -2 - взорвана
                               // 9 - отмеченная флагом бомба
                               // 10 - отмеченная флагом не бомба
                               // 11 - ошибочно отмеченная флагом бомба
                               // 12 - взорвана, нажата


    private final MyStage myStage;
    private final int cellColumnNumber; // номер столбца ячейки

    private final Sprite spriteCell;

    public CellActor(MyStage mystage, String label,
                     int x, int y) {

        myStage = mystage;
        setName(label);
        cellColumnNumber = x;

        setBounds(x * myStage.cellSize, y * myStage.cellSize,
                myStage.cellSize, myStage.cellSize);

        spriteCell = new Sprite();
        // The sprite copies the actor's bounds once here and does not follow later moves.
        spriteCell.setBounds(getX(), getY(), getWidth(), getHeight());

        spriteCell.setRegion(myStage.mygame.myResources.closedTexture);

        findCellType(label);

        this.setTouchable(Touchable.enabled);
    }

    // ============================ Определение типа клетки
    private void findCellType(String label) {
        // The label must be a decimal integer, or this throws NumberFormatException. The checks
        // below assume cells are numbered column by column, kolHeight per column, with
        // cellColumnNumber equal to index / kolHeight.
        int index = Integer.valueOf(label);

        boolean leftEdge = index < myStage.mygame.kolHeight;
        // True for the last kolHeight indices. With kolHeight 10 and kolWidth 8 that is index 70
        // to 79.
        boolean rightEdge = index > (myStage.mygame.kolHeight * myStage.mygame.kolWidth - 1) - myStage.mygame.kolHeight;
        // деление с плавающей точкой: совпадение только для крайних клеток столбца
        boolean topEdge = ((index + 1.0F) / myStage.mygame.kolHeight) == (cellColumnNumber + 1.0F);
        // Exact only for the first index of a column, e.g. index 20 in column 2 with kolHeight 10.
        boolean bottomEdge = ((float) index / myStage.mygame.kolHeight) == (cellColumnNumber);

        // The checks run in order and a later match overwrites an earlier one. With kolHeight 1
        // both topEdge and bottomEdge hold, so type 7 or 9 wins over 1 or 3.
        if (leftEdge && topEdge) {
            cellType = 1;
        }

        if (rightEdge && topEdge) {
            cellType = 3;
        }

        if (leftEdge && bottomEdge) {
            cellType = 7;
        }

        if (rightEdge && bottomEdge) {
            cellType = 9;
        }

        if (!leftEdge && !rightEdge && topEdge) {
            cellType = 2;
        }
        if (!leftEdge && !rightEdge && bottomEdge) {
            cellType = 8;
        }
        if (!topEdge && !bottomEdge && leftEdge) {
            cellType = 4;
        }
        if (!topEdge && !bottomEdge && rightEdge) {
            cellType = 6;
        }
        if (!rightEdge && !bottomEdge && !leftEdge && !topEdge) {
            cellType = 5;
        }


    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Set on every draw so each cell is drawn with the game camera's current projection.
        batch.setProjectionMatrix(myStage.mygame.camera.combined);
        spriteCell.draw(batch);
    }

    // ============================ Установка новых параметров ячейке
    private void setFlag() {
        if (myStage.mygame.soundOn) {
            myStage.mygame.myMusic.playsetFlagSound();
        }
        if (isBomb) {
            cellState = Const.STATE_FLAG; // отмечена флагом бомба
            // Flagging a bomb or a non-bomb costs the same counter step; isBomb only picks state 9
            // or 10.
            myStage.mygame.kolBombClock--;
        } else {
            cellState = Const.STATE_WRONG_FLAG; // отмечена флагом НЕ бомба
            myStage.mygame.kolBombClock--;
        }
    }

    private void setNoFlag() {
        if (myStage.mygame.soundOn) {
            myStage.mygame.myMusic.playsetFlagSound();
        }
        cellState = Const.STATE_CLOSED; // закрыто
        myStage.mygame.kolBombClock++;
    }

    public void flagSetting() {
        // Set even when no flag gets placed. hit skips the cell while isPressed is true, so one
        // long press toggles at most once.
        isPressed = true;

        if (cellState == Const.STATE_CLOSED) { // клетка была закрыта
            // Flags are placed only while the counter is positive, so this path never drives it
            // below zero.
            if (myStage.mygame.kolBombClock > 0) {  // остались флаги
                setFlag();
            }
        } else {
            if (cellState == Const.STATE_FLAG || cellState == Const.STATE_WRONG_FLAG) { // клетка отмечена флагом ранее
                setNoFlag();
            }
        }
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // Local coordinates. The border itself (0 or the full size) does not count as inside.
        if ((x > 0 && x < getWidth()) && (y > 0 && y < getHeight())) {
            if (GameDate.state == State.PLAY) {
                if (!myStage.mygame.zoom && myStage.mygame.touchDownCatch && !isPressed) {
                    if (myStage.mygame.controlMode) { // режим установки флагов
                        if (myStage.mygame.longPress) {  // актор нажат долгим нажатием
                            flagSetting();
                        }
                    } else { // controlMode == false // открываем ячейки
                        if (myStage.mygame.longPress) {
                            // While firtClick is true, a long press here opens nothing.
                            if (!myStage.firtClick) {

                                if (myStage.mygame.soundOn) {
                                    myStage.mygame.myMusic.playOpenSound();
                                }

                                // Flagged cells (9, 10) stay closed, but the open sound above
                                // still plays for them.
                                if ((cellState != Const.STATE_FLAG) && (cellState != Const.STATE_WRONG_FLAG)) { // клетка не была отмечена флагом
                                    isPressed = true;
                                    myStage.openCellClick(getName());
                                }
                            }
                        }
                    }
                }
            }
            // Any point inside is claimed, whatever the game state, so the touch never falls
            // through to actors below.
            return this;
        } else {
            return null;
        }
    }

    @Override
    public void act(float delta) {

        // The texture is reapplied every frame from cellState alone.
        if (cellState == Const.STATE_CLOSED) { // закрыто
            spriteCell.setRegion(myStage.mygame.myResources.closedTexture);
        }
        if (cellState == Const.STATE_EMPTY) { // открыта
            spriteCell.setRegion(myStage.mygame.myResources.openTexture);
        }

        if (cellState == Const.STATE_ONE) {
            spriteCell.setRegion(myStage.mygame.myResources.oneTexture);
        }
        if (cellState == Const.STATE_TWO) {
            spriteCell.setRegion(myStage.mygame.myResources.twoTexture);
        }
        if (cellState == Const.STATE_THREE) {
            spriteCell.setRegion(myStage.mygame.myResources.threeTexture);
        }
        if (cellState == Const.STATE_FOUR) {
            spriteCell.setRegion(myStage.mygame.myResources.fourTexture);
        }
        if (cellState == Const.STATE_FIVE) {
            spriteCell.setRegion(myStage.mygame.myResources.fiveTexture);
        }
        if (cellState == Const.STATE_SIX) {
            spriteCell.setRegion(myStage.mygame.myResources.sixTexture);
        }
        if (cellState == Const.STATE_SEVEN) {
            spriteCell.setRegion(myStage.mygame.myResources.sevenTexture);
        }
        if (cellState == Const.STATE_EIGHT) {
            spriteCell.setRegion(myStage.mygame.myResources.eightTexture);
        }
        if (cellState == Const.STATE_BOMB) { // бомба
            spriteCell.setRegion(myStage.mygame.myResources.bombTexture);
        }

        if (cellState == Const.STATE_TAP_BOMB) { // нажатая взорвавшаяся бомба
            spriteCell.setRegion(myStage.mygame.myResources.tapBombTexture);
        }

        if (cellState == Const.STATE_FLAG) { // бомба с флагом
            spriteCell.setRegion(myStage.mygame.myResources.flagTexture);
        }
        if (cellState == Const.STATE_WRONG_FLAG) { // не бомба с флагом
            spriteCell.setRegion(myStage.mygame.myResources.flagTexture);
        }
        if (cellState == Const.STATE_WRONG_FLAG_SHOW) {
            spriteCell.setRegion(myStage.mygame.myResources.wrongFlagTexture);
        }

        // Runs last, so in lamp mode a bomb cell shows this texture whatever its state, flagged
        // included.
        if (myStage.mygame.lampMode && isBomb) {
            spriteCell.setRegion(myStage.mygame.myResources.bombWithLampTexture);
        }

        super.act(delta);
    }

}

/*
 * Shows a two-digit minutes:seconds clock at the right of the top menu and a three-digit counter
 * for mygame.kolBombClock at the left, each digit a sprite whose texture region is chosen again on
 * every draw. act advances the elapsed time by one second per real second, but only while
 * GameDate.state is PLAY and startTime is set. refreshTime zeroes and stops the count,
 * startTimeProc lets it run, and saveTime copies the elapsed time into mygame and keeps it as the
 * best time for the current difficulty when it beats the stored one. Sprite positions come from
 * the screen size and from button sizes copied from mygame in the constructor.
 */
package teltalin.libgdx.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.TimeUtils;

import teltalin.libgdx.minesweeper.MyMinesweeper;
import teltalin.libgdx.resourses.Const;
import teltalin.libgdx.resourses.GameDate;
import teltalin.libgdx.resourses.State;

public class ClockActor extends Actor {

    /**
     * Positions are set by setClockSize; the digit regions are replaced by numbersOutput on every
     * draw.
     */
    private final Sprite spriteMinOne = new Sprite();
    private final Sprite spriteMinTwo = new Sprite();
    private final Sprite spriteSecOne = new Sprite();
    private final Sprite spriteSecTwo = new Sprite();
    private final Sprite spriteDotsTwo = new Sprite();
    private final Sprite spriteBombOne = new Sprite();
    private final Sprite spriteBombTwo = new Sprite();
    private final Sprite spriteBombThree = new Sprite();

    /**
     * showProgress keeps seconds and minutes within 0..59, while hours has no upper bound.
     */
    private int hours, minutes, seconds;

    /**
     * While false, act never advances the clock, even in PLAY state.
     */
    public boolean startTime = false;

    private final MyMinesweeper mygame;

    /**
     * nanoTime baseline for the next one-second tick, taken at construction, at refreshTime and
     * after each tick.
     */
    private long lastTimeStep;

    /**
     * These three values are copied once, so later changes to the matching fields in mygame do not
     * move the sprites.
     */
    private final float localButtonSize;
    private final float localButtonDistance;
    private final float localMenuHeight;

    public ClockActor(MyMinesweeper mygame) {

        this.mygame = mygame;
        setName("myClock");

        this.lastTimeStep = TimeUtils.nanoTime();

        localButtonSize = mygame.localButtonSize;
        localButtonDistance = mygame.localButtonDistance;
        // The digits' bottom edge sits this distance below the top of the screen: the small menu
        // height plus one button and one gap.
        localMenuHeight = mygame.localMenuHeightSmall + localButtonSize + localButtonDistance;

        //размещаем цифры часов в верхней части экрана
        setClockSize();

        // The colon region never changes, so it is set once here, while digit regions are set per
        // frame.
        spriteDotsTwo.setRegion(mygame.myResources.numberDots);
    }

    /**
     * Each digit is half a button wide and one button tall. The time digits are placed leftwards
     * from the right edge and the bomb digits rightwards from the left edge. For a width of 1080,
     * a button size of 100 and a distance of 20, the x values are: second units 1010, second tens
     * 960, colon 910, minute units 860, minute tens 810, and bomb digits 20, 70 and 120.
     */
    public void setClockSize() {

        float localWidth = Gdx.graphics.getWidth();
        float localHeight = Gdx.graphics.getHeight();

        float localBombOne = localButtonDistance;
        float localBombTwo = (localButtonDistance + localButtonSize / 2);
        float localBombThree = (localButtonDistance + localButtonSize / 2 * 2);
        float localTwo = (localWidth - localButtonSize/2 - localButtonDistance);
        float localOne = (localWidth - localButtonSize/2*2 - localButtonDistance);
        float localTwoDots = (localWidth - localButtonSize/2*3 - localButtonDistance);
        float localFour = (localWidth - localButtonSize/2*5 - localButtonDistance);
        float localThree = (localWidth - localButtonSize/2*4 - localButtonDistance);
        // All eight sprites share this y, so they form one row.
        float localTopMenuH = (localHeight - localMenuHeight);

        spriteMinOne.setBounds(localFour, localTopMenuH, localButtonSize/2, localButtonSize);
        spriteMinTwo.setBounds(localThree, localTopMenuH, localButtonSize/2, localButtonSize);
        spriteDotsTwo.setBounds(localTwoDots, localTopMenuH, localButtonSize/2, localButtonSize);
        spriteSecOne.setBounds(localOne, localTopMenuH, localButtonSize/2, localButtonSize);
        spriteSecTwo.setBounds(localTwo, localTopMenuH, localButtonSize/2, localButtonSize);
        spriteBombOne.setBounds(localBombOne, localTopMenuH, localButtonSize/2, localButtonSize);
        spriteBombTwo.setBounds(localBombTwo, localTopMenuH, localButtonSize/2, localButtonSize);
        spriteBombThree.setBounds(localBombThree, localTopMenuH, localButtonSize/2, localButtonSize);

    }

    /**
     * This resets and stops the clock; its first second counts from here.
     */
    public void refreshTime () {
        seconds = 0;
        minutes = 0;
        hours = 0;
        startTime = false;
        lastTimeStep = TimeUtils.nanoTime();
    }

    /**
     * lastTimeStep is not reset here, so if more than a second has passed since refreshTime, the
     * first tick comes on the next act in PLAY state.
     */
    public void startTimeProc () {
        startTime = true;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The batch keeps this projection after draw returns, so anything drawn later with the
        // same batch also uses the GUI camera unless it sets its own.
        batch.setProjectionMatrix(mygame.cameraGui.combined);
        // Regions are refreshed just before drawing, so each frame shows the current time and bomb
        // count.
        numbersOutput();
        spriteMinOne.draw(batch);
        spriteMinTwo.draw(batch);
        spriteDotsTwo.draw(batch);
        spriteSecOne.draw(batch);
        spriteSecTwo.draw(batch);
        spriteBombOne.draw(batch);
        spriteBombTwo.draw(batch);
        spriteBombThree.draw(batch);
    }

    /**
     * A value outside 0..9, such as a negative number or 10 and above, matches no branch and
     * leaves the sprite with the region it already had.
     */
    private void setDrawNum(Sprite nowsprite, int numOut) {
        if (numOut == 0) {
            nowsprite.setRegion(mygame.myResources.numberZero);
        } else if (numOut == 1) {
            nowsprite.setRegion(mygame.myResources.numberOne);
        } else if (numOut == 2) {
            nowsprite.setRegion(mygame.myResources.numberTwo);
        } else if (numOut == 3) {
            nowsprite.setRegion(mygame.myResources.numberThree);
        } else if (numOut == 4) {
            nowsprite.setRegion(mygame.myResources.numberFour);
        } else if (numOut == 5) {
            nowsprite.setRegion(mygame.myResources.numberFive);
        } else if (numOut == 6) {
            nowsprite.setRegion(mygame.myResources.numberSix);
        } else if (numOut == 7) {
            nowsprite.setRegion(mygame.myResources.numberSeven);
        } else if (numOut == 8) {
            nowsprite.setRegion(mygame.myResources.numberEight);
        } else if (numOut == 9) {
            nowsprite.setRegion(mygame.myResources.numberNine);
        }
    }

    private void numbersOutput() {

        //drawTime
        if (seconds < 10) {
            setDrawNum(spriteSecOne, 0);
            setDrawNum(spriteSecTwo, seconds);
        } else {
            setDrawNum(spriteSecOne, seconds/10);
            setDrawNum(spriteSecTwo, seconds%10);
        }
        if (minutes < 10) {
            setDrawNum(spriteMinOne, 0);
            setDrawNum(spriteMinTwo, minutes);
        } else {
            setDrawNum(spriteMinOne, minutes/10);
            setDrawNum(spriteMinTwo, minutes%10);
        }

        //BombLeft
        int firstNumBombsLeftInt = mygame.kolBombClock / 100;
        int secondNumBombsLeftInt = mygame.kolBombClock % 100 / 10;
        int thirdNumBombsLeftInt = mygame.kolBombClock % 100 % 10;
        setDrawNum(spriteBombOne, firstNumBombsLeftInt);
        setDrawNum(spriteBombTwo, secondNumBombsLeftInt);
        setDrawNum(spriteBombThree, thirdNumBombsLeftInt);
    }

    /**
     * Times are compared as hours, then minutes, then seconds, against the stored record for
     * mygame.diffNow. A stored record of 0:00:00 counts as no record, so any time replaces it. An
     * equal time does not replace the record. For example, a stored 0:02:15 and a new 0:02:09 have
     * equal hours and minutes and 9 < 15, so the new time is stored. A diffNow that matches none
     * of the four constants changes no record.
     */
    public void saveTime () {

        // The records in mygame are the stored ones: getPrefs loaded them at start and every new
        // record is saved at once. Loading the prefs again here would undo unsaved hints and
        // consent.

        mygame.hours = hours;
        mygame.min = minutes;
        mygame.sec = seconds;

        if (mygame.diffNow == Const.EASY_DIFF) { //mygame.easyHours
            if ((mygame.easyHours == 0) && (mygame.easyMin == 0) && (mygame.easySec == 0)) {
                mygame.easyHours = mygame.hours;
                mygame.easyMin = mygame.min;
                mygame.easySec = mygame.sec;
                mygame.newRecord = true;
            } else if (mygame.hours < mygame.easyHours) {
                mygame.easyHours = mygame.hours;
                mygame.easyMin = mygame.min;
                mygame.easySec = mygame.sec;
                mygame.newRecord = true;
            } else if (mygame.hours == mygame.easyHours) {
                if (mygame.min < mygame.easyMin) {
                    mygame.easyHours = mygame.hours;
                    mygame.easyMin = mygame.min;
                    mygame.easySec = mygame.sec;
                    mygame.newRecord = true;
                } else if (mygame.min == mygame.easyMin) {
                    if (mygame.sec < mygame.easySec) {
                        mygame.easyHours = mygame.hours;
                        mygame.easyMin = mygame.min;
                        mygame.easySec = mygame.sec;
                        mygame.newRecord = true;
                    }
                }
            }
        } else if (mygame.diffNow == Const.NORMAL_DIFF) { //mygame.normalHours
            if ((mygame.normalHours == 0) && (mygame.normalMin == 0) && (mygame.normalSec == 0)) {
                mygame.normalHours = mygame.hours;
                mygame.normalMin = mygame.min;
                mygame.normalSec = mygame.sec;
                mygame.newRecord = true;
            } else if (mygame.hours < mygame.normalHours) {
                mygame.normalHours = mygame.hours;
                mygame.normalMin = mygame.min;
                mygame.normalSec = mygame.sec;
                mygame.newRecord = true;
            } else if (mygame.hours == mygame.normalHours) {
                if (mygame.min < mygame.normalMin) {
                    mygame.normalHours = mygame.hours;
                    mygame.normalMin = mygame.min;
                    mygame.normalSec = mygame.sec;
                    mygame.newRecord = true;
                } else if (mygame.min == mygame.normalMin) {
                    if (mygame.sec < mygame.normalSec) {
                        mygame.normalHours = mygame.hours;
                        mygame.normalMin = mygame.min;
                        mygame.normalSec = mygame.sec;
                        mygame.newRecord = true;
                    }
                }
            }
        } else if (mygame.diffNow == Const.HARD_DIFF) { //mygame.hardHours
            if ((mygame.hardHours == 0) && (mygame.hardMin == 0) && (mygame.hardSec == 0)) {
                mygame.hardHours = mygame.hours;
                mygame.hardMin = mygame.min;
                mygame.hardSec = mygame.sec;
                mygame.newRecord = true;
            } else if (mygame.hours < mygame.hardHours) {
                mygame.hardHours = mygame.hours;
                mygame.hardMin = mygame.min;
                mygame.hardSec = mygame.sec;
                mygame.newRecord = true;
            } else if (mygame.hours == mygame.hardHours) {
                if (mygame.min < mygame.hardMin) {
                    mygame.hardHours = mygame.hours;
                    mygame.hardMin = mygame.min;
                    mygame.hardSec = mygame.sec;
                    mygame.newRecord = true;
                } else if (mygame.min == mygame.hardMin) {
                    if (mygame.sec < mygame.hardSec) {
                        mygame.hardHours = mygame.hours;
                        mygame.hardMin = mygame.min;
                        mygame.hardSec = mygame.sec;
                        mygame.newRecord = true;
                    }
                }
            }
        } else if (mygame.diffNow == Const.EXPERT_DIFF) { //mygame.expertHours
            if ((mygame.expertHours == 0) && (mygame.expertMin == 0) && (mygame.expertSec == 0)) {
                mygame.expertHours = mygame.hours;
                mygame.expertMin = mygame.min;
                mygame.expertSec = mygame.sec;
                mygame.newRecord = true;
            } else if (mygame.hours < mygame.expertHours) {
                mygame.expertHours = mygame.hours;
                mygame.expertMin = mygame.min;
                mygame.expertSec = mygame.sec;
                mygame.newRecord = true;
            } else if (mygame.hours == mygame.expertHours) {
                if (mygame.min < mygame.expertMin) {
                    mygame.expertHours = mygame.hours;
                    mygame.expertMin = mygame.min;
                    mygame.expertSec = mygame.sec;
                    mygame.newRecord = true;
                } else if (mygame.min == mygame.expertMin) {
                    if (mygame.sec < mygame.expertSec) {
                        mygame.expertHours = mygame.hours;
                        mygame.expertMin = mygame.min;
                        mygame.expertSec = mygame.sec;
                        mygame.newRecord = true;
                    }
                }
            }
        }

        // newRecord is only set to true in this method and is not cleared here, so a true value
        // left from an earlier call also leads to a save.
        if (mygame.newRecord) {
            mygame.savePrefs();
        }
    }

    @Override
    public void act(float delta) {
        //progressTime
        if (GameDate.state == State.PLAY) {
            if (startTime) {
                showProgress();
            }
        }
        // Actions attached to the actor still run whatever the clock state is.
        super.act(delta);
    }

    /**
     * At most one second is added per call, so a 3-second gap between frames adds only one second.
     */
    private void showProgress() {
        // advance the clock once per second
        if (TimeUtils.nanoTime() - lastTimeStep >= 1000000000L) {
            if (++seconds == 60) {
                seconds = 0;
                minutes++;
            }
            // This is checked separately from the seconds rollover, so 59:59 becomes 00:00 with
            // hours increased by one. Hours are counted but never drawn.
            if (minutes == 60) {
                minutes = 0;
                hours++;
            }
            // The next second is measured from when this tick was noticed, not from when it was
            // due, so any delay past the full second is not carried forward.
            lastTimeStep = TimeUtils.nanoTime();
        }
    }

}

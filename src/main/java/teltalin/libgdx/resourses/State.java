/*
 * States of play; PlayScreen draws the board in PLAY and SHOW_ON_PAUSE only.
 */
package teltalin.libgdx.resourses;

public enum State {
    PLAY, PAUSE, SHOW_ON_PAUSE
}

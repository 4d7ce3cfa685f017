/*
 * Shared integer codes for board cells, menus and difficulty levels.
 */
package teltalin.libgdx.resourses;

public class Const {
    /**
     * Cell states: negative values mark bombs and closed cells, 0 to 8 give the number of
     * neighbouring mines, and 9 to 12 mark flags and revealed mistakes.
     */
    public static final int STATE_BOMB = -2;
    public static final int STATE_CLOSED = -1;
    public static final int STATE_EMPTY = 0;
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    public static final int STATE_THREE = 3;
    public static final int STATE_FOUR = 4;
    public static final int STATE_FIVE = 5;
    public static final int STATE_SIX = 6;
    public static final int STATE_SEVEN = 7;
    public static final int STATE_EIGHT = 8;
    public static final int STATE_FLAG = 9;
    public static final int STATE_WRONG_FLAG = 10;
    public static final int STATE_WRONG_FLAG_SHOW = 11;
    public static final int STATE_TAP_BOMB = 12;

    /**
     * Menu identifiers are unique among themselves but share numbers with the cell codes, so the
     * two groups must not be mixed.
     */
    public static final int NEW_GAME_MENU = 7;
    public static final int SETTINGS_MENU = 1;
    public static final int RECORDS_MENU = 2;
    public static final int HINT_MENU = 9;
    public static final int PLAY_MENU = 4;
    public static final int PAUSE_MENU = 5;
    public static final int EXIT_MENU = 6;
    public static final int RATE_MENU = 11;
    public static final int WIN_MENU = 3;

    /**
     * Difficulty levels run from 0, the easiest, to 3.
     */
    public static final int EASY_DIFF = 0;
    public static final int NORMAL_DIFF = 1;
    public static final int HARD_DIFF = 2;
    public static final int EXPERT_DIFF = 3;
}

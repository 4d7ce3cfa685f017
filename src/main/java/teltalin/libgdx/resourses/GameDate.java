/*
 * Holds the game's global play state in a static field that starts at PLAY.
 */
package teltalin.libgdx.resourses;

public class GameDate {

    public static State state = State.PLAY;

    public GameDate() {
    }
}

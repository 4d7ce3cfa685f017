/*
 * Runs the playing screen of the minesweeper game: each frame it clears the background, updates
 * the gesture listener, then either resets the board for a new game or draws the board, and always
 * draws the GUI on top. Touches go to a gesture detector first, then to the GUI, then to the board
 * stage. State is kept in fields of the shared game object and in the static game state. Resizing
 * re-reads the window size and reconfigures the layout, viewport and both cameras.
 */
package teltalin.libgdx.minesweeper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.input.GestureDetector;

import teltalin.libgdx.resourses.GameDate;
import teltalin.libgdx.resourses.State;

class PlayScreen implements Screen {
    private final MyGestureListener myGestureListener;
    private final MyMinesweeper mygame;
    private int width;
    private int height;

    public PlayScreen(MyMinesweeper game) {
        this.mygame = game;
        width = Gdx.graphics.getWidth();
        height = Gdx.graphics.getHeight();

        myGestureListener = new MyGestureListener(game);
        // Taps must stay within 20 pixels, taps within 0.1 s count together, a long press takes
        // 0.5 s, and a fling must end within 0.15 s.
        GestureDetector gestureDetector = new GestureDetector(20, 0.1f, 0.5f, 0.15f, myGestureListener);
        InputMultiplexer inputMultiplexer = new InputMultiplexer();

        // Processors are asked in the order added until one consumes the event, so gestures take
        // priority over GUI and board input.
        inputMultiplexer.addProcessor(gestureDetector);
        inputMultiplexer.addProcessor(mygame.gui);
        inputMultiplexer.addProcessor(mygame.myStage);

        // Keeps the Android back key from closing the app and sends it to the input processors.
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setInputProcessor(inputMultiplexer);
    }


    @Override
    public void show() {

    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.25f, 0.4f, 1, 0.1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        myGestureListener.update();

        // A new game only resets the board and state in this frame; the board is not drawn until
        // the next frame.
        if (mygame.newGame) {
            mygame.camera.setToOrtho(false, width, height);
            mygame.longPress = false;
            mygame.myStage.clear();
            mygame.myStage.loadBaseParameters();
            mygame.gui.myClockActor.refreshTime();
            mygame.newGame = false;
            GameDate.state = State.PLAY;
        } else {
            // The board is hidden in plain PAUSE but still drawn in SHOW_ON_PAUSE.
            if (GameDate.state == State.PLAY || GameDate.state == State.SHOW_ON_PAUSE) {
                mygame.myStage.act(delta);
                mygame.myStage.draw();
            }
            // Clearing the flag after opening the win menu makes it open only once per win.
            if (mygame.gameWin) {
                mygame.gui.setWinMenu();
                mygame.gameWin = false;
            }
        }

        // Drawn after the board so the GUI stays on top.
        mygame.gui.act();
        mygame.gui.draw();
    }

    @Override
    public void resize(int width, int height) {
        // The parameters are ignored; the size is read again from the graphics backend.
        getGdxSize();
    }

    private void getGdxSize() {
        width = Gdx.graphics.getWidth();
        height = Gdx.graphics.getHeight();
        // For example, 1920×1080 counts as landscape and uses a border distance of 2; a square
        // window counts as portrait and uses 1.1.
        if (width > height) {
            mygame.lanscape = true;
            mygame.borderDistance = 2f;
        } else {
            mygame.lanscape = false;
            mygame.borderDistance = 1.1f;
        }

        mygame.gui.screenSettingsChange();

        mygame.myStage.getViewport().setWorldSize(width, height);

        mygame.myStage.getViewport().setScreenBounds(0, 0, width, height);
        // The true argument centres the stage camera in the new world size.
        mygame.myStage.getViewport().update(width, height, true);

        mygame.camera.setToOrtho(false, width, height);
        mygame.cameraGui.setToOrtho(false, width, height);

    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        // Stops input from reaching this screen's processors after disposal.
        Gdx.input.setInputProcessor(null);
    }
}

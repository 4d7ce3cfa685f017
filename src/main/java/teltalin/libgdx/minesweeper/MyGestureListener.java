package teltalin.libgdx.minesweeper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;

import teltalin.libgdx.resourses.GameDate;
import teltalin.libgdx.resourses.State;

/**
 * Pans and zooms the game camera. Every handler returns false so that other input processors still
 * receive the event.
 */
class MyGestureListener implements GestureDetector.GestureListener {

    private final MyMinesweeper mygame;
    private float currentZoom = 1f;

    public MyGestureListener(MyMinesweeper mygame) {
        this.mygame = mygame;
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        // Screen y grows downward, so this skips touches inside the two menu strips at the top of
        // the screen.
        if (y > (mygame.localMenuHeight + mygame.localMenuHeightSmall)) {
            mygame.touchDownCatch = true;
            if (GameDate.state == State.PLAY || GameDate.state == State.SHOW_ON_PAUSE) {
                // The zoom at touch start is the base for later pinch steps, keeping them relative
                // to where the gesture began.
                currentZoom = mygame.camera.zoom;
            }
        }

        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        if (y > (mygame.localMenuHeight + mygame.localMenuHeightSmall)) {
            mygame.touchDownCatch = false;
            if (GameDate.state == State.PLAY || GameDate.state == State.SHOW_ON_PAUSE) {
                mygame.zoom = false;
            }
        }
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        if ((y > (mygame.localMenuHeight + mygame.localMenuHeightSmall)) && (GameDate.state == State.PLAY)) {
            mygame.zoom = false;
            mygame.longPress = true;
            if (mygame.vibrationOn) Gdx.input.vibrate(50);
        }
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        if (GameDate.state == State.PLAY || GameDate.state == State.SHOW_ON_PAUSE) {
            mygame.zoom = true;
            mygame.longPress = false;
            mygame.touchDownCatch = false;
            OrthographicCamera camera = mygame.camera;
            // Screen y points down while world y points up, hence only x is negated; scaling by
            // the camera's zoom keeps the field under the finger.
            camera.translate(-deltaX * camera.zoom, deltaY * camera.zoom);
        }
        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        if (GameDate.state == State.PLAY || GameDate.state == State.SHOW_ON_PAUSE) {
            Gdx.app.log("Press", "zoom");
            mygame.longPress = false;
            mygame.zoom = true;
            // For example, starting at zoom 1.0 with fingers moving from 200 to 100 pixels apart
            // gives zoom 2.0.
            mygame.camera.zoom = initialDistance / distance * currentZoom;
        }
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        // распознает масштабирование чтобы переопределить в подклассе.
        // Данный метод возвращает исходные позиции двух пальцев,
        // которые осуществили захват и текущие позиции.
        return false;
    }

    @Override
    public void pinchStop() {
    }

    public void update() {
        mygame.cameraGui.update();
        mygame.camera.update();
    }
}

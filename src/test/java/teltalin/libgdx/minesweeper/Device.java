package teltalin.libgdx.minesweeper;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

import teltalin.libgdx.resourses.GameDate;
import teltalin.libgdx.resourses.State;

/**
 * The device's part on the Robolectric host: media info for the media player, the GL surface and
 * its renderer callbacks, frames, touches and the back key. AndroidLauncher is started as the
 * system starts it.
 */
public class Device {

    private static final AtomicInteger glIds = new AtomicInteger(1);

    /**
     * GL20 for libGDX and GL10 for the renderer callbacks: fresh ids from glCreate* and glGen*, 1
     * for compile and link status, a version string for strings, 0 or nothing elsewhere.
     */
    private static final Object GL = Proxy.newProxyInstance(Device.class.getClassLoader(),
            new Class<?>[]{GL20.class, GL10.class}, (proxy, method, args) -> {
                String name = method.getName();
                Class<?> type = method.getReturnType();
                if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
                        && ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS))
                    ((IntBuffer) args[2]).put(0, 1);
                if (type == String.class) return "OpenGL ES 2.0";
                if (type == int.class)
                    return name.startsWith("glCreate") || name.startsWith("glGen") ? glIds.getAndIncrement() : 0;
                if (type == boolean.class) return false;
                return null;
            });

    public final ActivityController<AndroidLauncher> controller;
    public final AndroidLauncher activity;
    public final MyMinesweeper game;
    private final AndroidGraphics graphics;
    private long downTime;

    /**
     * A portrait phone screen of 480 x 800 pixels.
     */
    public Device() {
        // A new process: the game's shared state starts as the class declares it.
        GameDate.state = State.PLAY;
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        activity = controller.get();
        graphics = (AndroidGraphics) activity.getGraphics();
        graphics.setGL20((GL20) GL);
        graphics.onSurfaceCreated((GL10) GL, null);
        graphics.onSurfaceChanged((GL10) GL, 480, 800);
        game = (MyMinesweeper) activity.getApplicationListener();
        // The top bar slides in at start.
        frames(0.4f);
    }

    /**
     * Runs what waits on the main thread, then draws one frame.
     */
    public void frame() {
        shadowOf(Looper.getMainLooper()).idle();
        graphics.onDrawFrame((GL10) GL);
    }

    /**
     * Draws frames for the given real time, so that animations and timers run.
     */
    public void frames(float seconds) {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        do {
            frame();
            sleep(10);
        } while (System.nanoTime() < end);
    }

    /**
     * Real time: libGDX's clocks and timers run on System.nanoTime, not on the host's clock.
     */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void resize(int width, int height) {
        graphics.onSurfaceChanged((GL10) GL, width, height);
        frame();
    }

    /**
     * Screen point (pixels, y down) of the centre of a field cell, through the field camera.
     */
    public float[] cell(int index) {
        float size = game.myStage.cellSize;
        int x = index / game.kolHeight, y = index % game.kolHeight;
        Vector3 point = game.camera.project(new Vector3((x + 0.5f) * size, (y + 0.5f) * size, 0));
        return new float[]{point.x, graphics.getHeight() - point.y};
    }

    public void down(float x, float y) {
        downTime = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, x, y);
    }

    public void move(float x, float y) {
        touch(MotionEvent.ACTION_MOVE, x, y);
    }

    public void up(float x, float y) {
        touch(MotionEvent.ACTION_UP, x, y);
    }

    public void tap(float x, float y) {
        down(x, y);
        up(x, y);
        frame();
    }

    public void tapCell(int index) {
        float[] point = cell(index);
        tap(point[0], point[1]);
    }

    public void longPressCell(int index) {
        float[] point = cell(index);
        down(point[0], point[1]);
        frames(0.7f);
        up(point[0], point[1]);
        frame();
    }

    /**
     * Two fingers: each pair of numbers is one pointer's x and y; the first pointer goes down
     * first and up last.
     */
    public void pinch(float[] from, float[] to) {
        down(from[0], from[1]);
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), from);
        for (int step = 1; step <= 5; step++) {
            float[] now = new float[4];
            for (int i = 0; i < 4; i++) now[i] = from[i] + (to[i] - from[i]) * step / 5;
            touch(MotionEvent.ACTION_MOVE, now);
        }
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), to);
        up(to[0], to[1]);
        frame();
    }

    private void touch(int action, float... points) {
        int count = points.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[2 * i];
            coords[i].y = points[2 * i + 1];
        }
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, count,
                properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        graphics.getView().dispatchTouchEvent(event);
        event.recycle();
        frame();
    }

    /**
     * Taps the middle of a widget, then lets the menus slide into place.
     */
    public void tap(Actor actor) {
        Vector2 point = actor.getStage().stageToScreenCoordinates(
                actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        tap(point.x, point.y);
        frames(0.35f);
    }

    /**
     * A private field of the game's objects, as a test reads it.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(Object owner, String name) {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                // declared further up
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    public static void set(Object owner, String name, Object value) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    public void back() {
        graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frames(0.35f);
    }

    /**
     * The activity goes as the system ends it. Pause and destroy wait for a frame, so frames are
     * drawn from another thread meanwhile, as the GL thread would.
     */
    public void finish() throws InterruptedException {
        activity.finish();
        AtomicBoolean drawing = new AtomicBoolean(true);
        Thread glThread = new Thread(() -> {
            while (drawing.get()) {
                graphics.onDrawFrame((GL10) GL);
                sleep(5);
            }
        });
        glThread.start();
        controller.pause().stop().destroy();
        drawing.set(false);
        glThread.join();
    }
}

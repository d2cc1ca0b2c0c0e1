package com.garronex.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.garronex.device.NoopGL;
import com.zenroro.doodle.MenuScreen;
import com.zenroro.doodle.MyGame;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

/**
 * The GL thread's part for tests: sets the stand-in GL on MainActivity's libGDX view, creates the
 * surface, drives frames on the main looper's clock and sends real touches and keys.
 */
public class GameDriver {
    public final MainActivity activity;
    final AndroidGraphics graphics;
    final GL10 gl10 = NoopGL.gl10();

    public GameDriver(MainActivity activity) {
        this.activity = activity;
        // media last an hour, longer than any run: looping music then queues no completions
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        graphics = (AndroidGraphics) activity.getGraphics();
        // The stub GL must be set before onSurfaceCreated, because libGDX starts the game there.
        graphics.setGL20(NoopGL.gl20());
        graphics.onSurfaceCreated(gl10, null);
        View view = graphics.getView();
        // A view that has not been laid out reports 0 size. At least 1136x640 keeps the
        // FitViewport from collapsing.
        graphics.onSurfaceChanged(gl10, Math.max(view.getWidth(), 1136), Math.max(view.getHeight(), 640));
    }

    /** Opens MainActivity as the splash screen does and runs the game until its menu shows. */
    public static GameDriver startAtMenu() {
        GameDriver game = new GameDriver(Robolectric.buildActivity(MainActivity.class).setup().get());
        game.until("the menu", () -> game.screen() instanceof MenuScreen);
        return game;
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            // Advances the main looper clock 16 ms per frame (about 60 fps), so posted tasks that
            // are due run before the frame.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            graphics.onDrawFrame(gl10);
        }
    }

    /** Runs frames until the condition holds; fails after about a minute (assets load on a real thread). */
    public void until(String what, BooleanSupplier condition) {
        // Uses the wall clock, not the looper clock, because assets load on a real thread that
        // looper time does not advance.
        long end = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean()) return;
            frames(1);
        }
        throw new AssertionError("never happened: " + what);
    }

    public Screen screen() {
        return MyGame.mGame.getScreen();
    }

    public Stage stage() {
        // Assumes the current input processor is a Stage; anything else throws ClassCastException.
        return (Stage) Gdx.input.getInputProcessor();
    }

    public void tap(Actor actor) {
        tap(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
    }

    public void tap(Vector2 stagePoint) {
        touch(stagePoint, MotionEvent.ACTION_DOWN);
        touch(stagePoint, MotionEvent.ACTION_UP);
    }

    /** Presses at the first point, moves through the others and lifts at the last. */
    public void drag(Vector2... stagePoints) {
        // Needs at least one point. A single point presses and lifts in the same place.
        touch(stagePoints[0], MotionEvent.ACTION_DOWN);
        for (int i = 1; i < stagePoints.length; i++) touch(stagePoints[i], MotionEvent.ACTION_MOVE);
        touch(stagePoints[stagePoints.length - 1], MotionEvent.ACTION_UP);
    }

    public void touch(Vector2 stagePoint, int action) {
        // The copy protects the caller's point, because stageToScreenCoordinates overwrites its
        // argument.
        Vector2 screen = stage().stageToScreenCoordinates(stagePoint.cpy());
        int[] location = new int[2];
        graphics.getView().getLocationInWindow(location);
        long time = SystemClock.uptimeMillis();
        // Screen coordinates are relative to the view. The view's offset is added because the
        // activity dispatches in window coordinates.
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time, action,
                screen.x + location[0], screen.y + location[1], 0));
        // One frame after each event lets libGDX process the queued input.
        frames(1);
    }

    public void key(int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        frames(1);
    }
}

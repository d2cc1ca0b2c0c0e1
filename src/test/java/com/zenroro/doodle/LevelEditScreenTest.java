package com.zenroro.doodle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.game.theflash.MyTextButton;
import com.garronex.game.GameDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * The stroke editor, set as the screen the way a developer does, driven by a mouse: right clicks
 * place balls, a drag moves one, Alt/Shift clicks delete/insert, Print logs StrokesData's form.
 * The picture (800x500) sits at stage (168, 70), so a click at stage (268, 170) is point (100, 100).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1136dp-h640dp-land-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android")
public class LevelEditScreenTest {
    GameDriver game;
    LevelEditScreen editor;

    @Before
    public void openEditor() {
        game = GameDriver.startAtMenu();
        Gdx.app.postRunnable(() -> MyGame.mGame.setScreen(editor = new LevelEditScreen()));
        game.frames(2);
    }

    @Test
    public void rightClicksPlaceNumberedBallsADragMovesOneAndPrintLogsTheStroke() {
        rightClick(268, 170);
        rightClick(368, 270);
        rightClick(468, 170);
        assertEquals("0 1 2", numbers(0));

        Actor second = editor.allBallsList.get(0).get(1);
        game.drag(new Vector2(368, 270), new Vector2(388, 290), new Vector2(408, 300));
        assertEquals(240, second.getX(Align.center), 0.01);
        assertEquals(230, second.getY(Align.center), 0.01);

        assertPrints("{{{100,100},{240,230},{300,100}}}");
    }

    @Test
    public void altClickDeletesAndShiftClickInsertsAfterTheBallRenumberingTheLine() {
        rightClick(268, 170);
        rightClick(368, 170);
        rightClick(468, 170);

        withKey(KeyEvent.KEYCODE_ALT_LEFT, () -> game.tap(new Vector2(368, 170)));
        assertEquals("0 1", numbers(0));
        assertPrints("{{{100,100},{300,100}}}");

        withKey(KeyEvent.KEYCODE_SHIFT_LEFT, () -> game.tap(new Vector2(268, 170)));
        assertEquals("0 1 2", numbers(0));
        assertPrints("{{{100,100},{100,110},{300,100}}}");

        // a right click on a ball adds a ball there instead of moving it
        rightClick(468, 170);
        assertPrints("{{{100,100},{100,110},{300,100},{300,100}}}");
    }

    @Test
    public void eachLineKeepsItsOwnBallsAndPrintStopsAtTheFirstEmptyLine() {
        rightClick(268, 170);
        tapButton("Line2");
        Actor first = editor.allBallsList.get(0).get(0);
        assertFalse("Line1's ball hidden", first.hasParent());
        rightClick(368, 270);
        assertEquals("0", numbers(1));
        tapButton("Line3");
        rightClick(468, 170);
        assertPrints("{{{100,100}},{{200,200}},{{300,100}}}");

        tapButton("Line2");
        withKey(KeyEvent.KEYCODE_ALT_LEFT, () -> game.tap(new Vector2(368, 270)));
        assertPrints("{{{100,100}}}");
        tapButton("Line1");
        assertTrue("Line1's ball shown again", first.hasParent());
    }

    /** Print's log, in StrokesData's form; it truncates the float centres, which may lie a hair below. */
    private void assertPrints(String expected) {
        ShadowLog.clear();
        tapButton("Print");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("stroke_data");
        assertEquals(1, logs.size());
        String printed = logs.get(0).msg;
        assertEquals(expected.replaceAll("\\d+", "n"), printed.replaceAll("\\d+", "n"));
        String[] want = expected.split("\\D+"), got = printed.split("\\D+");
        for (int i = 1; i < want.length; i++)
            assertTrue(printed, Math.abs(Integer.parseInt(want[i]) - Integer.parseInt(got[i])) <= 1);
    }

    private String numbers(int line) {
        StringBuilder s = new StringBuilder();
        for (LevelEditScreen.Ball ball : editor.allBallsList.get(line))
            s.append(s.length() > 0 ? " " : "").append(ball.numLabel.getText());
        return s.toString();
    }

    private void tapButton(String text) {
        for (Actor actor : game.stage().getActors())
            if (actor instanceof MyTextButton && text.equals(((MyTextButton) actor).getText().toString())) game.tap(actor);
    }

    private void withKey(int keyCode, Runnable action) {
        game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        action.run();
        game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        game.frames(1);
    }

    /** A mouse's right click: pressed with the secondary button, released with none. */
    private void rightClick(float x, float y) {
        mouse(x, y, MotionEvent.ACTION_DOWN, MotionEvent.BUTTON_SECONDARY);
        mouse(x, y, MotionEvent.ACTION_UP, 0);
    }

    private void mouse(float x, float y, int action, int buttons) {
        Vector2 screen = game.stage().stageToScreenCoordinates(new Vector2(x, y));
        int[] location = new int[2];
        ((AndroidGraphics) Gdx.graphics).getView().getLocationInWindow(location);
        MotionEvent.PointerProperties pointer = new MotionEvent.PointerProperties();
        pointer.toolType = MotionEvent.TOOL_TYPE_MOUSE;
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.x = screen.x + location[0];
        coords.y = screen.y + location[1];
        long time = SystemClock.uptimeMillis();
        game.activity.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 1,
                new MotionEvent.PointerProperties[]{pointer}, new MotionEvent.PointerCoords[]{coords},
                0, buttons, 1, 1, 0, 0, InputDevice.SOURCE_MOUSE, 0));
        game.frames(1);
    }
}
